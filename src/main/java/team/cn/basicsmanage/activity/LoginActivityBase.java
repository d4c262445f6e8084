/*
 * Login screen. The button checks that the username and password are non-empty, sends them through
 * HttpBase.getLogin, and handles the reply off the UI thread. A reply with code 0 has its data
 * object saved to the key-value store, the share preferences and ConstantBase fields, then the
 * main screen is opened by route name and this activity finishes. Any other code shows the
 * server's msg, while an unparsable reply or a network failure shows the timeout message. Every UI
 * update from the callbacks goes through runOnUiThread because HttpBase calls back on background
 * threads.
 */
package team.cn.basicsmanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.HttpBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.dataForever.DB_Stata;
import team.cn.basicsmanage.util.StringUtils;
import team.cn.basicsmanage.util.Util_Aroute;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * 登录：成功后保存用户信息，进入首页
 */
@Route(path = ConstantBase.Activity_URL_LoginActivity)
public class LoginActivityBase extends ActivityBase {

    private EditText et_username;
    private EditText et_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_base);
        et_username = findViewById(R.id.login_et_username);
        et_password = findViewById(R.id.login_et_password);
        Button btn_login = findViewById(R.id.login_btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
    }

    /**
     * 用户登录请求
     */
    private void submitLogin() {
        // Only the username is trimmed; the password is kept exactly as typed, spaces included.
        final String username = et_username.getText().toString().trim();
        final String password = et_password.getText().toString();
        if (StringUtils.isEmpty(username)) {
            showToast(getString(R.string.login_username_empty));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.login_password_empty));
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
        } catch (JSONException e) {
        }
        // Hands this activity to HttpBase before the request is sent.
        HttpBase.setcontext(this);
        HttpBase.getInstans().getLogin(params, new HttpBase.OnCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.login_timeout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, String result) {
                // Final so the Runnable below can read it.
                final JSONObject data;
                try {
                    data = new JSONObject(result);
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.login_timeout));
                        }
                    });
                    return;
                }
                // A missing code counts as -1, so only an explicit 0 is success. For example,
                // {"code":500,"msg":"..."} shows that msg.
                if (data.optInt("code", -1) != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(data.optString("msg"));
                        }
                    });
                    return;
                }
                // User data is saved on the callback thread before the hop to the UI thread, so it
                // is in place by the time the main screen opens.
                saveUser(username, password, data.optJSONObject("data"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Navigation and finish both run on the UI thread.
                        Util_Aroute.aroutToActicity(LoginActivityBase.this, "LoginToMainActivity", null);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 保存登录用户：数据库 DB_Stata 与 global_variable
     */
    private void saveUser(String username, String password, JSONObject user) {
        // Fields missing from data come back as empty strings from optString and false from
        // optBoolean.
        String userId = user.optString("userId");
        String token = user.optString("token");
        // Bundles the profile into one JSON string with its own capitalised key names, stored
        // under DB_Stata.UserData.
        JSONObject userData = new JSONObject();
        try {
            userData.put("UserID", userId);
            userData.put("UserName", username);
            userData.put("Name", user.optString("name"));
            userData.put("DeptId", user.optString("deptId"));
            userData.put("Role", user.optString("role"));
            userData.put("IsSuper", user.optBoolean("isSuper"));
        } catch (JSONException e) {
        }
        Util_Shared_Manage.addData(DB_Stata.UserName, username);
        Util_Shared_Manage.addData(DB_Stata.Password, password);
        Util_Shared_Manage.addData(DB_Stata.UserID, userId);
        // The returned token is stored under the Cookie key.
        Util_Shared_Manage.addData(DB_Stata.Cookie, token);
        Util_Shared_Manage.addData(DB_Stata.Name, user.optString("name"));
        Util_Shared_Manage.addData(DB_Stata.DeptId, user.optString("deptId"));
        Util_Shared_Manage.addData(DB_Stata.UserData, userData.toString());
        // The id and token are also written to share, together with profile fields that are only
        // kept there; nothing is saved until commit.
        share.putString("UserID", userId);
        share.putString("Cookie", token);
        share.putString("deptName", user.optString("deptName"));
        share.putString("companyName", user.optString("companyName"));
        share.putString("phone", user.optString("phone"));
        share.putString("email", user.optString("email"));
        share.commit();
        ConstantBase.avatar = user.optString("avatar");
        // The global flags are set last, after both stores have been written.
        ConstantBase.isLoginSuccess = true;
    }
}
