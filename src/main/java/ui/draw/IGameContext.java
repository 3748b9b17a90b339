/*
 * Base for the game state holders: the default getters for options, barriers, balls and sticks
 * return null, so only subclasses that override them supply data, while the barrier count, speed
 * limit and last modification date are shared by all contexts.
 */
package ui.draw;

import java.util.Date;
import java.util.List;

import persistence.Ball;
import persistence.Barrier;
import persistence.IPersistence;
import persistence.Options;
import persistence.Stick;

public abstract class IGameContext implements IPersistence {
	private static final long serialVersionUID = 1L;

	private Date lastModifieDate;

	/**
	 * Returns null unless overridden, as do the three list getters below, so callers must handle
	 * null on a plain subclass.
	 */
	public Options getOptions() {
		return null;
	}

	public List<Barrier> getBarriers() {
		return null;
	}

	public List<Ball> getBalls() {
		return null;
	}

	public List<Stick> getSticks() {
		return null;
	}

	/**
	 * The shown contexts each build this many barriers.
	 */
	protected final int maxNumberOfBarriers = 4;
	protected final int maxSpeed = 4;

	public int getMaxNumberOfBarriers() {
		return this.maxNumberOfBarriers;
	}

	public int getMaxSpeed() {
		return this.maxSpeed;
	}

	public Date getLastModifieDate() {
		return this.lastModifieDate;
	}

	public void setLastModifieDate(Date lastModifieDate) {
		this.lastModifieDate = lastModifieDate;
	}
}
