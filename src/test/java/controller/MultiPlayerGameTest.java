/*
 * Starts a two-player game in which the ball passes the right stick, giving the left player a
 * point. It declines to go on and checks the stored multiplayer highscore entry. It then checks
 * that the highscore screen's multiplayer list shows the same four values.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import persistence.MultiplayerHighscoreEntry;
import persistence.manager.PersistenceManager;

public class MultiPlayerGameTest extends PongTestBase {

	@Test
	void aMissGivesThePointAndEndingTheGameStoresBothPlayersForTheHighscore() {
		startProgram();
		Frame frame = frame("Pong 1.0");
		click(button(frame, "Multiplayer"));
		enterNamesAndStart("Anna", "Ben");

		// The ball flies along y = 20, above the right stick: a point for the left player.
		JOptionPane goOn = dialog("Spiel fortsetzen?");
		assertTrue(title(goOn).contains("Anna"));
		// Button 1 is No, which ends the game and writes the entry; the file is read only after
		// the game thread has gone.
		press(goOn, 1);
		waitFor("the game to end", PongTestBase::gameEnded);
		List<MultiplayerHighscoreEntry> entries = new PersistenceManager<>(MultiplayerHighscoreEntry.class)
				.getEntries();
		assertEquals(1, entries.size());
		// Stored names carry a leading space before the typed text.
		assertEquals(" Anna", entries.get(0).getPlayerLeft().getName());
		assertEquals(1, entries.get(0).getScorePlayerLeft());
		assertEquals(" Ben", entries.get(0).getPlayerRight().getName());
		assertEquals(0, entries.get(0).getScorePlayerRight());

		click(button(frame, "Exit"));
		click(button(frame, "Highscore"));
		JTable table = shownTable(frame);
		// The list is switched in its own event-thread call, so the next call reads rows from the
		// multiplayer list: left name, left points, right name, right points.
		onEdt(() -> find(frame, JComboBox.class).get(0).setSelectedItem("Multiplayer"));
		onEdt(() -> {
			assertEquals(1, table.getRowCount());
			assertEquals(" Anna", table.getValueAt(0, 0));
			assertEquals(1, table.getValueAt(0, 1));
			assertEquals(" Ben", table.getValueAt(0, 2));
			assertEquals(0, table.getValueAt(0, 3));
		});
	}
}
