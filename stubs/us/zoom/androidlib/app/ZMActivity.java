// Stand-in for the maker's androidlib library, which no registry serves: the activity base class.
package us.zoom.androidlib.app;

import androidx.fragment.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
}
