/*
 * Holds a ball's position and direction. Every accessor is synchronized, so reads and writes from
 * different threads pass through the object's lock.
 */
package persistence;

public class Ball implements IPersistence {

	private double posX, posY;
	private Direction direction;

	public Ball(double x, double y, Direction d) {
		this.posX = x;
		this.posY = y;
		this.direction = d;
	}
	
	public synchronized double getPosX() {
		return posX;
	}

	public synchronized void setPosX(double posX) {
		this.posX = posX;
	}

	public synchronized double getPosY() {
		return posY;
	}

	public synchronized void setPosY(double posY) {
		this.posY = posY;
	}

	/**
	 * Returns the shared Direction object itself, so changes made through it affect this ball.
	 */
	public synchronized Direction getDirection() {
		return direction;
	}

	public synchronized void setDirection(Direction direction) {
		this.direction = direction;
	}

}
