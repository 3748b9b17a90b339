/*
 * Fills both highscore files out of order before the program starts, then opens the highscore
 * screen and switches its combo box between the two lists. It checks that the one table shows each
 * list in full with the points descending, with points in column 1 and the first player's name in
 * column 0.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import persistence.MultiplayerHighscoreEntry;
import persistence.Player;
import persistence.SinglePlayerHighscoreEntry;
import persistence.manager.PersistenceManager;

public class HighscoreTest extends PongTestBase {

	@Test
	void eachListIsShownWholeWithTheHighestPointsFirstWhenSwitchingBackAndForth() {
		PersistenceManager<SinglePlayerHighscoreEntry> single = new PersistenceManager<>(SinglePlayerHighscoreEntry.class);
		// Scores are added out of order, so the table showing 100, 12, 9, 3 proves that the screen
		// sorts them rather than keeping insertion order.
		for (int score : new int[] { 9, 12, 3, 100 }) {
			SinglePlayerHighscoreEntry entry = new SinglePlayerHighscoreEntry();
			entry.setPlayer(new Player("p" + score));
			entry.setScore(score);
			single.addEntry(entry);
		}
		PersistenceManager<MultiplayerHighscoreEntry> multi = new PersistenceManager<>(MultiplayerHighscoreEntry.class);
		// Only the left player gets a score and the right one stays 0, so the expected order 30,
		// 10, 7, 2, 1 follows the left scores.
		for (int score : new int[] { 2, 10, 1, 7, 30 }) {
			MultiplayerHighscoreEntry entry = new MultiplayerHighscoreEntry();
			entry.setPlayerLeft(new Player("l" + score));
			entry.setScorePlayerLeft(score);
			entry.setPlayerRight(new Player("r" + score));
			multi.addEntry(entry);
		}

		startProgram();
		click(button(frame("Pong 1.0"), "Highscore"));
		JTable table = shownTable(frame("Pong 1.0"));
		@SuppressWarnings("unchecked")
		JComboBox<String> lists = find(frame("Pong 1.0"), JComboBox.class).get(0);

		assertEquals(List.of(100, 12, 9, 3), column(table, 1));
		onEdt(() -> lists.setSelectedItem("Multiplayer"));
		assertEquals(List.of(30, 10, 7, 2, 1), column(table, 1));
		assertEquals("l30", column(table, 0).get(0));
		// Switching back checks that the single-player list is shown again in full, with none of
		// the multiplayer rows left over.
		onEdt(() -> lists.setSelectedItem("Singleplayer"));
		assertEquals(List.of(100, 12, 9, 3), column(table, 1));
		assertEquals("p100", column(table, 0).get(0));
	}

	/**
	 * Reads a whole column on the event dispatch thread, where the table is changed; the points
	 * must come back as Integer objects to equal the expected list.
	 */
	private static List<Object> column(JTable table, int column) {
		List<Object> values = new ArrayList<>();
		onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				values.add(table.getValueAt(row, column));
			}
		});
		return values;
	}
}
