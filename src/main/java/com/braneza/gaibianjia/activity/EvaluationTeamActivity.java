/*
 * Shows an order's service team for rating, with a list footer holding a comment box and a submit
 * button. When the COMMENTLIST extra carries text, the comment is shown read-only, submit is
 * hidden and the adapter gets false; otherwise the adapter gets true and submitting is allowed.
 * Submit checks every engineer's isEvalation flag, then the text, and sends through
 * OrderCommentModel. OnHttpResponse reports success to the caller with RESULT_OK.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.EvaluationTeamAdapter;
import com.braneza.gaibianjia.model.OrderCommentModel;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.OrderCommentApi;

import java.util.ArrayList;

public class EvaluationTeamActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{

    public static final String EngineerList = "EngineerList";
    public static final String COMMENTLIST = "COMMENTLIST";
    public static final String ORDER_ID = "ORDER_ID";

    private ImageView mBack;
    private TextView mTitle;
    private TextView mSubmit;
    private EditText mEditText;
    private ListView mListView;

    private View mFooterView;

    private ArrayList<ENGINEER> engineerList;
    private String mComment;
    private String mOrderId;
    private EvaluationTeamAdapter adapter;

    private OrderCommentModel mCommentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_team_layout);

        mCommentModel = new OrderCommentModel(this);
        // Engineers from the EngineerList extra, cast as a raw ArrayList. isAllEvaluation iterates
        // it, so the extra must be present.
        engineerList = (ArrayList) this.getIntent().getSerializableExtra(EngineerList);
        mComment = this.getIntent().getStringExtra(COMMENTLIST);
        mOrderId = this.getIntent().getStringExtra(ORDER_ID);
        mListView = (ListView) findViewById(R.id.evaluation_team_list);
        mFooterView = getLayoutInflater().inflate(R.layout.evaluation_team_cell_footer, null);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mEditText = (EditText) mFooterView.findViewById(R.id.evaluation_team_cell_content);
        mSubmit = (TextView) mFooterView.findViewById(R.id.evaluation_team_cell_submit);
        if(!TextUtils.isEmpty(mComment)){
            mEditText.setFocusable(false);
            mEditText.setEnabled(false);
            mSubmit.setVisibility(View.GONE);
            adapter = new EvaluationTeamAdapter(EvaluationTeamActivity.this,engineerList,false,mOrderId);
            mEditText.setText(mComment);
        }else{
            mEditText.setFocusable(true);
            mEditText.setEnabled(true);
            mSubmit.setVisibility(View.VISIBLE);
            adapter = new EvaluationTeamAdapter(EvaluationTeamActivity.this,engineerList,true,mOrderId);
        }
        // The footer is added before setAdapter, the order older ListView versions require.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(adapter);
        mTitle.setText("评价");
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.evaluation_team_cell_submit:
                if(!isAllEvaluation()){
                    ToastUtil.toastShow(this,"给服务团队评个星吧");
                }else if(TextUtils.isEmpty(mEditText.getText().toString())){
                    ToastUtil.toastShow(this,"请您输入评价");
                }else {
                    // mOrderId must be a decimal integer string; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    mCommentModel.comment(this,Integer.valueOf(mOrderId),mEditText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false at the first engineer not marked isEvalation. An empty list returns true, so a
     * team with no engineers passes the star check.
     */
    private boolean isAllEvaluation(){
        boolean result = true;
        for(int i=0; i<engineerList.size(); i++){
            ENGINEER engineer = engineerList.get(i);
            if(!engineer.isEvalation)
                return false;
        }
        return result;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if(api.getClass().equals(OrderCommentApi.class)){
            ToastUtil.toastShow(this,"评价成功");
            // RESULT_OK tells the starting activity that the order was commented. Only the
            // OrderCommentApi response sets it.
            setResult(RESULT_OK);
            finish();
        }
    }
}
