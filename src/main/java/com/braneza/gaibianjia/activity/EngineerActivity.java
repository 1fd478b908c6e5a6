/*
 * Shows one engineer's profile from the intent: header avatar, name, career label, star rank and
 * an optional call button, plus a ViewPager with one or two pages. onCreate reads the engineer,
 * then initView finds the views, fills them through initData, builds the pager through
 * initViewpager and sizes the header and tab indicator from the screen width. Tab title taps and
 * page swipes both end in onPageSelected. It recolors the titles, slides the indicator line from
 * the shared start offset and binds the selected page's view. The supervisor list page exists only
 * when the engineer's career is SUPERVISOR.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.MyPagerAdapter;
import com.braneza.gaibianjia.protocol.CITY;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.ENUM_ENGINEER_TYPE;
import com.braneza.gaibianjia.view.EngineerIntroView;
import com.braneza.gaibianjia.view.SupervisorListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key under which callers put a serializable ENGINEER. onCreate reads it with no
     * null check, so the extra is required.
     */
    public static final String Engineer = "Engineer";

    private ViewPager mViewPager;
    private ImageView mBack;
    private TextView mCityText;
    private FrameLayout mHeaderLayout;
    /**
     * Pages handed to MyPagerAdapter. Index 0 is always the intro view and index 1 is the
     * supervisor list when present; onPageSelected casts by these indexes.
     */
    private ArrayList<LinearLayout> mViewList = new ArrayList<LinearLayout>();
    private FrameLayout mSupervisorTitleLayout;
    private LinearLayout mSupervisorLine;
    private LinearLayout mPhone;
    private TextView mName;
    private TextView mCareer;
    private ImageView mStarOne;
    private ImageView mStarTwo;
    private ImageView mStarThree;
    private ImageView mStarFour;
    private ImageView mStarFive;
    private TextView mIntroText;
    private TextView mProjectText;
    private ImageView mHeadImg;


    private SharedPreferences shared;

    private ENGINEER mEngineer;


    /**
     * Screen width in pixels, set in initView. Half of it is used as the header height, as the
     * indicator line width and as the indicator's x offset for page 1.
     */
    private int width;
    /**
     * Current x offset of the indicator line: 0 under the first title, width / 2 under the second.
     * Each animation starts from it and then overwrites it, so the next slide begins where the
     * last one ended.
     */
    private int start;
    private TranslateAnimation mAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer);

        mEngineer = (ENGINEER) getIntent().getSerializableExtra(Engineer);

        initView();
    }

    private void initView(){
        mBack = (ImageView) this.findViewById(R.id.engineer_header_back);
        mCityText = (TextView) this.findViewById(R.id.engineer_header_city);
        mHeaderLayout = (FrameLayout) this.findViewById(R.id.engineer_framelayout);
        mSupervisorTitleLayout = (FrameLayout) this.findViewById(R.id.engineer_supervisor_title_layout);
        mViewPager = (ViewPager) this.findViewById(R.id.engineer_supervisor_viewpager);
        mSupervisorLine = (LinearLayout) this.findViewById(R.id.engineer_supervisor_line);
        mPhone = (LinearLayout) this.findViewById(R.id.engineer_phone);
        mName = (TextView) this.findViewById(R.id.engineer_name);
        mCareer = (TextView) this.findViewById(R.id.engineer_career);
        mStarOne = (ImageView) this.findViewById(R.id.engineer_start_one);
        mStarTwo = (ImageView) this.findViewById(R.id.engineer_start_two);
        mStarThree = (ImageView) this.findViewById(R.id.engineer_start_three);
        mStarFour = (ImageView) this.findViewById(R.id.engineer_start_four);
        mStarFive = (ImageView) this.findViewById(R.id.engineer_start_five);
        mIntroText = (TextView) this.findViewById(R.id.engineer_supervisor_intro_title);
        mProjectText = (TextView) this.findViewById(R.id.engineer_supervisor_engineer_title);
        mHeadImg = (ImageView) this.findViewById(R.id.engineer_head_img);

        // initData runs before initViewpager, and both dereference mEngineer, so a missing extra
        // fails here.
        initData();
        initViewpager();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = mHeaderLayout.getLayoutParams();
        layoutParams.height = width / 2;
        mHeaderLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = mSupervisorLine.getLayoutParams();
        params.width = width / 2;
        mSupervisorLine.setLayoutParams(params);


        // The chosen city is kept as a JSON string under "choose_city" in the "user_info"
        // preferences. When it is absent, empty, unparsable or has no name, the city label keeps
        // whatever the layout sets.
        shared = this.getSharedPreferences("user_info", MODE_PRIVATE);
        String citystr = shared.getString("choose_city", "");
        CITY city = new CITY();

        if(!TextUtils.isEmpty(citystr)){
            try {
                city.fromJson(new JSONObject(citystr));
                if (city.name != null && city.name.length() > 0) {
                    mCityText.setText(city.name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Tab title taps go to onClick, which only changes the pager page; the color and indicator
        // updates then come from onPageSelected.
        mBack.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mProjectText.setOnClickListener(this);
        mIntroText.setOnClickListener(this);
    }

    private void initData(){
        // Reads the avatar URL through mEngineer.user.avatar, so both user and avatar must be
        // non-null.
        ImageLoader.getInstance().displayImage(mEngineer.user.avatar.large, mHeadImg, ZalteZaApp.options_head);
        mName.setText(mEngineer.name);
        // Maps the career code to a display label. A code that matches none of the five types
        // leaves the label as laid out.
        if (mEngineer.career == ENUM_ENGINEER_TYPE.DESIGNER.value()) {
            mCareer.setText("设计师");
        } else if (mEngineer.career == ENUM_ENGINEER_TYPE.COUNSELOR.value()) {
            mCareer.setText("家装顾问");
        } else if (mEngineer.career == ENUM_ENGINEER_TYPE.LEADER.value()) {
            mCareer.setText("工长");
        } else if (mEngineer.career == ENUM_ENGINEER_TYPE.SUPERVISOR.value()) {
            mCareer.setText("监理");
        } else if (mEngineer.career == ENUM_ENGINEER_TYPE.AFTER_SALES.value()) {
            mCareer.setText("售后");
        }
        // rank arrives as a string. If it does not parse as an integer, the exception is swallowed
        // and the stars keep their layout visibility.
        try {
            int rank = Integer.parseInt(mEngineer.rank);
            showRank(rank);
        } catch (Exception e) {
        }
        // The call button shows only when a phone number exists, so the phone case in onClick can
        // only be reached with a number.
        if (!TextUtils.isEmpty(mEngineer.phone)) {
            mPhone.setVisibility(View.VISIBLE);
        } else {
            mPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first rank stars and hides the rest; for example, rank 3 shows stars one to three
     * and hides four and five. Values outside 0 to 5 change nothing.
     */
    private void showRank(int rank){
        if (rank == 0) {
            mStarOne.setVisibility(View.GONE);
            mStarTwo.setVisibility(View.GONE);
            mStarThree.setVisibility(View.GONE);
            mStarFour.setVisibility(View.GONE);
            mStarFive.setVisibility(View.GONE);
        } else if (rank == 1) {
            mStarOne.setVisibility(View.VISIBLE);
            mStarTwo.setVisibility(View.GONE);
            mStarThree.setVisibility(View.GONE);
            mStarFour.setVisibility(View.GONE);
            mStarFive.setVisibility(View.GONE);
        } else if (rank == 2) {
            mStarOne.setVisibility(View.VISIBLE);
            mStarTwo.setVisibility(View.VISIBLE);
            mStarThree.setVisibility(View.GONE);
            mStarFour.setVisibility(View.GONE);
            mStarFive.setVisibility(View.GONE);
        } else if (rank == 3) {
            mStarOne.setVisibility(View.VISIBLE);
            mStarTwo.setVisibility(View.VISIBLE);
            mStarThree.setVisibility(View.VISIBLE);
            mStarFour.setVisibility(View.GONE);
            mStarFive.setVisibility(View.GONE);
        } else if (rank == 4) {
            mStarOne.setVisibility(View.VISIBLE);
            mStarTwo.setVisibility(View.VISIBLE);
            mStarThree.setVisibility(View.VISIBLE);
            mStarFour.setVisibility(View.VISIBLE);
            mStarFive.setVisibility(View.GONE);
        } else if (rank == 5) {
            mStarOne.setVisibility(View.VISIBLE);
            mStarTwo.setVisibility(View.VISIBLE);
            mStarThree.setVisibility(View.VISIBLE);
            mStarFour.setVisibility(View.VISIBLE);
            mStarFive.setVisibility(View.VISIBLE);
        }
    }

    private void initViewpager(){
        mViewPager.setOnPageChangeListener(this);

        EngineerIntroView intro = (EngineerIntroView) getLayoutInflater().inflate(R.layout.activity_engineer_intro_view,null);
        mViewList.add(intro);
        // Only supervisors get the second page. With one page the title bar holding both tab
        // titles is hidden, so the title tap that selects index 1 cannot happen.
        if(mEngineer.career == ENUM_ENGINEER_TYPE.SUPERVISOR.value()){
            SupervisorListView supervisor = (SupervisorListView) getLayoutInflater().inflate(R.layout.activity_engineer_listview,null);
            mViewList.add(supervisor);
        }
        if(mViewList.size() == 1){
            mSupervisorTitleLayout.setVisibility(View.GONE);
        }else {
            mSupervisorTitleLayout.setVisibility(View.VISIBLE);
        }
        mViewPager.setAdapter(new MyPagerAdapter(this, mViewList));
        // The intro is bound right after the adapter is set, so the first page shows data without
        // waiting for a page change. The supervisor list is bound only when page 1 is selected.
        intro.bindData(mEngineer,this);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.engineer_supervisor_intro_title:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.engineer_supervisor_engineer_title:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.engineer_phone:
                // Confirms before dialing. The positive button dismisses and starts ACTION_CALL
                // with a tel: URI, which places the call directly and needs the CALL_PHONE
                // permission; the negative button only dismisses.
                final MyDialog mDialog = new MyDialog(EngineerActivity.this, "拨打电话：\n" + mEngineer.phone);
                mDialog.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mEngineer.phone));
                        startActivity(intent);
                    }
                });
                mDialog.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
            case R.id.engineer_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected title turns red and the other black. Position 0 rebinds the intro view each
        // time it is selected.
        if(position == 0){
            mIntroText.setTextColor(getResources().getColor(R.color.red_color));
            mProjectText.setTextColor(getResources().getColor(R.color.black_color));
            // slide the indicator line back under the first title
            mAnimation = new TranslateAnimation(start, 0, 0, 0);
            mAnimation.setDuration(300);
            mAnimation.setFillEnabled(true);
            // setFillAfter keeps the line drawn at the animation's end point after the 300 ms. The
            // view's layout position never changes, which is why start must track the drawn
            // offset.
            mAnimation.setFillAfter(true);
            mSupervisorLine.startAnimation(mAnimation);
            start = 0;
            EngineerIntroView intro = (EngineerIntroView) mViewList.get(position);
            intro.bindData(mEngineer,this);
        }else if(position == 1){
            mIntroText.setTextColor(getResources().getColor(R.color.black_color));
            mProjectText.setTextColor(getResources().getColor(R.color.red_color));
            // Example with width 1080: moving from page 0 to page 1 animates x from 0 to 540 and
            // sets start to 540. Returning animates from 540 back to 0.
            mAnimation = new TranslateAnimation(start, width / 2, 0, 0);
            mAnimation.setDuration(300);
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);
            mSupervisorLine.startAnimation(mAnimation);
            start = width / 2;
            // The cast relies on index 1 being the SupervisorListView, which is added only for
            // supervisors. It is rebound on each selection of this page.
            SupervisorListView sListview = (SupervisorListView) mViewList.get(position);
            sListview.bindData(this, mEngineer);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
