/*
 * Holds the wanted position of a 10 by 50 white Swing panel and moves the panel there when redraw
 * runs.
 */
package ui.draw;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

public class StickPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	private static final Dimension size = new Dimension (10, 50);
	
	private int x = 0;
	private int y = 233;

	public StickPanel() {
		setPreferredSize(StickPanel.size);
		setSize(StickPanel.size);
		setBackground(Color.WHITE);
	}
	
	public void redraw() {
		setLocation(x, y);
	}

	/**
	 * Only stores x; unlike setY, the panel stays where it is until redraw is next called.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
		redraw();
	}
	
	public int getY(){
		return this.y;
	}
}
