package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog, which no registry here serves: the platform's
 * AlertDialog, with a Builder holding just the calls the app makes.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(final Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(final Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setMessage(final CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        public Builder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        /**
         * Same dialog each call; the support Builder makes a new one.
         */
        public AlertDialog create() {
            return dialog;
        }
    }
}
