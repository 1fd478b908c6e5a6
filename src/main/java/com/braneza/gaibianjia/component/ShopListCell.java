/*
 * A list row for one product category: onFinishInflate looks up a title view and a horizontal
 * list, then bindData shows the category name and, when the category has children, fills the
 * horizontal list with them. Tapping a child opens the mall list screen for that child category.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.HorizontalList.widget.AdapterView;
import com.external.HorizontalList.widget.HListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.MallListAcitvity;
import com.braneza.gaibianjia.adapter.SubShopListAdapter;
import com.braneza.gaibianjia.protocol.PRODUCT_CATEGORY;

public class ShopListCell extends LinearLayout {
    private TextView catagory_name;
    private HListView sub_list;
    /**
     * Kept from the constructor; the item click handler casts it to Activity, so the row needs an
     * Activity context.
     */
    private Context mContext;

    private SubShopListAdapter subShopListAdapter;

    public ShopListCell(Context context) {
        super(context);
        mContext = context;
    }

    public ShopListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShopListCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopListCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        catagory_name = (TextView) findViewById(R.id.sort_name);
        sub_list = (HListView) findViewById(R.id.success_phone);
    }

    /**
     * category.children must be non-null; when it is empty, no adapter or click listener is set.
     */
    public void bindData(final PRODUCT_CATEGORY category) {
        catagory_name.setText(category.name);
        if(category.children.size()>0){
            subShopListAdapter = new SubShopListAdapter(mContext,category.children);
            sub_list.setAdapter(subShopListAdapter);
            sub_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes category.children, the same list given to the adapter,
                    // so a tap at position 2 opens the third child.
                    PRODUCT_CATEGORY child = category.children.get(position);
                    Intent intent = new Intent(mContext,MallListAcitvity.class);
                    // The mall list screen receives the child's id and name under "category_id"
                    // and "category_title".
                    intent.putExtra("category_id",child.id);
                    intent.putExtra("category_title",child.name);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
    }
}
