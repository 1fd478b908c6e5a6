/*
 * Shows one building as a list item: cover image, name, address, a plan count hidden at zero, and
 * a "new" badge. Child views are found in onFinishInflate, so the view must come from XML
 * inflation before bindData fills it. Tapping the item opens ShowRoomActivity with the building
 * and one house layout, using the push_right transition. The inner ImageAdapter lists the same
 * bound building's house layouts.
 */
package com.braneza.gaibianjia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.showroom.activity.ShowRoomActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BuildingItemNewView extends LinearLayout {

    private Context mContext;
    private ImageView mBackImage;
    private TextView mBuildingName, mBuildingAddress, mBuildingNumber;
    private LinearLayout layout;

    private BUILDING itemData;
    private TextView is_new;

    /**
     * Kept for ImageAdapter, which inflates its rows with it; every constructor sets it along with
     * mContext.
     */
    protected LayoutInflater mInflater = null;
    public BuildingItemNewView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BuildingItemNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BuildingItemNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    public BuildingItemNewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs after inflation, when the children exist; earlier, findViewById would find nothing.
     */
    private void init() {
        mBackImage = (ImageView) findViewById(R.id.mall_back);
        mBuildingName = (TextView) findViewById(R.id.mall_name);//小区名字
        mBuildingAddress = (TextView) findViewById(R.id.mall_address);//小区地址
        mBuildingNumber = (TextView) findViewById(R.id.plan_number);//方案数量
        layout = (LinearLayout) findViewById(R.id.layout);
        is_new = (TextView) findViewById(R.id.is_new);
    }


    /**
     * The building is stored in the field as well as captured by the click listener, because
     * ImageAdapter reads house_layouts from the field, so the adapter needs a prior bindData.
     */
    public void bindData(final BUILDING itemData) {

        this.itemData = itemData;
        // The cover uses the large photo with the app-wide product display options.
        ImageLoader.getInstance().displayImage(itemData.photo.large, mBackImage, ZalteZaApp.options_prodouct);
        mBuildingName.setText(itemData.name);
        mBuildingAddress.setText(itemData.address);
        if (itemData.plans_count > 0){
            mBuildingNumber.setVisibility(View.VISIBLE);
            mBuildingNumber.setText(String.valueOf(itemData.plans_count));
        }else{
            mBuildingNumber.setVisibility(View.GONE);
        }

        if (itemData.is_new){
            is_new.setVisibility(View.VISIBLE);
        }else{
            is_new.setVisibility(View.GONE);
        }

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ShowRoomActivity.class);
                // Only the first house layout is passed. A building without layouts passes an empty
                // one, whose null id filters by no layout.
                HOUSE_LAYOUT house_layout = itemData.house_layouts.isEmpty() ? new HOUSE_LAYOUT() : itemData.house_layouts.get(0);
                it.putExtra("building",itemData);
                it.putExtra("HOUSE_LAYOUT", house_layout);
                mContext.startActivity(it);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }


    /**
     * Rows read itemData when they are drawn, so they reflect the last bound building.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mContext;


        public ImageAdapter(Context context) {
            mContext = context;

        }

        @Override
        public int getCount() {
            return itemData.house_layouts.size();
        }

        @Override
        public Object getItem(int position) {
            return itemData.house_layouts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            HOUSE_LAYOUT house_layout = itemData.house_layouts.get(position);

            // Reuses a recycled row when one is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.building_layout_item, null);
            }
            TextView tx = (TextView) convertView.findViewById(R.id.layout_name);
            tx.setText(house_layout.name);
            // Reset to visible first, since a recycled row may carry a hidden divider from its
            // previous position.
            convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);

            // Hides the divider on the last row, taken as the last two items for an even count and
            // the last one for an odd count: with 6 items, positions 4 and 5 lose it; with 5, only
            // position 4.
            if (getCount()%2==0){
                if (position == getCount() - 1 || position == getCount()-2) {
                    View bottomLine = convertView.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                }
            }else{
                if (position == getCount() - 1 ) {
                    View bottomLine = convertView.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }
}
