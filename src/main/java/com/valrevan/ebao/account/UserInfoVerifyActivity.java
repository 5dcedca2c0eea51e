/*
 * Gathers a photo to support a request to change the phone number tied to an account. The new
 * mobile, name and ID code arrive as extras through actionUserInfoVerifyActivity. A photo picked
 * by camera or gallery is uploaded through OkHttp, and the returned file_id is kept in fileID. A
 * local "image_url" broadcast can also supply fileID and imageUri. Confirm posts the extras with
 * image_id to CHANGE_PHONE; on code 0 it shows a dialog, waits three seconds, broadcasts
 * "userInfo" and finishes.
 */
package com.valrevan.ebao.account;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.account.entity.ImageEntity;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.index.FindOrgActivity;
import com.valrevan.ebao.view.SelectPhotoDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.RequestListener;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.Logger;
import com.jl.util.UIUtils;
import com.jl.util.core.StringUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

public class UserInfoVerifyActivity extends BaseActivity {

    private static final String CHANGE_PHONE = "change_phone";
    private static final String ChANGE_NAME = "change_name";
    private static final String ChANGE_USER_CODE = "change_user_code";

    private TextView call;
    private TextView changePhone;
    private Button confirmBtn;
	private SelectPhotoDialog dialog;
	private ImageView mTakePhoto;
	private Dialog Okdialog;//提交成功后显示的dialog
	private TextView address;
	
	private boolean isFirstSubmit = true;//是否是第一次提交，是的话就直接提交，否的话就提示“请不要再次提交”
	/**
	 * Empty means no photo has been uploaded yet. This value decides whether tapping the photo
	 * opens the picker or the full image, and whether confirm is allowed.
	 */
	private String fileID = "";//照片ID
	private String imageUri = "";//图片URL
	private boolean isFirst = true;

	/**
	 * Only this starter sets the three extras that fillView and submit read back.
	 */
	public static void actionUserInfoVerifyActivity(Context context, String newMobile, String userName, String userCode) {
        Intent it = new Intent(context, UserInfoVerifyActivity.class);
        it.putExtra(CHANGE_PHONE, newMobile);
        it.putExtra(ChANGE_NAME, userName);
        it.putExtra(ChANGE_USER_CODE, userCode);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, and removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("image_url"));
        setContentView(R.layout.activity_userinfo_verify);

        findView();
        fillView();
        addListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

	private void findView() {

        initTopbar();
        tvTitle.setText(R.string.tel_error);

        call = (TextView) findViewById(R.id.call);
        changePhone = (TextView) findViewById(R.id.changePhone);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        mTakePhoto = (ImageView) findViewById(R.id.mTakePhoto);
        address = (TextView) findViewById(R.id.address);
        
        dialog = new SelectPhotoDialog(this);
        setAddressColorAndClick();
    }

    private void setAddressColorAndClick() {
		String addressText = address.getText().toString();
		SpannableStringBuilder style = new SpannableStringBuilder(addressText);
		ForegroundColorSpan foregroudSpan = new ForegroundColorSpan(getResources().getColor(R.color.account_modify));
		// Colours only the last 12 characters of the address text taken from the layout.
		style.setSpan(foregroudSpan, addressText.length()-12, addressText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		address.setText(style);
		
		address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the address opens FindOrgActivity.
				startActivity(FindOrgActivity.class);
			}
		});
		
	}

	private void fillView() {
        changePhone.setText(getIntent().getStringExtra(CHANGE_PHONE));
    }

    private void addListener() {
        call.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // 打电话
            	checkAndRequstPermision(Manifest.permission.CALL_PHONE, new onPermissionCallbackListener() {
						
						@Override
						public void onGranted() {
							// ACTION_CALL dials straight away, which needs the CALL_PHONE
							// permission just granted. The number is whatever text the call view
							// shows. A denial does nothing.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + call.getText().toString()));
		                    startActivity(intent);
						}
						
						@Override
						public void onDenied() {
							
						}
					});
            }
        });
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no uploaded photo the picker dialog opens; otherwise imageUri is shown full
				// size in BigImageActivity.
				if (StringUtils.isEmpty(fileID)) {
		        	dialog.show();
		        }else{
		        	Intent it = new Intent(UserInfoVerifyActivity.this, BigImageActivity.class);
		        	it.putExtra("image_url", imageUri);
		        	startActivity(it);
		        }
			}
		});
        confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击提交的时候，如果当前没有图片没有图片ID就提示上传照片
				if (StringUtils.isEmpty(fileID)) {
					Toast.makeText(UserInfoVerifyActivity.this, R.string.please_submit_photo, Toast.LENGTH_LONG).show();
				}else{
					// isFirstSubmit is cleared only after a response with code 0. A failed or
					// rejected submission can therefore be sent again, but a successful one
					// cannot.
					if (isFirstSubmit) {//当前为第一次提交，直接提交
						submit();
					}else{//否则提示“请不要再次提交”
						UIUtils.showToast(UserInfoVerifyActivity.this, getString(R.string.please_no_submit_again));
					}
				}
				
			}
		});
        // The first dialog choice opens the camera and the second opens the gallery.
        dialog.setOnClickSelect(new SelectPhotoDialog.OnDialogClickListener() {
                    @Override
                    public void onOneClick(View v) {
                    	doCamera();
                    }

                    @Override
                    public void onTwoClick(View v) {
                    	doGallery();
                    }
                });
    }
    
    @Override
    public void onReturnImageUri(String imgUrl) {
    	super.onReturnImageUri(imgUrl);
    	submitImage(imgUrl);
    	// imageUri is set as soon as an image comes back, before the upload result is known.
    	// fileID changes only when the upload succeeds.
    	this.imageUri = imgUrl;
    	isFirst = false;
    	
    }
    //上传图片
    private void submitImage(final String imgUrl){
    	// Uses a non-cancelable progress dialog if the boolean means cancelable. The path given to
    	// File and to the multipart "image" part is imgUrl without its first seven characters,
    	// while the preview uses imgUrl itself as a URI.
    	showProgressDialog(false);
    	File file = new File(imgUrl.substring(7, imgUrl.length()));
    	OkHttpUtils
		.post()
		.url(CommonRequestConfig.UPLOADIMAGE)
		.addFile("image", imgUrl.substring(7, imgUrl.length()),file)
		.build()
		.execute(new StringCallback() {

			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
			}

			@Override
			public void onResponse(String response) {
				Logger.e("",response);
				ImageEntity entity = null;
				try {
					entity = new Gson().fromJson(response, ImageEntity.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Unparsable JSON leaves entity null, and a non-zero code is ignored. In both
				// cases fileID keeps its old value, so confirm stays blocked if nothing was
				// uploaded before. The progress dialog is dismissed on every path.
				if (entity != null && entity.getCode() == 0) {
					fileID = entity.getFile_id();
					mTakePhoto.setImageURI(Uri.parse(imgUrl));
				}
				dismissProgressDialog();
			}
		});
    }
    private void submit() {
        // 提交用户信息到后台
        showProgressDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_mobile", getIntent().getStringExtra(CHANGE_PHONE));
        requestParams.put("p_name", getIntent().getStringExtra(ChANGE_NAME));
        requestParams.put("p_id_no", getIntent().getStringExtra(ChANGE_USER_CODE));
        // fileID was required to be non-empty by the confirm handler before this runs.
        requestParams.put("image_id", fileID);
        RequestManager.post(
                CommonRequestConfig.CHANGE_PHONE,
                0, requestParams,
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        dismissProgressDialog();
                        Gson gson = new Gson();
                        BaseEntity entity = gson.fromJson(json, BaseEntity.class);
                        if (entity.getCode() == 0) {
                        	isFirstSubmit = false;//设置为非第一次提交
                        	Okdialog = new Dialog(UserInfoVerifyActivity.this,R.style.BaseDialog);
                        	View view = LayoutInflater.from(UserInfoVerifyActivity.this).inflate(R.layout.dialog_successful, null);
                        	Okdialog.setContentView(view);
                        	Okdialog.show();
                        	Okdialog.setCancelable(true);
                        	//显示的宽高
                        	Window window = Okdialog.getWindow();
                        	WindowManager.LayoutParams params = window.getAttributes();
                        	// The dialog is three fifths narrower than nothing: it takes four
                        	// fifths of the screen width, for example 1080 px becomes 864 px. The
                        	// width is applied after show, when the window exists.
                        	params.width = UIUtils.getScreenWidth(UserInfoVerifyActivity.this)*4/5;
                        	window.setAttributes(params);
                        	//延时关闭
                        	new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Okdialog.dismiss();
									// Broadcasts "userInfo", which RegisterActicity listens for to
									// restart its registration flow.
									Intent it = new Intent("userInfo");
									LocalBroadcastManager.getInstance(UserInfoVerifyActivity.this).sendBroadcast(it);
									finish();
								}
							}, 3000);
                        } else {
                            // 提交失败
                        	UIUtils.showToast(UserInfoVerifyActivity.this, entity.getMessage());
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // 提交失败
                    	dismissProgressDialog();
                    	// Network and HTTP failures are turned into a readable message by
                    	// VolleyErrorHelper.
                    	UIUtils.showToast(UserInfoVerifyActivity.this, VolleyErrorHelper.getMessage(error, UserInfoVerifyActivity.this));
                    }
                });
    }
    
    BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast photo replaces both fileID and imageUri and updates the preview, the
			// same state a successful upload sets.
			fileID = intent.getStringExtra("file_id");
			imageUri = intent.getStringExtra("image_url");
			mTakePhoto.setImageURI(Uri.parse(intent.getStringExtra("image_url")));
		}
	};


}
