// The host's part (a stand-in for the phone's own apps, which can't be had here): the camera, the
// album and the crop app that the account page asks for. Each answers the intent as that app
// would: the camera writes its photo to the EXTRA_OUTPUT file, the album returns the picked
// picture's Uri, the crop returns the picture at the given Uri scaled to outputX x outputY as the
// "data" Bitmap extra. The photo is a plain solid picture.
package stubhost;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class OtherApps {
	/** The Intent that the app answering this request hands back with RESULT_OK (null: none). */
	public static Intent answer(Context context, Intent request) throws IOException {
		Intent result = new Intent();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			photo(new File(output.getPath()), 0xFF43A047);
		} else if (Intent.ACTION_PICK.equals(request.getAction())) {
			File picked = new File(context.getCacheDir(), "album.jpg");
			photo(picked, 0xFF8E24AA);
			result.setData(Uri.fromFile(picked));
		} else if ("com.android.camera.action.CROP".equals(request.getAction())) {
			InputStream in = context.getContentResolver().openInputStream(request.getData());
			Bitmap picture = BitmapFactory.decodeStream(in);
			in.close();
			result.putExtra("data", Bitmap.createScaledBitmap(picture,
					request.getIntExtra("outputX", 200), request.getIntExtra("outputY", 200), true));
		} else {
			return null;
		}
		return result;
	}

	private static void photo(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}
}
