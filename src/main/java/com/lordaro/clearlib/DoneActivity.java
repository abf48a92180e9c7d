/*
 * Reads the cleaned byte count from the KEY_JUNK_SIZE extra and shows it through
 * StorageUtil.format when it is above zero. The OK button finishes the screen.
 */
package com.lordaro.clearlib;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lordaro.clearlib.utils.StorageUtil;

/**
 * Tells what was cleaned, or that there was nothing to clean.
 */
public class DoneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_activity_done);
        // A missing extra reads as 0, which selects the nothing-to-clean text.
        long junkSize = getIntent().getLongExtra(SimpleActivity.KEY_JUNK_SIZE, 0);
        TextView text = findViewById(R.id.clean_done_text);
        text.setText(junkSize > 0 ? getString(R.string.clean_done_size, StorageUtil.format(junkSize)) : getString(R.string.clean_done_nothing));
        findViewById(R.id.clean_done_ok).setOnClickListener(v -> finish());
    }
}
