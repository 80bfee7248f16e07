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
	/**
	 * Inserted into the MODE and KICK commands sent from the popup.
	 */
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

	/**
	 * A new popup is built on every trigger. Its items act on the current selection, not the row
	 * under the mouse. Other events go to JList so selection works.
	 */
	public void processMouseEvent( MouseEvent e )
	{
		if( e.isPopupTrigger() ) {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem  mi2 = new JMenuItem("VERSION");
			mi2.addActionListener(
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
			popup.add(mi2);
			
			JMenuItem  mi3 = new JMenuItem("WHOIS");
			mi3.addActionListener(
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
			popup.add(mi3);

			JMenuItem mi5 = new JMenuItem("OP");
			mi5.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						// Example: channel "#x" and entry "@bob" send "MODE #x +o bob".
						_controller.sendCommand("MODE "+_channel +" +o " +user);
					}
				}
			});
			popup.add(mi5);
			JMenuItem mi8 = new JMenuItem("DE-OP");
			mi8.addActionListener(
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
			popup.add(mi8);

			JMenuItem mi6 = new JMenuItem("KICK");
			mi6.addActionListener(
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
			popup.add(mi6);

			JMenuItem mi7 = new JMenuItem("BAN");
			mi7.addActionListener(
				new ActionListener()  { 
				public void actionPerformed(ActionEvent ae) {
					String user=(String) UserList.this.getSelectedValue();
					if( user != null ) {
						// strip the operator "@"
						if( user.substring(0,1).equals("@")) user = user.substring(1);
						// The ban mask is the bare nick.
						_controller.sendCommand("MODE "+_channel +" +b " +user);
					}
				}
			});
			popup.add(mi7);

			add(popup);   
			popup.show(this, e.getX(), e.getY());
		} else 
			super.processMouseEvent(e);
	}

	public void addItem(String item)
	{
		if( item.substring(0,1).equals("@")) {
			remove(item);
			// The call above also clears "@@bob"; this one clears "bob" and "@bob".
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

	/**
	 * Removes the plain and the "@" form, one occurrence each.
	 */
	public void remove(String item)
	{
		if ( ((DefaultListModel) this.getModel()).contains(item))
			((DefaultListModel) this.getModel()).removeElement(item);

		if( ((DefaultListModel) this.getModel()).contains("@"+item))
			((DefaultListModel) this.getModel()).removeElement("@"+item);
	}
}
