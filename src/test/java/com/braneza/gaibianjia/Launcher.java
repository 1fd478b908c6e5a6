/*
 * Resolves the app's launcher activity through the package manager with a MAIN/LAUNCHER intent
 * limited to the app's own package, after TestBackend has pointed the app at the stub server. It
 * then starts that activity and lets the main looper run for a fixed three seconds. Next it lays
 * the window out at 1080x1920 and collects the visible, non-empty texts depth-first. It prints
 * them and draws the view into a PNG file. The test passes only if at least one text was found.
 */
package com.braneza.gaibianjia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric, the host: the stub server, then the activity of the manifest's launcher intent; prints what
 * the first screen shows and saves it to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		// TestBackend.start sets the server system property, so it has to run before the activity
		// is built for the app's first requests to reach the stub server.
		System.out.println("backend: " + TestBackend.start().baseUrl());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// If nothing resolves, info is null and the test stops here with a NullPointerException.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// The condition turns true only once three seconds have passed, so idleUntil simply pumps
		// the looper for that long, inside its own ten-second limit.
		long end = System.currentTimeMillis() + 3000;
		TestBackend.idleUntil(() -> System.currentTimeMillis() > end);

		View root = activity.getWindow().getDecorView();
		// Without an explicit measure and layout, every view would have height 0 and collectTexts
		// would skip the whole tree.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("first screen (" + launcher.getSimpleName() + "): " + texts);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		FileOutputStream out = new FileOutputStream("target/launch.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/launch.png");
		assertTrue(texts.size() > 0);
	}

	/**
	 * Pre-order walk, so a parent's text comes before its children's; an invisible, gone or
	 * zero-height view is skipped together with its whole subtree.
	 */
	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
