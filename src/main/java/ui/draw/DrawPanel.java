package ui.draw;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 
 *         Dies ist eine DrawPanel Klasse und dient zur Darstellung von der
 *         Visu Objekte.
 * 
 * @param <P> the generic type
 */
public abstract class DrawPanel<P extends IGameContext> extends JPanel {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The game context. */
	private P gameContext;

	/**
	 * Eine Instanz von {@link DrawPanel}.
	 *
	 * @param gameContext the game context
	 */
	public DrawPanel(P gameContext) {
		// May be replaced later through setGameContext or refresh.
		this.gameContext = gameContext;
	}

	/**
	 * Stopp.
	 */
	public void stopp() { }

	/**
	 * Begin.
	 */
	public void begin() { }

	/**
	 * Setzt den Spielkontext neu.
	 *
	 * @param gameContext the game context
	 */
	public final void refresh(P gameContext) {
		// refresh is final but only delegates to setGameContext, so overriding setGameContext also
		// changes what refresh does.
		setGameContext(gameContext);
	}

	/**
	 * Public, so it can be read and written directly as well as through the accessors.
	 */
	public boolean activeGame;

	public void setGameContext(P context) {
		this.gameContext = context;
	}

	public P getGameContext() {
		return this.gameContext;
	}

	public boolean getActiveGame() {
		return this.activeGame;
	}

	public void setActiveGame(boolean activeGame) {
		this.activeGame = activeGame;
	}

	public int getPointsPlayerOne() {
		// Fails if getSticks returns null, as the IGameContext default does, or an empty list.
		// Every shown context adds at least one stick.
		return this.gameContext.getSticks().get(0).getPoints();
	}

	public void setPointsPlayerOne(int points) {
		this.gameContext.getSticks().get(0).setPoints(points);
	}

	public int getPointsPlayerTwo() {
		return this.gameContext.getSticks().get(0).getPoints();
	}

	public void setPointsPlayerTwo(int points) {
		this.gameContext.getSticks().get(1).setPoints(points);
	}

	/**
	 * Opens a dialog of the game thread on the event dispatch thread and waits for its answer.
	 *
	 * @param dialog opens the dialog and returns its answer
	 * @return the answer, or JOptionPane.CLOSED_OPTION if the wait was interrupted
	 */
	protected int showDialog(Callable<Integer> dialog) {
		FutureTask<Integer> answer = new FutureTask<>(dialog);
		SwingUtilities.invokeLater(answer);
		try {
			return answer.get();
		} catch (InterruptedException | ExecutionException e) {
			System.out.println(e);
			return JOptionPane.CLOSED_OPTION;
		}
	}
}
