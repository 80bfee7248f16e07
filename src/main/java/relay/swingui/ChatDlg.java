package relay.swingui;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A modal dialog with OK and Cancel buttons
 */
public class ChatDlg extends JDialog {

	JFrame _parent;
	boolean _ok=false;

	public ChatDlg(JFrame parent,String title)
	{
		super(parent,title,true);
		_parent = parent;

		JPanel buttons = new JPanel();
		JButton okbut, cancelbut;
		buttons.add(okbut = new JButton("OK"));
		buttons.add(cancelbut = new JButton("Cancel"));
		getContentPane().add(buttons,BorderLayout.SOUTH);

		okbut.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// closes only when the subclass accepts its fields
					if (onOk()) {
						_ok = true;
						setVisible(false);
					}
				}
			});

		cancelbut.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_ok = false;
					setVisible(false);
				}
			});
	}

	/**
	 * Called when OK is pressed; returning false keeps the dialog open.
	 */
	public boolean onOk()
	{
		return true;
	}

	/**
	 * True once the dialog was closed with OK.
	 */
	public boolean isOk()
	{
		return _ok;
	}

	public void centerOnScreen()
	{
		setLocationRelativeTo(null);
	}
}
