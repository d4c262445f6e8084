package team.cn.basicsmanage.form.fileManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import team.cn.basicsmanage.R;
import team.cn.basicsmanage.activity.ActivityBaseBase;

/**
 * Records to the path given in the "file" extra. On save, returns RESULT_OK with that path under
 * "url".
 */
@Route(path = "/file/ShySoundRecodingActivity")
public class ShySoundRecodingActivity extends ActivityBaseBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shy_sound_recording_activity);
        ShySoundRecoding shysoudrecoding = findViewById(R.id.shysoudrecoding);
        // Must be started with extras containing "file", as ShyFileAddDialog.recordsMethod does.
        // Otherwise getExtras() is null here.
        String key = getIntent().getExtras().getString("file");
        shysoudrecoding.setPath(key);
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
