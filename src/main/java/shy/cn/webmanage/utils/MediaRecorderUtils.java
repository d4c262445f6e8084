/*
 * Records microphone audio to a timestamped AMR file, plays audio back, and reports results to the
 * web page through JsBridge callbacks. Recorder, player, the current file path, the callbacks and
 * the pause flag are static and shared by all callers, together with the ConstantBase flags
 * luyin_ing and luyin_web_close. A recording must be started with startRecord before stoplk,
 * closeRecord or the dialog's cancel handler stop it, and recordCallBack must be assigned first.
 * The instance part shows a level dialog fed by a 100 ms amplitude polling thread through a
 * Handler. Playback toggles pause and resume on repeated playRecord calls and schedules Task at
 * the expected end.
 */
package shy.cn.webmanage.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.util.Util_Project;
import team.cn.basicsmanage.util.Util_Shared_Manage;

public class MediaRecorderUtils {
    private static final int RECORD_ON = 1;
    private static final int RECORD_OFF = 0;
    /**
     * Path of the latest recording, set by startRecord and read by closeRecord and the save and
     * discard buttons.
     */
    private static String file="";
    public static CallBackFunction recordCallBack;
    public static CallBackFunction playCallBack;
    private static MediaRecorder mRecorder;
    private static MediaPlayer mPlayer;
    public static Object stoplk;
    /**
     * False while playing; each playRecord call on an existing player flips it.
     */
    private static boolean isPause=false;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that initializes
     * this class.
     */
    private static Handler timerHandlr = new Handler();
    /**
     * Runs when playback should have reached its end: it releases the player, then signals the
     * page with the fixed string "123".
     */
    static Runnable Task = new Runnable() {
        public void run() {
            if(mPlayer != null){
                mPlayer.release();
                mPlayer=null;
            }
           playCallBack.onCallBack("123");
        }
    };
    boolean isRecord = false;
    private int recordState = RECORD_OFF;
    /**
     * Latest peak amplitude, written by the polling thread and read by setDialogImage on the
     * handler's thread.
     */
    private double voiceValue = 0.0;
    private Dialog mRecordDialog;
    private ImageView dialogImg;
    private Thread mRecordThread;
    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            // The loop ends only when recordState changes; an interrupt is caught and the state is
            // checked again, so the cancel handler sets RECORD_OFF before interrupting.
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(100);
                    // getMaxAmplitude returns the peak since its previous call, so each 100 ms
                    // sample covers only the last interval.
                    voiceValue =mRecorder.getMaxAmplitude();
                    Log.e("TAG", "run: "+voiceValue );
                    recordHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setDialogImage();
        }
    };

    /**
     * Requires an active recorder from startRecord, because it calls stop and release on mRecorder
     * without a check.
     */
    public static void stoplk(){
        ConstantBase.luyin_ing = false;
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }
    private void showVoiceDialog(Context mContext){
        // The dialog and its image are built only once, but the cancel listener is reattached on
        // every call.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(mContext);
            mRecordDialog.setContentView(R.layout.dialog_record);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogImg.setImageResource(R.drawable.recordsound0);
        }
        mRecordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                recordState = RECORD_OFF;
                mRecordThread.interrupt();
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("是否保存？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File file1 = new File(MediaRecorderUtils.file);
                                if (file1.exists() && file1.isFile()){
                                    file1.delete();
                                }
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final File  finalFile = new File(file);
                                JSONObject resultObj = new JSONObject() {
                                    {
                                        try {
                                            put("val",file);
                                            put("type", 4);
                                            put("name",finalFile);
                                            put("token", Util_Shared_Manage.getString("Cookie"));
                                        } catch (JSONException e) {
                                        }
                                    }
                                };
                                recordCallBack.onCallBack(resultObj.toString());
                            }
                        })
                        .create()
                        .show();
                // The recorder is stopped as soon as the question appears, before the user
                // answers, so either button acts on a finished file.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                isRecord=!isRecord;
            }});
        mRecordDialog.show();
    }

    /**
     * Maps amplitude bands to six images; for example 7000 falls between 5000 and 9000 and shows
     * recordsound2. A value of exactly 600, 5000, 9000, 13000 or 17000 matches no branch, so the
     * previous image stays.
     */
    private void setDialogImage() {
        if (voiceValue < 600.0) {
            dialogImg.setImageResource(R.drawable.recordsound0);
        } else if (voiceValue > 600.0 && voiceValue < 5000.0) {
            dialogImg.setImageResource(R.drawable.recordsound1);
        } else if (voiceValue > 5000.0 && voiceValue < 9000.0) {
            dialogImg.setImageResource(R.drawable.recordsound2);
        } else if (voiceValue > 9000.0 && voiceValue < 13000.0) {
            dialogImg.setImageResource(R.drawable.recordsound3);
        } else if (voiceValue > 13000.0 && voiceValue < 17000.0) {
            dialogImg.setImageResource(R.drawable.recordsound4);
        } else if (voiceValue > 17000.0) {
            dialogImg.setImageResource(R.drawable.recordsound5);
        }
    }

    public  static void startRecord() {
        ConstantBase.luyin_ing=true;
        // The file name joins File_Sound, the date as yyyyMMdd and the current milliseconds, so
        // two recordings in one day still get different names.
        File  bFile = new File(ConstantBase.FILEPATH, ConstantBase.File_Sound+ Util_Project.getDate("yyyyMMdd")+System.currentTimeMillis()+".amr");
        if (!bFile.getParentFile().exists()){
            bFile.getParentFile().mkdirs();
        }
         // The path is stored before the recorder is built, so later calls refer to this recording
         // even if prepare fails.
         file=bFile.getPath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then output file and
        // encoder, then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置音频保存的路径
        mRecorder.setOutputFile(file);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 准备、开始
        try {
            // A prepare failure is logged, the recorder is released and start is skipped.
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("a", "prepare() failed");
            ConstantBase.luyin_ing=false;
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
    }

    public static void closeRecord(Context mContext){
        // Setting this flag first means the delivery check below always passes when it is reached.
        ConstantBase.luyin_web_close = true;
        JSONObject resultObj = new JSONObject();
        final File  finalFile = new File(file);
        ConstantBase.luyin_ing=false;
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        //加载录音以获取时长
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(file);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e("a", "播放失败");
        }
        try {
            resultObj.put("val",file);
            resultObj.put("type", 4);
            resultObj.put("name",finalFile);
            resultObj.put("token", Util_Shared_Manage.getString("Cookie"));
            resultObj.put("isSave",1);
            // getDuration is in milliseconds, and integer division drops the remainder, so 12500
            // ms is sent as 12 seconds.
            resultObj.put("time", mPlayer.getDuration()/1000);
            JSONArray gg=new JSONArray() ;
            // The result is appended to the shared array. Only the first entry is delivered, when
            // luyin_web_close is set (closeRecord sets it); both are reset after delivery.
            gg=ConstantBase.luyin_web_close_arr;
            gg.put(resultObj);
            ConstantBase.luyin_web_close_arr=gg;
            if (ConstantBase.luyin_web_close && gg.length()>0){
                JSONObject result=new JSONObject();
                result=gg.getJSONObject(0);
                recordCallBack.onCallBack(result.toString());
                ConstantBase.luyin_web_close = false;
                ConstantBase.luyin_web_close_arr = new JSONArray();
            }
        } catch (JSONException e) {
        }
        if (mPlayer != null){
            mPlayer.release();
            mPlayer=null;
        }
    }

    public static void playRecord(String url) {
        // With a player already present the url is ignored and the call only pauses or resumes.
        if( mPlayer != null ){
            if (false == isPause){
                mPlayer.pause();
                timerHandlr.removeCallbacks(Task);
            }  else  {
                mPlayer.start();
                int i= mPlayer.getDuration();
                int  ii = mPlayer.getCurrentPosition();
                // On resume Task is scheduled for the remaining time; for example duration 30000
                // and position 12000 give a delay of 18000 ms.
                timerHandlr.postDelayed(Task, i-ii);
            }
            isPause =!isPause;
        }else{
            isPause = false;
            // prepare runs synchronously, so remote urls block the caller until the data is ready.
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(url);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                Log.e("a", "播放失败");
                // On failure the player is released and no Task is scheduled, so playCallBack is
                // not called.
                mPlayer.release();
                mPlayer = null;
                return;
            }

            int i= mPlayer.getDuration();

            timerHandlr.postDelayed(Task, i);
        }
    }

    /**
     * Stops playback, not recording; removing the pending Task means playCallBack is not
     * signalled.
     */
    public static void stopRecord() {
        if (mPlayer != null){
            mPlayer.pause();
            mPlayer.release();
            mPlayer=null;
            timerHandlr.removeCallbacks(Task);
         }
        return;
    }
}
