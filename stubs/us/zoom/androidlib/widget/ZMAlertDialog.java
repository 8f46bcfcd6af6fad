// Stand-in for the maker's androidlib library, which no registry serves: an alert dialog builder
// that hands on to android.app.AlertDialog.Builder.
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class ZMAlertDialog {
    public static class Builder {
        private final Context context;
        private int theme;
        private boolean cancelable = true;
        private View view;
        private int negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = textId;
            negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog.Builder(context, theme)
                    .setCancelable(cancelable)
                    .setView(view)
                    .setNegativeButton(negativeText, negativeListener)
                    .create();
        }
    }
}
