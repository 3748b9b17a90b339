package controller;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import ui.draw.DrawPanel;

/**
 * Drives the program as a user does: mouse clicks on the menu buttons, keys on the play field,
 * and answers to the modal dialogs from the test thread. Runs in Surefire's own working
 * directory, where the save and highscore files are written.
 */
public abstract class PongTestBase {

	static final long TIMEOUT_MS = 20000;

	protected PongController controller;

	@BeforeEach
	void removeSaveFiles() {
		for (File file : new File(".").listFiles((dir, name) -> name.endsWith(".txt"))) {
			file.delete();
		}
	}

	/**
	 * Closes every window and stops the game until no game thread runs any more, so that no
	 * thread of this test writes a file in the next one.
	 */
	@AfterEach
	void closeProgram() {
		waitFor("game threads to end", () -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
			if (controller != null && controller.mainPlayPanel != null) {
				controller.mainPlayPanel.setInactive();
			}
			return gameEnded();
		});
	}

	protected static boolean gameEnded() {
		return Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("PaintThread"));
	}

	protected PongController startProgram() {
		controller = new PongController("Pong 1.0");
		return controller;
	}

	protected static <T> T waitFor(String what, Supplier<T> state) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			T value = state.get();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			sleep(20);
		}
		fail("timed out waiting for " + what);
		return null;
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static void onEdt(Runnable action) {
		try {
			EventQueue.invokeAndWait(action);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected static Frame frame(String title) {
		return waitFor("frame " + title, () -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && title.equals(frame.getTitle())) {
					return frame;
				}
			}
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	protected static <C extends Component> List<C> find(Container root, Class<C> type) {
		List<C> found = new ArrayList<>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				found.add((C) child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	/** Waits for the shown button with the text, e.g. until the frame shows the panel that has it. */
	protected static AbstractButton button(Container root, String text) {
		return waitFor("button " + text, () -> find(root, AbstractButton.class).stream()
				.filter(b -> text.equals(b.getText()) && b.isShowing()).findFirst().orElse(null));
	}

	protected static JTable shownTable(Container root) {
		return waitFor("table", () -> find(root, JTable.class).stream().filter(JTable::isShowing).findFirst()
				.orElse(null));
	}

	/** A user's click: the menu buttons listen for mouseClicked. */
	protected static void click(Component component) {
		EventQueue.invokeLater(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	protected static void key(Component component, int id, int keyCode) {
		EventQueue.invokeLater(() -> component.dispatchEvent(
				new KeyEvent(component, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Waits for the shown option pane whose message or title contains the text. */
	protected static JOptionPane dialog(String text) {
		return waitFor("dialog " + text, () -> shownDialog(text));
	}

	/** The shown option pane whose message or title contains the text, or null. */
	protected static JOptionPane shownDialog(String text) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				for (JOptionPane pane : find((Container) window, JOptionPane.class)) {
					if (String.valueOf(pane.getMessage()).contains(text)
							|| ((JDialog) window).getTitle().contains(text)) {
						return pane;
					}
				}
			}
		}
		return null;
	}

	protected static String title(JOptionPane pane) {
		return ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle();
	}

	/** Presses the pane's button by position (0: OK or Yes, 1: No), as the labels follow the locale. */
	protected static void press(JOptionPane pane, int index) {
		onEdt(() -> find(pane, AbstractButton.class).get(index).doClick());
	}

	protected static void typeAndConfirm(JOptionPane pane, String text) {
		onEdt(() -> find(pane, JTextField.class).get(0).setText(text));
		press(pane, 0);
	}

	/** Answers the name dialogs and the start dialog of a new game. */
	protected static void enterNamesAndStart(String... names) {
		for (String name : names) {
			typeAndConfirm(dialog("Geben Sie den Spielernamen ein"), name);
		}
		press(dialog("Zum Spielstart"), 0);
	}

	protected DrawPanel<?> drawPanel() {
		return waitFor("play field", () -> controller.mainPlayPanel == null ? null
				: find(controller.mainPlayPanel, DrawPanel.class).stream().findFirst().orElse(null));
	}
}
