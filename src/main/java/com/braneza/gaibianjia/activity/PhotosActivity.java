/*
 * Full-screen pager over the photo list passed as the "photos" extra, opening at the CURRENT_PAGE
 * extra (default 0). A page-change listener keeps an "n/total" caption in photoTitle, where n is
 * one-based.
 */
package com.braneza.gaibianjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.external.photoview.HackyViewPager;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.PhotosAdapter;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.PRODUCT;

import java.util.ArrayList;

public class PhotosActivity extends Activity {
    private PRODUCT product;
    private ArrayList<PHOTO > photos;

    private HackyViewPager viewPager;
    private PhotosAdapter photoAlbumPagerAdapter;
    private TextView photoTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photos);

        // The photos extra has to be present, because the adapter and both caption updates read
        // its size.
        photos = (ArrayList<PHOTO>)getIntent().getSerializableExtra("photos");
        int currentPage = getIntent().getIntExtra("CURRENT_PAGE",0);

        viewPager=(HackyViewPager) findViewById(R.id.tab_viewPage);

        photoAlbumPagerAdapter = new PhotosAdapter(this,photos);
        viewPager.setAdapter(photoAlbumPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Converts the zero-based index to a one-based caption: with 5 photos, index 2
                // shows "3/5".
                String str = String.valueOf(i+1)+"/"+photos.size();
                photoTitle.setText(str);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // photoTitle is assigned here, after the listener is set; the listener runs only on later
        // page changes, so it finds the view in place.
        photoTitle = (TextView)findViewById(R.id.photo_title);
        String str = String.valueOf(1)+"/"+photos.size();
        photoTitle.setText(str);

        viewPager.setCurrentItem(currentPage);

    }
}
