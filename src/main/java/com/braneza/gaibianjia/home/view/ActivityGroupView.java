/*
 * Home header that lists activities. onFinishInflate finds the row container and sets the "more"
 * link, and bindData turns each ACTIVITY into one ActivityItemView.
 */
package com.braneza.gaibianjia.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.home.activity.ActivityListActivity;
import com.braneza.gaibianjia.protocol.ACTIVITY;

import java.util.List;

/**
 * Home header with the city's current activities; "more" opens the full activity list.
 */
public class ActivityGroupView extends LinearLayout {

    private LinearLayout mContainer;

    public ActivityGroupView(Context context) {
        super(context);
    }

    public ActivityGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContainer = (LinearLayout) findViewById(R.id.group_container);
        findViewById(R.id.group_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ActivityListActivity.class));
            }
        });
    }

    public void bindData(List<ACTIVITY> activities) {
        // Old rows are removed first, so binding again replaces the list. An empty list leaves the
        // header with no rows.
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ACTIVITY activity : activities) {
            // The item is inflated without attaching, to get the container's layout params, then
            // added in list order. The layout's root must be an ActivityItemView for the cast to
            // hold.
            ActivityItemView item = (ActivityItemView) inflater.inflate(R.layout.activity_item_layout, mContainer, false);
            item.bindData(activity);
            mContainer.addView(item);
        }
    }
}
