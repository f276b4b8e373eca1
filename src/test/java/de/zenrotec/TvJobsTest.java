/*
 * Exercises each TV feature under a landscape television configuration: the browse rows, the
 * WebService HTTP endpoint, card details, the menu items, the data policy dialog, the guided setup
 * wizard, TV settings and boot. StartTest.start(true) opens the browse screen. fragment, cards and
 * clickMenu read its MainFragment, whose adapter holds the notification cards in row 0 and the
 * menu in row 1. views walks a view tree recursively to collect views of a type, and texts and
 * shows build on it. tearDown stops any running server and clears
 * NotificationWindow.currentNotification, because both are static and would carry into later
 * tests.
 */
package de.zenrotec;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.*;

import de.zenrotec.androidtv.notifications.StartReceiver;
import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.*;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.server.AboutActivity;
import de.zenrotec.smarttv.server.GuidedStepWizardActivity;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;
import de.zenrotec.smarttv.server.service.NotificationWindow;
import de.zenrotec.smarttv.server.service.WebService;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.*;
import java.util.*;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import s4.HttpServer;
import t4.*;

/** The TV jobs T1..T7 (PROJECT.md), each from its start, on a TV screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television")
public class TvJobsTest {

    @After
    public void tearDown() {
        // Only a server that some test started is stopped. Setting the field to null lets later
        // tests that start no server skip this step.
        if (WebService.server != null) {
            WebService.server.stop();
            WebService.server = null;
        }
        NotificationWindow.currentNotification = null;
    }

    @Test
    public void t1StartShowsRowsAndStartsWebService() {
        // Two stored items must appear as two cards, each drawn by CardPresenter.
        notifications().add(item("A"));
        notifications().add(item("B"));
        Activity screen = StartTest.start(true);
        ObjectAdapter rows = fragment(screen).getAdapter();
        assertEquals(2, cards(screen).size());
        assertTrue(cards(screen).getPresenter(cards(screen).get(0)) instanceof CardPresenter);
        // The menu row holds six items, which clickMenu addresses by index 0 to 5.
        assertEquals(6, ((ListRow) rows.get(1)).getAdapter().size());
        assertEquals(2, views(screen, CustomCardView.class).size());
        // Opening the browse screen starts WebService.
        assertStarted(WebService.class, shadowOf(screen).getNextStartedService());
    }

    @Test
    public void t2RequestIsStoredShownWithSoundAndReloadsRows() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Sound 2 at volume 50 should play sound02 at a left volume of 50 / 100 = 0.5.
        TestSupport.store().getPreferences().edit().putString("port", String.valueOf(port))
                .putString("notification_sound", "2").putString("notification_sound_volume", "50").apply();
        // Registers media info for sound02's resource uri so the shadow player can prepare it.
        // players collects each shadow player as it is created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app().getPackageName() + "/" + R.raw.sound02), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity screen = StartTest.start(true);
        Robolectric.buildService(WebService.class).create().startCommand(0, 1);
        // A body with only appName gets 400 and is not stored, because the store holds just one
        // message after the valid post.
        assertEquals(400, post(port, new JSONObject().put("appName", "Phone")));
        NotificationItem sent = item("Hello");
        sent.packageName = "com.phone";
        sent.setImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(200, post(port, sent.toJson()));
        List<NotificationItem> stored = notifications().getMessages();
        assertEquals(1, stored.size());
        // await idles the main looper until NotificationWindow holds an item.
        TestSupport.await(() -> NotificationWindow.currentNotification != null);
        NotificationItem shown = NotificationWindow.currentNotification;
        // The window shows the very object in the store, not a copy.
        assertSame(stored.get(0), shown);
        assertEquals("Hello text", shown.text);
        assertEquals("com.phone", shown.packageName);
        assertEquals(4, shown.getImage().getWidth());
        assertEquals(0.5f, players.get(0).getLeftVolume(), 0);
        // The browse screen has reloaded its rows and shows the one stored card.
        assertEquals(1, cards(screen).size());
    }

    static int post(int port, JSONObject json) throws Exception {
        // Posts the JSON to HttpServer.PATH on the loopback address. getResponseCode sends the
        // request and waits for the status.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + HttpServer.PATH).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.toString().getBytes("UTF-8"));
        }
        return http.getResponseCode();
    }

    @Test
    public void t3CardOpensDetailsUnknownIdFallsBack() {
        NotificationItem stored = item("Image");
        stored.setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        stored.icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        notifications().add(stored);
        Activity screen = StartTest.start(true);
        // Clicking the card starts DetailsActivity with the item's id in the notification extra.
        views(screen, CustomCardView.class).get(0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertStarted(DetailsActivity.class, intent);
        assertEquals(stored.id, intent.getIntExtra("notification", 0));
        Activity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertTrue(texts(details).containsAll(Arrays.asList("Image", "Image text")));
        assertTrue(shows(details, d -> d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == stored.getImage()));
        // An id not in the store falls back to NotificationWindow.currentNotification, shown with
        // the launcher icon. With no current item, the details screen returns to
        // MainActivityLeanBack.
        intent.putExtra("notification", 99);
        NotificationWindow.currentNotification = item("Current");
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertTrue(texts(details).contains("Current"));
        assertTrue(shows(details, d -> shadowOf(d).getCreatedFromResId() == R.drawable.ic_launcher));
        NotificationWindow.currentNotification = null;
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertStarted(MainActivityLeanBack.class, shadowOf(details).getNextStartedActivity());
    }

    static boolean shows(Activity activity, Predicate<Drawable> image) {
        // True if any ImageView in the window has a drawable that matches. Views without a
        // drawable are skipped.
        return views(activity, ImageView.class).stream().anyMatch(v -> v.getDrawable() != null && image.test(v.getDrawable()));
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        views(activity, TextView.class).forEach(view -> texts.add(view.getText().toString()));
        return texts;
    }

    @Test
    public void t4InfoItems() throws Exception {
        notifications().add(item("A"));
        Activity screen = StartTest.start(true);
        // Menu indexes 0, 3 and 5 open screens. Indexes 1, 2 and 4 are handled separately because
        // they open dialogs or act in place.
        Class<?>[] opened = {AboutActivity.class, null, null, SettingsTVActivity.class, null, GuidedStepWizardActivity.class};
        for (int i = 0; i < opened.length; i++) {
            if (opened[i] != null) {
                clickMenu(screen, i);
                assertStarted(opened[i], shadowOf(screen).getNextStartedActivity());
            }
        }
        clickMenu(screen, 1);
        // The licence dialog's WebView receives its HTML through loadDataWithBaseURL, and the
        // shadow records the last data passed.
        WebView licenses = views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WebView.class).get(0);
        String html = shadowOf(licenses).getLastLoadDataWithBaseURL().data;
        String nano = AppUtils.getInstance().loadRawHtml(screen, R.raw.nanohttp_license, null, false);
        // Splitting on <li> gives one more part than there are items, so 6 parts means five
        // licence entries.
        assertEquals(6, html.split("<li>").length);
        // The NanoHttpd entry closes the list, and its licence text follows after two line breaks.
        assertTrue(html.contains("<li>NanoHttpd</li></ul><pre><br/><br/>" + nano.split("\n")[0]));
        // Index 4 deletes all notifications and empties the card row.
        clickMenu(screen, 4);
        assertTrue(notifications().getMessages().isEmpty());
        assertEquals(0, cards(screen).size());
        // Firing NO_NOTIFICATIONS twice starts the wizard only once and sets setupStarted.
        AppUtils.getInstance().firePropertyChange("NO_NOTIFICATIONS", null);
        AppUtils.getInstance().firePropertyChange("NO_NOTIFICATIONS", null);
        assertStarted(GuidedStepWizardActivity.class, shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(TestSupport.store().getBoolean("setupStarted", false));
    }

    @Test
    public void t4DataPolicyDialog() {
        notifications().add(item("A"));
        Activity screen = StartTest.start(true);
        clickMenu(screen, 2);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        // Declining shows a hint dialog. Dismissing the hint brings back the policy dialog, still
        // not accepted.
        click(policy, BUTTON_NEGATIVE);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.dismiss();
        ShadowLooper.idleMainLooper();
        policy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        assertFalse(AppUtils.getInstance().isDataPolicyAccepted(screen));
        click(policy, BUTTON_POSITIVE);
        assertTrue(AppUtils.getInstance().isDataPolicyAccepted(screen));
        // Once the policy is accepted, reopening it shows only a Close button and hides the
        // decline button.
        clickMenu(screen, 2);
        policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.close), policy.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, policy.getButton(BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Clicks, then idles the main looper so the dialog's handlers run before the caller checks.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void clickMenu(Activity screen, int index) {
        ListRow menu = (ListRow) fragment(screen).getAdapter().get(1);
        // Calls the fragment's click listener directly with the menu item at that index, passing
        // null for the item and row view holders.
        fragment(screen).getOnItemViewClickedListener().onItemClicked(null, menu.getAdapter().get(index), null, menu);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void t5SetupWizard() {
        GuidedStepWizardActivity wizard = Robolectric.buildActivity(GuidedStepWizardActivity.class).setup().get();
        // The wizard opens on WelcomeFragment, and its only action leads to DataPolicyFragment.
        assertTrue(step(wizard) instanceof WelcomeFragment);
        step(wizard).onGuidedActionClicked(step(wizard).getActions().get(0));
        ShadowLooper.idleMainLooper();
        assertTrue(step(wizard) instanceof DataPolicyFragment);
        // Accepting the policy asks for the overlay permission with request code 7676.
        step(wizard).onGuidedActionClicked(step(wizard).findActionById(GuidedAction.ACTION_ID_YES));
        ShadowActivity.IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(7676, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // A result without overlay permission shows an alert and leaves setup incomplete. A result
        // with it completes setup and opens MainActivityLeanBack.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(wizard).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(TestSupport.store().getBoolean("setup_complete", false));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(wizard).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.store().getBoolean("setup_complete", false));
        assertStarted(MainActivityLeanBack.class, shadowOf(wizard).getNextStartedActivity());

        Intent intent = new Intent(app(), GuidedStepWizardActivity.class);
        // The licenses extra opens LicenseFragment with the licensetext value. With avoidback,
        // back, escape and gamepad B all leave the activity open.
        wizard = Robolectric.buildActivity(GuidedStepWizardActivity.class, new Intent(intent).putExtra("licenses", true)
                .putExtra("licensetext", "Text").putExtra("avoidback", true)).setup().get();
        assertEquals("Text", ((LicenseFragment) step(wizard)).licenseText);
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BUTTON_B}) {
            press(wizard, key);
        }
        assertFalse(wizard.isFinishing());
        // putExtra changes intent itself. With datapolicy set, the policy step is shown alone and
        // back finishes the activity.
        wizard = Robolectric.buildActivity(GuidedStepWizardActivity.class, intent.putExtra("datapolicy", true)).setup().get();
        assertTrue(((DataPolicyFragment) step(wizard)).shownAlone);
        press(wizard, KeyEvent.KEYCODE_BACK);
        assertTrue(wizard.isFinishing());
    }

    static void press(Activity activity, int key) {
        // Sends a full key press, down then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    static GuidedStepSupportFragment step(GuidedStepWizardActivity wizard) {
        // The guided step currently on top of the wizard's support fragment manager.
        return GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(wizard.getSupportFragmentManager());
    }

    @Test
    public void t6SettingsDefaultsAndDelete() {
        // Sound 3 is chosen and volume is left unset, so opening settings must write the volume
        // default of 100.
        TestSupport.store().putString("notification_sound", "3");
        notifications().add(item("A"));
        Activity settings = Robolectric.buildActivity(SettingsTVActivity.class).setup().get();
        SettingsTVFragment fragment = (SettingsTVFragment) settings.getFragmentManager().findFragmentById(R.id.settings_tv);
        Map<String, ?> values = TestSupport.store().getPreferences().getAll();
        assertEquals(100, values.get("notification_sound_volume"));
        assertEquals(R.raw.sound03, SettingsTVFragment.getSoundResId((Serializable) values.get("notification_sound")));
        // A sound value of 0 maps to -1. Volume strings are percentages, so 75 gives 0.75.
        assertEquals(-1, SettingsTVFragment.getSoundResId(0));
        assertEquals(1f, SettingsTVFragment.getVolumeFraction((Serializable) values.get("notification_sound_volume")), 0);
        assertEquals(0.75f, SettingsTVFragment.getVolumeFraction("75"), 0);
        // Item 2 of the preference screen asks before deleting. The negative button keeps the
        // messages and the positive button clears them.
        for (int button : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            assertFalse(notifications().getMessages().isEmpty());
            fragment.getPreferenceScreen().onItemClick(null, null, 2, 0);
            ShadowLooper.idleMainLooper();
            click(ShadowAlertDialog.getLatestAlertDialog(), button);
        }
        assertTrue(notifications().getMessages().isEmpty());
    }

    @Test
    public void t7BootStartsServiceAndLeanback() {
        TestSupport.device(true);
        Application app = app();
        // Boot completed and package replaced must both start WebService and open
        // MainActivityLeanBack with Close set to yes.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            assertStarted(WebService.class, shadowOf(app).getNextStartedService());
            Intent main = shadowOf(app).getNextStartedActivity();
            assertStarted(MainActivityLeanBack.class, main);
            assertEquals("yes", main.getStringExtra("Close"));
        }
        // A power-connected broadcast starts neither a service nor an activity.
        new StartReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppUtils.NotificationStore notifications() {
        return AppUtils.getInstance(app()).getNotificationStore();
    }

    static MainFragment fragment(Activity screen) {
        return (MainFragment) screen.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    static ObjectAdapter cards(Activity screen) {
        return ((ListRow) fragment(screen).getAdapter().get(0)).getAdapter();
    }

    /**
     * Each item's text is its title plus " text", so "A" gives "A text".
     */
    static NotificationItem item(String title) {
        NotificationItem item = new NotificationItem();
        item.title = title;
        item.text = title + " text";
        return item;
    }

    static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    /**
     * Collects in depth-first pre-order: the view itself first, then each child's subtree in child
     * order.
     */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
