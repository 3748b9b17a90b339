package controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import persistence.Options;
import persistence.Player;
import persistence.manager.PersistenceManager;
import ui.MainPlayPanel;
import ui.MainPlayPanel.GameTyp;
import ui.draw.IGameContext;
import ui.draw.SinglePlayerContext;

public class LoadGameTest extends PongTestBase {

	@Test
	void aPickedSaveStartsOnceOnEveryVisitAndSavesAreListedNewestFirst() {
		// Thu Dec 17 sorts after Fri Dec 18 as text, but is the older save.
		save(" Alt", 3, new GregorianCalendar(2026, 11, 17));
		save(" Neu", 5, new GregorianCalendar(2026, 11, 18));

		startProgram();
		Frame frame = frame("Pong 1.0");
		click(button(frame, "Load Game"));
		click(button(frame, "Zurueck"));
		click(button(frame, "Load Game"));
		JTable singleplayer = shownTable(frame);
		onEdt(() -> {
			assertEquals(" Neu", singleplayer.getValueAt(0, 2));
			assertEquals(" Alt", singleplayer.getValueAt(1, 2));
		});

		pick(singleplayer, 0);
		MainPlayPanel game = startedGame();
		IGameContext context = game.getGameContext();
		assertEquals(" Neu", context.getOptions().getPlayerLeft().getName());
		assertEquals(5, context.getSticks().get(0).getPoints());

		// Back from the game, the other save is picked on a later visit.
		click(button(frame, "Exit"));
		click(button(frame, "Load Game"));
		pick(shownTable(frame), 1);
		assertEquals(" Alt", startedGame().getGameContext().getOptions().getPlayerLeft().getName());
	}

	/** A user's click on a row: press and release go through the event queue and its modal filter. */
	private static void pick(JTable table, int row) {
		Rectangle cell = table.getCellRect(row, 2, true);
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(table, id,
					System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 1, false,
					MouseEvent.BUTTON1));
		}
	}

	/** Answers the start dialog and checks that no second game starts behind it. */
	private MainPlayPanel startedGame() {
		press(dialog("Zum Spielstart"), 0);
		MainPlayPanel game = controller.mainPlayPanel;
		onEdt(() -> { });
		assertNull(shownDialog("Zum Spielstart"), "a game was started a second time");
		assertSame(game, controller.mainPlayPanel);
		return game;
	}

	private static void save(String name, int points, GregorianCalendar date) {
		Options options = Options.getDefaultInstance(GameTyp.SINGLE);
		options.setPlayerLeft(new Player(name));
		SinglePlayerContext context = new SinglePlayerContext(options);
		context.getSticks().get(0).setPoints(points);
		context.setLastModifieDate(date.getTime());
		new PersistenceManager<>(SinglePlayerContext.class).addEntry(context);
	}
}
