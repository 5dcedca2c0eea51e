/*
 * Collects one of three kinds of binding credentials for real-name authentication and hands them
 * to the hosting activity through OnBinderClickLister. A RadioGroup picks the kind. Its change
 * listener clears both fields and swaps hints and masking. The confirm button runs binderMsg,
 * which maps the checked button to a bindtype code and a parameter order, rejects empty input and
 * validates the ID-card path locally. The ID-card path calls the listener directly, while the
 * account and email paths first post to the bind-info check in checkbindinfo and call the listener
 * only when the server answers with code 0.
 */
package com.valrevan.ebao.account.fragment;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.view.EditTextWithDelete;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;
import com.jl.util.ValidateUtils;

/**
 * 实名认证绑定基本信息
 */
public class BinderMsgFragment extends BaseFragment {

  /**
   * Set only when the attaching activity implements the interface, and cleared on detach; it stays
   * null otherwise.
   */
  private OnBinderClickLister listener;
  private RadioGroup rg;
  private Button confirmBtn;
  /**
   * Values sent as bindtype; binderMsg picks one from the checked radio button, where rb1 gives
   * MESSAGE, rb2 gives NETWORK and rb3 gives EMAIL.
   */
  public static final String NETWORK = "1";// 社保网账号类型
  public static final String EMAIL = "2";// 邮箱类型
  public static final String MESSAGE = "3";// 身份证类型
  private String bindtype = NETWORK;

  /**
   * Stores phone and password in the arguments so they survive recreation; onCreate reads them
   * back under the same keys.
   */
  public static BinderMsgFragment newInstance(String phone, String pwd) {
    BinderMsgFragment fragment = new BinderMsgFragment();
    Bundle args = new Bundle();
    args.putString("phone_no", phone);
    args.putString("password", pwd);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Creates the fragment without arguments, so onCreate leaves phone and pwd null.
   */
  public static BinderMsgFragment newInstance() {
    return new BinderMsgFragment();
  }

  public interface OnBinderClickLister {
    public void onBinderFinish(String bindtype, String bindparam1, String bindparam2);
  }

  private EditTextWithDelete userTv;
  private EditTextWithDelete pwdTv;
  /**
   * True while binderMsg is running its checks; binderMsg resets it on each validation failure so
   * the next tap is accepted again.
   */
  private boolean isLoading = false;
  private String phone, pwd;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle bundle = getArguments();
    if (bundle != null) {
      phone = bundle.getString("phone_no");
      pwd = bundle.getString("password");
    }

  }

  // 保存状态
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved here and restored in onActivityCreated so a recreated fragment keeps the same
    // in-flight state.
    outState.putBoolean("isLoading", isLoading);
    super.onSaveInstanceState(outState);
  }

  // 读取状态
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    if (savedInstanceState != null)
      isLoading = savedInstanceState.getBoolean("isLoading");
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnBinderClickLister) {
      listener = (OnBinderClickLister) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept in the inherited view field and reused when this instance creates
    // its view again, so the typed text and selected kind are kept instead of rebuilt.
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_binder_msg, null);
      initView();
    }

    return view;
  }

  private void initView() {
    userTv = (EditTextWithDelete) view.findViewById(R.id.userTv);
    pwdTv = (EditTextWithDelete) view.findViewById(R.id.pwdTv);
    rg = (RadioGroup) view.findViewById(R.id.rg);
    // These starting hints and the plain-text input type match the rb1 branch below.
    userTv.setHint(R.string.rb3_user_hint);
    pwdTv.setHint(R.string.rb3_pwd_hint);
    pwdTv.setInputType(InputType.TYPE_CLASS_TEXT);
    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing both fields on every switch keeps text typed for one kind from being submitted
        // as another.
        userTv.setText("");
        pwdTv.setText("");
        switch (checkedId) {
          // 身份证
          case R.id.rb1: {
            userTv.setHint(R.string.rb3_user_hint);
            pwdTv.setHint(R.string.rb3_pwd_hint);
            // For rb1 the second field holds an ID number, so it is shown as plain text; rb2 and
            // rb3 mask it as a password.
            pwdTv.setInputType(InputType.TYPE_CLASS_TEXT);
            break;
          }
          // 社保网
          case R.id.rb2: {
            userTv.setHint(R.string.rb1_user_hint);
            pwdTv.setHint(R.string.rb1_pwd_hint);
            pwdTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            break;
          }
          // 邮箱
          case R.id.rb3: {
            userTv.setHint(R.string.rb2_user_hint);
            pwdTv.setHint(R.string.rb2_pwd_hint);
            pwdTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            break;
          }
        }
      }
    });
    confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        binderMsg();
      }
    });

  }

  /**
   * 绑定信息
   */
  private void binderMsg() {
    if (!isLoading) {
      isLoading = true;
      String param1 = "";
      String param2 = "";
      String userName = userTv.getText().toString().trim();
      String pass = pwdTv.getText().toString().trim();
      int id = rg.getCheckedRadioButtonId();
      int errorHint1 = -1;
      int errorHint2 = -1;
      // Each branch fixes the bindtype and the parameter order. For rb1 the second field goes
      // first, so userName "A" and pass "B" become param1 "B" and param2 "A"; rb2 and rb3 keep the
      // field order.
      switch (id) {
        // 身份证
        case R.id.rb1: {
          bindtype = MESSAGE;
          errorHint1 = R.string.binder_userid_empty;
          errorHint2 = R.string.binder_userid_empty;
          param1 = pass;
          param2 = userName;
          // rb1 releases the guard here because its path ends in a direct listener call with no
          // request.
          isLoading = false;
          break;
        }
        // 社保网
        case R.id.rb2: {
          bindtype = NETWORK;
          errorHint1 = R.string.binder_net_empty;
          errorHint2 = R.string.binder_net_empty;
          param1 = userName;
          param2 = pass;
          break;
        }
        // 邮箱
        case R.id.rb3: {
          bindtype = EMAIL;
          errorHint1 = R.string.binder_email_empty;
          errorHint2 = R.string.binder_email_empty;
          param1 = userName;
          param2 = pass;
          break;
        }
        // With no button checked there is nothing to bind, so the method returns without a
        // message.
        default:
          return;
      }
      // 非空判断
      if (TextUtils.isEmpty(userName)) {
        UIUtils.showToast(mContext, errorHint1);
        isLoading = false;
        return;
      }
      if (TextUtils.isEmpty(pass)) {
        UIUtils.showToast(mContext, errorHint2);
        isLoading = false;
        return;
      }
      // The ID-card check runs for every kind but blocks only rb1, where the second field must
      // hold a valid ID number.
      if (!ValidateUtils.checkIdCard(pass)) {
        if (id == R.id.rb1) {
          UIUtils.showToast(mContext, R.string.binder_id_error);
          isLoading = false;
          return;
        }

      }

      // 验证是否绑定
      if (id == R.id.rb1) {
        listener.onBinderFinish(bindtype, param1, param2);
      } else
      {
        isLoading = false;
        checkbindinfo(bindtype, param1, param2);
      }

    }
  }

  /**
   * Posts bindtype, bindparam1 and bindparam2 to the bind-info check. A code of 0 forwards the
   * same three values to the listener, and any other code shows the server's message. The progress
   * dialog shown first is dismissed in requestSuccess or in handleError.
   */
  private void checkbindinfo(final String bindtype, final String bindparam1, final String bindparam2){
    mContext.showProgressDialog();
    RequestParams params = new RequestParams();
    params.put("bindtype", bindtype);
    params.put("bindparam1", bindparam1);
    params.put("bindparam2", bindparam2);
    mContext.loadForPost(0, CommonRequestConfig.CHECK_BIND_INFO, params,
        BaseEntity.class, new RequestCallBack<BaseEntity>() {

          @Override
          public void requestSuccess(int flag, BaseEntity baseEntity) {
            mContext.dismissProgressDialog();
            if(baseEntity.getCode() == 0){
              if (listener != null) listener.onBinderFinish(bindtype, bindparam1, bindparam2);
            } else {
              UIUtils.showToast(mContext, baseEntity.getMessage());
            }
          }
        });
  }

  @Override
  public void handleError(int flag, VolleyError error) {
    isLoading = false;
    mContext.dismissProgressDialog();
  }
}
