/*
 * Start screen with two buttons that both open AuthWithInstaActivity; a boolean extra tells it to
 * start the Facebook login instead of the Instagram login. ButterKnife binds the buttons and sends
 * both clicks to onViewClicked.
 */
package com.drareren.instastory.authtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.drareren.instastory.BaseActivity;
import com.drareren.storysaver.R;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.btnLoginWithInsta)
    MaterialButton btnLoginWithInsta;

    @BindView(R.id.btnLoginWithFacebook)
    MaterialButton btnLoginWithFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Bound after setContentView so the button views already exist.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btnLoginWithInsta, R.id.btnLoginWithFacebook})
    public void onViewClicked(View view) {
        // The ids are compared because both buttons share one handler; any other view does
        // nothing.
        if (view.getId() == btnLoginWithInsta.getId()) {
            startActivity(new Intent(this, AuthWithInstaActivity.class)
                    .putExtra("EXTRA_LOGIN_BY_FACEBOOK", false));
        } else if (view.getId() == btnLoginWithFacebook.getId()) {
            startActivity(new Intent(this, AuthWithInstaActivity.class)
                    .putExtra("EXTRA_LOGIN_BY_FACEBOOK", true));
        }
    }
}
