/*
 * Requests a SiUserDetailInfo record with an empty parameter set and fills a screen of labelled
 * text views from its base, status, record-list and contact sections. onCreate binds the views,
 * attaches the loading box to contentLayout, then calls getData. getData's success callback hands
 * the response to inflateData, which hides the loading box and writes each section, showing or
 * hiding optional rows as the data dictates. When the status section is locked it shows a
 * clickable label, and tapping it opens a lazily built PopupWindow through showPop.
 * onActivityResult reloads the data on RESULT_OK and closes the screen otherwise.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.app.vo.insurance.SiUserBase;
import com.valrevan.app.vo.insurance.SiUserDetailInfo;
import com.valrevan.app.vo.insurance.SiUserOther;
import com.valrevan.app.vo.insurance.SiUserRecord;
import com.valrevan.app.vo.insurance.SiUserStatus;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.util.SpannableUtils;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.NumberUtils;

import java.util.List;

public class TreatmentQueryActivity extends BaseActivity {
	/**
	 * Bound once in initView; inflateData writes to them without null checks, so initView must run
	 * before any response arrives.
	 */
	private TextView difPromptTv,promptTv,nameTv,sexTv,nationTv,birthTv,houseTv,idCardTv,
			cerCodeTv,idNumberTv,stateTv,typeTv,joinOrgTv,jfBaseTv,ownerTv,lastTimeTv,
			dyTypeTv,xzTv,dyStateTv,phoneTv,mobileTv,smsTv,postalTv,postcodeTv,emailTv;
	private LinearLayout dyStateLayout,cbLayout,stateLayout;
	/**
	 * Codes compared with equals on the constant side, so a null id from the response simply fails
	 * the match instead of throwing.
	 */
	private static final String SI_TYPE_YLAO="1";
	private static final String SI_TYPE_SYE="2";
	private static final String SI_TYPE_SYU="3";
	private static final String SI_TYPE_GS="4";
	private static final String SI_TYPE_YLIAO="5";
	/**
	 * Created in onCreate and reused to inflate one row view per record in inflateData.
	 */
	private LayoutInflater inflater;
	/**
	 * Null until the first showPop call, then reused, so its width stays what dyStateLayout
	 * measured at that first call.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because findViewById needs the content view to be set.
		setContentView(R.layout.activity_treatment_query);
		tvTitle.setText(R.string.cbdycx);
		inflater=LayoutInflater.from(this);
		initView();
		// Set before getData so that box is available when getData shows the loading layout.
		setDynamicBox(contentLayout);
		getData();
	}
	
	private void initView(){
		difPromptTv=(TextView) findViewById(R.id.difPromptTv);
		// SpannableUtils.getString combines the prompt text with the ic_wxts drawable into a
		// single styled string.
		difPromptTv.setText(SpannableUtils.getString(this, getString(R.string.dif_prompt),R.drawable.ic_wxts));
		promptTv=(TextView) findViewById(R.id.promptTv);
		promptTv.setText(SpannableUtils.getString(this, getString(R.string.base_msg_prompt),R.drawable.ic_wxts));
		nameTv=(TextView) findViewById(R.id.nameTv);
		sexTv=(TextView) findViewById(R.id.sexTv);
		nationTv=(TextView) findViewById(R.id.nationTv);
		birthTv=(TextView) findViewById(R.id.birthTv);
		houseTv=(TextView) findViewById(R.id.houseTv);
		idCardTv=(TextView) findViewById(R.id.idCardTv);
		cerCodeTv=(TextView) findViewById(R.id.cerCodeTv);
		idNumberTv=(TextView) findViewById(R.id.idNumberTv);
		stateTv=(TextView) findViewById(R.id.stateTv);
		typeTv=(TextView) findViewById(R.id.typeTv);
		joinOrgTv=(TextView) findViewById(R.id.joinOrgTv);
		jfBaseTv=(TextView) findViewById(R.id.jfBaseTv);
		xzTv=(TextView) findViewById(R.id.xzTv);
		ownerTv=(TextView) findViewById(R.id.ownerTv);
		lastTimeTv=(TextView) findViewById(R.id.lastTimeTv);
		dyTypeTv=(TextView) findViewById(R.id.dyTypeTv);
		dyStateTv=(TextView) findViewById(R.id.dyStateTv);
		dyStateLayout=(LinearLayout) findViewById(R.id.dyStateLayout);
		cbLayout=(LinearLayout) findViewById(R.id.cbLayout);
		stateLayout=(LinearLayout) findViewById(R.id.stateLayout);
		phoneTv=(TextView) findViewById(R.id.phoneTv);
		mobileTv=(TextView) findViewById(R.id.mobileTv);
		smsTv=(TextView) findViewById(R.id.smsTv);
		postalTv=(TextView) findViewById(R.id.postalTv);
		postcodeTv=(TextView) findViewById(R.id.postcodeTv);
		emailTv=(TextView) findViewById(R.id.emailTv);
	}

	@Override
	protected void getData() {
		// box may be null if setDynamicBox did not provide one, so every use of it is guarded.
		if(box != null) {
			box.showLoadingLayout();
		}
		RequestParams params=new RequestParams();
		// The flag 0 is passed back to requestSuccess; only the success path is overridden here.
		loadForPost(0, CommonRequestConfig.SIUSERDETAIL, params,SiUserDetailInfo.class, new RequestCallBack<SiUserDetailInfo>() {
			@Override
			public void requestSuccess(int flag, SiUserDetailInfo json) {
				inflateData(json);
			}
		});
	}
	
	private void inflateData(SiUserDetailInfo json){
		// The loading box is hidden before the null check, so a null response leaves the fields
		// showing their layout defaults.
		if(box != null) {
			box.hideAll();
		}
		if(json!=null){
			SiUserBase userBase=json.getSiUserBase();
			if(userBase!=null){
				nameTv.setText(getString(R.string.name_template, userBase.getName()));
				sexTv.setText(getString(R.string.sex_template, userBase.getGender()));
				nationTv.setText(getString(R.string.nation_template, userBase.getNation()));
				birthTv.setText(getString(R.string.birthdate_template, userBase.getBirthday()));
				houseTv.setText(getString(R.string.house_template, userBase.getRegist_nature()));
				String sino=userBase.getSi_no();
				// A null or empty si_no is replaced by a fixed placeholder string before
				// formatting.
				if(TextUtils.isEmpty(sino)){
					sino="未领卡";
				}
				idCardTv.setText(getString(R.string.id_card_template, sino));
				cerCodeTv.setText(getString(R.string.cer_code_template, userBase.getZlb_no()));
				idNumberTv.setText(getString(R.string.id_number_template, userBase.getId_no()));
			}
			SiUserStatus userStatus=json.getSiUserStatus();
			// A missing status section gives a null status, which fails every equals below and
			// leads to cbLayout being hidden.
			String status=userStatus==null?null:userStatus.getSi_status_id();
			// 参保状态
			stateTv.setText(getString(R.string.state_template, userStatus==null?"":userStatus.getSi_status()));
			// Only status id "1" shows cbLayout. Within it, mi type "1" shows the org, base and
			// last-time rows, and "2" or "3" shows xzTv instead. Any other mi type leaves those
			// rows as they were and still fills typeTv.
			if(SI_TYPE_YLAO.equals(status)){
				String miType=userStatus.getMi_type_id();
				if(SI_TYPE_YLAO.equals(miType)){
					xzTv.setVisibility(View.GONE);
					joinOrgTv.setVisibility(View.VISIBLE);
					jfBaseTv.setVisibility(View.VISIBLE);
					lastTimeTv.setVisibility(View.VISIBLE);
					joinOrgTv.setText(getString(R.string.join_org_template, userStatus.getSi_org()));
					jfBaseTv.setText(getString(R.string.jf_base_template, NumberUtils.keep2decimal(userStatus.getPay_base())));
					ownerTv.setText(getString(R.string.owner_template, NumberUtils.keep2decimal(userStatus.getPersonal_pay())));
					lastTimeTv.setText(getString(R.string.last_time_template, userStatus.getLast_paydate()));
					dyTypeTv.setText(getString(R.string.dy_type_template, userStatus.getEnjoy_type()));
					String enjoy_status=userStatus.getEnjoy_status_id();
					// "1" gives plain text, "0" gives a clickable lock label, and any other value,
					// null included, hides the row.
					if("1".equals(enjoy_status)){
						dyStateLayout.setVisibility(View.VISIBLE);
						dyStateTv.setText("正常");
					}else if("0".equals(enjoy_status)){
						dyStateLayout.setVisibility(View.VISIBLE);
						// Without LinkMovementMethod the ClickableSpan would not receive taps.
						dyStateTv.setMovementMethod(LinkMovementMethod.getInstance());
						// Captured as final so the anonymous span's onClick can pass it to
						// showPop.
						final String reason = userStatus.getLock_reason();
						SpannableString clickTv = SpannableUtils.getLinkString(TreatmentQueryActivity.this, "封锁 至"+userStatus.getLock_limit(), "封锁", new ClickableSpan() {
							
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// Turning off the underline leaves the link looking like the
								// surrounding text while it stays clickable.
								ds.setUnderlineText(false); // 去除超链接的下划线
							}
							
							@Override
							public void onClick(View widget) {
								showPop(dyStateLayout, reason);
							}
						});
						dyStateTv.setText(clickTv);
					}else{
						dyStateLayout.setVisibility(View.GONE);
					}
				}else if(SI_TYPE_SYE.equals(miType)||SI_TYPE_SYU.equals(miType)){
					xzTv.setVisibility(View.VISIBLE);
					joinOrgTv.setVisibility(View.GONE);
					jfBaseTv.setVisibility(View.GONE);
					lastTimeTv.setVisibility(View.GONE);
					xzTv.setText(getString(R.string.xz_template, userStatus.getSi_type()));
					ownerTv.setText(getString(R.string.owner_template, NumberUtils.keep2decimal(userStatus.getPersonal_pay())));
					dyTypeTv.setText(getString(R.string.dy_type_template, userStatus.getEnjoy_type()));
					String enjoy_status=userStatus.getEnjoy_status_id();
					if("1".equals(enjoy_status)){
						dyStateLayout.setVisibility(View.VISIBLE);
						dyStateTv.setText("正常");
					}else if("0".equals(enjoy_status)){
						dyStateLayout.setVisibility(View.VISIBLE);
						dyStateTv.setMovementMethod(LinkMovementMethod.getInstance());
						final String reason = userStatus.getLock_reason();
						SpannableString clickTv = SpannableUtils.getLinkString(TreatmentQueryActivity.this, "封锁 至"+userStatus.getLock_limit(), "封锁", new ClickableSpan() {
							
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setUnderlineText(false); // 去除超链接的下划线
							}
							
							@Override
							public void onClick(View widget) {
								showPop(dyStateLayout, reason);
							}
						});
						dyStateTv.setText(clickTv);
					}else{
						dyStateLayout.setVisibility(View.GONE);
					}
				}
				// A null or empty mi type is shown as a fixed placeholder.
				typeTv.setText(getString(R.string.type_template, TextUtils.isEmpty(userStatus.getMi_type())?"未知":userStatus.getMi_type()));
				cbLayout.setVisibility(View.VISIBLE);
			}else{
				cbLayout.setVisibility(View.GONE);
			}
			// 参保记录
			List<SiUserRecord> records=json.getSiUserRecordList();
			if(records!=null&&records.size()>0){
				// Clearing first keeps a reload through onActivityResult from appending duplicate
				// rows.
				stateLayout.removeAllViews();
				stateLayout.setVisibility(View.VISIBLE);
				// Tracks whether a type "5" row has already been added. The first one shows its
				// label, and later ones make it INVISIBLE, which hides the text but keeps its
				// space. For example, keys 5, 5, 4 give label visible, invisible, visible.
				boolean isHav=false;
				for(int i=0;i<records.size();i++){
					SiUserRecord record=records.get(i);
					String key=record.getRecord_type_id();
					// Inflated with no parent, so addView applies default layout params; a key
					// outside 1–5 still adds a row showing the layout's default text.
					View view=inflater.inflate(R.layout.layout_jbxx_state, null);
					// This local typeTv is the row's own view and hides the field of the same name
					// inside the loop.
					TextView typeTv=(TextView) view.findViewById(R.id.typeTv);
					TextView desTv=(TextView) view.findViewById(R.id.desTv);
					if("1".equals(key)){// 转外就医
						typeTv.setText("转外就医");
						typeTv.setVisibility(View.VISIBLE);
						// Fields are joined directly, so a null begin time, end time or location
						// appears as the text "null".
						desTv.setText(record.getBegin_time()+"~"+record.getEnd_time()+"转"+record.getLocation());
					}
					if("2".equals(key)){// 长住外地
						typeTv.setText("长住外地");
						typeTv.setVisibility(View.VISIBLE);
						desTv.setText(record.getBegin_time()+"起 长住"+record.getLocation());
					}
					if("3".equals(key)){// 临时回杭
						typeTv.setText("临时回杭");
						typeTv.setVisibility(View.VISIBLE);
						desTv.setText(record.getBegin_time()+"~"+record.getEnd_time());
					}
					if("4".equals(key)){// 签约定点
						typeTv.setText("签约定点");
						typeTv.setVisibility(View.VISIBLE);
						desTv.setText(record.getBegin_time()+"签约  "+record.getHosp()+"  "+record.getDoctor()+"医师");
					}
					if("5".equals(key)){// 签约转诊
						if(!isHav){
							typeTv.setVisibility(View.VISIBLE);
						}
						else{
							typeTv.setVisibility(View.INVISIBLE);
						}
						isHav=true;
						typeTv.setText("签约转诊");
						desTv.setText(record.getBegin_time()+"~"+record.getEnd_time()+"转"+record.getHosp());
					}
					stateLayout.addView(view);
				}
			}else{
				stateLayout.setVisibility(View.GONE);
			}
			// 联系方式
			SiUserOther userOther=json.getSiUserOther();
			if(userOther==null){
				// Returning here skips only the contact section, because the earlier sections are
				// already written.
				return;
			}
			phoneTv.setText(getString(R.string.phone_template, userOther.getTel_no()));
			mobileTv.setText(getString(R.string.mobile_template, userOther.getPhone_no()));
			postalTv.setText(getString(R.string.postal_address_template, userOther.getComm_addr()));
			String smsSign=userOther.getSms_opensign();
			// The SMS row is shown only for a non-empty sign; null and empty both hide it.
			if(!TextUtils.isEmpty(smsSign)){
				smsTv.setText(smsSign);
				smsTv.setVisibility(View.VISIBLE);
			}else{
				smsTv.setVisibility(View.GONE);
			}
			emailTv.setText(getString(R.string.email_template, userOther.getEmail()));
		}
	}
	
	public void showPop(View anchor,String reason) {
		// Built once and reused; later calls only swap the text.
		if (popupWindow == null) {
			View view=LayoutInflater.from(this).inflate(R.layout.pop_jz_text, null);
			popupWindow = new PopupWindow(view, dyStateLayout.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			// Together with focus and a background drawable, this lets a tap outside the popup
			// dismiss it.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jzxx_pop));
		}
		TextView tv = (TextView) popupWindow.getContentView().findViewById(R.id.popTv);
		// Scrolling lets a long reason fit in the wrap-content popup.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		tv.setText(""+reason);
		// The -10 y offset pulls the popup slightly up over the anchor's bottom edge.
		popupWindow.showAsDropDown(anchor, 0, -10);
		// Applies any pending size or state changes to the popup now showing.
		popupWindow.update();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked for every requestCode; any result other than RESULT_OK closes the screen.
		if(resultCode==RESULT_OK){
			getData();
		}else{
			finish();
		}
	}
	
}
