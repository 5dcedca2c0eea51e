/*
 * Tracks page views with the analytics agent, wraps a DynamicBox state overlay around a content
 * view, and sends POST requests whose JSON Gson parses into the requested class. A BaseEntity
 * result with a nonzero code is rerouted as a RequestError. Every failure passes through
 * onErrorResponse, which sets the overlay, calls the handleError hook, then may show a toast.
 * Results with RESULT_OK from started activities go to the loginCallBack hook.
 */
package com.valrevan.ebao.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.view.CustomProgressDialog;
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
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends com.jl.base.BaseFragment {
	protected DynamicBox box;
	protected BaseActivity mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires every host activity to be a BaseActivity; the request callbacks use it
		// for dialogs and toasts.
		this.mContext = (BaseActivity) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		// Clearing the reference makes the next showProgressDialog build a fresh dialog.
		mProgressDialog = null;
	}
	

	public void setDynamicBox(View targetView){
		box = new DynamicBox(mContext, targetView);
		box.showLoadingLayout();

		// Tapping the overlay calls getData, which is empty here, so retry only works in
		// subclasses that override it.
		box.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();				
			}
		});
	}
	
	protected void setCutomView(View customView,String tag){
		if(box != null){
			box.addCustomView(customView, tag);
		}
	}
	
	protected void getData(){
		
	}
	
	
	private Dialog mProgressDialog;

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(getActivity(), "");
			mProgressDialog.setCancelable(true);

		}
		mProgressDialog.show();
	}
	
	public void dismissProgressDialog(){
		if (mProgressDialog!=null) {
			mProgressDialog.dismiss();
		}
		
	}
	
	public void setDialogCanceable(boolean Canceable){
		// Valid only after showProgressDialog has created the dialog since the last onPause;
		// otherwise the field is null.
		mProgressDialog.setCancelable(Canceable);
	}
	
	public <T> void loadForPost(final int flag,String url,Object tag,RequestParams params,final Class<T> clazz,final RequestCallBack<T> listener){
		RequestManager.post(url, tag, params, new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				Logger.d("requestSuccess",json);
				// Closes the host activity's dialog, not the one kept by this fragment.
				mContext.dismissProgressDialog();
				Gson gson = new Gson();
				T t = gson.fromJson(json, clazz);
				// A BaseEntity with a code other than 0 goes to requestError as a RequestError, so
				// the listener only receives code 0 results; e.g. code 5 with its message ends in
				// onErrorResponse instead.
				if(t instanceof BaseEntity){
					int code = ((BaseEntity)t).getCode();
					String message = ((BaseEntity)t).getMessage();
					if(code!=0){
						requestError(new RequestError(code, message));
						return;
					}
				}
				listener.requestSuccess(flag,t);
			}

			@Override
			public void requestError(VolleyError error) {
				mContext.dismissProgressDialog();
				onErrorResponse(flag, error);
			}
		});
	}
	
	public <T> void loadForPost(int flag,String url,RequestParams params,Class<T> clazz,RequestCallBack<T> listener){
		// The fragment's class name becomes the request tag.
		loadForPost(flag, url, getClass().getName(), params, clazz, listener);
	}
	
	public void handleError(int flag,VolleyError error){
		
	}


	private void onErrorResponse(int flag,VolleyError error) {
		// Connection, timeout, server and network failures show the offline layout; anything else,
		// including a RequestError, shows the exception layout.
		if (box != null) {
			if (error instanceof NoConnectionError) {
				box.showInternetOffLayout();
			} else if (error instanceof TimeoutError) {
				box.showInternetOffLayout();
			} else if (VolleyErrorHelper.isServerProblem(error)) {
				box.showInternetOffLayout();
			} else if (VolleyErrorHelper.isNetworkProblem(error)) {
				box.showInternetOffLayout();
			} else {
				if(error instanceof RequestError){
					box.showExceptionLayout();
				}else{
					box.showExceptionLayout();
				}
				
			}
			
		}
		
		handleError(flag,  error);
		
		if (error instanceof RequestError) {
			// A RequestError gets a toast only when VolleyErrorHelper reports it unhandled; other
			// errors always get one.
			boolean isHandle = VolleyErrorHelper.isHandleError(flag, (RequestError)error, mContext);
			if (!isHandle) {
				UIUtils.showToast(mContext,VolleyErrorHelper.getMessage(flag, error, mContext));	
			}else{
				if(((RequestError)error).getCode()==1000){
				}
			}
		}else {
			UIUtils.showToast(mContext,VolleyErrorHelper.getMessage(flag, error, mContext));	
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			loginCallBack(requestCode, data);
		}
	}

	public void loginCallBack(int requestCode, Intent data) {
	}
}
