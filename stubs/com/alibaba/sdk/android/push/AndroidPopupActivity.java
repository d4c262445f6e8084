package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Aliyun push's AndroidPopupActivity: the screen a tapped push notice opens. It reads
 * the notice from its intent (extras "title", "summary" and, as a JSON object of strings, "extMap")
 * and hands it to onSysNoticeOpened. There is no push service here to send notices.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, String> extMap = new HashMap<>();
        String ext = intent.getStringExtra("extMap");
        if (ext != null) {
            try {
                JSONObject json = new JSONObject(ext);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extMap.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                // not a notice: opened with no extras
            }
        }
        if (intent.hasExtra("title") || intent.hasExtra("summary")) {
            onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extMap);
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
