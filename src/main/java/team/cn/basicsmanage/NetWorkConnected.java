/*
 * Static helpers for connectivity and for choosing the web base URL, sharing state only through
 * ConstantBase fields. ping runs the system ping command and reports its exit status.
 * updataOffLine raises the upload flag. getUrl picks one of three base URLs from ConstantBase
 * flags. sameOrigin compares two addresses by scheme and authority.
 */
package team.cn.basicsmanage;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class NetWorkConnected {


    public final static String RepeatTime = "3";
    public final static String ReloadTime = "50";
    public final static int CurrentTime = 0;


    /**
     * 检测网络
     *
     * @return
     */
    public final static boolean isNetWorkCanUsed(boolean isMainActivity) {
        ConstantBase.NetWorkState = 0;
        if (ConstantBase.NetWorkState == 1) {
            ConstantBase.isUpload = false;
            return false;
        } else return true;
    }

    /**
     * 返回true表示连接成功
     *
     * @return
     */
    public final static boolean ping() {
        String result = null;
        Process p = null;
        try {
            //百度的域名
            String ip = "www.baidu.com";
            // Sends RepeatTime (3) echo requests with a deadline of ReloadTime (50) seconds, so
            // the call can block the calling thread for up to that long.
            p = Runtime.getRuntime().exec("ping -c " + RepeatTime + " -w " + ReloadTime + " " + ip);    // Ping 3 次
            // waitFor blocks until the process exits; exit status 0 means replies came back, and
            // any other status falls through to the false return.
            int status = p.waitFor();   //status=0成功
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // The finally block also runs on the early true return, so the process is always
            // destroyed and the result logged.
            if (p != null) {
                p.destroy();
            }
            Log.d("----result---", "result = " + result);
        }
        return false;
    }


    /**
     * 检测是否离线缓存数据：
     */
    public static void updataOffLine() {
        if (!ConstantBase.isUpload) {
            ConstantBase.isUpload = true;
        }
        return;
    }

    public static String getUrl() {
        // isWebTest takes priority; otherwise isDownLocation, which VueDownFile sets after a
        // successful unzip, chooses downloaded local pages over the bundled assets URL.
        return ConstantBase.isWebTest ? ConstantBase.URL_WEB : (ConstantBase.isDownLocation ? ConstantBase.URL_WEB_Location : ConstantBase.URL_WEB_Assets);
    }

    /**
     * 两个地址同源（协议与主机端口相同）时返回true；page为null时返回false
     */
    public static boolean sameOrigin(String page, String own) {
        // String.valueOf turns a null page into "null" before parsing, because Uri.parse throws on
        // null; own gets no such guard.
        Uri a = Uri.parse(String.valueOf(page)), b = Uri.parse(own);
        return TextUtils.equals(a.getScheme(), b.getScheme()) && TextUtils.equals(a.getAuthority(), b.getAuthority());
    }

}
