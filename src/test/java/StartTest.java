/*
 * Checks both ways to start the program, the static main and the applet's init. Each waits for the
 * frame titled "Pong 1.0" and compares its label and showing button texts with the menu.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import controller.PongTestBase;

public class StartTest extends PongTestBase {

	@Test
	void theMainClassOpensTheMenuFrame() {
		main.MainPong.main(new String[0]);
		assertMenuFrame();
	}

	@Test
	void theAppletsInitOpensTheMenuFrame() {
		new MainPong().init();
		assertMenuFrame();
	}

	private static void assertMenuFrame() {
		Frame frame = frame("Pong 1.0");
		onEdt(() -> {
			assertTrue(find(frame, JLabel.class).stream().anyMatch(l -> "PONG".equals(l.getText())));
			// Only showing buttons count, and they are listed in component tree order, so the
			// expected list fixes both the buttons and their order.
			List<String> buttons = find(frame, AbstractButton.class).stream().filter(AbstractButton::isShowing)
					.map(AbstractButton::getText).collect(Collectors.toList());
			assertEquals(List.of("Singleplayer", "Player vs. KI", "Multiplayer", "Load Game", "Highscore", "Options"),
					buttons);
		});
	}
}
