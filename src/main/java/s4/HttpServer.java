/*
 * Runs a NanoHTTPD server whose port is read once, from the "port" setting, when it is
 * constructed. serve parses the body and checks method, path and content, answering 400 to
 * anything else. A valid notification is added to the store, shown through NotificationWindow on
 * the main thread and announced with NOTIFICATION_ADDED before 200 OK is returned.
 */
package s4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.PreferenceStore;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;
import de.zenrotec.smarttv.server.service.NotificationWindow;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The TV's endpoint: a POST to PATH with a notification as JSON stores it, shows it and fires NOTIFICATION_ADDED.
 * It listens on the port of the setting "port".
 */
public class HttpServer extends NanoHTTPD {

    public static final String DEFAULT_PORT = "8080";
    public static final String PATH = "/notification";
    private final Context context;

    public HttpServer(Context context) {
        // The setting is stored as text; a non-numeric value makes parseInt throw here.
        super(Integer.parseInt(PreferenceStore.getInstance(context).getString("port", DEFAULT_PORT)));
        this.context = context.getApplicationContext();
    }

    @Override
    public Response serve(IHTTPSession session) {
        NotificationItem item;
        try {
            Map<String, String> body = new HashMap<>();
            // Only a body that is not form data lands under postData; when the key is absent, the
            // JSONObject constructor throws and the catch answers 400.
            session.parseBody(body);
            JSONObject json = new JSONObject(body.get("postData"));
            // A request needs POST, the exact path /notification and a title or text key:
            // {"text":"Hi"} passes, {"appName":"x"} does not.
            if (!Method.POST.equals(session.getMethod()) || !PATH.equals(session.getUri())
                    || !(json.has("title") || json.has("text"))) {
                throw new IllegalArgumentException("No notification");
            }
            item = NotificationItem.fromJson(json);
        } catch (Exception e) {
            AppUtils.log("Request without a notification: " + e.getMessage());
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "No notification");
        }
        // Stored first, so listeners of NOTIFICATION_ADDED find the item in the store.
        AppUtils.getInstance().getNotificationStore().add(item);
        // serve runs on a server thread, and the overlay's view work has to happen on the main
        // looper.
        new Handler(Looper.getMainLooper()).post(() -> NotificationWindow.show(context, item));
        AppUtils.getInstance().firePropertyChange("NOTIFICATION_ADDED", item);
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "OK");
    }
}
