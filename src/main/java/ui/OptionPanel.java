package ui;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import persistence.Options;

/**
 * 
 * OptionPanel-Klasse, in der alle User-Settings für das Spiel getroffen und verwaltet werden.
 * Zum Beispiel Geschwindigkeit, Anzahl der Bälle und BarrierCheckbox.
 */
public class OptionPanel extends AbstractPanel
{
	private static final long serialVersionUID = -5670702913041416255L;

	private JComboBox SpeedCombo;

	private JButton acceptOptionsBtn;

	private final JCheckBox BarriersOnCheckBx;

	private final JComboBox CountBallsCombo;

	/**
	 * Starts as a KI game; transmitGameType or setCurrentOptions(Options) replace this later.
	 */
	private Options currentOptions = Options.getDefaultInstance(MainPlayPanel.GameTyp.KI);

	public OptionPanel()
	{
		super("OPTIONS");
		acceptOptionsBtn = new JButton("Uebernehmen");
		SpeedCombo = new JComboBox(new String[] { "slow", "medium", "fast", "increasing" });
		// Index 1 is "medium", which setCurrentOptions() stores as speed 2.
		SpeedCombo.setSelectedIndex(1);
		BarriersOnCheckBx = new JCheckBox();
		CountBallsCombo = new JComboBox(new String[] { "1", "2" });

		// Null layout, so every control needs explicit bounds to appear.
		this.getContentPanel().setLayout(null);

		JLabel speed = new JLabel("speed");
		speed.setBounds(40, 30, 100, 30);
		this.getContentPanel().add(speed);

		SpeedCombo.setBounds(140, 30, 100, 30);
		this.getContentPanel().add(SpeedCombo);

		JLabel balls = new JLabel("balls");
		balls.setBounds(40, 80, 100, 30);
		this.getContentPanel().add(balls);

		CountBallsCombo.setBounds(140, 80, 100, 30);
		this.getContentPanel().add(CountBallsCombo);

		JLabel barriers = new JLabel("barriers");
		barriers.setBounds(40, 130, 100, 30);
		this.getContentPanel().add(barriers);

		BarriersOnCheckBx.setBounds(135, 130, 100, 30);
		this.getContentPanel().add(BarriersOnCheckBx);

		acceptOptionsBtn.setBounds(40, 180, 200, 30);
		this.getContentPanel().add(acceptOptionsBtn);
		// Empty panels act as margins around the content; SOUTH stays unused.
		this.add(new JPanel(), BorderLayout.NORTH);
		this.add(new JPanel(), BorderLayout.EAST);
		this.add(new JPanel(), BorderLayout.WEST);
		this.add(getContentPanel(), BorderLayout.CENTER);

	}

	/**
	 * @return the currentOptions
	 */
	public Options getCurrentOptions()
	{
		return currentOptions;
	}

	/**
	 * uebernimmt die Auswahl der Bedienelemente in die aktuellen Optionen
	 */
	public void setCurrentOptions()
	{
		// Speed is the index plus one: slow 1, medium 2, fast 3, increasing 4.
		currentOptions.setSpeed(this.SpeedCombo.getSelectedIndex() + 1);
		// Only "increasing" sets the flag; other choices leave its previous value in place.
		if (this.SpeedCombo.getSelectedIndex() + 1 == 4)
		{
			currentOptions.setSpeedIncreasing(true);
		}
		currentOptions.setNumberOfBalls(this.CountBallsCombo.getSelectedIndex() + 1);
		currentOptions.setBarriersOn(BarriersOnCheckBx.isSelected());
	}

	/**
	 *
	 * @param options die aktuellen Spieloptionen werden und von aussen gesetzt.
	 */
	public void setCurrentOptions(Options options)
	{
		// Later calls to setCurrentOptions() write into this passed instance.
		currentOptions = options;
	}

	/**
	 * 
	 * @param typ dem Spielablauf wird der von aussen gewaehlte Gamemode mitgeteilt.
	 */
	public void transmitGameType(MainPlayPanel.GameTyp typ)
	{
		this.currentOptions.setGameTyp(typ);
	}

	/**
	 * @param listener MouseListener, welcher als Bestaetigungsbutton fuer die in der OptionsPane
	 *                 vorgenommenen Einstellungen steht.
	 */
	public void setAcceptOptionsBtnListener(MouseListener listener)
	{
		this.acceptOptionsBtn.addMouseListener(listener);
	}
}
