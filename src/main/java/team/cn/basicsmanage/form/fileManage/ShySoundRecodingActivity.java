package team.cn.basicsmanage.form.fileManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import team.cn.basicsmanage.R;
import team.cn.basicsmanage.activity.ActivityBaseBase;

/**
 * Records to the path given in the "file" extra, or to the view's default without one. On save,
 * returns RESULT_OK with that path under "url".
 */
@Route(path = "/file/ShySoundRecodingActivity")
public class ShySoundRecodingActivity extends ActivityBaseBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shy_sound_recording_activity);
        ShySoundRecoding shysoudrecoding = findViewById(R.id.shysoudrecoding);
        // ShyFileAddDialog.recordsMethod passes the WAV to record in "file"; opened by its route
        // (extras only "data") the view keeps its own default.
        String key = getIntent().getExtras().getString("file");
        if (key != null) {
            shysoudrecoding.setPath(key);
        }
        shysoudrecoding.setGisResult(new ShySoundRecoding.GISSoundRecodingResult() {
            @Override
            public void Result(String path) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("url", path);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            // Back returns code 200 with an empty bundle. This differs from RESULT_OK (-1), so the
            // caller can tell nothing was saved.
            setResult(200, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
