/*
 * Renders one DESIGN entry as an inflated row with a title plus either a full-width image or a PDF
 * link, chosen by the design's type. Child views are looked up once in onFinishInflate, so
 * bindData works only on a cell inflated from layout XML. Tapping the image opens
 * ImagesDetailActivity with a one-photo list. Tapping the PDF area hands the pdf value to
 * PdfUtils, or shows a toast when that value is empty.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.braneza.feed.activity.ImagesDetailActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DESIGN;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.utils.PdfUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DesignsCell extends LinearLayout {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept so the click listeners can start activities and show toasts after bindData returns.
     */
    private Context mContext;
    private LinearLayout mPdfLayout;
    private TextView mName;
    private ImageView mImg;

    public DesignsCell(Context context) {
        super(context);
        this.mContext = context;
    }

    public DesignsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DesignsCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @TargetApi(21)
    public DesignsCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mName = (TextView) findViewById(R.id.designs_cell_name);
        mImg = (ImageView) findViewById(R.id.designs_cell_img);
        mPdfLayout = (LinearLayout) findViewById(R.id.designs_cell_pdf);
    }

    /**
     * context must be an Activity, because its window manager supplies the screen width; any other
     * Context type throws ClassCastException.
     */
    public void bindData(final DESIGN data, Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The image spans the screen minus 34dp at a 7:4 ratio. For example, a 1080px screen where
        // 34dp is 102px gives a width of 978 and a height of 978*4/7 = 558 after integer division.
        int width = (dm.widthPixels - Utils.dip2px(context, 34));
        ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 4 / 7;
        mImg.setLayoutParams(layoutParams);

        mName.setText(data.title);
        // Only types 1 and 2 are handled; for any other value, the visibility and listeners from
        // an earlier bind stay as they were.
        if (data.type == 1) {
            mImg.setVisibility(VISIBLE);
            mPdfLayout.setVisibility(GONE);
            ImageLoader.getInstance().displayImage(data.photo.large, mImg, ZalteZaApp.optionsImage);
            // The single photo is wrapped in a list and passed under the images extra for the
            // detail screen.
            final ArrayList<PHOTO> photo = new ArrayList<PHOTO>();
            photo.add(data.photo);
            mImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImagesDetailActivity.class);
                    intent.putExtra("images", photo);
                    mContext.startActivity(intent);
                }
            });
        } else if (data.type == 2) {
            mImg.setVisibility(GONE);
            mPdfLayout.setVisibility(VISIBLE);
            mPdfLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.pdf)) {
                        PdfUtils.pdf(data.pdf, mContext);
                    } else {
                        ToastUtil.toastShow(mContext, "合同不存在");
                    }
                }
            });
        }
    }
}
