/*
 * Collects free-text feedback and submits it through FeedBackModel, closing the screen when the
 * model reports a response for the feedback API. One click handler serves both the back arrow and
 * the submit button. Results arrive in OnMessageResponse only because onCreate registers the
 * activity as the model's listener.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.FeedBackModel;
import com.braneza.gaibianjia.protocol.FeedbackApi;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private TextView mTitle;
    private ImageView mBack;
    private EditText mContent;
    private Button mSubmit;

    private FeedBackModel mFeedbackModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);

        mBack = (ImageView) findViewById(R.id.top_view_back);
        mTitle = (TextView) findViewById(R.id.top_view_title);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mSubmit = (Button) findViewById(R.id.feedback_submit);

        mTitle.setText("意见反馈");

        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        mFeedbackModel = new FeedBackModel(this);
        mFeedbackModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.feedback_submit:
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // triggers the prompt instead of a request.
                String str = mContent.getText().toString().trim();
                if (str.length() == 0) {
                    ToastUtil.toastShow(this, "请输入内容");
                } else {
                    mFeedbackModel.feedback(str);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only a response for the feedback API shows the thank-you toast and closes the screen.
        // Any other URL leaves the entered text in place.
        if (url.endsWith(FeedbackApi.apiURI)) {
            ToastUtil.toastShow(this, "意见已提交，我们会尽快处理");
            finish();
        }
    }
}
