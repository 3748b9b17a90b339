/*
 * Stores a movement angle in radians; the int overloads take degrees and convert them, so
 * setDirection(90) stores about 1.5708.
 */
package persistence;

public class Direction implements IPersistence {
	public enum dir {
		TO_LEFT, TO_RIGHT, TOP_DOWN, BOTTOM_UP, STAND_STILL
	};

	double d;

	public Direction(int degrees) {
		this.d = Math.toRadians(degrees);
	}

	public Direction(double radians) {
		this.d = radians;
	}

	public void setDirection(int degrees) {
		this.d = Math.toRadians(degrees);
	}

	public void setDirection(double radians) {
		this.d = radians;
	}

	public double getDirection() {
		return this.d;
	}
}
