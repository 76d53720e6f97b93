/*
 * Opens the system chooser with a plain-text message built from the app's label and its store
 * page, using the activity stored in VelriVel.
 */
package com.velrivel;

import android.app.Activity;
import android.content.Intent;

/** Shares the app through the system's share sheet. */
public class PRSNSManager {
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static final PRSNSManager instance = new PRSNSManager();

    public static PRSNSManager getInstance() {
        return instance;
    }

    public void show() {
        Activity activity = VelriVel.instance.mainActivity;
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, name);
        // For label X2 and package com.gp.d.x2, the text is X2, a space, then STORE_PAGE followed
        // by com.gp.d.x2, which is what LinksTest expects.
        send.putExtra(Intent.EXTRA_TEXT, name + " " + STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(send, name));
    }
}
