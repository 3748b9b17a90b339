package persistence;

/**
 * An obstacle on the playing field. Height and width are passed last and stay fixed; every
 * accessor locks the instance, like Ball.
 */
public class Barrier implements IPersistence {

	private double posX, posY;
	private final double height, width;

	public Barrier(double x, double y, double height, double width) {
		this.posX = x;
		this.posY = y;
		this.height = height;
		this.width = width;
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

	public double getHeight() {
		return height;
	}

	public double getWidth() {
		return width;
	}

}
