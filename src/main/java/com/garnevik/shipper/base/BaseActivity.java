/*
 * Gives subclass activities a short toast helper and one lazily created loading dialog that
 * showLoadingDialog and hideLoadingDialog share.
 */
package com.garnevik.shipper.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * desc : 页面基类：短提示和加载对话框
 */
public class BaseActivity extends Activity {

    /**
     * Created on the first show and reused afterwards; a touch outside does not close it.
     */
    private ProgressDialog loadingDialog;

    /** 短提示 */
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** 显示“加载中...”对话框 */
    public void showLoadingDialog() {
        // The message and the outside-touch setting are applied only once, when the dialog is
        // built.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skips a second show, and does not show on an activity that is finishing, where the
        // dialog's window could not be attached.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /** 关闭加载对话框（未显示时无操作） */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
