/*
 * Offers a choice between two map apps and appends a not-installed note to a label when the
 * package manager cannot find that app. Tapping an entry cancels the dialog and reports type 1 or
 * 2 to the NavigationChooseOnclick listener, while tapping the background or pressing back reports
 * 0. The dialog launches nothing itself; what each type does is left to the listener.
 */
package team.cn.basicsmanage.form.fileManage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.util.Util_Log;

public class ShyNavigationAddDialog extends Dialog {
    public String path;
    public Activity activity = ApplicationBase.getFirstActivity();
    /**
     * 点击的id
     */
    public TextView baidu, gaode;

    public interface NavigationChooseOnclick {
        void OnclickConfirm(int type);
    }

    /**
     * When null, backOnclik does nothing.
     */
    private NavigationChooseOnclick onclick;

    public NavigationChooseOnclick getOnclick() {
        return onclick;
    }

    public ShyNavigationAddDialog setOnclick(NavigationChooseOnclick onclick) {
        this.onclick = onclick;
        return this;
    }

    /**
     * 百度地图包名
     */
    private static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    /**
     * 高德地图包名
     */
    private static final String PN_GAODE_MAP = "com.autonavi.minimap";


    /**
     * 判断应用是否安装
     *
     * @param packagename :应用的包名
     */
    private static boolean isInstallPackage(String packagename) {
        // True when the package manager reports the package as installed.
        try {
            // Flag 0 asks only for basic package info; NameNotFoundException is the not-installed
            // case, and it is mapped to false.
            ApplicationBase.getFirstActivity().getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断地图应用是否安装
     */
    private static boolean isMapInstalled(String PN_MAP) {
        return isInstallPackage(PN_MAP);
    }

    /**
     * A missing app only changes its label; the entry stays clickable, so type 1 or 2 is reported
     * either way.
     */
    public ShyNavigationAddDialog() {
        super(ApplicationBase.getFirstActivity());
        RelativeLayout layout1 = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shy_navigation_add_dialog, null);
        getWindow().setContentView(layout1);
        baidu = (TextView) layout1.findViewById(R.id.baidu);
        if (!isMapInstalled(PN_BAIDU_MAP)) {
            baidu.setText("百度地图（未安装）");
        }
        gaode = (TextView) layout1.findViewById(R.id.gaode);
        if (!isMapInstalled(PN_GAODE_MAP)) {
            gaode.setText("高德地图（未安装）");
        }
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraMethod(ApplicationBase.getFirstActivity());
            }
        });
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMethod(ApplicationBase.getFirstActivity());
            }
        });
        // Taps that reach the root layout report type 0 before the dialog closes.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backOnclik(0);
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 0, and the default handling then closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOnclik(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        Util_Log.e("显示delog");
        super.show();
        // As in the file chooser dialog, showing resets ConstantBase.ersultcode to 0.
        ConstantBase.ersultcode = 0;
        getWindow().setBackgroundDrawableResource(R.color.a_black);
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        getWindow().setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        Util_Log.e("隐藏delog");
        super.dismiss();
    }

    /**
     * 百度地图
     */
    private void cameraMethod(Context context) {
        // cancel() runs before type 1 is reported; the context argument is not used.
        cancel();
        backOnclik(1);
    }

    /**
     * 高德地图
     */
    private void videoMethod(Context context) {

        cancel();
        // Same order for the second map app, reporting type 2.
        backOnclik(2);
    }


    public void backOnclik(int type) {
        // Types 0, 1 and 2 are passed through unchanged; any other value is dropped.
        if (onclick != null) {
            if (type == 0) {
                onclick.OnclickConfirm(type);
            } else if (type == 1) {
                onclick.OnclickConfirm(type);
            } else if (type == 2) {
                onclick.OnclickConfirm(type);
            }
        }
    }

}
