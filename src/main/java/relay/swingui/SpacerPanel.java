package relay.swingui;

import javax.swing.JPanel;

import java.awt.Dimension;

/**
* a simple space for margins
*/
class SpacerPanel extends JPanel {
	/**
	 * Only the minimum is fixed at 40x40; the preferred size is left to JPanel.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(40,40);
	}
}
