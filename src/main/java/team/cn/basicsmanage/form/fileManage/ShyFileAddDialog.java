/*
 * Shows a chooser dialog whose buttons close it and then open a photo capture, video capture,
 * sound recorder or gallery picker, each started with its own request code (1, 2, 3 and
 * ConstantBase.REQUEST_IMAGE). The capture methods store in path the name or full path of the file
 * to be written. backOnclik later turns a type number and that stored path into the url passed to
 * the FileChooseOnclick listener. Because path lives on the instance, the same dialog object that
 * started a capture has to report it. Tapping the background or pressing back reports type 0 with
 * an empty url.
 */
package team.cn.basicsmanage.form.fileManage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

import team.cn.basicsmanage.ApplicationBase;
import team.cn.basicsmanage.CameraActivity;
import team.cn.basicsmanage.ConstantBase;
import team.cn.basicsmanage.R;
import team.cn.basicsmanage.util.Util_Log;
import team.cn.basicsmanage.util.Util_Project;

public class ShyFileAddDialog extends Dialog {
    /**
     * Set by the capture methods to the bare image name, the video name or the full .wav path, and
     * read by backOnclik types 1 to 3; it stays null until a capture starts.
     */
    public String path;
    /**
     * Captured once at construction; cameraMethod launches from this activity, while the other
     * actions use whatever getFirstActivity returns at click time.
     */
    public Activity activity = ApplicationBase.getFirstActivity();
    /**
     * 点击的id
     */
    public TextView cameraButton, videoButton, SoundButton, photoButton;

    public interface FileChooseOnclick {
        void OnclickConfirm(String url, int type);
    }

    /**
     * When null, backOnclik and backOnclik1 do nothing.
     */
    private FileChooseOnclick onclick;

    public FileChooseOnclick getOnclick() {
        return onclick;
    }

    /**
     * Returns this so it chains after the constructor, e.g. new
     * ShyFileAddDialog(true).setOnclick(l).show().
     */
    public ShyFileAddDialog setOnclick(FileChooseOnclick onclick) {
        this.onclick = onclick;
        return this;
    }

    /**
     * isPhoto false hides the gallery button.
     */
    public ShyFileAddDialog(boolean isPhoto) {
        super(ApplicationBase.getFirstActivity());
        RelativeLayout layout1 = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.shy_file_add_dialog, null);
        getWindow().setContentView(layout1);
        cameraButton = (TextView) layout1.findViewById(R.id.cameraButton);
        videoButton = (TextView) layout1.findViewById(R.id.videoButton);
        SoundButton = (TextView) layout1.findViewById(R.id.SoundButton);
        photoButton = (TextView) layout1.findViewById(R.id.photoButton);
        if (!isPhoto) {
            photoButton.setVisibility(View.GONE);
        }
        // Together with the next check this shows exactly one of video and sound: isVideo true
        // leaves only the sound button, false leaves only the video button, and the camera button
        // is always shown.
        if (ConstantBase.isVideo) {
            videoButton.setVisibility(View.GONE);
        }
        if (!ConstantBase.isVideo) {
            SoundButton.setVisibility(View.GONE);
        }
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraMethod(ApplicationBase.getFirstActivity());
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMethod(ApplicationBase.getFirstActivity());
            }
        });
        SoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordsMethod(ApplicationBase.getFirstActivity());
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(ApplicationBase.getFirstActivity());
            }
        });
        // Taps that reach the root layout count as a cancel, so the listener gets type 0 and an
        // empty url before the dialog closes.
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
        // Back reports type 0, then the default handling still runs and closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOnclik(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        Util_Log.e("显示delog");
        super.show();
        // Each time the dialog appears, ConstantBase.ersultcode is reset to 0, after super.show().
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

    public void showImage(Context context) {
        // The dialog is cancelled before the picker opens. Picked images come back with
        // REQUEST_IMAGE, and backOnclik1 is the method that forwards a non-empty url for type 4.
        cancel();
        PictureSelector.create(((Activity) context))
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .minSelectNum(1)// 最小选择数量
                .previewImage(false)// 是否可预览图片
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .forResult(ConstantBase.REQUEST_IMAGE);//结果回调onActivityResult code
    }

    /**
     * 打开相机
     */
    private void cameraMethod(Context context) {
        cancel();
        // Needs both CAMERA and RECORD_AUDIO. Otherwise only the permission request runs, and
        // since cancel() already ran, the user must reopen the dialog.
        if (Util_Project.isPersion(Manifest.permission.CAMERA) && Util_Project.isPersion(Manifest.permission.RECORD_AUDIO)) {
            // For example FILEPATH + File_Image + "1700000000000.png". path keeps the bare name;
            // backOnclik type 1 adds the folder and ".png".
            File file = new File(ConstantBase.FILEPATH, ConstantBase.File_Image + System.currentTimeMillis() + ".png");
            // Creates the image folder on first use so the capture app can write the file into it.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            path = file.getName().replace(".png", "");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // set the image file name
            // Started from the activity field, not from context, with request code 1 matching
            // backOnclik type 1.
            activity.startActivityForResult(intent, 1);
        } else {
            Util_Project.RequestPermissions(context);
        }
    }

    /**
     * 打开摄像机
     */
    private void videoMethod(Context context) {
        cancel();
        Activity activity1 = (Activity) context;
        if (Util_Project.isPersion(Manifest.permission.CAMERA) && Util_Project.isPersion(Manifest.permission.RECORD_AUDIO)) {
            // The name is the day as eight digits followed by the millisecond clock, with no
            // extension; backOnclik type 2 adds ".mp4".
            String mFileName = Util_Project.getDate("yyyyMMdd") + System.currentTimeMillis();
            File file = new File(ConstantBase.FILEPATH, ConstantBase.File_video + File.separator + mFileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Intent intent = new Intent();
            intent.setAction("android.media.action.VIDEO_CAPTURE");
            intent.putExtra("file", mFileName);
            path = mFileName;
            // Opens the app's own CameraActivity with the bare name in "file"; request code 2
            // matches backOnclik type 2.
            intent.setComponent(new ComponentName(activity1, CameraActivity.class));
            activity1.startActivityForResult(intent, 2);
        } else {
            Util_Project.RequestPermissions(context);
        }
    }

    /**
     * 打开录音机
     */
    private void recordsMethod(Context context) {
        cancel();
        Activity activity1 = (Activity) context;
        // Same permission pair as the camera. When either is missing, permissions are requested
        // and nothing is launched.
        if (Util_Project.isPersion(Manifest.permission.CAMERA) && Util_Project.isPersion(Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent();
            File file = new File(ConstantBase.FILEPATH, ConstantBase.File_Sound + System.currentTimeMillis() + ".wav");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // The full .wav path is passed on. Type 3 returns path unchanged, and request code 3
            // matches it.
            intent.putExtra("file", file.getPath());
            path = file.getPath();
            intent.setComponent(new ComponentName(activity1, ShySoundRecodingActivity.class));
            activity1.startActivityForResult(intent, 3);
        } else {
            Util_Project.RequestPermissions(context);
        }
    }


    /**
     * 回调
     *
     * @param type 1照相2视频录像3音频录播4调用相册
     */
    public void backOnclik(int type) {

        // Types 0 and 4 give an empty url, 1 and 2 rebuild a full path from path, 3 passes path as
        // is, and any other number is ignored. Example: with path "1700000000000", type 2 gives
        // FILEPATH + File_video + "1700000000000.mp4".
        if (onclick != null) {
            if (type == 0) {
                onclick.OnclickConfirm("", type);
            } else if (type == 1) {
                    onclick.OnclickConfirm( ConstantBase.FILEPATH+ConstantBase.File_Image + path + ".png", type);
            } else if (type == 2) {
                onclick.OnclickConfirm( ConstantBase.FILEPATH + ConstantBase.File_video + path + ".mp4", type);
            } else if (type == 3) {
                onclick.OnclickConfirm( path , type);
            } else if (type == 4) {
                onclick.OnclickConfirm("", type);
            }
        }
    }

    /**
     * Only type 4 is forwarded, using the caller's path instead of the field; any other type is
     * dropped.
     */
    public void backOnclik1(String path, int type) {

        if (onclick != null) {
            if (type == 4) {
                onclick.OnclickConfirm(path, type);
            }
        }
    }
}
