/*
 * Holds the running Application as a static instance that onCreate sets, and sets up the shared
 * image loader at that point. It also offers static display-option sets that screens hand to the
 * loader when they show pictures. Most of these sets come from build, which caches in memory and
 * on disk, scales images exactly, decodes them to RGB_565 and can add a solid placeholder colour
 * and rounded corners. The head set starts from one of those and draws the image as a circle.
 * showBug adds a tap-to-inspect badge to an activity's window.
 */
package com.ZalteZa;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BeeQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Application base of the framework: the single instance, the image loader and the display
 * options the screens load images with, and the "BUG" button of the test environments.
 */
public class ZalteZaApp extends Application {

	/**
	 * Set only in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static ZalteZaApp instance;

	/**
	 * This set is also the loader's default in onCreate, so displayImage calls that pass no
	 * options use it.
	 */
	public static DisplayImageOptions options = build(0xffeeeeee, 0);
	public static DisplayImageOptions optionsImage = build(0xffeeeeee, 0);
	/**
	 * cloneFrom copies every setting from build; the circle displayer then replaces the default
	 * displayer.
	 */
	public static DisplayImageOptions options_head = new DisplayImageOptions.Builder()
			.cloneFrom(build(0xffdddddd, 0)).displayer(new CircleBitmapDisplayer()).build();
	public static DisplayImageOptions options_prodouct = build(0xfff5f5f5, 0);
	/**
	 * Splash images are cached only on disk, decoded in full ARGB_8888 colour and shown with no
	 * placeholder.
	 */
	public static DisplayImageOptions options_splash = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	public static DisplayImageOptions options_round = build(0xffeeeeee, 8);
	public static DisplayImageOptions options_home = build(0xffdddddd, 0);
	/**
	 * A placeholder of 0 means none, so these two sets show nothing while loading, for an empty
	 * URI or on failure.
	 */
	public static DisplayImageOptions options_phase_sel = build(0, 0);
	public static DisplayImageOptions options_phase_unsel = build(0, 0);

	private static DisplayImageOptions build(int placeholder, int radius) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565);
		// The value 0 is the "no placeholder" sign, so fully transparent black can never be used
		// as a placeholder colour.
		if (placeholder != 0) {
			b.showImageOnLoading(new ColorDrawable(placeholder))
					.showImageForEmptyUri(new ColorDrawable(placeholder))
					.showImageOnFail(new ColorDrawable(placeholder));
		}
		// A radius of 0 keeps the default displayer; options_round passes 8, which rounds the
		// corners by 8 px.
		if (radius > 0) {
			b.displayer(new RoundedBitmapDisplayer(radius));
		}
		return b.build();
	}

	public static ZalteZaApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the loader is initialised, so getInstance already works during any later
		// start-up code.
		instance = this;
		// Settings: three loading threads, one cached size per image in memory, 15% of the app's
		// memory for that cache, and 50 * 1024 * 1024 = 52,428,800 bytes on disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(15).diskCacheSize(50 * 1024 * 1024)
				.defaultDisplayImageOptions(options).build();
		// The loader must be initialised before any image is displayed; doing it in
		// Application.onCreate puts it ahead of every activity.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Puts a small floating "BUG" button on the activity; a tap names the screen, the
	 * environment and its server.
	 */
	public void showBug(final Activity activity) {
		TextView bug = new TextView(activity);
		bug.setText("BUG");
		bug.setTextColor(Color.WHITE);
		bug.setTextSize(12);
		bug.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xccff3333);
		bg.setCornerRadius(40);
		bug.setBackgroundDrawable(bg);
		// 40 dp in pixels: at density 2 the badge is an 80 px square.
		int size = (int) (activity.getResources().getDisplayMetrics().density * 40);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		bug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast shows the activity's simple class name, then BeeQuery's environment
				// number and its server URL.
				Toast.makeText(activity, activity.getClass().getSimpleName() + "\n"
						+ BeeQuery.environment() + " " + BeeQuery.hostUrl(), Toast.LENGTH_LONG).show();
			}
		});
		((ViewGroup) activity.getWindow().getDecorView()).addView(bug, lp);
	}
}
