/*
 * Shows a service's package items in a three-column grid whose adapter is rebuilt on each
 * bindData.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.showroom.adapter.DecoratePackageProductAdapter;
import com.braneza.gaibianjia.view.MyGridView;

/**
 * The products that come with the basic decoration's package, in a grid.
 */
public class BasicDecorateProductGroupView extends LinearLayout {

    private MyGridView mGridView;
    private DecoratePackageProductAdapter mAdapter;

    public BasicDecorateProductGroupView(Context context) {
        super(context);
    }

    public BasicDecorateProductGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(DECORATION_SERVICE service, boolean isClick) {
        // The grid is created and added only on the first bindData; later calls reuse it.
        if (mGridView == null) {
            mGridView = new MyGridView(getContext());
            mGridView.setNumColumns(3);
            addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A new adapter is made each time, so isClick applies to this binding only, and the
        // previous adapter is dropped.
        mAdapter = new DecoratePackageProductAdapter(getContext(), service.packages.items);
        mAdapter.isClick = isClick;
        mGridView.setAdapter(mAdapter);
    }
}
