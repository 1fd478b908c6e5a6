package com.braneza.gaibianjia.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.external.viewPager.LoopViewPager;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.home.adapter.HomeBannerAdapter;
import com.braneza.gaibianjia.protocol.BANNER;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list header: the banner pager with the city button above it (home_banner_layout).
 */
public class HomeBannerView extends RelativeLayout {

    private LoopViewPager mPager;

    public HomeBannerView(Context context) {
        super(context);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPager = (LoopViewPager) findViewById(R.id.banner_pager);
    }

    /**
     * The pager gets its own copy, so the model may refill its list while the pages show.
     */
    public void bindData(List<BANNER> banners) {
        mPager.setAdapter(new HomeBannerAdapter(getContext(), new ArrayList<BANNER>(banners)));
    }
}
