/*
 * Shows a list of photos full screen in a swipeable pager and keeps a "current/total" caption
 * above it. The caption starts at the first page and is rewritten by the pager's page-change
 * listener, which reads the same list that feeds the adapter.
 */
package com.braneza.feed.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.PhotosAdapter;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.external.photoview.HackyViewPager;

import java.util.ArrayList;

/**
 * Full-screen pager over the "images" list extra (designs, an image contract) with a "page/total"
 * caption.
 */
public class ImagesDetailActivity extends Activity {

	private ArrayList<PHOTO> images;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);

		// A missing extra becomes an empty list, so the caption reads "0/0" and the pager has no
		// pages.
		images = (ArrayList<PHOTO>) getIntent().getSerializableExtra("images");
		if (images == null) {
			images = new ArrayList<PHOTO>();
		}
		mTitle = (TextView) findViewById(R.id.photo_title);
		mTitle.setText((images.isEmpty() ? 0 : 1) + "/" + images.size());

		HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.tab_viewPage);
		viewPager.setAdapter(new PhotosAdapter(this, images));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				// Pager indexes start at 0, so page 0 of 5 shows "1/5".
				mTitle.setText((i + 1) + "/" + images.size());
			}
		});
	}
}
