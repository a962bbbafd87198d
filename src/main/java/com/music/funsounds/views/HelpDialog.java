/*
 * Shows a title-less dialog built from R.layout.help_dialog. The text given to the constructor is
 * held until onCreate puts it into the view, and a click on the close view dismisses the dialog.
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
 * Shows the help text it is given, with a button that closes it.
 */
public class HelpDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView helpText;
    public TextView closeButton;
    String text;

    public HelpDialog(Activity a, String helpText) {
        super(a);
        activity = a;
        text = helpText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_dialog);
        helpText = (TextView) findViewById(R.id.help_text);
        // Concatenating with an empty string turns a null text into the word null instead of
        // passing null to setText.
        helpText.setText("" + text);
        closeButton = (TextView) findViewById(R.id.help_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
