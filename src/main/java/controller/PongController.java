/*
 * Builds one game window and swaps its content between the main menu, options, load-game,
 * highscore and play panels when buttons are clicked. The constructor creates each menu panel once
 * and wires its buttons to inner listener classes, which call back into the controller through the
 * enclosing instance. A new play panel is built for each new or loaded game and takes its settings
 * from the option panel. That panel is kept in mainPlayPanel so the pause, save and back-to-menu
 * handlers can stop it. Every screen change goes through loadPanel.
 */
package controller;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import persistence.manager.IPersistenceManager;
import persistence.manager.PersistenceManager;

import ui.HighscorePanel;
import ui.LoadGamePanel;
import ui.MainMenuPanel;
import ui.MainPlayPanel;
import ui.OptionPanel;
import ui.draw.IGameContext;
import ui.draw.KiContext;
import ui.draw.MultiPlayerContext;
import ui.draw.SinglePlayerContext;

public class PongController {

	/**
	 * Window size used for every screen, the play panel included.
	 */
	public static final int menuWidth = 300, menuHeight = 300;
	public static final int playWidth = 500, playHeight = 300;

	private final JFrame panelContainer;
	private final MainMenuPanel mainMenuPanel;
	private final LoadGamePanel loadGamePanel;
	private final HighscorePanel highscorePanel;
	/**
	 * Null until the first game starts, then replaced by a new panel on each start or load.
	 */
	public MainPlayPanel mainPlayPanel;
	private final OptionPanel optionPanel;
	
	private static final long serialVersionUID = 8682275454495582877L;

	/**
	 * The main menu is shown first and the buttons are wired afterwards, and each back button gets
	 * its own BackToMainMenuListener instance.
	 */
	public PongController(final String title)
	{

		this.panelContainer = createPanelContainer(title);
		this.mainMenuPanel = new MainMenuPanel();
		this.loadGamePanel = new LoadGamePanel(this);
		this.highscorePanel = new HighscorePanel();
		this.optionPanel = new OptionPanel();

		loadPanel(this.mainMenuPanel, new Dimension(menuWidth, menuHeight));
		this.panelContainer.setResizable(false);


		this.mainMenuPanel.setLoadGameBtnListener(new GameLoadListener());
		this.mainMenuPanel.setOptionsBtnListener(new OptionLoadListener());
		this.mainMenuPanel.setSingleBtnListener(new SinglePlayListener());
		this.mainMenuPanel.setMultiBtnListener(new MultiPlayListener());
		this.mainMenuPanel.setKiBtnListener(new KiPlayListener());
		this.mainMenuPanel.setHighscoreBtnListener(new HighScoreListener());

		this.optionPanel.setBackToMainMenuBtnListener(new BackToMainMenuListener());
		this.optionPanel.setAcceptOptionsBtnListener(new AcceptOptionsListener());

		this.loadGamePanel.setBackToMainMenuBtnListener(new BackToMainMenuListener());

		this.highscorePanel.setBackToMainMenuBtnListener(new BackToMainMenuListener());

	}

	/**
	 * The frame is shown before its size is fixed and packed, and EXIT_ON_CLOSE ends the JVM when
	 * the window closes.
	 */
	private JFrame createPanelContainer(final String title)
	{

		final JFrame frm = new JFrame();
		frm.setTitle(title);
		frm.setVisible(true);
		frm.setMinimumSize(new Dimension(menuWidth, menuHeight));
		frm.setMaximumSize(new Dimension(menuWidth, menuHeight));
		frm.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frm.pack();

		return frm;
	}

	/**
	 * Stops the game before stamping the context with the current time, so the stored state does
	 * not move while it is saved. Each context type is passed to a persistence manager built for
	 * its concrete class, and the game is not reactivated here.
	 */
	public void saveGame()
	{
		this.mainPlayPanel.setInactive();
		final IGameContext context = this.mainPlayPanel.getGameContext();
		context.setLastModifieDate(new Date());
		if (context instanceof SinglePlayerContext) {
			final IPersistenceManager<SinglePlayerContext> pMgr = new PersistenceManager<SinglePlayerContext>(
					SinglePlayerContext.class);
			pMgr.addEntry((SinglePlayerContext) context);
		} else
			if (context instanceof KiContext) {
				final IPersistenceManager<KiContext> pMgr = new PersistenceManager<KiContext>(KiContext.class);
				pMgr.addEntry((KiContext) context);
			} else
				if (context instanceof MultiPlayerContext) {
					final IPersistenceManager<MultiPlayerContext> pMgr = new PersistenceManager<MultiPlayerContext>(
							MultiPlayerContext.class);
					pMgr.addEntry((MultiPlayerContext) context);
				} else
					if (context instanceof MultiPlayerContext) {
						final IPersistenceManager<IGameContext> pMgr = new PersistenceManager<IGameContext>(
								IGameContext.class);
						pMgr.addEntry(context);
					}

		JOptionPane.showMessageDialog(this.panelContainer, "Das Spiel wurde gespeichert", "Speichern",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Only deactivates the game; PauseStateListener reactivates it.
	 */
	public void changeToPause()
	{
		this.mainPlayPanel.setInactive();
		JOptionPane.showMessageDialog(this.panelContainer, "Das Spiel wird pausiert", "Pause", JOptionPane.INFORMATION_MESSAGE);
	}

	public void loadOptions()
	{
		this.optionPanel.setCurrentOptions();
		JOptionPane.showMessageDialog(this.panelContainer, "Die Optionen werden Uebernommen", "Optionen", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * pack sizes the frame to the new panel's preferred size, with newSize as the lower bound, and
	 * repaint redraws the swapped-in content.
	 */
	public void loadPanel(final JPanel panelToLoad, final Dimension newSize)
	{
		this.panelContainer.setContentPane(panelToLoad);
		this.panelContainer.setMinimumSize(newSize);
		this.panelContainer.pack();
		this.panelContainer.repaint();
	}

	/**
	 * Reads the option panel's current options, whose game type the calling listener has just set.
	 * Listeners are attached before the panel is shown, and setActive starts play last.
	 */
	public void loadMainPlayPanel()
	{
		mainPlayPanel = new MainPlayPanel(this.optionPanel.getCurrentOptions());
		setMainPlayListener(mainPlayPanel);
		this.loadPanel(mainPlayPanel, new Dimension(menuWidth, menuHeight));
		mainPlayPanel.setActive();
	}

	/**
	 * The exit button receives two separate instances of the same back-to-menu listener.
	 */
	private void setMainPlayListener(final MainPlayPanel panel)
	{
		panel.setPauseBtnListener(new PauseStateListener());
		panel.setSaveBtnListener(new GameSaveListener());
		panel.setExitBtnListener(new BackToMainMenuListener(), new BackToMainMenuListener());
	}


	/**
	 * Extends MouseAdapter and implements ActionListener so one class serves both mouse-click and
	 * action sources, and both paths stop any running game before showing the menu.
	 */
	public class BackToMainMenuListener extends MouseAdapter implements ActionListener
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			// The null check is needed because options, load and highscore lead back here before
			// any game has started.
			if (PongController.this.mainPlayPanel != null)
				PongController.this.mainPlayPanel.setInactive();
			PongController.this.loadPanel(PongController.this.mainMenuPanel, new Dimension(menuWidth, menuHeight));
		}

		public void actionPerformed(ActionEvent e) {
			if (PongController.this.mainPlayPanel != null)
				PongController.this.mainPlayPanel.setInactive();
			PongController.this.loadPanel(PongController.this.mainMenuPanel, new Dimension(menuWidth, menuHeight));
		}
	}


	private class AcceptOptionsListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			PongController.this.loadOptions();
		}
	}

	private class PauseStateListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			PongController.this.changeToPause();
			// Runs only after the modal pause dialog closes, so play resumes when the user
			// dismisses it.
			PongController.this.mainPlayPanel.setActive();
		}
	}

	private class GameLoadListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			// Refreshes the load panel's contents before it is shown.
			PongController.this.loadGamePanel.update();
			PongController.this.loadPanel(PongController.this.loadGamePanel, new Dimension(menuWidth, menuHeight));
		}
	}

	private class HighScoreListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			// Both highscore tables are refreshed each time this screen opens.
			PongController.this.highscorePanel.updateMultiTable();
			PongController.this.highscorePanel.updateSingleTable();
			PongController.this.loadPanel(PongController.this.highscorePanel, new Dimension(menuWidth, menuHeight));
		}
	}

	private class KiPlayListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			// The game type must reach the option panel before loadMainPlayPanel reads its current
			// options.
			PongController.this.optionPanel.transmitGameType(MainPlayPanel.GameTyp.KI);
			PongController.this.loadMainPlayPanel();
		}
	}

	private class MultiPlayListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			PongController.this.optionPanel.transmitGameType(MainPlayPanel.GameTyp.MULTI);
			PongController.this.loadMainPlayPanel();
		}
	}

	private class OptionLoadListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			PongController.this.loadPanel(PongController.this.optionPanel, new Dimension(menuWidth, menuHeight));
		}
	}

	private class GameSaveListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			PongController.this.saveGame();
		}
	}

	private class SinglePlayListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent event)
		{
			PongController.this.optionPanel.transmitGameType(MainPlayPanel.GameTyp.SINGLE);
			PongController.this.loadMainPlayPanel();
		}
	}

	/**
	 * Resumes a saved game: the saved options go into the option panel so it matches the game, and
	 * the play panel is built from those options and the stored context.
	 */
	public void runGameWithContext(final IGameContext context)
	{
		this.optionPanel.setCurrentOptions(context.getOptions());
		this.mainPlayPanel = new MainPlayPanel(context.getOptions(), context);
		this.setMainPlayListener(this.mainPlayPanel);
		this.loadPanel(this.mainPlayPanel, new Dimension(menuWidth, menuHeight));
		this.mainPlayPanel.setActive();
	}
}
