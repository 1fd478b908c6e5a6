/*
 * Shows a list of photos as swipeable pages with a position label. onFinishInflate finds the pager
 * and label among the inflated children and ties page changes to showIndex; bindData needs those
 * views, so it must come after inflation. bindData sets a fresh adapter over the given list and
 * resets the label to the first page. Each page is an ImageView built on demand and loaded by
 * ImageLoader from the photo's large URL.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Photo banner: pages through a list of photos and shows which one is on ("2/5").
 */
public class BannerView extends FrameLayout {

    private ViewPager mPager;
    private TextView mIndex;
    /**
     * The adapter reads this field on every call, so it uses whichever list bindData was last
     * given.
     */
    private ArrayList<PHOTO> mPhotos = new ArrayList<PHOTO>();

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = (ViewPager) findViewById(R.id.banner_pager);
        mIndex = (TextView) findViewById(R.id.banner_index);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    public void bindData(ArrayList<PHOTO> photos) {
        // The caller's list is kept, not copied.
        mPhotos = photos;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so key and view are
                // compared directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Taps go to the banner's parent (which opens the photos).
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((View) getParent()).performClick();
                    }
                });
                ImageLoader.getInstance().displayImage(mPhotos.get(position).large, image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager no longer keeps; a later visit builds and loads a new
                // ImageView.
                container.removeView((View) object);
            }
        });
        showIndex(0);
    }

    private void showIndex(int position) {
        // Shows the 1-based position: index 1 of 5 photos reads "2/5", and an empty list shows
        // nothing.
        mIndex.setText(mPhotos.size() == 0 ? "" : (position + 1) + "/" + mPhotos.size());
    }
}
