/*
 * Lets the user pick one diary phase from a grid filled over HTTP and passes it to
 * WriteDiaryActivity. init builds the views and asks ChooseModel for phases, passing the activity
 * as the HttpApiResponse callback. OnHttpResponse then builds or refreshes a PhaseAdapter over
 * mModel.phaseList. A grid tap stores the index in selected_position and marks it in the adapter.
 * The done button sends the phase at that index as the "PHASE_DATA" extra and closes this screen.
 */
package com.braneza.feed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.feed.adapter.PhaseAdapter;
import com.braneza.feed.model.ChooseModel;
import com.braneza.feed.protocol.DiaryStageApi;
import com.braneza.gaibianjia.R;

public class ChoosePhaseActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{

    private ImageView mBack;
    private TextView mTitle;
    private TextView mRight;

    private GridView mGridView;

    private ChooseModel mModel;

    private PhaseAdapter mAdapter;

    /**
     * Index into mModel.phaseList of the current choice. It starts at 0, so pressing done without
     * tapping sends the first phase.
     */
    private int selected_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_phase);
        init();
    }

    private void init(){
        mModel = new ChooseModel(this);

        mBack = (ImageView)findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);
        mRight = (TextView)findViewById(R.id.user_top_view_right);
        mGridView = (GridView)findViewById(R.id.choose_phase_gridview);
        // A transparent selector hides the grid's built-in highlight, so the choice is shown only
        // through setSelectedPosition.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mTitle.setText("选择阶段");
        mRight.setText("完成");
        mRight.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);

        // The request is asynchronous. Results arrive in mModel.phaseList and are reported through
        // OnHttpResponse, which is why the adapter is created there rather than here.
        mModel.getPhase(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected_position = position;
                // mAdapter is set by this point, because a grid without an adapter has no items to
                // tap.
                mAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                // With no phases loaded, only a toast is shown. Otherwise finish() replaces this
                // screen with the editor, so Back does not return here.
                if( mModel.phaseList != null && mModel.phaseList.size() > 0){
                    Intent intent = new Intent(ChoosePhaseActivity.this, WriteDiaryActivity.class);
                    intent.putExtra("PHASE_DATA",mModel.phaseList.get(selected_position));
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.toastShow(ChoosePhaseActivity.this,"暂无阶段");
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only an exact DiaryStageApi class is handled. An empty phase list leaves the grid as it
        // was.
        if(api.getClass().equals(DiaryStageApi.class)){
            if( mModel.phaseList!= null && mModel.phaseList.size() > 0){
                if(mAdapter == null){
                    // The first response creates and attaches the adapter. Later responses only
                    // call notifyDataSetChanged.
                    mAdapter = new PhaseAdapter(this,mModel.phaseList);
                    mGridView.setAdapter(mAdapter);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
