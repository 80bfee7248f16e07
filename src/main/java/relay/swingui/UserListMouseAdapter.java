package relay.swingui;

import java.awt.event.MouseAdapter;

/**
* mouse listener attached to the user list
*/
class UserListMouseAdapter extends MouseAdapter {

			/**
			 * Fixed at construction to the list that registers this adapter.
			 */
			final UserList list;
			UserListMouseAdapter(UserList list)
			{
					this.list = list;
			}
}
