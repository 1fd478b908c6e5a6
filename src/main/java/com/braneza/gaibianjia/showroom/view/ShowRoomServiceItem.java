/*
 * Shows one decoration service row in a selection list and lets the user open or clear that
 * service's choice. bindData reads the caller's DecorationModel: a chosen basic service is marked
 * by a non-empty mServiceId, other package types by entries in mSelectedGroups matched on
 * service_id, and products by mSelectedPackageItems. Depending on category.type, the row fills in
 * the chosen package and price. The visibility rules decide which row shows the running total, and
 * only a row that shows it computes the sum over the whole model. Clicking opens a per-type
 * activity, while the deselect button edits the model and announces the change on EventBus.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.showroom.activity.BasicDecorateActivity;
import com.braneza.gaibianjia.showroom.activity.DecoratePackageActivity;
import com.braneza.gaibianjia.showroom.activity.OrnamentListAcitivty;
import com.braneza.gaibianjia.showroom.model.DecorationModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowRoomServiceItem extends LinearLayout {

    private Context mContext;

    /**
     * Service bound last. The click listeners read it when clicked, not when they are set.
     */
    private DECORATION_SERVICE mDecorationService;

    private ImageView mServiceIcon;
    private TextView mServiceName;
    private TextView mPackageName;
    private TextView mPackagePrice;
    private LinearLayout mTitleLayout;
    private TextView mTitleTextView;

    private LinearLayout mPackageLayout;
    private LinearLayout mSelectLayout;
    private TextView mSelectIndicator;
    private Button mDeSelectedButton;

    private LinearLayout mTotalLayout;
    private TextView mTotalText;

    /**
     * Shared selection state owned by the caller. This row reads mServiceId, mSelectedGroups and
     * mSelectedPackageItems, and changes them through the deselect button.
     */
    private DecorationModel mDecorationOrderModel;

    public ShowRoomServiceItem(Context context) {
        super(context);
        mContext = context;
    }

    public ShowRoomServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShowRoomServiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ShowRoomServiceItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Must finish before bindData, setShowTitle or setTotalLayout, which all use these fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mServiceIcon = (ImageView) findViewById(R.id.service_icon);
        mServiceName = (TextView) findViewById(R.id.service_name);
        mPackageName = (TextView) findViewById(R.id.package_name);
        mPackagePrice = (TextView) findViewById(R.id.package_price);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mTitleTextView = (TextView) findViewById(R.id.service_title);
        mPackageLayout = (LinearLayout) findViewById(R.id.package_layout);
        mSelectLayout = (LinearLayout) findViewById(R.id.select_layout);
        mSelectIndicator = (TextView) findViewById(R.id.select_indicator);
        mDeSelectedButton = (Button) findViewById(R.id.deselected);
        mTotalLayout = (LinearLayout) findViewById(R.id.total_layout);
        mTotalText = (TextView) findViewById(R.id.total_text);
    }

    public void bindData(DECORATION_SERVICE decorationService, DecorationModel decorationModel) {

        mDecorationOrderModel = decorationModel;
        // The icon, category name and service are set before branching on category.type, so every
        // type shows them.
        ImageLoader.getInstance().displayImage(decorationService.category.icon.large, mServiceIcon);
        mDecorationService = decorationService;
        mServiceName.setText(decorationService.category.name);

        if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
            mSelectIndicator.setVisibility(View.VISIBLE);
            if (mDecorationOrderModel.mServiceId.length() > 0) {
                mPackageName.setVisibility(View.GONE);
                mSelectLayout.setVisibility(View.VISIBLE);
                mSelectIndicator.setVisibility(View.INVISIBLE);
                if (mDecorationService.packages != null) {
                    mPackageLayout.setVisibility(View.VISIBLE);
                    mPackagePrice.setText("￥" + Utils.formatBalance(mDecorationService.packages.current_price));
                }
                // The basic row shows the total only when basic is the sole selection. Once groups
                // or products exist, the total moves to the row that owns them.
                if (mDecorationOrderModel.mSelectedGroups.size() > 0 || mDecorationOrderModel.mSelectedPackageItems.size() > 0) {
                    mTotalLayout.setVisibility(View.GONE);
                } else {
                    mTotalLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Basic not chosen: the indicator stays visible and no package line is shown.
                mPackageLayout.setVisibility(View.GONE);
                mSelectLayout.setVisibility(View.GONE);
            }
        } else if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value() ||
                mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value() ||
                mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()) {
            mPackageLayout.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
            mSelectIndicator.setVisibility(View.VISIBLE);
            // Rows start hidden and are switched on for each group whose service_id equals this
            // service's id. With several matches, the last match's name and price stay.
            for (int i = 0; i < mDecorationOrderModel.mSelectedGroups.size(); i++) {
                DECORATION_SERVICE_GROUP itemGroup = mDecorationOrderModel.mSelectedGroups.get(i);
                if (itemGroup.service_id.equals(mDecorationService.id)) {
                    mSelectLayout.setVisibility(View.VISIBLE);
                    mPackageLayout.setVisibility(View.VISIBLE);
                    mSelectIndicator.setVisibility(View.INVISIBLE);
                    mPackagePrice.setText("￥" + Utils.formatBalance(String.valueOf(itemGroup.current_price)));
                    mPackageName.setText(itemGroup.name);
                    // The total goes to the row owning the last group in the list, and only if
                    // there are no products, since the product row then takes it.
                    if (i == mDecorationOrderModel.mSelectedGroups.size() - 1) {
                        if (mDecorationOrderModel.mSelectedPackageItems.size() == 0) {
                            mTotalLayout.setVisibility(View.VISIBLE);
                        } else {
                            mTotalLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mTotalLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()) {
            mPackageLayout.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
            mSelectIndicator.setVisibility(View.VISIBLE);
            // Summed over every item as count times parsed price. The name shows how many distinct
            // items there are (list size), not the sum of counts, so two items with counts 3 and 1
            // read 2个.
            if (mDecorationOrderModel.mSelectedPackageItems.size() > 0) {
                mSelectLayout.setVisibility(View.VISIBLE);
                mPackageLayout.setVisibility(View.VISIBLE);
                mSelectIndicator.setVisibility(View.INVISIBLE);
                double totalPrice = 0;
                for (int i = 0; i < mDecorationOrderModel.mSelectedPackageItems.size(); i++) {
                    PACKAGE_ITEM packageItem = mDecorationOrderModel.mSelectedPackageItems.get(i);
                    totalPrice = totalPrice + packageItem.count * Double.valueOf(packageItem.product.price);
                }
                mPackagePrice.setText("￥" + Utils.formatBalance(String.valueOf(totalPrice)));
                int count = mDecorationOrderModel.mSelectedPackageItems.size();
                mPackageName.setText(String.valueOf(count) + "个");
                // With any products chosen, this row always carries the total.
                mTotalLayout.setVisibility(View.VISIBLE);
            } else {
                mTotalLayout.setVisibility(View.GONE);
            }
        } else {
            // Types outside the four handled above show neither package nor select layout, and the
            // indicator keeps its last state.
            mPackageLayout.setVisibility(View.GONE);
            mSelectLayout.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind. Each type opens its own activity with the service
        // as an extra, and types outside these four do nothing on click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
                    Intent intent = new Intent(mContext, BasicDecorateActivity.class);
                    intent.putExtra("DECORATION_SERVICE", mDecorationService);
                    // The flag is set only when a basic service is already chosen; otherwise the
                    // activity opens without it.
                    if (mDecorationOrderModel.mServiceId.length() > 0)
                        intent.putExtra("is_choose_basic", true);
                    mContext.startActivity(intent);
                } else if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value() ||
                        mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value() ||
                        mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()) {
                    Intent intent = new Intent(mContext, DecoratePackageActivity.class);
                    intent.putExtra("DECORATION_SERVICE", mDecorationService);
                    mContext.startActivity(intent);
                } else if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()) {
                    Intent intent = new Intent(mContext, OrnamentListAcitivty.class);
                    intent.putExtra("DECORATION_SERVICE", mDecorationService);
                    // The current product selection is passed along with the service.
                    intent.putExtra("DECORATION_SELECTED_PRODUCT", mDecorationOrderModel.mSelectedPackageItems);
                    mContext.startActivity(intent);
                }


            }
        });

        mDeSelectedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting clears only the selection of this row's type. An empty mServiceId
                // marks basic as not chosen, matching groups are removed, or the whole product
                // list is cleared.
                if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
                    mDecorationOrderModel.mServiceId = "";
                } else if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value() ||
                        mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value() ||
                        mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()) {
                    for (int i = 0; i < mDecorationOrderModel.mSelectedGroups.size(); i++) {
                        DECORATION_SERVICE_GROUP serviceGroup = mDecorationOrderModel.mSelectedGroups.get(i);
                        if (serviceGroup.service_id.equals(mDecorationService.id)) {
                            mDecorationOrderModel.mSelectedGroups.remove(i);
                        }
                    }
                } else if (mDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()) {
                    mDecorationOrderModel.mSelectedPackageItems.clear();
                }

                // The row does not rebind itself. It posts a Message with what 21 on the default
                // EventBus, and the view changes only if a subscriber redraws the list.
                Message msg = new Message();
                msg.what = 21;
                EventBus.getDefault().post(msg);
            }
        });


        // The total is computed only on the row that shows it. Group and basic prices are
        // parsed as doubles.
        if (mTotalLayout.getVisibility() == View.VISIBLE) {
            // Counts services: each selected group is one, basic adds one when chosen, and all
            // products together add one.
            double toalPrice = 0;
            int totalSize = mDecorationOrderModel.mSelectedGroups.size();
            for (int i = 0; i < mDecorationOrderModel.mSelectedGroups.size(); i++) {
                DECORATION_SERVICE_GROUP itemGroup = mDecorationOrderModel.mSelectedGroups.get(i);
                toalPrice = toalPrice + Double.parseDouble(itemGroup.current_price);
            }

            if (mDecorationOrderModel.mServiceId.length() > 0) {
                totalSize = totalSize + 1;
                // The basic price comes from the first BASIC service in the plan's services,
                // whichever row is doing the sum. Later BASIC entries are not read.
                for (int i = 0; i < mDecorationOrderModel.mDecorationPlan.services.size(); i++) {
                    DECORATION_SERVICE decoration_service = mDecorationOrderModel.mDecorationPlan.services.get(i);
                    if (decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
                        toalPrice = toalPrice + Double.parseDouble(decoration_service.packages.current_price);
                        break;
                    }
                }
            }

            if (mDecorationOrderModel.mSelectedPackageItems.size() > 0) {
                totalSize = totalSize + 1;
                for (int i = 0; i < mDecorationOrderModel.mSelectedPackageItems.size(); i++) {
                    PACKAGE_ITEM packageItem = mDecorationOrderModel.mSelectedPackageItems.get(i);
                    // Each item adds its price times its count, e.g. 100 + 2 × 49.9 = 199.8.
                    toalPrice = toalPrice + packageItem.count * Double.valueOf(packageItem.product.price);
                }
            }

            // For example, groups at 3000 and 2000, basic at 5000 and products worth 199.8 give 4
            // services and a total of 10199.8 before formatBalance.
            mTotalText.setText("共" + totalSize + "项服务  共计：￥" + Utils.formatBalance("" + toalPrice));
        }
    }

    /**
     * Shows the section header above this row with the given text, or hides it. When hidden, the
     * text is left as it was.
     */
    public void setShowTitle(boolean isShow, String title) {
        if (isShow) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the visibility chosen in bindData. The total text is only written during bindData
     * while the layout is visible, so showing it here shows whatever text was last set.
     */
    public void setTotalLayout(boolean isShow) {
        if (isShow) {
            mTotalLayout.setVisibility(View.VISIBLE);
        } else {
            mTotalLayout.setVisibility(View.GONE);
        }
    }
}
