/*
 * Forwards a tap on the exit dialog's More button to ExitDialog.onMoreClick, which opens more
 * apps.
 */
package ads;

import android.view.View;

class ExitMoreClickListener implements View.OnClickListener {

    final ExitDialog exitDialog;

    ExitMoreClickListener(ExitDialog exitDialog) {
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View v) {
        exitDialog.onMoreClick();
    }
}
