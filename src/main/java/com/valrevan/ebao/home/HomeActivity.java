/*
 * Hosts two tab pages in one container and switches between them with a two-button radio group.
 * onCreate finds any fragments the fragment manager already holds under the tags "index" and
 * "knowledge". It then runs the checked-change handler once by hand so that the initially checked
 * tab is shown. Each change recolours both buttons, adds the chosen page only if it has no
 * instance yet, shows it, hides the other page if it exists, and commits.
 */
package com.valrevan.ebao.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;

/**
 * 启动页：底部两个标签切换首页与知识库
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private IndexFragment indexFragment;
	private KnowledgeFragment knowledgeFragment;
	private RadioButton rb1;
	private RadioButton rb2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		FragmentManager fm = getSupportFragmentManager();
		// Fragments the manager restores after recreation are found again by the same tags used in
		// add, so a second instance is not stacked on top.
		indexFragment = (IndexFragment) fm.findFragmentByTag("index");
		knowledgeFragment = (KnowledgeFragment) fm.findFragmentByTag("knowledge");
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setOnCheckedChangeListener(this);
		// The listener fires only on later changes, so this call shows the starting tab.
		onCheckedChanged(radiogroup, radiogroup.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than rb2, including -1 when nothing is checked, selects the index page.
		boolean index = checkedId != R.id.rb2;
		rb1.setTextColor(index ? Color.parseColor("#2A8CE6") : Color.parseColor("#888888"));
		rb2.setTextColor(index ? Color.parseColor("#888888") : Color.parseColor("#2A8CE6"));
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// 知识库标签第一次选中时才加入，之后两个页面只做显示与隐藏
		if (index) {
			if (indexFragment == null) {
				indexFragment = new IndexFragment();
				ft.add(R.id.container, indexFragment, "index");
			}
			ft.show(indexFragment);
			if (knowledgeFragment != null) {
				ft.hide(knowledgeFragment);
			}
		} else {
			if (knowledgeFragment == null) {
				knowledgeFragment = new KnowledgeFragment();
				ft.add(R.id.container, knowledgeFragment, "knowledge");
			}
			ft.show(knowledgeFragment);
			if (indexFragment != null) {
				ft.hide(indexFragment);
			}
		}
		ft.commit();
	}
}
