/*
 * Shows one engineer of an order with a name, an avatar, a career label and five star images. In
 * evaluatable mode the user rates the engineer by tapping a star. bindData first looks up the
 * child views and sets or clears the star listeners, then stores the order id and engineer that a
 * later tap needs. A tap on the nth star lights stars one to n, flags the engineer as evaluated
 * and sends the rank through OrderCommentModel with this cell as the response handler. In
 * read-only mode the engineer's stored rank is drawn instead.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.OrderCommentModel;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.ENUM_ENGINEER_TYPE;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EvaluationTeamCell extends LinearLayout implements View.OnClickListener, HttpApiResponse {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private ImageView mHeadImg;
    private TextView mName;
    private TextView mCareer;
    private LinearLayout mView;
    private ImageView mStarOne;
    private ImageView mStarTwo;
    private ImageView mStarThree;
    private ImageView mStarFour;
    private ImageView mStarFive;
    /**
     * Level picked by the last tap, from 1 to 5; selectStar also passes it to the comment model
     * right away.
     */
    private int mStarLevel;
    /**
     * Set in bindData before any star listener exists, since listeners are attached only there, so
     * selectStar can always read the engineer and the order id.
     */
    private ENGINEER engineer;
    private String order_id;
    /**
     * One model per cell, created in every constructor; this cell is handed to it as the
     * HttpApiResponse for each rank request.
     */
    private OrderCommentModel mCommentModel;

    public EvaluationTeamCell(Context context) {
        super(context);
        this.mContext = context;
        mCommentModel = new OrderCommentModel(mContext);
    }

    public EvaluationTeamCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mCommentModel = new OrderCommentModel(mContext);
    }

    public EvaluationTeamCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mCommentModel = new OrderCommentModel(mContext);
    }

    @TargetApi(21)
    public EvaluationTeamCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        mCommentModel = new OrderCommentModel(mContext);

    }

    /**
     * View lookup is deferred to init, which bindData calls, rather than done here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs on every bind so that a recycled cell switches mode: evaluatable rows route star taps
     * to onClick, and other rows get null listeners so taps do nothing.
     */
    private void init(boolean isEvaluatable) {
        mHeadImg = (ImageView) findViewById(R.id.evaluation_team_cell_img);
        mName = (TextView) findViewById(R.id.evaluation_team_cell_name);
        mCareer = (TextView) findViewById(R.id.evaluation_team_cell_career);
        mView = (LinearLayout) findViewById(R.id.evaluation_team_cell_view);
        mStarOne = (ImageView) findViewById(R.id.evaluation_team_cell_star_one);
        mStarTwo = (ImageView) findViewById(R.id.evaluation_team_cell_star_two);
        mStarThree = (ImageView) findViewById(R.id.evaluation_team_cell_star_three);
        mStarFour = (ImageView) findViewById(R.id.evaluation_team_cell_star_four);
        mStarFive = (ImageView) findViewById(R.id.evaluation_team_cell_star_five);

        if (isEvaluatable) {
            mStarFive.setOnClickListener(this);
            mStarFour.setOnClickListener(this);
            mStarThree.setOnClickListener(this);
            mStarTwo.setOnClickListener(this);
            mStarOne.setOnClickListener(this);
        } else {
            mStarFive.setOnClickListener(null);
            mStarFour.setOnClickListener(null);
            mStarThree.setOnClickListener(null);
            mStarTwo.setOnClickListener(null);
            mStarOne.setOnClickListener(null);
        }
    }

    /**
     * id is the order the rating is filed under and is kept for selectStar.
     */
    public void bindData(ENGINEER data, boolean isEvaluatable, String id) {
        init(isEvaluatable);
        order_id = id;
        engineer = data;
        // Maps the career code to a fixed label; a code that matches none of the five enum values
        // leaves the label as it was, which on a recycled cell is the previous engineer's.
        if (data.career == ENUM_ENGINEER_TYPE.DESIGNER.value()) {
            mCareer.setText("设计师");
        } else if (data.career == ENUM_ENGINEER_TYPE.COUNSELOR.value()) {
            mCareer.setText("家装顾问");
        } else if (data.career == ENUM_ENGINEER_TYPE.LEADER.value()) {
            mCareer.setText("工长");
        } else if (data.career == ENUM_ENGINEER_TYPE.SUPERVISOR.value()) {
            mCareer.setText("监理");
        } else if(data.career==ENUM_ENGINEER_TYPE.AFTER_SALES.value()) {
            mCareer.setText("售后");
        }
        // Name and avatar are set only when present, so missing values keep whatever the view
        // showed before.
        if (data.name != null) {
            mName.setText(data.name);
        }
        if (data.user != null && data.user.avatar != null) {
            imageLoader.displayImage(data.user.avatar.large, mHeadImg, ZalteZaApp.options_head);
        }
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Evaluatable rows skip showRank, so their stars keep their current images until a tap
        // redraws them.
        if (!isEvaluatable) {
            showRank(Integer.valueOf(data.rank));
        }
    }

    /**
     * Lights the first rank stars and greys the rest; for example, rank 3 gives three filled and
     * two grey stars. Values outside 0 to 5 match no branch and leave the stars untouched.
     */
    private void showRank(int rank) {
        if (rank == 0) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarThree.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFour.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFive.setImageResource(R.drawable.f2_evaluation_star_gray);
        } else if (rank == 1) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star);
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarThree.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFour.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFive.setImageResource(R.drawable.f2_evaluation_star_gray);
        } else if (rank == 2) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star);
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star);
            mStarThree.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFour.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFive.setImageResource(R.drawable.f2_evaluation_star_gray);
        } else if (rank == 3) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star);
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star);
            mStarThree.setImageResource(R.drawable.f2_evaluation_star);
            mStarFour.setImageResource(R.drawable.f2_evaluation_star_gray);
            mStarFive.setImageResource(R.drawable.f2_evaluation_star_gray);
        } else if (rank == 4) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star);
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star);
            mStarThree.setImageResource(R.drawable.f2_evaluation_star);
            mStarFour.setImageResource(R.drawable.f2_evaluation_star);
            mStarFive.setImageResource(R.drawable.f2_evaluation_star_gray);
        } else if (rank == 5) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star);
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star);
            mStarThree.setImageResource(R.drawable.f2_evaluation_star);
            mStarFour.setImageResource(R.drawable.f2_evaluation_star);
            mStarFive.setImageResource(R.drawable.f2_evaluation_star);
        }
    }

    /**
     * Greys all five stars, then fills each star whose index is below level, so level 4 lights
     * stars one through four. It also sets engineer.isEvalation and calls the comment model with
     * the order id, the level and engineer.user.id, so engineer.user must be non-null here.
     */
    private void selectStar(int level) {
        engineer.isEvalation = true;
        mStarLevel = level;
        mStarOne.setImageResource(R.drawable.f2_evaluation_star_gray);
        mStarTwo.setImageResource(R.drawable.f2_evaluation_star_gray);
        mStarThree.setImageResource(R.drawable.f2_evaluation_star_gray);
        mStarFour.setImageResource(R.drawable.f2_evaluation_star_gray);
        mStarFive.setImageResource(R.drawable.f2_evaluation_star_gray);
        if (level > 0) {
            mStarOne.setImageResource(R.drawable.f2_evaluation_star);
        }
        if (level > 1) {
            mStarTwo.setImageResource(R.drawable.f2_evaluation_star);
        }
        if (level > 2) {
            mStarThree.setImageResource(R.drawable.f2_evaluation_star);
        }
        if (level > 3) {
            mStarFour.setImageResource(R.drawable.f2_evaluation_star);
        }
        if (level > 4) {
            mStarFive.setImageResource(R.drawable.f2_evaluation_star);
        }

        // Passes this cell as the HttpApiResponse handler for the request.
        mCommentModel.rank(this, order_id, level, engineer.user.id);
    }

    @Override
    public void onClick(View v) {
        // Maps each star's view id to a rank from 1 to 5; any other id is ignored.
        switch (v.getId()) {
            case R.id.evaluation_team_cell_star_one:
                selectStar(1);
                break;
            case R.id.evaluation_team_cell_star_two:
                selectStar(2);
                break;
            case R.id.evaluation_team_cell_star_three:
                selectStar(3);
                break;
            case R.id.evaluation_team_cell_star_four:
                selectStar(4);
                break;
            case R.id.evaluation_team_cell_star_five:
                selectStar(5);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

    }
}
