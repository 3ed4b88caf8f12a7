// Part of the mPaaS scan stand-in (not SDK API): the scan screen, where the code's text is typed in place of
// a camera. Confirming answers the waiting ScanCallback with the text as the intent's data; leaving cancels.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.android.phone.scancode.export.ScanCallback;

public class ScanInputActivity extends Activity {
    static ScanCallback pending;

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("Scanned code");
        Button confirm = new Button(this);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                answer(true, new Intent().setData(Uri.parse(text)));
                finish();
            }
        });
        root.addView(input);
        root.addView(confirm);
        setContentView(root);
    }

    public void setScannedText(String text) {
        input.setText(text);
    }

    @Override
    protected void onDestroy() {
        answer(false, null);
        super.onDestroy();
    }

    private static void answer(boolean processed, Intent data) {
        ScanCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onScanResult(processed, data);
        }
    }
}
