/*
 * Provides preview pages, one black-backed ImageView per path, each made on demand and removed on
 * destroy. isViewFromObject compares by identity because instantiateItem returns the view itself.
 * displayFile also serves the photo grid: it starts the image loader singleton with default
 * settings on first use and shares one set of display options across all calls.
 */
package com.imagepicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Pages of the image preview: one full-size picture per local image path.
 */
public class SendImagePreviewAdapter extends PagerAdapter {
	private static DisplayImageOptions sOptions;

	private final Context mContext;
	private final List<String> mPaths;

	public SendImagePreviewAdapter(Context context, List<String> paths) {
		mContext = context;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return mPaths == null ? 0 : mPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		displayFile(mContext, mPaths.get(position), image);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Shows a local image file in the view through the app's image loader. */
	public static void displayFile(Context context, String path, ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// Initialised once with the application context, so the loader does not keep an
			// activity alive.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		if (sOptions == null) {
			// Built once and cached. Pixels are held in memory as RGB_565, which takes 2 bytes
			// each against 4 for ARGB_8888, and images are rotated by their EXIF data.
			sOptions = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		loader.displayImage(path.contains("://") ? path : "file://" + path, view, sOptions);
	}
}
