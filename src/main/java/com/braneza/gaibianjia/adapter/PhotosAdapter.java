/*
 * Builds one full-screen page per PHOTO on demand and loads its large image into it, removing the
 * page's view when the pager drops it.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pages, one per PHOTO, each showing the large image fitted to the screen.
 */
public class PhotosAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<PHOTO> mPhotos;

	public PhotosAdapter(Context context, ArrayList<PHOTO> photos) {
		this.mContext = context;
		this.mPhotos = photos;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return mPhotos == null ? 0 : mPhotos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made each time; it is returned as the page key that isViewFromObject
		// compares.
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Loads the large image, not the thumbnail, with the full-image display options.
		ImageLoader.getInstance().displayImage(mPhotos.get(position).large, img, ZalteZaApp.optionsImage);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
