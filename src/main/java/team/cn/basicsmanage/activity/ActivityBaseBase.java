/*
 * Minimal AppCompat activity base that only forwards onCreate to its superclass and adds no state
 * or behaviour of its own.
 */
package team.cn.basicsmanage.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityBaseBase extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
