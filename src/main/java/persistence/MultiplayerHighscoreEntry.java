/*
 * Plain mutable holder for one ended multiplayer game: two Player references and an int score for
 * each side. It is filled through its setters after the no-argument constructor, stored by the
 * persistence manager and read back by the highscore table.
 */
package persistence;

/**
 * One line of the multiplayer highscore list: both players and their points of one ended game.
 */
public class MultiplayerHighscoreEntry implements IPersistence {

	private Player playerLeft, playerRight;
	/**
	 * Unset scores stay 0, so a side whose score is never set counts as zero points.
	 */
	private int scorePlayerLeft, scorePlayerRight;

	public Player getPlayerLeft() {
		return playerLeft;
	}

	public void setPlayerLeft(Player playerLeft) {
		this.playerLeft = playerLeft;
	}

	public int getScorePlayerLeft() {
		return scorePlayerLeft;
	}

	public void setScorePlayerLeft(int scorePlayerLeft) {
		this.scorePlayerLeft = scorePlayerLeft;
	}

	public Player getPlayerRight() {
		return playerRight;
	}

	public void setPlayerRight(Player playerRight) {
		this.playerRight = playerRight;
	}

	public int getScorePlayerRight() {
		return scorePlayerRight;
	}

	public void setScorePlayerRight(int scorePlayerRight) {
		this.scorePlayerRight = scorePlayerRight;
	}

}
