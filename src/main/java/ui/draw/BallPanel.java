/*
 * A 10 by 10 white Swing panel that shows a ball; setX and setY only store a position, which takes
 * effect when redraw is called.
 */
package ui.draw;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

public class BallPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	private static final Dimension size = new Dimension (10, 10);
	
	private int x = 0;
	private int y = 0;

	public BallPanel() {
		setPreferredSize(BallPanel.size);
		setSize(BallPanel.size);
		setBackground(Color.WHITE);
	}
	
	/**
	 * setX and setY only store the position; the panel moves here.
	 */
	public void redraw() {
		setLocation(x, y);
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
