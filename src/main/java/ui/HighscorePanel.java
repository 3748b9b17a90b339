/*
 * Shows saved single- and multiplayer highscores in one table, and the combo box swaps which of
 * two table models the table displays. Each update method clears its model and refills it from the
 * entries its PersistenceManager reads from file. Both tables are reloaded whenever the panel
 * gains focus. A new descending sorter on column 1 is built each time the model changes.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import persistence.MultiplayerHighscoreEntry;
import persistence.SinglePlayerHighscoreEntry;
import persistence.manager.IPersistenceManager;
import persistence.manager.PersistenceManager;

public class HighscorePanel extends AbstractPanel {

    private static final long serialVersionUID = -2356768936544456566L;
    /**
     * Reads and creates the file "SinglePlayerHighscoreEntry.txt"; the manager below uses
     * "MultiplayerHighscoreEntry.txt".
     */
    private IPersistenceManager<SinglePlayerHighscoreEntry> singleHighscore = new PersistenceManager<>(SinglePlayerHighscoreEntry.class);
    private IPersistenceManager<MultiplayerHighscoreEntry> multiHighscore = new PersistenceManager<>(MultiplayerHighscoreEntry.class);
    private final String[] listNames = new String[]{"Singleplayer", "Multiplayer"};
    private final String[] singleListColumns = new String[]{"Spieler", "Punkte"};
    private final String[] multiListColumns = new String[]{"Spieler links", "Punkte links", "Spieler rechts", "Punkte rechts"};

    private final DefaultTableModel singleModel = new DefaultTableModel(this.singleListColumns, 0);
    private final DefaultTableModel multiModel = new DefaultTableModel(this.multiListColumns, 0);
    private final JComboBox selectList = new JComboBox<>();
    private final JTable highscoreList;

    public HighscorePanel() {
        super("HIGHSCORE");

        // The items are added before the listener is registered, so selecting the first item does
        // not run a listener that uses highscoreList before it is assigned.
        for (String name : this.listNames) {
            selectList.addItem(name);
        }
        selectList.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // A JComboBox fires itemStateChanged for both the deselected and the selected
                // item, so one switch runs this branch twice and reloads the table twice.
                if (selectList.getSelectedItem().equals("Singleplayer")) {
                    highscoreList.setModel(singleModel);
                    // A new sorter is needed because a TableRowSorter stays bound to the model it
                    // was built for, and it must be in place before the model's rows change.
                    setDefaultRowSorter(highscoreList, 1);
                    updateSingleTable();
                } else {
                    highscoreList.setModel(multiModel);
                    setDefaultRowSorter(highscoreList, 1);
                    updateMultiTable();
                }
            }
        });
        // Here the rows are loaded before the sorter exists; the sorter then sorts the filled
        // model when it is installed.
        highscoreList = new JTable(singleModel);
        this.updateSingleTable();
        setDefaultRowSorter(highscoreList, 1);
        JScrollPane hslPanel = new JScrollPane(highscoreList);
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().add(selectList, BorderLayout.NORTH);
        this.getContentPanel().add(hslPanel, BorderLayout.SOUTH);
        super.add(this.getContentPanel(), BorderLayout.CENTER);
        
        // Reloading both models on focus picks up scores saved while another screen was shown.
        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                updateSingleTable();
                updateMultiTable();
            }
        });
    }

    /**
     * Sorts the given column, the score column, in descending order. The sorter takes the table's
     * current model, so call this again after setModel. The points are compared as numbers.
     */
    private void setDefaultRowSorter(JTable table, int sortedColumn) {
        // The sorter is bound to the model that is current at this moment, which is why the combo
        // box listener builds a new one after setModel.
        TableRowSorter<TableModel> rowSorter = new TableRowSorter<>(table.getModel());
        // Comparing as Integer makes 20 sort above 3, whereas a string comparison would put "3"
        // above "20". In the multiplayer model, column 1 is the left player's points.
        rowSorter.setComparator(sortedColumn, Comparator.<Integer>naturalOrder());
        ArrayList<RowSorter.SortKey> k = new ArrayList<>();
        k.add(new RowSorter.SortKey(sortedColumn,
                SortOrder.DESCENDING));
        rowSorter.setSortKeys(k);
        table.setRowSorter(rowSorter);
    }
    
    private void clearSingleTable() {
        // Removing row 0 until none remain empties the model; each removal fires its own table
        // event.
        while (this.singleModel.getRowCount() != 0) {
            this.singleModel.removeRow(0);
        }
    }

    public void updateSingleTable() {
        this.clearSingleTable();
        List<SinglePlayerHighscoreEntry> singleResult = this.singleHighscore.getEntries();

        for (SinglePlayerHighscoreEntry entry : singleResult) {
            // The values follow the order of singleListColumns: the name, then the score.
            this.singleModel.addRow(new Object[]{entry.getPlayer().getName(), entry.getScore()});
        }
    }

    private void clearMultiTable() {
        while (this.multiModel.getRowCount() != 0) {
            this.multiModel.removeRow(0);
        }
    }

    public void updateMultiTable() {
        this.clearMultiTable();
        List<MultiplayerHighscoreEntry> multiResult = this.multiHighscore.getEntries();

        for (MultiplayerHighscoreEntry entry : multiResult) {
            // Four values, in the order of multiListColumns: left name, left points, right name,
            // right points.
            this.multiModel.addRow(new Object[]{entry.getPlayerLeft().getName(), entry.getScorePlayerLeft(), entry.getPlayerRight().getName(), entry.getScorePlayerRight()});
        }
    }
}
