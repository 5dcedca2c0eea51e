/*
 * Drives the home tab: an auto-advancing ViewPager banner of news images, a grid of entry tiles,
 * and a header that shows either a login link or an unread-message badge. Each onStart fetches
 * banner images through getData. A successful result fills images and has inflateHotPoint rebuild
 * the pages and dots, while an empty result or a failure with nothing loaded falls back to a
 * single placeholder from defImg. The loop is a cycle: startLoop posts IMG_LOOP, the handler moves
 * to the next page, and onPageSelected posts the next IMG_LOOP four seconds later; onStop breaks
 * the cycle.
 */
package com.valrevan.ebao.home;

import com.valrevan.ebao.request.CommonRequestConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valrevan.app.vo.knowledge.NewsImage;
import com.valrevan.app.vo.knowledge.NewsImageInfo;
import com.valrevan.app.vo.security.UserInfo;
import com.valrevan.ebao.account.LoginActivity;
import com.valrevan.ebao.account.support.AuthHelper;
import com.valrevan.ebao.account.support.LoginHelper;
import com.valrevan.ebao.account.support.UserHelper;
import com.valrevan.ebao.base.BaseFragment;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.ui.index.AccountQueryActivity;
import com.valrevan.ebao.ui.index.CostStatisticActivity;
import com.valrevan.ebao.ui.index.FindDrugStoreActivity;
import com.valrevan.ebao.ui.index.FindHospitalActivity;
import com.valrevan.ebao.ui.index.FindOrgActivity;
import com.valrevan.ebao.ui.index.TreatmentQueryActivity;
import com.valrevan.ebao.ui.index.WdjyjlActivity;
import com.valrevan.ebao.ui.mine.MessageActivity;
import com.valrevan.ebao.ui.news.NewsDetailActivity;
import com.valrevan.ebao.ui.support.ImageDisplayOptions;
import com.jl.request.RequestCallBack;
import com.jl.request.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
	// 图片轮播
	private ViewPager viewPager;
	/**
	 * What-code of the message that advances the banner. Every place that posts it first removes
	 * pending copies, so no more than one advance is queued at a time.
	 */
	private static final int IMG_LOOP = 0;
	/**
	 * Moves to the next page and wraps with modulo: on page 4 of 5 it goes to (4+1)%5 = 0. It does
	 * not post again itself; the page change reaches onPageSelected, which schedules the next
	 * step. With a single image the target is (0+1)%1 = 0, the page already shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The size comes from views rather than images because views holds exactly the pages
			// the adapter reports through getCount.
			int size = views.size();
			if (size > 0 && viewPager != null) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % size);
			}
		};
	};
	private TextView tvDescription;
	private LinearLayout llPoints;

	// 存放热门轮播图片
	private List<NewsImage> images = new ArrayList<NewsImage>();
	/**
	 * One inflated ImageView per banner image, rebuilt by inflateHotPoint. Both the adapter's page
	 * count and the handler's modulo read its size.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Indicator dots, matched to views by index. onPageSelected highlights the dot at the selected
	 * position.
	 */
	private ImageView[] imageViews;
	private LinearLayout cbcxLayout ;
	private LinearLayout zhcxLayout ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hierarchy is built only once and kept in the inherited view field. Later calls
		// return the same views and listeners instead of inflating again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_index, null);
			titleTv = (TextView) view.findViewById(R.id.tv_title);
			titleTv.setText(getString(com.ralvafen.androidlib.R.string.app_name));
			messageLayout = view.findViewById(R.id.messageLayout);
			msgTv = (TextView) view.findViewById(R.id.msgTv);
			messageLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(MessageActivity.class);
				}
			});
			leftTv = (TextView) view.findViewById(R.id.leftTv);
			leftTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(LoginActivity.class);
				}
			});
			viewPager = (ViewPager) view.findViewById(R.id.viewpager);
			// Page changes update the caption and dots and also reschedule the auto-advance, so
			// this listener is what keeps the loop running.
			viewPager.setOnPageChangeListener(this);
			cbcxLayout = (LinearLayout) view.findViewById(R.id.cbcxLayout);
			cbcxLayout.setOnClickListener(this);
			zhcxLayout = (LinearLayout) view.findViewById(R.id.zhcxLayout);
			zhcxLayout.setOnClickListener(this);
			view.findViewById(R.id.jzjlLayout).setOnClickListener(this);
			view.findViewById(R.id.fytjLayout).setOnClickListener(this);
			view.findViewById(R.id.orgLayout).setOnClickListener(this);
			view.findViewById(R.id.drugstoreLayout).setOnClickListener(this);
			view.findViewById(R.id.hospLayout).setOnClickListener(this);
			tvDescription = (TextView) view.findViewById(R.id.tv_image_description);
			llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
		}

		return view;
	}

	private View messageLayout;
	/**
	 * Only the first user-info request shows the progress dialog; later refreshes from onStart
	 * update the badge without it.
	 */
	private boolean isFirst = true;
	private void getMyInfor(){
		if(isFirst){
			isFirst = false;
			mContext.showProgressDialog();
		}
		RequestParams params = new RequestParams();
		// Flag 1 keeps this request apart from the banner request's -1, which is the only flag
		// handleError in this class acts on.
		mContext.loadForPost(
				1,
				CommonRequestConfig.USERINFO, params,
				UserInfo.class, new RequestCallBack<UserInfo>() {
					@Override
					public void requestSuccess(int flag, UserInfo json){
						initMsgCount(json);
					}
				});
    }

	private TextView titleTv;
	private TextView leftTv;
	@Override
	public void onStart() {
		super.onStart();
		// isLoopFirst becomes false once inflateData has run. On later starts, images that are
		// already loaded resume looping right away, or the placeholder is rebuilt, before the
		// fresh request answers.
		if(!isLoopFirst){
			if(images!=null && images.size()!=0){
				startLoop();
			}else{
				defImg();
			}
		}
		// Banner images are requested again on every start, not only the first.
		getData();
		if(LoginHelper.getInstance().isLogin()){
			UserInfo info = UserHelper.getInstance().getUserInfo();
			// The zhcx tile shows only for a logged-in user whose cached info has mi_type_id "1".
			// Null cached info, or any other value, hides it.
			if(info!=null && "1".equals(info.getMi_type_id())){
				zhcxLayout.setVisibility(View.VISIBLE);
			}else{
				zhcxLayout.setVisibility(View.GONE);
			}
			messageLayout.setVisibility(View.VISIBLE);
			leftTv.setVisibility(View.GONE);
			getMyInfor();
		}else{
			zhcxLayout.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			leftTv.setVisibility(View.VISIBLE);
		}
	}
	private TextView msgTv;
	/**
	 * An empty or non-positive count hides the badge, and counts above 99 are capped: "150" shows
	 * "99+" and "7" shows "7". The count is first written back into the cached UserInfo so it
	 * holds the latest value.
	 */
	private void initMsgCount(UserInfo info){
		if(info!=null){
			String msgCount = info.getMsg_count();
			//将消息条数存起来
			UserInfo userInfo = UserHelper.getInstance().getUserInfo();
			if(userInfo!=null){
				userInfo.setMsg_count(msgCount);
				UserHelper.getInstance().setUserInfo(userInfo);
			}
			if(TextUtils.isEmpty(msgCount)||(Integer
					.valueOf(msgCount) <= 0)){
				msgTv.setVisibility(View.GONE);
			}else{
				if(Integer
						.valueOf(msgCount)>99){
					msgTv.setText("99+");
				}else{
					msgTv.setText("" + msgCount);
				}
				msgTv.setVisibility(View.VISIBLE);
		}
	}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing the pending advance while the fragment is stopped keeps the handler from paging
		// an unseen view. onStart restarts the loop.
		stopLoop();
	}

	private boolean isLoopFirst = true;

	/**
	 * 开启图片轮播
	 */
	private void startLoop() {
		// Clearing first keeps repeated starts from stacking advance messages. The immediate
		// message moves one page on at once instead of waiting four seconds.
		stopLoop();
		if (handler != null) {
			handler.sendEmptyMessage(IMG_LOOP);
		}
	}

	/**
	 * 停止图片轮播
	 */
	private void stopLoop() {
		if (handler != null) {
			handler.removeMessages(IMG_LOOP);
		}
	}

	/**
	 * Rebuilds the pager pages and indicator dots from the first size entries of images, which the
	 * caller fills beforehand. Shown callers pass a positive list size, or 1 from defImg. The
	 * caption starts with the first image's text and the first dot starts highlighted.
	 */
	private void inflateHotPoint(int size) {
		if (size > 0) {
			NewsImage image = images.get(0);
			tvDescription.setText(image.getWord());
			llPoints.removeAllViews();
		}
		imageViews = new ImageView[size];
		views.clear();
		ImageView loopImg;
		for (int i = 0; i < size; i++) {
			final NewsImage image = images.get(i);
			loopImg = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.item_loop_image, null);
			// A tap opens the article detail only when the image carries a non-empty url.
			loopImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String imgUrl = image.getUrl();
					if(!TextUtils.isEmpty(imgUrl)){
						Bundle bundle = new Bundle();
						bundle.putString("url", imgUrl);
						mContext.startActivity(NewsDetailActivity.class, bundle);
					}
				}
			});
			ImageLoader.getInstance().displayImage(
					ImageDisplayOptions.getImageUrl(image.getImage_id()), loopImg,
					ImageDisplayOptions.getInstance().loopOptions);
			views.add(loopImg);

			// 轮播点
			ImageView imageView = new ImageView(mContext);
			if (i == 0)// 默认选中第一张图片
			{
				imageView.setImageResource(R.drawable.point1);
			} else {
				imageView.setImageResource(R.drawable.point2);
			}
			imageViews[i] = imageView;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			// Dots are added only when there is more than one image, so a single image or the
			// placeholder shows no indicator row.
			if (imageViews != null && imageViews.length > 1) {
				llPoints.addView(imageViews[i], i, params);
			}
		}
		// The first call installs the adapter and later calls only notify it. Because
		// getItemPosition returns POSITION_NONE, every page is then destroyed and rebuilt from the
		// new views.
		if (adapter == null) {
			viewPager.setAdapter(null);
			adapter = new MyViewPagerAdapter();
			viewPager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Updates the caption and dot for the new page, then restarts the four-second timer. A
		// manual swipe therefore also pushes the next automatic advance back by a full interval.
		if (images != null && images.size() > 0) {
			NewsImage image = images.get(pos);
			tvDescription.setText(image.getWord());
			if (imageViews != null && imageViews.length > 1) {
				for (int i = 0; i < imageViews.length; i++) {
					if (pos == i)
					{
						imageViews[i].setImageResource(R.drawable.point1);
					} else {
						imageViews[i].setImageResource(R.drawable.point2);
					}
				}
			}
			if (handler != null) {
				handler.removeMessages(IMG_LOOP);
				handler.sendEmptyMessageDelayed(IMG_LOOP, 4000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The hospital, drugstore and org tiles open directly. The other four go through
		// AuthHelper.check with a request code, and loginCallBack maps each code back to the same
		// screen.
		switch (v.getId()) {
		case R.id.hospLayout:
			mContext.startActivity(FindHospitalActivity.class);
			break;
		case R.id.cbcxLayout:
			AuthHelper.getInsance().check(this, new AuthHelper.OnRedirectListener() {

				@Override
				public void onRedirect() {
					mContext.startActivity(TreatmentQueryActivity.class);
				}
			}, CommonRequestConfig.REQUEST_DYCX);
			break;
		case R.id.zhcxLayout:
			AuthHelper.getInsance().check(this, new AuthHelper.OnRedirectListener() {

				@Override
				public void onRedirect() {
					mContext.startActivity(AccountQueryActivity.class);
				}
			}, CommonRequestConfig.REQUEST_ZHCX);
			break;
		case R.id.jzjlLayout:
			AuthHelper.getInsance().check(this, new AuthHelper.OnRedirectListener() {
				
				@Override
				public void onRedirect() {
					mContext.startActivity(WdjyjlActivity.class);
				}
			}, CommonRequestConfig.REQUEST_JZJL);
			break;
		case R.id.fytjLayout:
			AuthHelper.getInsance().check(this, new AuthHelper.OnRedirectListener() {
				
				@Override
				public void onRedirect() {
					mContext.startActivity(CostStatisticActivity.class);
				}
			}, CommonRequestConfig.REQUEST_FYTJ);
			break;
		case R.id.drugstoreLayout:
			mContext.startActivity(FindDrugStoreActivity.class);
			break;
		case R.id.orgLayout:
			mContext.startActivity(FindOrgActivity.class);
			break;
		}
	}
	

	@Override
	protected void getData() {
		RequestParams params = new RequestParams();
		params.put("count", "5");
		// Flag -1 marks the banner request so handleError can recognise it, and "count" asks for 5
		// images.
		loadForPost(-1, CommonRequestConfig.NEWSINDEXIMAGE, params,
				NewsImageInfo.class, new RequestCallBack<NewsImageInfo>() {
					@Override
					public void requestSuccess(int flag, NewsImageInfo json){
						inflateData(json.getNewsImagelist());
					}

				});
	}

	protected void inflateData(List<NewsImage> list) {
		// Recording that a banner result has arrived lets onStart resume the loop on later starts.
		if(isLoopFirst){
			isLoopFirst = false;
		}
		if (list != null && list.size() > 0) {
			stopLoop();
			if (images == null) {
				images = new ArrayList<NewsImage>();
			}
			images.clear();
			images.addAll(list);
			inflateHotPoint(list.size());
			// When the result arrives while the fragment is not resumed, the loop stays stopped
			// here. The next onStart starts it, since isLoopFirst is now false.
			if (isResumed()) {
				startLoop();
			}
		} else {
			stopLoop();
			// An empty result keeps the current placeholder when images already holds a single
			// entry with image id "-1", the marker defImg sets. Any other content is replaced by a
			// new placeholder.
			if (images == null || images.size() != 1) {
				defImg();
			} else {
				NewsImage image = images.get(0);
				String imgId = image.getImage_id();
				if ("-1".equals(imgId)) {// 已经加载过本地图片了
					return;
				} else {
					defImg();
				}
			}
		}
	}

	/**
	 * Replaces images with one NewsImage whose image id is "-1" and rebuilds the pager for it.
	 * inflateData checks that id to avoid rebuilding the placeholder.
	 */
	private void defImg() {
		NewsImage image = new NewsImage();
		image.setImage_id("-1");
		if (images == null) {
			images = new ArrayList<NewsImage>();
		}
		images.clear();
		images.add(image);
		inflateHotPoint(1);
	}

	@Override
	public void handleError(int flag, VolleyError error) {
		switch (flag) {
		case -1:
			stopLoop();
			if (images != null && images.size() == 0) {
				defImg();
			}
			break;
		}
	}

	private MyViewPagerAdapter adapter;

	private class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Warning：不要在这里调用removeView
			ImageView imageView = views.get(position);
			// The modulo leaves position unchanged because getCount is views.size(). images and
			// views share indices because inflateHotPoint fills views from images in order.
			NewsImage image = images.get(position % views.size());
			ImageLoader.getInstance().displayImage(
					ImageDisplayOptions.getImageUrl(image.getImage_id()), imageView,
					ImageDisplayOptions.getInstance().loopOptions);
			// 记得把图片加进去,不然还是看不到图片的
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ImageView) object);
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so rebuilt views
		 * replace the old ones.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public void loginCallBack(int requestCode, Intent data) {
		switch(requestCode){
		case CommonRequestConfig.REQUEST_DYCX:
			mContext.startActivity(TreatmentQueryActivity.class);
			break;
		case CommonRequestConfig.REQUEST_ZHCX:
			mContext.startActivity(AccountQueryActivity.class);
			break;
		case CommonRequestConfig.REQUEST_JZJL:
			mContext.startActivity(WdjyjlActivity.class);
			break;
		case CommonRequestConfig.REQUEST_FYTJ:
			mContext.startActivity(CostStatisticActivity.class);
			break;
		}
	}
}
