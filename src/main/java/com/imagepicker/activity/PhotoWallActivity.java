/*
 * Lists the paths of the device's images, newest first, in a grid and lets up to MAX_COUNT of them
 * be ticked. loadImages fills mImages once in onCreate, and grid positions index into it. Taps add
 * or remove a path in mSelected. After each change the done button's count is updated and the grid
 * redraws its checkboxes from mSelected. Done with nothing ticked shows a toast and stays on the
 * screen.
 */
package com.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braneza.gaibianjia.R;
import com.imagepicker.adapter.SendImagePreviewAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images, newest first. Up to MAX_COUNT can be ticked; "done" returns them
 * with RESULT_OK as the string list "paths" and "code" 100, back returns nothing.
 */
public class PhotoWallActivity extends Activity {
	public static final int MAX_COUNT = 9;
	public static final int CODE_PICKED = 100;

	/**
	 * Grid positions index into this list, which is filled once in onCreate.
	 */
	private final ArrayList<String> mImages = new ArrayList<String>();
	/**
	 * Ticked paths in tap order, compared by string equality. Returned as is under "paths".
	 */
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private TextView mDone;
	private PhotoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall);
		mDone = (TextView) findViewById(R.id.photo_wall_done);
		GridView grid = (GridView) findViewById(R.id.photo_wall_grid);
		findViewById(R.id.photo_wall_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing ticked there is no result; the screen stays open after the toast.
				if (mSelected.isEmpty()) {
					Toast.makeText(PhotoWallActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("code", CODE_PICKED);
				data.putStringArrayListExtra("paths", mSelected);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		loadImages();
		// The empty view also shows when the query failed, because mImages is then empty.
		findViewById(R.id.photo_wall_empty).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
		mAdapter = new PhotoAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mImages.get(position);
				// A ticked path is always untickable. A new one is refused once 9 are ticked,
				// leaving the selection unchanged.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else if (mSelected.size() >= MAX_COUNT) {
					Toast.makeText(PhotoWallActivity.this, "最多可选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
					return;
				} else {
					mSelected.add(path);
				}
				updateDone();
				// Redraws every cell, so each checkbox follows mSelected.
				mAdapter.notifyDataSetChanged();
			}
		});
		updateDone();
	}

	/** Reads the paths of the images in the device's media store that still exist on disk. */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// The query can return null, which leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Skips rows with no path and rows whose file no longer exists.
				if (path != null && new File(path).exists()) {
					mImages.add(path);
				}
			}
		} catch (SecurityException e) {
			Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Shows the ticked count over the limit, for example 3 of 9.
	 */
	private void updateDone() {
		mDone.setText("完成(" + mSelected.size() + "/" + MAX_COUNT + ")");
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_wall_item, parent, false);
			}
			// Square cells: as tall as a column is wide.
			int side = ((GridView) parent).getColumnWidth();
			if (side > 0) {
				convertView.getLayoutParams().height = side;
			}
			String path = mImages.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_wall_item_image);
			SendImagePreviewAdapter.displayFile(PhotoWallActivity.this, path, image);
			((CheckBox) convertView.findViewById(R.id.photo_wall_item_check)).setChecked(mSelected.contains(path));
			return convertView;
		}
	}
}
