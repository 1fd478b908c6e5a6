/*
 * Shows the list of designs passed in the intent under the "Designs" extra, with a back button and
 * a fixed title. When the list is null or empty, the content frame is hidden and an empty-state
 * view is shown instead.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.DesignAdapter;
import com.braneza.gaibianjia.protocol.DESIGN;

import java.util.ArrayList;

public class DesignsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers pass the design list.
     */
    public static final String Designs = "Designs";

    private ListView mListView;
    private ImageView mBack;
    private TextView mTitle;

    private LinearLayout mEmptyView;
    private FrameLayout mView;

    private ArrayList<DESIGN> designs;
    private DesignAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designs);
        // The extra is cast to a raw ArrayList, so its element type is not checked here.
        designs = (ArrayList) getIntent().getSerializableExtra(Designs);
        mListView = (ListView) findViewById(R.id.designs_listview);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mEmptyView = (LinearLayout) findViewById(R.id.designs_empty_view);
        mView = (FrameLayout) findViewById(R.id.designs_view);
        // The adapter is created only when there is at least one design; otherwise the list view
        // has no adapter.
        if (designs != null && designs.size() > 0) {
            mView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            adapter = new DesignAdapter(this, designs);
            mListView.setAdapter(adapter);
        } else {
            mView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mTitle.setText("设计方案");
        mBack.setOnClickListener(this);

    }

    /**
     * The back view is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back://返回
                finish();
                break;
        }
    }
}
