/*
 * Builds the main menu as a black panel with a "PONG" headline and six buttons stacked in a grid.
 * The panel holds no behaviour itself; callers attach MouseListeners through the setters to react
 * to each button.
 */
package ui;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel mit allen Buttons. Dient als Hauptmenue
 */
public class MainMenuPanel extends JPanel {

    private static final long serialVersionUID = 7643079669044935083L;
    private final JButton singleBtn;
    private final JButton multiBtn;
    private final JButton kiBtn;
    private final JButton loadGameBtn;
    private final JButton showHighscoreBtn;
    private final JButton optionsBtn;

    public MainMenuPanel() {

        this.setBackground(Color.BLACK);
        this.setForeground(Color.WHITE);

        singleBtn = new JButton("Singleplayer");
        multiBtn = new JButton("Multiplayer");
        kiBtn = new JButton("Player vs. KI");
        loadGameBtn = new JButton("Load Game");
        optionsBtn = new JButton("Options");
        showHighscoreBtn = new JButton("Highscore");
        // GridLayout with 7 rows works out the columns from the component count: seven components
        // give (7 + 7 - 1) / 7 = 1 column, so everything stacks in a single column with 10-pixel
        // gaps.
        this.setLayout(new GridLayout(7, 3, 10, 10));

        final JLabel headlineLbl = new JLabel("PONG");
        headlineLbl.setForeground(Color.WHITE);
        super.add(headlineLbl);

        // The order of these add calls is the top-to-bottom order on screen, so the KI button
        // comes before the Multiplayer button.
        super.add(singleBtn);
        super.add(kiBtn);
        super.add(multiBtn);

        super.add(loadGameBtn);
        super.add(showHighscoreBtn);

        super.add(optionsBtn);

    }

    /**
     * Each setter adds a listener instead of replacing one, and a MouseListener reacts only to
     * mouse events, not to a button pressed from the keyboard.
     */
    public void setHighscoreBtnListener(MouseListener listener) {
        this.showHighscoreBtn.addMouseListener(listener);
    }

    public void setSingleBtnListener(MouseListener listener) {
        this.singleBtn.addMouseListener(listener);
    }

    public void setMultiBtnListener(MouseListener listener) {
        this.multiBtn.addMouseListener(listener);
    }

    public void setLoadGameBtnListener(MouseListener listener) {
        this.loadGameBtn.addMouseListener(listener);
    }
    
    public void setKiBtnListener(MouseListener listener) {
        this.kiBtn.addMouseListener(listener);
    }
    
    public void setOptionsBtnListener(MouseListener listener) {
        this.optionsBtn.addMouseListener(listener);
    }

}
