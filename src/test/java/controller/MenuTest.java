/*
 * Drives the menu. One test accepts changed options and checks that the next singleplayer game
 * uses them. The other goes to each sub-screen and back, then into a multiplayer game and out,
 * checking that the frame returns to the same menu content pane and that Exit stops the game
 * thread.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import ui.draw.BallPanel;
import ui.draw.BarrierPanel;
import ui.draw.DrawPanel;
import ui.draw.SinglePlayerContext;

public class MenuTest extends PongTestBase {

	@Test
	void acceptedOptionsAreUsedByTheNextGame() {
		startProgram();
		Frame frame = frame("Pong 1.0");
		click(button(frame, "Options"));
		// Waits for the options screen to show before its combo boxes and check box are looked up
		// by position.
		button(frame, "Uebernehmen");
		onEdt(() -> {
			find(frame, JComboBox.class).get(0).setSelectedItem("fast");
			find(frame, JComboBox.class).get(1).setSelectedItem("2");
			find(frame, JCheckBox.class).get(0).setSelected(true);
		});
		click(button(frame, "Uebernehmen"));
		press(dialog("Die Optionen werden Uebernommen"), 0);
		click(button(frame, "Zurueck"));
		click(button(frame, "Singleplayer"));
		enterNamesAndStart("Anna");

		DrawPanel<?> field = drawPanel();
		SinglePlayerContext context = (SinglePlayerContext) field.getGameContext();
		// The choice "fast" shows up as speed 3, and "2" gives two balls, each drawn by its own
		// BallPanel.
		assertEquals(3, context.getSpeed());
		assertEquals(2, context.getBalls().size());
		assertEquals(2, find(field, BallPanel.class).size());
		assertEquals(4, find(field, BarrierPanel.class).size());
	}

	@Test
	void zurueckAndExitLeadBackToTheMenuAndExitStopsTheGame() {
		startProgram();
		JFrame frame = (JFrame) frame("Pong 1.0");
		java.awt.Container menu = frame.getContentPane();
		for (String screen : new String[] { "Options", "Load Game", "Highscore" }) {
			click(button(frame, screen));
			click(button(frame, "Zurueck"));
			button(frame, "Singleplayer");
			// Checking for the same Container instance, not just an equal one, proves that Zurueck
			// puts the original menu back.
			assertSame(menu, frame.getContentPane());
		}

		click(button(frame, "Multiplayer"));
		enterNamesAndStart("Anna", "Ben");
		// The game must be seen running first, so the later wait for gameEnded shows that Exit
		// stopped the game and not that it never started.
		waitFor("the game to run", () -> !gameEnded());
		click(button(frame, "Exit"));
		button(frame, "Singleplayer");
		assertSame(menu, frame.getContentPane());
		assertTrue(waitFor("the game to stop", PongTestBase::gameEnded));
	}
}
