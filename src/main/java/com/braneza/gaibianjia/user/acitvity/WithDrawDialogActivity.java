/*
 * Shows a confirmation dialog for a balance withdrawal, with the card holder, card number, bank
 * name and amount passed in as string extras on the launching intent. Cancel returns
 * RESULT_CANCELED. Confirm copies the four strings into a WithDrawModel and sends the request,
 * with this activity as the response listener. When OnHttpResponse receives the withdrawal API it
 * shows a success toast, returns RESULT_OK and closes, so the caller learns the outcome from its
 * activity result.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BalanceWithdrawApi;
import com.braneza.gaibianjia.user.model.WithDrawModel;

public class WithDrawDialogActivity extends BaseActivity implements HttpApiResponse {
    private TextView mBankId;
    private Button mCancelButton;
    private Button mConfirmButton;
    private TextView mBankName;
    private TextView mUsername;
    private TextView mWithDrawAmount;

    private String mUserNameStr;
    private String mBankIdStr;
    private String mBankNameStr;
    private String mWithDrawAmountStr;
    private WithDrawModel mWithDrawModel;

    /**
     * A caller must set these intent extra keys before starting this activity; a missing extra is
     * read back as null.
     */
    public static final String WITHDRAW_USERNAME = "WITHDRAW_USERNAME";
    public static final String WITHDRAW_BANKID = "WITHDRAW_BANKID";
    public static final String WITHDRAW_BANKNAME = "WITHDRAW_BANKNAME";
    public static final String WITHDRAW_WITHDRAW_AMOUNT = "WITHDRAW_WITHDRAW_AMOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_dialog);

        mUserNameStr = getIntent().getStringExtra(WITHDRAW_USERNAME);
        mBankIdStr = getIntent().getStringExtra(WITHDRAW_BANKID);
        mBankNameStr = getIntent().getStringExtra(WITHDRAW_BANKNAME);
        mWithDrawAmountStr = getIntent().getStringExtra(WITHDRAW_WITHDRAW_AMOUNT);

        // One model is created per activity and reused on each confirm tap.
        mWithDrawModel = new WithDrawModel(this);

        mCancelButton = (Button) findViewById(R.id.cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
                // Runs after finish() so the dialog closes with the push-up animations instead of
                // the default transition.
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        mConfirmButton = (Button) findViewById(R.id.confirm);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields must be set before withDraw, because withDraw copies them into a
                // new request at the moment it is called.
                mWithDrawModel.amount = mWithDrawAmountStr;
                mWithDrawModel.bankcard = mBankIdStr;
                mWithDrawModel.bankname = mBankNameStr;
                mWithDrawModel.cardholder = mUserNameStr;
                mWithDrawModel.withDraw(WithDrawDialogActivity.this);
            }
        });

        mUsername = (TextView) findViewById(R.id.user_name);
        mUsername.setText(mUserNameStr);

        mBankId = (TextView) findViewById(R.id.bank_id);
        mBankId.setText(mBankIdStr);

        mBankName = (TextView) findViewById(R.id.bank_name);
        mBankName.setText(mBankNameStr);

        mWithDrawAmount = (TextView) findViewById(R.id.withdraw_amount);
        // The amount is shown exactly as passed, after the yuan sign; nothing here formats or
        // checks it.
        mWithDrawAmount.setText("￥"+mWithDrawAmountStr);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Success handling runs only for the withdrawal API. The model calls this method only when
        // the server reports succeed == 1, so a failed withdrawal never reaches it and the dialog
        // stays open.
        if(api.getClass().equals(BalanceWithdrawApi.class)){
            ToastUtil.toastShow(this, "提现成功");
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }
}
