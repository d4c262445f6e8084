/*
 * Shows a short toast with the given text, using the application context stored in
 * ApplicationBase.
 */
package team.cn.basicsmanage.util;

import android.widget.Toast;

import team.cn.basicsmanage.ApplicationBase;

/*
*
* 自定义Toast
*
* */
public class Util_Toast {

    public static void show(String message){
        Toast.makeText(ApplicationBase.mContext,message,Toast.LENGTH_SHORT).show();
    }
}
