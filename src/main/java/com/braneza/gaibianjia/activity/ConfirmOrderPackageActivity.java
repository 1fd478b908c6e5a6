/*
 * Lists the packages of one decoration service group and keeps three SectionHeader views over the
 * list as a rotating top, middle and bottom carousel. onCreate reads the group from the intent,
 * builds the adapter, binds the first packages to the headers and, on the middle header's first
 * layout, moves them into place. As the list scrolls, onScroll notices when the first visible row
 * belongs to a different package and rotates every header's slot index up or down. ResetData then
 * rebinds the slots to the previous, current and next package. mCurrentPackageId and
 * mPreVisiablePos carry the last seen package and position between scroll callbacks.
 */
package com.braneza.gaibianjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.home.view.SectionHeader;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.showroom.adapter.DecoratePackageAdapter;

import java.util.ArrayList;

public class ConfirmOrderPackageActivity extends Activity implements AbsListView.OnScrollListener {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listView)
    ListView listView;

    private DECORATION_SERVICE_GROUP group;
    private DecoratePackageAdapter decoratePackageAdapter;

    private SectionHeader mSectionHeaderTop, mSectionHeaderMiddle, mSectionHeaderBottom;

    /**
     * Holds one DateHolder per header in a fixed order; only their slot indices rotate.
     */
    private ArrayList mSectionList;

    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * List position at the last package change, compared with the new first visible item to choose
     * the rotation direction; starts at 0.
     */
    private int mPreVisiablePos;
    /**
     * Null while list header rows are on top. The first package row reached after that only
     * reveals the middle header and does not rotate.
     */
    private String mCurrentPackageId;

    /**
     * Taken from the "order" extra, default true, and handed to the adapter.
     */
    private Boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_package);
        ButterKnife.bind(this);
        group = (DECORATION_SERVICE_GROUP) getIntent().getSerializableExtra("groups");
        isClick = getIntent().getBooleanExtra("order", true);
        if(group != null)
            decoratePackageAdapter = new DecoratePackageAdapter(this, group.packages);
        mSectionHeaderTop = (SectionHeader) findViewById(R.id.section_top);
        mSectionHeaderMiddle = (SectionHeader) findViewById(R.id.section_middle);
        mSectionHeaderBottom = (SectionHeader) findViewById(R.id.section_bottom);
        //每个section里面view的位置，0在底部，1在中间，2在顶部
        mSectionList = new ArrayList();
        // Initial bindings: with packages A, B, C the top and middle headers both show A and the
        // bottom shows B.
        DateHolder dateHolder = new DateHolder();
        dateHolder.mSectionLayout = mSectionHeaderTop;
        dateHolder.mCurrentIndex = 2;
        mSectionList.add(dateHolder);
        if (group.packages.size() > 0) {
            PACKAGE packages = group.packages.get(0);
            mSectionHeaderTop.bindData(packages, decoratePackageAdapter.ShowDetailMap);
        }

        dateHolder = new DateHolder();
        dateHolder.mSectionLayout = mSectionHeaderMiddle;
        dateHolder.mCurrentIndex = 1;
        mSectionList.add(dateHolder);

        if (group.packages.size() > 0) {
            PACKAGE packages = group.packages.get(0);
            mSectionHeaderMiddle.bindData(packages, decoratePackageAdapter.ShowDetailMap);
        }

        dateHolder = new DateHolder();
        dateHolder.mSectionLayout = mSectionHeaderBottom;
        dateHolder.mCurrentIndex = 0;
        mSectionList.add(dateHolder);
        // The bottom header needs a second package; with one package it stays unbound.
        if (group.packages.size() > 1) {
            PACKAGE packages = group.packages.get(1);
            mSectionHeaderBottom.bindData(packages, decoratePackageAdapter.ShowDetailMap);
        }

        // Runs once, because it removes itself on the middle header's first layout. It then
        // animates the top, middle and bottom headers to y offsets of -50, 0 and 50 through
        // Utils.dip2px, all at full alpha.
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mSectionHeaderMiddle.removeOnLayoutChangeListener(mLayoutChangeListener);
                mSectionHeaderTop.animate()
                        .y(Utils.dip2px(ConfirmOrderPackageActivity.this, -50))
                        .alpha(1);
                mSectionHeaderMiddle.animate()
                        .y(Utils.dip2px(ConfirmOrderPackageActivity.this, 0))
                        .alpha(1);
                mSectionHeaderBottom.animate()
                        .y(Utils.dip2px(ConfirmOrderPackageActivity.this, 50))
                        .alpha(1);
            }
        };

        mSectionHeaderMiddle.addOnLayoutChangeListener(mLayoutChangeListener);

        if(group != null){
            if(group.name != null){
                title.setText(group.name);
            }
            decoratePackageAdapter.isClick = isClick;
            listView.setAdapter(decoratePackageAdapter);
            listView.setOnScrollListener(this);
        }
    }

    @OnClick(R.id.close)
    void back(){
        finish();
    }

    /**
     * Plays the push_up transition whenever the screen closes, whether through back() or
     * otherwise.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    /**
     * Rotates every header's slot and sets its position directly with setY: slot 2 at -50 and
     * hidden, slot 1 at 0 and visible, slot 0 at 50 and hidden. It then rebinds the headers
     * through ResetData.
     */
    private void showSectionAnimation(boolean isUp) {
        //SectionHeader 切换位置的动画效果
        for (int i = 0; i < mSectionList.size(); i++) {
            DateHolder dateHolder = (DateHolder) mSectionList.get(i);

            if (isUp) {
                // Moving up, bottom 0 becomes middle 1, middle 1 becomes top 2, and top 2 wraps to
                // bottom 0.
                dateHolder.mCurrentIndex = (dateHolder.mCurrentIndex + 1) % 3;
            } else {
                // Adding 3 keeps the result non-negative: slot 0 moving down gives (0 - 1 + 3) % 3
                // = 2.
                dateHolder.mCurrentIndex = (dateHolder.mCurrentIndex - 1 + 3) % 3;
            }
            if (dateHolder.mCurrentIndex == 2) {
                dateHolder.mSectionLayout.setY(Utils.dip2px(this, -50));
                dateHolder.mSectionLayout.setAlpha(0);
            } else if (dateHolder.mCurrentIndex == 1) {
                dateHolder.mSectionLayout.setY(Utils.dip2px(this, 0));
                dateHolder.mSectionLayout.setAlpha(1);
            } else if (dateHolder.mCurrentIndex == 0) {
                dateHolder.mSectionLayout.setY(Utils.dip2px(this, 50));
                dateHolder.mSectionLayout.setAlpha(0);
            }
        }
        ResetData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem counts list header views, so they are subtracted to get a package
        // index.
        if (firstVisibleItem >= listView.getHeaderViewsCount()) {
            final int readPos = firstVisibleItem - listView.getHeaderViewsCount();
            if (readPos < group.packages.size()) {
                PACKAGE pacakage = group.packages.get(readPos);
                // Rotation happens only when a previous package id exists and differs from the one
                // now under the first visible row.
                if (mCurrentPackageId != null && mCurrentPackageId.length() > 0 && mCurrentPackageId.compareTo(pacakage.id) != 0) {
                    mCurrentPackageId = pacakage.id;
                    // A larger first visible position than at the last change means the list moved
                    // toward later packages.
                    if (mPreVisiablePos < firstVisibleItem) {
                        showSectionAnimation(true);//朝上滑动
                    } else {
                        showSectionAnimation(false);
                    }
                    mPreVisiablePos = firstVisibleItem;
                } else {
                    // Coming back from the header rows, only the header in the middle slot is made
                    // visible.
                    if (mCurrentPackageId == null) {
                        for (int i = 0; i < mSectionList.size(); i++) {
                            DateHolder dateHolder = (DateHolder) mSectionList.get(i);
                            if (dateHolder.mCurrentIndex == 1) {
                                dateHolder.mSectionLayout.setAlpha(1.0f);
                            }
                        }
                    }
                    mCurrentPackageId = pacakage.id;
                }
            }
        } else {
            // While list header rows are on top, all three headers are hidden. Clearing the id
            // makes the next package row reveal the headers instead of rotating them.
            mSectionHeaderTop.setAlpha(0);
            mSectionHeaderMiddle.setAlpha(0);
            mSectionHeaderBottom.setAlpha(0);
            mCurrentPackageId = null;
        }
    }

    /**
     * Rebinds each header by slot around the package under the first visible row. A negative index
     * (a header row on top) or one past the packages returns without changes. Example with 5
     * packages and readPos 2: slot 2 gets package 1, slot 1 gets package 2 and is shown, and slot
     * 0 gets package 3.
     */
    public void ResetData() {
        int readPos = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        if (readPos >= group.packages.size() || readPos < 0) {
            return;
        }
        for (int i = 0; i < mSectionList.size(); i++) {
            DateHolder dateHolder = (DateHolder) mSectionList.get(i);
            if (dateHolder.mCurrentIndex == 2) {
                // The top slot gets the previous package only when one exists; otherwise it keeps
                // its old binding.
                if ((readPos - 1) >= 0) {
                    PACKAGE packages = group.packages.get(readPos - 1);
                    dateHolder.mSectionLayout.bindData(packages, decoratePackageAdapter.ShowDetailMap);
                }
            } else if (dateHolder.mCurrentIndex == 1) {
                PACKAGE packages = group.packages.get(readPos);
                dateHolder.mSectionLayout.bindData(packages, decoratePackageAdapter.ShowDetailMap);
                dateHolder.mSectionLayout.setAlpha(1);
            } else if (dateHolder.mCurrentIndex == 0) {
                // On the last package, the bottom slot keeps its old binding.
                if ((readPos + 1) < group.packages.size()) {
                    PACKAGE packages = group.packages.get(readPos + 1);
                    dateHolder.mSectionLayout.bindData(packages, decoratePackageAdapter.ShowDetailMap);
                }
            }
        }
    }

    /**
     * Pairs one header view with the carousel slot it currently occupies.
     */
    private class DateHolder {
        private SectionHeader mSectionLayout;
        private int mCurrentIndex; // 2 - Top , 1 -Middle, 0 - Bottom ,
    }
}
