/*
 * Inflates the overview layout and fills its text with the stored TV address and port. These are
 * the same keys the phone's sending service reads to build its target URL.
 */
package d4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.PreferenceStore;

import s4.HttpServer;

/**
 * The phone's overview: the TV that the notifications go to.
 */
public class OverviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        // An unset address shows as empty and an unset port as HttpServer.DEFAULT_PORT, so the
        // text matches where a send would go.
        PreferenceStore store = PreferenceStore.getInstance(requireContext());
        ((TextView) view.findViewById(R.id.overview_text)).setText(getString(R.string.overview_address,
                store.getString("tv_address", ""), store.getString("port", HttpServer.DEFAULT_PORT)));
        return view;
    }
}
