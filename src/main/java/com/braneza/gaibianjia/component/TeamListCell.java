/*
 * Shows one engineer in a team list. After inflation, init caches the avatar, name, career, five
 * star images and the clickable container, and bindData fills them from an ENGINEER. The career
 * code becomes a Chinese job title, and the string rank is parsed and drawn by showRank as red and
 * gray stars. Tapping the container opens EngineerActivity with the engineer passed as an intent
 * extra.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.EngineerActivity;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.ENUM_ENGINEER_TYPE;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeamListCell extends LinearLayout {
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Kept from whichever constructor ran, so the click listener can build its Intent and start
	 * the activity.
	 */
	private Context mContext;
	private ImageView mHeadImg;
	private TextView mName;
	private TextView mCareer;
	private ImageView mStarOne;
	private ImageView mStarTwo;
	private ImageView mStarThree;
	private ImageView mStarFour;
	private ImageView mStarFive;
	private LinearLayout mView;

	public TeamListCell(Context context) {
		super(context);
		this.mContext = context;
	}

	public TeamListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public TeamListCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TeamListCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation completes, so a TeamListCell created in code
		// without a layout keeps null fields, and bindData would fail on them.
		init();
	}

	private void init() {
		this.mHeadImg = (ImageView) findViewById(R.id.teamlist_cell_head);
		this.mName = (TextView) findViewById(R.id.teamlist_cell_name);
		this.mCareer = (TextView) findViewById(R.id.teamlist_cell_career);
		this.mStarOne = (ImageView) findViewById(R.id.teamlist_cell_start_one);
		this.mStarTwo = (ImageView) findViewById(R.id.teamlist_cell_start_two);
		this.mStarThree = (ImageView) findViewById(R.id.teamlist_cell_start_three);
		this.mStarFour = (ImageView) findViewById(R.id.teamlist_cell_start_four);
		this.mStarFive = (ImageView) findViewById(R.id.teamlist_cell_start_five);
		this.mView = (LinearLayout) findViewById(R.id.teamlist_cell_view);

	}

	public void bindData(final ENGINEER engineer) {

		// Career codes are matched in order against ENUM_ENGINEER_TYPE. An unmatched code leaves
		// mCareer with its earlier text, while the name below is always overwritten.
		if(engineer.career == ENUM_ENGINEER_TYPE.DESIGNER.value()){
			mCareer.setText("设计师");
		}else if(engineer.career == ENUM_ENGINEER_TYPE.COUNSELOR.value()){
			mCareer.setText("家装顾问");
		}else if(engineer.career == ENUM_ENGINEER_TYPE.LEADER.value()){
			mCareer.setText("工长");
		}else if(engineer.career == ENUM_ENGINEER_TYPE.SUPERVISOR.value()){
			mCareer.setText("监理");
		}else if(engineer.career == ENUM_ENGINEER_TYPE.AFTER_SALES.value()){
			mCareer.setText("售后");
		}
		this.mName.setText(engineer.name);
		// Only avatar is null-checked, so engineer.user itself must be non-null. A null avatar
		// leaves the previous head image in place.
		if (engineer.user.avatar != null) {
			imageLoader.displayImage(engineer.user.avatar.large, mHeadImg,
					ZalteZaApp.options_head);
		}
		// rank arrives as a String. Non-numeric or null input makes parseInt throw, the exception
		// is caught, and all stars are shown gray.
		try {
			// A rank string such as "3" parses to 3, and showRank then lights the first three
			// stars red.
			int rank = Integer.parseInt(engineer.rank);
			showRank(rank);
		} catch (Exception e) {
			showRank(0);
		}
		
		// Each bind installs a new listener that captures this call's engineer, so a click always
		// opens EngineerActivity for the most recently bound entry.
		this.mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EngineerActivity.class);
				intent.putExtra("Engineer", engineer);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * Lights the first rank stars red and leaves the rest gray; for example, rank 2 gives red,
	 * red, gray, gray, gray. Every matching branch sets all five stars, so nothing from an earlier
	 * bind survives. Values outside 0 through 5, such as 6 or -1, match no branch and leave all
	 * five stars as they were.
	 */
	private void showRank(int rank) {
		if(rank == 0){
			mStarOne.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarTwo.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarThree.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFour.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFive.setImageResource(R.drawable.f2_service_team_star_gray);
		}else if(rank == 1){
			mStarOne.setImageResource(R.drawable.f2_service_team_star_red);
			mStarTwo.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarThree.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFour.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFive.setImageResource(R.drawable.f2_service_team_star_gray);
		}else if(rank == 2){
			mStarOne.setImageResource(R.drawable.f2_service_team_star_red);
			mStarTwo.setImageResource(R.drawable.f2_service_team_star_red);
			mStarThree.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFour.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFive.setImageResource(R.drawable.f2_service_team_star_gray);
		}else if(rank == 3){
			mStarOne.setImageResource(R.drawable.f2_service_team_star_red);
			mStarTwo.setImageResource(R.drawable.f2_service_team_star_red);
			mStarThree.setImageResource(R.drawable.f2_service_team_star_red);
			mStarFour.setImageResource(R.drawable.f2_service_team_star_gray);
			mStarFive.setImageResource(R.drawable.f2_service_team_star_gray);
		}else if(rank == 4){
			mStarOne.setImageResource(R.drawable.f2_service_team_star_red);
			mStarTwo.setImageResource(R.drawable.f2_service_team_star_red);
			mStarThree.setImageResource(R.drawable.f2_service_team_star_red);
			mStarFour.setImageResource(R.drawable.f2_service_team_star_red);
			mStarFive.setImageResource(R.drawable.f2_service_team_star_gray);
		}else if(rank == 5){
			mStarOne.setImageResource(R.drawable.f2_service_team_star_red);
			mStarTwo.setImageResource(R.drawable.f2_service_team_star_red);
			mStarThree.setImageResource(R.drawable.f2_service_team_star_red);
			mStarFour.setImageResource(R.drawable.f2_service_team_star_red);
			mStarFive.setImageResource(R.drawable.f2_service_team_star_red);
		}
	}

}
