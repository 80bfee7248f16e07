/*
 * Shows the nicks in one channel, with operators (entries prefixed with "@") kept at the top, and
 * offers a right-click menu of IRC actions on the selected nick. The channel name given at
 * construction goes into the MODE and KICK commands, and each action strips a leading "@" before
 * sending through the chat engine. addItem and remove keep at most one form of each nick, plain or
 * "@"-prefixed, in the DefaultListModel.
 */
package relay.swingui;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import relay.IChatEngine;

/**
* subclassed so that we can popup a menu
*/
public class UserList extends JList {

	IChatEngine _controller;
	String _channel;

	/**
	 * @param chan channel name,used to determine what to give to the server in MODE command
	 */
	public UserList( ChatApp app,String chan )
	{
		super( new DefaultListModel() );
		_controller = app.getEngine();
		_channel = chan;
		setFont(new Font(
				app.getOptions().getFontName(),
				app.getOptions().getFontStyle(),
				app.getOptions().getFontSize()));
		this.addMouseListener(new UserListMouseAdapter(this));
	}

	public void processMouseEvent( MouseEvent e )
	{
		// Popup-trigger events build a fresh menu and show it at the pointer; they are not passed
		// to the superclass, so the right click does not change the selection and each action
		// works on whichever nick was already selected. Other events go to JList as usual.
		if( e.isPopupTrigger() ) {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem  versionItem = new JMenuItem("VERSION");
			versionItem.addActionListener(
				new ActionListener()  { 
					public void actionPerformed(ActionEvent ae) {
						String user=  (String) UserList.this.getSelectedValue();
						if( user != null ) {
							// strip the operator "@"
							if( user.substring(0,1).equals("@")) user = user.substring(1);
							_controller.sendVersion(user);
						}
					}
				});
			popup.add(versionItem);
			
			JMenuItem  whoisItem = new JMenuItem("WHOIS");
			whoisItem.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						_controller.sendCommand("WHOIS "+user);
					}
				}
			});
			popup.add(whoisItem);

			JMenuItem opItem = new JMenuItem("OP");
			opItem.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						// For channel #x and selected bob this sends MODE #x +o bob; DE-OP sends
						// -o and BAN sends +b with the same layout.
						_controller.sendCommand("MODE "+_channel +" +o " +user);
					}
				}
			});
			popup.add(opItem);
			JMenuItem deopItem = new JMenuItem("DE-OP");
			deopItem.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						_controller.sendCommand("MODE "+_channel +" -o " +user);
					}
				}
			});
			popup.add(deopItem);

			JMenuItem kickItem = new JMenuItem("KICK");
			kickItem.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						_controller.sendCommand("KICK "+_channel +" " +user);
					}
				}
			});
			popup.add(kickItem);

			JMenuItem banItem = new JMenuItem("BAN");
			banItem.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						_controller.sendCommand("MODE "+_channel +" +b " +user);
					}
				}
			});
			popup.add(banItem);

			add(popup);   
			popup.show(this, e.getX(), e.getY());
		} else 
			super.processMouseEvent(e);
	}

	public void addItem(String item)
	{
		// An operator entry replaces both forms and goes to index 0: addItem("@bob") removes
		// "bob", "@bob" and "@@bob", then inserts "@bob" first. A plain nick is ignored while
		// "@bob" is listed; otherwise any old copy is removed and the nick is appended, so no
		// duplicates build up.
		if( item.substring(0,1).equals("@")) {
			remove(item);
			remove(item.substring(1));
			((DefaultListModel) this.getModel()).insertElementAt(item,0);
		}
		else if(!
				((DefaultListModel) this.getModel()).contains("@"+item))
		{
			remove(item);
			((DefaultListModel) this.getModel()).addElement(item);
		}
	}

	public void remove(String item)
	{
		// Removes the exact entry and also its "@" form, so remove("bob") clears bob whether or
		// not he is an operator.
		if ( ((DefaultListModel) this.getModel()).contains(item))
			((DefaultListModel) this.getModel()).removeElement(item);

		if( ((DefaultListModel) this.getModel()).contains("@"+item))
			((DefaultListModel) this.getModel()).removeElement("@"+item);
	}
}
