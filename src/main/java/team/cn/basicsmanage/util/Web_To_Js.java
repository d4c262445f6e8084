/*
 * Opens a file in whatever app handles its type, choosing the URI form by Android version and
 * sending .apk files to the package installer.
 */
package team.cn.basicsmanage.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/*
 *
 * 用系统应用打开文件（安装包交给安装程序）
 *
 * */
public class Web_To_Js {

    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs cannot be shared, so a FileProvider content URI is used;
            // its authority, package name plus .fileprovider, must match the provider in the
            // manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMIMEType(file));
        context.startActivity(intent);
    }

    private static String getMIMEType(File file) {
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        if (end.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type == null ? "*/*" : type;
    }
}
