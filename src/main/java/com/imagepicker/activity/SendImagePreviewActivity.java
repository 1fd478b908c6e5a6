/*
 * Shows a list of image paths in a ViewPager. The list comes from the intent extra "images", and
 * paging starts at the index in "POSITION". A "n/total" counter appears when there is more than
 * one image. The top-right button deletes the image in view. The back button and the hardware back
 * key finish the screen with RESULT_OK and the remaining paths under "paths", so the caller
 * receives the list after deletions.
 */
package com.imagepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.imagepicker.adapter.SendImagePreviewAdapter;
import com.braneza.gaibianjia.R;

import java.util.ArrayList;

public class SendImagePreviewActivity extends BaseActivity  implements View.OnClickListener{
	
	public static final String POSITION = "POSITION";
	public static final String IMAGES = "images";
	private ViewPager mImagePager;
	private TextView mTitle;
	private SendImagePreviewAdapter mGalleryImageAdapter;
	private ArrayList<String> mImageList;
	/**
	 * Index of the page in view, kept current by the page-change listener so that delete removes
	 * the image the user sees.
	 */
	private int position;
	private TextView mRightText;
	private ImageView mBack;
	private TextView mImagePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_image_preview);
		mBack = (ImageView) this.findViewById(R.id.user_top_view_back);
		mTitle = (TextView) this.findViewById(R.id.user_top_view_title);
		mRightText = (TextView) this.findViewById(R.id.user_top_view_right);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("删除");
		mTitle.setText("相机胶卷");
		mBack.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mImagePager = (ViewPager) this.findViewById(R.id.send_image_pager);
		mImagePosition = (TextView) this.findViewById(R.id.send_image_position);
		// The "images" extra must be present, because size() is called on it below. Deletions
		// remove entries from this same list object.
		mImageList = (ArrayList<String>) getIntent().getSerializableExtra(IMAGES);
		position = getIntent().getIntExtra(POSITION, 0);
		mGalleryImageAdapter = new SendImagePreviewAdapter(this, mImageList);
		mImagePager.setAdapter(mGalleryImageAdapter);
		if (mImageList.size() > 1) {
			mImagePosition.setVisibility(View.VISIBLE);
			// Counter is 1-based; opening at index 0 of 3 images shows "1/3".
			mImagePosition.setText((position+1) + "/" + mImageList.size());
		} else {
			mImagePosition.setVisibility(View.GONE);
		}
		mImagePager.setCurrentItem(position);
		mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps position in sync so a later delete removes the page in view.
				position = arg0;
				mImagePosition.setText((arg0+1) + "/" + mImageList.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			Intent resultIntent = new Intent();
			resultIntent.putStringArrayListExtra("paths", mImageList);
			setResult(RESULT_OK,resultIntent);
			finish();
			break;
		case R.id.user_top_view_right:
			// Deleting the only image empties the list and closes the screen, returning an empty
			// path list.
			if (mImageList.size() == 1) {
				mImageList.remove(0);
				resultIntent = new Intent();
				resultIntent.putStringArrayListExtra("paths", mImageList);
				setResult(RESULT_OK,resultIntent);
				finish();
		} else {
				// The adapter is rebuilt on the shortened list and paging restarts at index 0.
				// Deleting page 2 of 4 leaves three images and shows "1/3".
				mImageList.remove(position);
				position = 0;
				mGalleryImageAdapter = new SendImagePreviewAdapter(this, mImageList);
				mImagePager.setAdapter(mGalleryImageAdapter);
				// When one image remains, the counter is hidden, matching the check in onCreate.
				if (mImageList.size() > 1) {
					mImagePosition.setVisibility(View.VISIBLE);
					mImagePosition.setText((position+1) + "/" + mImageList.size());
				} else {
					mImagePosition.setVisibility(View.GONE);
				}
				mImagePager.setCurrentItem(position);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and returns the current list, as the top back button does. Other keys
		// go to the base activity.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			resultIntent.putStringArrayListExtra("paths", mImageList);
			setResult(RESULT_OK,resultIntent);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	

}
