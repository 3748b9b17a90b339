package persistence;

/**
 * One line of the single-player highscore list: the player and the points of one ended game.
 */
public class SinglePlayerHighscoreEntry implements IPersistence {

	private Player player;
	private int score;

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
