/*
 * Shows an update prompt: tapping the title opens the app's store page, and the exit button
 * finishes the host activity. The constructor keeps the link and texts, and onCreate puts them
 * into the views.
 */
package com.music.funsounds.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.music.funsounds.R;

public class UpdateDialogClass extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView exitButton;
    public TextView descText;
    String title;
    String packageName;
    String description;
    TextView titleText;


    public UpdateDialogClass(Activity a, String appLink, String msgTitle, String descr) {
        super(a);
        activity = a;
        this.packageName = appLink;
        title = msgTitle;
        description = descr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        exitButton = (TextView) findViewById(R.id.exit);
        titleText = (TextView) findViewById(R.id.txt_title);
        exitButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        // The leading space pads the title, and a null title shows as null; the description below
        // follows the same rule.
        titleText.setText(" " + title);
        descText = (TextView) findViewById(R.id.desc_text);
        descText.setText("" + description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                // Finishes the whole activity, not only the dialog, so declining the update closes
                // that screen.
                activity.finish();
                break;
            case R.id.txt_title:
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            default:
                break;
        }
    }
}
