/*
 * Collects free-text feedback and sends it with the stored access token and user id. A TextWatcher
 * keeps a live character count and rejects input beyond 240 characters by deleting the character
 * before the cursor. On success the screen closes; on failure the server's error text is shown and
 * the screen stays open.
 */
package com.garnevik.shipper.me;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.AppConfigBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.R;
import com.garnevik.shipper.view.NavigationTitleView;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends Activity implements NavigationTitleView.NavigationTitleViewListener {

    private EditText etFeedback;
    private TextView tvCurTextNums;
    private Button btnSubmit;

    private NavigationTitleView navigation_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("意见反馈页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("意见反馈页面");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        navigation_title = (NavigationTitleView) findViewById(R.id.navigator_tv);
        navigation_title.setTitle("意见反馈");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.showLeftButton(true);
        navigation_title.registerNavigationTitleListener(this);

        etFeedback = (EditText) findViewById(R.id.etFeedback);
        tvCurTextNums = (TextView) findViewById(R.id.tvCurTextNums);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        etFeedback.addTextChangedListener(new EditChangedListener());
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppApplication app = (AppApplication) getApplication();
                // The text is trimmed before sending, and the credentials are read from the
                // application at click time rather than cached in fields.
                new AppConfigBll(AppApplication.requestQueue).sendFeedback(app.getStringValue("access_token"),
                        app.getStringValue("user_id"), etFeedback.getText().toString().trim(), mSendFeedbackCallBackListener);
            }
        });
    }

    /**
     * Volley answers on the main thread, so the result is shown here.
     */
    private CallBackListener mSendFeedbackCallBackListener = new CallBackListener() {
        // Closes the screen only after the server has accepted the feedback.
        @Override
        public <T> void requestSuccess(T entity) {
            Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Keeps the screen and its text so the user can submit again.
        @Override
        public <T> void requestFailed(T entity) {
            Toast.makeText(FeedbackActivity.this, ((FailedEntity) entity).getError(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onTitleLeftButtonClick() {
            onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    /**
     * Updates the counter and enforces the 240-character limit on every edit of etFeedback.
     */
    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 240;//最大输入长度

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(AppApplication.DEBUG) Log.i(TAG, "输入文本之前的状态");
            // Keeps the text reference so afterTextChanged can test its length.
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(AppApplication.DEBUG) Log.i(TAG, "输入文字中的状态，count是一次性输入字符数");
            // Shows the length after the change, counting every character, including spaces and
            // line breaks.
            tvCurTextNums.setText(String.valueOf(s.length()));
        }
        @Override
        public void afterTextChanged(Editable s) {
            if(AppApplication.DEBUG) Log.i(TAG, "输入文字后的状态");
            editStart = etFeedback.getSelectionStart();
            editEnd = etFeedback.getSelectionEnd();

            // Example: with 240 characters and the cursor at the end, typing one more makes 241,
            // so the toast shows and the range from 240 to 241, the character just typed, is
            // removed.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();

                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // Writing the text back runs this watcher again, now at a length within the limit,
                // so the check does not fire a second time.
                etFeedback.setText(s);
                etFeedback.setSelection(tempSelection);
            }
        }
    }
}
