package ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base layout for the menu screens: a titled content panel sits in the centre, empty panels pad
 * the north, east and west edges, and a back button sits at the bottom. Subclasses fill
 * getContentPanel, and callers react to the back button through setBackToMainMenuBtnListener.
 */
public abstract class AbstractPanel extends JPanel {

    private static final long serialVersionUID = -7450227861617525431L;
    protected final JButton backToMainMenuBtn;
    private JPanel contentPanel;

    public AbstractPanel(String title) {
        backToMainMenuBtn = new JButton("Zurueck");
        this.setContentPanel(new JPanel());
        // This two-row grid is only a default; subclasses replace the content panel's layout.
        this.getContentPanel().setLayout(new GridLayout(2, 1));
        this.getContentPanel().setBorder(BorderFactory.createTitledBorder(title));
        super.setLayout(new BorderLayout());
        super.add(new JPanel(), BorderLayout.NORTH);
        super.add(new JPanel(), BorderLayout.EAST);
        super.add(new JPanel(), BorderLayout.WEST);
        super.add(this.getContentPanel(), BorderLayout.CENTER);
        super.add(backToMainMenuBtn, BorderLayout.SOUTH);
    }

    public void setBackToMainMenuBtnListener(MouseListener listener) {
        // Each call adds another listener rather than replacing one, so calling it twice runs both
        // listeners on one click.
        this.backToMainMenuBtn.addMouseListener(listener);
    }
    
    /**
     * Assigning a new panel after construction does not add it to the layout; the panel placed in
     * CENTER by the constructor stays shown.
     */
    public void setContentPanel(JPanel contentPanel) {
        this.contentPanel = contentPanel;
    }

    public JPanel getContentPanel() {
        return this.contentPanel;
    }
}
