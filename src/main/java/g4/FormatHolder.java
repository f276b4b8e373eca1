package g4;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * The format of the stored times of day.
 */
public class FormatHolder {
    public static final FastDateFormat timeFormat = FastDateFormat.getInstance("HH:mm");
}
