package com.dalnonia.zhongke.activity.crash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnonia.zhongke.R;

/**
 * Shown in dialog style by CrashHanlderNew after an uncaught exception; shows the trace it passes
 * in the "Throwable" extra.
 */
public class CrashDialog extends AppCompatActivity {

    /**
     * Opened by the crash handler with the trace as a string; it makes no request and has no state
     * of its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crash);
        TextView tvCrash = findViewById(R.id.tv_crash);
        tvCrash.setText(getIntent().getStringExtra("Throwable"));
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this dialog.
                finish();
            }
        });
    }
}
