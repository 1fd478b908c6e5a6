/*
 * Collects a broker's name, phone number, introduction and photos of both sides of an identity
 * card, then hands them to BrokerModel for submission. Tapping either card area opens a dialog
 * that offers the camera or the gallery. Each choice starts an activity for result with its own
 * request code, and onActivityResult records that side's image path and file and shows a preview.
 * The commit button checks every field in turn, rebuilds both image files through ImageUtil and
 * passes this activity to the model as its response listener, whose OnHttpResponse shows a toast
 * and closes the screen.
 */
package com.braneza.gaibianjia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtil;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.model.BrokerModel;

import java.io.File;

//上传经纪人身份证
public class BrokerActivity extends BaseActivity implements HttpApiResponse{
	private ImageView topViewBack;
	private BrokerModel mBrokerModel;
	private TextView mCommitTextView;
	private EditText mUserName,mPhone,mIntroduction;
	private LinearLayout mFrontAvatar;
	private LinearLayout mBackAvatar;
	private ImageView back,front;
	/**
	 * Request codes send each onActivityResult call to the right side and source: 0x01 and 0x02
	 * are camera and gallery for the front image, 0x03 and 0x04 the same for the back.
	 */
	public static int REQUEST_CAMERA = 0x01;
	public static int REQUEST_PHOTO = 0x02;
	public static int REQUEST_CAMERA_BACK = 0x03;
	public static int REQUEST_PHOTO_BACK = 0x04;
	/**
	 * fileDir is the capture directory, made on first camera use; frontFile and backFile stay null
	 * until a side has an image, which is what the commit check tests.
	 */
	private File fileDir,frontFile,backFile;
	/**
	 * Paths of the chosen front and back images, set in onActivityResult and read again at commit
	 * to build the upload files.
	 */
	private String imagePath = "",imagePathBack = "";
	private Dialog dialog;
	/**
	 * Camera output paths are fixed names under the img/ folder, so a retake of the same side
	 * overwrites the earlier capture, while front and back never share a file.
	 */
	private String fileName = "";// 拍照片保存的路径
	private String fileNameBack = "";// 拍照片保存的路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broker);
		// The model is created once here, and each commit overwrites its fields before calling
		// collect.
		mBrokerModel = new BrokerModel(this);
		
		topViewBack = (ImageView)findViewById(R.id.top_view_back);
		mCommitTextView = (TextView)findViewById(R.id.commit);
		
		mUserName = (EditText)findViewById(R.id.name);
		mPhone = (EditText)findViewById(R.id.phone);
		mIntroduction = (EditText)findViewById(R.id.introduction);
		mFrontAvatar = (LinearLayout)findViewById(R.id.front);
		mBackAvatar = (LinearLayout)findViewById(R.id.back);
		back = (ImageView)findViewById(R.id.back_avatar);
		front = (ImageView)findViewById(R.id.front_avartar);
		mBackAvatar = (LinearLayout)findViewById(R.id.back);
		mIntroduction = (EditText)findViewById(R.id.introduction);
		
		topViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mCommitTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nameStr = mUserName.getText().toString().trim();
				String phoneStr = mPhone.getText().toString().trim();
				String introduction = mIntroduction.getText().toString().trim();
				// Checks stop at the first failure, in the order name, phone, introduction, front
				// image, back image; the three text checks also move focus to that field, while a
				// missing image only shows a toast.
				if (TextUtils.isEmpty(nameStr)) {
					ToastUtil.toastShow(BrokerActivity.this, "姓名不能为空");
					mUserName.requestFocus();
					return;
				}
				else if (TextUtils.isEmpty(phoneStr)) {
					ToastUtil.toastShow(BrokerActivity.this, "联系方式不能为空");
					mPhone.requestFocus();
					return;
				}
				else if (TextUtils.isEmpty(introduction)) {
					ToastUtil.toastShow(BrokerActivity.this, "个人简介不能为空");
					mIntroduction.requestFocus();
					return;
				}
				else if (frontFile == null) {
					ToastUtil.toastShow(BrokerActivity.this, "请上传身份证正面照片");
					return;

				}
				else if (backFile == null) {
					ToastUtil.toastShow(BrokerActivity.this, "请上传身份证背面照片");
					return;

				}
				// Both files are rebuilt from the paths ImageUtil.zoomImage returns for the stored
				// image paths with 1000 as its argument, so the model receives those results
				// rather than the picked files.
				frontFile = new File(ImageUtil
						.zoomImage(imagePath, 1000));
				backFile = new File(ImageUtil
						.zoomImage(imagePathBack, 1000));
				
				mBrokerModel.name = nameStr;
				mBrokerModel.phone = phoneStr;
				mBrokerModel.back = backFile;
				mBrokerModel.front = frontFile;
				mBrokerModel.introduction = introduction;
				// This activity is passed as the listener; its OnHttpResponse is the
				// HttpApiResponse callback that ends the screen.
				mBrokerModel.collect(BrokerActivity.this);
			}
		});
		
		mFrontAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
				
			}
		});
		
		mBackAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogBack();
				
			}
		});

	}

	
	/**
	 * Any callback that reaches here shows the success toast and closes the activity; the api
	 * argument is not inspected.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		ToastUtil.toastShow(this, "提交成功");
		finish();
	}
	
	/**
	 * Builds the picker for the front image: it inflates the photo_dialog layout, stretches it to
	 * the screen width and wires the cancel, camera and gallery buttons, each of which dismisses
	 * the dialog first. The dialog field is replaced on every call, so the listeners close the
	 * most recent dialog.
	 */
	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.photo_dialog, null);// 得到加载view
		dialog = new Dialog(this, R.style.dialog);// 创建自定义样式dialog
		dialog.setContentView(view);// 设置布局
		/**
		 * 设置全屏
		 */
		ViewGroup.LayoutParams cursorParams = view
				.getLayoutParams();
		cursorParams.width = getResources().getDisplayMetrics().widthPixels;
		view.setLayoutParams(cursorParams);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();
		// 设置是否可点击
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView requestCameraLayout = (TextView) view
				.findViewById(R.id.avatar_photograph);
		TextView requestPhotoLayout = (TextView) view
				.findViewById(R.id.avatar_album);
		TextView avatar_cancel = (TextView) view
				.findViewById(R.id.avatar_cancel);
		avatar_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// 拍照
		requestCameraLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The img/ directory is created once per activity instance, before the camera is
				// told to write into it; fileDir stays set afterwards, so later captures skip this
				// check.
				if (fileDir == null) {
					fileDir = new File(GaibianjiaAppConst.FILEPATH
							+ "img/");
					if (!fileDir.exists())
						fileDir.mkdirs();
				}
				fileName = GaibianjiaAppConst.FILEPATH
						+ "img/" + "temp.jpg";
				File captureFile = new File(fileName);
				Uri imageuri = Uri.fromFile(captureFile);
				// set the image file name
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the image to fileName, so the result is read
				// from that path rather than from the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
				intent.putExtra("return-data", false);
				startActivityForResult(intent, REQUEST_CAMERA);

			}
		});

		// 相册
		requestPhotoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The gallery result carries only a content URI; onActivityResult turns it into a
				// file path.
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, REQUEST_PHOTO);
			}
		});
	}
	
	/**
	 * Same as showDialog but for the back image: the camera writes temp2.jpg, and the results come
	 * back as REQUEST_CAMERA_BACK and REQUEST_PHOTO_BACK.
	 */
	private void showDialogBack() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.photo_dialog, null);// 得到加载view
		dialog = new Dialog(this, R.style.dialog);// 创建自定义样式dialog
		dialog.setContentView(view);// 设置布局
		/**
		 * 设置全屏
		 */
		ViewGroup.LayoutParams cursorParams = view
				.getLayoutParams();
		cursorParams.width = getResources().getDisplayMetrics().widthPixels;
		view.setLayoutParams(cursorParams);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();
		// 设置是否可点击
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView requestCameraLayout = (TextView) view
				.findViewById(R.id.avatar_photograph);
		TextView requestPhotoLayout = (TextView) view
				.findViewById(R.id.avatar_album);
		TextView avatar_cancel = (TextView) view
				.findViewById(R.id.avatar_cancel);
		avatar_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// 拍照
		requestCameraLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (fileDir == null) {
					fileDir = new File(GaibianjiaAppConst.FILEPATH
							+ "img/");
					if (!fileDir.exists())
						fileDir.mkdirs();
				}
				fileNameBack = GaibianjiaAppConst.FILEPATH
						+ "img/" + "temp2.jpg";
				File captureFile = new File(fileNameBack);
				Uri imageuri = Uri.fromFile(captureFile);
				// set the image file name
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
				intent.putExtra("return-data", false);
				startActivityForResult(intent, REQUEST_CAMERA_BACK);

			}
		});

		// 相册
		requestPhotoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, REQUEST_PHOTO_BACK);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch acts only on RESULT_OK; a cancelled pick leaves that side's previous path,
		// file and preview unchanged.
		if (REQUEST_PHOTO == requestCode) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				// The DATA column of the media store row gives the image's file path, which both
				// the preview and the rescaling at commit depend on.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				imagePath = picturePath;
				frontFile = new File(imagePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The preview is decoded with subsampling, so a full-size photo is not loaded at
				// full resolution just to fill the thumbnail.
				options.inSampleSize = 5;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath,
						options);
				front.setImageBitmap(bitmap);
			}
		} else if (REQUEST_CAMERA == requestCode) {
			if (resultCode == RESULT_OK) {
				
				// avatarImage is given the capture path and 350; only the existence of the path it
				// returns is checked, and the preview and frontFile still use the original capture
				// path. If that file is missing, the front side stays unset.
				File files = new File(ImageUtil.avatarImage(fileName, 350));
				if (files.exists()) {
					imagePath = fileName;
					frontFile = new File(imagePath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 5;
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath,
							options);
					front.setImageBitmap(bitmap);
				}
			}

		} else if (REQUEST_CAMERA_BACK == requestCode) {
			if (resultCode == RESULT_OK) {				
				
				// Mirrors the front camera branch for temp2.jpg, setting imagePathBack and
				// backFile only when the returned path exists.
				File files = new File(ImageUtil.avatarImage(fileNameBack, 350));
				if (files.exists()) {
					imagePathBack = fileNameBack;
					backFile = new File(imagePathBack);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 5;
					Bitmap bitmap = BitmapFactory.decodeFile(imagePathBack,
							options);
					back.setImageBitmap(bitmap);
					
				}
			}
		} else if (REQUEST_PHOTO_BACK == requestCode) {
			if (resultCode == RESULT_OK) {
				// Same lookup as the front gallery branch, but it stores the path and file for the
				// back side.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				imagePathBack = picturePath;
				
				backFile = new File(imagePathBack);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 5;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath,
						options);
				back.setImageBitmap(bitmap);
			}
		}
	}

}
