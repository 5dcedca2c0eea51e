/*
 * Shows the settlement details of one treatment record, identified by treat_id and treat_type from
 * the intent's "bundle" extra. onCreate binds the views and shows or hides rows by treat_type,
 * then getData posts to TREATDETAIL and inflateData fills the views with amounts kept to two
 * decimals. Tapping the type label (types "4" and "5" only) or one of the three link labels sends
 * that label's text to KNOWLEDGEDETAIL. getWord's callback then shows the returned explanation in
 * a popup below the tapped view.
 */
package com.valrevan.ebao.ui.index;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.app.vo.knowledge.Knowledge;
import com.valrevan.app.vo.treatment.VisitRecord;
import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.jl.util.NumberUtils;

/**
 * 就医结算信息
 */
public class StatementMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Record id and type code from the bundle; the type code ("2", "3", "4", "5" or other) selects
	 * the visible rows, text templates and clickable labels.
	 */
	private String treat_id;
	private String treat_type;
	private TextView hospTv;
	private TextView dateTv;
	private View typeLayout;
	private TextView typeTv;
	private TextView totalTv;
	private TextView countTv;
	private TextView leaveDateTv;
	private TextView numberTv;
	private TextView lzfyTv;
	private TextView zfTv;
	private TextView zlfyTv;
	private TextView qfTv;
	private TextView dnTv;
	private TextView lnTv;
	private TextView lzfyLinkTv;
	private TextView zfLinkTv;
	private TextView zlLinkTv;
	private TextView xjTv;
	private TextView jjTv;
	private TextView zhTv;
	/**
	 * Created on first use in showPop and reused for every later explanation.
	 */
	private PopupWindow popupWindow;
	private LinearLayout explainLayout;
	private LinearLayout hospLayout;
	private LinearLayout qfLayout;
	private LinearLayout dnLayout;
	private LinearLayout zfLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statement_message);
		tvTitle.setText(R.string.jzjsxx);
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			treat_id = b.getString("treat_id");
			treat_type = b.getString("treat_type");
		}
		// initView reads treat_type, so the bundle has to be read before it.
		initView();
		setDynamicBox(contentLayout);
		getData();
	}

	@Override
	protected void getData() {
		if (box != null) {
			box.showLoadingLayout();
		}
		RequestParams params = new RequestParams();
		params.put("treat_id", treat_id);
		params.put("treat_type", treat_type);
		loadForPost(0, CommonRequestConfig.TREATDETAIL, params, VisitRecord.class,
				new RequestCallBack<VisitRecord>() {
					@Override
					public void requestSuccess(int flag, VisitRecord json) {
						inflateData(json);
					}
				});
	}

	/**
	 * A null record changes no view, so the loading layout started in getData stays shown.
	 */
	protected void inflateData(VisitRecord json) {
		if (json != null) {
			if (box != null) {
				box.hideAll();
			}
			// Type "2" uses the cur_lz template and types "4" and "5" the cur_hosp template, both
			// with thisentrago_accum_pay; other types use cur_acc with thistimeago_accum_payline.
			if ("2".equals(treat_type)) {
				countTv.setText(
						getString(R.string.cur_lz_template, NumberUtils.keep2decimal(json.getThisentrago_accum_pay())));
			} else if ("4".equals(treat_type) || "5".equals(treat_type)) {
				countTv.setText(getString(R.string.cur_hosp_template,
						NumberUtils.keep2decimal(json.getThisentrago_accum_pay())));
			} else {
				countTv.setText(getString(R.string.cur_acc_template,
						NumberUtils.keep2decimal(json.getThistimeago_accum_payline())));
			}
			// The discharge date is appended after "至" only when present: entry d1 and discharge
			// d2 give "d1至d2", and no discharge date gives just "d1".
			String dateStr = (json.getEntr_date())+(!TextUtils.isEmpty(json.getDisch_date()) ? ("至"+json.getDisch_date()) : "");
			leaveDateTv.setText(dateStr);
			// Type "3" shows the name alone with the gy date template; other types add "(tier)"
			// when a tier is present and use the js date template.
			if("3".equals(treat_type)){
				hospTv.setText(json.getEnt_name());
				dateTv.setText(getString(R.string.gy_date_template, json.getSettlement_date()));
			}else{
				hospTv.setText((json.getEnt_name())+(!TextUtils.isEmpty(json.getHosp_tier()) ? ("(" + json.getHosp_tier() + ")") : ""));
				dateTv.setText(getString(R.string.js_date_template, json.getSettlement_date()));
			}
			numberTv.setText(getString(R.string.number_template, json.getEntr_times()));
			typeTv.setText(json.getTreat_type());
			// Only types "4" and "5" make the type label look like a link and clickable; other
			// types drop its listener, so the typeTv case in onClick runs only for these two.
			if ("4".equals(treat_type) || "5".equals(treat_type)) {
				typeTv.setBackgroundResource(R.drawable.under_line);
				typeTv.setOnClickListener(this);
				typeTv.setTextColor(getResources().getColor(R.color.jzxx_underline));
			} else {
				typeTv.setBackgroundResource(R.color.transparentcolor);
				typeTv.setTextColor(getResources().getColor(R.color.jzxx_type));
				typeTv.setOnClickListener(null);
			}
			totalTv.setText(NumberUtils.keep2decimal(json.getAmount()));
			// Each breakdown value gets a leading ":" because it is shown right after its label
			// text.
			lzfyTv.setText(":" + NumberUtils.keep2decimal(json.getPay_cost()));
			zfTv.setText(":" + NumberUtils.keep2decimal(json.getSelf_pay()));
			zlfyTv.setText(":" + NumberUtils.keep2decimal(json.getClassb_pay()));
			qfTv.setText(":" + NumberUtils.keep2decimal(json.getPay_line()));
			dnTv.setText(":" + NumberUtils.keep2decimal(json.getThisyear_persaccountpay()));
			lnTv.setText(":" + NumberUtils.keep2decimal(json.getOveryear_persaccountpay()));
			xjTv.setText(getString(R.string.xj_template, NumberUtils.keep2decimal(json.getCash_pay())));
			jjTv.setText(getString(R.string.jj_template, NumberUtils.keep2decimal(json.getFund_pay())));
			zhTv.setText(getString(R.string.zh_template, NumberUtils.keep2decimal(json.getPersaccount_pay())));
		}
	}

	private void initView() {
		hospTv = (TextView) findViewById(R.id.hospTv);
		dateTv = (TextView) findViewById(R.id.dateTv);
		typeLayout = findViewById(R.id.typeLayout);
		typeTv = (TextView) findViewById(R.id.typeTv);
		totalTv = (TextView) findViewById(R.id.totalTv);
		countTv = (TextView) findViewById(R.id.countTv);
		hospLayout = (LinearLayout) findViewById(R.id.hospLayout);
		leaveDateTv = (TextView) findViewById(R.id.leaveDateTv);
		numberTv = (TextView) findViewById(R.id.numberTv);
		explainLayout = (LinearLayout) findViewById(R.id.explainLayout);
		lzfyTv = (TextView) findViewById(R.id.lzfyTv);
		lzfyLinkTv = (TextView) findViewById(R.id.lzfyLinkTv);
		lzfyLinkTv.setOnClickListener(this);
		zfLayout = (LinearLayout) findViewById(R.id.zfLayout);
		zfTv = (TextView) findViewById(R.id.zfTv);
		zfLinkTv = (TextView) findViewById(R.id.zfLinkTv);
		zfLinkTv.setOnClickListener(this);
		zlfyTv = (TextView) findViewById(R.id.zlfyTv);
		zlLinkTv = (TextView) findViewById(R.id.zlLinkTv);
		zlLinkTv.setOnClickListener(this);
		qfLayout = (LinearLayout) findViewById(R.id.qfLayout);
		qfTv = (TextView) findViewById(R.id.qfTv);
		dnLayout = (LinearLayout) findViewById(R.id.dnLayout);
		dnTv = (TextView) findViewById(R.id.dnTv);
		lnTv = (TextView) findViewById(R.id.lnTv);
		xjTv = (TextView) findViewById(R.id.xjTv);
		jjTv = (TextView) findViewById(R.id.jjTv);
		zhTv = (TextView) findViewById(R.id.zhTv);
		// Types "2", "4" and "5" hide the qf and dn rows; the values are still set in inflateData
		// but not shown.
		if ("4".equals(treat_type) || "2".equals(treat_type) || "5".equals(treat_type)) {
			qfLayout.setVisibility(View.GONE);
			dnLayout.setVisibility(View.GONE);
		}
		// Only type "2" shows the hospital row and the number row.
		if ("2".equals(treat_type)) {
			hospLayout.setVisibility(View.VISIBLE);
			numberTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view's text is the term looked up. typeTv anchors its popup to typeLayout,
		// and each link to itself.
		switch (v.getId()) {
		case R.id.typeTv:
			String nounword = ((TextView) v).getText().toString();
			getWord(nounword, typeLayout);
			break;
		case R.id.lzfyLinkTv:
		case R.id.zfLinkTv:
			String nounword_lzfy = ((TextView) v).getText().toString();
			// The text sent as nounword is the label's displayed text, so changing the label text
			// changes the term that is looked up.
			getWord(nounword_lzfy, v);
			break;
		case R.id.zlLinkTv:
			String nounword_zlfy = ((TextView) v).getText().toString();
			getWord(nounword_zlfy, v);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param showView
	 *            弹窗的锚点视图
	 * @param keyword
	 *            弹窗显示的内容
	 */
	public void showPop(View showView, String keyword) {
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_jz_text, null);
			// The width is taken from explainLayout when the popup is first built; later calls
			// keep that width and only change the text.
			popupWindow = new PopupWindow(view, explainLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jzxx_pop));
		}
		TextView tv = (TextView) popupWindow.getContentView().findViewById(R.id.popTv);
		// Lets long explanations scroll inside the popup's text view.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv.setText(keyword);
		// Drops the popup 50 px left of and 5 px below the anchor's bottom-left corner.
		popupWindow.showAsDropDown(showView, -50, 5);
		popupWindow.update();
	}

	private void getWord(String nounword, final View view) {
		showProgressDialog();
		// Clears box, so after any term lookup, getData and inflateData skip their loading and
		// hide calls on this screen.
		this.box = null;
		RequestParams params = new RequestParams();
		params.put("nounword", nounword);
		// The anchor's id is sent as the request flag and compared on return, so only a response
		// tagged with this view's id opens the popup.
		loadForPost(view.getId(), CommonRequestConfig.KNOWLEDGEDETAIL, params, Knowledge.class,
				new RequestCallBack<Knowledge>() {
					@Override
					public void requestSuccess(int flag, Knowledge json) {
						if (flag == view.getId()) {
							showData(json, view);
						}
					}
				});
	}

	private void showData(Knowledge json, View view) {
		// A null result or empty content shows no popup.
		if (json != null) {
			String content = json.getContent();
			if (!TextUtils.isEmpty(content)) {
				showPop(view, content);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK result closes this screen; an OK result reloads the record.
		if (resultCode == RESULT_OK) {
			getData();
		} else {
			finish();
		}
	}
}
