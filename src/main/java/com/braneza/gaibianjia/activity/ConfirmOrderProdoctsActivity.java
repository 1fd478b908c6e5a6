package com.braneza.gaibianjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.showroom.adapter.DecoratePackageProductAdapter;

import java.util.ArrayList;

/**
 * The products part of an order (the "pakages" extra, a list of PACKAGE_ITEM), shown the way
 * ConfirmOrderPackageActivity shows a group's packages. The "order" extra (default true) lets the
 * products open their detail.
 */
public class ConfirmOrderProdoctsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_prodocts);
        ArrayList<PACKAGE_ITEM> items = (ArrayList<PACKAGE_ITEM>) getIntent().getSerializableExtra("pakages");

        ((TextView) findViewById(R.id.title)).setText("产品清单");
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (items != null) {
            DecoratePackageProductAdapter adapter = new DecoratePackageProductAdapter(this, items);
            adapter.isClick = getIntent().getBooleanExtra("order", true);
            ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
