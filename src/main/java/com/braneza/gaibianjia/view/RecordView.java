/*
 * Shows one complaint or after-sales record as a card built from an inflated layout:
 * onFinishInflate calls init, which looks up the child views once, and one of the two bindData
 * overloads then fills them from a COMPLAINT or an AFTER_SALES object. Both overloads take the
 * same path: the record text, a photo grid sized to a third of the screen width, an optional
 * expected time, the type name and, unless the status is untreated, the handler details plus
 * either a button that opens EvaluateActivity or the existing comment. The view can be bound
 * again, so each optional row is set visible or gone on every call, and the expand/collapse state
 * of the content text lives in the view across calls.
 */
package com.braneza.gaibianjia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.AfterSaleActivity;
import com.braneza.gaibianjia.activity.EvaluateActivity;
import com.braneza.gaibianjia.adapter.DesignPhotoAdapter;
import com.braneza.gaibianjia.protocol.AFTER_SALES;
import com.braneza.gaibianjia.protocol.COMPLAINT;
import com.braneza.gaibianjia.protocol.ENUM_DEAL_STATUS;

public class RecordView extends LinearLayout {

    private GridView mGridView;

    private TextView mRecordType;

    private ExpandableTextTextView mRecordContent;

    private Context mContext;

    /**
     * Collapse state for the expandable content text, handed to setConvertText together with the
     * caller's index; there is one map per RecordView, and it is kept across bindData calls.
     */
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();

    private TextView mEvaluateContent;
    private TextView mEvaluateTime;
    private TextView mExpectedTime;

    private TextView mHandlePeopleName;
    private TextView mHandlePeoplePhone;
    private TextView mHandleStatus;
    private TextView mHandleResult;
    private TextView mWriteEvaluate;

    private LinearLayout mHandledLayout;
    private LinearLayout mWriteEvaluateLayout;
    private LinearLayout mEvaluateLayout;
    private LinearLayout mExpectedTimeLayout;
    private LinearLayout mAcceptTimeLayout;
    private LinearLayout mWorkSheetTimeLayout;
    private LinearLayout mHandlePeopleNameLayout;
    private LinearLayout mHandlePeoplePhoneLayout;
    private LinearLayout mHandleStatusLayout;
    private LinearLayout mHandleResultLayout;

    private TextView mRecordTypeText;
    private TextView mAcceptTime;
    private TextView mWorkSheetTime;

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Fills the card from a complaint. The context must be an Activity, because it is cast to one
     * to read the screen width; it is also stored in mContext for the photo adapter and the
     * evaluate click. complaint.type must not be null, because its name is read without a check.
     */
    public void bindData(Context context, final COMPLAINT complaint, int index) {
        mContext = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three photos share a row after a 50 dp margin. If 50 dp converts to 150 px on a 1080 px
        // wide screen, each photo gets (1080 - 150) / 3 = 310 px, and integer division drops any
        // remainder.
        int photoWidth  = (dm.widthPixels - Utils.dip2px(context, 50)) / 3;

        mRecordContent.setConvertText(mConvertTextCollapsedStatus, index, complaint.content);
        mRecordTypeText.setText("投诉记录");
        // A null or empty photo list hides the grid rather than setting an empty adapter, and the
        // hidden grid keeps whatever adapter it had before.
        if (complaint.photos != null && complaint.photos.size() > 0) {
            mGridView.setVisibility(VISIBLE);
            mGridView.setAdapter(new DesignPhotoAdapter(mContext, complaint.photos, photoWidth));
        } else {
            mGridView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(complaint.expected_time)) {
            mExpectedTime.setText(complaint.expected_time);
            mExpectedTimeLayout.setVisibility(VISIBLE);
        } else {
            mExpectedTimeLayout.setVisibility(GONE);
        }

        mRecordType.setText(complaint.type.name);

        // An untreated record hides the whole handled block and leaves the inner rows as the last
        // bind set them; they are hidden along with their parent, so the old values do not show.
        if (complaint.status == ENUM_DEAL_STATUS.UNTREATED.value()) {
            mHandledLayout.setVisibility(GONE);
        } else {
            mHandledLayout.setVisibility(VISIBLE);

            // Each handler field is shown only when it is non-empty and is hidden otherwise, so a
            // view bound again does not keep a row from the previous record.
            if (complaint.handle_user != null && complaint.handle_user.length() > 0) {
                mHandlePeopleName.setText(complaint.handle_user);
                mHandlePeopleNameLayout.setVisibility(VISIBLE);
            } else {
                mHandlePeopleNameLayout.setVisibility(GONE);
            }

            if (complaint.handle_mobile != null && complaint.handle_mobile.length() > 0) {
                mHandlePeoplePhone.setText(complaint.handle_mobile);
                mHandlePeoplePhoneLayout.setVisibility(VISIBLE);
            } else {
                mHandlePeoplePhoneLayout.setVisibility(GONE);
            }

            if (complaint.handle_result != null && complaint.handle_result.length() > 0) {
                mHandleResult.setText(complaint.handle_result);
                mHandleResultLayout.setVisibility(VISIBLE);
            } else {
                mHandleResultLayout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(complaint.accepted_time)) {
                mAcceptTime.setText(complaint.accepted_time);
                mAcceptTimeLayout.setVisibility(VISIBLE);
            } else {
                mAcceptTimeLayout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(complaint.complish_time)) {
                mWorkSheetTime.setText(complaint.complish_time);
                mWorkSheetTimeLayout.setVisibility(VISIBLE);
            } else {
                mWorkSheetTimeLayout.setVisibility(GONE);
            }

            // The listener is replaced on every bind, so a click opens the evaluation for the
            // record bound last. The Type extra false marks it as a complaint; the after-sales
            // overload sends true.
            mWriteEvaluate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("id", complaint.id);
                    intent.putExtra("Type",false);
                    mContext.startActivity(intent);
                }
            });

            // A record with no comment yet offers the write-evaluation row. Once a comment exists,
            // that row is hidden and the comment with its time is shown instead, so the two rows
            // are never visible together.
            if (TextUtils.isEmpty(complaint.comment)) {
                mWriteEvaluateLayout.setVisibility(VISIBLE);
                mEvaluateLayout.setVisibility(GONE);

            } else {
                mWriteEvaluateLayout.setVisibility(GONE);
                mEvaluateLayout.setVisibility(VISIBLE);
                mEvaluateContent.setText(complaint.comment);
                mEvaluateTime.setText(complaint.comment_at);
            }

        }
    }

    /**
     * Same steps as the complaint overload, for an after-sales record; only the heading text, the
     * Type extra and the way the evaluation screen is started differ. The context is again cast to
     * Activity, and the click handler casts mContext to AfterSaleActivity, so this overload
     * expects to be bound from that screen.
     */
    public void bindData(Context context, final AFTER_SALES after_sales, int index) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int photoWidth  = (dm.widthPixels - Utils.dip2px(context, 50)) / 3;

        mContext = context;
        mRecordTypeText.setText("维修类型");
        mRecordContent.setConvertText(mConvertTextCollapsedStatus, index, after_sales.content);
        if (after_sales.photos != null && after_sales.photos.size() > 0) {
            mGridView.setVisibility(VISIBLE);
            mGridView.setAdapter(new DesignPhotoAdapter(mContext, after_sales.photos, photoWidth));
        } else {
            mGridView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(after_sales.expected_time)) {
            mExpectedTime.setText(after_sales.expected_time);
            mExpectedTimeLayout.setVisibility(VISIBLE);
        } else {
            mExpectedTimeLayout.setVisibility(GONE);
        }

        mRecordType.setText(after_sales.type.name);

        if (after_sales.status == ENUM_DEAL_STATUS.UNTREATED.value()) {
            mHandledLayout.setVisibility(GONE);
        } else {
            mHandledLayout.setVisibility(VISIBLE);

            if (after_sales.handle_user != null && after_sales.handle_user.length() > 0) {
                mHandlePeopleNameLayout.setVisibility(VISIBLE);
                mHandlePeopleName.setText(after_sales.handle_user);
            } else {
                mHandlePeopleNameLayout.setVisibility(GONE);
            }

            if (after_sales.handle_mobile != null && after_sales.handle_mobile.length() > 0) {
                mHandlePeoplePhone.setText(after_sales.handle_mobile);
                mHandlePeoplePhoneLayout.setVisibility(VISIBLE);
            } else {
                mHandlePeoplePhoneLayout.setVisibility(GONE);
            }

            if (after_sales.handle_result != null && after_sales.handle_result.length() > 0) {
                mHandleResult.setText(after_sales.handle_result);
                mHandleResultLayout.setVisibility(VISIBLE);
            } else {
                mHandleResultLayout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(after_sales.accepted_time)) {
                mAcceptTime.setText(after_sales.accepted_time);
                mAcceptTimeLayout.setVisibility(VISIBLE);
            } else {
                mAcceptTimeLayout.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(after_sales.complish_time)) {
                mWorkSheetTime.setText(after_sales.complish_time);
                mWorkSheetTimeLayout.setVisibility(VISIBLE);
            } else {
                mWorkSheetTimeLayout.setVisibility(GONE);
            }

            mWriteEvaluate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("id", after_sales.id);
                    intent.putExtra("Type", true);
                    ((AfterSaleActivity)mContext).startActivity(intent);
                }
            });

            if (TextUtils.isEmpty(after_sales.comment)) {
                mWriteEvaluateLayout.setVisibility(VISIBLE);
                mEvaluateLayout.setVisibility(GONE);

            } else {
                mWriteEvaluateLayout.setVisibility(GONE);
                mEvaluateLayout.setVisibility(VISIBLE);
                mEvaluateContent.setText(after_sales.comment);
                mEvaluateTime.setText(after_sales.comment_at);
            }

        }
    }

    /**
     * Looks up each child by id once. This runs from onFinishInflate, so bindData can only be
     * called after inflation has completed; before that these fields are still null. The null
     * checks stop a second call from repeating the lookups.
     */
    private void init() {
        if (mRecordType == null) {
            mRecordType = (TextView) findViewById(R.id.record_type);
        }

        if (mRecordTypeText == null) {
            mRecordTypeText = (TextView) findViewById(R.id.record_type_text);
        }

        if (mRecordContent == null) {
            mRecordContent = (ExpandableTextTextView) findViewById(R.id.record_content);
        }

        if (mGridView == null) {
            mGridView = (GridView) findViewById(R.id.record_gridview);
        }

        if (mExpectedTimeLayout == null) {
            mExpectedTimeLayout = (LinearLayout) findViewById(R.id.record_predict_handle_time_layout);
        }

        if (mExpectedTime == null) {
            mExpectedTime = (TextView) findViewById(R.id.record_predict_handle_time);
        }

        if (mAcceptTimeLayout == null) {
            mAcceptTimeLayout = (LinearLayout) findViewById(R.id.record_receive_time_layout);
        }

        if (mAcceptTime == null) {
            mAcceptTime = (TextView) findViewById(R.id.record_receive_time);
        }

        if (mWorkSheetTimeLayout == null) {
            mWorkSheetTimeLayout = (LinearLayout) findViewById(R.id.record_handle_time_layout);
        }

        if (mWorkSheetTime == null) {
            mWorkSheetTime = (TextView) findViewById(R.id.record_handle_time);
        }

        if (mHandledLayout == null) {
            mHandledLayout = (LinearLayout) findViewById(R.id.record_handled_layout);
        }

        if (mHandlePeopleName == null) {
            mHandlePeopleName = (TextView) findViewById(R.id.record_handle_people_name);
        }

        if (mHandlePeoplePhone == null) {
            mHandlePeoplePhone = (TextView) findViewById(R.id.record_handle_people_phone);
        }

        if (mHandleStatus == null) {
            mHandleStatus = (TextView) findViewById(R.id.record_handle_status);
        }

        if (mHandleResult == null) {
            mHandleResult = (TextView) findViewById(R.id.record_handle_result);
        }

        if (mWriteEvaluate == null) {
            mWriteEvaluate = (TextView) findViewById(R.id.record_write_evaluate);
        }

        if (mWriteEvaluateLayout == null) {
            mWriteEvaluateLayout = (LinearLayout) findViewById(R.id.record_write_evaluate_layout);
        }

        if (mEvaluateLayout == null) {
            mEvaluateLayout = (LinearLayout) findViewById(R.id.record_evaluate_layout);
        }

        if (mEvaluateContent == null) {
            mEvaluateContent = (TextView) findViewById(R.id.record_evaluate_content);
        }

        if (mEvaluateTime == null) {
            mEvaluateTime = (TextView) findViewById(R.id.record_evaluate_time);
        }

        if (mHandlePeopleNameLayout == null) {
            mHandlePeopleNameLayout = (LinearLayout) findViewById(R.id.record_handle_people_name_layout);
        }

        if (mHandlePeoplePhoneLayout == null) {
            mHandlePeoplePhoneLayout = (LinearLayout) findViewById(R.id.record_handle_people_phone_layout);
        }

        if (mHandleStatusLayout == null) {
            mHandleStatusLayout = (LinearLayout) findViewById(R.id.record_handle_status_layout);
        }

        if (mHandleResultLayout == null) {
            mHandleResultLayout = (LinearLayout) findViewById(R.id.record_handle_result_layout);
        }

    }
}
