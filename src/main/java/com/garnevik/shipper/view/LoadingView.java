package com.garnevik.shipper.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * desc : 覆盖在内容上的加载状态：加载中 / 暂无数据（点击重新加载）
 */
public class LoadingView extends LinearLayout {

    /** 点击“暂无数据”时回调 */
    public interface LoadingViewListener {
        void onReload();
    }

    private ProgressBar progressBar;
    private TextView textView;
    private boolean noData;
    private LoadingViewListener listener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        progressBar = new ProgressBar(context);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#929292"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, (int) (10 * getResources().getDisplayMetrics().density), 0, 0);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noData && listener != null) {
                    listener.onReload();
                }
            }
        });
        showLoading();
    }

    private void showLoading() {
        noData = false;
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    /** 显示当前状态（初始为加载中） */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** 隐藏，并回到加载中状态 */
    public void hide() {
        setVisibility(GONE);
        showLoading();
    }

    /** 切换为暂无数据状态 */
    public void showNoDataInfo() {
        noData = true;
        progressBar.setVisibility(GONE);
        textView.setText("暂无数据");
    }

    public void registerReloadListener(LoadingViewListener listener) {
        this.listener = listener;
    }
}
