/*
 * Lets the user pick one diary tag from two grids that share one selection: a common grid of tags
 * whose in_common is "1", and a grid of all tags. init asks ChooseModel for tags. OnHttpResponse
 * copies the common tags into tagCommonList, builds both TagAdapters and preselects the first tag.
 * A tap on either grid is matched by tag id onto the other grid, and selected_position is kept as
 * an index into mModel.tagList. The done button passes that tag to WriteDiaryActivity as
 * "TAG_DATA" along with "FROMTAG" set to true.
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
import com.braneza.feed.adapter.TagAdapter;
import com.braneza.feed.model.ChooseModel;
import com.braneza.feed.protocol.DIARY_TAG;
import com.braneza.feed.protocol.DiaryTagApi;
import com.braneza.gaibianjia.R;

import java.util.ArrayList;

public class ChooseTagActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mRight;

    private GridView mGridViewCommon;
    private GridView mGridViewAll;

    private ChooseModel mModel;

    private TagAdapter mCommonAdapter;
    /**
     * Adapter for the all-tags grid, whose positions are the same as the indexes in
     * mModel.tagList.
     */
    private TagAdapter mAdapter;

    /**
     * Always an index into mModel.tagList, never into tagCommonList, so onClick can read the
     * chosen tag directly.
     */
    private int selected_position;

    /**
     * Subset of mModel.tagList that backs the common grid. Its positions differ from those in the
     * full list.
     */
    private ArrayList<DIARY_TAG> tagCommonList = new ArrayList<DIARY_TAG>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        init();
    }

    private void init() {
        mModel = new ChooseModel(this);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRight = (TextView) findViewById(R.id.user_top_view_right);
        mGridViewCommon = (GridView) findViewById(R.id.choose_tag_gridview_common);
        mGridViewAll = (GridView) findViewById(R.id.choose_tag_gridview_all);
        mGridViewCommon.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridViewAll.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mTitle.setText("选择标签");
        mRight.setText("完成");
        mRight.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);

        // Asynchronous request. The tags are read in OnHttpResponse once DiaryTagApi answers.
        mModel.getTag(this);

        mGridViewAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateCommonGridview(position);
            }
        });

        mGridViewCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The common-grid position is turned into a full-list index by matching id. For
                // example, with tags of ids [5, 8, 9] and common [8], tapping common position 0
                // finds id 8 at index 1 and sets selected_position to 1. If no id matches, the
                // full grid and selected_position stay unchanged.
                DIARY_TAG tag = tagCommonList.get(position);
                mCommonAdapter.setSelectedPosition(position);
                for(int i = 0; i < mModel.tagList.size(); i++){
                    DIARY_TAG tmpTag = mModel.tagList.get(i);
                    if(tag.id == tmpTag.id){
                        selected_position = i;
                        mAdapter.setSelectedPosition(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 选中所有标签，如标签在常用标签列表里，常用标签也选中，否则清空常用标签的选择
     * @param position  选中标签的position
     */
    private void updateCommonGridview(int position){
        // The -1 is set only on the last pass without a match. For example, with common ids [8,
        // 9], choosing id 5 fails at i=0 and clears the common selection at i=1. With an empty
        // common list the loop never runs, so mCommonAdapter is not touched.
        selected_position = position;
        mAdapter.setSelectedPosition(position);
        DIARY_TAG tag = mModel.tagList.get(position);
        for(int i = 0; i < tagCommonList.size(); i++){
            DIARY_TAG tmpTag = tagCommonList.get(i);
            if(tag.id == tmpTag.id){
                mCommonAdapter.setSelectedPosition(i);
                break;
            }else if( i == tagCommonList.size()-1){
                mCommonAdapter.setSelectedPosition(-1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                if (mModel.tagList != null && mModel.tagList.size() > 0) {
                    Intent intent = new Intent(ChooseTagActivity.this, WriteDiaryActivity.class);
                    // selected_position indexes the full list, so this sends the same tag that is
                    // highlighted in both grids.
                    intent.putExtra("TAG_DATA",mModel.tagList.get(selected_position));
                    intent.putExtra("FROMTAG",true);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.toastShow(ChooseTagActivity.this, "暂无标签");
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only an exact DiaryTagApi class is handled. An empty tag list leaves both grids
        // untouched.
        if (api.getClass().equals(DiaryTagApi.class)) {
            if (mModel.tagList != null && mModel.tagList.size() > 0) {
                for (int i = 0; i < mModel.tagList.size(); i++) {
                    DIARY_TAG tag = mModel.tagList.get(i);
                    // Only the exact string "1" marks a tag as common. Any other value leaves it
                    // out of the common grid.
                    if (tag.in_common.equals("1")) {
                        tagCommonList.add(tag);
                    }
                }
                if (tagCommonList.size() > 0) {
                    if(mCommonAdapter == null) {
                        mCommonAdapter = new TagAdapter(this,tagCommonList);
                        // The common grid starts with nothing selected. updateCommonGridview(0)
                        // below then marks an entry only if the first tag is common.
                        mCommonAdapter.setSelectedPosition(-1);
                        mGridViewCommon.setAdapter(mCommonAdapter);
                    }else{
                        mCommonAdapter.notifyDataSetChanged();
                    }
                }

                // The common adapter is built first so that updateCommonGridview(0) can mark it.
                // That call preselects the first tag, which matches selected_position's default of
                // 0.
                if(mAdapter == null) {
                    mAdapter = new TagAdapter(this,mModel.tagList);
                    mGridViewAll.setAdapter(mAdapter);
                    updateCommonGridview(0);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
