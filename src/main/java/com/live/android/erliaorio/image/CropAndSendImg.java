/*
 * Lets the user crop an image file to a square and then either upload it or save it locally, and
 * reports the outcome to the caller through setResult. onCreate reads the intent extras, loads the
 * file into the crop view and builds an ImageUploader. The send button crops the image, then
 * either uploads it through the uploader or writes it to a cache file. Upload completion and
 * upload errors arrive as messages with what 1 or 100000, which onHandleMessage turns into result
 * code 1310 or 1311 before finishing.
 */
package com.live.android.erliaorio.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.crop.view.GestureCropImageView;
import com.crop.view.OverlayView;
import com.crop.view.TransformImageView;
import com.crop.view.UCropView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.FileUtil;
import com.live.android.erliaorio.utils.ImgCacheUtil;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

public class CropAndSendImg extends BaseActivity implements View.OnClickListener {
	private UpCompletionHandler uploadListener;
	private TextView cancelButton, sendButton;
	private UCropView cropView;
	private OverlayView overlayView;
	private GestureCropImageView cropImageView;
	private long userId2;
	/**
	 * Read from the "needUpload" extra; when false, the cropped bitmap is saved locally and its
	 * path is returned instead of being uploaded.
	 */
	private boolean needUpload = true;
	private ImageUploader uploader;
	private ImageType imageType;
	private String path = null;
	/**
	 * When true, the source file at path is deleted, but only after a successful upload.
	 */
	private boolean needDelete = false;

	/**
	 * Only load completion has behaviour; rotate, scale and failure events are ignored.
	 */
	private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
		@Override
		public void onLoadComplete() {

			Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.crop_fade_in);
			fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					cropView.setVisibility(View.VISIBLE);
					// The view is made visible as the fade starts, and the image is fitted to the
					// crop bounds before the user can touch it.
					cropImageView.setImageToWrapCropBounds();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			cropView.startAnimation(fadeInAnimation);

		}

		@Override
		public void onRotate(float currentAngle) {

		}

		@Override
		public void onScale(float currentScale) {

		}

		@Override
		public void onLoadFailure(Exception e) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			path=bundle.getString("path");
			needDelete=bundle.getBoolean("needDelete",false);
			// Stays null when the extras carry no "type", so the uploader keeps its userHead
			// default.
			imageType=(ImageType) bundle.get("type");
		}
		setContentView(R.layout.love_activity_crop_send_img);
		applyStatusBarCompat(false);
		// Read from the intent directly rather than from the bundle, defaulting to true.
		needUpload = getIntent().getBooleanExtra("needUpload", true);
		initViews();
		initHandler();
		// initUploader also sets userId2, which saveBitmapToFile later uses to name its cache.
		initUploader();
	}

	private void initUploader() {
		userId2 = UserInfoSharedPreference.getUserInfoLong(this, "uid", 0);
		uploader = new ImageUploader(this, new ResultCallback() {

			@Override
			public void handleResult(Object retObj2, Object retObj3, Object retObj4, Object retObj5, int requestCode, int subCode, int requestId, int cacheType) {
			}
			@Override
			public void handleErrorInfo(String msg, Object retObj, int requestCode, int subCode, int requestId, int cacheType) {
				// Only errors whose subCode is the token request code 1204 become failure
				// messages; any other error is dropped here.
				if (uploader.isUploadResult(subCode)) {
					Message msg2 = new Message();
					msg2.what = 100000;
					msg2.obj = msg;
					handler.sendMessage(msg2);
				}
			}
		}, ImageType.userHead);

		uploadListener = new UpCompletionHandler() {@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			LogDataUtils.printlnData(info.toString());
			if (info.isOK()) {
				LogDataUtils.printlnData(response.toString());
				closeLoadingDialog();
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("json", response.toString());
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				Message msg2 = new Message();
				msg2.what = 100000;
				// Falls back to a fixed message when the upload response carries no error text, so
				// the toast and the "msg" extra always get a string.
				msg2.obj = info.error == null ? "上传错误" : info.error;
				handler.sendMessage(msg2);
			}
		}
		};

	}

	@Override
	public void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		closeLoadingDialog();
		switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				Bundle b = msg.getData();
				if (b != null) {
					String info = b.getString("json");
					intent.putExtra("json", info);
				}
				// 1310 means success and carries the server JSON under "json"; 1311 means failure
				// and carries the text under "msg".
				setResult(1310, intent);
				closeLoadingDialog();
				// Deletes the source image only when the caller asked for it, and only after the
				// upload succeeded.
				if(needDelete){
					File f=new File(path);
					if(f.exists()){
						f.delete();
					}
				}
				finish();
				break;
			case 100000:
				ErliaoApplication.getInstance().showToast((String) msg.obj);
				Intent i = new Intent();
				i.putExtra("msg", (String) msg.obj);
				setResult(1311, i);
				finish();
				break;
		}
	}

	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.cropimg_btn_cancel);
		sendButton = (TextView) findViewById(R.id.cropimg_btn_send);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		ImageView iv_rotation = (ImageView) findViewById(R.id.img_iv_rotation);
		iv_rotation.setOnClickListener(this);
		cropView = (UCropView) findViewById(R.id.crop_image);
		cropImageView = cropView.getCropImageView();
		overlayView = cropView.getOverlayView();
		cropImageView.setPadding(0, 0, 0, 0);
		overlayView.setPadding(0, 0, 0, 0);
		cropImageView.setScaleEnabled(true);
		cropImageView.setRotateEnabled(true);
		overlayView.setDimmedColor(Color.parseColor("#AA000000"));
		overlayView.setOvalDimmedLayer(false);// 方形
		overlayView.setShowCropFrame(true);// 显示 边框
		overlayView.setShowCropGrid(false);// 不显示 网格
		cropImageView.setTransformImageListener(transformListener);
		// An aspect ratio of 1 keeps the crop square, matching the rectangular dimmed layer set
		// above.
		cropImageView.setTargetAspectRatio(1.f);
		try {
			Uri resultUri = Uri.parse("file://" + path);
			cropImageView.setImageUri(resultUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
			// Finishes without calling setResult, so the caller receives Android's default
			// canceled result.
			case R.id.cropimg_btn_cancel:
				closeLoadingDialog();
				finish();
				break;
			case R.id.cropimg_btn_send:
				Bitmap bitmap = cropImageView.cropImage();
				if (needUpload) {
					File f = FileUtil.saveBitmapToSdCard(bitmap);
					// If compression fails, f2 is null and the uncompressed file f is uploaded
					// instead.
					File f2 = compressImage(f);
					if (f2 != null) {
						upload(f2);
					} else {
						upload(f);
					}
				} else {
					// For the local-save path, rt is "" when cropImage returned no bitmap.
					String rt = saveBitmapToFile(3, bitmap);
					intent.putExtra("info", rt);
					setResult(1310, intent);
					closeLoadingDialog();
					finish();
				}
				break;

			case R.id.img_iv_rotation:
				// Each tap rotates the image a further 90 degrees.
				cropImageView.postRotate(90.0f);
				break;


		}
	}

	// 压缩图片，失败时返回 null
	private File compressImage(File temp) {
		// The image is scaled to fit within 960x960. The temp file is deleted only after
		// compression succeeds, so onClick can still upload it as a fallback.
		File file = null;
		try {
			id.zelory.compressor.Compressor comp = new id.zelory.compressor.Compressor(this);
			comp.setMaxWidth(960);
			comp.setMaxHeight(960);
			file = comp.compressToFile(temp);
			temp.delete();
		} catch (Exception e) {
			file = null;
		}
		return file;
	}

	private String saveBitmapToFile(final int id, Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		// Writes the bitmap into a cache keyed by the user id string, using slot id 3 as passed in
		// from onClick.
		String rt = new ImgCacheUtil(userId2 + "").writeBitmapToFile(id, bitmap);
		LogDataUtils.printlnData("rt" + rt);
		return rt;

	}

	private void upload(File b) {
		// The type read from the intent overrides the userHead default given when the uploader was
		// built, unless the intent carried none.
		if (imageType != null) {
			uploader.setImageType(imageType);
		}
		if (b == null || !b.exists()) {
			closeLoadingDialog();
			ErliaoApplication.getInstance().showToast("图片处理失败");
		}
		// This dialog is closed in onHandleMessage once the upload result message arrives.
		showLoadingDialog("图片上传中...", 0);

		uploader.upload(b, uploadListener);

	}

	@Override
	protected void onResume() {

		super.onResume();
		// The Umeng session tracking call here is paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}


}
