package de.zenrotec.smarttv.leanback;

import android.content.Context;

import de.zenrotec.androidtv.notifications.google.R;
import de.psdev.licensesdialog.a.l;

/**
 * Both the summary and the full text are read from the same raw resource.
 */
final class NanoHttpdLicense extends l {

    NanoHttpdLicense() {

    }

    @Override
    public String a(Context context) {
        return a(context, R.raw.nanohttp_license);
    }

    @Override
    public String b(Context context) {
        return a(context, R.raw.nanohttp_license);
    }

    @Override
    public String a() {
        return "NanoHttpd";
    }
}
