/*
 * Reads a QR code from a camera photo. takePicture asks the camera app to write to one fixed file,
 * onActivityResult checks that file and passes it to decode, and decode reads it at a reduced size
 * and runs the zxing QR reader on its pixels. A decoded text is opened as a web page and this
 * screen closes; otherwise a hint invites another shot.
 */
package com.braneza.gaibianjia.code.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.braneza.gaibianjia.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Scans a QR code: takes a picture with the camera, reads the code in it and opens its link in
 * WebViewActivity; a picture without a code says so and lets the user try again.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that matches the camera's result to this screen.
     */
    private static final int REQUEST_PHOTO = 1;

    private File mPhotoFile;
    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showroom_capture);
        ((TextView) findViewById(R.id.top_view_title)).setText("扫一扫");
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.capture_take).setOnClickListener(this);
        mResult = (TextView) findViewById(R.id.capture_result);
        // External cache, or internal cache when there is none; the fixed name means each shot
        // replaces the last.
        mPhotoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "capture.jpg");
        // The camera opens by itself only on first creation, not when the activity is recreated.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            finish();
        } else if (v.getId() == R.id.capture_take) {
            takePicture();
        }
    }

    private void takePicture() {
        // Deleting the old picture lets the exists() check later prove the camera wrote a new one.
        mPhotoFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this file, so the result is read from the file and
        // not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot, another request, or no file all return without changing the screen.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || !mPhotoFile.exists()) {
            return;
        }
        String text = decode(mPhotoFile.getPath());
        if (text == null) {
            mResult.setText("未发现二维码，请对准二维码重拍");
            ToastUtil.toastShow(this, "未发现二维码");
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", text);
            startActivity(intent);
            // The scanner closes once the link is open.
            finish();
        }
    }

    /** The text of the QR code in the picture at path, null when there is none. */
    static String decode(String path) {
        // First pass reads only the dimensions into options, without pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(path, options);
        // Scales the longer side to about 1024: 4000 / 1024 = 3, while anything under 2048 wide
        // stays at 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = read(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Needs width * height ints; after sampling that is about a million for a 1024-pixel side.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The ARGB pixels become luminance, which HybridBinarizer turns into black and white for
        // the reader.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        // TRY_HARDER trades speed for a better chance on blurred or tilted codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Returns null when the file cannot be opened; with inJustDecodeBounds the result is null but
     * options receive the size.
     */
    private static Bitmap read(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
