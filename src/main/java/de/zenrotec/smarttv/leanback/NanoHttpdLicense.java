/*
 * License entry for NanoHttpd in the licenses dialog. The summary and full text both read the same
 * raw resource, and the version field carries the license identifier instead of a release number.
 */
package de.zenrotec.smarttv.leanback;

import android.content.Context;

import de.zenrotec.androidtv.notifications.google.R;
import de.psdev.licensesdialog.licenses.License;

final class NanoHttpdLicense extends License {

    NanoHttpdLicense() {

    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return getContent(context, R.raw.nanohttp_license);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        return getContent(context, R.raw.nanohttp_license);
    }

    @Override
    public String getName() {
        return "NanoHttpd";
    }

    @Override
    public String getVersion() {
        return "BSD-3-Clause";
    }

    @Override
    public String getUrl() {
        return "https://opensource.org/licenses/BSD-3-Clause";
    }
}
