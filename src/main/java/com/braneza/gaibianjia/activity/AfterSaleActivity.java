/*
 * Shows a two-tab screen for either after-sale repair or complaints, chosen by the ISREPAIR extra.
 * Page 0 holds an ApplyforRepairView and page 1 a RecordListView inside a ViewPager. Tapping a
 * header text or swiping changes the page. onPageSelected then recolours the headers, slides a
 * half-width indicator line under the chosen header, and rebinds that page's view with the mode
 * and order id. Activity results and new intents are forwarded to one of the two views.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.MyPagerAdapter;
import com.braneza.gaibianjia.view.ApplyforRepairView;
import com.braneza.gaibianjia.view.RecordListView;

import java.util.ArrayList;

public class AfterSaleActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	public static final String ISREPAIR = "isRepair";
	public static final String ORDERID = "ORDERID";
	// 当前所在位置
	private int start = 0;
	// 滑动竖线
	private LinearLayout mLine;
	// 申请维修
	private TextView mApplyforText;
	// 维修记录
	private TextView mRecordText;
	// 申请维修ViewPager
	private ApplyforRepairView mApplyforRepairView;
	// 维修记录ViewPager
	private RecordListView mRecordListView;
	// ViewPager 数组集合
	private ArrayList<LinearLayout> mViewlist = new ArrayList<LinearLayout>();
	// ViewPager
	private ViewPager mViewPager;
	private ImageView mBack;
	// 屏幕宽度
	private int width;
	private Animation mAnimation;
	private TextView mTitle;
	private boolean isRepair = true;
	private String order_id;

	/**
	 * Request code that routes results to the record list; any other request code goes to the
	 * apply view.
	 */
	public static final int REQUEST_EVALUATE = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_aftersale);

		initView();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mLine = (LinearLayout) findViewById(R.id.aftersale_line);
		mViewPager = (ViewPager) findViewById(R.id.aftersale_viewpager);
		mRecordText = (TextView) findViewById(R.id.aftersale_record);
		mApplyforText = (TextView) findViewById(R.id.aftersale_applyfor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The indicator line is sized to half the screen width. For example, on a 1080-pixel
		// screen the line is 540 pixels wide, and page 1 moves it 540 pixels to the right.
		width = dm.widthPixels;
		// 获取属性集
		ViewGroup.LayoutParams layoutParams = mLine.getLayoutParams();
		layoutParams.width = (width) / 2;
		mLine.setLayoutParams(layoutParams);

		mBack.setOnClickListener(this);
		mRecordText.setOnClickListener(this);
		mApplyforText.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);

		// If the extra is missing this defaults to true, so the screen opens in repair mode.
		isRepair = getIntent().getBooleanExtra(ISREPAIR, true);
		// getStringExtra returns null when the extra is absent, and that null is passed on to both
		// views.
		order_id = getIntent().getStringExtra(ORDERID);
		if (isRepair) {
			mTitle.setText("售后维修");
			mRecordText.setText("维修记录");
			mApplyforText.setText("申请维修");
		} else {
			mTitle.setText("投诉建议");
			mApplyforText.setText("我要投诉");
			mRecordText.setText("投诉记录");
		}

		initViewPager();

	}

	private void initViewPager() {

		mApplyforRepairView = (ApplyforRepairView) getLayoutInflater().inflate(
				R.layout.applyfor_repair_view, null);
		mRecordListView = (RecordListView) getLayoutInflater().inflate(
				R.layout.record_list_view, null);

		// 将上面的两个view添加到ArrayList集合中
		mViewlist.add(mApplyforRepairView);
		// The order of this list fixes the page indices: 0 is the apply view and 1 is the record
		// view. onClick and onPageSelected rely on this order.
		mViewlist.add(mRecordListView);

		// 给ViewPager设置适配器
		mViewPager.setAdapter(new MyPagerAdapter(this, mViewlist));
		mViewPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		// The first page is bound directly here. The record view is bound only when page 1 is
		// selected.
		mApplyforRepairView.bindData(this, isRepair,order_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.aftersale_applyfor:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.aftersale_record:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each animation runs from start, the line's last end offset, to the target offset.
		// fillAfter keeps the line drawn at its end position, so start must be updated after each
		// animation. For example, with a width of 1080, selecting page 1 animates from 0 to 540,
		// and returning to page 0 animates from 540 to 0.
		if (position == 0) {
			mApplyforText.setTextColor(getResources().getColor(
					R.color.red_color));
			mRecordText.setTextColor(getResources().getColor(
					R.color.black_color));
			// 设置位移
			mAnimation = new TranslateAnimation(start, 0, 0, 0);
			mAnimation.setDuration(300);
			mAnimation.setFillEnabled(true); //使动画的最后一帧是保留在View上面
			mAnimation.setFillAfter(true); //为true的话，动画执行完毕后，View会保留在执行后的状态，这个状态指的是动画执行完毕后的最后帧画面
			mLine.startAnimation(mAnimation);
			// The apply view is rebound every time page 0 is selected, not only on the first
			// visit.
			mApplyforRepairView.bindData(this, isRepair,order_id);
			start = 0;

		} else if (position == 1) {
			mApplyforText.setTextColor(getResources().getColor(
					R.color.black_color));
			mRecordText.setTextColor(getResources().getColor(
					R.color.red_color));

			// 设置位移
			mAnimation = new TranslateAnimation(start, (width) / 2, 0, 0);
			mAnimation.setDuration(300);
			mAnimation.setFillEnabled(true); //使动画的最后一帧是保留在View上面
			mAnimation.setFillAfter(true); //为true的话，动画执行完毕后，View会保留在执行后的状态，这个状态指的是动画执行完毕后的最后帧画面
			mLine.startAnimation(mAnimation);
			start = (width) / 2;
			mRecordListView.bindData(this, isRepair,order_id);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are split between the two views only by request code, whichever page is showing.
		if (requestCode == REQUEST_EVALUATE) {
			mRecordListView.onActivityResult(requestCode, resultCode, data);
		} else {
			mApplyforRepairView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The boolean extra "EVALUATE" decides which view receives the new intent; it defaults to
		// the apply view when absent.
		boolean from = intent.getBooleanExtra("EVALUATE", false);
		if (from) {
			mRecordListView.onNewIntent(intent);
		} else {
			mApplyforRepairView.onNewIntent(intent);
		}
	}

}
