package relay;

/**
 * One IRC server entry: a host name and a port
 */
public class ServerInfo {

	String _name;
	int _port;

	public ServerInfo(String name,int port)
	{
		_name = name;
		_port = port;
	}

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public int getPort() { return _port; }
	public void setPort(int port) { _port = port; }

	/**
	 * What the Server Chooser's combo shows.
	 */
	public String toString()
	{
		return _name + ":" + _port;
	}
}
