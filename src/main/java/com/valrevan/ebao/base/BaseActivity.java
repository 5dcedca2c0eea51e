package com.valrevan.ebao.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jl.dynamicbox.DynamicBox;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestError;
import com.jl.request.RequestListener;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.Logger;
import com.jl.util.UIUtils;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseActivity extends FragmentActivity {

	/**
	 * onActivityResult forwards every other request code to loginCallBack, so subclasses must not
	 * reuse these three values.
	 */
	private static final int REQUEST_PERMISSION = 9001;
	private static final int REQUEST_CAMERA = 9002;
	private static final int REQUEST_GALLERY = 9003;

	protected TextView tvTitle;
	protected ImageButton btnRight;
	protected View contentLayout;
	protected DynamicBox box;

	private Dialog mProgressDialog;
	private onPermissionCallbackListener permissionListener;
	private Uri cameraUri;

	public interface onPermissionCallbackListener {
		void onGranted();

		void onDenied();
	}

	@Override
	public void setContentView(int layoutResID) {
		// initTopbar runs after inflation so that findViewById can find the bar. Only this int
		// overload binds the top bar.
		super.setContentView(layoutResID);
		initTopbar();
	}

	/**
	 * 绑定标题栏和 contentLayout，返回键关闭页面
	 */
	protected void initTopbar() {
		// Any of these fields stays null if the layout lacks that id. setTitle checks tvTitle for
		// null, and leftBtn is checked here.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnRight = (ImageButton) findViewById(R.id.rightBtn);
		contentLayout = findViewById(R.id.contentLayout);
		View leftBtn = findViewById(R.id.leftBtn);
		if (leftBtn != null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	/**
	 * The box shows its loading layout at once, and a tap on its layouts calls getData again to
	 * retry. setCutomView uses box, so this must be called first.
	 */
	public void setDynamicBox(View targetView) {
		box = new DynamicBox(this, targetView);
		box.showLoadingLayout();
		box.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	protected void setCutomView(View customView, String tag) {
		box.addCustomView(customView, tag);
	}

	protected void getData() {
	}

	public void showProgressDialog() {
		showProgressDialog(true);
	}

	/**
	 * One dialog is created lazily and reused, and its cancelable flag is reset on every show.
	 */
	public void showProgressDialog(boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(this, "");
		}
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * On success the dialog is dismissed and the whole body is parsed into clazz. If the result is
	 * a BaseEntity with a non-zero code, for example 1001 with a message, it becomes a
	 * RequestError and goes through requestError. As a result, the listener only ever receives
	 * entities whose code is 0. Types that are not BaseEntity are passed on without a code check.
	 */
	public <T> void loadForPost(final int flag, String url, Object tag, RequestParams params,
			final Class<T> clazz, final RequestCallBack<T> listener) {
		RequestManager.post(url, tag, params, new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				Logger.d("requestSuccess", json);
				dismissProgressDialog();
				T t = new Gson().fromJson(json, clazz);
				if (t instanceof BaseEntity) {
					int code = ((BaseEntity) t).getCode();
					if (code != 0) {
						// This reuses the error path, so the box state and the toast behave as
						// they do for a network failure.
						requestError(new RequestError(code, ((BaseEntity) t).getMessage()));
						return;
					}
				}
				listener.requestSuccess(flag, t);
			}

			@Override
			public void requestError(VolleyError error) {
				dismissProgressDialog();
				onErrorResponse(flag, error);
			}
		});
	}

	public <T> void loadForPost(int flag, String url, RequestParams params, Class<T> clazz,
			RequestCallBack<T> listener) {
		// The activity's class name is used as the request tag.
		loadForPost(flag, url, getClass().getName(), params, clazz, listener);
	}

	public void handleError(int flag, VolleyError error) {
	}

	/**
	 * The order is: the box state first, then the subclass hook handleError, then a toast.
	 * Timeouts and errors the helper classes as server or network problems show the internet-off
	 * layout. Anything else shows the exception layout.
	 */
	private void onErrorResponse(int flag, VolleyError error) {
		if (box != null) {
			if (error instanceof TimeoutError || VolleyErrorHelper.isServerProblem(error)
					|| VolleyErrorHelper.isNetworkProblem(error)) {
				box.showInternetOffLayout();
			} else {
				box.showExceptionLayout();
			}
		}

		handleError(flag, error);

		// A RequestError produces a toast only when isHandleError returns false. Every other error
		// always produces a toast.
		if (error instanceof RequestError) {
			if (!VolleyErrorHelper.isHandleError(flag, (RequestError) error, this)) {
				UIUtils.showToast(this, VolleyErrorHelper.getMessage(flag, error, this));
			}
		} else {
			UIUtils.showToast(this, VolleyErrorHelper.getMessage(flag, error, this));
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// The bundle is nested under the key "bundle", so the target reads it with
		// getIntent().getBundleExtra("bundle").
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 请求成功后的提示，页面保留
	 */
	public void delayShowToast(Context context, int resId) {
		// The toast is shown at once with the given context; no delay is applied here.
		UIUtils.showToast(context, resId);
	}

	public void alert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * When the permission is already granted, the callback runs synchronously. Otherwise the
	 * listener is stored until onRequestPermissionsResult. Only one listener is held, so a second
	 * request made before the first result replaces it.
	 */
	public void checkAndRequstPermision(String permission, onPermissionCallbackListener listener) {
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onGranted();
		} else {
			permissionListener = listener;
			requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION && permissionListener != null) {
			// The field is cleared before the callback runs, so a callback that starts a new
			// request can store its own listener.
			onPermissionCallbackListener listener = permissionListener;
			permissionListener = null;
			// An empty result array, as when the request is interrupted, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				listener.onGranted();
			} else {
				listener.onDenied();
			}
		}
	}

	/** 拍照，照片存入相册后复制到缓存目录 */
	public void doCamera() {
		checkAndRequstPermision(Manifest.permission.CAMERA, new onPermissionCallbackListener() {
			@Override
			public void onGranted() {
				// Inserting an empty MediaStore row gives a content Uri for the camera app to
				// write into. The Uri is kept in the field until the result arrives.
				cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new ContentValues());
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(intent, REQUEST_CAMERA);
			}

			@Override
			public void onDenied() {
				UIUtils.showToast(BaseActivity.this, "没有相机权限");
			}
		});
	}

	public void doGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 拍照或选图完成，imageUri 为 "file://" 开头的本地图片路径
	 */
	public void onReturnImageUri(String imageUri) {
	}

	private void returnImage(Uri uri) {
		// Each copy gets a new name based on the current milliseconds, so earlier copies are not
		// overwritten.
		File file = new File(getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// When the copy fails, the user sees a toast and onReturnImageUri is not called.
			UIUtils.showToast(this, "读取图片失败");
			return;
		}
		onReturnImageUri("file://" + file.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for every request code, including those that
		// would go to loginCallBack.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			if (cameraUri != null) {
				returnImage(cameraUri);
			}
		} else if (requestCode == REQUEST_GALLERY) {
			if (data != null && data.getData() != null) {
				returnImage(data.getData());
			}
		} else {
			// Any request code other than camera or gallery is passed to the subclass.
			loginCallBack(requestCode, data);
		}
	}

	public void loginCallBack(int requestCode, Intent data) {
	}
}
