/*
 * Lets the user manage the list of IRC servers kept in the chat options and edit the user's name,
 * e-mail, nick and alternate nick. Add and Edit open a ServerInfoDlg for a server's details, and
 * Remove drops the selected server; Add and Remove change the combo box and the options together.
 * The combo box holds the ServerInfo objects themselves. Nothing in the user fields is written
 * back until onOk runs, which copies them and the selected server's name and port into the
 * options.
 */
package relay.swingui;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import relay.ChatOptions;
import relay.IChatEngine;
import relay.ServerInfo;

/**
 * Used for choosing the IRC server that we will connect to
 */

public class ServerChooser extends ChatDlg {

		private ChatOptions _options;
		private IChatEngine _controller;
		private JTextField _nick,_name,_email,_alt;
		private JComboBox _serverCombo;

		public ServerChooser(
				JFrame parent,
				IChatEngine controller)
		{
				super(parent,"Server Chooser");

				_options = controller.getOptions();
				_controller = controller;

				// add two spacers for margins
				getContentPane().add(new SpacerPanel(),BorderLayout.WEST);
				getContentPane().add(new SpacerPanel(),BorderLayout.EAST);

				JPanel topspace = new JPanel();
				topspace.setLayout(new BorderLayout());
				getContentPane().add(topspace,BorderLayout.CENTER);

				JPanel southpan = new JPanel();
				southpan.setLayout(new BorderLayout());
				southpan.setBorder(
					BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(),"IRC Server"));

				JPanel buttons = new JPanel();
				JButton addbutton, editbutton, removebutton;
				buttons.add(addbutton = new JButton("Add"));
				buttons.add(editbutton = new JButton("Edit"));
				buttons.add(removebutton = new JButton("Remove"));
				southpan.add(buttons,BorderLayout.NORTH);
				
				// load the combo box with the server names
				southpan.add(_serverCombo = new JComboBox(),BorderLayout.CENTER);
				for (Enumeration e = _options.getServers();e.hasMoreElements();)
						_serverCombo.addItem(e.nextElement());

				topspace.add(southpan,BorderLayout.NORTH);

				// 		button callbacks
				addbutton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// A new entry starts with an empty name and port 6667, the usual IRC
							// port; it is added to the options and shown first in the combo box
							// only when the dialog reports isOk.
							ServerInfo server=new ServerInfo("",6667);
							ServerInfoDlg dlg = new ServerInfoDlg(_parent,server);
							if (dlg.isOk()) {
								_options.addServer(server);
								_serverCombo.insertItemAt(server,0);
							}
						}
				});

				editbutton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The selected ServerInfo itself is handed to the dialog, and the
							// dialog's result is not checked here.
							new ServerInfoDlg(_parent,
								(ServerInfo) _serverCombo.getSelectedItem());
						}
				});

				removebutton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							ServerInfo info = (ServerInfo) _serverCombo.getSelectedItem();
							// The entry is dropped from both the combo box and the options, so the
							// two lists stay in step.
							_serverCombo.removeItem(info);
							_options.removeServer(info);
						}
					}
				);

				JPanel userpan = new JPanel();
				userpan.setLayout(new GridLayout(4,2));
				userpan.setBorder(
					BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(),"User Information"));
				userpan.add(new JLabel("Full Name    ",JLabel.RIGHT));
				userpan.add(_name = new JTextField(_options.getFullName(),15));

				userpan.add(new JLabel("E-Mail Address    ",JLabel.RIGHT));
				// The E-Mail field is filled from and saved to the options' user name.
				userpan.add(_email = new JTextField(_options.getUserName(),15));

				userpan.add(new JLabel("Nick-name    ",JLabel.RIGHT));
				userpan.add(_nick = new JTextField(_options.getNickName(),15));

				userpan.add(new JLabel("Alternate    ",JLabel.RIGHT));
				userpan.add(_alt = new JTextField(_options.getAltNick(),15));

				topspace.add(userpan,BorderLayout.CENTER);

				pack();
				centerOnScreen();
		}

		// if they hit ok, save the data
		public boolean onOk() {
				// Any exception, such as a null selection when the combo box is empty, makes the
				// method return false; the four user fields may already have been saved by then,
				// since they are written before the server.
				try {
						_options.setNickName(_nick.getText());
						_options.setFullName(_name.getText());
						_options.setAltNick(_alt.getText());
						_options.setUserName(_email.getText());

						// set the server & port #
						ServerInfo server = (ServerInfo) _serverCombo.getSelectedItem();
						_options.setServer(server.getName());
						_options.setPort(server.getPort());

						return true;

				} catch(Exception e) { return false; }
		}


}
