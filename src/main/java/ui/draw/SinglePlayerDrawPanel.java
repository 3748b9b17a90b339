package ui.draw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import persistence.SinglePlayerHighscoreEntry;
import persistence.manager.IPersistenceManager;
import persistence.manager.PersistenceManager;

/**
 * In this Class you can play an singleplayer game.
 */
public class SinglePlayerDrawPanel extends DrawPanel<SinglePlayerContext> {

	private static final long serialVersionUID = 1L;

	private static final Dimension size = new Dimension (500, 300);

	private SinglePlayerContext gameContext;
	private volatile boolean activeGame;

	// Variables which are necessary to implement the speed-increaser
	private boolean increasing = false;

	// A KeyActionExecutor-instance, which controls the Keyboard-InputEvents
	private KeyActionExecutor keyActionExecutor;

	// Variables for the controlling of the stick
	private volatile boolean pUp;
	private volatile boolean pDown;

	private final IPersistenceManager<SinglePlayerHighscoreEntry> persistenceManager;

	private StickPanel stickPanel;

	// Array, which holds the ball- and the barrier-shapes
	private BallPanel[] ballPanel;
	private BarrierPanel[] barrierPanel;
	private boolean[] barrierActive; // bool-array which shows, if a barrier is
										// active and can be hit

	// Variables which stores the border-values
	int rightBorderPosition;
	int leftBorderPosition;
	int upperBorderPosition;
	int lowerBorderPosition;

	PaintThread paintThread;

	public SinglePlayerDrawPanel(final SinglePlayerContext context) {
		super(context);

		setPreferredSize(size);
		// Sizing here makes getWidth() and getHeight() return 500 and 300 below, so the right
		// border is 490 and the lower one 290.
		setSize(size);
		setLayout(null);

		persistenceManager = new PersistenceManager<>(SinglePlayerHighscoreEntry.class);

		// Initialization of the base-variables
		gameContext = context;
		activeGame = true;

		// Editing of the possibility that the ball speed will be increased
		if (gameContext.getOptions().getSpeed() == 4) {
			// Speed option 4 selects increasing mode: play starts at speed 1 and rises with the
			// score.
			increasing = true;
			gameContext.setSpeed(1);
		}

		setBackground(Color.BLACK);

		// Calculation of the border-positions
		rightBorderPosition = this.getWidth() - 10;
		leftBorderPosition = 5;
		upperBorderPosition = 0;
		lowerBorderPosition = this.getHeight() - 10;

		stickPanel = new StickPanel();

		// Requires the context to hold at least getNumberOfBalls() balls and one stick.
		ballPanel = new BallPanel[gameContext.getOptions().getNumberOfBalls()];

		stickPanel.setY((int) gameContext.getSticks().get(0).getPosY());
		add(stickPanel);

		keyActionExecutor = new KeyActionExecutor();
		addKeyListener(keyActionExecutor);
		pUp = false;
		pDown = false;

		for (int i = 0; i < gameContext.getOptions().getNumberOfBalls(); i++) {
			ballPanel[i] = new BallPanel();
			ballPanel[i].setX((int) gameContext.getBalls().get(i).getPosX());
			ballPanel[i].setY((int) gameContext.getBalls().get(i).getPosY());

			add(ballPanel[i]);
			// Balls stay hidden until the paint thread starts.
			ballPanel[i].setVisible(false);

		}
		// If the user had turned the options to "use Barriers" to "selected",
		// load the Barriers-Array
		if (gameContext.getOptions().areBarriersOn()) {
			// These arrays exist only when barriers are on, and every access is guarded by
			// areBarriersOn(). getBarriers() must hold getMaxNumberOfBarriers() entries.
			barrierPanel = new BarrierPanel[gameContext.getMaxNumberOfBarriers()];
			barrierActive = new boolean[gameContext.getMaxNumberOfBarriers()];
			for (int i = 0; i < gameContext.getMaxNumberOfBarriers(); i++) {
				barrierPanel[i] = new BarrierPanel();
				barrierPanel[i].setSize((int) (gameContext.getBarriers().get(i).getWidth()),
						(int) gameContext.getBarriers().get(i).getHeight());
				barrierPanel[i].setVisible(false);
				add(barrierPanel[i]);
			}
		}
	}

	@Override
	public SinglePlayerContext getGameContext() {
		return gameContext;
	}

	@Override
	public void setGameContext(final SinglePlayerContext context) {
		gameContext = context;
	}

	@Override
	public int getPointsPlayerOne() {
		return gameContext.getSticks().get(0).getPoints();
	}

	@Override
	public boolean getActiveGame() {
		return activeGame;
	}

	@Override
	public void setActiveGame(final boolean active) {
		activeGame = active;
	}

	private class PaintThread extends Thread {

		// Value which helps you to implement the speed-increasing

		private int pointsThresholdForSpeedIncrease;

		// Variable which controls if a barrier should show up
		private int actualBarrier;

		// Variable which controls the reflecting-angle of the ball on the stick
		private int reflectAngleAddition = 2;

		// Variables which help to prevent, that a ball hits the same barrier
		// again and again
		private int lastHitBarrier = -1;
		private int lastHitBall = -1;

		@Override
		public void run() {

			for (int i = 0; i < gameContext.getOptions().getNumberOfBalls(); i++) {
				ballPanel[i].setVisible(true);
			}

			// Determination of the first Actual Barrier
			if (gameContext.getOptions().areBarriersOn()) {
				actualBarrier = 0;
			}

			// Doubles from 5 until the threshold is not below the current score; 12 points gives
			// 5, 10, 20, so the threshold is 20.
			if (gameContext.getOptions().isSpeedIncreasing()) {
				pointsThresholdForSpeedIncrease = 5;
				while (pointsThresholdForSpeedIncrease < gameContext.getSticks().get(0).getPoints()) {
					pointsThresholdForSpeedIncrease *= 2;
				}
			}

			// The game-cycle, which handles the calculation and the graphic
			// output
			while (activeGame) {
				// calculate() always returns true, so each frame is calculate, a 5 ms sleep, then
				// repaint. The loop ends only when activeGame is cleared.
				if (calculate()) {
					requestFocus();
					waitThread(5);
					paint();
				}
			}

			// Stops the game
			if (!activeGame) {
				stopp();
			}
		}

		public synchronized void paint() {
			if (activeGame) {
				requestFocus();
				// Redraws the stick
				stickPanel.redraw();

				// Redraws all balls
				for (int i = 0; i < gameContext.getOptions().getNumberOfBalls(); i++) {
					ballPanel[i].redraw();
				}
			}
		}

		/**
		 * This method contains the game logic and calculates the new position of
		 * all graphical elements
		 * 
		 * @return true, if the graphical elements are calculated
		 */
		public synchronized boolean calculate() {

			boolean setNewBarrier = false;
			
			// The following while keys help to edit the key-action
			if (pUp && gameContext.getSticks().get(0).getPosY() > 0) {
				// The stick moves 4 px per frame while a key is held, and moves up only while
				// above 0.
				gameContext.getSticks().get(0).setPosY(gameContext.getSticks().get(0).getPosY() - 4);
				stickPanel.setY((int) gameContext.getSticks().get(0).getPosY());

			}

			// 300 - 50 keeps the 50 px stick inside the panel.
			if (pDown && gameContext.getSticks().get(0).getPosY() < SinglePlayerDrawPanel.size.height - 50) {
				gameContext.getSticks().get(0).setPosY(gameContext.getSticks().get(0).getPosY() + 4);
				stickPanel.setY((int) gameContext.getSticks().get(0).getPosY());
			}

			// Whole calculations, which are necessary, if there are more than
			// one ball
			for (int ball = 0; ball < gameContext.getOptions().getNumberOfBalls(); ball++) {

				/**
				 * Now the program edits the JavaElements. Following things
				 * happen in this order: First the collisions with the active
				 * barriers are checked. Second, the bounce on the right side of
				 * the screen is calculated. Third, the collision with the stick
				 * is looked over; if the ball misses the stick, the game is
				 * finished. Fourth, the bounces on the upper and lower wall are
				 * calculated and the ball is moved.
				 */

				/**
				 * Following code part checks the collisions with the active
				 * barriers
				 */
				if (gameContext.getOptions().areBarriersOn()) {
					int ballX = (int) gameContext.getBalls().get(ball).getPosX();
					int ballY = (int) gameContext.getBalls().get(ball).getPosY();
					// Goes through all Barriers
					for (int number = 0; number < gameContext.getMaxNumberOfBarriers(); number++) {
						if (barrierActive[number] && barrierPanel[number].isVisible()) {
							// Hit box: the ball is 10 high and 9 wide, a barrier 30 high and 3
							// wide. Skipping the last ball and barrier pair stops a ball that
							// still overlaps a barrier from flipping back on the next frame. The
							// barrier is cleared when a ball reaches either side.
							if (ballY + 10 >= gameContext.getBarriers().get(number).getPosY()
									&& ballY <= gameContext.getBarriers().get(number).getPosY() + 30
									&& ballX + 9 >= gameContext.getBarriers().get(number).getPosX()
									&& ballX <= gameContext.getBarriers().get(number).getPosX() + 3
									&& (number != lastHitBarrier || ball != lastHitBall)) {
								lastHitBarrier = number;
								lastHitBall = ball;
								// Negating the angle flips its sin part (horizontal) and keeps its
								// cos part (vertical).
								gameContext.getBalls().get(ball).getDirection()
										.setDirection(gameContext.getBalls().get(ball).getDirection().getDirection()
												* (-1));
							}
						}
					}
				}

				/**
				 * Now the program calculates the bounce on the right side of
				 * the screen and marks that a new barrier may be placed
				 */
				if (gameContext.getBalls().get(ball).getPosX() >= rightBorderPosition) {
					gameContext.getBalls().get(ball).getDirection()
							.setDirection(gameContext.getBalls().get(ball).getDirection().getDirection() * -1);
					setNewBarrier = true;
					lastHitBarrier = -1;
				}
				/**
				 * Now the program calculate the bounce with the stick on the
				 * left if game has ended because of a miss then the game ends
				 */
				else if (gameContext.getBalls().get(ball).getPosX() <= leftBorderPosition) {
					lastHitBarrier = -1;
					// The stick catches the ball from 10 px above its top down to its bottom edge
					// at +50.
					if (gameContext.getBalls().get(ball).getPosY() >= gameContext.getSticks().get(0).getPosY() - 10
							&& gameContext.getBalls().get(ball).getPosY() <= gameContext.getSticks().get(0).getPosY()
									+ 50) {
						// The new angle depends on where the ball meets the stick. The offset
						// (ballY + 5 - stickY) runs from -5 to 55, giving angles from 155 down to
						// 35; an offset of 25 gives 145 - 2 * 25 = 95.
						gameContext.getBalls().get(ball).getDirection().setDirection((int) (145 - reflectAngleAddition
								* ((gameContext.getBalls().get(ball).getPosY() + 5)
										- gameContext.getSticks().get(0).getPosY())));
						gameContext.getSticks().get(0).setPoints(gameContext.getSticks().get(0).getPoints() + 1);
					} else {
						// after missing move the ball once more
						gameContext.getBalls().get(ball)
								.setPosX(gameContext.getBalls().get(ball).getPosX() + gameContext.getSpeed()
										* Math.sin(gameContext.getBalls().get(ball).getDirection().getDirection()));
						gameContext.getBalls().get(ball)
								.setPosY(gameContext.getBalls().get(ball).getPosY() + gameContext.getSpeed()
										* Math.cos(gameContext.getBalls().get(ball).getDirection().getDirection()));
						
						// The ball has already taken one extra step past the stick. The game then
						// stops and the score is saved before the dialog blocks this thread.
						activeGame = false;
						stopp();
						
						saveHighscore();

						// The points are shown as the dialog title.
						showDialog(() -> {
							JOptionPane.showMessageDialog(SinglePlayerDrawPanel.this,
									"Spiel beendet " + gameContext.getOptions().getPlayerLeft().getName(),
									"Punkte: " + gameContext.getSticks().get(0).getPoints(), JOptionPane.INFORMATION_MESSAGE);
							return JOptionPane.OK_OPTION;
						});

					}
				}

				/**
				 * Now the program calculate the balls-bounce above or beneath
				 * the screen and editing the balls position
				 */
				if (gameContext.getBalls().get(ball).getPosY() >= lowerBorderPosition
						|| gameContext.getBalls().get(ball).getPosY() <= upperBorderPosition) {
					// Taking PI minus the angle keeps its sin part and flips its cos part
					// (vertical).
					gameContext.getBalls().get(ball).getDirection().setDirection(
							Math.PI - gameContext.getBalls().get(ball).getDirection().getDirection());
				}

				gameContext.getBalls().get(ball)
						.setPosX(gameContext.getBalls().get(ball).getPosX() + gameContext.getSpeed()
								* Math.sin(gameContext.getBalls().get(ball).getDirection().getDirection()));
				gameContext.getBalls().get(ball)
						.setPosY(gameContext.getBalls().get(ball).getPosY() + gameContext.getSpeed()
								* Math.cos(gameContext.getBalls().get(ball).getDirection().getDirection()));

				ballPanel[ball].setX((int) gameContext.getBalls().get(ball).getPosX());
				ballPanel[ball].setY((int) gameContext.getBalls().get(ball).getPosY());
			}

			// Speed and barriers change only in frames where some ball hit the right wall. In
			// increasing mode the speed then rises by one while it is below the maximum and the
			// score passes the threshold, which doubles each time.
			if (setNewBarrier){
				
			// If Speed increasing is enabled, increase the speed in previous defined steps
			if (increasing 
					&& gameContext.getSpeed() < gameContext.getMaxSpeed()
					&& gameContext.getSticks().get(0).getPoints() > pointsThresholdForSpeedIncrease) {
				System.out.println(pointsThresholdForSpeedIncrease);
				gameContext.setSpeed(gameContext.getSpeed() + 1);
				pointsThresholdForSpeedIncrease = pointsThresholdForSpeedIncrease * 2;
			}
			// Each right-wall hit places a barrier with probability one half. The barrier placed
			// last time becomes solid (white) first. The new one stays red and inactive until the
			// next placement, so a barrier is shown before it can be hit.
			if (gameContext.getOptions().areBarriersOn() && Math.random()<0.5)
			{
				
				if (barrierPanel[actualBarrier].isVisible())
				{
					barrierActive[actualBarrier] = true;
					barrierPanel[actualBarrier].setBackground(Color.WHITE);
					barrierPanel[actualBarrier].redraw();
				}
				// The index cycles from 0 to getMaxNumberOfBarriers() - 1.
				if (actualBarrier + 1 < gameContext.getMaxNumberOfBarriers()) {
				actualBarrier = actualBarrier + 1; }
				
				else { actualBarrier = 0;}
				
				// With a 500 x 300 panel, x falls in 50..449 and y in 50..249.
				gameContext.getBarriers().get(actualBarrier).setPosX((int) (Math.random() * (getWidth() - 100)) + 50);
				gameContext.getBarriers().get(actualBarrier).setPosY((int) (Math.random() * (getHeight() - 100)) + 50);
				
				barrierPanel[actualBarrier].setX((int) gameContext.getBarriers().get(actualBarrier).getPosX());
				barrierPanel[actualBarrier].setY((int) gameContext.getBarriers().get(actualBarrier).getPosY());
				barrierPanel[actualBarrier].setBackground(Color.RED);
				barrierActive[actualBarrier] = false;
				barrierPanel[actualBarrier].setVisible(true);
				barrierPanel[actualBarrier].redraw();
			}
			setNewBarrier = false;
			}
			return true;
		}
	}

	/**
	 * Releases the reference to the paint thread.
	 */
	@Override
	public synchronized void stopp() {
		// This only drops the reference; the loop in run ends through activeGame alone.
		if (paintThread != null) {
			paintThread = null;
		}
	}

	/**
	 * Starts a new paint thread.
	 */
	@Override
	public synchronized void begin() {
		requestFocus();
		paintThread = new PaintThread();
		paintThread.start();
	}

	/**
	 * Stops the Process some milliseconds.
	 * 
	 * @param milliseconds
	 *            that the Threads waits
	 */
	private void waitThread(final long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			System.out.println(e);
		}
	}

	private void saveHighscore() {
		SinglePlayerHighscoreEntry highscoreEntry = new SinglePlayerHighscoreEntry();
		highscoreEntry.setPlayer(getGameContext().getOptions().getPlayerLeft());
		highscoreEntry.setScore(getPointsPlayerOne());
		persistenceManager.addEntry(highscoreEntry);
	}

	/**
	 * This class handles the arrow keys which move the stick
	 */
	public class KeyActionExecutor extends KeyAdapter {

		@Override
		public void keyPressed(final KeyEvent keyEvent) {

			// Keys only set flags. calculate polls them each frame, so holding a key keeps the
			// stick moving.
			if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
				pUp = true;
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
				pDown = true;
			}

		}

		@Override
		public void keyReleased(final KeyEvent keyEvent) {

			if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
				pUp = false;
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
				pDown = false;
			}
		}
	}
}
