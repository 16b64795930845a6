/*
 * Forwards a tap on the exit dialog's No button to ExitDialog.onNoClick, which closes the dialog.
 */
package ads;

import android.view.View;

class ExitNoClickListener implements View.OnClickListener {

    final ExitDialog exitDialog;

    ExitNoClickListener(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View v) {
        exitDialog.onNoClick();
    }
}
