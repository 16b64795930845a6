/*
 * Forwards a tap on the exit dialog's ad image to ExitDialog.onAdClick, which opens the market and
 * reports the click.
 */
package ads;

import android.view.View;

class ExitAdClickListener implements View.OnClickListener {

    final ExitDialog exitDialog;

    ExitAdClickListener(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View v) {
        exitDialog.onAdClick();
    }
}
