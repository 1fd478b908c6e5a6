/*
 * Runs a single Alipay payment without its own layout, using the ALIPAY_PAYMENT read from the
 * "aipay_ment" extra. onCreate calls pay(), which builds a quoted key=value order string and
 * RSA-signs it with the payment's private key. It then URL-encodes the signature, appends it with
 * the sign type, and calls PayTask.pay on a background thread. The result string comes back to the
 * main thread through MyHandler. payResult then sets a result carrying "pay_result" and finishes,
 * except for the pending status, which only shows a toast.
 */
package com.braneza.gaibianjia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.external.alipay.PayResult;
import com.external.alipay.SignUtils;
import com.braneza.gaibianjia.protocol.ALIPAY_PAYMENT;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class AlixPayAcivity extends Activity {

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private ALIPAY_PAYMENT alipayPayment;

	/**
	 * The handler is static and holds the activity weakly, so queued messages do not keep the
	 * activity alive. If the activity has been collected, the message is dropped. Only
	 * SDK_PAY_FLAG messages are acted on.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<AlixPayAcivity> demoActivityWeakReference;

		private MyHandler(AlixPayAcivity activity) {
			demoActivityWeakReference = new WeakReference<AlixPayAcivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AlixPayAcivity activity = demoActivityWeakReference.get();
			if (activity != null) {
				switch (msg.what) {
				case SDK_PAY_FLAG:
					activity.payResult(msg);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Created while the activity is being constructed, so the handler uses that thread's looper
	 * and delivers payResult on the main thread.
	 */
	private MyHandler mHandler = new MyHandler(this);

	/**
	 * handle the alipay sdk pay result. 处理SDK支付结果
	 * 
	 */
	private void payResult(Message msg) {
		PayResult payResult = new PayResult((String) msg.obj);

		// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
		String resultInfo = payResult.getResult();

		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
		if (TextUtils.equals(resultStatus, "9000")) {
			Intent data = new Intent();

			data.putExtra("pay_result", "success");
			// Both success and failure return -1, which is Activity.RESULT_OK. The caller must
			// read the "pay_result" extra to tell them apart.
			setResult(-1, data);
			finish();

		} else if (TextUtils.equals(resultStatus, "8000")) {
			// In this branch no result is set and the activity stays open.
			Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT)
					.show();

		} else {
			Intent data = new Intent();
			data.putExtra("pay_result", "fail");
			setResult(-1, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		alipayPayment = (ALIPAY_PAYMENT) getIntent().getSerializableExtra(
				"aipay_ment");
		pay();
	}

	private void pay() {
		// If the partner, private key or seller is empty, no payment is attempted; the warning
		// dialog's button only finishes the activity.
		if (TextUtils.isEmpty(alipayPayment.partner)
				|| TextUtils.isEmpty(alipayPayment.private_key)
				|| TextUtils.isEmpty(alipayPayment.seller)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}
							}).show();
			return;
		}
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo);
		// Java always supports UTF-8, so this catch is not expected to run. If it did, the
		// unencoded signature would be sent.
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay is called off the main thread, and its result is posted back through
		// mHandler so that setResult and finish run on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(AlixPayAcivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 * @param v
	 */
	public void check(View v) {
		// Posts the account check result as a Boolean under SDK_CHECK_FLAG, which MyHandler does
		// not act on.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(AlixPayAcivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo() {

		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + alipayPayment.partner + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + alipayPayment.seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + alipayPayment.sn
				+ "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + alipayPayment.product_name
				+ "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + alipayPayment.product_desc
				+ "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + alipayPayment.amount
				+ "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + alipayPayment.notify_url
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		
		//超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and the pairs are joined with "&", for example
		// partner="P"&seller_id="S"&... This exact string is both signed and sent, so any change
		// here changes the signature input.
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the private key carried in the payment object from the intent, not with a key
		// stored in the app.
		return SignUtils.sign(content, alipayPayment.private_key);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the sign pair in pay(), so the sign type itself is not part of the signed
		// text.
		return "sign_type=\"RSA\"";
	}

}
