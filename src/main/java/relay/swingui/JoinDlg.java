/*
 * Shows a text field with a Join button above a scrolling list of the channels held in the chat
 * options, and records the channel the user picks. Clicking a list entry copies it into the text
 * field. Join adds that text to the options and stores it for getChannel before hiding the dialog.
 * Closing the window instead hides and disposes it without storing anything, so getChannel then
 * returns null.
 */
package relay.swingui;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import relay.ChatOptions;
import relay.IChatEngine;

/**
 * Presents the user with a list of channels to join
 */

public class JoinDlg extends ChatDlg {

	JTextField _seltxt;
	JList _chanlist;
	ChatOptions _options;
	private IChatEngine _controller;
	/**
	 * Stays null unless Join is pressed with non-empty text.
	 */
	String _channel=null;

	public JoinDlg(ChatApp parent)
	{
		super(parent,"Join Channel");

		_options = parent.getOptions();
		_controller = parent.getEngine();

		JPanel selpan = new JPanel();
		selpan.setLayout(new FlowLayout());
		selpan.add(_seltxt = new JTextField());
		JButton joinbut=
			new JButton("Join");

		selpan.add(joinbut);
		_seltxt.setColumns(15);
		getContentPane().add(selpan,BorderLayout.NORTH);
	
		// build the JList
		Vector items = new Vector();
		for (Enumeration e = _options.getChannels();e.hasMoreElements();)
			items.addElement(e.nextElement());
		
		JScrollPane scrollpane = new JScrollPane(
			_chanlist = new JList(items),
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollpane.setBorder(new CompoundBorder(
					new EmptyBorder(0,20,0,20),
					new BevelBorder(BevelBorder.LOWERED)));
		getContentPane().add(scrollpane,BorderLayout.CENTER);

		_chanlist.addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (_chanlist.getSelectedValue() != null)
					_seltxt.setText((String) _chanlist.getSelectedValue());
				}
			});

		joinbut.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Empty text is ignored and the dialog stays open; the text is not trimmed, so
					// a lone space is accepted as a channel name.
					if(_seltxt.getText().length() > 0 ) {
						_options.addChannel(_seltxt.getText());
						_channel = _seltxt.getText();
						// end the dialog
						setVisible(false);
					}
				}
			});

		addWindowListener(new JoinDlgCloseListener(this));

		pack();
		// The fixed size set after pack overrides the packed size.
		this.setSize(300,250);
		centerOnScreen();
		setVisible(true);

	}

	public String getChannel() 
	{
		return _channel;
	}
}
