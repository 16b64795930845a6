/*
 * Forwards a tap on the exit dialog's Yes button to ExitDialog.onYesClick, which closes and exits.
 */
package ads;

import android.view.View;

class ExitYesClickListener implements View.OnClickListener {

    final ExitDialog exitDialog;

    ExitYesClickListener(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View v) {
        exitDialog.onYesClick();
    }
}
