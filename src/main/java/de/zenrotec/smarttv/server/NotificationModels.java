/*
 * Holds NotificationItem, the value carried from phone to TV. toJson writes every field except id,
 * with bitmaps as Base64 PNG text. fromJson reads them back, with absent keys giving null, or 0
 * for type. getTitle and getText supply display fallbacks, and findById looks an item up in the
 * notification store of AppUtils.
 */
package de.zenrotec.smarttv.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import de.zenrotec.smarttv.notifications.AppUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notification that the phone sends and the TV shows.
 */
public class NotificationModels {

    public static class NotificationItem {
        /** Cards show at most this many characters of the text. */
        static final int SHORT_TEXT_LENGTH = 100;

        /**
         * Not part of the JSON; toString prints it.
         */
        public int id;
        public int type;
        public String packageName;
        public String appName;
        public String title;
        public String text;
        public Bitmap icon;
        private Bitmap image;

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        public String getTitle() {
            // Falls back to the app name, which may itself be null.
            return title != null ? title : appName;
        }

        public String getText() {
            return getText(true);
        }

        /** The whole text, or for a card its start. */
        public String getText(boolean full) {
            // E.g. a 250-character text with full false gives its first 100 characters plus "...",
            // 103 in all; a text of exactly 100 characters is returned whole.
            if (text == null || full || text.length() <= SHORT_TEXT_LENGTH) {
                return text;
            }
            return text.substring(0, SHORT_TEXT_LENGTH) + "...";
        }

        public static NotificationItem findById(int id, Context context) {
            return AppUtils.forContext(context).getNotificationStore().findById(id);
        }

        /** The item as sent from the phone to the TV; bitmaps travel as Base64 PNG. */
        public JSONObject toJson() throws JSONException {
            // JSONObject.put with a null value removes the key, so null fields and missing bitmaps
            // are left out of the JSON.
            return new JSONObject().put("type", type).put("packageName", packageName).put("appName", appName)
                    .put("title", title).put("text", text).put("icon", encode(icon)).put("image", encode(image));
        }

        public static NotificationItem fromJson(JSONObject json) {
            NotificationItem item = new NotificationItem();
            // optInt gives 0 when the key is absent.
            item.type = json.optInt("type");
            // The null fallback keeps an absent key as null instead of an empty string.
            item.packageName = json.optString("packageName", null);
            item.appName = json.optString("appName", null);
            item.title = json.optString("title", null);
            item.text = json.optString("text", null);
            item.icon = decode(json.optString("icon", null));
            item.image = decode(json.optString("image", null));
            return item;
        }

        private static String encode(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the text on one line; decode uses the same flag.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }

        private static Bitmap decode(String data) {
            if (data == null) {
                return null;
            }
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            // decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        @Override
        public String toString() {
            return id + " " + getTitle();
        }
    }
}
