/*
 * Shows two list tabs, pending ("0") and done ("1"), in one container. Each tab is an
 * EvalListFragment created with its type string, which also serves as its fragment tag. onCreate
 * sets the title and registers the radio group listener. Each checked change adds or shows the
 * chosen tab and hides the other.
 */
package com.valrevan.ebao.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.fragment.EvalListFragment;
import com.valrevan.ebao.hangzhou.R;

/**
 * 我的评价：待评价与已评价两个标签
 */
public class WdpjActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdpj);
		tvTitle.setText(R.string.my_pj);
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(this);
		// The listener fires only on later changes, so this shows the starting tab. Any id except
		// rb2, including -1, maps to "0".
		onCheckedChanged(radiogroup, radiogroup.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 标签 "0" 待评价、"1" 已评价，第一次选中时才加入，之后只做显示与隐藏
		String type = checkedId == R.id.rb2 ? "1" : "0";
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Lookup is by tag rather than by a field, so fragments the manager restores after
		// recreation are reused, not added again.
		Fragment shown = fm.findFragmentByTag(type);
		if (shown == null) {
			// A newly added fragment is visible by default, so no show call is needed in this
			// branch.
			ft.add(R.id.container, EvalListFragment.newInstance(type), type);
		} else {
			ft.show(shown);
		}
		Fragment other = fm.findFragmentByTag("1".equals(type) ? "0" : "1");
		if (other != null) {
			ft.hide(other);
		}
		ft.commit();
	}
}
