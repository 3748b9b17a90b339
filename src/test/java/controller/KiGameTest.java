/*
 * Plays against the computer and waits for its stick to follow the ball. It answers yes to every
 * point dialog until the computer scores, then ends the game and checks the stored single-player
 * highscore.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import persistence.SinglePlayerHighscoreEntry;
import persistence.Stick;
import persistence.manager.PersistenceManager;

public class KiGameTest extends PongTestBase {

	@Test
	void theKiFollowsTheBallAndEndingAfterItsPointStoresThePlayersPoints() {
		startProgram();
		click(button(frame("Pong 1.0"), "Player vs. KI"));
		enterNamesAndStart("Kai");
		List<Stick> sticks = controller.mainPlayPanel.getGameContext().getSticks();
		// The ball flies along y = 20; the computer stick leaves 125 for it.
		waitFor("the computer stick to follow the ball", () -> sticks.get(1).getPosY() < 100);

		int playerPoints = 0;
		JOptionPane goOn;
		// Each dialog whose title lacks "KI" is a point for the player and is counted. The first
		// one naming KI ends the loop and is answered with No.
		while (!title(goOn = dialog("Spiel fortsetzen?")).contains("KI")) {
			playerPoints++;
			press(goOn, 0);
		}
		press(goOn, 1);
		waitFor("the game to end", PongTestBase::gameEnded);

		List<SinglePlayerHighscoreEntry> entries = new PersistenceManager<>(SinglePlayerHighscoreEntry.class)
				.getEntries();
		assertEquals(1, entries.size());
		assertEquals(" Kai", entries.get(0).getPlayer().getName());
		assertEquals(playerPoints, entries.get(0).getScore());
	}
}
