package com.telrovo.alnerio.baselibrary.lxl.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * lxl页面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
