/*
 * Turns a path string into a File and passes it, with the same activity, to the basics module's
 * openFile.
 */
package shy.cn.webmanage;

import android.app.Activity;

import java.io.File;

/*
 *
 * 网页里要查看的文件：按路径用系统应用打开
 *
 * */
public class Web_To_Js {

    public static void openFile(String path, Activity activity) {
        team.cn.basicsmanage.util.Web_To_Js.openFile(new File(path), activity);
    }
}
