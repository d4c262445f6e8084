/*
 * Shows the activity_read_text layout and adds nothing else of its own; all other behaviour comes
 * from ActivityBase, so super.onCreate has to run first.
 */
package team.cn.basicsmanage.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import team.cn.basicsmanage.R;

/**
 * 读NFC：提示把标签靠近手机；读到的标签文字由 ActivityBase 查询并打开对应页面
 */
@Route(path = "/login/ReadTextActivity")
public class ReadTextActivity extends ActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_text);
    }
}
