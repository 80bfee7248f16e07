package relay.swingui;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import relay.ServerInfo;

/**
 * Edits one server entry's name and port in place
 */
public class ServerInfoDlg extends ChatDlg {

	ServerInfo _server;
	JTextField _name,_port;

	/**
	 * Shows itself, so isOk answers as soon as this returns.
	 */
	public ServerInfoDlg(JFrame parent,ServerInfo server)
	{
		super(parent,"IRC Server");
		_server = server;

		JPanel fields = new JPanel();
		fields.setLayout(new GridLayout(2,2));
		fields.add(new JLabel("Server    ",JLabel.RIGHT));
		fields.add(_name = new JTextField(server.getName(),15));
		fields.add(new JLabel("Port    ",JLabel.RIGHT));
		fields.add(_port = new JTextField(String.valueOf(server.getPort()),15));
		getContentPane().add(fields,BorderLayout.CENTER);

		pack();
		centerOnScreen();
		setVisible(true);
	}

	/**
	 * A port that is not a number keeps the dialog open and the entry unchanged.
	 */
	public boolean onOk()
	{
		try {
			int port = Integer.parseInt(_port.getText().trim());
			_server.setName(_name.getText().trim());
			_server.setPort(port);
			return true;
		} catch(NumberFormatException e) { return false; }
	}
}
