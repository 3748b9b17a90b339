/*
 * Sets up the state for a two player game: one or two balls from the options, two sticks and four
 * barriers on a diagonal. The lists are returned by reference, so callers edit the shared state in
 * place. The current speed is copied from the options once and then kept separately.
 */
package ui.draw;

import java.util.ArrayList;
import java.util.List;

import persistence.Ball;
import persistence.Barrier;
import persistence.Direction;
import persistence.Options;
import persistence.Stick;

public class MultiPlayerContext extends IGameContext {
	private static final long serialVersionUID = 1L;

	private final Options options;

	private List<Barrier> barriers = new ArrayList<>();

	private List<Ball> balls = new ArrayList<>();
	private List<Stick> sticks = new ArrayList<>();

	private int actualSpeed;

	public MultiPlayerContext(Options options) {
		this.options = options;
		// Only exactly 1 gives a single ball; every other count, even 0, gives two balls, at y 80
		// and 160.
		if(options.getNumberOfBalls() == 1) {
			this.balls.add(new Ball(133, 20, new Direction(90)));
		} else {
			this.balls.add(new Ball(250, 80, new Direction(90)));
			this.balls.add(new Ball(250, 160, new Direction(270)));
		}
		// Two sticks, both at 125: index 0 for the left player, index 1 for the right one.
		this.sticks.add(new Stick(125, null));
		this.sticks.add(new Stick(125, null));
		this.actualSpeed = getOptions().getSpeed();

		int h = 30;
		int w = 4;
		// Each barrier is 30 by 4; the first two arguments step by 100 and 75, ending at 300/225.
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
