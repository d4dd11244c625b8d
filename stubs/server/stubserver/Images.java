// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Serves the placeholder pictures under stubs/server/images/ (plain solid shapes).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class Images {
	/** The picture served for pictures that have no file of their own. */
	public static final String GENERIC = "generic.png";

	/** The picture file of that name, as image/png. */
	public static Reply png(String name) throws IOException {
		File file = new File(new File(HospitalServer.dir(), "images"), name == null ? "" : name);
		if (name == null || name.contains("/") || !file.isFile()) {
			throw new Fail("图片不存在: " + name);
		}
		return Reply.bytes(Files.readAllBytes(file.toPath()), "image/png");
	}

	/** The generic placeholder picture. */
	public static Reply generic() throws IOException {
		return png(GENERIC);
	}
}
