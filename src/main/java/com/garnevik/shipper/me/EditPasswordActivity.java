/*
 * Lets the user change their password. The submit handler checks that both fields are filled, that
 * the old password matches the value stored in the application, and that the new one differs. It
 * then sends the mobile number and both passwords with the stored access token. The result is
 * posted to a Handler: success saves the hash of the new password locally and leaves the screen.
 * On invalid_token the login screen opens, and after RESULT_OK the same change is retried with the
 * fresh token.
 */
package com.garnevik.shipper.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvivel.networkmodule.bll.impl.UserInfoBll;
import com.ixvivel.networkmodule.bll.interfaces.IUserInfoBll;
import com.ixvivel.networkmodule.callbacklistener.CallBackListener;
import com.ixvivel.networkmodule.entity.FailedEntity;
import com.ixvivel.networkmodule.entity.request.RqEditPwdEntity;
import com.garnevik.shipper.AppApplication;
import com.garnevik.shipper.LoginActivity;
import com.garnevik.shipper.R;
import com.garnevik.shipper.util.Utils;

public class EditPasswordActivity extends Activity {

    private static final int MSG_RESET_PWD_OK = 0;
    private static final int MSG_RESET_PWD_FAIL = 1;

    private AppApplication app;
    private IUserInfoBll userInfoBll;
    /**
     * Read from the application in initView; token is replaced after a successful re-login.
     */
    private String token = "";
    private String mobile = "";

    private EditText etOldPwd;
    private EditText etNewPwd;
    private Button btnEditPwd;
    private ImageView imgBack;

    private ProgressBar pb;

    /**
     * Kept as fields so onActivityResult can resend the same change after re-login, and so the
     * success branch can store the new password's hash.
     */
    private String old_pwd = "";
    private String new_pwd = "";

    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        initView();
    }

    private void initView() {
        app = (AppApplication) getApplication();
        userInfoBll = new UserInfoBll(AppApplication.requestQueue);

        token = app.getStringValue("access_token");
        mobile = app.getStringValue("user_mobile");

        pb = (ProgressBar) findViewById(R.id.progressBar);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        etOldPwd = (EditText) findViewById(R.id.etOldPwd);
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        btnEditPwd = (Button) findViewById(R.id.btnEditPwd);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnEditPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                old_pwd = etOldPwd.getText().toString();
                new_pwd = etNewPwd.getText().toString();

                // Checks run in order and stop at the first failure: empty fields, then the
                // old-password match, then new equal to old.
                if(old_pwd.equals("") || new_pwd.equals("")){
                    Toast.makeText(EditPasswordActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                String user_pwd = app.getStringValue("user_password");
                // 本地保存的是摘要；更新前登录时保存的明文也认，修改成功后换成摘要
                if(!Utils.hashPassword(old_pwd).equals(user_pwd) && !old_pwd.equals(user_pwd)){
                    Toast.makeText(EditPasswordActivity.this, "旧密码填写不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(new_pwd.equals(old_pwd)){
                    Toast.makeText(EditPasswordActivity.this, "新密码需与旧密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The progress bar stays visible until MyHandler receives a success or failure
                // message.
                pb.setVisibility(View.VISIBLE);
                editPassword(token, mobile, old_pwd, new_pwd);
            }
        });
    }

    /**
     * Builds the request body from the mobile number and both passwords; the token goes separately
     * to the BLL call.
     */
    private void editPassword(final String token, String mobile, String old_pwd, String new_pwd) {
        RqEditPwdEntity entity = new RqEditPwdEntity(mobile, old_pwd, new_pwd);
        userInfoBll.editPassword(token, entity, mEditPwdCallBackListener);
    }

    /**
     * Both callbacks only post a message: the success message carries no payload, while the
     * failure message carries the FailedEntity.
     */
    private CallBackListener mEditPwdCallBackListener = new CallBackListener() {

        @Override
        public <T> void requestSuccess(T entity) {
            Message msg = new Message();
            msg.what = MSG_RESET_PWD_OK;
            handler.sendMessage(msg);
        }

        @Override
        public <T> void requestFailed(T entity) {
            FailedEntity failedEntity = (FailedEntity) entity;

            Message msg = new Message();
            msg.what = MSG_RESET_PWD_FAIL;
            msg.obj = failedEntity;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                // 重新登录成功后用新的token重试
                if (resultCode == RESULT_OK) {
                    token = app.getStringValue("access_token");
                    editPassword(token, mobile, old_pwd, new_pwd);
                }
                break;
        }
    }

    /**
     * Handles request results on the thread that created the activity, where views may be changed.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_RESET_PWD_OK:
                    pb.setVisibility(View.GONE);
                    // Stored in hashed form so the next old-password check matches through
                    // Utils.hashPassword.
                    app.setStringValue("user_password", Utils.hashPassword(new_pwd));
                    onBackPressed();
                    Toast.makeText(EditPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    break;

                case MSG_RESET_PWD_FAIL:
                    pb.setVisibility(View.GONE);
                    FailedEntity failedEntity = (FailedEntity) msg.obj;

                    // invalid_token triggers re-login instead of a toast with the raw error, and
                    // onActivityResult resends the change afterwards.
                    if (failedEntity.getError().equals("invalid_token")) {
                        Toast.makeText(EditPasswordActivity.this, "密码修改失败，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EditPasswordActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        Toast.makeText(EditPasswordActivity.this, failedEntity.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
