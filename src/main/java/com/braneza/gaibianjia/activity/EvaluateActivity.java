/*
 * Lets the user write a text evaluation for either an after-sale record or a complaint, identified
 * by the id extra, and sends it through EvaluateModel. The Type extra decides which model call is
 * used. OnHttpResponse reacts to the matching API class by opening AfterSaleActivity with the
 * model's updated record, then finishes. Both the back arrow and the back key go through exit,
 * which asks for confirmation when text has been typed.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.ZalteZa.view.MyDialog;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.EvaluateModel;
import com.braneza.gaibianjia.protocol.After_salesCommentApi;
import com.braneza.gaibianjia.protocol.ComplaintCommentApi;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{

    private ImageView mBack;
    private TextView mTitle;
    private TextView mRight;

    private EditText mContent;

    private EvaluateModel mModel;

    /**
     * Id sent with the evaluation, read from the ID extra; it is null if the extra is absent.
     */
    private String commentId;
    /**
     * True sends through afterSaleEvaluate and false through commplaintEvaluate. It defaults to
     * true when the Type extra is absent.
     */
    private boolean isRepair;
    public static final String ID = "id";
    public static final String Type = "Type";
    /**
     * EVALUATE and COMPLAINT are extra keys for AfterSaleActivity. COMPLAINT carries the record
     * for both after-sale and complaint results.
     */
    public static final String EVALUATE = "EVALUATE";
    public static final String COMPLAINT = "COMPLAINT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_layout);

        mModel = new EvaluateModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRight = (TextView) findViewById(R.id.user_top_view_right);
        mContent = (EditText) findViewById(R.id.evaluate_content);

        commentId = getIntent().getStringExtra(ID);
        isRepair = getIntent().getBooleanExtra(Type, true);

        mTitle.setText("写评价");
        mRight.setText("发送");
        mRight.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_top_view_back:
                exit();
                break;
            case R.id.user_top_view_right:
                // Empty input shows a toast and sends nothing. Whitespace-only text passes this
                // check, while exit trims before measuring.
                if(TextUtils.isEmpty(mContent.getText().toString())){
                    ToastUtil.toastShow(this,"请输入评价内容");
                }else {
                    if(isRepair){
                        mModel.afterSaleEvaluate(this, mContent.getText().toString(), commentId);
                    }else{
                        mModel.commplaintEvaluate(this, mContent.getText().toString(), commentId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key event reaches the default handling. Back goes to
        // exit instead of closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return true;
    }

    private void exit(){
        // Text that is empty after trimming finishes at once. Otherwise finishing waits for the
        // dialog's positive button.
        if(mContent.getText().toString().trim().length() > 0){
            final MyDialog mDialog = new MyDialog(EvaluateActivity.this, "确定退出此次编辑？");
            mDialog.positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    finish();
                }
            });
            mDialog.negative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }else {
            finish();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so subclasses of these APIs do not match. finish runs for any
        // response, so the screen closes even when neither branch opens AfterSaleActivity.
        if(api.getClass().equals(After_salesCommentApi.class)){
            Intent intent = new Intent(this,AfterSaleActivity.class);
            intent.putExtra(COMPLAINT, mModel.after_sale);
            intent.putExtra(EVALUATE,true);
            startActivity(intent);
        }else if(api.getClass().equals(ComplaintCommentApi.class)){
            Intent intent = new Intent(this,AfterSaleActivity.class);
            intent.putExtra(COMPLAINT, mModel.complaint);
            intent.putExtra(EVALUATE,true);
            startActivity(intent);
        }
        finish();
    }
}
