/*
 * Runs a one-player Pong match against a computer-controlled right stick, with a KiContext holding
 * the model and Swing child panels showing it. begin starts a PaintThread that loops while
 * activeGame is true. Each pass calls calculate to move the sticks, steer the computer stick,
 * bounce balls off barriers, sticks and borders, and score misses, then sleeps 5 ms and calls
 * paint to redraw. Arrow keys reach KeyActionExecutor only while this panel has focus, which is
 * why the loop keeps requesting it; the listener and the thread share the p1 flags and activeGame.
 * On a miss a confirm dialog either resets the field for the next point or ends the game, saving
 * the left player's score when the computer scored.
 */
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
 * Throughout, stick 0 is the keyboard player on the left and stick 1 the computer on the right;
 * ball and barrier panels share their index with the matching model object in the context.
 */
public class KiPlayerDrawPanel extends DrawPanel<KiContext> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Used only by saveHighscore to store the left player's result.
	 */
	private final IPersistenceManager<SinglePlayerHighscoreEntry> persistenceManager;


	private static final Dimension size = new Dimension(500, 300);

	private KiContext gameContext;
	/**
	 * Volatile because setActiveGame and the dialog branches write it while the paint thread's
	 * loop reads it.
	 */
	private volatile boolean activeGame;
	/**
	 * True when the options chose speed 4: the game then starts at speed 1 and speeds up as the
	 * ball keeps reaching the right side.
	 */
	private boolean increasing = false;
	private int numberOfBalls;

	private KeyActionExecutor keyExecutor;

	/**
	 * Volatile because the key listener writes these on the event thread while the paint thread
	 * reads and clears them.
	 */
	private volatile boolean p1Up;
	private volatile boolean p1Down;
	/**
	 * Written only by the computer logic in calculate, so they need no volatile.
	 */
	private boolean p2Up;
	private boolean p2Down;

	private BallPanel[] ballPanel;

	private BarrierPanel[] barrierPanel;

	/**
	 * A barrier only deflects balls once its flag is true; a newly placed barrier stays false
	 * until the next rotation turns it white.
	 */
	private boolean[] barrierActive;

	private StickPanel stickPanel1;
	private StickPanel stickPanel2;

	/**
	 * Borders are in pixels relative to this panel; see the constructor for their values.
	 */
	int rightBorderPosition;
	int leftBorderPosition;
	int upperBorderPosition;
	int lowerBorderPosition;

	PaintThread paintThread;

	public KiPlayerDrawPanel(final KiContext context) {
		super(context);

		// Stores entries of type SinglePlayerHighscoreEntry.
		this.persistenceManager = new PersistenceManager<>(SinglePlayerHighscoreEntry.class);
		this.setPreferredSize(size);
		this.setSize(size);
		// With no layout manager, child panels stay where setX/setY put them instead of being
		// rearranged.
		this.setLayout(null);

		this.gameContext = context;
		this.activeGame = true;
		// Speed option 4 switches on increasing mode, so the context speed is set to 1 here and
		// calculate raises it later.
		if (this.gameContext.getOptions().getSpeed() == 4) {
			this.increasing = true;
			this.gameContext.setSpeed(1);
		}
		this.numberOfBalls = this.gameContext.getOptions().getNumberOfBalls();

		this.setBackground(Color.BLACK);

		// setSize above already fixed the size, so these give 500 - 10 = 490 on the right and 300
		// - 10 = 290 at the bottom.
		this.rightBorderPosition = this.getWidth() - 10;
		this.leftBorderPosition = 5;
		this.upperBorderPosition = 0;
		this.lowerBorderPosition = this.getHeight() - 10;

		this.stickPanel1 = new StickPanel();
		this.stickPanel2 = new StickPanel();

		this.ballPanel = new BallPanel[this.numberOfBalls];

		// Places the computer stick at x = 490, the same value as the right border used for hit
		// tests.
		this.stickPanel2.setX(490);

		System.out.println("rightborderpos: " + this.rightBorderPosition);

		// Model positions are floats, so the panels get them truncated to whole pixels.
		this.stickPanel1.setY((int) this.gameContext.getSticks().get(0).getPosY());
		this.stickPanel2.setY((int) this.gameContext.getSticks().get(1).getPosY());

		this.add(this.stickPanel1);
		this.add(this.stickPanel2);

		this.keyExecutor = new KeyActionExecutor();

		// Key events only arrive while this panel holds focus, which begin and the paint loop
		// request.
		this.addKeyListener(this.keyExecutor);
		this.p1Up = false;
		this.p1Down = false;
		this.p2Up = false;
		this.p2Down = false;

		// Assumes the context already holds at least numberOfBalls balls, because balls are read
		// by index.
		for (int i = 0; i < this.numberOfBalls; i++) {
			this.ballPanel[i] = new BallPanel();
			this.ballPanel[i].setX((int) this.gameContext.getBalls().get(i).getPosX());
			this.ballPanel[i].setY((int) this.gameContext.getBalls().get(i).getPosY());
			this.ballPanel[i].setVisible(true);
			this.add(this.ballPanel[i]);
		}

		// barrierPanel and barrierActive are created only here, so every barrier access in
		// calculate sits behind the same areBarriersOn check.
		if (this.gameContext.getOptions().areBarriersOn()) {
			this.barrierPanel = new BarrierPanel[this.gameContext.getMaxNumberOfBarriers()];
			this.barrierActive = new boolean[this.gameContext.getMaxNumberOfBarriers()];

			for (int i = 0; i < this.gameContext.getMaxNumberOfBarriers(); i++) {
				this.barrierPanel[i] = new BarrierPanel();
				this.barrierPanel[i].setSize((int) this.gameContext.getBarriers().get(i).getWidth(),
						(int) this.gameContext.getBarriers().get(i).getHeight());
				// Barriers stay hidden until calculate places one at a random spot after a border
				// hit.
				this.barrierPanel[i].setVisible(false);
				this.add(this.barrierPanel[i]);
			}
		}
	}

	@Override
	public KiContext getGameContext() {
		return this.gameContext;
	}

	@Override
	public void setGameContext(final KiContext context) {
		this.gameContext = context;
	}

	/**
	 * Scores live on the sticks, not on this panel.
	 */
	@Override
	public int getPointsPlayerOne() {
		return this.gameContext.getSticks().get(0).getPoints();
	}

	@Override
	public int getPointsPlayerTwo() {
		return this.gameContext.getSticks().get(1).getPoints();
	}

	@Override
	public boolean getActiveGame() {
		return this.activeGame;
	}

	@Override
	public void setActiveGame(final boolean active) {
		this.activeGame = active;

	}

	/**
	 * Game loop thread. calculate runs the whole game logic for one tick and always returns true,
	 * so each pass also focuses, waits 5 ms and repaints.
	 */
	private class PaintThread extends Thread {
		/**
		 * Multiplier that turns the ball's offset along a stick into extra bounce direction.
		 */
		private int reflectAngleAddition = 2;
		/**
		 * Remembers the last barrier and ball pair that bounced, so a ball still overlapping the
		 * same barrier on the next tick is not flipped back.
		 */
		private int lastHitBarrier = -1;
		private int lastHitBall = -1;
		/**
		 * Counts ticks with a ball at the right border, used to pace speed increases.
		 */
		private int hitCount = 0;
		/**
		 * Index of the barrier placed most recently; it cycles through all barrier slots.
		 */
		private int actualBarrier;

		@Override
		public void run() {
			if (KiPlayerDrawPanel.this.gameContext.getOptions().areBarriersOn()) {
				this.actualBarrier = 0;
			}

			// Runs until activeGame turns false, either through setActiveGame or a No answer in a
			// point dialog.
			while (KiPlayerDrawPanel.this.activeGame) {
				if (this.calculate()) {
					KiPlayerDrawPanel.this.requestFocus();
					KiPlayerDrawPanel.this.waitThread(5);
					this.paint();
				}
			}

			if (!KiPlayerDrawPanel.this.activeGame) {
				KiPlayerDrawPanel.this.stopp();
			}

		}

		/**
		 * Only redraws the stick and ball panels; barrier panels are redrawn in calculate when
		 * they change.
		 */
		public synchronized void paint() {
			if (KiPlayerDrawPanel.this.activeGame) {
				KiPlayerDrawPanel.this.requestFocus();

				KiPlayerDrawPanel.this.stickPanel1.redraw();
				KiPlayerDrawPanel.this.stickPanel2.redraw();

				for (int i = 0; i < KiPlayerDrawPanel.this.numberOfBalls; i++) {
					KiPlayerDrawPanel.this.ballPanel[i].redraw();
				}
			}
			System.out.println();
		}

		/**
		 * Order per tick: move the player stick from its keys, move the computer stick from the
		 * flags set on the last tick, pick new computer flags, then update each ball.
		 */
		public synchronized boolean calculate() {
			boolean hitRight = false;
			boolean hitLeft = false;
			// The player stick moves 3 px per tick while a key is held and stops near the edges.
			// For example, at y = 4.5 one step up gives 1.5, and it moves no further because 1.5
			// is not above 4.
			if (KiPlayerDrawPanel.this.p1Up && KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY() > 4.0F) {
				KiPlayerDrawPanel.this.gameContext.getSticks().get(0).setPosY(KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY()
						- 3.0F);
				KiPlayerDrawPanel.this.stickPanel1.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY());
			}
			if (KiPlayerDrawPanel.this.p1Down && KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY() < 250.0F) {
				KiPlayerDrawPanel.this.gameContext.getSticks().get(0).setPosY(KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY()
						+ 3.0F);
				KiPlayerDrawPanel.this.stickPanel1.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY());
			}
			// The computer stick moves 2 px per tick, slower than the player's 3.
			if (KiPlayerDrawPanel.this.p2Up && KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY() > 4.0F) {
				KiPlayerDrawPanel.this.gameContext.getSticks().get(1).setPosY(KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY()
						- 2.0F);
				KiPlayerDrawPanel.this.stickPanel2.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY());
			}
			if (KiPlayerDrawPanel.this.p2Down && KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY() < 250.0F) {
				KiPlayerDrawPanel.this.gameContext.getSticks().get(1).setPosY(KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY()
						+ 2.0F);
				KiPlayerDrawPanel.this.stickPanel2.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY());
			}
			
			//KI
			int followedBall = 0;
			// With two balls the computer follows the one with the larger x, the one nearer its
			// side; otherwise it follows ball 0.
			if(KiPlayerDrawPanel.this.numberOfBalls == 2) {
				if(KiPlayerDrawPanel.this.gameContext.getBalls().get(0).getPosX() > KiPlayerDrawPanel.this.gameContext.getBalls().get(1).getPosX()) {
					followedBall = 0;
				}
				else followedBall = 1;
			}
			// A random slack of 0 to 49 px each tick. Example: ball y 200, stick y 125, slack 30
			// gives 190 > 155, so it moves down; ball y 100 with the same slack gives 130, not
			// below 125, so it stays put.
			int precision= (int)(Math.random()*50);
			if(KiPlayerDrawPanel.this.gameContext.getBalls().get(followedBall).getPosY()-10.0 > KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY()+precision) {
				KiPlayerDrawPanel.this.p2Up = false;
				KiPlayerDrawPanel.this.p2Down = true;
			}
			else if(KiPlayerDrawPanel.this.gameContext.getBalls().get(followedBall).getPosY()+precision < KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY()) {
				KiPlayerDrawPanel.this.p2Down = false;
				KiPlayerDrawPanel.this.p2Up = true;
			}
			else {
				KiPlayerDrawPanel.this.p2Down = false;
				KiPlayerDrawPanel.this.p2Up = false;
			}


			
			// For each ball: barrier bounce, left or right stick hit or miss, top or bottom
			// bounce, then one movement step.
			for (int ball = 0; ball < KiPlayerDrawPanel.this.numberOfBalls; ball++) {
				if (KiPlayerDrawPanel.this.gameContext.getOptions().areBarriersOn()) {
					// get ball-position
					final int x = (int) KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX();
					final int y = (int) KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY();

					for (int number = 0; number < KiPlayerDrawPanel.this.gameContext.getMaxNumberOfBarriers(); number++) {
						// The barrier box is 3 px wide and 30 px tall from its position, and the
						// ball counts as about 9 by 10 px, so any overlap counts as a hit.
						if (KiPlayerDrawPanel.this.barrierActive[number] && KiPlayerDrawPanel.this.barrierPanel[number].isVisible()
								&& y + 10 >= KiPlayerDrawPanel.this.gameContext.getBarriers().get(number).getPosY()
								&& y <= KiPlayerDrawPanel.this.gameContext.getBarriers().get(number).getPosY() + 30.0F
								&& x + 9 >= KiPlayerDrawPanel.this.gameContext.getBarriers().get(number).getPosX()
								&& x <= KiPlayerDrawPanel.this.gameContext.getBarriers().get(number).getPosX() + 3.0F) {
							// change ball angle
							if (!(number == this.lastHitBarrier && ball == this.lastHitBall)) {
								// Recording the pair before flipping keeps one contact from
								// flipping the ball every tick while it passes through.
								this.lastHitBarrier = number;
								this.lastHitBall = ball;
								// Negating the direction flips the sign of sin, the x step, and
								// keeps cos, the y step, so the ball reverses horizontally.
								KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection()
										.setDirection(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection() * (-1.0));
							}

						}
					}
				}
				// A ball whose right edge (x + 10) reaches x = 490 is either returned by the
				// computer stick or scores for the left player.
				if (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX() + 10.0 >= KiPlayerDrawPanel.this.rightBorderPosition) {
					// KI
					hitRight = true;
					// Clears the barrier memory so the same barrier can deflect this ball again on
					// its way back.
					this.lastHitBarrier = -1;
					// The hit window runs from 10 px above the stick top to 50 px below it.
					if (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() + 10.0 >= KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY()
							&& KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() <= KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY() + 50.0F) {
						// New direction is 220 plus twice the offset. For example, ball y 130 and
						// stick y 125 give 220 + 2 * (130 + 5 - 125) = 240.
						KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().setDirection((int) (220.0
								+ (this.reflectAngleAddition
										* (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() + 5.0
												- KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPosY()))));
					} else {
						// Clears all movement flags so no stick keeps moving from input given
						// before the point.
						KiPlayerDrawPanel.this.p1Down = false;
						KiPlayerDrawPanel.this.p1Up = false;
						KiPlayerDrawPanel.this.p2Down = false;
						KiPlayerDrawPanel.this.p2Up = false;
						// Advances the missed ball one more step before the point is counted and
						// the dialog opens.
						KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).setPosX(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX()
								+ KiPlayerDrawPanel.this.gameContext.getSpeed() * Math.sin(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection()));
						KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).setPosY(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY()
								+ KiPlayerDrawPanel.this.gameContext.getSpeed() * Math.cos(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection()));

						// The left player scores when the computer stick misses.
						KiPlayerDrawPanel.this.gameContext.getSticks().get(0)
								.setPoints(KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPoints() + 1);
						KiPlayerDrawPanel.this.waitThread(200L);
						// The game thread waits here until the user answers; Yes resets the field
						// and No ends the game.
						if (KiPlayerDrawPanel.this.showDialog(() -> JOptionPane.showConfirmDialog(KiPlayerDrawPanel.this, "Spiel fortsetzen?",
								"Punkt fuer Spieler " + KiPlayerDrawPanel.this.gameContext.getOptions().getPlayerLeft().getName(),
								JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
							for (int i = 0; i < KiPlayerDrawPanel.this.numberOfBalls; i++) {
								KiPlayerDrawPanel.this.ballPanel[i].setVisible(false);
							}
							// Resets every ball to the centre (250, 150) with direction 90, and
							// both sticks to y 125.
							for (int i = 0; i < KiPlayerDrawPanel.this.gameContext.getOptions().getNumberOfBalls(); i++) {
								KiPlayerDrawPanel.this.gameContext.getBalls().get(i).getDirection().setDirection(90);
								KiPlayerDrawPanel.this.gameContext.getBalls().get(i).setPosX(250.0);
								KiPlayerDrawPanel.this.gameContext.getBalls().get(i).setPosY(150.0);
							}

							KiPlayerDrawPanel.this.gameContext.getSticks().get(0).setPosY(125.0F);
							KiPlayerDrawPanel.this.gameContext.getSticks().get(1).setPosY(125.0F);

							for (int i = 0; i < KiPlayerDrawPanel.this.numberOfBalls; i++) {
								KiPlayerDrawPanel.this.ballPanel[i].setVisible(true);
								KiPlayerDrawPanel.this.ballPanel[i].redraw();
							}
							KiPlayerDrawPanel.this.stickPanel1.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY());
							KiPlayerDrawPanel.this.stickPanel2.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY());
							KiPlayerDrawPanel.this.stickPanel1.redraw();
							KiPlayerDrawPanel.this.stickPanel2.redraw();
							// The 2-second pause lets the player see the reset before play
							// resumes; the flags cleared afterwards drop any key state set
							// meanwhile.
							KiPlayerDrawPanel.this.waitThread(2000L);
							KiPlayerDrawPanel.this.p1Down = false;
							KiPlayerDrawPanel.this.p1Up = false;
							KiPlayerDrawPanel.this.p2Down = false;
							KiPlayerDrawPanel.this.p2Up = false;
						} else {
							// No highscore is saved on this branch.
							KiPlayerDrawPanel.this.activeGame = false;
							KiPlayerDrawPanel.this.stopp();
						}
					}
				} else if (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX() <= KiPlayerDrawPanel.this.leftBorderPosition) {
					// A ball at or left of x = 5 is either returned by the player's stick or
					// scores for the computer.
					hitLeft = true;
					this.lastHitBarrier = -1;
					// The window runs from 10 px above the stick top to 50 px below it, the same
					// span as on the right side.
					if (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() >= KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY() - 10.0F
							&& KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() <= KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY() + 50.0F) {
						// New direction is 145 minus twice the offset. For example, ball y 120 and
						// stick y 125 give 145 - 2 * (120 + 5 - 125) = 145.
						KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection()
								.setDirection((int) (145.0 - (this.reflectAngleAddition * (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() + 5.0
										- KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY()))));
					} else {
						KiPlayerDrawPanel.this.p1Down = false;
						KiPlayerDrawPanel.this.p1Up = false;
						KiPlayerDrawPanel.this.p2Down = false;
						KiPlayerDrawPanel.this.p2Up = false;
						KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).setPosX(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX()
								+ KiPlayerDrawPanel.this.gameContext.getSpeed() * Math.sin(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection()));
						KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).setPosY(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY()
								+ KiPlayerDrawPanel.this.gameContext.getSpeed() * Math.cos(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection()));

						// The computer scores when the player's stick misses.
						KiPlayerDrawPanel.this.gameContext.getSticks().get(1)
								.setPoints(KiPlayerDrawPanel.this.gameContext.getSticks().get(1).getPoints() + 1);
						KiPlayerDrawPanel.this.waitThread(200L);
						if (KiPlayerDrawPanel.this.showDialog(() -> JOptionPane.showConfirmDialog(KiPlayerDrawPanel.this, "Spiel fortsetzen?", "Punkt fuer KI " ,
								JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
							for (int i = 0; i < KiPlayerDrawPanel.this.numberOfBalls; i++) {
								KiPlayerDrawPanel.this.ballPanel[i].setVisible(false);
							}
							for (int i = 0; i < KiPlayerDrawPanel.this.gameContext.getOptions().getNumberOfBalls(); i++) {
								// After a computer point the balls restart with direction 270
								// instead of 90.
								KiPlayerDrawPanel.this.gameContext.getBalls().get(i).getDirection().setDirection(270);
								KiPlayerDrawPanel.this.gameContext.getBalls().get(i).setPosX(250.0);
								KiPlayerDrawPanel.this.gameContext.getBalls().get(i).setPosY(150.0);
							}

							KiPlayerDrawPanel.this.gameContext.getSticks().get(0).setPosY(125.0F);
							KiPlayerDrawPanel.this.gameContext.getSticks().get(1).setPosY(125.0F);

							for (int i = 0; i < KiPlayerDrawPanel.this.numberOfBalls; i++) {
								KiPlayerDrawPanel.this.ballPanel[i].setVisible(true);
								KiPlayerDrawPanel.this.ballPanel[i].redraw();
							}
							KiPlayerDrawPanel.this.stickPanel1.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY());
							KiPlayerDrawPanel.this.stickPanel2.setY((int) KiPlayerDrawPanel.this.gameContext.getSticks().get(0).getPosY());
							KiPlayerDrawPanel.this.stickPanel1.redraw();
							KiPlayerDrawPanel.this.stickPanel2.redraw();
							KiPlayerDrawPanel.this.waitThread(2000L);
							KiPlayerDrawPanel.this.p1Down = false;
							KiPlayerDrawPanel.this.p1Up = false;
							KiPlayerDrawPanel.this.p2Down = false;
							KiPlayerDrawPanel.this.p2Up = false;
						} else {
							// Saves the left player's points before ending, so a result is stored
							// only when the game ends on a computer point.
							KiPlayerDrawPanel.this.saveHighscore();
							KiPlayerDrawPanel.this.activeGame = false;
							KiPlayerDrawPanel.this.stopp();
						}
					}
				}
				// At y <= 0 or y >= 290 the direction becomes PI minus itself; that keeps sin, the
				// x step, and negates cos, the y step.
				if (KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() >= KiPlayerDrawPanel.this.lowerBorderPosition
						|| KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY() <= KiPlayerDrawPanel.this.upperBorderPosition) {

					// change angle of the ball depending of current angle to
					// keep the same angle (e.g. 100 -> 80)
					KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection()
							.setDirection(Math.PI - KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection());
				}
				// Each tick moves the ball by speed * sin(direction) in x and speed *
				// cos(direction) in y, so a higher context speed gives longer steps, not more
				// ticks.
				KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).setPosX(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX()
						+ KiPlayerDrawPanel.this.gameContext.getSpeed() * Math.sin(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection()));
				KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).setPosY(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY()
						+ KiPlayerDrawPanel.this.gameContext.getSpeed() * Math.cos(KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getDirection().getDirection()));

				// Neubelegung der Ballpostiion
				KiPlayerDrawPanel.this.ballPanel[ball].setX((int) KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosX());
				// Copies the new model position to the ball panel, truncated to whole pixels, for
				// the next paint.
				KiPlayerDrawPanel.this.ballPanel[ball].setY((int) KiPlayerDrawPanel.this.gameContext.getBalls().get(ball).getPosY());
			}
			// Any border contact this tick gives a 50% chance to rotate barriers, and right-side
			// contacts also count toward speed increases.
			if (hitRight || hitLeft) {
				if (KiPlayerDrawPanel.this.gameContext.getOptions().areBarriersOn() && Math.random() < 0.5) {
					// aktivate the last enabled barrierstick
					if (KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier].isVisible()) {
						// The barrier that was placed last time becomes solid and turns white
						// before the index moves on.
						KiPlayerDrawPanel.this.barrierActive[this.actualBarrier] = true;
						KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier].setBackground(Color.WHITE);
						KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier].redraw();
					}

					// move on to the next barrier and place it at a random position
					if (this.actualBarrier + 1 < KiPlayerDrawPanel.this.gameContext.getMaxNumberOfBarriers()) {
						// The index wraps around: with three barrier slots, index 2 goes back to
						// 0.
						this.actualBarrier++;
					} else {
						this.actualBarrier = 0;
					}

					// Places the next barrier at least 50 px from every panel edge; with width
					// 500, x falls between 50 and 449.
					KiPlayerDrawPanel.this.gameContext.getBarriers().get(this.actualBarrier)
							.setPosX((int) (Math.random() * (KiPlayerDrawPanel.this.getWidth() - 100)) + 50);
					KiPlayerDrawPanel.this.gameContext.getBarriers().get(this.actualBarrier)
							.setPosY((int) (Math.random() * (KiPlayerDrawPanel.this.getHeight() - 100)) + 50);
					KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier]
							.setX((int) KiPlayerDrawPanel.this.gameContext.getBarriers().get(this.actualBarrier).getPosX());
					KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier]
							.setY((int) KiPlayerDrawPanel.this.gameContext.getBarriers().get(this.actualBarrier).getPosY());
					KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier].setBackground(Color.RED);
					// Shown red and not yet solid, so a ball passes through it until the next
					// rotation makes it active.
					KiPlayerDrawPanel.this.barrierActive[this.actualBarrier] = false;
					KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier].setVisible(true);

					KiPlayerDrawPanel.this.barrierPanel[this.actualBarrier].redraw();
				}
				if (hitLeft) {
					hitLeft = false;
				}
				// In increasing mode the speed goes up by 1, up to the context maximum, once the
				// right-side count passes 2, then the count restarts.
				if (hitRight) {
					this.hitCount++;

					if ((KiPlayerDrawPanel.this.increasing) && (KiPlayerDrawPanel.this.gameContext.getSpeed() < KiPlayerDrawPanel.this.gameContext.getMaxSpeed())
							&& this.hitCount > 2) {
						KiPlayerDrawPanel.this.gameContext.setSpeed(KiPlayerDrawPanel.this.gameContext.getSpeed() + 1);
						this.hitCount = 0;
					}
					hitRight = false;
				}
			}
			// Always true, so run paints after every tick.
			return true;
		}
	}
		/**
		 * Only clears the thread reference; the running loop itself ends when activeGame is false.
		 */
		@Override
		public synchronized void stopp()
		{
			if (this.paintThread != null) {
				this.paintThread = null;
			}
		}

		/**
		 * Takes focus first so arrow keys reach the listener, then starts a new game thread on
		 * each call.
		 */
		@Override
		public synchronized void begin()
		{
			this.requestFocus();
			this.paintThread = new PaintThread();
			this.paintThread.start();
		}

		/**
		 * An interruption is printed and ends the wait early instead of being passed on.
		 */
		private void waitThread(final long waitTime)
		{
			try {
				Thread.sleep(waitTime);
			} catch (final InterruptedException ex) {
				System.out.println(ex);
			}
		}
		
		/**
		 * Builds an entry from the left player in the options and stick 0's points and hands it to
		 * the persistence manager.
		 */
		private void saveHighscore() {
			final SinglePlayerHighscoreEntry highscoreEntry = new SinglePlayerHighscoreEntry();
			highscoreEntry.setPlayer(this.getGameContext().getOptions().getPlayerLeft());
			highscoreEntry.setScore(this.getPointsPlayerOne());
			
			this.persistenceManager.addEntry(highscoreEntry);
		}

		/**
		 * Turns the up and down arrow keys into the player stick's movement flags; other keys are
		 * ignored.
		 */
		public class KeyActionExecutor extends KeyAdapter {

			@Override
			public void keyPressed(final KeyEvent keyEvent)
			{
				// The flag stays set while the key is held, so calculate moves the stick 3 px on
				// every tick until the key is released.
				if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
					KiPlayerDrawPanel.this.p1Up = true;
				} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
					KiPlayerDrawPanel.this.p1Down = true;
				}

			}

			@Override
			public void keyReleased(final KeyEvent keyEvent)
			{
				if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
					KiPlayerDrawPanel.this.p1Up = false;
				} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
					KiPlayerDrawPanel.this.p1Down = false;
				}

			}
		}

	}
