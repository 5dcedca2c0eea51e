/*
 * Collects a relation, an amount and an SMS code to transfer the balance passed in by the caller
 * to the given person, then posts the transfer and shows a result popup. Getting the SMS code
 * takes two steps: an image captcha is fetched and shown in a dialog, and once the server accepts
 * the typed captcha the SMS request is sent and a 120-second button countdown starts. The captcha
 * request is watched by a 30-second timer, and a displayed captcha is refetched after five minutes
 * unless the user has confirmed or cancelled. The dialog, its views, the timers and the refresh
 * handler are shared fields that each step replaces or clears.
 */
package com.valrevan.ebao.ui.mine;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrevan.app.vo.base.BaseEntity;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.translatorInfo;
import com.valrevan.ebao.request.MyImageloder;
import com.valrevan.ebao.request.ValidatePhoneRequest;
import com.valrevan.ebao.util.CreditHelpPop;
import com.valrevan.ebao.view.CustomPopWindow;
import com.valrevan.ebao.view.EditTextWithDelete;
import com.valrevan.ebao.view.SelectEntity;
import com.jl.net.VolleyErrorHelper;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestManager;
import com.jl.request.RequestParams;
import com.jl.util.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 转移录入 金额输入界面
 */
public class TransferInputInfoSecondActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout relations_relative_layout;
	private TextView relations,transfer_all_money__click_text;
	private EditText transfer_money,input_code;
	private Button get_verify_code,submit;
	private CustomPopWindow customPopWindow;
	/**
	 * historyLeftMoney is the maximum allowed amount and the base for the remaining balance, while
	 * identity and name identify the recipient; all three come from the launching intent.
	 */
	private String historyLeftMoney,identity,name;
	private TimeCountMessage mTimeCount;
	
	/**
	 * dialog, imageCode and imgcodeEt are only assigned in showDialog, so the captcha refresh path
	 * needs a dialog to have been built first.
	 */
	private Dialog dialog;
	private ImageView imageCode;
	private EditTextWithDelete imgcodeEt;
	TimeCount timeCount;
	/**
	 * Set to true once the user confirms or cancels the captcha, so the pending five-minute
	 * refresh does nothing.
	 */
	private boolean stopHandler = false;
	private Handler handler;

	/**
	 * Handles the buttons of the success popup created in translateMoney.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back:
					// Back also broadcasts to the first input screen so it closes too, whereas
					// keep_transfer finishes only this screen.
					Intent intent = new Intent(InputInfoFirstActivity.FINISH_RECEIVER);
					LocalBroadcastManager.getInstance(TransferInputInfoSecondActivity.this).sendBroadcast(intent);
					finish();
					break;
				case R.id.keep_transfer:
					//继续转移
					finish();
					break;
			}
		}
	};

	/**
	 * All three values travel as string extras, and onCreate reads them back under the same keys.
	 */
	public static void actionActivity(Context context, String historyLeftMoney,String identity,String name){
		Intent intent = new Intent(context,TransferInputInfoSecondActivity.class);
		intent.putExtra("historyLeftMoney",historyLeftMoney);
		intent.putExtra("identity",identity);
		intent.putExtra("name",name);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		historyLeftMoney = getIntent().getStringExtra("historyLeftMoney");
		identity = getIntent().getStringExtra("identity");
		name = getIntent().getStringExtra("name");
		setContentView(R.layout.activity_transfer_input_info);
		setTitle("转移录入");
		initView();
		// Built after initView because its constructor touches get_verify_code, which initView
		// assigns; it is started only when the captcha check succeeds.
		mTimeCount = new TimeCountMessage(120000, 1000);
	}
/**
 *
 * 方法描述：设置TextView只能输入两位小数
 */
public static void setPricePoint(final TextView editText) {
	// Each setText below runs this watcher again on the shortened text, so the rules apply
	// repeatedly until the text is stable.
	editText.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//删除“.”后面超过2位后的数据
			if (s.toString().trim().equals("0.00")) {
				// "0.00" is cut back to "0".
				s = s.toString().subSequence(0, 1);
				editText.setText(s);
			}
			if (s.toString().contains(".")) {
				// Keeps at most two digits after the point, so "12.345" (point at index 2, length
				// 6, 6-1-2=3) becomes "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					editText.setText(s);
				}
			}
			//如果第一个字符第一位为.则前面加上0
			if (s.toString().trim().equals(".")) {
				s = "0" + s;
				editText.setText(s);
			}
			//如果第一个字符为0，而且长度大于1，那么只取0
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
				// A leading zero not followed by a point is dropped back to "0", so "05" becomes
				// "0"; with a point, a second point is cut off, so "0.1." becomes "0.1".
				if (!s.toString().substring(1, 2).equals(".")) {
					editText.setText(s.subSequence(0, 1));

				} else if (dotNum(s.toString()) >= 2) {
					s = s.toString().subSequence(0, s.toString().lastIndexOf("."));
					editText.setText(s);
				}

			} else if (dotNum(s.toString()) >= 2) {
				// Text cut at the last point, so "1.2." becomes "1.2".
				s = s.toString().subSequence(0, s.toString().lastIndexOf("."));
				editText.setText(s);
			}

		}
		/**
		 * 方法描述：判断“.“的个数
		 * @param str
		 * @return
		 */
		public int dotNum(String str) {
			// Counts the characters that are a point.
			int count = 0;
			for (int i = 0; i < str.length(); i++)
				if (str.substring(i, i + 1).contains(".")) {
					count++;
				}
			return count;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	});
}


	private void initView() {
		relations_relative_layout = (RelativeLayout)findViewById(R.id.relations_relative_layout);
		relations = (TextView)findViewById(R.id.relations);
		transfer_money = (EditText) findViewById(R.id.transfer_money);
		transfer_all_money__click_text = (TextView)findViewById(R.id.transfer_all_money__click_text);
		input_code = (EditText)findViewById(R.id.input_code);
		get_verify_code = (Button)findViewById(R.id.get_verify_code);
		submit = (Button)findViewById(R.id.submit);


		setPricePoint(transfer_money);

		relations_relative_layout.setOnClickListener(this);
		transfer_all_money__click_text.setOnClickListener(this);
		get_verify_code.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * The three-choice list is built only once and reused; picking an item fills relations and
	 * moves focus to the code field.
	 */
	private void initPopWindow() {
		if (customPopWindow == null) {
			ArrayList<SelectEntity> selectEntities = new ArrayList<>();
			SelectEntity selectEntity = new SelectEntity();
			selectEntity.setName("父母");
			SelectEntity selectEntity1 = new SelectEntity();
			selectEntity1.setName("子女");
			SelectEntity selectEntity2 = new SelectEntity();
			selectEntity2.setName("配偶");
			selectEntities.add(selectEntity);
			selectEntities.add(selectEntity1);
			selectEntities.add(selectEntity2);
			customPopWindow = new CustomPopWindow(this, selectEntities, new CustomPopWindow.OnDialogItemSelectListerner() {
				@Override
				public void OnDialogItemClick(String name, int position) {
					relations.setText(name);
					input_code.requestFocus();
				}
			});
		}
		if (!customPopWindow.isShowing()) {
			customPopWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.relations_relative_layout:
				initPopWindow();
				break;
			case R.id.transfer_all_money__click_text:
				// Fills in the whole transferable balance.
				transfer_money.setText(historyLeftMoney);
				break;
			case R.id.get_verify_code:
				getImagerCode(true);
				break;
			case R.id.submit:
				// Checks run in order and stop at the first failure; the amount is compared with
				// the balance as doubles only after all three fields are non-empty.
				if (relations.getText().toString().equals("")){
					Toast.makeText(this, "请选择关系",Toast.LENGTH_SHORT).show();
				}else if (transfer_money.getText().toString().equals("")){
					Toast.makeText(this, "请输入转入金钱",Toast.LENGTH_SHORT).show();
				}else if (input_code.getText().toString().equals("")){
					Toast.makeText(this, "请输入验证码",Toast.LENGTH_SHORT).show();
				}else if (Double.parseDouble(transfer_money.getText().toString()) > Double.parseDouble(historyLeftMoney)){
					Toast.makeText(this, "超过可去除最大金额",Toast.LENGTH_SHORT).show();
				}else {
					translateMoney();
				}
				break;
		}
	}

	//转出
	private void translateMoney() {
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.put("toIdno", identity);
		params.put("toName",name);
		String relation ;
		// The displayed label is turned into the code the server expects, with any other text
		// falling back to "1".
		switch (relations.getText().toString()){
			case "父母":
				relation = "3" ;
				break;
			case "子女":
				relation = "1" ;
				break;
			case "配偶":
				relation = "2" ;
				break;
			default:
				relation = "1" ;
				break;
		}
		params.put("relation",relation);
		params.put("amount",transfer_money.getText().toString());
		params.put("vercode",input_code.getText().toString());
		loadForPost(1,CommonRequestConfig.TRANSLATE_HISTORY_MONEY,params,translatorInfo.class,new RequestCallBack<translatorInfo>() {
			@Override
			public void requestSuccess(int flag, translatorInfo json) {
				if (json.getCode() ==0 ){
					// stripTrailingZeros plus toPlainString gives compact figures: with balance
					// "100.50" and amount "20.5", transferAmount is "20.5" and leftAmount is 80.00
					// shown as "80".
					String transferAmount = new BigDecimal(transfer_money.getText().toString()).stripTrailingZeros().toPlainString();
					String leftAmount = new BigDecimal(historyLeftMoney).subtract(new BigDecimal(transfer_money.getText().toString()))
							.stripTrailingZeros().toPlainString();
					final  CreditHelpPop creditHelpPop = new CreditHelpPop(TransferInputInfoSecondActivity.this, findViewById(R.id.root), onClickListener,
							name, transferAmount,leftAmount);
					creditHelpPop.showFromBottom();
				}else{
					// A non-zero code shows the server message and leaves the form as entered.
					Toast.makeText(TransferInputInfoSecondActivity.this, json.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 倒计时
	 */
	class TimeCountMessage extends CountDownTimer {

		public TimeCountMessage(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Runs on construction, so the button starts out clickable.
			get_verify_code.setEnabled(true);//设置可点击
		}

		@Override
		public void onFinish() {//计时完毕时触发
			get_verify_code.setText("发送验证码");
			get_verify_code.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Integer division shows whole seconds, such as "119s", and the button stays disabled
			// until onFinish.
			get_verify_code.setText(millisUntilFinished / 1000 + "s" );
			get_verify_code.setEnabled(false);
		}
	}

	/**
	 * 获取验证码倒计时
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {//计时完毕时触发
			// Fires only if the captcha request has not answered within 30 seconds, because both
			// of its listeners cancel this timer first.
			UIUtils.showToast(TransferInputInfoSecondActivity.this, "网络超时");
			dismissProgressDialog();
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示

		}
	}

	/**
	 * 获取图形验证码
	 */
	private void getImagerCode(final boolean isFirst){
		// isFirst true builds and shows a new dialog, while false swaps the image in the dialog
		// already showing.
		showProgressDialog();
		showProgressDialog(true);
		// Replaces the field with a new watchdog.
		timeCount = new TimeCount(30 * 1000, 1000);
		timeCount.start();
		MyImageloder imageRequest = new MyImageloder(
				CommonRequestConfig.GENCAPTCHA,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						if (timeCount != null){
							timeCount.cancel();
						}
						timeCount = null;
						if(isFirst){
							showDialog(response);
						}else{
							imageCode.setImageBitmap(response);
							dismissProgressDialog();
						}
						// Drops any earlier five-minute refresh so only the newest captcha is
						// timed.
						if (handler != null) handler.removeCallbacksAndMessages(null);
						stopHandler = false;
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Runs 300000 ms (five minutes) after delivery, and only if the
								// user has neither confirmed nor cancelled and the dialog is still
								// up; it clears the input and fetches a new image into the same
								// dialog.
								if(!stopHandler && dialog.isShowing()){
									imgcodeEt.setText("");
									Toast.makeText(TransferInputInfoSecondActivity.this, "验证码超时，请重新获取验证码", Toast.LENGTH_LONG).show();
									getImagerCode(false);
								}
							}
						}, 300000);

					}
				},  0,0,
				Bitmap.Config.RGB_565,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						UIUtils.showToast(TransferInputInfoSecondActivity.this, VolleyErrorHelper.getMessage(error, TransferInputInfoSecondActivity.this));
						dismissProgressDialog();
						if (timeCount != null){
							timeCount.cancel();
						}
						timeCount = null;
					}
				}
		);
		//超时、重试机制
		imageRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
				1, 1.0f));
		RequestManager.addRequest(imageRequest, getClass().getName());
	}


	/**
	 *
	 *  弹出图形验证码界面
	 */
	private void showDialog(Bitmap response){
		dialog = new Dialog(this, R.style.BaseDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_image_code, null);
		imgcodeEt = (EditTextWithDelete) view.findViewById(R.id.imgcodeEt);
		imageCode = (ImageView) view.findViewById(R.id.image_code);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling clears the dialog and the watchdog and sets stopHandler so the
				// scheduled refresh is skipped.
				dialog.setCancelable(true);
				dialog.dismiss();
				dialog.cancel();
				dialog = null;
				if (timeCount != null){
					timeCount.cancel();
				}
				timeCount = null;
				stopHandler = true;
			}
		});
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(imgcodeEt.getText().toString())){
					Toast.makeText(TransferInputInfoSecondActivity.this, "请输入图形验证码", Toast.LENGTH_LONG).show();
				}else{
					checkImgCode(imgcodeEt.getText().toString());
					// Stops the pending refresh as soon as a code is submitted, whatever the
					// server answers.
					stopHandler = true;
				}
			}
		});
		dialog.setContentView(view);
		imageCode.setImageBitmap(response);
		dismissProgressDialog();
		imageCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image fetches a fresh one into this dialog.
				getImagerCode(false);
			}
		});
		dialog.show();
		// After this, the back key no longer closes the dialog, so only cancel or a successful
		// check dismiss it.
		dialog.setCancelable(false);
		//设置宽度
		Window window = dialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = window.getAttributes();
		// Width is four fifths of the screen, for example 864 px on a 1080 px screen.
		localLayoutParams.width = UIUtils.getScreenWidth(this)*4/5;
		window.setAttributes(localLayoutParams);
	}


	/**
	 * 点击图形验证码之后发予服务器验证
	 */
	private void checkImgCode(String code){
		ValidatePhoneRequest<BaseEntity> request = new ValidatePhoneRequest<>(
				CommonRequestConfig.CHECKIMGCODE,
				BaseEntity.class,
				new Response.Listener<BaseEntity>() {

					@Override
					public void onResponse(BaseEntity response) {
						dialog.dismiss();
						dialog.cancel();
						// A passed check starts the 120-second button countdown and then asks for
						// the SMS code.
						mTimeCount.start();
						getVerifyCode();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A rejected code clears the input and reloads the image in the open
						// dialog.
						imgcodeEt.setText("");
						getImagerCode(false);
						UIUtils.showToast(TransferInputInfoSecondActivity.this, VolleyErrorHelper.getMessage(error, TransferInputInfoSecondActivity.this));
					}
				});
		HashMap<String, String> params = new HashMap<>();
		params.put("verify_code", code);
		request.setParams(params);
		RequestManager.addRequest(request, getClass().getName());
	}


	/**
	 * 获取验证码
	 */
	private void getVerifyCode(){
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		// Sent without parameters; only a zero code gives feedback here.
		loadForPost(1,CommonRequestConfig.GET_INFO_INPUT_CODE,params,translatorInfo.class,new RequestCallBack<translatorInfo>() {
			@Override
			public void requestSuccess(int flag, translatorInfo json) {
				if (json.getCode() == 0 ){
					Toast.makeText(TransferInputInfoSecondActivity.this, "已发送，请查收",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
