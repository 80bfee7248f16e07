package relay;

/**
 * What the windows ask of the engine that talks to the IRC server
 */
public interface IChatEngine {

	public ChatOptions getOptions();

	/**
	 * Sends one raw IRC line to the server.
	 */
	public void sendCommand(String line);

	/**
	 * Sends the CTCP VERSION request to a nick.
	 */
	public void sendVersion(String nick);
}
