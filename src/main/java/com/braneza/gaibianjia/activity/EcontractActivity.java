/*
 * Shows one contract passed under the ECONTRACT extra: its total fee, optional begin and end times
 * and signed status, or an empty view when none is passed. Tapping the contract row opens the
 * contract file. URLs ending in an image extension go to ImagesDetailActivity. Any other file is
 * treated as a PDF: a copy already under AppConst.FILEPATH + "/download/pdf" is reused, otherwise
 * DownLoadPDFTask fetches it, and showPdf hands it to an external viewer. The fields mFile, file
 * and pdfUrl are shared by onClick, the task and showPdf, so the task relies on onClick having set
 * them first.
 */
package com.braneza.gaibianjia.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.AppConst;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.Util;
import com.braneza.feed.activity.ImagesDetailActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.CONTRACT;
import com.braneza.gaibianjia.protocol.ENUM_CONTRACT_STATUS;
import com.braneza.gaibianjia.protocol.PHOTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class EcontractActivity extends BaseActivity implements View.OnClickListener {
    public static final String ECONTRACT = "ECONTRACT";
    private ImageView mBack;
    private TextView mTitle;
    private TextView mTotalFee;
    private TextView mBeginTime;
    private TextView mEndTime;
    private TextView mEcontractStatus;
    private TextView mEcontractTips;
    private LinearLayout mContractLayout;

    private LinearLayout mBeginTimeLayout, mEndTimeLayout;

    private LinearLayout mView, mEmpttyView;

    private CONTRACT mContract;

    private int mMaxProgress;
    private MyProgressDialog progressDialog;

    private File mFile;
    private String pdfUrl;
    private String path;
    private File file;
    private DownLoadPDFTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_econtract);
        initView();
    }

    private void initView() {
        mContract = (CONTRACT) getIntent().getSerializableExtra(ECONTRACT);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mTotalFee = (TextView) findViewById(R.id.econtract_total_fee);
        mBeginTime = (TextView) findViewById(R.id.econtract_begin_time);
        mEndTime = (TextView) findViewById(R.id.econtract_end_time);
        mBeginTimeLayout = (LinearLayout) findViewById(R.id.econtract_begin_time_layout);
        mEndTimeLayout = (LinearLayout) findViewById(R.id.econtract_end_time_layout);
        mEcontractStatus = (TextView) findViewById(R.id.econtract_status);
        mEcontractTips = (TextView) findViewById(R.id.econtract_tips);
        mView = (LinearLayout) findViewById(R.id.econtract_view);
        mEmpttyView = (LinearLayout) findViewById(R.id.econtract_empty);

        mContractLayout = (LinearLayout) findViewById(R.id.econtract_contract);

        mTitle.setText("电子合同");
        if (mContract != null) {
            mView.setVisibility(View.VISIBLE);
            mEmpttyView.setVisibility(View.GONE);

            // An empty fee shows plain "0.00". Otherwise the fee is formatted by
            // Utils.formatBalance and prefixed with "￥".
            if (!TextUtils.isEmpty(mContract.total_fee))
                mTotalFee.setText("￥" + Utils.formatBalance(mContract.total_fee));
            else
                mTotalFee.setText("0.00");


            if (!TextUtils.isEmpty(mContract.begin_time)) {
                mBeginTime.setText(mContract.begin_time);
                mBeginTimeLayout.setVisibility(View.VISIBLE);
            } else {
                mBeginTimeLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mContract.end_time)) {
                mEndTime.setText(mContract.end_time);
                mEndTimeLayout.setVisibility(View.VISIBLE);
            } else {
                mEndTimeLayout.setVisibility(View.GONE);
            }

            // Statuses other than SIGNED and UNSIGNED leave the status text as the layout sets it.
            if (mContract.status == ENUM_CONTRACT_STATUS.SIGNED.value()) {
                mEcontractStatus.setText("已签字");
            } else if (mContract.status == ENUM_CONTRACT_STATUS.UNSIGNED.value()) {
                mEcontractStatus.setText("未签字");
            }

        } else {
            mView.setVisibility(View.GONE);
            mEmpttyView.setVisibility(View.VISIBLE);
        }
        mBack.setOnClickListener(this);
        mContractLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back://返回
                finish();
                break;
            case R.id.econtract_contract://合同
                if (!TextUtils.isEmpty(mContract.file)) {
                    pdfUrl = mContract.file;
                    // The extension match only covers all-lower or all-upper case, so a URL ending
                    // in "Png" takes the PDF path.
                    if (pdfUrl.endsWith("jpg") || pdfUrl.endsWith("jpeg") || pdfUrl.endsWith("png") || pdfUrl.endsWith("JPG") || pdfUrl.endsWith("JPEG") || pdfUrl.endsWith("PNG")) {
                        Intent intent = new Intent(EcontractActivity.this, ImagesDetailActivity.class);
                        // Builds a one-photo list whose large and thumb URLs are both the contract
                        // URL, passed under "images".
                        ArrayList<PHOTO> photos = new ArrayList<>();
                        PHOTO photo = new PHOTO();
                        photo.large = pdfUrl;
                        photo.thumb = pdfUrl;
                        photos.add(photo);
                        intent.putExtra("images", photos);
                        startActivity(intent);
                    }else{
                        path = AppConst.FILEPATH + "/download/pdf";
                        mFile = new File(path);
                        if(mFile.exists()){
                            String fileName = "";
                            // Local name from the last path segment: for a URL ending
                            // "/docs/a.pdf", "/a.pdf" is appended to the download directory path.
                            // If the last slash is at index 0, or there is none, the whole URL is
                            // appended instead.
                            int index = pdfUrl.lastIndexOf("/");
                            if(index < pdfUrl.length() && index > 0){
                                fileName = mFile.getAbsolutePath() + pdfUrl.substring(pdfUrl.lastIndexOf("/"), pdfUrl.length());
                            }else{
                                fileName = mFile.getAbsolutePath() + pdfUrl;
                            }
                            file = new File(fileName);
                            if(file != null && file.exists()){
                                showPdf();
                            }else{
                                downloadPdf(pdfUrl);
                            }
                        }else{
                            downloadPdf(pdfUrl);//下载
                        }
                    }
                }else{
                    ToastUtil.toastShow(EcontractActivity.this, "合同不存在");
                }
                break;
        }
    }

    private void downloadPdf(String url){
        if(Util.isNetworkAvailable(EcontractActivity.this)){
            // only one download at a time; a finished task may be replaced
            if(loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != AsyncTask.Status.FINISHED){
                ToastUtil.toastShow(EcontractActivity.this, "正在加载~");
            }else{
                // A fresh dialog each time; the task shows it before running and dismisses it when
                // done.
                progressDialog = new MyProgressDialog(EcontractActivity.this, "请稍后~");
                loadTask = new DownLoadPDFTask(url, EcontractActivity.this);
                loadTask.execute();
            }

        }else{
            ToastUtil.toastShow(EcontractActivity.this, "当前网络不可用");
        }
    }



    /**
     * Copies the URL's content into the download directory in the background. The Long result is
     * the saved file's length, or null on any failure.
     */
    public class DownLoadPDFTask extends AsyncTask<Void, Integer, Long> {
        private final String TAG = "DownLoadPDFTask";
        private URL mUrl;
        private Context mContext;
        private String mOutFilePath;

        /**
         * Needs mFile already set by onClick, and creates that directory if missing. A malformed
         * URL leaves mUrl null, so the task later returns null and the failure toast appears.
         */
        public DownLoadPDFTask(String url, Context context){

            try {
                mUrl = new URL(url);
                mContext = context;
                if(!mFile.exists()){
                    mFile.mkdirs();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            if (mUrl == null) {
                return null;
            }
            HttpURLConnection conn = null;
            InputStream inSream = null;
            FileOutputStream outStream = null;
            try {

                conn = (HttpURLConnection) mUrl.openConnection();
                // 6000 ms timeouts for connecting and for reads.
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                inSream = conn.getInputStream();
                // The file name comes from the shared pdfUrl, not the URL given to the
                // constructor, so the two must match.
                file = new File(mFile, pdfUrl.substring(pdfUrl.lastIndexOf("/"), pdfUrl.length()));
                outStream = new FileOutputStream(file);
                // Streams the response in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inSream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                // Closing and nulling the stream marks success, so the finally block keeps the
                // file.
                outStream.close();
                outStream = null;
                return file.length();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // A stream still open here means the copy failed part-way, so the partial file is
                // deleted.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    file.delete();
                }
                if (inSream != null) {
                    try {
                        inSream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            progressDialog.dismiss();
            // Opens the viewer only when the copy succeeded.
            if (aLong != null) {
                showPdf();
            } else {
                ToastUtil.toastShow(EcontractActivity.this, "请求url失败");
            }
        }
    }

    /**
     * Opens the shared file with an ACTION_VIEW intent carrying a file URI and the PDF MIME type,
     * in a new task. If no app handles it, a toast is shown instead of crashing.
     */
    private void showPdf() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(file != null){
            Uri uri = Uri.fromFile(file);
            i.setDataAndType(uri, "application/pdf");
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.toastShow(EcontractActivity.this, "未找到可打开PDF的应用");
            }
        }else{
            ToastUtil.toastShow(EcontractActivity.this, "请求url失败");
        }

    }
}
