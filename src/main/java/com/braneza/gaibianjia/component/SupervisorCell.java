/*
 * Renders an order as a plan summary card. init, called from onFinishInflate, resolves the text
 * fields, the effect image and two divider views by id, and bindData fills them from the order's
 * ext.planinfo. Area, layout and style each toggle their own view together with a divider. The
 * numeric order status is mapped to a fixed Chinese label. The chain planinfo.ext.planinfo must be
 * non-null for bindData to run.
 */
package com.braneza.gaibianjia.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.ORDER;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SupervisorCell extends LinearLayout {
    private TextView mBuilding;
    private TextView mArea;
    private TextView mHouseLayouts;
    private TextView mStatus;
    private TextView mStyle;
    private TextView mName;
    private ImageView mImg;
    private Context mContext;
    private View mAreaLine;
    private View mLayoutLine;

    public SupervisorCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    public SupervisorCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public SupervisorCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SupervisorCell(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void bindData(ORDER planinfo) {

        // Name, building and effect image are updated only when their values are non-empty. An
        // empty or null value leaves whatever the view showed before.
        if (!TextUtils.isEmpty(planinfo.ext.planinfo.name)) {
            mName.setText(planinfo.ext.planinfo.name);
        }

        if (!TextUtils.isEmpty(planinfo.ext.planinfo.area)) {
            // Html.fromHtml renders the unit with a small superscript, so an area of "89" shows as
            // 89 m² with a reduced 2.
            mArea.setText(Html.fromHtml(planinfo.ext.planinfo.area + "m<small><sup>2</sup></small>"));
            mArea.setVisibility(VISIBLE);
            // The area divider follows the area text, and both are hidden when the area is empty.
            mAreaLine.setVisibility(VISIBLE);
        } else {
            mArea.setVisibility(GONE);
            mAreaLine.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(planinfo.ext.planinfo.layout)) {
            mHouseLayouts.setText(planinfo.ext.planinfo.layout);
            mHouseLayouts.setVisibility(VISIBLE);
            mLayoutLine.setVisibility(VISIBLE);
        } else {
            mHouseLayouts.setVisibility(GONE);
            mLayoutLine.setVisibility(GONE);
        }
        // This branch also sets mAreaLine. Because it runs after the area branch, the style
        // decides that divider's final visibility: with an area but no style, the divider ends up
        // GONE.
        if (!TextUtils.isEmpty(planinfo.ext.planinfo.style)) {
            mStyle.setText(planinfo.ext.planinfo.style);
            mAreaLine.setVisibility(VISIBLE);
            mStyle.setVisibility(VISIBLE);
        } else {
            mStyle.setVisibility(GONE);
            mAreaLine.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(planinfo.ext.planinfo.building)) {
            mBuilding.setText(planinfo.ext.planinfo.building);
        }

        if (!TextUtils.isEmpty(planinfo.ext.planinfo.effectpic)) {
            // ImageLoader loads the picture asynchronously into mImg using the shared
            // ZalteZaApp.optionsImage settings.
            ImageLoader.getInstance().displayImage(planinfo.ext.planinfo.effectpic, mImg, ZalteZaApp.optionsImage);
        }

        // The status is compared against each ENUM_ORDER_STATUS value in turn, and the first equal
        // value picks the label. A code matching none of them leaves mStatus with its previous
        // text.
        if (planinfo.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
            mStatus.setText("已取消");
        } else if (planinfo.status == ENUM_ORDER_STATUS.FAILED.value()) {
            mStatus.setText("预约失败");
        } else if (planinfo.status == ENUM_ORDER_STATUS.CREATED.value()) {
            mStatus.setText("待付订金");
        } else if (planinfo.status == ENUM_ORDER_STATUS.DONE.value()) {
            mStatus.setText("装修完成");
        } else if (planinfo.status == ENUM_ORDER_STATUS.CONTRACT_PENDING.value()) {
            mStatus.setText("待签合同");
        } else if (planinfo.status == ENUM_ORDER_STATUS.DECORATE_PENDING.value()) {
            mStatus.setText("正在装修");
        } else if (planinfo.status == ENUM_ORDER_STATUS.DECORATE_PREPARING.value()) {
            mStatus.setText("准备装修");
        } else if (planinfo.status == ENUM_ORDER_STATUS.DECORATE_SHUTDOWN.value()) {
            mStatus.setText("停工");
        } else if (planinfo.status == ENUM_ORDER_STATUS.IN_MAINTENANCE.value()) {
            mStatus.setText("保修期内");
        } else if (planinfo.status == ENUM_ORDER_STATUS.OUT_MAINTENANCE.value()) {
            mStatus.setText("保修期外");
        } else if (planinfo.status == ENUM_ORDER_STATUS.UNKOWN.value()) {
            mStatus.setText("状态未知");
        }
    }

    /**
     * Ids are resolved only once. bindData relies on these fields, so it must run only after
     * inflation has called onFinishInflate.
     */
    private void init() {
        mBuilding = (TextView) findViewById(R.id.supervisor_cell_building);
        mArea = (TextView) findViewById(R.id.supervisor_cell_area);
        mHouseLayouts = (TextView) findViewById(R.id.supervisor_cell_house_layouts);
        mStatus = (TextView) findViewById(R.id.supervisor_cell_status);
        mStyle = (TextView) findViewById(R.id.supervisor_cell_style);
        mName = (TextView) findViewById(R.id.supervisor_cell_name);
        mImg = (ImageView) findViewById(R.id.supervisor_cell_img);
        mLayoutLine = findViewById(R.id.supervisor_cell_house_layouts_line);
        mAreaLine = findViewById(R.id.supervisor_cell_area_line);
    }
}
