/*
 * Holds the user's identity, the server and port to connect to, a list of known servers and a list
 * of remembered channels, all in plain fields behind getters and setters. The engine reads the
 * identity and the server when it connects, and the windows fill and read the two lists. The font
 * values are fixed, not stored.
 */
package relay;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The user's settings, held in memory
 */
public class ChatOptions {

	/**
	 * These start as empty strings rather than null, so the engine's NICK and USER lines never
	 * contain the text "null" before they are set.
	 */
	String _fullName="", _userName="", _nickName="", _altNick="";
	/**
	 * Unset until setServer and setPort are called; the engine connects to whatever these hold at
	 * that moment.
	 */
	String _server;
	int _port;
	Vector _servers = new Vector();
	Vector _channels = new Vector();

	public String getFullName() { return _fullName; }
	public void setFullName(String name) { _fullName = name; }
	public String getUserName() { return _userName; }
	public void setUserName(String name) { _userName = name; }
	public String getNickName() { return _nickName; }
	public void setNickName(String nick) { _nickName = nick; }
	public String getAltNick() { return _altNick; }
	public void setAltNick(String nick) { _altNick = nick; }

	/**
	 * The server and port that the engine connects to.
	 */
	public String getServer() { return _server; }
	public void setServer(String server) { _server = server; }
	public int getPort() { return _port; }
	public void setPort(int port) { _port = port; }

	/**
	 * The known servers, as ServerInfo entries.
	 */
	public Enumeration getServers() { return _servers.elements(); }
	public void addServer(ServerInfo server) { _servers.addElement(server); }
	public void removeServer(ServerInfo server) { _servers.removeElement(server); }

	/**
	 * The remembered channels, each once.
	 */
	public Enumeration getChannels() { return _channels.elements(); }
	public void addChannel(String channel)
	{
		// contains compares with equals, so the check is exact and case-sensitive: "#a" and "#A"
		// are kept as two entries.
		if (!_channels.contains(channel))
			_channels.addElement(channel);
	}

	/**
	 * The user list's font.
	 */
	public String getFontName() { return "Dialog"; }
	public int getFontStyle() { return Font.PLAIN; }
	public int getFontSize() { return 12; }
}
