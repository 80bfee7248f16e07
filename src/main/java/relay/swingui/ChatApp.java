/*
 * Builds the main window, with a Server menu and a tab pane whose first tab shows every line from
 * the server. Connect runs the chooser dialog, opens the engine and starts a background thread
 * that reads lines and passes each one to show. show moves the line onto the event thread, where
 * handleLine updates the UserList of the channel the line names. join sends JOIN and adds a tab
 * with a UserList, stored in _lists under the lower-cased channel name that handleLine looks up.
 * Join stays enabled only between a successful connect and the disconnect.
 */
package relay.swingui;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import relay.ChatEngine;
import relay.ChatOptions;
import relay.IChatEngine;

/**
 * The main window: the server's lines and a pane for each joined channel
 */
public class ChatApp extends JFrame {

	ChatOptions _options = new ChatOptions();
	/**
	 * The engine shares this options object, so whatever the chooser writes into _options is what
	 * connect uses.
	 */
	ChatEngine _engine = new ChatEngine(_options);
	JMenuItem _connect, _join;
	JTextArea _text = new JTextArea();
	JTabbedPane _tabs = new JTabbedPane();
	/**
	 * Each joined channel's UserList, by its lower-case name.
	 */
	Hashtable _lists = new Hashtable();

	public ChatApp()
	{
		super("Relay");
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("Server");
		menu.add(_connect = new JMenuItem("Connect..."));
		menu.add(_join = new JMenuItem("Join Channel..."));
		bar.add(menu);
		setJMenuBar(bar);
		_join.setEnabled(false);

		_text.setEditable(false);
		_tabs.addTab("Server",new JScrollPane(_text));
		getContentPane().add(_tabs,BorderLayout.CENTER);

		_connect.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					connect();
				}
			});
		_join.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					join();
				}
			});

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(640,480);
	}

	public ChatOptions getOptions() { return _options; }
	public IChatEngine getEngine() { return _engine; }

	/**
	 * Asks for the server and the user, connects, and starts the thread that reads the server.
	 */
	void connect()
	{
		ServerChooser chooser = new ServerChooser(this,_engine);
		chooser.setVisible(true);
		// Cancel opens no socket and leaves both menu items as they were.
		if (!chooser.isOk())
			return;
		try {
			_engine.connect();
		} catch(IOException e) {
			// A failed connection is shown in the server pane, and Connect stays enabled so the
			// user can retry.
			_text.append("*** "+e+"\n");
			return;
		}
		_connect.setEnabled(false);
		_join.setEnabled(true);
		new Thread() {
			public void run() {
				try {
					String line;
					while ((line = _engine.readLine()) != null)
						show(line);
				} catch(IOException e) {}
				// Reached both at the end of the stream and after a read error, so the window
				// learns in either case that the connection ended.
				show(null);
			}
		}.start();
	}

	/**
	 * Hands a server line, or null at the connection's end, to the event thread.
	 */
	void show(final String line)
	{
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					_text.append((line == null ? "*** Disconnected" : line)+"\n");
					// Running in the same event-thread task as the append keeps the Swing lists
					// and _lists changes on the event thread, as join's changes are.
					if (line != null)
						handleLine(line);
					else {
						_connect.setEnabled(true);
						_join.setEnabled(false);
					}
				}
			});
	}

	/**
	 * Sends JOIN for the channel that the user picks and adds a pane for it.
	 */
	void join()
	{
		String channel = new JoinDlg(this).getChannel();
		if (channel == null)
			return;
		_engine.sendCommand("JOIN "+channel);
		// JOIN is sent even for a channel already open, but no second tab is added; the
		// lower-cased key makes "#A" and "#a" share one pane.
		if (_lists.containsKey(channel.toLowerCase()))
			return;
		UserList list = new UserList(this,channel);
		_lists.put(channel.toLowerCase(),list);
		_tabs.addTab(channel,new JScrollPane(list));
	}

	/**
	 * Keeps the channels' user lists from what the server says.
	 */
	void handleLine(String line)
	{
		String[] w = line.split(" ");
		if (!line.startsWith(":") || w.length < 3)
			return;
		// A prefix such as ":x!u@h" yields "x"; a prefix without "!", such as ":srv", yields
		// "srv".
		String nick = w[0].substring(1).split("!")[0];
		if (w[1].equals("QUIT")) {
			for (Enumeration e = _lists.elements();e.hasMoreElements();)
				((UserList) e.nextElement()).remove(nick);
			return;
		}
		// In a 353 names reply, ":s 353 me = #a :names", the channel is the fifth word; otherwise
		// it is the third, for example ":#A" in ":x!u@h JOIN :#A", which is stripped of its colon
		// and lower-cased to "#a".
		String chan = w[1].equals("353") && w.length > 4 ? w[4] : w[2];
		UserList list = (UserList) _lists.get((chan.startsWith(":") ? chan.substring(1) : chan).toLowerCase());
		if (list == null)
			return;
		if (w[1].equals("353")) {
			// Searching for " :" from index 1 skips the prefix's own colon, so ":s 353 me = #a
			// :@op u" yields "@op u"; empty names from doubled spaces are skipped.
			String[] names = line.substring(line.indexOf(" :",1)+2).split(" ");
			for (int i = 0;i < names.length;i++)
				if (names[i].length() > 0)
					list.addItem(names[i]);
		} else if (w[1].equals("JOIN"))
			list.addItem(nick);
		else if (w[1].equals("PART"))
			list.remove(nick);
		else if (w[1].equals("KICK") && w.length > 3)
			list.remove(w[3]);
		else if (w[1].equals("MODE") && w.length > 4 && w[3].equals("+o"))
			list.addItem("@"+w[4]);
		else if (w[1].equals("MODE") && w.length > 4 && w[3].equals("-o")) {
			// The bare nick is removed and then added again, so the entry is placed once more as a
			// non-op entry.
			list.remove(w[4]);
			list.addItem(w[4]);
		}
	}

	public static void main(String[] args)
	{
		// The window is built and shown on the event thread.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					new ChatApp().setVisible(true);
				}
			});
	}
}
