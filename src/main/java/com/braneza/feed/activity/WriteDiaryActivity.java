/*
 * Builds the screen for writing a new diary entry: text, a stage, a tag and up to nine photos,
 * which are published together through FeedModel.createDiary. An upload token is requested from
 * QiNiuModel as soon as the screen opens, and OnHttpResponse stores it in uploadToken. Each photo,
 * whether taken with the camera or picked from the album, is shrunk with ImageUtil.zoomImage,
 * uploaded at once with that token and shown in the grid just before the add button. The stage and
 * tag choosers deliver their choices through onNewIntent, while the camera, album and preview
 * screens answer through onActivityResult. A successful DiaryCreateApi response sets a
 * FEED_IS_SEND flag and closes the screen.
 */
package com.braneza.feed.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtil;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.imagepicker.activity.PhotoWallActivity;
import com.imagepicker.activity.SendImagePreviewActivity;
import com.braneza.feed.model.FeedModel;
import com.braneza.feed.protocol.DIARY_STAGE;
import com.braneza.feed.protocol.DIARY_TAG;
import com.braneza.feed.protocol.DiaryCreateApi;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.QiNiuModel;
import com.braneza.gaibianjia.protocol.FileUploadApi;
import com.braneza.gaibianjia.utils.QiniuUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 发现-日记-新建日记页面
 */

public class WriteDiaryActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: camera,
     * album picker and image preview.
     */
    private static final int REQUEST_PHOTO = 4;
    private static final int REQUEST_ALBUM = 5;
    private static final int REQUEST_REVIEW = 6;
    private static final int PHASE = 0;
    private static final int TAG = 1;

    /**
     * Intent extra keys read here. PHASE_DATA holds a DIARY_STAGE, TAG_DATA holds a DIARY_TAG,
     * FROMTAG tells onNewIntent which of the two arrived, and ORDER_ID is a numeric string parsed
     * in init.
     */
    public static final String PHASE_DATA = "PHASE_DATA";
    public static final String TAG_DATA = "TAG_DATA";
    public static final String FROMTAG = "FROMTAG";
    public static final String ORDER_ID = "ORDER_ID";

    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    private int order_id;

    /**
     * Local paths of the shrunk images, in grid order, so an image view's tag is its index in this
     * list. The checks before adding keep it at no more than nine entries.
     */
    private ArrayList<String> mImagePathList = new ArrayList<>();

    private ImageView mBack, mAddImageView;
    private TextView mTitle, mRight, mLocation;
    private EditText mContent;
    private GridLayout mGridLayout;
    private LinearLayout mDiaryPhase, mDiaryTag;
    private TextView mDiaryPhaseText, mDiaryTagText;

    private QiNiuModel mFileModel;
    private FeedModel mFeedModel;
    private String uploadToken;

    private File mPhotographFile;
    private String mPhotographPath;
    private String mImagePath;
    /**
     * Uploaded image URLs joined as "url1,url2,", kept in step with mImagePathList by
     * addUploadImage and cleared when the preview removes images.
     */
    private String imagePaths = new String();
    /**
     * Both stay null until a chooser answers through onNewIntent, and createDiary refuses to
     * publish while either is null.
     */
    private DIARY_STAGE mPhase;
    private DIARY_TAG mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_diary_layout);

        init();
        initGridLayout();
    }

    private void init() {
        mShared = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        mFileModel = new QiNiuModel(this);
        mFeedModel = new FeedModel(this);

        // Integer.valueOf throws NumberFormatException when the ORDER_ID extra is missing or not a
        // whole number, so callers must always supply it as a numeric string.
        order_id = Integer.valueOf(getIntent().getStringExtra(ORDER_ID));

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRight = (TextView) findViewById(R.id.user_top_view_right);
        mContent = (EditText) findViewById(R.id.write_diary_content);
        mGridLayout = (GridLayout) findViewById(R.id.write_diary_photo);
        mDiaryPhase = (LinearLayout) findViewById(R.id.write_diary_phase);
        mDiaryPhaseText = (TextView) findViewById(R.id.write_diary_phase_text);
        mDiaryTag = (LinearLayout) findViewById(R.id.write_diary_tag);
        mDiaryTagText = (TextView) findViewById(R.id.write_diary_tag_text);
        mLocation = (TextView) findViewById(R.id.write_diary_location);

        mTitle.setText("新建日记");
        mRight.setText("发布");
        mRight.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mDiaryTag.setOnClickListener(this);
        mDiaryPhase.setOnClickListener(this);

        //获取上传token
        mFileModel.getToken(this);

        //设置地址
        String location_address = mShared.getString("location_address", "");
        // The address shown comes from preferences saved elsewhere, and createDiary sends the same
        // stored address again, so the label and the posted value match.
        if (!TextUtils.isEmpty(location_address)) {
            mLocation.setText(location_address);
        }
    }

    // 初始化图片展示布局
    private void initGridLayout() {
        // After this the add button is the only child of the grid, which addUploadImage relies on
        // by always inserting new images in front of the last child.
        mGridLayout.removeAllViews();
        mAddImageView = new ImageView(this);
        mAddImageView.setImageResource(R.drawable.e3_add_photo);

        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        int px = ImageUtil.Dp2Px(this, 5);
        lp.setMargins(px, px, px, px);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Three cells share the screen width minus 50 dp. For example, if the screen is 1080 px
        // wide and Dp2Px(this, 50) gives 150, each cell is (1080 - 150) / 3 = 310 px square.
        int imageWidth = (width - ImageUtil.Dp2Px(this, 50)) / 3;
        lp.width = imageWidth;
        lp.height = imageWidth;

        mAddImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAddImageView.setLayoutParams(lp);
        mAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture();
            }
        });

        mGridLayout.addView(mAddImageView);
    }

    private void choosePicture() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // The dialog content is stretched to the full screen width before its album, camera and
        // cancel buttons are wired up.
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.user_avatar_dialog, null);
        dialog.setContentView(dialogContent);
        ViewGroup.LayoutParams lp = dialogContent.getLayoutParams();
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        dialogContent.setLayoutParams(lp);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

        TextView album = (TextView) dialog.findViewById(R.id.avatar_album);
        TextView photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
        TextView cancel = (TextView) dialog.findViewById(R.id.avatar_cancel);

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The limit is checked before the picker opens, so at nine images the picker never
                // starts.
                if (mImagePathList.size() >= 9) {
                    ToastUtil.toastShow(WriteDiaryActivity.this, "最多可添加9张图片");
                } else {
                    Intent intent = new Intent(WriteDiaryActivity.this, PhotoWallActivity.class);
                    intent.putExtra("code", 200);
                    intent.putExtra("from", "writediary");
                    startActivityForResult(intent, REQUEST_ALBUM);
                }
            }
        });

        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (mImagePathList.size() >= 9) {
                    ToastUtil.toastShow(WriteDiaryActivity.this, "最多可添加9张图片");
                    return;
                }

                // The image folder is created only once, on the first camera use, and the same
                // File is reused afterwards.
                if (mPhotographFile == null) {
                    mPhotographFile = new File(GaibianjiaAppConst.FILEPATH + "/img/");
                    if (!mPhotographFile.exists()) {
                        mPhotographFile.mkdirs();
                    }
                }

                mPhotographPath = mPhotographFile + GaibianjiaAppConst.imageName();
                // The target path is stored in preferences as well as in the field, so
                // onActivityResult can read it back even if the activity was recreated while the
                // camera app was open.
                mEditor.putString("PHOTO_PATH", mPhotographPath);
                mEditor.commit();

                File file = new File(mPhotographPath);
                Uri imageuri = Uri.fromFile(file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
                // The camera is told to write the full photo to the given file instead of
                // returning a thumbnail in the result intent.
                intent.putExtra("return-data", false);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                createDiary();
                break;
            // Both choosers are opened without requesting a result, so their choices come back
            // through onNewIntent instead of onActivityResult.
            case R.id.write_diary_phase: {
                Intent intent = new Intent(this, ChoosePhaseActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.write_diary_tag: {
                Intent intent = new Intent(this, ChooseTagActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    // 新建日记
    private void createDiary() {
        // Text, stage and tag are checked in that order, and only the first missing one is
        // reported. Photos are optional.
        if (TextUtils.isEmpty(mContent.getText().toString())) {
            mContent.requestFocus();
            ToastUtil.toastShow(this, "请输入日记内容");
            return;
        }
        if (mPhase == null) {
            ToastUtil.toastShow(this, "请选择装修阶段");
            return;
        }
        if (mTag == null) {
            ToastUtil.toastShow(this, "请选择装修标签");
            return;
        }

        // This sends the list without the trailing comma added by addUploadImage, for example
        // "a,b," goes as "a,b"; the field keeps it, so a second tap sends the same list. An empty
        // string is sent unchanged when there are no images.
        String photos = imagePaths;
        if (photos.endsWith(",")) {
            photos = photos.substring(0, photos.length() - 1);
        }

        // The latitude, longitude and address come from the inherited shared preferences, with an
        // empty string when a key is absent.
        mFeedModel.createDiary(this, order_id, mContent.getText().toString(), mPhase.id, mTag.id, photos,
                shared.getString("latitude", ""),shared.getString("longitude", ""),
                shared.getString("location_address", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no image is added when the user backs out of
        // the camera or picker.
        if (requestCode != TAG && resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PHOTO) {
                // The path is read from preferences instead of the field because the field may
                // have been lost if the activity was recreated. A missing file is skipped
                // silently.
                mPhotographPath = mShared.getString("PHOTO_PATH", null);
                if (mPhotographPath != null) {
                    File files = new File(mPhotographPath);
                    if (files.exists()) {
                        // zoomImage is called with 1024 for every source in this class, and its
                        // returned path is what gets uploaded and shown.
                        mImagePath = ImageUtil.zoomImage(mPhotographPath, 1024);
                        addUploadImage(mImagePath);
                    }
                }
            } else if (requestCode == REQUEST_ALBUM) {
                // The intent is read without a null check, so on RESULT_OK the picker must always
                // return data carrying "code" and "paths".
                int code = data.getIntExtra("code", -1);
                if (code == PhotoWallActivity.CODE_PICKED) {
                    ArrayList<String> list = data.getStringArrayListExtra("paths");
                    // Images are added until the list holds nine. If more were picked, the rest
                    // are dropped after one toast.
                    for (String path : list) {
                        if (mImagePathList.size() >= 9) {
                            ToastUtil.toastShow(this, "最多可添加9张图片");
                            return;
                        }
                        addUploadImage(ImageUtil.zoomImage(path, 1024));
                    }
                }
            } else if (requestCode == REQUEST_REVIEW) {
                ArrayList<String> list = data.getStringArrayListExtra("paths");
                //  剩余图片数量不等于当前的图片数量，说明在预览页面删除过图片
                if (list.size() != mImagePathList.size()) {
                    // Image views occupy the first positions and the add button is last, so
                    // removing exactly mImagePathList.size() views from position 0 leaves only the
                    // button.
                    mGridLayout.removeViews(0, mImagePathList.size());
                    mImagePathList.clear();
                    imagePaths = "";
                    if (list.size() == 0) {
                        mGridLayout.setVisibility(View.VISIBLE);
                        mAddImageView.setVisibility(View.VISIBLE);
                        mAddImageView.setImageResource(R.drawable.e3_add_photo);
                    } else {
                        mGridLayout.setVisibility(View.VISIBLE);
                        for (String path : list) {
                            addUploadImage(ImageUtil.zoomImage(path, 1024));
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "code" gives -1, which marks a stage or tag choice. CODE_PICKED marks a photo
        // selection delivered by the picker.
        int code = intent.getIntExtra("code", -1);
        boolean fromtag = intent.getBooleanExtra(FROMTAG, false);
        // Only the field named by FROMTAG is replaced, so choosing a tag keeps an earlier stage
        // and the reverse.
        if (code == -1) {
            if (!fromtag) {
                mPhase = (DIARY_STAGE) intent.getSerializableExtra(PHASE_DATA);
                mDiaryPhaseText.setText(mPhase.title);
            } else {
                mTag = (DIARY_TAG) intent.getSerializableExtra(TAG_DATA);
                mDiaryTagText.setText(mTag.name);
            }

        } else if (code == PhotoWallActivity.CODE_PICKED) {
            // The same nine-image limit is applied as in onActivityResult, stopping at the ninth
            // image.
            ArrayList<String> list = intent.getStringArrayListExtra("paths");
            for (String path : list) {
                if (mImagePathList.size() >= 9) {
                    ToastUtil.toastShow(this, "最多可添加9张图片");
                    return;
                }
                addUploadImage(ImageUtil.zoomImage(path, 1024));
            }
        }
    }

    // 新增要上传的图片
    private void addUploadImage(final String imagePath) {
        // Adding the path first makes its index size() - 1, which becomes the new view's tag.
        mImagePathList.add(imagePath);

        // Each image is uploaded as soon as it is added, using the token stored by OnHttpResponse,
        // and its URL is appended as "url," so imagePaths keeps a trailing comma, which createDiary
        // leaves out of what it sends.
        String imgUrl = QiniuUtils.uploadImage(imagePath,uploadToken);
        imagePaths += imgUrl + ",";
        if (mImagePathList.size() > 0) {
            mAddImageView.setImageResource(R.drawable.add_picture);
        } else {
            mAddImageView.setImageResource(R.drawable.e3_add_photo);
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The full file is decoded with default options, so the thumbnail is as large as the file
        // zoomImage produced.
        Bitmap stampSource = BitmapFactory.decodeFile(imagePath, opt);

        final ImageView imageView = new ImageView(this);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        int px = ImageUtil.Dp2Px(this, 5);
        lp.setMargins(px, px, px, px);
        int width = getResources().getDisplayMetrics().widthPixels;
        int imageWidth = (width - ImageUtil.Dp2Px(this, 50)) / 3;
        lp.width = imageWidth;
        lp.height = imageWidth;

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(lp);
        // The tag is the image's index in mImagePathList, passed to the preview as POSITION so it
        // opens on the tapped image.
        imageView.setTag(mImagePathList.size() - 1);

        imageView.setImageBitmap(stampSource);
        // Inserting at getChildCount() - 1 places the image just before the add button, keeping
        // the button last.
        mGridLayout.addView(imageView, mGridLayout.getChildCount() - 1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WriteDiaryActivity.this, SendImagePreviewActivity.class);
                intent.putExtra("images", mImagePathList);
                intent.putExtra("POSITION", (Integer) imageView.getTag());
                startActivityForResult(intent, REQUEST_REVIEW);
            }
        });

        // The grid holds the images plus the add button. After the ninth image the count is 10, so
        // the button is hidden. With eight images the count is 9 and it stays visible.
        if (mGridLayout.getChildCount() > 9) {
            mAddImageView.setVisibility(View.GONE);
        } else {
            mAddImageView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Responses are told apart by the exact class of the API object, so any other API type is
        // ignored here.
        if (httpApi.getClass().equals(FileUploadApi.class)) {
            uploadToken = mFileModel.uploadToken;
        } else if (httpApi.getClass().equals(DiaryCreateApi.class)) {
            ToastUtil.toastShow(this, "发布成功");
            // The flag is written through the inherited editor and committed before finish, so it
            // is already stored by the time the next screen reads it.
            editor.putBoolean("FEED_IS_SEND", true);
            editor.commit();
            finish();
        }
    }
}
