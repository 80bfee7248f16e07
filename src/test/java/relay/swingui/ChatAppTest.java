/*
 * Drives the real ChatApp against a local ServerSocket that plays the IRC server: the test reads
 * what the client writes and writes server lines back. Dialogs are modal, so any action that opens
 * one is queued with later. The test then polls for the visible window with dialog, presses
 * buttons with click, and uses flush to wait until the event thread has run the queued work. send
 * blocks until a line appears in the server pane, so checks on user lists see that line's effect.
 */
package relay.swingui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import relay.ServerInfo;

/**
 * Runs the main window against a ServerSocket on 127.0.0.1 that stands for the IRC server
 */
public class ChatAppTest {

	ServerSocket _server;
	Socket _client;
	BufferedReader _in;
	PrintWriter _out;
	ChatApp _app = new ChatApp();

	@Before
	public void setUp() throws Exception
	{
		// Port 0 picks a free port, and the backlog of 1 suits the single client. The 5-second
		// accept timeout makes a client that never connects fail the test instead of hanging it.
		_server = new ServerSocket(0,1,InetAddress.getByName("127.0.0.1"));
		_server.setSoTimeout(5000);
		_app.getOptions().setNickName("al");
		_app.getOptions().setAltNick("alt");
		_app.getOptions().setUserName("al@example.com");
		_app.getOptions().setFullName("Al Name");
		_app.setVisible(true);
	}

	@After
	public void tearDown() throws Exception
	{
		// Disposes every window, including dialogs left open by a failed assertion, so that the
		// next test's dialog search cannot find a stale one.
		Window[] w = Window.getWindows();
		for (int i = 0;i < w.length;i++)
			w[i].dispose();
		_server.close();
	}

	@Test
	public void connectRegistersAndAnswersTheServer() throws Exception
	{
		assertFalse(_app._join.isEnabled());
		connect();
		// The refused nick in the fourth word is not the alternate, so the engine answers with
		// NICK and the alternate nick.
		send(":srv 433 * al :Nickname already in use");
		assertEquals("NICK alt",_in.readLine());
		// the alternate refused too: no second NICK before the PONG
		_out.println(":srv 433 * alt :Nickname already in use");
		// The engine answers PING on its reader thread before show runs, so the PONG can arrive
		// before the pane updates; readLine simply blocks until it does.
		send("PING :srv");
		assertEquals("PONG :srv",_in.readLine());
		assertTrue(_app._join.isEnabled());
		// Closing the socket ends the reader's stream, which makes the app print "***
		// Disconnected" and swap the enabled state of the two menu items.
		_client.close();
		waitText("*** Disconnected");
		assertTrue(_app._connect.isEnabled());
		assertFalse(_app._join.isEnabled());
	}

	@Test
	public void serverChooserEditsServersAndSavesUserDetails() throws Exception
	{
		_app.getOptions().addServer(new ServerInfo("old",1));
		// The chooser is modal, so it is opened through later, which lets the test thread go on
		// and find it with dialog.
		later(new Runnable() { public void run() { new ServerChooser(_app,_app.getEngine()).setVisible(true); } });
		ServerChooser chooser = (ServerChooser) dialog(ServerChooser.class);
		click(chooser,"Remove");
		click(chooser,"OK");
		assertTrue("no server keeps it open",chooser.isVisible());
		assertFalse(_app.getOptions().getServers().hasMoreElements());

		click(chooser,"Add");
		ServerInfoDlg info = (ServerInfoDlg) dialog(ServerInfoDlg.class);
		info._name.setText("localhost");
		// "x" makes parseInt in onOk throw, so the dialog stays open.
		info._port.setText("x");
		click(info,"OK");
		assertTrue("a bad port keeps it open",info.isVisible());
		info._port.setText("6667");
		click(info,"OK");
		JComboBox combo = (JComboBox) find(chooser,JComboBox.class,null,0);
		// assertSame shows the combo holds the very entry stored in the options, so Edit later
		// changes that entry in place.
		ServerInfo server = (ServerInfo) combo.getItemAt(0);
		assertEquals("localhost:6667",server.toString());
		assertSame(server,_app.getOptions().getServers().nextElement());

		combo.setSelectedItem(server);
		click(chooser,"Edit");
		info = (ServerInfoDlg) dialog(ServerInfoDlg.class);
		info._port.setText("6668");
		click(info,"OK");
		assertEquals(6668,server.getPort());

		((JTextField) find(chooser,JTextField.class,null,2)).setText("nick");
		click(chooser,"OK");
		assertFalse(chooser.isVisible());
		assertEquals("nick",_app.getOptions().getNickName());
		// OK is expected to copy the selected entry's name and port into the options.
		assertEquals("localhost",_app.getOptions().getServer());
		assertEquals(6668,_app.getOptions().getPort());
	}

	@Test
	public void joinSendsJoinForThePickedChannelAndAddsAPane() throws Exception
	{
		connect();
		_app.getOptions().addChannel("#a");
		JoinDlg dlg = openJoin();
		click(dlg,"Join");
		assertTrue("empty text keeps it open",dlg.isVisible());
		dlg._chanlist.setSelectedIndex(0);
		click(dlg,"Join");
		assertEquals("JOIN #a",_in.readLine());
		flush();
		assertEquals("#a",_app._tabs.getTitleAt(1));

		final JoinDlg closed = openJoin();
		// The dialog is closed through a window event rather than a button. NEXT then being the
		// next line read proves no JOIN was written, and the tab count stays at two.
		later(new Runnable() { public void run() { closed.dispatchEvent(new WindowEvent(closed,WindowEvent.WINDOW_CLOSING)); } });
		flush();
		_app.getEngine().sendCommand("NEXT");
		assertEquals("NEXT",_in.readLine());
		assertEquals(2,_app._tabs.getTabCount());
	}

	@Test
	public void serverLinesKeepTheChannelsUserList() throws Exception
	{
		UserList list = joined();
		send(":s 353 al = #a :@alice bob");
		send(":carol!u@h JOIN :#A");
		send(":dave!u@h JOIN #a");
		// "#A" reaches the "#a" list because handleLine strips the colon and lower-cases the name;
		// names from the 353 reply keep their "@".
		assertEquals("[@alice, bob, carol, dave]",list.getModel().toString());
		send(":bob!u@h PART #a");
		send(":op!u@h KICK #a carol :out");
		send(":op!u@h MODE #a +o dave");
		send(":op!u@h MODE #a -o alice");
		// Traced: PART drops the second name, KICK drops the third, +o makes "@dave" an op entry
		// at the top, and -o turns "@alice" into a plain entry.
		assertEquals("[@dave, alice]",list.getModel().toString());
		send(":dave!u@h QUIT :bye");
		// QUIT names no channel, so the nick is removed from every list.
		assertEquals("[alice]",list.getModel().toString());
	}

	@Test
	public void popupCommandsReachTheServer() throws Exception
	{
		UserList list = joined();
		send(":s 353 al = #a :@alice bob");
		// nothing selected: sends nothing, so VERSION is the next line
		popup(list,"WHOIS");
		list.setSelectedIndex(0);
		// Each popup item is paired with the exact line it should send, all acting on the entry
		// selected at index 0.
		String[] items = {"VERSION","WHOIS","OP","DE-OP","KICK","BAN"};
		String[] sent = {"PRIVMSG alice :\001VERSION\001","WHOIS alice","MODE #a +o alice",
			"MODE #a -o alice","KICK #a alice","MODE #a +b alice"};
		for (int i = 0;i < items.length;i++) {
			popup(list,items[i]);
			assertEquals(sent[i],_in.readLine());
		}
	}

	@Test
	public void userListKeepsOpsOnTopAndOneEntryPerNick()
	{
		UserList list = new UserList(_app,"#a");
		list.addItem("bob");
		list.addItem("@alice");
		list.addItem("alice");
		list.addItem("@bob");
		// Expects op entries sorted first and one entry per nick: the op form replaces a plain
		// entry, and a plain form added after the op form is dropped.
		assertEquals("[@bob, @alice]",list.getModel().toString());
		((DefaultListModel) list.getModel()).addElement("alice");
		list.remove("alice");
		assertEquals("[@bob]",list.getModel().toString());
	}

	/** Connects through the Server Chooser and reads the registration. */
	void connect() throws Exception
	{
		// The local socket's port becomes a server entry, so the chooser's OK connects the app to
		// this test.
		_app.getOptions().addServer(new ServerInfo("127.0.0.1",_server.getLocalPort()));
		later(new Runnable() { public void run() { _app.connect(); } });
		click(dialog(ServerChooser.class),"OK");
		// Blocks until the app connects, or fails after the 5-second timeout.
		_client = _server.accept();
		_client.setSoTimeout(5000);
		_in = new BufferedReader(new InputStreamReader(_client.getInputStream(),"UTF-8"));
		// Autoflush makes each println reach the client at once.
		_out = new PrintWriter(_client.getOutputStream(),true);
		assertEquals("NICK al",_in.readLine());
		assertEquals("USER al@example.com 0 * :Al Name",_in.readLine());
	}

	JoinDlg openJoin() throws Exception
	{
		later(new Runnable() { public void run() { _app.join(); } });
		return (JoinDlg) dialog(JoinDlg.class);
	}

	/** Connected, with #a joined through the Join dialog. */
	UserList joined() throws Exception
	{
		connect();
		JoinDlg dlg = openJoin();
		dlg._seltxt.setText("#a");
		click(dlg,"Join");
		assertEquals("JOIN #a",_in.readLine());
		flush();
		_app._tabs.setSelectedIndex(1);
		return (UserList) find(_app,UserList.class,null,0);
	}

	/** Sends a server line and waits until the window has handled it. */
	void send(String line) throws Exception
	{
		_out.println(line);
		waitText(line);
	}

	void waitText(String line) throws Exception
	{
		// Polls up to 100 times at 50 ms, about 5 seconds; the "\n" suffix stops a shorter line
		// from matching the start of a longer one.
		for (int i = 0;i < 100 && !_app._text.getText().contains(line+"\n");i++)
			Thread.sleep(50);
		// The append and handleLine run in one event task, so the text can appear while handleLine
		// is still running; flush waits for that task to finish.
		flush();
		assertTrue(line,_app._text.getText().contains(line+"\n"));
	}

	void popup(final UserList list,String item) throws Exception
	{
		later(new Runnable() { public void run() {
			// A right-button press at (5,5) with the popup-trigger flag set, delivered on the
			// event thread.
			list.processMouseEvent(new MouseEvent(list,MouseEvent.MOUSE_PRESSED,0,0,5,5,1,true,MouseEvent.BUTTON3));
		} });
		flush();
		click(_app,item);
	}

	void later(Runnable r) { SwingUtilities.invokeLater(r); }

	/** Waits until the event thread, or a modal dialog's loop, has run what was queued. */
	void flush() throws Exception
	{
		// An empty invokeAndWait returns only after everything queued before it has run, including
		// work pumped by an open modal dialog's loop.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
	}

	/** Waits for a visible window of the given class. */
	Window dialog(Class type) throws Exception
	{
		// Tries up to 100 times, 50 ms apart, then fails with an AssertionError.
		for (int i = 0;i < 100;i++) {
			Window[] w = Window.getWindows();
			for (int j = 0;j < w.length;j++)
				if (type.isInstance(w[j]) && w[j].isVisible())
					return w[j];
			Thread.sleep(50);
		}
		throw new AssertionError("no "+type.getName());
	}

	/** Clicks a button or menu item on the event thread, then waits for it. */
	void click(Container c,String text) throws Exception
	{
		final AbstractButton b = (AbstractButton) find(c,AbstractButton.class,text,0);
		later(new Runnable() { public void run() { b.doClick(0); } });
		flush();
	}

	/** The n-th component of a type inside c, or the one whose text is given. */
	Component find(Container c,Class type,String text,int n)
	{
		Vector all = new Vector();
		collect(c,all);
		for (int i = 0;i < all.size();i++) {
			Object k = all.elementAt(i);
			// n counts down only on matches, so n = 2 returns the third match; a given text is
			// read through a cast to AbstractButton, so a text search needs a button type.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())) && n-- == 0)
				return (Component) k;
		}
		return null;
	}

	void collect(Container c,Vector all)
	{
		// Collects in depth-first order, parent before children, which is the order that find's
		// index counts in.
		Component[] k = c.getComponents();
		for (int i = 0;i < k.length;i++) {
			all.addElement(k[i]);
			if (k[i] instanceof Container)
				collect((Container) k[i],all);
		}
	}
}
