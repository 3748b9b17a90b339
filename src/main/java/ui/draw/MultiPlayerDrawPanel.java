/*
 * Runs a two-player paddle game on a fixed 500x300 panel whose positions are kept in a shared
 * MultiPlayerContext. The constructor builds stick, ball and optional barrier panels from the
 * context. begin starts a PaintThread that loops calculate (moving sticks, bouncing balls,
 * scoring, cycling barriers) and then paint. Key events from KeyActionExecutor set volatile flags
 * that the thread reads on each step. A missed ball awards a point and asks whether to continue;
 * declining saves a highscore entry and clears activeGame, which ends the loop.
 */
package ui.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import persistence.MultiplayerHighscoreEntry;
import persistence.manager.PersistenceManager;

public class MultiPlayerDrawPanel extends DrawPanel<MultiPlayerContext> {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Constructor sets both preferred and actual size to this value so that getWidth and getHeight
	 * already give 500 and 300 when the borders are computed.
	 */
	private static final Dimension	size				= new Dimension(500, 300);

	private MultiPlayerContext		gameContext;

	/**
	 * Volatile because it is written by the paint thread and also through setActiveGame, and the
	 * paint loop polls it to decide when to exit.
	 */
	private volatile boolean		activeGame;

	/**
	 * True only when speed option 4 was chosen; the speed then starts at 1 and is raised during
	 * play in calculate.
	 */
	private boolean					increasing			= false;

	private int						numberOfBalls;

	private KeyActionExecutor		keyActionExecutor;

	/**
	 * Written by KeyActionExecutor on the event thread and read by the paint thread, hence
	 * volatile; they are also cleared on each miss so a key held at that moment stops moving the
	 * stick.
	 */
	private volatile boolean		p1Up, p1Down, p2Up, p2Down;

	private BallPanel				ballPanel[];

	private BarrierPanel			barrierPanel[];

	/**
	 * A barrier only bounces balls once its entry here is true; a newly placed barrier starts
	 * false and red and is armed (and turned white) on a later barrier cycle.
	 */
	private boolean					barrierActive[];

	private StickPanel				stickPanel1, stickPanel2;

	/**
	 * With the panel at 500x300 the constructor sets this to 490 and the lower border to 290;
	 * these four values bound ball movement in calculate.
	 */
	int								rightBorderPosition;

	int								leftBorderPosition;

	int								upperBorderPosition;

	int								lowerBorderPosition;

	PaintThread						paintThread;

	public MultiPlayerDrawPanel( MultiPlayerContext gameContext ) {
		super(gameContext);
		this.setPreferredSize(size);
		this.setSize(size);
		this.setLayout(null);
		this.gameContext = gameContext;
		this.activeGame = true;
		// Speed option 4 means the speed increases during the game
		if (this.gameContext.getOptions().getSpeed() == 4) {
			this.increasing = true;
			this.gameContext.setSpeed(1);
		}
		this.numberOfBalls = this.gameContext.getOptions().getNumberOfBalls();
		this.setBackground(Color.BLACK);

		// getWidth returns 500 here only because setSize ran above; reordering these lines would
		// leave the borders computed from a zero size.
		this.rightBorderPosition = this.getWidth() - 10;
		this.leftBorderPosition = 5;
		this.upperBorderPosition = 0;
		this.lowerBorderPosition = this.getHeight() - 10;

		// Schlaeger zeichnen.

		this.stickPanel1 = new StickPanel();
		this.stickPanel2 = new StickPanel();

		ballPanel = new BallPanel[this.numberOfBalls];

		// The right stick sits at x 490, the same as the right border, so a ball reaching that
		// border is checked against stick two.
		stickPanel2.setX(490);
		System.out.println( "rightborderpos: " + this.rightBorderPosition );
		stickPanel1.setY((int) gameContext.getSticks().get(0).getPosY());
		stickPanel2.setY((int) gameContext.getSticks().get(1).getPosY());

		this.add(stickPanel1);
		this.add(stickPanel2);

		//Tastenfunktion.
		keyActionExecutor = new KeyActionExecutor();
		this.addKeyListener(keyActionExecutor);

		this.p1Up = false;
		this.p1Down = false;
		this.p2Up = false;
		this.p2Down = false;

		// The context must hold at least numberOfBalls balls; ball panels start hidden and are
		// made visible only when PaintThread.run begins.
		for ( int i = 0 ; i < this.numberOfBalls ; i++ ) {
			this.ballPanel[i] = new BallPanel();
			this.ballPanel[i].setX((int) gameContext.getBalls().get(i).getPosX());
			this.ballPanel[i].setY((int) gameContext.getBalls().get(i).getPosY());
			this.ballPanel[i].setVisible(false);
			this.add(ballPanel[i]);
		}

		// The barrier arrays exist only when barriers are enabled; all code that indexes them in
		// calculate is guarded by the same option check.
		if ( this.gameContext.getOptions().areBarriersOn() ) {
			barrierPanel = new BarrierPanel[this.gameContext.getMaxNumberOfBarriers()];
			barrierActive = new boolean[this.gameContext.getMaxNumberOfBarriers()];

			for ( int i = 0 ; i < this.gameContext.getMaxNumberOfBarriers() ; i++ ) {
				barrierPanel[i] = new BarrierPanel();
				barrierPanel[i].setSize((int) gameContext.getBarriers().get(i).getWidth(), (int) gameContext.getBarriers().get(i).getHeight());
				barrierPanel[i].setVisible(false);
				this.add(barrierPanel[i]);
			}
		}
	}

	@Override
	public MultiPlayerContext getGameContext() {
		return gameContext;
	}

	@Override
	public void setGameContext(MultiPlayerContext gameContext) {
		this.gameContext = gameContext;
	}

	/**
	 * Player one is the left player and owns stick 0; player two owns stick 1.
	 */
	@Override
	public int getPointsPlayerOne() {
		return gameContext.getSticks().get(0).getPoints();
	}

	@Override
	public int getPointsPlayerTwo() {
		return gameContext.getSticks().get(1).getPoints();
	}

	@Override
	public boolean getActiveGame() {
		return activeGame;
	}

	@Override
	public void setActiveGame(boolean activeGame) {
		this.activeGame = activeGame;
	}

	/**
	 * Game loop thread; its fields keep state across frames: which barrier and ball last collided,
	 * how many right-border contacts have occurred since the last speed increase, and which
	 * barrier slot is being cycled.
	 */
	private class PaintThread extends Thread {

		/**
		 * Scales how far the ball's vertical offset from a stick's top changes the rebound
		 * direction.
		 */
		private int	reflectAngleAddition	= 2;

		private int	lastHitBarrier			= -1;

		private int	lastHitBall				= -1;

		private int	hitCount				= 0;

		private int	actualBarrier;

		@Override
		public void run() {

			for ( int i = 0 ; i < MultiPlayerDrawPanel.this.gameContext.getOptions().getNumberOfBalls() ; i++ ) {
				MultiPlayerDrawPanel.this.ballPanel[i].setVisible(true);
			}

			if ( MultiPlayerDrawPanel.this.gameContext.getOptions().areBarriersOn() ) {
				actualBarrier = 0;
			}


			// calculate always returns true, so each pass moves everything, waits about 5 ms and
			// repaints until activeGame becomes false.
			while (activeGame) {
				if (calculate()){
					requestFocus();
					waitThread(5);
					paint();
				}
			}

			if (!activeGame) {
				stopp();
			}
		}

		/**
		 * Barriers are not redrawn here; calculate redraws them when their state changes.
		 */
		public synchronized void paint() {
			if (activeGame) {
				requestFocus();
				stickPanel1.redraw();
				stickPanel2.redraw();
				for ( int i = 0 ; i < numberOfBalls ; i++ ) {
					ballPanel[i].redraw();
				}
			}
			System.out.println();

		}

		/**
		 * Advances the game one step; the new ball direction is fed to Math.sin for x and Math.cos
		 * for y, scaled by the context speed.
		 */
		public synchronized boolean calculate() {
			boolean hitRight = false;
			boolean hitLeft = false;

			// Sticks move 3 pixels per step and stop at y 4 at the top and y 250 at the bottom,
			// which keeps a 50-pixel stick inside the 300-pixel panel.
			if (p1Up && gameContext.getSticks().get(0).getPosY() > 4) {
				gameContext.getSticks().get(0).setPosY(gameContext.getSticks().get(0).getPosY() - 3);
				stickPanel1.setY((int) gameContext.getSticks().get(0).getPosY());
			}
			if (p1Down && gameContext.getSticks().get(0).getPosY() < 250) {
				gameContext.getSticks().get(0).setPosY(gameContext.getSticks().get(0).getPosY() + 3);
				stickPanel1.setY((int) gameContext.getSticks().get(0).getPosY());
			}
			if (p2Up && gameContext.getSticks().get(1).getPosY() > 4) {
				gameContext.getSticks().get(1).setPosY(gameContext.getSticks().get(1).getPosY() - 3);
				stickPanel2.setY((int) gameContext.getSticks().get(1).getPosY());
			}
			if (p2Down && gameContext.getSticks().get(1).getPosY() < 250) {
				gameContext.getSticks().get(1).setPosY(gameContext.getSticks().get(1).getPosY() + 3);
				stickPanel2.setY((int) gameContext.getSticks().get(1).getPosY());
			}

			for ( int ball = 0 ; ball < numberOfBalls ; ball++ ) {

				if (gameContext.getOptions().areBarriersOn()) {
					int x = (int) gameContext.getBalls().get(ball).getPosX();
					int y = (int) gameContext.getBalls().get(ball).getPosY();
					for ( int number = 0 ; number < gameContext.getMaxNumberOfBarriers() ; number++ ) {
						if (barrierActive[number] && barrierPanel[number].isVisible()) {

							// Hit box: the 10-pixel ball overlaps a barrier 30 pixels tall and
							// roughly 3 pixels wide at the barrier's position.
							if (y + 10 >= gameContext.getBarriers().get(number).getPosY() && y <= gameContext.getBarriers().get(number).getPosY() + 30) {
								if (x + 9 >= gameContext.getBarriers().get(number).getPosX() && x <= gameContext.getBarriers().get(number).getPosX() + 3) {

									// Skips a repeat flip while the same ball is still overlapping
									// the same barrier on the following steps; lastHitBarrier is
									// reset to -1 at either side border so the barrier can bounce
									// again later.
									if ((number != lastHitBarrier) || (ball != lastHitBall)) {
										lastHitBarrier = number;
										lastHitBall = ball;
										// Negating the direction keeps cos unchanged and flips
										// sin, so only the horizontal motion reverses.
										gameContext.getBalls().get(ball).getDirection().setDirection(gameContext.getBalls().get(ball).getDirection().getDirection() * -1);
									}
								}
							}
						}
					}
				}

				// hitRight is set on any contact with the right border, whether the stick catches
				// the ball or not, and feeds the barrier and speed logic below.
				if (gameContext.getBalls().get(ball).getPosX() + 10. >= rightBorderPosition) {
					hitRight = true;
					lastHitBarrier = -1;
					if (gameContext.getBalls().get(ball).getPosY() + 10. >= gameContext.getSticks().get(1).getPosY() && gameContext.getBalls().get(ball).getPosY() <= gameContext.getSticks().get(1).getPosY() + 50) {
						// Example: stick two at y 100 and ball at y 120 gives 220 + 2 * (120 + 5 -
						// 100) = 270, so where the ball lands on the stick sets its new direction.
						gameContext.getBalls().get(ball).getDirection().setDirection((int) (220. + reflectAngleAddition * (gameContext.getBalls().get(ball).getPosY() + 5. - gameContext.getSticks().get(1).getPosY())));
					}
					else {
						p1Down = false;
						p1Up = false;
						p2Down = false;
						p2Up = false;
						// Moves the ball one more step past the border before the point is counted
						// and the dialog blocks the loop.
						gameContext.getBalls().get(ball).setPosX(gameContext.getBalls().get(ball).getPosX() + gameContext.getSpeed() * Math.sin(gameContext.getBalls().get(ball).getDirection().getDirection()));
						gameContext.getBalls().get(ball).setPosY(gameContext.getBalls().get(ball).getPosY() + gameContext.getSpeed() * Math.cos(gameContext.getBalls().get(ball).getDirection().getDirection()));
						gameContext.getSticks().get(0).setPoints(gameContext.getSticks().get(0).getPoints() + 1);
						waitThread(200);
						// A miss on the right scores for the left player; answering yes recenters
						// every ball at (250, 150) with direction 90 and both sticks at y 125,
						// then pauses 2 seconds.
						int n = showDialog(() -> JOptionPane.showConfirmDialog(MultiPlayerDrawPanel.this, "Spiel fortsetzen?", "Punkt fuer Spieler " + gameContext.getOptions().getPlayerLeft().getName(), JOptionPane.YES_NO_OPTION));
						if (n == JOptionPane.YES_OPTION) {
							for ( int i = 0 ; i < numberOfBalls ; i++ ) {
								ballPanel[i].setVisible(false);
							}
							for ( int i = 0 ; i < gameContext.getOptions().getNumberOfBalls() ; i++ ) {
								gameContext.getBalls().get(i).getDirection().setDirection(90);
								gameContext.getBalls().get(i).setPosX(250);
								gameContext.getBalls().get(i).setPosY(150);
							}
							gameContext.getSticks().get(0).setPosY(125);
							gameContext.getSticks().get(1).setPosY(125);
							for ( int i = 0 ; i < numberOfBalls ; i++ ) {
								ballPanel[i].setVisible(true);
								ballPanel[i].redraw();
							}
							stickPanel1.setY((int) gameContext.getSticks().get(0).getPosY());
							stickPanel2.setY((int) gameContext.getSticks().get(0).getPosY());
							stickPanel1.redraw();
							stickPanel2.redraw();
							waitThread(2000);

							// Flags are cleared again after the pause so keys pressed during the
							// 2-second wait do not move the sticks afterwards.
							p1Down = false;
							p1Up = false;
							p2Down = false;
							p2Up = false;
						}
						else {
							// Declining saves both scores, then clears activeGame so the while
							// loop in run exits after this step.
							saveHighscore();
							activeGame = false;
							stopp();
						}
					}
				}
				else if (gameContext.getBalls().get(ball).getPosX() <= leftBorderPosition) {
					hitLeft = true;
					lastHitBarrier = -1;
					// The left stick check allows the ball top to be up to 10 pixels above the
					// stick, mirroring the right side where the ball bottom is compared instead.
					if (gameContext.getBalls().get(ball).getPosY() >= gameContext.getSticks().get(0).getPosY() - 10 && gameContext.getBalls().get(ball).getPosY() <= gameContext.getSticks().get(0).getPosY() + 50) {
						gameContext.getBalls().get(ball).getDirection().setDirection((int) (145. - reflectAngleAddition * (gameContext.getBalls().get(ball).getPosY() + 5. - gameContext.getSticks().get(0).getPosY())));
					}
					else {
						p1Down = false;
						p1Up = false;
						p2Down = false;
						p2Up = false;
						gameContext.getBalls().get(ball).setPosX(gameContext.getBalls().get(ball).getPosX() + gameContext.getSpeed() * Math.sin(gameContext.getBalls().get(ball).getDirection().getDirection()));
						gameContext.getBalls().get(ball).setPosY(gameContext.getBalls().get(ball).getPosY() + gameContext.getSpeed() * Math.cos(gameContext.getBalls().get(ball).getDirection().getDirection()));
						gameContext.getSticks().get(1).setPoints(gameContext.getSticks().get(1).getPoints() + 1);
						waitThread(200);
						// A miss on the left scores for the right player and restarts balls with
						// direction 270.
						int n = showDialog(() -> JOptionPane.showConfirmDialog(MultiPlayerDrawPanel.this, "Spiel fortsetzen?", "Punkt fuer Spieler " + gameContext.getOptions().getPlayerRight().getName(), JOptionPane.YES_NO_OPTION));
						if (n == JOptionPane.YES_OPTION) {
							for ( int i = 0 ; i < numberOfBalls ; i++ ) {
								ballPanel[i].setVisible(false);
							}
							for ( int i = 0 ; i < gameContext.getOptions().getNumberOfBalls() ; i++ ) {
								gameContext.getBalls().get(i).getDirection().setDirection(270);
								gameContext.getBalls().get(i).setPosX(250);
								gameContext.getBalls().get(i).setPosY(150);
							}
							gameContext.getSticks().get(0).setPosY(125);
							gameContext.getSticks().get(1).setPosY(125);
							for ( int i = 0 ; i < numberOfBalls ; i++ ) {
								ballPanel[i].setVisible(true);
								ballPanel[i].redraw();
							}
							stickPanel1.setY((int) gameContext.getSticks().get(0).getPosY());
							stickPanel2.setY((int) gameContext.getSticks().get(0).getPosY());
							stickPanel1.redraw();
							stickPanel2.redraw();
							waitThread(2000);

							p1Down = false;
							p1Up = false;
							p2Down = false;
							p2Up = false;
						}
						else {
							saveHighscore();
							activeGame = false;
							stopp();
						}
					}
				}
				if (gameContext.getBalls().get(ball).getPosY() >= lowerBorderPosition || gameContext.getBalls().get(ball).getPosY() <= upperBorderPosition) {
					// Using PI minus the direction keeps sin and negates cos, reversing only the
					// vertical motion at the top or bottom border.
					gameContext.getBalls().get(ball).getDirection().setDirection(Math.PI - gameContext.getBalls().get(ball).getDirection().getDirection());
				}

				gameContext.getBalls().get(ball).setPosX(gameContext.getBalls().get(ball).getPosX() + gameContext.getSpeed() * Math.sin(gameContext.getBalls().get(ball).getDirection().getDirection()));
				gameContext.getBalls().get(ball).setPosY(gameContext.getBalls().get(ball).getPosY() + gameContext.getSpeed() * Math.cos(gameContext.getBalls().get(ball).getDirection().getDirection()));
				ballPanel[ball].setX((int) gameContext.getBalls().get(ball).getPosX());
				ballPanel[ball].setY((int) gameContext.getBalls().get(ball).getPosY());
			}

			if (hitLeft || hitRight) {

				// On about half of the steps with a side-border contact, the current barrier is
				// armed and the next slot is moved and shown as an unarmed red barrier.
				if (gameContext.getOptions().areBarriersOn() && Math.random() < 0.5) {

					if (barrierPanel[actualBarrier].isVisible()) {
						barrierActive[actualBarrier] = true;
						barrierPanel[actualBarrier].setBackground(Color.WHITE);
						barrierPanel[actualBarrier].redraw();
					}

					// Cycles the slot index, e.g. with three barriers 0, 1, 2, 0.
					if (actualBarrier + 1 < gameContext.getMaxNumberOfBarriers()) {
						actualBarrier++;

					}
					else {
						actualBarrier = 0;
					}
					// Positions fall in 50 to 449 horizontally and 50 to 249 vertically for the
					// 500x300 panel, keeping barriers away from the sticks and the edges.
					gameContext.getBarriers().get(actualBarrier).setPosX((int) (Math.random() * (getWidth() - 100)) + 50);
					gameContext.getBarriers().get(actualBarrier).setPosY((int) (Math.random() * (getHeight() - 100)) + 50);


					barrierPanel[actualBarrier].setX((int) gameContext.getBarriers().get(actualBarrier).getPosX());
					barrierPanel[actualBarrier].setY((int) gameContext.getBarriers().get(actualBarrier).getPosY());
					barrierPanel[actualBarrier].setBackground(Color.RED);
					barrierActive[actualBarrier] = false;


					barrierPanel[actualBarrier].setVisible(true);
					barrierPanel[actualBarrier].redraw();



				}

				if (hitLeft) {
					hitLeft = false;
				}
				if (hitRight) {
					// With increasing speed on, every third right-border contact raises speed by 1
					// until getMaxSpeed is reached; left contacts are not counted.
					hitCount++;
					if (increasing && gameContext.getSpeed() < gameContext.getMaxSpeed()) {
						if (hitCount > 2) {
							gameContext.setSpeed(gameContext.getSpeed() + 1);
							hitCount = 0;
						}
					}
					hitRight = false;
				}

			}

			return true;
		}
	}

	@Override
	public synchronized void stopp() {
		if (paintThread != null) {
			paintThread = null;
		}
	}

	@Override
	public synchronized void begin() {
		requestFocus();
		paintThread = new PaintThread();
		paintThread.start(); // Thread starten.
	}

	/**
	 * An interruption is printed and swallowed, so the pause can end early without stopping the
	 * caller.
	 */
	private void waitThread(long millis) {
		try {
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {
			System.out.println(e);
		}
	}

	/**
	 * Stores both players and their points when the players end the game.
	 */
	private void saveHighscore() {
		MultiplayerHighscoreEntry highscoreEntry = new MultiplayerHighscoreEntry();
		highscoreEntry.setPlayerLeft(gameContext.getOptions().getPlayerLeft());
		highscoreEntry.setScorePlayerLeft(getPointsPlayerOne());
		highscoreEntry.setPlayerRight(gameContext.getOptions().getPlayerRight());
		highscoreEntry.setScorePlayerRight(getPointsPlayerTwo());
		// A new persistence manager is created for each save and receives one entry holding the
		// left stick's and right stick's points.
		new PersistenceManager<MultiplayerHighscoreEntry>(MultiplayerHighscoreEntry.class).addEntry(highscoreEntry);
	}

	/**
	 * W and S drive the left stick, the up and down arrows the right stick; press sets a flag and
	 * release clears it, so holding a key moves the stick on every step.
	 */
	public class KeyActionExecutor extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent keyEvent) {
			if ( keyEvent.getKeyCode() == KeyEvent.VK_W ) {
				p1Up = true;
			}
			else if ( keyEvent.getKeyCode() == KeyEvent.VK_S ) {
				p1Down = true;
			}
			if ( keyEvent.getKeyCode() == KeyEvent.VK_UP ) {
				p2Up = true;
			}
			else if ( keyEvent.getKeyCode() == KeyEvent.VK_DOWN ) {
				p2Down = true;
			}
		}

		@Override
		public void keyReleased(KeyEvent keyEvent) {
			if ( keyEvent.getKeyCode() == KeyEvent.VK_W ) {
				p1Up = false;
			}
			else if ( keyEvent.getKeyCode() == KeyEvent.VK_S ) {
				p1Down = false;
			}
			if ( keyEvent.getKeyCode() == KeyEvent.VK_UP ) {
				p2Up = false;
			}
			else if ( keyEvent.getKeyCode() == KeyEvent.VK_DOWN ) {
				p2Down = false;
			}
		}
	}



}
