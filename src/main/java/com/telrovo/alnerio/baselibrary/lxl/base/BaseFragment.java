/*
 * Fragment base class with shared helpers for opening an activity, writing log lines under a
 * single tag, and showing short toasts.
 */
package com.telrovo.alnerio.baselibrary.lxl.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment  extends Fragment {

    private String TAG="lxl";

    protected   Activity activity;
    protected SharedPreferences sp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, so start2Activity finds it null if called before onCreate.
        activity= this.getActivity();
    }

    /**
     * Fragment与Activity间跳转 - 获取传递值
     *
     */
    public void getLocation(Object stu){

    }


    /**
     * 页面跳转
     *
     * @param toActivity
     *            跳转到哪一个页面
     */
    protected void start2Activity(Class<? extends FragmentActivity> toActivity) {
        Intent intent = new Intent(activity, toActivity);
        activity.startActivity(intent);
    }

    /**
     * log打印
     */
    protected void showLog(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 显示通知
     */
    protected void showToast(String msg) {
        // Uses getContext rather than the stored activity field.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
