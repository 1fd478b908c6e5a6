/*
 * Shows the items of a decoration service's package as a checklist and returns the chosen subset.
 * onCreate reads the service and any earlier selection from the intent, then passes both the item
 * list and the shared mSelectItem list to OrnameAdapter. The all check box replaces or empties
 * mSelectItem in place and refreshes the adapter. Confirm posts mSelectItem on the default
 * EventBus and closes the screen, while back closes without posting.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ZalteZa.activity.BaseActivity;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.showroom.adapter.OrnameAdapter;

import java.util.ArrayList;

public class OrnamentListAcitivty extends BaseActivity {

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.all)
    CheckBox all;

    @Bind(R.id.tip)
    TextView tip;

    @Bind(R.id.confirm)
    Button mConfirm;

    private View mEmptyView;
    private LinearLayout mNormalLayout;

    private DECORATION_SERVICE mDecorationService;

    /**
     * Replaced in onCreate by the service's own item list, so it is the same list object as
     * mDecorationService.packages.items.
     */
    private ArrayList<PACKAGE_ITEM> items = new ArrayList<PACKAGE_ITEM>();
    /**
     * One instance is shared with the adapter and posted on confirm, so it is cleared and refilled
     * in place and never reassigned.
     */
    private ArrayList<PACKAGE_ITEM> mSelectItem = new ArrayList<PACKAGE_ITEM>();

    private OrnameAdapter ornameAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ornament);
        // The service's packages.items is read directly below, so the intent is expected to carry
        // this extra.
        mDecorationService = (DECORATION_SERVICE) getIntent().getSerializableExtra("DECORATION_SERVICE");
        // Must follow setContentView so the bound ids exist, and precede any use of listView, all,
        // tip or mConfirm.
        ButterKnife.bind(this);
        mEmptyView = findViewById(R.id.empty_view);
        mNormalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        items = mDecorationService.packages.items;
        // With no items only the empty view shows and the list layout is gone.
        if (items.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mNormalLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mNormalLayout.setVisibility(View.VISIBLE);
        }
        // Optional earlier selection; when the extra is absent the screen starts with nothing
        // selected.
        ArrayList<PACKAGE_ITEM> selectItem = (ArrayList<PACKAGE_ITEM>) getIntent().getSerializableExtra("DECORATION_SELECTED_PRODUCT");
        mSelectItem.clear();
        if (selectItem != null) {
            mSelectItem.addAll(selectItem);
        }
        ornameAdapter = new OrnameAdapter(this, items, mSelectItem);
        listView.setAdapter(ornameAdapter);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the live selection list itself, with message code 20, before finishing.
                Message msg = new Message();
                msg.what = 20;
                msg.obj = mSelectItem;
                EventBus.getDefault().post(msg);
                finish();
            }
        });
        // Compares counts only: with 3 items and 3 selected the box is checked, with 3 and 2 it
        // stays unchecked. Checking fires the binder's listener, so all() then replaces
        // mSelectItem with every item. With no items and no earlier selection, 0 equals 0 and the
        // box is checked too.
        if (mSelectItem.size() == mDecorationService.packages.items.size()) {
            all.setChecked(true);
        }
    }


    @OnClick(R.id.top_view_back)
    void back() {
        finish();
    }

    @OnCheckedChanged(R.id.all)
    void all() {
        if (all.isChecked()) {
            mSelectItem.clear();
            mSelectItem.addAll(mDecorationService.packages.items);
            tip.setText("全不选");
            ornameAdapter.notifyDataSetChanged();
        } else {
            mSelectItem.clear();
            tip.setText("全选");
            ornameAdapter.notifyDataSetChanged();
        }

    }
}
