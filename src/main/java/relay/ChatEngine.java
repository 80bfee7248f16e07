package relay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

/**
 * Talks to the IRC server over a socket
 */
public class ChatEngine implements IChatEngine {

	ChatOptions _options;
	BufferedReader _in;
	Writer _out;

	public ChatEngine(ChatOptions options)
	{
		_options = options;
	}

	public ChatOptions getOptions()
	{
		return _options;
	}

	/**
	 * Opens the chosen server and port and registers the nick and user.
	 */
	public void connect() throws IOException
	{
		Socket socket = new Socket(_options.getServer(),_options.getPort());
		_in = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
		_out = new OutputStreamWriter(socket.getOutputStream(),"UTF-8");
		sendCommand("NICK "+_options.getNickName());
		sendCommand("USER "+_options.getUserName()+" 0 * :"+_options.getFullName());
	}

	/**
	 * A failed write is left to the reader, which then sees the connection end.
	 */
	public synchronized void sendCommand(String line)
	{
		try {
			_out.write(line+"\r\n");
			_out.flush();
		} catch(IOException e) {}
	}

	public void sendVersion(String nick)
	{
		sendCommand("PRIVMSG "+nick+" :\001VERSION\001");
	}

	/**
	 * Returns the next line from the server, or null at its end. PING is answered with PONG,
	 * and a nick in use (433) with the alternate nick, unless that is the one refused.
	 */
	public String readLine() throws IOException
	{
		String line = _in.readLine();
		if (line == null)
			return null;
		String[] words = line.split(" ");
		if (words[0].equals("PING"))
			sendCommand("PONG"+line.substring(4));
		else if (words.length > 3 && words[1].equals("433")
				&& !words[3].equals(_options.getAltNick()))
			sendCommand("NICK "+_options.getAltNick());
		return line;
	}
}
