package relay.swingui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* defines the callback for when we want to close a Join Dialog
*/
class JoinDlgCloseListener extends WindowAdapter {
    final JoinDlg dialog;

    JoinDlgCloseListener(JoinDlg dialog) {
	this.dialog = dialog;
    }

    /**
     * Closing this way sets no channel, so getChannel stays null.
     */
    public void windowClosing(WindowEvent e) {
	dialog.setVisible(false);
	dialog.dispose();
    }
}
