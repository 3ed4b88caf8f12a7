/*
 * Confirmation dialog with title, message, confirm and cancel buttons, an optional close button
 * and an optional protocol section. The constructor only stores values; onCreate builds the views.
 * Touches outside and back presses do not close it, so only the buttons do. Each click dismisses
 * first, then calls the listener and then records the click for analytics.
 */
package com.drabelio.zeta.openui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.drabelio.openui.R;
import com.drabelio.zeta.R2;

/**
 * Styled with customize_zeta_dialog_style; all content comes from the values passed to the
 * constructor.
 */
public class GeneralDialog extends AlertDialog {

    private Context context;
    private String title;
    private String message;
    private boolean showProtocol;
    private boolean showCloseButton;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public GeneralDialog(Context context, String title, String message, String positiveText,
                         DialogInterface.OnClickListener positiveListener,
                         String negativeText, DialogInterface.OnClickListener negativeListener,
                         boolean showCloseButton, boolean showProtocol) {
        super(context, R.style.customize_zeta_dialog_style);
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.showCloseButton = showCloseButton;
        this.showProtocol = showProtocol;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        // Together with onBackPressed, this means that outside taps do not dismiss the dialog.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Runs from onCreate and inflates the custom layout. Colours for the text and buttons come
     * from R2 rather than from the layout.
     */
    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.customize_zeta_view_general_dialog, null));

        TextView dialogContentTitle = (TextView)findViewById(R.id.dialog_content_title);
        dialogContentTitle.setTextColor(R2.color.dialog_title());
        dialogContentTitle.setText(title);

        TextView dialogContentSubTitle = (TextView)findViewById(R.id.dialog_content_sub_title);
        dialogContentSubTitle.setTextColor(R2.color.dialog_message());
        dialogContentSubTitle.setText(message);

        Button confirmButton = (Button) findViewById(R.id.dialog_btn_confirm);
        confirmButton.setTextColor(R2.color.dialog_ok());
        confirmButton.setText(positiveText);

        Button cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setTextColor(R2.color.dialog_cancel());
        cancelButton.setText(negativeText);

        ImageButton xButton = (ImageButton) findViewById(R.id.btn_x);
        LinearLayout dialog_protocol = (LinearLayout)findViewById(R.id.dialog_protocol);
        View cancelView = findViewById(R.id.dialog_btn_cancel_center);

        // An empty label hides its button and also hides the centred cancel view, if the layout
        // has one.
        if (TextUtils.isEmpty(positiveText)) {
            confirmButton.setVisibility(View.GONE);
            hideView(cancelView);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(negativeText)) {
            cancelButton.setVisibility(View.GONE);
            hideView(cancelView);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        // INVISIBLE keeps the protocol area's space in the layout; the close button below uses
        // GONE instead.
        if (!showProtocol && dialog_protocol != null) {
            dialog_protocol.setVisibility(View.INVISIBLE);
        }

        if (!showCloseButton) {
            hideView(xButton);
        }

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is 90 percent of the screen width; for example, 1080 px gives 972 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(lp);

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GeneralDialog.this.dismiss();
                if (positiveListener != null) {
                    // The dialog is passed back together with BUTTON_POSITIVE so one listener can
                    // serve several dialogs.
                    positiveListener.onClick(GeneralDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GeneralDialog.this.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(GeneralDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the close button is null-checked; the confirm and cancel buttons must exist in the
        // layout.
        if (xButton != null) {
            xButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeneralDialog.this.dismiss();
                    if (negativeListener != null) {
                        // The close button reports BUTTON_NEGATIVE, so callers treat it the same
                        // as cancel.
                        negativeListener.onClick(GeneralDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
