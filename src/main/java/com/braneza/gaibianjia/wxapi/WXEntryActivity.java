/*
 * onCreate builds the share screen, registers the app with WeChat and hands the launching intent
 * to handleIntent, so a reply WeChat delivers by relaunching this activity reaches onResp;
 * onNewIntent does the same for a running instance. With the login extra set, a SendAuth request
 * goes out at once; otherwise each share button sends a webpage message built from the intent's
 * extras. onResp forwards a successful sign-in code over the default EventBus, toasts any error,
 * and always finishes.
 */
package com.braneza.gaibianjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.braneza.gaibianjia.R;
import com.external.eventbus.EventBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's entry: shares a plan or product link (extras share_title, share_content, share_url,
 * share_image) to a chat or the moments, or asks WeChat for a sign-in code (WEIXIN_LOGIN_TYPE);
 * a sign-in code goes to the login screen as message 15. Says so when WeChat refuses.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private IWXAPI mApi;
    private TextView mTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showroom_wx_share);
        mTips = (TextView) findViewById(R.id.share_tips);
        findViewById(R.id.share_session).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);

        mApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        mApi.registerApp(APP_ID);
        // handleIntent passes a WeChat reply carried by this intent to onReq or onResp; an
        // ordinary launch intent carries none.
        mApi.handleIntent(getIntent(), this);

        if (getIntent().getBooleanExtra("WEIXIN_LOGIN_TYPE", false)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "gaibianjia";
            // A false return means the request never reached WeChat, so no onResp will follow and
            // the activity closes here instead.
            if (!mApi.sendReq(req)) {
                refused("微信登录暂不可用");
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_cancel) {
            finish();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(getIntent().getStringExtra("share_url"));
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getIntent().getStringExtra("share_title");
        msg.description = getIntent().getStringExtra("share_content");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each share request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any tapped view other than cancel and timeline, that is share_session, sends to a single
        // chat.
        req.scene = v.getId() == R.id.share_timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!mApi.sendReq(req)) {
            refused("微信分享暂不可用");
        }
    }

    private void refused(String text) {
        mTips.setText(text);
        ToastUtil.toastShow(this, text);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the newest intent, so later share taps read its extras.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in response is forwarded; a successful share falls through both
        // branches and just closes.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            Message msg = new Message();
            // The code rides as obj of a plain Message, delivered to each subscriber whose onEvent
            // parameter accepts a Message.
            msg.what = 15;
            msg.obj = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(msg);
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.toastShow(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消" : "微信暂不可用");
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so this slide animation replaces the default exit transition on
        // every close path here.
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }
}
