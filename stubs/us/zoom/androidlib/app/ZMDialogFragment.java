// Stand-in for the maker's androidlib library, which no registry serves: the dialog fragment base class.
package us.zoom.androidlib.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class ZMDialogFragment extends DialogFragment {
    /**
     * Closes the fragment: dismisses it when it shows as a dialog, else finishes its activity.
     * The stand-in does not animate.
     */
    public void finishFragment(boolean animate) {
        FragmentActivity activity = getActivity();
        if (getShowsDialog()) {
            dismiss();
        } else if (activity != null) {
            activity.finish();
        }
    }
}
