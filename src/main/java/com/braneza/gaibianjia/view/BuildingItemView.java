/*
 * A list row that shows one building's photo, name, address and plan count above a two-column grid
 * of its house layouts. Child views are looked up in onFinishInflate, so bindData only works on an
 * inflated instance. bindData stores the building in itemData, which the inner adapter reads for
 * its count and cells. It also pulls the grid's bottom margin up by the grid's estimated height
 * and makes a tap on the photo run ExpandAnimation on the grid. Tapping a grid cell opens
 * ShowRoomActivity with the building and that cell's layout.
 */
package com.braneza.gaibianjia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.showroom.activity.ShowRoomActivity;
import com.braneza.gaibianjia.showroom.view.ExpandAnimation;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BuildingItemView extends LinearLayout {
    private Context mContext;

    private BUILDING itemData;
    private GridView mGridView;
    private boolean mShowGridView = false;
    /**
     * Shared with the inner adapter, which inflates its grid cells through it.
     */
    protected LayoutInflater mInflater = null;

    private ImageView mBackImage;
    private TextView mBuildingName;
    private TextView mBuildingAddress;
    private TextView mBuildingNumber;
    private FrameLayout mHeaderLayout;

    public BuildingItemView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BuildingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BuildingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BuildingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
     * Runs from onFinishInflate because the child ids only resolve once the XML children have been
     * added.
     */
    private void init() {
        mBackImage = (ImageView) findViewById(R.id.mall_back);
        mBuildingName = (TextView) findViewById(R.id.mall_name);
        mBuildingAddress = (TextView) findViewById(R.id.mall_address);
        mBuildingNumber = (TextView) findViewById(R.id.plan_number);
        mHeaderLayout = (FrameLayout) findViewById(R.id.header_layout);
    }

    /**
     * Expects item.photo and item.house_layouts to be non-null, since both are dereferenced
     * without checks.
     */
    public void bindData(final BUILDING item) {
        itemData = item;
        ImageLoader.getInstance().displayImage(item.photo.large, mBackImage, ZalteZaApp.options_home);

        mBuildingName.setText(item.name);
        mBuildingAddress.setText(item.address);
        mBuildingNumber.setText(String.valueOf(itemData.plans_count));

        // The grid is looked up on every bind rather than in init, and gets a fresh adapter each
        // time.
        mGridView = (GridView) findViewById(R.id.gridview);
        ImageAdapter imageAdapter = new ImageAdapter(mContext);

        mGridView.setAdapter(imageAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Intent it = new Intent(mContext, ShowRoomActivity.class);
                // The position maps straight into house_layouts because the adapter shows that
                // list in the same order.
                HOUSE_LAYOUT layout = item.house_layouts.get(position);
                it.putExtra("building", item);
                it.putExtra("HOUSE_LAYOUT", layout);
                // mContext must be an Activity, because the transition override that follows casts
                // it without a check.
                mContext.startActivity(it);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // LayoutParams here is LinearLayout.LayoutParams, so the cast assumes the grid's parent is
        // a LinearLayout.
        LayoutParams layoutParams = (LayoutParams) mGridView.getLayoutParams();
        // Assumes two columns and rows of 45dp. For example, 5 layouts give ceil(5 / 2) = 3 rows,
        // so the margin is 3 × 45dp converted to pixels.
        int heightMargin = (int) (Math.ceil(item.house_layouts.size() * 1f / 2) * Utils.dip2px(mContext, 45f));
        layoutParams.setMargins(0, 0, 0, -heightMargin);

        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLayout();
            }
        });
    }

    /**
     * Flips mShowGridView and starts a 300 ms ExpandAnimation on the grid.
     */
    public void showLayout() {
        if (mShowGridView) {
            mShowGridView = false;
        } else {
            mShowGridView = true;
        }
        ExpandAnimation expandAni = new ExpandAnimation(mGridView, 300);
        mGridView.startAnimation(expandAni);
        // Asks for a new layout pass so the row's height can follow the grid.
        requestLayout();
    }

    /**
     * Reads itemData from the outer view, so it must only be used after bindData has set it.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return itemData.house_layouts.size();
        }

        public Object getItem(int position) {
            return itemData.house_layouts.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HOUSE_LAYOUT item = itemData.house_layouts.get(position);
            if (convertView == null) {
                // Recycled cells are reused as they are, which is why the bottom-line visibility
                // is reset below for every position.
                convertView = mInflater.inflate(R.layout.building_layout_item, null);
            }
            TextView layoutStyle = (TextView) convertView.findViewById(R.id.layout_name);

            layoutStyle.setText(item.name);
            int size = getCount();
            // Visible is restored first, so a recycled cell that was last in an earlier pass
            // doesn't keep a hidden line.
            convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            // Hides the divider on the cells of the last row. With 4 items, positions 2 and 3 lose
            // it. With 5 items, only position 4 does, because position 3 sits in the second of
            // three rows.
            if (size % 2 == 0) {
                if (position == size - 1 || position == size - 2) {
                    View bottomLine = convertView.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                }
            } else {
                if (position == size - 1) {
                    View bottomLine = convertView.findViewById(R.id.bottom_line);
                    bottomLine.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }
}
