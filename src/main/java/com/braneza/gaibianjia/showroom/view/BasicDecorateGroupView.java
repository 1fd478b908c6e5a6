/*
 * Rebuilds a vertical list of rows from a service's infos: each bindData clears the old rows and
 * inflates one item view per info entry.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;

/**
 * The basic decoration's list of what it includes: one BasicDecorateInfoItemView per info line.
 */
public class BasicDecorateGroupView extends LinearLayout {

    public BasicDecorateGroupView(Context context) {
        super(context);
    }

    public BasicDecorateGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(DECORATION_SERVICE service) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < service.infos.size(); i++) {
            // Inflated with this as parent but not attached, so the row gets this layout's params
            // before addView. The layout's root must be a BasicDecorateInfoItemView for the cast.
            BasicDecorateInfoItemView item = (BasicDecorateInfoItemView) inflater.inflate(R.layout.showroom_basic_info_item, this, false);
            item.bindData(service.infos.get(i));
            addView(item);
        }
    }
}
