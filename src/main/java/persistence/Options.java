/*
 * Serializable game settings: type, players, speed, ball count, and the barrier and speed-increase
 * flags. setSpeed(3) turns speedIncreasing on, other speeds leave it unchanged, and the full
 * constructor never sets it, so it starts out false.
 */
package persistence;

import ui.MainPlayPanel.GameTyp;

public class Options implements IPersistence {

	private GameTyp gameTyp;
	private Player playerLeft, playerRight;
	private int speed, numberOfBalls;
	private boolean speedIncreasing;
	private boolean barriersOn;

	/**
	 * Leaves every field at its default: null type and players, zero speed and ball count, and
	 * both flags false.
	 */
	@Deprecated
	public Options()
	{
		super();
	}

	public Options(GameTyp gameTyp, Player playerLeft, Player playerRight, int speed, boolean barriersOn, int numberOfBalls) {
		super();
		this.gameTyp = gameTyp;
		this.playerLeft = playerLeft;
		this.playerRight = playerRight;
		this.speed = speed;
		this.barriersOn = barriersOn;
		this.numberOfBalls = numberOfBalls;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
		if (speed == 3)
			speedIncreasing = true;
	}

	public int getNumberOfBalls() {
		return numberOfBalls;
	}

	public void setNumberOfBalls(int numberOfBalls) {
		this.numberOfBalls = numberOfBalls;
	}

	public void setSpeedIncreasing(boolean speedIncreasing) {
		this.speedIncreasing = speedIncreasing;
	}

	public boolean isSpeedIncreasing() {
		return speedIncreasing;
	}

	public void setBarriersOn(boolean barriersOn) {
		this.barriersOn = barriersOn;
	}

	public boolean areBarriersOn() {
		return barriersOn;
	}

	public GameTyp getGameTyp() {
		return gameTyp;
	}

	public Player getPlayerLeft() {
		return playerLeft;
	}

	public void setPlayerLeft(Player playerLeft) {
		this.playerLeft = playerLeft;
	}

	public Player getPlayerRight() {
		return playerRight;
	}

	public void setPlayerRight(Player playerRight) {
		this.playerRight = playerRight;
	}

	public void setGameTyp(GameTyp gameTyp) {
		this.gameTyp = gameTyp;
	}

	/**
	 * Every type gets speed 2, no barriers and one ball; only MULTI gets a right player, and the
	 * others leave it null. The return after the switch covers any type the cases do not list,
	 * while a null type throws before reaching it.
	 */
	public static Options getDefaultInstance(GameTyp typ) {
		switch (typ) {
		case KI:
			return new Options(typ, new Player("dummy_left"), null, 2, false, 1);
		case MULTI:
			return new Options(typ, new Player("dummy_left"), new Player("dummy_right"), 2, false, 1);
		case SINGLE:
			return new Options(typ, new Player("dummy_left"), null, 2, false, 1);
		}
		return new Options(typ, new Player("dummy_left"), null, 2, false, 1);
	}
}
