/*
 * Displays one package item as a name and a price. onFinishInflate looks up the two TextViews
 * after inflation. bindData then copies item.product's name and current_price into them, running
 * the price through Util.addComma and prefixing the yuan sign.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.view.Util;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;

public class PackageDetailCell extends LinearLayout {
    private TextView name;
    private TextView price;

    public PackageDetailCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackageDetailCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PackageDetailCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PackageDetailCell(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        name = (TextView)findViewById(R.id.name);
        price = (TextView)findViewById(R.id.price);
    }

    public void bindData(PACKAGE_ITEM item) {
        // Null fields are skipped and not cleared, so each TextView keeps its earlier text. Both
        // item and item.product must be non-null.
        if (item.product.name != null) {
            name.setText(item.product.name);
        }

        if (item.product.current_price != null) {
            price.setText("￥" + Util.addComma(item.product.current_price));
        }
    }


}
