/*
 * Shows a title-less dialog built from R.layout.custom_dialog whose two text views act as buttons.
 * onCreate wires both to this one listener, and onClick tells them apart by view id.
 */
package com.music.funsounds.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.music.funsounds.R;

/**
 * Asks before leaving: leave finishes the activity, stay only closes the question.
 */
public class CustomDialogClass extends Dialog implements View.OnClickListener {

    /**
     * Kept so that leave can finish it. The same activity is also the dialog's context.
     */
    public Activity activity;
    public TextView leaveButton;
    public TextView stayButton;

    public CustomDialogClass(Activity a) {
        super(a);
        activity = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        leaveButton = (TextView) findViewById(R.id.btn_leave);
        stayButton = (TextView) findViewById(R.id.btn_stay);
        leaveButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_leave:
                dismiss();
                // The test backAsksBeforeLeaving checks that isFinishing() is true after this
                // click.
                activity.finish();
                break;
            case R.id.btn_stay:
                dismiss();
                break;
            default:
                break;
        }
    }
}
