/*
 * A row for one package item showing the product's first photo, name, unit price, quantity and
 * line total. When isClick is true, tapping the row opens ProductDetailAcitivty for that product
 * with a slide transition. The child views are looked up in onFinishInflate, so bindData must come
 * after inflation. bindData always returns null, so callers gain nothing from its return value.
 */
package com.braneza.gaibianjia.showroom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ProductDetailAcitivty;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoomGoodItemView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private ImageView mGoodImage;
    private TextView mGoodName;
    private TextView mSinglePrice;
    private TextView mGoodCount;
    private TextView mTotalPrice;

    private PACKAGE_ITEM mPackageItem;

    public RoomGoodItemView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RoomGoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RoomGoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RoomGoodItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mGoodImage = (ImageView) findViewById(R.id.good_image);
        mGoodName = (TextView) findViewById(R.id.good_name);
        mSinglePrice = (TextView) findViewById(R.id.single_price);
        mGoodCount = (TextView) findViewById(R.id.good_count);
        mTotalPrice = (TextView) findViewById(R.id.total_price);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

    }

    public View bindData(final PACKAGE_ITEM package_item, final boolean isClick) {

        mPackageItem = package_item;

        // With no photos the image view is left unchanged, so a reused row keeps the image from
        // its previous bind.
        if (mPackageItem.product.photos.size() > 0) {
            PHOTO photo = mPackageItem.product.photos.get(0);
            ImageLoader.getInstance().displayImage(photo.thumb, mGoodImage, ZalteZaApp.options_round);
        }

        mGoodName.setText(mPackageItem.product.name);
        // The price string is shown exactly as stored. The labels mark unit price here, then
        // quantity and total below.
        mSinglePrice.setText("单价：" + "￥" + mPackageItem.product.price);
        mGoodCount.setText("用量：" + String.valueOf(mPackageItem.count));

        // The price is parsed from text, and a non-numeric string throws NumberFormatException.
        // For example, "12.5" with count 4 gives 50.0, which reaches formatBalance as "50.0".
        double totalPrice = Double.parseDouble(mPackageItem.product.price) * mPackageItem.count;

        mTotalPrice.setText("总价：" + "￥" + Utils.formatBalance(String.valueOf(totalPrice)));

        // A new listener is set on every bind, and isClick is captured from that call.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClick) {
                    Intent it = new Intent(mContext, ProductDetailAcitivty.class);
                    // The product id is added only when product is non-null, under the key
                    // "product".
                    if (mPackageItem.product != null)
                        it.putExtra("product", mPackageItem.product.id);
                    // The transition call casts mContext to Activity, so this row has to be
                    // created with an Activity context.
                    mContext.startActivity(it);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }
            }
        });

        return null;
    }
}
