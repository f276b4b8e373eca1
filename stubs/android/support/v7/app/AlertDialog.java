// Stand-in for the support library's AlertDialog, which LicensesDialog names in createAppCompat (not called here);
// a JVM host must find it to load LicensesDialog.
package android.support.v7.app;

public class AlertDialog extends android.app.Dialog {
    private AlertDialog() {
        super(null);
    }
}
