/*
 * Tests the Pause and Save buttons of a running game. Pausing stops the game thread, and resuming
 * goes on from the ball's position. Saving writes a KiContext with the player and a date no
 * earlier than the start, which Load Game then lists.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import persistence.Ball;
import ui.draw.KiContext;

public class PlayButtonsTest extends PongTestBase {

	@Test
	void pauseStopsThePlayAndOkGoesOnFromWhereItStood() {
		startProgram();
		Frame frame = frame("Pong 1.0");
		click(button(frame, "Singleplayer"));
		enterNamesAndStart("Anna");
		Ball ball = controller.mainPlayPanel.getGameContext().getBalls().get(0);
		// Waiting until x passes 160 makes sure the ball is in play before the pause.
		waitFor("the ball to move", () -> ball.getPosX() > 160);

		click(button(frame, "Pause"));
		JOptionPane pause = dialog("Das Spiel wird pausiert");
		waitFor("the play to stop", PongTestBase::gameEnded);
		double stoodAt = ball.getPosX();
		press(pause, 0);
		press(dialog("Zum Spielstart"), 0);
		waitFor("the ball to move on", () -> ball.getPosX() != stoodAt);
		// A move of under 30 pixels counts as going on; a larger jump would mean the ball was
		// placed elsewhere.
		assertTrue(Math.abs(ball.getPosX() - stoodAt) < 30, "the ball went on from " + stoodAt + " at " + ball.getPosX());
	}

	@Test
	void saveStoresTheGameWithItsDateAndLoadGameListsIt() {
		startProgram();
		Frame frame = frame("Pong 1.0");
		click(button(frame, "Player vs. KI"));
		enterNamesAndStart("Kai");
		// Taken before Save, so a stored date that is not before it must have been set while
		// saving.
		Date before = new Date();

		click(button(frame, "Save"));
		press(dialog("Das Spiel wurde gespeichert"), 0);
		List<KiContext> saves = new persistence.manager.PersistenceManager<>(KiContext.class).getEntries();
		assertEquals(1, saves.size());
		assertEquals(" Kai", saves.get(0).getOptions().getPlayerLeft().getName());
		assertTrue(!saves.get(0).getLastModifieDate().before(before));

		click(button(frame, "Exit"));
		click(button(frame, "Load Game"));
		shownTable(frame);
		// The third table on the load screen holds the computer games; shownTable only waited for
		// the screen to appear.
		JTable ki = find(frame, JTable.class).get(2);
		onEdt(() -> assertEquals(" Kai", ki.getValueAt(0, 2)));
	}
}
