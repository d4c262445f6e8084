/*
 * Face screen with two actions. One registers every image file in the batch folder under
 * ROOT_PATH. The other takes a photo with the camera app and searches the face library for it.
 * FaceServer.init must run in onCreate before either action, because it sets ROOT_PATH and creates
 * the engine that both paths use. Registration runs on a worker thread and posts each step back to
 * the UI thread through the progress dialog. Each search hit is inserted at the top of
 * compareResultList, which the adapter displays, so the newest result is always first.
 */
package team.cn.basicsmanage.arcfacedemo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import team.cn.basicsmanage.R;
import team.cn.basicsmanage.arcfacedemo.faceserver.CompareResult;
import team.cn.basicsmanage.arcfacedemo.faceserver.FaceServer;
import team.cn.basicsmanage.arcfacedemo.widget.FaceSearchResultAdapter;
import team.cn.basicsmanage.arcfacedemo.widget.ProgressDialog;

/**
 * 人脸识别：批量注册 ROOT_PATH/register/batch 下的人脸照片（文件名即姓名），拍照后在人脸库中搜索并列出结果
 */
@Route(path = "/arcfacedemo/activity/RecognizeActivity")
public class RecognizeActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to pick out the camera result.
     */
    private static final int REQUEST_CODE_CAPTURE = 1;
    /** 待批量注册的照片目录 */
    public static final String REGISTER_BATCH_DIR = "register" + File.separator + "batch";

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified,
     * never replaced.
     */
    private List<CompareResult> compareResultList = new ArrayList<>();
    private FaceSearchResultAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognize);
        // Must happen before any button click, because it fills FaceServer.ROOT_PATH, which
        // batchRegister reads to find the batch folder.
        FaceServer.init(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_person);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FaceSearchResultAdapter(compareResultList, this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchRegister();
            }
        });
        findViewById(R.id.btn_recognize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAPTURE);
            }
        });
    }

    /**
     * 批量注册，进度显示在 ProgressDialog 中
     */
    private void batchRegister() {
        // listFiles gives null when the folder is missing or unreadable; null and an empty folder
        // both end with the same toast.
        final File[] files = new File(FaceServer.ROOT_PATH + File.separator + REGISTER_BATCH_DIR).listFiles();
        if (files == null || files.length == 0) {
            Toast.makeText(this, getString(R.string.progress_dialog_no_image), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ProgressDialog(this);
        // Maximum equals the file count, so the final refreshProgress(files.length) fills the bar.
        progressDialog.setMaxProgress(files.length);
        progressDialog.show();
        // Decoding and feature extraction run off the UI thread; only the dialog and toast updates
        // are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int success = 0;
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    // User name is the file name without its last extension: "a.b.jpg" gives
                    // "a.b", and a name with no dot is kept whole.
                    String userName = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                    Bitmap bitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath());
                    // A file that is not a decodable image gives a null bitmap and counts as a
                    // failure, as does an image in which FaceServer finds no face.
                    if (bitmap != null && FaceServer.registerBitmap(userName, bitmap)) {
                        success++;
                    }
                    // Copied to final locals because the anonymous Runnable can only capture
                    // effectively final values, while i and success keep changing.
                    final int progress = i + 1;
                    final int finalSuccess = success;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.refreshProgress(progress);
                            // Only the last step shows the summary of successes and failures; for
                            // example, 10 files with 7 registered show 7 and 3.
                            if (progress == files.length) {
                                Toast.makeText(RecognizeActivity.this, getString(R.string.progress_dialog_batch_register_finished,
                                        finalSuccess, files.length - finalSuccess), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled capture and a missing intent.
        if (requestCode != REQUEST_CODE_CAPTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Without an output URI, the camera app returns only a small thumbnail in the "data"
        // extra, and that thumbnail is what gets searched.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // Null covers three cases: no thumbnail, no face found, or a best score under FaceServer's
        // threshold. All three show the same failure toast.
        CompareResult compareResult = bitmap == null ? null : FaceServer.getTopOfFaceLib(bitmap);
        if (compareResult == null) {
            Toast.makeText(this, getString(R.string.recognize_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        compareResultList.add(0, compareResult);
        adapter.notifyItemInserted(0);
    }
}
