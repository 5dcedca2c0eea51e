/*
 * Runs a phone verification form whose flow depends on the "type" argument: "1" registers with
 * phone, SMS code and password, and "2" checks the SMS code and then resets the password. The send
 * button first fetches an image code. Its response opens a dialog, and a correct image code
 * triggers the SMS request (fetchCode), sometimes preceded by a bind check (checkInfo). The SMS
 * request starts a resend countdown, and the confirm button then submits the form. Several async
 * callbacks share dialog, timeCount, handler, stopHandler and timer, so each callback must leave
 * them consistent for the others. The last SMS send time is stored per phone-plus-type key and
 * throttles repeat sends for 60 seconds.
 */
package com.valrevan.ebao.account.fragment;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.account.UserInfoVerifyActivity;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.request.MyImageloder;
import com.valrevan.ebao.request.ValidatePhoneRequest;
import com.valrevan.ebao.util.SpannableUtils;
import com.valrevan.ebao.view.EditTextWithDelete;
import com.google.gson.Gson;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.RequestListener;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.SpUtils;
import com.jl.util.UIUtils;
import com.jl.util.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The host activity receives onValFinish only if it implements OnRegClickLister. All network
 * callbacks update the views directly.
 */
public class RegisterPhoneFragment extends BaseFragment {

    private Button sendBtn;
    private EditText phoneEt;
    private EditText authcodeEt;
    private CheckBox checkBox;
    /**
     * Plain text fields and this password field are filled by the user. Its length drives the
     * enabled state of confirmBtn.
     */
    private EditTextWithDelete passwordEt;

    private Button confirmBtn;

    /**
     * Image code dialog, built anew for each first image fetch. Cancel sets it to null, while a
     * successful check only dismisses it.
     */
    private Dialog dialog;
    private EditTextWithDelete imgcodeEt;
    private ImageView imageCode;
    /**
     * Posts the five-minute image expiry check. It is replaced on every image response.
     */
    private Handler handler;

    /**
     * SMS resend countdown, separate from timeCount, which is the 30-second image request timeout.
     */
    private CountDownTimer timer;
    private OnRegClickLister listener;

    private TextView promptTv;
    /**
     * Flow selector: "1", "2" and "4" each change texts in initView. Only "1" registers on
     * confirm, and "2" skips the bind check after the image code.
     */
    private String type;
    /**
     * When this equals "3", checkInfo runs before the SMS request and the phone hint changes in
     * the "1" flow.
     */
    private String registerType;
    private String bindparam1;
    private String bindparam2;

    /**
     * Values go through the arguments Bundle and are read back in onCreate, so they survive
     * fragment recreation.
     */
    public static RegisterPhoneFragment newInstance(String type, String registerType, String bindparam1, String bindparam2) {
        RegisterPhoneFragment fragment = new RegisterPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("registerType", registerType);
        bundle.putString("bindparam1", bindparam1);
        bundle.putString("bindparam2", bindparam2);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves registerType and both bind parameters null.
     */
    public static RegisterPhoneFragment newInstance(String type) {
        RegisterPhoneFragment fragment = new RegisterPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all four fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            registerType = bundle.getString("registerType");
            bindparam1 = bundle.getString("bindparam1");
            bindparam2 = bundle.getString("bindparam2");
        }
    }

    /**
     * Called with the trimmed phone number after the registration request in toRegister succeeds.
     */
    public interface OnRegClickLister {
        void onValFinish(String phoneNo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves listener null, and registration
        // success then only re-enables confirm.
        if (activity instanceof OnRegClickLister) {
            listener = (OnRegClickLister) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it means a registration response arriving after detach does not call into the
        // old activity.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused afterwards, so listeners are never
        // added twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_register_phone, null);
            initView();
        }
        return view;
    }

    private void initView() {
        phoneEt = (EditText) view.findViewById(R.id.phoneEt);
        checkBox = (CheckBox) view.findViewById(R.id.check_box);

        authcodeEt = (EditText) view.findViewById(R.id.authcodeEt);
        confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        sendBtn = (Button) view.findViewById(R.id.sendBtn);
        promptTv = (TextView) view.findViewById(R.id.promptTv);
        passwordEt = (EditTextWithDelete) view.findViewById(R.id.password);

        // "4" shows the bind prompt and the verification label, "2" shows the reset prompt and
        // hint, and "1" hides the prompt and picks the hint by registerType. Any other value only
        // hides the prompt.
        if ("4".equals(type)) {
            promptTv.setText(
                    SpannableUtils.getString(mContext, getString(R.string.binder_phone_prompt), R.drawable.ic_wxts));
            promptTv.setVisibility(View.VISIBLE);
            confirmBtn.setText(R.string.btn_verification);
        } else if ("2".equals(type)) {
            promptTv.setText(
                    SpannableUtils.getString(mContext, getString(R.string.forget_pwd_prompt), R.drawable.ic_wxts));
            promptTv.setVisibility(View.VISIBLE);
            phoneEt.setHint(R.string.register_phone_hit);
            confirmBtn.setText(R.string.wancheng);
        } else if ("1".equals(type)) {
            promptTv.setVisibility(View.GONE);
            confirmBtn.setText(R.string.wancheng);
            if (registerType.equals("3")) {
                phoneEt.setHint(R.string.please_input_tel);
            } else {
                phoneEt.setHint(R.string.phone_hit);
            }
        } else {
            promptTv.setVisibility(View.GONE);
        }
        // Disables send when the initial phone is empty or invalid; it never enables the button.
        btnStateChange();

        addListener();
    }

    private void addListener() {
        // Checked shows the password in plain text with one background, and unchecked masks it
        // again with the other background.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    checkBox.setBackgroundResource(R.drawable.yjz);
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    checkBox.setBackgroundResource(R.drawable.yjb);
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Shows a non-cancelable progress dialog, then requests the image with isFirst true so the
        // response opens the dialog. It also starts a 30 000 ms TimeCount that acts as a timeout,
        // which the image response or error cancels.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                setDialogCanceable(false);
                getImagerCode(true);
                timeCount = new TimeCount(30 * 1000, 1000);
                timeCount.start();

            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any code shorter than 6 characters is rejected here before either branch. submit
                // then also checks that the code is all digits, but toRegister does not.
                String verify_code = authcodeEt.getText().toString();
                if (verify_code.length() < 6) {
                    UIUtils.showToast(mContext, mContext.getString(R.string.auth_error));
                    return;
                }
                if (type.equals("1")) {
                    toRegister(phoneEt.getText().toString().trim(), authcodeEt.getText().toString().trim());
                } else {
                    submit();
                }
            }
        });

        // Evaluated once at setup so confirm starts disabled while the password is empty.
        submitStateChange();

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                submitStateChange();
            }
        });

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables send only at exactly 11 characters: 10 or 12 disables it. The number's
                // format is checked later in fetchCode.
                if (s.toString().length() != 11) {
                    sendBtn.setEnabled(false);
                } else {
                    sendBtn.setEnabled(true);
                }
            }
        });
    }

    /**
     * Assigned on send click and set to null when the image response or error arrives, or when the
     * dialog is cancelled.
     */
    TimeCount timeCount;

    /**
     * Cancel stops the timeout and sets stopHandler so the pending expiry check does nothing. OK
     * requires a non-empty image code, then checks it on the server.
     */
    private void showDialog(Bitmap response) {
        dialog = new Dialog(getActivity(), R.style.BaseDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image_code, null);
        imgcodeEt = (EditTextWithDelete) view.findViewById(R.id.imgcodeEt);
        imageCode = (ImageView) view.findViewById(R.id.image_code);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setCancelable(true);
                dialog.dismiss();
                dialog.cancel();
                // After this, the dialog field is null, which is why stopHandler is set here too:
                // the expiry runnable must not reach dialog.isShowing.
                dialog = null;
                if (timeCount != null) timeCount.cancel();
                timeCount = null;
                stopHandler = true;

            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imgcodeEt.getText().toString())) {
                    Toast.makeText(getActivity(), "请输入图形验证码", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    checkImgCode(imgcodeEt.getText().toString());
                    // Stops the expiry refresh while the check runs. If the check fails,
                    // getImagerCode(false) loads a new image, and its response sets stopHandler
                    // back to false.
                    stopHandler = true;
                }

            }
        });
        dialog.setContentView(view);
        imageCode.setImageBitmap(response);
        // Ends the progress dialog that the send click opened.
        dismissProgressDialog();
        imageCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the picture loads a fresh image into this same dialog, because isFirst
                // is false.
                getImagerCode(false);

            }
        });

        // Non-cancelable after showing, so back or outside taps cannot close it; only Cancel or a
        // successful check closes it.
        dialog.show();
        // 使不可取消
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplication comes before the integer division, so a 1080 px wide screen gives 4320 /
        // 5 = 864 px.
        params.width =
                UIUtils.getScreenWidth(getActivity()) * 4 / 5;
        window.setAttributes(params);
    }

    /**
     * Validates the phone, enforces the 60-second throttle, then posts phone_no and type. Only
     * success records the send time and starts the countdown.
     */
    private void fetchCode() {
        final String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isMobile(phone)) {
            UIUtils.showToast(mContext, R.string.phone_error);
            return;
        }
        // Keyed by phone plus type, so the same phone has a separate throttle in each flow. A
        // stored 0, written by submit, gives a large negative remainder and allows sending.
        Long time = SpUtils.getSmsTime(phone + type);
        // 60秒内禁止再次获取验证码
        time = 60 * 1000 - (System.currentTimeMillis() - time);
        if (time >= 0) {
            UIUtils.showToast(mContext, R.string.sms_count_error);
            startTimer(time);
            return;
        }
        mContext.showProgressDialog();
        ValidatePhoneRequest<BaseEntity> request =
                new ValidatePhoneRequest<BaseEntity>(CommonRequestConfig.REG_FETCH_CODE, BaseEntity.class,
                        new Response.Listener<BaseEntity>() {

                            @Override
                            public void onResponse(BaseEntity result) {
                                mContext.dismissProgressDialog();
                                // The time is written only on success, so a failed request does
                                // not throttle the next attempt.
                                SpUtils.setSmsTime(phone + type, System.currentTimeMillis());
                                startTimer(60 * 1000);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mContext.dismissProgressDialog();
                        UIUtils.showToast(mContext, VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_no", phone);
        params.put("type", type);
        request.setParams(params);
        RequestManager.addRequest(request, getClass().getName());
    }

    /**
     * Runs only when registerType is "3". Code 0 continues to fetchCode, and codes 700402, 700403
     * and 700404 open UserInfoVerifyActivity instead. Any other code shows the server message.
     */
    private void checkInfo() {
        mContext.showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("phone_no", phoneEt.getText().toString());
        params.put("bindtype", registerType);
        params.put("bindparam1", bindparam1);
        params.put("bindparam2", bindparam2);
        RequestManager.post(CommonRequestConfig.CHECKBINDPHONE, 0, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                mContext.dismissProgressDialog();
                Gson gson = new Gson();
                BaseEntity baseEntity = gson.fromJson(result, BaseEntity.class);
                if (baseEntity.getCode() == 0) {
                    fetchCode();
                } else if (baseEntity.getCode() == 700402 || baseEntity.getCode() == 700403 || baseEntity.getCode() == 700404) {
                    // Arguments are passed as phone, then bindparam2, then bindparam1, in that
                    // order.
                    UserInfoVerifyActivity.actionUserInfoVerifyActivity(getActivity(), phoneEt.getText().toString(), bindparam2, bindparam1);
                } else {
                    UIUtils.showToast(mContext, baseEntity.getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                mContext.dismissProgressDialog();
                UIUtils.showToast(mContext, VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    /**
     * Only ever disables. Enabling happens in the phone watcher and in the countdown's onFinish.
     */
    private void btnStateChange() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isMobile(phone)) {
            sendBtn.setEnabled(false);
        }
    }

    /**
     * The 16-character upper limit is not applied here; only forgetPasswordToSubmit checks it.
     */
    private void submitStateChange() {
        // This reads the password field. Confirm is enabled only when the password has at least
        // 6 characters.
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setEnabled(true);
        }
    }

    /**
     * Cancelling the previous timer first keeps a single countdown running, so two timers never
     * fight over the button text.
     */
    private void startTimer(long time) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(time, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Locking the phone field during the countdown keeps the throttle key, phone plus
                // type, matched to the number that was sent.
                phoneEt.setEnabled(false);
                sendBtn.setEnabled(false);
                // Integer division floors the value, so 39 600 ms remaining shows 39.
                sendBtn.setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                phoneEt.setEnabled(true);
                sendBtn.setEnabled(true);
                sendBtn.setText("重新获取");
            }
        };
        timer.start();
    }

    /**
     * Used by every flow except "1". It validates the phone and a code of at least 6 digits, then
     * posts them for checking. Only on success does it go on to the password reset.
     */
    private void submit() {
        final String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isMobile(phone)) {
            UIUtils.showToast(mContext, R.string.phone_error);
            return;
        }
        final String code = authcodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code) || code.length() < 6 || !ValidateUtils.IsNumber(code)) {
            UIUtils.showToast(mContext, R.string.val_code_error);
            return;
        }
        mContext.showProgressDialog();
        ValidatePhoneRequest<BaseEntity> request =
                new ValidatePhoneRequest<BaseEntity>(CommonRequestConfig.CHECKSMSCODE, BaseEntity.class, new Response.Listener<BaseEntity>() {

                    @Override
                    public void onResponse(BaseEntity result) {
                        mContext.dismissProgressDialog();
                        // Resetting the stored time to 0 lets fetchCode send a new code at once
                        // for this phone and type.
                        SpUtils.setSmsTime(phone + type, 0);
                        if (timer != null) {
                            timer.cancel();
                        }
                        phoneEt.setEnabled(true);
                        sendBtn.setEnabled(true);
                        sendBtn.setText(R.string.send_authcode);
                        forgetPasswordToSubmit(phone);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mContext.dismissProgressDialog();
                        UIUtils.showToast(mContext, VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_no", phone);
        params.put("verify_code", code);
        request.setParams(params);
        RequestManager.addRequest(request, getClass().getName());
    }

    /**
     * Used only as a timeout for the first image request. onTick does nothing, and onFinish fires
     * after 30 s unless the request's response or error cancels it first.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            UIUtils.showToast(mContext, "网络超时");
            dismissProgressDialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        }
    }

    private void toRegister(final String phone, String code) {
        // Disabled for the duration of the request so repeated taps send nothing more. Both the
        // success and the error callbacks enable it again.
        confirmBtn.setEnabled(false);
        mContext.showProgressDialog();
        ValidatePhoneRequest<BaseEntity> request =
                new ValidatePhoneRequest<BaseEntity>(CommonRequestConfig.REG_ACOUNT_MSG2, BaseEntity.class, new Response.Listener<BaseEntity>() {

                    @Override
                    public void onResponse(BaseEntity result) {
                        mContext.dismissProgressDialog();
                        if (listener != null) listener.onValFinish(phone);
                        confirmBtn.setEnabled(true);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        confirmBtn.setEnabled(true);
                        mContext.dismissProgressDialog();
                        UIUtils.showToast(mContext, VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_no", phone);
        params.put("verify_code", code);
        // registerType and both bind values are null when the fragment was made with the
        // one-argument newInstance.
        params.put("bindparam1", bindparam1);
        params.put("bindparam2", bindparam2);
        params.put("bindtype", registerType);
        params.put("password", passwordEt.getText().toString());
        request.setParams(params);
        RequestManager.addRequest(request, getClass().getName());
    }

    /**
     * On success, closes the dialog and routes on: type "2" goes straight to fetchCode,
     * registerType "3" runs checkInfo first, and anything else calls fetchCode. On error, clears
     * the input and reloads the image.
     */
    private void checkImgCode(String code) {
        ValidatePhoneRequest<BaseEntity> request =
                new ValidatePhoneRequest<BaseEntity>(CommonRequestConfig.CHECKIMGCODE, BaseEntity.class, new Response.Listener<BaseEntity>() {

                    @Override
                    public void onResponse(BaseEntity response) {
                        // The dialog field is not set to null here, so a later expiry check finds
                        // isShowing false and does nothing.
                        dialog.dismiss();
                        dialog.cancel();
                        if (type.equals("2")) {
                            fetchCode();
                        } else {
                            if ("3".equals(registerType)) {
                                checkInfo();
                            } else {
                                fetchCode();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        imgcodeEt.setText("");
                        getImagerCode(false);
                        UIUtils.showToast(mContext,VolleyErrorHelper.getMessage(error, mContext));
                    }
                });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("verify_code", code);
        request.setParams(params);
        RequestManager.addRequest(request, getClass().getName());
    }

    /**
     * 弹框时的http请求，取得验证码
     */
    private void getImagerCode(final boolean isFirst) {

        // isFirst true opens a new dialog with the bitmap, and false replaces the picture in the
        // existing dialog. The retry policy allows one retry: with multiplier 1, the 30 000 ms
        // timeout grows to 60 000 ms for the second attempt.
        MyImageloder imageRequest =
                new MyImageloder(CommonRequestConfig.GENCAPTCHA, new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        // The image arrived, so the 30-second timeout must not fire its timeout
                        // toast.
                        if (timeCount != null) timeCount.cancel();
                        timeCount = null;
                        if (isFirst) {
                            showDialog(response);
                        } else {
                            imageCode.setImageBitmap(response);
                        }

                        // Each image response replaces the pending five-minute (300 000 ms) expiry
                        // check with its own. A check refreshes the image only while stopHandler is
                        // false and the dialog is still showing.
                        if (handler != null) handler.removeCallbacksAndMessages(null);
                        stopHandler = false;
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (stopHandler == true) {

                                } else {
                                    // Clears both the image code and password fields before
                                    // reloading. The new image response then schedules the next
                                    // five-minute check.
                                    if (dialog.isShowing()) {
                                        imgcodeEt.setText("");
                                        passwordEt.setText("");
                                        Toast.makeText(getActivity(), "验证码超时，请重新获取验证码", Toast.LENGTH_LONG).show();
                                        getImagerCode(false);
                                    }
                                }
                            }
                        }, 300000);

                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UIUtils.showToast(mContext, VolleyErrorHelper.getMessage(error, mContext));
                        dismissProgressDialog();
                        // Clearing the timeout on error prevents a second timeout toast after this
                        // error toast.
                        if (timeCount != null) timeCount.cancel();
                        timeCount = null;
                    }
                });
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        RequestManager.addRequest(imageRequest, getClass().getName());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Resuming does not set it back; only a new image response does.
        stopHandler = true;
    }

    /**
     * Set to true by cancel, OK, onPause and onDestroy, so no pending expiry check refreshes the
     * image; each new image sets it back to false.
     */
    private boolean stopHandler = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopHandler = true;
    }

    /**
     * 忘记密码提交信息
     */
    private void forgetPasswordToSubmit(final String phone) {
        final String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {

            UIUtils.showToast(mContext, R.string.pwd_error);
        }
        else {
            ValidatePhoneRequest<BaseEntity> request =
                    new ValidatePhoneRequest<BaseEntity>(CommonRequestConfig.RESETPSWDFORGET, BaseEntity.class, new Response.Listener<BaseEntity>() {

                        @Override
                        public void onResponse(BaseEntity response) {
                            UIUtils.showToast(getActivity(), R.string.reset_pwd_success);
                            // Finishes the activity 100 ms after showing the success toast.
                            new Handler()
                                    .postDelayed(new Runnable() {
                                        public void run() {
                                            getActivity().finish();
                                        }
                                    }, 100);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            UIUtils.showToast(mContext, VolleyErrorHelper.getMessage(error, mContext));
                        }
                    });
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone_no", phone);
            params.put("password", password);
            request.setParams(params);
            RequestManager.addRequest(request, getClass().getName());
        }
    }

}
