// The host's part (a stand-in for what the phone's camera sees, which can't be had here): a preview
// frame of Robolectric's camera holding a printed Code 128 barcode, for the scanner that the
// report screens open. Used by the start's "scan:" tap and by the tests.
package stubhost;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Arrays;

public final class BarcodeFrame {
	/**
	 * An NV21 preview frame (640x480, the camera's default) whose Y plane shows a Code 128 barcode
	 * running along the frame's long side (upright), or along its short side, as a code held level
	 * before the portrait screen lies on the landscape sensor.
	 */
	public static byte[] of(String code, boolean upright) {
		int w = 640, h = 480;
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, w * h, (byte) 255);
		BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, upright ? 400 : 360, 120);
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					int fx = upright ? 120 + x : 260 + y;
					int fy = upright ? 180 + y : 60 + x;
					nv21[fy * w + fx] = 0;
				}
			}
		}
		return nv21;
	}
}
