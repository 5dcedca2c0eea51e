/*
 * Shows a screen-sized popup card for one handling point, filling its name, address and phone from
 * the item and showing the distance text passed in by the caller. The constructor stores the item,
 * context, listener and distance before calling initView, because initView reads all four. Tapping
 * the map_root view dismisses the popup. Tapping the go image runs the caller's listener, and
 * tapping the business area opens BusinessScopeActivity for this point's handle_id.
 */
package com.valrevan.ebao.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.ebao.base.BaseActivity;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.PointEntity;
import com.valrevan.ebao.ui.index.BusinessScopeActivity;

public class MapFindRoadPop extends PopupWindow {
    private View mView;
    private PointEntity.HandleListBean mItem;
    private Context mContext;
    private OnClickListener mClickListener;
    private String distance;
    private ImageView go_image_view;
    private TextView business_area;

    public MapFindRoadPop(Context context, PointEntity.HandleListBean item, String distance,
                          OnClickListener clickListener) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.map_find_road_pop, null);

        this.mItem = item;
        this.mContext = context;
        this.mClickListener = clickListener;
        this.distance = distance;
        setContentView(mView);
        // 设置弹出窗体外部可点击
        setOutsideTouchable(true);
        // Width and height come from the display's pixel size, so the popup covers the whole
        // screen rather than wrapping its content.
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        int width = d.widthPixels;
        int height = d.heightPixels;
        setHeight(height);
        setWidth(width);
        setAnimationStyle(R.style.dialog_from_bottom);
        initView();
    }

    /**
     * Works at any time after construction, because the constructor has already run initView and
     * set go_image_view.
     */
    public void setGoGone() {
        go_image_view
                .setVisibility(View.GONE);
    }

    private void initView() {
        go_image_view = (ImageView) mView
                .findViewById(R.id.go_image_view);
        // The go image has no behaviour of its own; what it does is left entirely to the caller's
        // listener.
        go_image_view.setOnClickListener(mClickListener);
        business_area = (TextView) mView
                .findViewById(R.id.business_area);
        TextView name = (TextView) mView.findViewById(R.id.name);
        TextView address = (TextView) mView.findViewById(R.id.address);
        TextView phone = (TextView) mView.findViewById(R.id.phone);
        TextView distance_textview = (TextView) mView.findViewById(R.id.distance);
        distance_textview.setText(distance);
        name.setText(mItem.getHandle_name());
        address.setText(mItem.getAddress());
        phone.setText(mItem.getPhone1());
        // 事件监听
        RelativeLayout map_root = (RelativeLayout) mView
                .findViewById(R.id.map_root);
        map_root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        business_area.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("handle_id", mItem.getHandle_id());
                ((BaseActivity) mContext).startActivity(BusinessScopeActivity.class, bundle);
            }
        });
    }
}
