/*
 * Lists PAYMENT methods in pay_item rows. createCellHolder caches the name and icon views in a
 * PayItemHolder, and bindData fills them: the name always, and the icon from the method's large
 * image URL when one is set, otherwise from a bundled drawable picked by payment type.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ENUM_PAYMENT_TYPE;
import com.braneza.gaibianjia.protocol.PAYMENT;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PayAdapter extends BeeBaseAdapter {

    public PayAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        PayItemHolder ph = new PayItemHolder();
        ph.name = (TextView) cellView.findViewById(R.id.name);
        ph.icon = (ImageView) cellView.findViewById(R.id.icon);
        return ph;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {

        PAYMENT payItem = (PAYMENT) dataList.get(position);
        PayItemHolder ph = (PayItemHolder) h;
        ph.name.setText(payItem.name);
        // A non-empty URL wins over the type: an ALIPAY item with an icon URL shows the downloaded
        // image, not the bundled one. payItem.icon must not be null here.
        if(!TextUtils.isEmpty(payItem.icon.large)) {
            ImageLoader.getInstance().displayImage(payItem.icon.large, ph.icon,ZalteZaApp.options_prodouct);
        } else if(payItem.type == ENUM_PAYMENT_TYPE.ALIPAY.value()) {
            ph.icon.setImageResource(R.drawable.c4_alipay);
        } else if(payItem.type == ENUM_PAYMENT_TYPE.WECHAT.value()) {
            ph.icon.setImageResource(R.drawable.c4_wechat);
        } else if(payItem.type == ENUM_PAYMENT_TYPE.UNIONPAY.value()) {
            ph.icon.setImageResource(R.drawable.c4_unionpay);
        }

        return cellView;
    }

    @Override
    public View createCellView() {

        View cellView = mInflater.inflate(R.layout.pay_item, null);
        return cellView;
    }

    public class PayItemHolder extends BeeBaseAdapter.BeeCellHolder {
        public ImageView icon;
        public TextView name;
    }

}
