/*
 * Holds a paddle's vertical position, direction and score, with points starting at zero. Every
 * accessor is synchronized, so threads share the paddle under the object's lock.
 */
package persistence;

public class Stick implements IPersistence {
	/**
	 * Only the vertical position is stored, since the paddle moves only up and down.
	 */
	private float posY;
	private Direction direction;
	private int points;

	public Stick(float y, Direction d) {
		this.points = 0;
		this.posY = y;
		this.direction = d;
	}

	public synchronized float getPosY() {
		return posY;
	}

	public synchronized void setPosY(float posY) {
		this.posY = posY;
	}

	public synchronized Direction getDirection() {
		return direction;
	}

	public synchronized void setDirection(Direction direction) {
		this.direction = direction;
	}

	public synchronized int getPoints() {
		return points;
	}

	public synchronized void setPoints(int points) {
		this.points = points;
	}

}
