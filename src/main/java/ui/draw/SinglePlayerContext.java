/*
 * Creates the state for a one player game: as many balls as the options ask for, a single stick
 * and four barriers. The getters return the live lists, and the speed starts from the options but
 * can be set apart from them.
 */
package ui.draw;

import java.util.ArrayList;
import java.util.List;

import persistence.Ball;
import persistence.Barrier;
import persistence.Direction;
import persistence.Options;
import persistence.Stick;

public class SinglePlayerContext extends IGameContext {

	private static final long serialVersionUID = 1L;

	private final Options options;

	private List<Barrier> barriers = new ArrayList<>();

	private List<Ball> balls = new ArrayList<>();
	private List<Stick> sticks = new ArrayList<>();

	private int actualSpeed;

	public SinglePlayerContext(Options options) {
		this.options = options;

		//Erzeuge je nach NumberOfBalls eine gewisse Anzahl an Bällen
		for (int i = 1; i <= options.getNumberOfBalls(); i++) {
			// The sign flips with i: i=1 gives 150/100 at direction 90, i=2 gives 350/200 at 100,
			// and i=3 returns to 150/100 at 110. A count of 0 or less adds no balls.
			balls.add(new Ball(250 + 100 * Math.pow(-1,i), 150 + 50 * Math.pow(-1, i), new Direction(80 + i * 10)));
		}

		// Only one stick, at index 0.
		this.sticks.add(new Stick(125, null));
		this.actualSpeed = getOptions().getSpeed();

		int h = 30;
		int w = 4;
		for (int i = 0; i < maxNumberOfBarriers; i++) {
			this.barriers.add(new Barrier(100 * i, 75 * i, h, w));
		}
	}

	public int getSpeed() {
		return actualSpeed;
	}

	public void setSpeed(int s) {
		this.actualSpeed = s;
	}

	@Override
	public List<Barrier> getBarriers() {
		return barriers;
	}

	@Override
	public List<Ball> getBalls() {
		return balls;
	}

	@Override
	public Options getOptions() {
		return options;
	}

	@Override
	public List<Stick> getSticks() {
		return sticks;
	}
}
