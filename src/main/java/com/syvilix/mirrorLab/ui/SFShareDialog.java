/*
 * Shows a dialog with three buttons for the given POI. The Facebook button passes the POI's URL to
 * the manager's shareFB, the Twitter button passes the POI's "Sunto" text to shareTwitter, and the
 * exit button closes the dialog. Each share runs in a try block, so a lookup or sharing error is
 * only logged and the dialog stays open.
 */
package com.syvilix.mirrorLab.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.syvilix.mirrorLab.R;
import com.syvilix.mirrorLab.managerSingleton;

public class SFShareDialog extends Dialog {

    public SFShareDialog(final Context context, final Activity activity, final String selected_poi, final String url) {
        super(context);
        // The layout must be set before the findViewById calls below, or they cannot find the
        // buttons.
        setContentView(R.layout.sf_share_dialog);
        setTitle("Azioni...");


        Button dialogButtonFB = findViewById(R.id.dialogButtonFB);
        Button dialogButtonEsci = findViewById(R.id.dialogButtonEsci);
        Button dialogButtonTwitter = findViewById(R.id.dialogButtonTWT);


        dialogButtonFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String testo_share = managerSingleton.getInstance(context).getPOIinfo(selected_poi).getString("Sunto");
                    managerSingleton.getInstance(FacebookSdk.getApplicationContext()).shareFB(url ,activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        dialogButtonTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // getString throws when "Sunto" is absent; the catch then logs it and nothing
                    // is shared.
                    String testo_share = managerSingleton.getInstance(FacebookSdk.getApplicationContext()).getPOIinfo(selected_poi).getString("Sunto");
                    managerSingleton.getInstance(FacebookSdk.getApplicationContext()).shareTwitter(testo_share,activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialogButtonEsci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
