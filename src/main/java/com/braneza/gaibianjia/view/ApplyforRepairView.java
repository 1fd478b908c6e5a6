/*
 * Builds the form for filing a repair request or a complaint against one order. The host calls
 * bindData with its Activity context, a mode flag and the order id. That finds the child views,
 * asks for an upload token and fetches the type list for the mode; the list arrives in
 * OnHttpResponse and fills the type grid. Photos come from an album picker or the camera, launched
 * on the host Activity, which must pass onActivityResult and onNewIntent on to this view. Each
 * image is scaled, uploaded with the stored token and kept as both a local path and a URL, and
 * commit sends the URLs with the chosen type and text.
 */
package com.braneza.gaibianjia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtil;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.imagepicker.activity.PhotoWallActivity;
import com.imagepicker.activity.SendImagePreviewActivity;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.RepairTypeAdapter;
import com.braneza.gaibianjia.model.AfterSaleModel;
import com.braneza.gaibianjia.model.ComplaintModel;
import com.braneza.gaibianjia.model.QiNiuModel;
import com.braneza.gaibianjia.protocol.After_salesApi;
import com.braneza.gaibianjia.protocol.After_salesTypesApi;
import com.braneza.gaibianjia.protocol.ComplaintApi;
import com.braneza.gaibianjia.protocol.ComplaintTypesApi;
import com.braneza.gaibianjia.protocol.FileUploadApi;
import com.braneza.gaibianjia.utils.QiniuUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the type header, the description field and the commit button.
 * It is also the callback for every network request it starts, so all replies come back to
 * OnHttpResponse.
 */
public class ApplyforRepairView extends LinearLayout implements View.OnClickListener ,HttpApiResponse{

    /**
     * Set only in bindData, and cast to Activity for launching pickers and for finishing, so it
     * must be an Activity and bindData must run before any other method.
     */
    private Context mContext;
    private GridLayout mPhotoGridLayout;
    private ImageView mAddImageView;
    private File mPhotographFile;

    /**
     * Preferences file "user_info"; the camera target path is written here under PHOTO_PATH, and
     * onActivityResult reads it back from here rather than from the field.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    private String mPhotographPath;

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult, so the host
     * must forward results with these codes unchanged.
     */
    public final int REQUEST_PHOTO = 0;
    public final int REQUEST_ALBUM = 1;
    public final int REQUEST_REVIEW = 2;

    private MyGridView mTypeGridview;
    private EditText mContent;
    private TextView mCommit;
    /**
     * Scaled local paths of the attached images, in the same order as their thumbnails in the
     * grid; a thumbnail's tag is its index here. Each way of adding images checks a cap of nine
     * against this list.
     */
    private ArrayList<String> mImagePathList = new ArrayList<String>();
    private String mImagePath;
    private AfterSaleModel mAfterSaleModel;
    private TextView mTypeText;
    /**
     * Uploaded image URLs, each followed by a comma, e.g. "u1,u2,"; the trailing comma is dropped
     * at commit.
     */
    private String imagePaths = new String();
    private ImageView mRepairTypeImg;

    private LinearLayout mTypeLayout;

    /**
     * Whether the type grid is expanded; flipped by each tap on the type header or its arrow.
     */
    private boolean isOpen = false;

    private QiNiuModel fileModel;

    /**
     * Null until the FileUploadApi reply is handled in OnHttpResponse; init requests it.
     */
    private String uploadToken;

    private RepairTypeAdapter typeAdapter;

    private String order_id;
    private ComplaintModel mComplaintModel;
    private boolean isRepair;
    /**
     * Set once the user taps a type, and commit refuses to send until then. typePosition indexes
     * the typeList of whichever model matches isRepair.
     */
    private boolean isClicked = false;
    private int typePosition;

    public ApplyforRepairView(Context context) {
        super(context);
    }

    public ApplyforRepairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyforRepairView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ApplyforRepairView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Each lookup runs only while its field is null, so a second bindData keeps the views already
     * found. It needs mContext, so bindData calls it only after setting that. The token request is
     * asynchronous and its answer lands in OnHttpResponse.
     */
    private void init(){
        mAfterSaleModel = new AfterSaleModel(mContext);
        mComplaintModel = new ComplaintModel(mContext);
        fileModel = new QiNiuModel(mContext);
        if (mRepairTypeImg == null){
            mRepairTypeImg = (ImageView) findViewById(R.id.applyfor_repair_type_open);
        }
        if (mTypeGridview == null){
            mTypeGridview = (MyGridView) findViewById(R.id.applyfor_repair_type);
        }
        if (mContent == null){
            mContent = (EditText) findViewById(R.id.applyfor_repair_content);
        }
        if (mPhotoGridLayout == null){
            mPhotoGridLayout = (GridLayout) findViewById(R.id.applyfor_repair_photo);
        }
        if (mCommit == null){
            mCommit = (TextView) findViewById(R.id.applyfor_repair_commit);
        }
        if (mTypeText == null){
            mTypeText = (TextView) findViewById(R.id.applyfor_type_text);
        }
        if (mTypeLayout == null){
            mTypeLayout = (LinearLayout) findViewById(R.id.applyfor_type_layout);
        }

        mShared = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        mCommit.setOnClickListener(this);
        mContent.setOnClickListener(this);
        fileModel.getToken(this);
    }

    /**
     * Entry point that must be called before the view is used. Order matters: mContext is set
     * before init and initGridLayout, which both use it. The mode flag picks which type list is
     * requested and sets the header label; the reply arrives later in OnHttpResponse.
     */
    public void bindData(Context context,boolean isRepair,String order_id){
        mContext = context;
        this.order_id = order_id;
        init();
        initGridLayout();
        mRepairTypeImg.setOnClickListener(this);
        mTypeLayout.setOnClickListener(this);
        this.isRepair = isRepair;
        if (isRepair){
            mAfterSaleModel.getAfterSaleTyp(this);
            mTypeText.setText("维修类型");
        }else {
            mComplaintModel.getComplaintType(this);
            mTypeText.setText("投诉类型");
        }
        mTypeGridview.setSelector(new ColorDrawable(0));
        mTypeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item in the adapter and remembers its index for commit; the
                // grid only has items to tap once an adapter has been set.
                typeAdapter.selsect(position);
                isClicked = true;
                typePosition = position;
            }

        });
    }

    private void initTypeGridView(boolean isRepair,ArrayList list){

    }

    /**
     * Clears the photo grid and adds the add-photo button as its only child; thumbnails are later
     * inserted in front of it, so it stays last.
     */
    private void initGridLayout(){
        mPhotoGridLayout.removeAllViews();
        mAddImageView = new ImageView(mContext);
        mAddImageView.setImageResource(R.drawable.e3_add_photo);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        int px = ImageUtil.Dp2Px(mContext, 5);
        layoutParams.setMargins(px, px, px, px);

        int width = getResources().getDisplayMetrics().widthPixels;
        // Square cell side: screen width less 50dp, split three ways. E.g. with a 1080px screen
        // where 50dp is 150px, (1080 - 150) / 3 = 310px.
        px = (width-ImageUtil.Dp2Px(mContext,50))/3;
        layoutParams.width = px;
        layoutParams.height = px;

        mAddImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAddImageView.setLayoutParams(layoutParams);

        mAddImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture();
            }
        });
        mPhotoGridLayout.addView(mAddImageView);
    }

    /**
     * Shows a screen-wide dialog offering album, camera or cancel, and each choice dismisses it
     * first. The nine-image cap is checked at the moment of choice, before any Activity is
     * launched.
     */
    private void choosePicture(){
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_avatar_dialog, null);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

        TextView album = (TextView) dialog.findViewById(R.id.avatar_album);
        TextView photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
        TextView cancel = (TextView) dialog.findViewById(R.id.avatar_cancel);
        album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mImagePathList.size()>=9){
                    ToastUtil.toastShow(mContext, "最多可添加9张图片");
                }else {
                    Intent intent = new Intent(mContext, PhotoWallActivity.class);
                    // Extras for the picker. Picked paths are handled by onActivityResult under
                    // REQUEST_ALBUM or by onNewIntent, and both apply the same cap.
                    intent.putExtra("code", 200);
                    intent.putExtra("from", "aftersale");
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });
        photograph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mImagePathList.size()>=9){
                    ToastUtil.toastShow(mContext, "最多可添加9张图片");
                }else {
                    // The image directory is created on the first shot and reused on later ones.
                    if (mPhotographFile == null) {
                        mPhotographFile = new File(GaibianjiaAppConst.FILEPATH + "/img/");
                        if (!mPhotographFile.exists()) {
                            mPhotographFile.mkdirs();
                        }
                    }
                    // A fresh file name for each shot. The path is saved to preferences before the
                    // camera is launched, since onActivityResult reads it from there.
                    mPhotographPath = mPhotographFile + GaibianjiaAppConst.imageName();
                    mEditor.putString("PHOTO_PATH", mPhotographPath);
                    mEditor.commit();
                    //将拍摄图片的路径添加到分享参数
                    File f = new File(mPhotographPath);
                    Uri imageuri = Uri.fromFile(f);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // EXTRA_OUTPUT makes the camera write the full image to that file, so only the
                    // saved path is used afterwards.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
                    intent.putExtra("return-data", false);
                    ((Activity) mContext).startActivityForResult(intent, REQUEST_PHOTO);
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must be forwarded by the host Activity. Only RESULT_OK results are handled; a cancelled
     * camera or picker changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_PHOTO){
                mPhotographPath = mShared.getString("PHOTO_PATH", null);
                if (mPhotographPath!=null){
                    File files = new File(mPhotographPath);
                    // Checked because the camera may not have written the file. zoomImage with
                    // 1024 returns the path that is then attached.
                    if (files.exists()) {
                        mImagePath = ImageUtil.zoomImage(mPhotographPath,1024);
                        addUploadImage(mImagePath);
                    }
                }
            }else if (requestCode == REQUEST_ALBUM ){
                if (data.getIntExtra("code", -1) == PhotoWallActivity.CODE_PICKED) {
                    ArrayList<String> paths = data
                            .getStringArrayListExtra("paths");
                    for (String path : paths) {
                        // Stops at nine: with seven attached and three picked, two are added, the
                        // toast shows, and the third is dropped.
                        if (mImagePathList.size() >= 9) {
                            ToastUtil.toastShow(mContext, "最多可添加9张图片");
                            return;
                        } else {
                            addUploadImage(ImageUtil.zoomImage(path,1024));
                        }
                    }
                }

            }else if (requestCode == REQUEST_REVIEW){
                // The preview returns the paths still kept, and only a changed count rebuilds the
                // grid. The first size() children are the thumbnails, so removing them leaves the
                // add button; every kept path is then scaled and uploaded again.
                ArrayList<String> imagePathList = data.getStringArrayListExtra("paths");
                if (imagePathList.size() != mImagePathList.size()){
                    mPhotoGridLayout.removeViews(0,mImagePathList.size());
                    mImagePathList.clear();
                    imagePaths = "";
                    // With nothing left, the add button goes back to its empty-state image.
                    if (imagePathList.size() == 0){
                        mAddImageView.setVisibility(View.VISIBLE);
                        mAddImageView.setImageResource(R.drawable.e3_add_photo);
                        mPhotoGridLayout.setVisibility(View.VISIBLE);
                    }else {
                        mPhotoGridLayout.setVisibility(View.VISIBLE);
                        for (String b :imagePathList){
                            addUploadImage(ImageUtil.zoomImage(b,1024));
                        }
                    }
                }
            }
        }
    }
    /**
     * Shared by every way of adding an image. It records the path, uploads it with the current
     * token, appends the returned URL plus a comma, then builds a square thumbnail sized like the
     * add button.
     */
    private void addUploadImage(String imagePath){
        mImagePathList.add(imagePath);
        String imgUrl = QiniuUtils.uploadImage(imagePath, uploadToken);
        imagePaths += imgUrl+",";
        if (mImagePathList.size() > 0) {
            mAddImageView.setImageResource(R.drawable.add_picture);
        }else{
             mAddImageView.setImageResource(R.drawable.e3_add_photo);
        }
        //显示图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath,options);
        ImageView uploadImageView = new ImageView(mContext);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        int px = ImageUtil.Dp2Px(mContext, 5);
        layoutParams.setMargins(px, px, px, px);

        int width = getResources().getDisplayMetrics().widthPixels;
        px = (width-ImageUtil.Dp2Px(mContext,50))/3;
        layoutParams.width = px;
        layoutParams.height = px;

        uploadImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        uploadImageView.setLayoutParams(layoutParams);
        // The tag is this image's index in mImagePathList and is sent as POSITION to the preview;
        // removals rebuild the whole grid, so the tags stay in step.
        uploadImageView.setTag(mImagePathList.size()-1);
        uploadImageView.setImageBitmap(bitmap);
        // Inserting at childCount - 1 keeps the add button last.
        mPhotoGridLayout.addView(uploadImageView,mPhotoGridLayout.getChildCount()-1);
        uploadImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SendImagePreviewActivity.class);
                intent.putExtra("images", mImagePathList);
                intent.putExtra("POSITION", (Integer) uploadImageView.getTag());
                ((Activity)mContext).startActivityForResult(intent, REQUEST_REVIEW);
            }
        });
        // The count includes the add button. Nine thumbnails plus the button make 10, which hides
        // it; with eight the count is 9 and it stays visible.
        if (mPhotoGridLayout.getChildCount() > 9){
            mAddImageView.setVisibility(View.GONE);
        }else {
            mAddImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same cap and handling as the album branch of onActivityResult, for picks that reach the host
     * as a new intent, which the host must forward here.
     */
    public void onNewIntent(Intent intent){
        if (intent.getIntExtra("code", -1) == PhotoWallActivity.CODE_PICKED) {
            ArrayList<String> paths = intent.getStringArrayListExtra("paths");
            for (String path : paths) {
                if (mImagePathList.size() >= 9) {
                    ToastUtil.toastShow(mContext, "最多可添加9张图片");
                    return;
                } else {
                    addUploadImage(ImageUtil.zoomImage(path,1024));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.applyfor_repair_type_open:
            case R.id.applyfor_type_layout:
                // Toggles the type grid; the arrow turns to -180 when the grid opens and back to 0
                // when it closes.
                isOpen = !isOpen;
                if (isOpen){
                    mRepairTypeImg.animate().rotation(-180);
                    mTypeGridview.setVisibility(View.VISIBLE);
                }else {
                    mRepairTypeImg.animate().rotation(0);
                    mTypeGridview.setVisibility(View.GONE);
                }
                break;
            case R.id.applyfor_repair_content:
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);
                mContent.requestFocus();
                break;
            case R.id.applyfor_repair_commit:
                // Checks run in order: first a type, then a non-empty description. Each failure
                // shows a message for the current mode and sends nothing.
                if (!isClicked){
                    if (isRepair){
                        ToastUtil.toastShow(mContext,"请选择维修类型");
                    }else {
                        ToastUtil.toastShow(mContext, "请选择投诉类型");
                    }
                    return;
                }
                if (TextUtils.isEmpty(mContent.getText().toString())){
                    ToastUtil.toastShow(mContext, "请输入问题描述");
                    return;
                }
                String commitPaths = imagePaths;
                // Drops the trailing comma, so "u1,u2," becomes "u1,u2"; with no photos the string
                // stays empty.
                if (commitPaths != null && commitPaths.length() > 0){
                    commitPaths = commitPaths.substring(0,commitPaths.length()-1);
                }
                // The type id comes from the current mode's model list at the tapped position; on
                // success OnHttpResponse finishes the host.
                if (isRepair){
                    mAfterSaleModel.afterSale(this, order_id, mContent.getText().toString(), mAfterSaleModel.typeList.get(typePosition).id, commitPaths);
                }else {
                    mComplaintModel.complaint(this, order_id, mContent.getText().toString(), mComplaintModel.typeList.get(typePosition).id, commitPaths);
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are told apart by the exact class of the request. A type reply with a null or
        // empty list sets no adapter, so no type can be tapped and commit stays blocked.
        if (api.getClass().equals(After_salesTypesApi.class)){
            if (mAfterSaleModel.typeList!= null && mAfterSaleModel.typeList.size() >0){
                typeAdapter = new RepairTypeAdapter(mContext,mAfterSaleModel.typeList,true);
                mTypeGridview.setAdapter(typeAdapter);
            }
        }else if (api.getClass().equals(ComplaintTypesApi.class)){
            if (mComplaintModel.typeList != null && mComplaintModel.typeList.size() > 0){
                typeAdapter = new RepairTypeAdapter(mContext,mComplaintModel.typeList,false);
                mTypeGridview.setAdapter(typeAdapter);
            }
        }else if (api.getClass().equals(FileUploadApi.class)){
            // Stored for later uploads in addUploadImage.
            uploadToken = fileModel.uploadToken;
        }else if (api.getClass().equals(After_salesApi.class)){
            // Either submit reply closes the host Activity after the toast.
            ToastUtil.toastShow(mContext, "提交成功");
            ((Activity)mContext).finish();
        }else if (api.getClass().equals(ComplaintApi.class)){
            ToastUtil.toastShow(mContext, "提交成功");
            ((Activity)mContext).finish();
        }
    }
}
