/*
 * Withdrawal form: it shows the balance passed in the BALANCE_AMOUNT extra and collects the
 * cardholder name, card number, bank and amount. After checks that each field is non-empty, it
 * opens WithDrawDialogActivity for confirmation, with these values as extras. If that dialog
 * returns RESULT_OK, this screen closes. OnHttpResponse reacts to a BalanceWithdrawApi reply with
 * a toast and finish; the model is built with this activity.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BalanceWithdrawApi;
import com.braneza.gaibianjia.user.model.WithDrawModel;

public class WithDrawActivity extends BaseActivity implements View.OnClickListener,
		HttpApiResponse {
	/**
	 * The caller puts the balance under this key as a string, and it is shown exactly as passed.
	 */
	public static final String BALANCE_AMOUNT = "BALANCE_AMOUNT";// 余额
	// 持卡人姓名
	private String mUserNameStr;
	// 银行卡号
	private String mBankIdStr;
	// 开户银行
	private String mBankNameStr;
	// 转账金额
	private String mWithDrawAmountStr;
	// 可用余额
	private String mTotalAmountStr;
	// TOP view 返回按钮
	private ImageView mBack;
	// top view 标题
	private TextView mTitle;
	// top view 右侧的文字
	private TextView mRightText;
	// 持卡人姓名
	private EditText mUserName;
	// 银行卡号
	private EditText mBankId;
	// 开户银行
	private EditText mBankName;
	// 转账金额
	private EditText mWithDrawAmount;
	// 可用余额
	private TextView mTotalAmount;
	// 提现
	private WithDrawModel mWithDrawModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_activity);
		mTotalAmountStr = getIntent().getStringExtra(BALANCE_AMOUNT);

		mUserName = (EditText) findViewById(R.id.name);
		mBankId = (EditText) findViewById(R.id.bank_id);
		mBankName = (EditText) findViewById(R.id.bank_name);
		mWithDrawAmount = (EditText) findViewById(R.id.withdraw_amount);
		mTotalAmount = (TextView) findViewById(R.id.total_amount);
		mTotalAmount.setText(mTotalAmountStr);
		// 初始化model
		mWithDrawModel = new WithDrawModel(this);

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRightText = (TextView) findViewById(R.id.user_top_view_right);
		mTitle.setText("提现");
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("确认转出");
		mRightText.setOnClickListener(this);
		// The back icon gets its own listener, so the activity's onClick only has to handle the
		// "confirm transfer" text.
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.user_top_view_right) {
			VertyContent();
		}
	}

	/**
	 * Only emptiness is checked, in the order name, card number, bank, amount; the first empty
	 * field gets a toast and focus. The amount is passed on as typed text, not parsed or compared
	 * with the balance.
	 */
	public void VertyContent() {
		mUserNameStr = mUserName.getText().toString().trim();
		mBankIdStr = mBankId.getText().toString().trim();
		mBankNameStr = mBankName.getText().toString().trim();
		mWithDrawAmountStr = mWithDrawAmount.getText().toString().trim();
		// 验证姓名
		if (mUserNameStr == null || mUserNameStr.length() == 0) {
			ToastUtil.toastShow(this, "请输入持卡人姓名");
			mUserName.requestFocus();
			return;
		}
		// 验证卡号
		if (mBankIdStr == null || mBankIdStr.length() == 0) {
			ToastUtil.toastShow(this, "请输入银行卡号");
			mBankId.requestFocus();
			return;
		}
		if (mBankNameStr == null || mBankNameStr.length() == 0) {
			ToastUtil.toastShow(this, "请输入开户行名称");
			mBankName.requestFocus();
			return;
		}
		if (mWithDrawAmountStr == null || mWithDrawAmountStr.length() == 0) {
			ToastUtil.toastShow(this, "请输入转账金额");
			mWithDrawAmount.requestFocus();
			return;
		}
		// 弹出确认框
		Intent it = new Intent(this, WithDrawDialogActivity.class);
		// WithDrawDialogActivity must read these exact keys.
		it.putExtra("WITHDRAW_BANKID", mBankIdStr);
		it.putExtra("WITHDRAW_BANKNAME", mBankNameStr);
		it.putExtra("WITHDRAW_USERNAME", mUserNameStr);
		it.putExtra("WITHDRAW_WITHDRAW_AMOUNT",
				mWithDrawAmountStr);
		// Request code 0 is used, but onActivityResult looks only at the result code.
		startActivityForResult(it, 0);
		overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// The reply is matched by the exact runtime class of the api object.
		if (api.getClass().equals(BalanceWithdrawApi.class)) {
			ToastUtil.toastShow(this, "提现成功");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the dialog being cancelled, leaves the form open with the
		// input kept.
		if (resultCode == RESULT_OK) {
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}

}
