/*
 * Runs the phone and TV sides in one Robolectric process. The TV's WebService listens on a free
 * local port, and the phone's GoogleNotificationListener posts a notification through
 * BackgroundServiceClient. The test then checks that the notification reaches NotificationWindow
 * and the first card row of the TV's browse fragment. A shared image then takes the same path as
 * an EVENT_NOTIFICATION property change. Once the server is stopped, a further post must end in
 * MESSAGE_SENT_FAILED, and the phone's notification store must hold two messages.
 */
package de.zenrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.leanback.widget.ListRow;

import de.zenrotec.androidtv.notifications.GoogleNotificationListener;
import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.leanback.MainActivityLeanBack;
import de.zenrotec.smarttv.leanback.MainFragment;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.BackgroundServiceClient;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;
import de.zenrotec.smarttv.server.service.NotificationWindow;
import de.zenrotec.smarttv.server.service.WebService;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone side posting to the TV side on 127.0.0.1: the notification ends in the TV's rows. */
@RunWith(RobolectricTestRunner.class)
public class EndToEndTest {

    @Test
    public void phoneNotificationAndImageReachTheTv() throws Exception {
        int port;
        // Binding port 0 makes the system pick a free port. The socket is closed right away so
        // WebService can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Both sides read address and port from the shared preference store, so these values must
        // be written before any service is created.
        TestSupport.store().putString("tv_address", "127.0.0.1");
        TestSupport.store().putString("port", String.valueOf(port));
        Robolectric.buildService(WebService.class).create().startCommand(0, 1);
        MainActivityLeanBack tv = Robolectric.buildActivity(MainActivityLeanBack.class).setup().get();
        Robolectric.buildService(BackgroundServiceClient.class).create();
        List<String> events = new CopyOnWriteArrayList<>();
        // Only property names are kept. The list is copy-on-write so it can be appended from
        // another thread while await iterates over it.
        AppUtils.getInstance().addListener(event -> events.add(event.getPropertyName()));
        GoogleNotificationListener listener = Robolectric.buildService(GoogleNotificationListener.class).create().get();
        try {
            listener.onNotificationPosted(posted("Dinner", "At eight"));
            // await polls every 25 ms for up to 200 rounds, idling the main looper each time so
            // the TV's UI updates can run before the assertions.
            TestSupport.await(() -> events.contains("MESSAGE_SENT_SUCCESS"));
            assertEquals("Dinner", NotificationWindow.currentNotification.title);
            assertEquals("At eight", NotificationWindow.currentNotification.getText());
            MainFragment fragment = (MainFragment) tv.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
            // Row 0 of the browse fragment's adapter holds the notification cards.
            ListRow notifications = (ListRow) fragment.getAdapter().get(0);
            assertEquals("Dinner", ((NotificationItem) notifications.getAdapter().get(0)).title);

            NotificationItem shared = new NotificationItem();
            shared.title = "Photo";
            shared.setImage(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
            AppUtils.getInstance().firePropertyChange("EVENT_NOTIFICATION", shared);
            TestSupport.await(() -> NotificationWindow.currentNotification.getImage() != null);
            assertEquals(4, NotificationWindow.currentNotification.getImage().getWidth());
        } finally {
            // Stopping the server in finally releases the port even when an assertion above fails.
            // The steps below need the TV to be gone so that sending fails.
            WebService.server.stop();
        }
        listener.onNotificationPosted(posted("Late", "No TV"));
        TestSupport.await(() -> events.contains("MESSAGE_SENT_FAILED"));
        assertTrue(events.contains("MESSAGE_SENT_FAILED"));
        assertEquals(2, AppUtils.getInstance().getNotificationStore().getMessages().size());
    }

    /**
     * Builds a status bar notification under this app's own package with id 1, no tag, and the
     * current process uid and user handle. The builder requires the channel name "chat" and a
     * small icon.
     */
    private static StatusBarNotification posted(String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(R.drawable.ic_launcher).build();
        return new StatusBarNotification(RuntimeEnvironment.getApplication().getPackageName(), null, 1, null,
                Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0);
    }
}
