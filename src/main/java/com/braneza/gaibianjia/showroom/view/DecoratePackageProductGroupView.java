/*
 * A collapsible group for one package: a header row with icon, name and arrow, and a product grid
 * whose container height animates between 0 and 90dp per item. bindData fills the header and grid,
 * then restores the expanded state from a caller-supplied map keyed by package id. Tapping the ext
 * row, or a what-27 Message on ShowRoomEventBus naming this package, toggles the group. Each
 * toggle writes the new state into that map and posts a what-26 Message. The view is registered on
 * ShowRoomEventBus only while attached to a window.
 */
package com.braneza.gaibianjia.showroom.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.showroom.adapter.DecoratePackageProductAdapter;
import com.braneza.gaibianjia.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class DecoratePackageProductGroupView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private MyGridView mMyGridView;
    private ImageView mPackageIcon;
    private TextView mPackageName;
    private ImageView package_arrow;
    private LinearLayout ext;
    private DecoratePackageProductAdapter mProductAdapter;

    private PACKAGE mPackageData;

    private LinearLayout mProductGroupLayout;

    /**
     * Shared, caller-owned map from package id to a Boolean expanded flag. A missing entry counts
     * as collapsed. Because the state lives here, a view rebound to a package shows it as the user
     * left it.
     */
    private HashMap mShowMap;

    /**
     * Lets ObjectAnimator drive the "height" property, which this object turns into layout-param
     * height changes on mProductGroupLayout.
     */
    private ViewWrapper mWrapper;
    /**
     * Kept so a new toggle can cancel a running animation before starting the opposite one.
     */
    ObjectAnimator mObjectAnimator;

    public DecoratePackageProductGroupView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public DecoratePackageProductGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public DecoratePackageProductGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public DecoratePackageProductGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mProductGroupLayout = (LinearLayout) findViewById(R.id.product_group);
        mWrapper = new ViewWrapper(mProductGroupLayout);

        mPackageIcon = (ImageView) findViewById(R.id.package_icon);
        mPackageName = (TextView) findViewById(R.id.package_name);
        ext = (LinearLayout) findViewById(R.id.ext);
        package_arrow = (ImageView) findViewById(R.id.package_arrow);
        mMyGridView = (MyGridView) findViewById(R.id.gridview);
        // Starts with an empty list and the grid hidden; bindData later swaps in the package's
        // items.
        mProductAdapter = new DecoratePackageProductAdapter(mContext, new ArrayList<>());
        mMyGridView.setAdapter(mProductAdapter);
        mMyGridView.setVisibility(View.GONE);
    }

    public void bindData(PACKAGE packageData, boolean isClick, HashMap showMap) {
        // Skips all work when the same package id is bound again. A repeat call with a different
        // isClick or showMap is therefore ignored until another package is bound.
        if (mPackageData == null || !mPackageData.id.equals(packageData.id)) {
            mPackageData = packageData;
            mShowMap = showMap;

            // The icon and name are shown only when ext, its icon and the large URL are all
            // present. Otherwise the name is blanked and the default image is shown.
            if (packageData.ext != null && packageData.ext.icon != null && packageData.ext.icon.large != null) {
                ImageLoader.getInstance().displayImage(packageData.ext.icon.large, mPackageIcon);
                mPackageName.setText(packageData.ext.name);
            } else {
                mPackageName.setText("");
                mPackageIcon.setImageResource(R.drawable.default_image);
            }
            mProductAdapter.dataList = packageData.items;
            mProductAdapter.isClick = isClick;
            mProductAdapter.notifyDataSetChanged();
            // The arrow is hidden for a package with no items, though the ext row still toggles.
            if (packageData.items.size() == 0) {
                package_arrow.setVisibility(View.GONE);
            }
            else {
                package_arrow.setVisibility(View.VISIBLE);
            }

            /**
             * showMap保存他们的展开状态
             */
            Boolean showDetail = (Boolean) mShowMap.get(packageData.id);
            if (showDetail != null && showDetail) {
                mMyGridView.setVisibility(View.VISIBLE);
                // Restoring skips animation and sets the height directly. For example, 3 items
                // give 270dp, converted to pixels by Utils.dip2px.
                mProductGroupLayout.getLayoutParams().height = Utils.dip2px(mContext, packageData.items.size()*90);
                mProductGroupLayout.requestLayout();
                package_arrow.setRotation(-180);
            }
            else {
                mMyGridView.setVisibility(View.GONE);
                mProductGroupLayout.getLayoutParams().height = 0;
                mProductGroupLayout.requestLayout();
                package_arrow.setRotation(0);
            }

            // The listener reads mPackageData when clicked, not when created, so it always toggles
            // the package currently bound.
            ext.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Boolean showDetail = (Boolean) mShowMap.get(mPackageData.id);
                    if (showDetail != null && showDetail) {
                        hideDetail();
                    }
                    else {
                        showDetail();
                    }

                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {

        // The isregister check stops a reattached view from being registered twice and receiving
        // each event twice.
        if (!ShowRoomEventBus.getDefault().isregister(this)) {
            ShowRoomEventBus.getDefault().register(this);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        if (ShowRoomEventBus.getDefault().isregister(this)) {
            ShowRoomEventBus.getDefault().unregister(this);
        }

        super.onDetachedFromWindow();
    }

    /**
     * ObjectAnimator looks up getHeight and setHeight by the property name "height". Every
     * animation frame writes the layout-param height and requests a new layout.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getHeight() {
            // Also gives ofInt its start value, since both animators pass only an end value.
            return mTarget.getLayoutParams().height;
        }

        public void setHeight(int height) {
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }
    }

    private void showDetail() {

        // Cancels first so two animators never fight over the same height.
        if (mObjectAnimator != null && mObjectAnimator.isRunning())
            mObjectAnimator.cancel();

        // The grid becomes visible before the container grows, so the items appear during the
        // expansion.
        mMyGridView.setVisibility(View.VISIBLE);

        // The target is the item count times 90dp, the same height bindData uses when restoring an
        // expanded group.
        mObjectAnimator = ObjectAnimator.ofInt(mWrapper, "height", Utils.dip2px(mContext, mPackageData.items.size() * 90));

        mObjectAnimator.start();
        package_arrow.animate().rotation(-180);
        // The map is updated before posting, so anything reacting to what 26 sees the new state.
        mShowMap.put(mPackageData.id, true);

        Message msg = new Message();
        msg.what = 26;
        ShowRoomEventBus.getDefault().post(msg);
    }

    private void hideDetail() {

        if (mObjectAnimator != null && mObjectAnimator.isRunning())
            mObjectAnimator.cancel();

        // The grid is not set GONE here; the container's zero height hides it.
        mObjectAnimator = ObjectAnimator.ofInt(mWrapper, "height", 0).setDuration(300);

        mObjectAnimator.start();
        package_arrow.animate().rotation(0);
        mShowMap.put(mPackageData.id, false);

        Message msg = new Message();
        msg.what = 26;
        ShowRoomEventBus.getDefault().post(msg);
    }

    /**
     * Every object posted on ShowRoomEventBus arrives here and is cast to Message. A what-27
     * message whose obj is this package's id toggles the group. This assumes bindData has already
     * set mPackageData and mShowMap.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 27) {
            String packageId = (String)message.obj;
            if (packageId.equals(mPackageData.id)) {
                Boolean showDetail = (Boolean) mShowMap.get(mPackageData.id);
                if (showDetail != null && showDetail) {
                    hideDetail();
                }
                else {
                    showDetail();
                }
            }
        }
    }
}
