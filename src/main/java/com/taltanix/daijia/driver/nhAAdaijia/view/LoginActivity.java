package com.taltanix.daijia.driver.nhAAdaijia.view;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
}
