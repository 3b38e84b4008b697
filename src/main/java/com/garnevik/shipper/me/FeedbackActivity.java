package com.garnevik.shipper.me;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
    }

    @Override
    public void onTitleLeftButtonClick() {
            onBackPressed();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    class EditChangedListener implements TextWatcher {

        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 240;//最大输入长度

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(AppApplication.DEBUG) Log.i(TAG, "输入文本之前的状态");
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(AppApplication.DEBUG) Log.i(TAG, "输入文字中的状态，count是一次性输入字符数");
            tvCurTextNums.setText(String.valueOf(s.length()));
        }
        @Override
        public void afterTextChanged(Editable s) {
            if(AppApplication.DEBUG) Log.i(TAG, "输入文字后的状态");
            editStart = etFeedback.getSelectionStart();
            editEnd = etFeedback.getSelectionEnd();

            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();

                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                etFeedback.setText(s);
                etFeedback.setSelection(tempSelection);
            }
        }
    }
}
