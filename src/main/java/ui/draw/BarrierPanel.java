package ui.draw;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * The draw panel sizes it from its Barrier and colours it red or white.
 */
public class BarrierPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private int x = 0;
	private int y = 0;

	public BarrierPanel() {
		setBackground(Color.WHITE);
	}
	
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
