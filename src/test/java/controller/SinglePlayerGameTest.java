/*
 * Holds two single-player checks. A full game driven by keys checks that an empty name is asked
 * for again, that a caught ball scores one point and that a miss ends the game with a highscore.
 * The other checks that adding a highscore to a cut-short file leaves that file unchanged byte for
 * byte.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import persistence.Player;
import persistence.SinglePlayerHighscoreEntry;
import persistence.Stick;
import persistence.manager.PersistenceManager;
import ui.draw.DrawPanel;
import ui.draw.IGameContext;

public class SinglePlayerGameTest extends PongTestBase {

	@Test
	void emptyNameIsAskedAgainArrowKeysCatchAndAMissEndsTheGameWithAHighscore() {
		startProgram();
		click(button(frame("Pong 1.0"), "Singleplayer"));
		// An empty name must bring the name dialog back, so that enterNamesAndStart finds it again
		// and types Anna.
		typeAndConfirm(dialog("Geben Sie den Spielernamen ein"), "");
		enterNamesAndStart("Anna");

		DrawPanel<?> field = drawPanel();
		IGameContext context = controller.mainPlayPanel.getGameContext();
		Stick stick = context.getSticks().get(0);
		// The first ball flies along y = 100; the stick at 125 is moved up into 50..110 to catch it.
		key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		waitFor("stick moved up", () -> stick.getPosY() <= 110);
		key(field, KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
		waitFor("a point for the catch", () -> stick.getPoints() == 1);
		// Holding Down keeps the stick away from the next ball, so it is missed and the game ends.
		key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);

		press(dialog("Spiel beendet  Anna"), 0);
		List<SinglePlayerHighscoreEntry> entries = new PersistenceManager<>(SinglePlayerHighscoreEntry.class)
				.getEntries();
		assertEquals(1, entries.size());
		assertEquals(" Anna", entries.get(0).getPlayer().getName());
		// Score 1 is the single catch made before the miss.
		assertEquals(1, entries.get(0).getScore());
	}

	@Test
	void aNewHighscoreDoesNotOverwriteAListThatCannotBeRead() throws IOException {
		PersistenceManager<SinglePlayerHighscoreEntry> highscores = new PersistenceManager<>(SinglePlayerHighscoreEntry.class);
		SinglePlayerHighscoreEntry entry = new SinglePlayerHighscoreEntry();
		entry.setPlayer(new Player(" Anna"));
		highscores.addEntry(entry);
		// A write that broke off leaves the list cut short.
		Path file = Path.of(highscores.getFileName());
		byte[] cut = Files.readAllBytes(file);
		// Dropping the last byte leaves a list that cannot be read.
		cut = Arrays.copyOf(cut, cut.length - 1);
		Files.write(file, cut);

		highscores.addEntry(entry);
		// The bytes must equal the cut copy, which proves that addEntry did not rewrite the
		// unreadable list.
		assertArrayEquals(cut, Files.readAllBytes(file));
	}
}
