/*
 * Builds one JSON operation record per call and appends it to ReportingLog.txt in the log folder
 * through Util_File_Manage. rewriteText is the entry point: on its first call it creates the
 * marker instance and the file manager, then asks writeModel for the record text and hands it to
 * outReportingLog. deleteFile creates the same file manager itself when none exists yet, so it can
 * run before any record was written. Both the marker and the file manager live in static fields
 * shared by every caller.
 */
package team.cn.basicsmanage.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;

public class Util_ReportingLog {
    public static Util_ReportingLog logManage;

    public static Util_File_Manage util_file_manage;

    /**
     * The folder and file name here must match the ones in deleteFile, or deletion would target a
     * different file from the one written.
     */
    public static void initData(String Remark){
        String folderPath =  ConstantBase.FILEPATH + ConstantBase.File_Log;
        String fileName = "ReportingLog.txt";
        util_file_manage = new Util_File_Manage(folderPath,fileName);
    }

    public static void rewriteText(String Moudle,int Oper,String OperName, String Remark){
        // logManage serves only as a first-use flag: once it is set, initData is never run again,
        // so the file manager built at that point is reused for every later record.
        if(logManage == null){
            logManage = new Util_ReportingLog();
            initData(Remark);
        }

        String logInfo = writeModel(Moudle,Oper,OperName,Remark);
        util_file_manage.outReportingLog(logInfo);
    }

    public static String writeModel(String Moudle,int Oper,String OperName, String Remark){
        JSONObject jsonObject = new JSONObject();
        try {
            // The stored UserData text must be valid JSON; if it is not, the constructor throws
            // before any put, the exception is swallowed, and the method returns "{}".
            JSONObject  UserData = new JSONObject( Util_Shared_Manage.getString("UserData"));
            jsonObject.put("ID",0);
            jsonObject.put("Code",0);
            jsonObject.put("ManID",UserData.optInt("UserID"));
            jsonObject.put("ManName",UserData.optString("UserName"));
            // The caller's module argument is stored under "Means", while the "Moudle" key below
            // holds ConstantBase.VUERoute instead.
            jsonObject.put("Means",Moudle);
            String  AddTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            jsonObject.put("AddTime",AddTime);
            jsonObject.put("IPAddress","");
            jsonObject.put("IPProxy","");
            jsonObject.put("IMEI",Util_Project.getIMEI());
            jsonObject.put("IsApp",true);
            jsonObject.put("Oper",Oper);
            jsonObject.put("OperName",OperName);
            jsonObject.put("Moudle", ConstantBase.VUERoute);
            jsonObject.put("Remark",Remark);
            jsonObject.put("BeforeJsonData","");
            jsonObject.put("AfterJsonData","");
            jsonObject.put("TableName","");
            jsonObject.put("TableID","");

        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }
    public static void writeText(Context context, String message) {

    }

    public static void deleteFile() {
        if(util_file_manage ==null){
            String folderPath =  ConstantBase.FILEPATH + ConstantBase.File_Log;
            String fileName = "ReportingLog.txt";
            util_file_manage = new Util_File_Manage(folderPath,fileName);
        }
        // The result of delete() is passed straight to the error-level log, whether or not
        // deletion succeeded.
        Util_Log.e(util_file_manage.delete());
    }
}
