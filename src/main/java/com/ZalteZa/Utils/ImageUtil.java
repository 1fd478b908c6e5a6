package com.ZalteZa.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ZalteZa.AppConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files: scaled JPEG copies for upload and preview, saving bitmaps, dp to px.
 */
public class ImageUtil {

	/** A JPEG copy whose longer side is at most maxSize px; its path, or the given path when it can't be read. */
	public static String zoomImage(String path, int maxSize) {
		return scaledCopy(path, maxSize, "zoom_");
	}

	/** Like zoomImage, for the small pictures of a person (avatar, identity card). */
	public static String avatarImage(String path, int maxSize) {
		return scaledCopy(path, maxSize, "avatar_");
	}

	private static String scaledCopy(String path, int maxSize, String prefix) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return path;
		}
		int longer = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		while (longer / (opts.inSampleSize * 2) >= maxSize) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > maxSize) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / side,
					bitmap.getHeight() * maxSize / side, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		String out = AppConst.FILEPATH + "img/" + prefix + Integer.toHexString(path.hashCode()) + "_" + maxSize + ".jpg";
		boolean saved = saveMyBitmap(out, bitmap);
		bitmap.recycle();
		return saved ? out : path;
	}

	/** Writes the bitmap as JPEG to the path, making its folder; false if that fails. */
	public static boolean saveMyBitmap(String path, Bitmap bitmap) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	public static int Dp2Px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
