/*
 * Reads a new password twice, checks that both entries match and are 6 to 16 characters long, and
 * passes it with the phone number from the arguments to the hosting activity through
 * OnSetPwdClickLister. The type argument chooses the flow. For "2" the password is first posted
 * with the phone number to the reset endpoint, and the listener is told only when a response
 * arrives. For any other type the listener is told right away. onCreate picks the endpoint from
 * type, and subVal reads it.
 */
package com.valrevan.ebao.account.fragment;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.request.ValidatePhoneRequest;
import com.jl.request.RequestError;
import com.jl.request.RequestManager;
import com.jl.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重设密码
 */
public class SetPwdFragment extends BaseFragment {

  private OnSetPwdClickLister listener;
  private EditText pwdEt1;
  private EditText pwdEt2;
  private Button confirmBtn;
  private String url;
  private String phone;
  private String type;

  /**
   * Both values go into the arguments; onCreate reads them back and derives url from type.
   */
  public static SetPwdFragment newInstance(String type, String phone) {
    SetPwdFragment fragment = new SetPwdFragment();
    Bundle args = new Bundle();
    args.putString("phone_no", phone);
    args.putString("type", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnSetPwdClickLister) {
      listener = (OnSetPwdClickLister) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle bundle = getArguments();
    if (bundle != null) {
      phone = bundle.getString("phone_no");
      type = bundle.getString("type");
      // Only "4" and "2" set url; any other type leaves it null, and subVal reads url only in its
      // "2" branch.
      if ("4".equals(type)) {// 注册
        url = CommonRequestConfig.PHONENOBIND;
      } else if ("2".equals(type)) {// 忘记密码
        url = CommonRequestConfig.RESETPSWDFORGET;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_setpwd, null);
      initView();
    }
    return view;
  }

  private void initView() {
    pwdEt1 = (EditText) view.findViewById(R.id.pwdEt1);
    pwdEt2 = (EditText) view.findViewById(R.id.pwdEt2);
    confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        subVal();
      }
    });
  }

  private void subVal() {
    final String pass1 = pwdEt1.getText().toString().trim();
    final String pass2 = pwdEt2.getText().toString().trim();
    // The match is checked before the length, so two different short entries report the mismatch.
    if (!pass2.equals(pass1)) {
      UIUtils.showToast(mContext, R.string.pwd_again_error);
      return;
    }
    // Length is counted after trimming and is inclusive at both ends: "abcde" (5) fails, while
    // "abcdef" (6) and a 16-character entry pass. Two empty entries pass the match check and fail
    // here.
    if (TextUtils.isEmpty(pass2) || pass2.length() < 6 || pass2.length() > 16) {
      UIUtils.showToast(mContext, R.string.pwd_error);
      return;
    }
    // 忘记密码时提交新密码
    if ("2".equals(type)) {
      mContext.showProgressDialog();
      ValidatePhoneRequest<BaseEntity> request = new ValidatePhoneRequest<BaseEntity>(url,
          BaseEntity.class, new Response.Listener<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity response) {
              if (listener != null) listener.onSetPwdFinish(phone, pass2);
            }
          }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {}
          });
      Map<String, String> params = new HashMap<String, String>();
      params.put("phone_no", phone);
      params.put("password", pass2);
      request.setParams(params);
      // The request is registered with RequestManager under this fragment's class name.
      RequestManager.addRequest(request, this.getClass().getName());
    } else {
      if (listener != null) listener.onSetPwdFinish(phone, pass2);
    }
  }

  public interface OnSetPwdClickLister {
    void onSetPwdFinish(String phone, String pwd);
  }

  @Override
  public void handleError(int flag, VolleyError error) {
    // Only a RequestError with code 1000 closes the host activity; other errors are ignored here.
    if (error instanceof RequestError && (((RequestError) error).getCode() == 1000)) {
      if (mContext != null) mContext.finish();
    }
  }
}
