/*
 * Builds the game screen: a top bar with Exit, Pause and Save buttons plus player name and point
 * labels, and a center drawing panel picked by the game type in the shared Options. The
 * constructor either asks for player names and creates a fresh game context, or takes over a
 * loaded context cast to the mode's context class. After construction, setActive shows the key
 * help, starts the drawing panel and launches a PointsThread that copies the scores into the
 * labels. setInactive stops the panel and clears its active flag, which ends that thread's loop.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import persistence.Options;
import persistence.Player;

import ui.draw.DrawPanel;
import ui.draw.IGameContext;
import ui.draw.KiContext;
import ui.draw.KiPlayerDrawPanel;
import ui.draw.MultiPlayerContext;
import ui.draw.MultiPlayerDrawPanel;
import ui.draw.SinglePlayerContext;
import ui.draw.SinglePlayerDrawPanel;

/**
 * 
 * die Klasse stellt die Oberflaeche zum gameplay bereit
 */
public class MainPlayPanel extends JPanel
{
	private static final long serialVersionUID = -9059692760602159224L;

	/**
	 * Enummerator um einen unterschiedliches Gameplay zu unterscheiden
	 */
	public static enum GameTyp
	{
		KI, MULTI, SINGLE
	}

	public JFrame f = new JFrame();
	final private JButton saveBtn;
	final private JButton pauseBtn;
	final private JButton exitBtn;
	final private JPanel mainMenu;
	/**
	 * Assigned only by the load methods the constructor calls; setActive, setInactive,
	 * getGameContext and PointsThread all read it.
	 */
	private DrawPanel<? extends IGameContext> contentPanel;
	final private JLabel player1lbl;
	final private JLabel player2lbl;
	final private JLabel player1PointsLbl;
	final private JLabel player2PointsLbl;
	private final Options options;
	/**
	 * Holds the score updater started by the latest setActive; replaced on each activation.
	 */
	private PointsThread pointsT;

	/**
	 * Konstruktor
	 * 
	 * @param options
	 *            die OptionsKlasse mit welcher der Spielablauf definiert wird
	 */
	public MainPlayPanel(Options options)
	{
		// A null context makes the constructor prompt for names and start a new game.
		this(options, null);
	}

	/**
	 * Konstruktor
	 * 
	 * @param options
	 *            Optionsklasse mit welcher der Spielablauf definiert wird
	 * @param context
	 *            Mit dem Gamekontext kann ein Gespielter geladener spielstand wieder geladen werden
	 */
	public MainPlayPanel(Options options, IGameContext context)
	{

		this.options = options;
		saveBtn = new JButton("Save");
		pauseBtn = new JButton("Pause");
		exitBtn = new JButton("Exit");
		setLayout(new BorderLayout(10, 10));
		player1lbl = new JLabel();
		player2lbl = new JLabel();
		player1PointsLbl = new JLabel("0");
		player2PointsLbl = new JLabel("0");

		/**
		 * Menue
		 */
		mainMenu = new JPanel();
		// With the row count fixed at 1, GridLayout ignores the 4 columns and puts every component
		// in one row: 7 cells for KI or MULTI (5 added here plus 2 below), 6 for SINGLE.
		mainMenu.setLayout(new GridLayout(1, 4));
		mainMenu.add(exitBtn);
		mainMenu.add(pauseBtn);
		mainMenu.add(saveBtn);

		mainMenu.add(player1lbl);
		mainMenu.add(player1PointsLbl);

		add(mainMenu, BorderLayout.NORTH);

		// The passed context must be the context class of the configured mode, otherwise the cast
		// throws ClassCastException. KI adds points before name so the AI side mirrors the left
		// player; MULTI adds name before points.
		switch (this.options.getGameTyp())
		{
		case KI:
			mainMenu.add(player2PointsLbl);
			mainMenu.add(player2lbl);
			if (context == null)
			{
				this.loadKiPlay();
			}
			else
			{
				this.loadKiPlay((KiContext) context);
			}
			break;
		case MULTI:
			mainMenu.add(player2lbl);
			mainMenu.add(player2PointsLbl);
			if (context == null)
			{
				this.loadMultiPlay();
			}
			else
			{
				this.loadMultiPlay((MultiPlayerContext) context);
			}
			break;
		case SINGLE:
			// Single mode shows a fixed caption instead of a second player, so player2PointsLbl is
			// never added.
			mainMenu.add(new JLabel("Points"));
			if (context == null)
			{
				this.loadSinglePlay();
			}
			else
			{
				this.loadSinglePlay((SinglePlayerContext) context);
			}
			break;
		}

		// Added after the switch because contentPanel only exists once a load method has run.
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Chooses the draw panel by the runtime class of a loaded context; a null context or any other
	 * class gives null.
	 */
	private DrawPanel<? extends IGameContext> createPlayPanel(IGameContext context)
	{
		DrawPanel<? extends IGameContext> pane = null;

		if (context instanceof KiContext)
		{
			pane = new KiPlayerDrawPanel((KiContext) context);
		}
		else if (context instanceof MultiPlayerContext)
		{
			pane = new MultiPlayerDrawPanel((MultiPlayerContext) context);
		}
		else if (context instanceof SinglePlayerContext)
		{
			pane = new SinglePlayerDrawPanel((SinglePlayerContext) context);
		}
		return pane;
	}

	/**
	 * Each new context gets the shared options, so it sees the names and game type written into
	 * them just before.
	 */
	private DrawPanel<? extends IGameContext> createPlayPanel(GameTyp typ)
	{
		DrawPanel<? extends IGameContext> pane = null;
		switch (typ)
		{
		case KI:
			pane = new KiPlayerDrawPanel(new KiContext(options));
			break;
		case MULTI:
			pane = new MultiPlayerDrawPanel(new MultiPlayerContext(options));
			break;
		case SINGLE:
			pane = new SinglePlayerDrawPanel(new SinglePlayerContext(options));
			break;
		}
		return pane;
	}

	/**
	 * fuegt dem save-button einen MouseListener zu
	 * 
	 * @param listener
	 *            ein Listener mit der Aufgabe einen spielstand abzuspeichern
	 */
	public void setSaveBtnListener(MouseListener listener)
	{
		saveBtn.addMouseListener(listener);
	}

	/**
	 * fuegt dem pause-button einen MouseListener zu
	 * 
	 * @param listener
	 *            ein Listener mit der Aufgabe die Spieloberflaeche zu pausieren
	 */
	public void setPauseBtnListener(MouseListener listener)
	{
		pauseBtn.addMouseListener(listener);
	}

	/**
	 * fuegt dem exit-button einen MouseListener und einen ActionListener zu
	 * 
	 * @param Mlistener
	 *            MouseListener fuer den exit-button
	 * @param Alistener
	 *            ActionListener fuer den exit-button
	 */
	public void setExitBtnListener(MouseListener Mlistener, ActionListener Alistener)
	{
		exitBtn.addMouseListener(Mlistener);
		exitBtn.addActionListener(Alistener);
	}

	/**
	 * Spielablauf wird angehalten und Hintergrundthreads abgebrochen
	 */
	public void setInactive()
	{
		this.requestFocus();
		contentPanel.stopp();
		// Clearing the flag makes PointsThread's loop condition false, so it exits after its
		// current sleep; dropping pointsT only releases the reference and does not interrupt it.
		contentPanel.setActiveGame(false);
		if (pointsT != null)
		{
			pointsT = null;
		}
	}

	/**
	 * Spielanzeige wird gestartet
	 */
	public void setActive()
	{
		String info;
		// Two-player games list both key layouts; every other mode only the left player's arrow
		// keys.
		if (this.contentPanel instanceof MultiPlayerDrawPanel)
		{
			info = new StringBuilder("Spieler ").append(options.getPlayerLeft().getName())
					.append(": Taste W: hoch , Taste S: runter \n").append("Spieler ")
					.append(options.getPlayerRight().getName()).append(": Pfeiltasten hoch / runter").toString();
		}
		else
		{
			info = new StringBuilder("Spieler ").append(options.getPlayerLeft().getName())
					.append(": Pfeiltasten hoch / runter").toString();
		}
		// The modal dialog blocks until OK, so the game and score updates start only after
		// confirmation.
		JOptionPane.showMessageDialog(this, info, "Zum Spielstart 'OK' druecken.", JOptionPane.INFORMATION_MESSAGE);

		contentPanel.setActiveGame(true);
		contentPanel.begin();
		pointsT = new PointsThread();
		pointsT.start();
	}

	/**
	 * Gibt den aktuellen GameContext zurueck
	 * 
	 * @return der aktuelle Context des Spiels
	 */
	public IGameContext getGameContext()
	{
		return contentPanel.getGameContext();
	}

	private String getNamefromPlayer()
	{
		String name;
		// Cancel returns null and an empty entry is refused, so the dialog reappears until a
		// non-empty name is given.
		while ((name = JOptionPane.showInputDialog(this, "Geben Sie den Spielernamen ein")) == null || name.equals(""))
		{
		}
		// The name is returned with a leading space, e.g. "Anna" becomes " Anna".
		return new StringBuilder(" ").append(name).toString();
	}

	private void loadKiPlay(KiContext context)
	{
		// Labels come from the loaded context's options, while the game type is written into this
		// panel's own options.
		player1lbl.setText(context.getOptions().getPlayerLeft().getName());
		player2lbl.setText("KI");
		options.setGameTyp(GameTyp.KI);
		contentPanel = createPlayPanel(context);
		repaint();
	}

	private void loadMultiPlay(MultiPlayerContext context)
	{
		player1lbl.setText(context.getOptions().getPlayerLeft().getName());
		player2lbl.setText(context.getOptions().getPlayerRight().getName());
		options.setGameTyp(GameTyp.MULTI);
		contentPanel = createPlayPanel(context);
		repaint();
	}

	private void loadSinglePlay(SinglePlayerContext context)
	{
		player1lbl.setText(context.getOptions().getPlayerLeft().getName());
		options.setGameTyp(GameTyp.SINGLE);
		contentPanel = createPlayPanel(context);
		repaint();
	}

	private void loadKiPlay()
	{
		player1lbl.setText(getNamefromPlayer());
		// The Player is built from the label text, so its name keeps the leading space from
		// getNamefromPlayer.
		options.setPlayerLeft(new Player(player1lbl.getText()));
		player2lbl.setText("KI");
		options.setGameTyp(GameTyp.KI);
		contentPanel = createPlayPanel(GameTyp.KI);
		repaint();
	}

	private void loadMultiPlay()
	{
		player1lbl.setText(getNamefromPlayer());
		options.setPlayerLeft(new Player(player1lbl.getText()));
		player2lbl.setText(getNamefromPlayer());
		options.setPlayerRight(new Player(player2lbl.getText()));
		options.setGameTyp(GameTyp.MULTI);
		contentPanel = createPlayPanel(GameTyp.MULTI);
		repaint();
	}

	private void loadSinglePlay()
	{
		player1lbl.setText(getNamefromPlayer());
		options.setPlayerLeft(new Player(player1lbl.getText()));
		options.setGameTyp(GameTyp.SINGLE);
		contentPanel = createPlayPanel(GameTyp.SINGLE);
		repaint();
	}

	/**
	 * 
	 * Thread aktualisiert den Punktestand der Spieler
	 */
	public class PointsThread extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// Runs as long as the draw panel reports an active game; setInactive ends it.
				while (contentPanel.getActiveGame())
				{
					// The labels are changed on the event dispatch thread.
					SwingUtilities.invokeLater(() -> {
						player1PointsLbl.setText(Integer.toString(contentPanel.getPointsPlayerOne()));
						player2PointsLbl.setText(Integer.toString(contentPanel.getPointsPlayerTwo()));
					});
					// A 100 ms pause gives about ten score updates per second.
					sleep(100);
					mainMenu.repaint();
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}

}
