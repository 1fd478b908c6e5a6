/*
 * Home header that lists buildings. onFinishInflate finds the container and sets the "more" link,
 * and bindData inflates one BuildingItemNewView per BUILDING in list order. The "more" link posts
 * a Message with what == 1 on the default EventBus, for whoever handles that code to switch tabs.
 */
package com.braneza.gaibianjia.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.view.BuildingItemNewView;

import java.util.List;

/**
 * Home header with the city's recommended buildings; "more" switches to the buildings tab
 * (Message 1, which MainActivity handles).
 */
public class BuildingGroupView extends LinearLayout {

    private LinearLayout mContainer;

    public BuildingGroupView(Context context) {
        super(context);
    }

    public BuildingGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContainer = (LinearLayout) findViewById(R.id.group_container);
        findViewById(R.id.group_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only what is set. A receiver that acts on this event must check what == 1.
                Message msg = new Message();
                msg.what = 1;
                EventBus.getDefault().post(msg);
            }
        });
    }

    public void bindData(List<BUILDING> buildings) {
        // Clearing first makes each bind replace the rows, and an empty list leaves none.
        mContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BUILDING building : buildings) {
            // The layout's root must be a BuildingItemNewView for the cast. It is inflated without
            // attaching, then added at the end.
            BuildingItemNewView item = (BuildingItemNewView) inflater.inflate(R.layout.building_new_item, mContainer, false);
            item.bindData(building);
            mContainer.addView(item);
        }
    }
}
