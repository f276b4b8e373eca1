/*
 * Drives each phone-side feature from its entry point under a phone device profile: start-up
 * dialogs, sharing an image, forwarding a posted notification, the setup wizard, settings,
 * purchases, ads, the options menu and boot handling. Before each test, listen sets the device to
 * phone and records every property change fired through AppUtils into events, which event searches
 * by name. main writes the premium and setup flags and starts through StartTest.start, so most
 * tests begin on MainActivityExtendedGoogle. silentTv points the client at a closed local port,
 * which makes sends fail.
 */
package de.zenrotec;

import static de.zenrotec.TestSupport.store;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.FragmentManager;
import androidx.preference.*;
import com.google.android.gms.ads.*;
import d4.*;
import de.zenrotec.androidtv.notifications.*;
import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.*;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;
import i4.AboutDialogFragment;
import java.beans.PropertyChangeEvent;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/** The phone's jobs P1-P9 (PROJECT.md), each from its start. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list belongs to this test instance, so event only sees changes fired after this
     * instance's listener was registered. It is copy-on-write because sends may report from
     * another thread while the test reads it.
     */
    private final List<PropertyChangeEvent> events = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        TestSupport.device(false);
        AppUtils.getInstance(app).addListener(events::add);
    }

    /**
     * Returns the first recorded event with that name, or null if none was fired. Later events
     * with the same name are ignored.
     */
    private PropertyChangeEvent event(String name) {
        for (PropertyChangeEvent e : events) {
            if (name.equals(e.getPropertyName())) {
                return e;
            }
        }
        return null;
    }

    /**
     * Both flags go into the store before start-up reads them. Idling the main looper afterwards
     * lets posted work, such as dialogs, appear before the caller checks.
     */
    private MainActivityExtendedGoogle main(boolean premium) {
        store().putBoolean("premium", premium);
        store().putBoolean("setup_complete", true);
        MainActivityExtendedGoogle main = (MainActivityExtendedGoogle) StartTest.start(false);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private String str(int id) {
        return app.getString(id);
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Counts every shown AlertDialog whose title matches the string, so a dialog shown twice gives
     * a count of 2.
     */
    private int titles(int title) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof AlertDialog && str(title).equals(shadowOf((AlertDialog) d).getTitle().toString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The TV at 127.0.0.1 on a port nobody listens on. */
    private void silentTv() throws Exception {
        // Binds a free port and closes it at once, so the number is known and most likely nothing
        // listens on it.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        store().putString("tv_address", "127.0.0.1");
        store().putString("port", String.valueOf(socket.getLocalPort()));
        // The client service is created only after the address and port have been stored.
        Robolectric.setupService(BackgroundServiceClient.class);
    }

    @Test
    public void p1StartOverviewChangelogConversionRateElsePurchaseDialog() {
        // 8:00 and 20:00 in milliseconds, for example 8 * 3,600,000 = 28,800,000.
        long start = 8 * 3600_000L, end = 20 * 3600_000L;
        // These are stored as longs with count 4. The assertions below expect start-up to rewrite
        // both times as strings in FormatHolder.timeFormat and to raise count to 5.
        store().getPreferences().edit().putLong("start_time", start).putLong("end_time", end).putInt("count", 4).apply();
        MainActivityExtendedGoogle main = main(true);
        // The first service the application starts must be BackgroundServiceClient.
        assertEquals(BackgroundServiceClient.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OverviewFragment);
        // Exactly one changelog dialog is expected, so it must not be shown twice.
        assertEquals(1, titles(R.string.changelog_title));
        assertEquals(g4.FormatHolder.timeFormat.format(start), store().getString("start_time", null));
        assertEquals(g4.FormatHolder.timeFormat.format(end), store().getString("end_time", null));
        assertEquals(5, store().getInt("count", 0));
        // With premium on, the rate dialog is expected as a platform fragment under this tag.
        assertNotNull(main.getFragmentManager().findFragmentByTag("fragment_rate_dialog"));
        main.recreate(); // a turn of the phone while the rate dialog shows
        ShadowLooper.idleMainLooper();

        // Unpaid, second start: only the purchase dialog; closing it ends the screen.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The dialog count was taken before this second start, so exactly one new dialog can be
        // asserted: the purchase dialog.
        MainActivityExtendedGoogle unpaid = main(false);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(str(R.string.purchase_title), latestDialogTitle());
        assertEquals(str(R.string.purchase_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(unpaid.getFragmentManager().findFragmentByTag("fragment_rate_dialog"));
        // The start_time string converted on the first start stays unchanged.
        assertEquals(g4.FormatHolder.timeFormat.format(start), store().getString("start_time", null));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the purchase dialog by itself finishes the activity.
        assertTrue(unpaid.isFinishing());
    }

    @Test
    public void p2SharedImageFiredAndToastedNoStreamNothing() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 x 3 PNG is registered as the content behind the uri, so StartActivity can read it
        // from EXTRA_STREAM.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)).setup().get();
        // The image arrives as the new value of an EVENT_NOTIFICATION change. If that change was
        // never fired, event returns null and this line throws.
        NotificationItem item = (NotificationItem) event("EVENT_NOTIFICATION").getNewValue();
        assertNotNull(item.getImage());
        assertEquals(str(R.string.send_image_title), item.title);
        assertEquals(str(R.string.send_image_toast), ShadowToast.getTextOfLatestToast());
        // A share opens no further screen.
        assertNull(shadowOf(start).getNextStartedActivity());

        // Cleared so the second share, which has no stream extra, can be shown to fire nothing.
        events.clear();
        start = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")).setup().get();
        assertTrue(events.isEmpty());
        // One toast in total, the first share's, so the share without a stream shows none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void p3PostedNotificationSentSilentTvFails() throws Exception {
        // Sends go to a closed port, so this notification must end in MESSAGE_SENT_FAILED and
        // never in MESSAGE_SENT_SUCCESS.
        silentTv();
        Notification notification = new Notification.Builder(app, "c").setContentTitle("Title").setContentText("Text")
                .setSmallIcon(R.drawable.ic_launcher).setLargeIcon(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)).build();
        String pkg = app.getPackageName();
        Robolectric.setupService(GoogleNotificationListener.class).onNotificationPosted(
                new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0));
        TestSupport.await(() -> event("MESSAGE_SENT_FAILED") != null);
        NotificationItem item = (NotificationItem) event("EVENT_NOTIFICATION").getNewValue();
        // The failure event carries the very NotificationItem that EVENT_NOTIFICATION fired, not a
        // copy.
        assertSame(item, event("MESSAGE_SENT_FAILED").getNewValue());
        assertEquals("Title", item.title);
        assertEquals("Text", item.text);
        // The item takes the app name and package of the posting package, which is this app
        // itself.
        assertEquals(str(R.string.app_name), item.appName);
        assertEquals(pkg, item.packageName);
        assertNotNull(item.icon);
        assertNull(event("MESSAGE_SENT_SUCCESS"));
    }

    @Test
    public void p4WizardStoresAddressAndSetupComplete() {
        // With setup_complete false, start-up opens the wizard instead of the overview. With no
        // device extra the wizard begins on the welcome page.
        store().putBoolean("setup_complete", false);
        MainActivityExtendedGoogle main = (MainActivityExtendedGoogle) StartTest.start(false);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNull(open.getStringExtra("device"));
        WizardActivityExtended wizard = (WizardActivityExtended) Robolectric.buildActivity(StartTest.activityClass(open), open).setup().get();
        assertEquals(str(R.string.wizard_welcome_title), ((TextView) wizard.findViewById(R.id.wizard_title)).getText().toString());
        // Three Next clicks go from welcome to address, then to the last page, then finish. Only
        // the third click sets setup_complete.
        wizard.findViewById(R.id.wizard_next).performClick();
        ((EditText) wizard.findViewById(R.id.wizard_address)).setText("127.0.0.1");
        wizard.findViewById(R.id.wizard_next).performClick();
        assertFalse(store().getBoolean("setup_complete", false));
        wizard.findViewById(R.id.wizard_next).performClick();
        assertTrue(store().getBoolean("setup_complete", false));
        assertEquals("127.0.0.1", store().getString("tv_address", ""));
        // Finishing the wizard opens MainActivityExtendedGoogle and closes the wizard.
        assertEquals(MainActivityExtendedGoogle.class.getName(), started(wizard));
        assertTrue(wizard.isFinishing());

        // The device extra skips the welcome page, so the wizard opens on the address page.
        WizardActivityExtended device = Robolectric.buildActivity(WizardActivityExtended.class,
                new Intent(app, WizardActivityExtended.class).putExtra("device", "yes")).setup().get();
        assertEquals(str(R.string.wizard_address_title), ((TextView) device.findViewById(R.id.wizard_title)).getText().toString());
    }

    @Test
    public void p5SettingsTestMessageLogLanguageDelete() throws Exception {
        silentTv();
        // main(true) stores premium as true, and the delete step below must keep that value.
        main(true);
        SettingsActivityExtended settings = Robolectric.buildActivity(SettingsActivityExtended.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        Preference saveLog = fragment.findPreference("button_save_log");
        // The save-log button is shown only after logging to file is switched on.
        assertFalse(saveLog.isVisible());
        fragment.findPreference("logToFileNew").performClick();
        assertTrue(saveLog.isVisible());

        fragment.findPreference("button_testmessage").performClick();
        String failed = str(R.string.testmessage_failed);
        // The test message goes to the silent TV. await idles the looper until the failure toast
        // appears, for at most 200 * 25 ms = 5 s.
        TestSupport.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        saveLog.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // Saving the log first asks for a target document with request code 100, and the reply
        // below is delivered under that code.
        assertEquals(100, pick.requestCode);
        File copy = new File(app.getCacheDir(), "copy.log");
        Uri target = Uri.parse("content://documents/copy.log");
        // The uri returned from the pick is backed by a cache file, so the copied log can be read
        // back.
        shadowOf(app.getContentResolver()).registerOutputStream(target, new FileOutputStream(copy));
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(target));
        // The copy contains the failed send's line, which shows that file logging was active
        // during the test message.
        assertTrue(new String(Files.readAllBytes(copy.toPath())).contains("Sending to the TV failed"));
        assertEquals("Logfile saved successfully", ShadowToast.getTextOfLatestToast());

        // Delete clears setup_complete and tv_address but leaves premium set.
        fragment.findPreference("button_delete").performClick();
        assertEquals(str(R.string.settings_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(store().getBoolean("setup_complete", false));
        assertNull(store().getString("tv_address", null));
        assertTrue(store().getBoolean("premium", false));

        // Changing language_id through its change listener recreates the screen, and the new
        // activity runs in the German locale.
        fragment.findPreference("language_id").callChangeListener("de");
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isDestroyed());
        Activity recreated = AppUtils.getCurrentActivity();
        assertEquals("de", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void p6UnpaidStoreNaResultMakesPremium() {
        MainActivityExtendedGoogle main = main(false);
        assertFalse(store().getBoolean("premium", false));
        // Without a store, a purchase attempt shows the store-not-available dialog.
        main.purchasePremium();
        assertEquals(str(R.string.store_na_title), latestDialogTitle());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Each PURCHASE_REQUESTED event shows that dialog again, one new dialog per request.
        AppUtils.getInstance().firePropertyChange("PURCHASE_REQUESTED", null);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(str(R.string.store_na_title), latestDialogTitle());
        AppUtils.getInstance().firePropertyChange("PURCHASE_CANCELLED", null);
        assertEquals(str(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast());

        // Purchase results come in under request code 1001. Data that is not valid JSON must leave
        // premium off and fire no BUY_COMPLETE.
        main.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{productId"));
        assertFalse(store().getBoolean("premium", false));
        assertNull(event("BUY_COMPLETE"));
        // Data naming the premium entitlement product sets premium, fires BUY_COMPLETE and hides
        // the ad layout.
        main.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"de.zenrotec.androidtv.notifications.premium.entitlement\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(store().getBoolean("premium", false));
        assertNotNull(event("BUY_COMPLETE"));
        assertEquals(View.GONE, main.findViewById(R.id.adViewLayout).getVisibility());
    }

    @Test
    public void p7BannerOneInterstitialUnlessPremiumConsentInitAds() {
        MainActivityExtendedGoogle main = main(false);
        ViewGroup adLayout = main.findViewById(R.id.adViewLayout);
        ViewGroup parent = (ViewGroup) adLayout.getParent();
        // The banner is the ad layout's first child, and that layout comes before the fragment
        // container in their shared parent.
        assertSame(main.adView, adLayout.getChildAt(0));
        assertTrue(parent.indexOfChild(adLayout) < parent.indexOfChild(main.findViewById(R.id.fragment_container)));
        InterstitialAd interstitial = main.interstitialAd;
        // An interstitial is already requested at start-up. A second loadInterstitialAd keeps the
        // same object instead of creating another.
        assertTrue(main.interstitialRequested);
        assertNotNull(interstitial.getRequest());
        assertTrue(interstitial.getAdListener() instanceof InterstitialAdListener);
        main.loadInterstitialAd();
        assertSame(interstitial, main.interstitialAd);

        MainActivityExtendedGoogle premium = main(true);
        // Premium users get no interstitial and a hidden ad layout.
        assertNull(premium.interstitialAd);
        assertEquals(View.GONE, premium.findViewById(R.id.adViewLayout).getVisibility());
        MobileAds.initialize(app, null);
        // Accepting consent must initialise the ad library so that it reports the app id from
        // resources.
        AppUtils.getInstance().firePropertyChange("CONSENT_ACCEPTED", null);
        assertEquals("YOUR_ADMOB_APP_ID", MobileAds.getAppId());
    }

    @Test
    public void p8MenuSettingsHelpAboutUpAndBack() {
        MainActivityExtendedGoogle main = main(true);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(SettingsActivityExtended.class.getName(), started(main));
        // Help opens a different page for English and for German, chosen by the stored
        // language_id.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertEquals(str(R.string.help_en), shadowOf(main).getNextStartedActivity().getDataString());
        store().putString("language_id", "de");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertEquals(str(R.string.help_de), shadowOf(main).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = main.getSupportFragmentManager();
        // About shows AboutDialogFragment on the support fragment manager under
        // fragment_manual_dialog.
        assertTrue(fragments.findFragmentByTag("fragment_manual_dialog") instanceof AboutDialogFragment);

        // Two replacements added to the back stack leave it with two entries.
        for (int i = 0; i < 2; i++) {
            fragments.beginTransaction().replace(R.id.fragment_container, new OverviewFragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
        }
        // Up pops one entry (2 to 1) and back pops the other. Only a back press on an empty stack
        // finishes the activity.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        fragments.executePendingTransactions();
        assertEquals(1, fragments.getBackStackEntryCount());
        main.onBackPressed();
        fragments.executePendingTransactions();
        assertEquals(0, fragments.getBackStackEntryCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void p9BootStartsClientServiceOtherActionsNothing() {
        // Cleared first so that the receiver setting it can be detected.
        AppLog.logDirectory = null;
        // A user-present broadcast starts nothing and leaves logDirectory unset. Only boot
        // completed starts the client service and sets it.
        new StartReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(AppLog.logDirectory);
        new StartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BackgroundServiceClient.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(AppLog.logDirectory);
    }
}
