/*
 * Shows a message dialog whose title works as a link and whose close button saves a "don't show
 * again" choice. The constructor keeps the texts and link data, and onCreate puts them into the
 * views. A tap on the title acts by linkType: 1 opens packageName as a link, 2 opens it as a store
 * package, and any other value shares a store link as text. Closing writes the choice to shared
 * preferences, plus the message id when the box is checked, and then dismisses the dialog.
 */
package com.music.funsounds.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.music.funsounds.R;

public class MsgDialogClass extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;
    public TextView closeButton;
    public TextView messageText;
    public RadioButton dontShowAgainBox;
    /**
     * Written to preferences on close only when the box is checked.
     */
    public int msgId = 0;
    LinearLayout clickLayout;
    boolean dontShowChecked = false;
    String message;
    TextView titleText;
    String title;
    String packageName;
    int linkType;


    public MsgDialogClass(Activity a, String appLink, String msgText, int id, String msgTitle, int type) {
        super(a);
        activity = a;
        this.packageName = appLink;
        message = msgText;
        msgId = id;
        title = msgTitle;
        linkType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_dialog);
        closeButton = (TextView) findViewById(R.id.close);
        titleText = (TextView) findViewById(R.id.MsgTitle);
        dontShowAgainBox = (RadioButton) findViewById(R.id.dontShowAgain);
        clickLayout = (LinearLayout) findViewById(R.id.clickMsg);
        clickLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        messageText = (TextView) findViewById(R.id.txtMain);
        // The "" + makes a null message appear as the word null.
        messageText.setText("" + message);
        titleText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkType == 1) {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(packageName));
                    try {
                        activity.startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app opens such a link, so the tap does nothing.
                    }
                } else if (linkType == 2) {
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
                } else {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // A fixed share text followed by the store web link for packageName, sent as
                    // plain text.
                    share.putExtra(Intent.EXTRA_TEXT, "Bu uygulamaya göz at! http://play.google.com/store/apps/details?id=" + packageName);
                    share.setType("text/plain");
                    activity.startActivity(share);
                }
            }
        });
        dontShowAgainBox.setOnClickListener(this);
        titleText.setText(title);
        titleText.setClickable(true);
        clickLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dontShowAgain:
                // The radio button's state is read on every tap and kept only in memory until
                // close.
                updateDontShowChecked(dontShowAgainBox);
                break;
            case R.id.close:
                savePreferences();
                dismiss();
            default:
                break;
        }
    }

    public void updateDontShowChecked(View v) {
        dontShowChecked = ((RadioButton) v).isChecked();
    }

    /**
     * dontShowAgain is written on every close, so closing with the box clear resets an earlier
     * true; msgId then keeps its earlier value.
     */
    private void savePreferences() {
        SharedPreferences preferences = activity.getSharedPreferences("tubazy", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("dontShowAgain", dontShowChecked);
        if (dontShowChecked) {
            preferencesEditor.putInt("msgId", msgId);
        }
        preferencesEditor.apply();
    }
}
