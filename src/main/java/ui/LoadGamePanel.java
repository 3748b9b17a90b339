/*
 * Lists saved games of three kinds (singleplayer, multiplayer and KI), each in its own table with
 * its own model, date sorter and restore listener. update clears the three models, reloads the
 * three context lists from their files through PersistenceManager, and refills one row per context
 * in list order. Selecting a row maps the view index to the model index through the sorter and
 * passes the matching context to controller.runGameWithContext. The lists are cleared and refilled
 * in place, never reassigned, because each restore listener keeps a reference to its list.
 */
package ui;

import controller.PongController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import persistence.manager.IPersistenceManager;
import persistence.manager.PersistenceManager;

import ui.draw.IGameContext;
import ui.draw.KiContext;
import ui.draw.MultiPlayerContext;
import ui.draw.SinglePlayerContext;

/**
 * Panel zum Laden eines gespeicherten Spiels.
 *
 */
public class LoadGamePanel extends AbstractPanel {

    private static final long serialVersionUID = -5670702913041416255L;
    private final JTable spDataList;
    private final JTable mpDataList;
    private final JTable kiDataList;
    private final DefaultTableModel spModel;
    private final DefaultTableModel kiModel;
    private final DefaultTableModel mpModel;
    /**
     * These list objects must stay the same for the panel's lifetime, since each
     * GameRestoreListener holds one; loadAllSavegames refills them instead of replacing them.
     */
    private List<SinglePlayerContext> spList;
    private List<KiContext> kiList;
    private List<MultiPlayerContext> mpList;
    /**
     * Assigned in setUpRowSorters and null before that call.
     */
    private TableRowSorter<TableModel> rowSpSorter;
    private TableRowSorter<TableModel> rowMpSorter;
    private TableRowSorter<TableModel> rowKiSorter;
    private final PongController controller;

    public LoadGamePanel(PongController controller) {
        super("Spiel laden");
        this.spModel = new DefaultTableModel(new Object[][]{}, new Object[]{"Nummer", "Speicherdatum", "Spielername"});
        this.kiModel = new DefaultTableModel(new Object[][]{}, new Object[]{"Nummer", "Speicherdatum", "Spielername"});
        this.mpModel = new DefaultTableModel(new Object[][]{}, new Object[]{"Nummer", "Speicherdatum", "Spielername1", "Spielername2"});
        this.spList = new LinkedList<SinglePlayerContext>();
        this.kiList = new LinkedList<KiContext>();
        this.mpList = new LinkedList<MultiPlayerContext>();
        this.controller = controller;

        // createTable reads the model fields, so the models must be assigned above first.
        this.spDataList = this.createTable(MainPlayPanel.GameTyp.SINGLE);
        this.mpDataList = this.createTable(MainPlayPanel.GameTyp.MULTI);
        this.kiDataList = this.createTable(MainPlayPanel.GameTyp.KI);

        this.spDataList.setModel(this.spModel);
        this.mpDataList.setModel(this.mpModel);
        this.kiDataList.setModel(this.kiModel);

        setUpRowSorters();

        JScrollPane spPane = new JScrollPane(spDataList);
        // The singleplayer pane asks for 300 pixels of width, the other two for 200.
        spPane.setPreferredSize(new Dimension(300, 100));
        spPane.setSize(new Dimension(200, 100));

        JScrollPane mpPane = new JScrollPane(mpDataList);
        mpPane.setPreferredSize(new Dimension(200, 100));
        mpPane.setSize(new Dimension(200, 100));

        JScrollPane kiPane = new JScrollPane(kiDataList);
        kiPane.setPreferredSize(new Dimension(200, 100));
        kiPane.setSize(new Dimension(200, 100));
        
        GridBagLayout gbl = new GridBagLayout();
        this.getContentPanel().setLayout(gbl);
        
        // Arguments are column, row, width, height and the two weights; all six components share
        // column 0 in rows 0 to 5, and zero weights leave extra space undistributed.
        this.addComponent(gbl, new JLabel("Singleplayer"), 0,0,1,1, 0,0);
        this.addComponent(gbl, spPane, 0,1,1,1, 0,0);
        this.addComponent(gbl, new JLabel("Multiplayer"), 0,2,1,1, 0, 0);
        this.addComponent(gbl, mpPane, 0,3,1,1, 0, 0);
        this.addComponent(gbl, new JLabel("KI"), 0,4,1,1, 0, 0);
        this.addComponent(gbl, kiPane, 0,5,1,1, 0, 0);

        // Must run after setUpRowSorters, because the restore listeners keep the sorter fields. They
        // are added once and keep the lists that update refills on every visit.
        this.spDataList.getSelectionModel().addListSelectionListener(new GameRestoreListener(this.spList, this.spDataList, this.rowSpSorter));
        this.mpDataList.getSelectionModel().addListSelectionListener(new GameRestoreListener(this.mpList, this.mpDataList, this.rowMpSorter));
        this.kiDataList.getSelectionModel().addListSelectionListener(new GameRestoreListener(this.kiList, this.kiDataList, this.rowKiSorter));
        // Fills the tables once during construction; callers call update again to pick up new
        // saves.
        this.update();
    }
    
    /**
     * Every component fills its whole grid cell in both directions and is added to the content
     * panel, not to this panel.
     */
    private void addComponent(GridBagLayout gbl, Component c, int x, int y, int width, int height,
            double weightx, double weighty) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbl.setConstraints(c, gbc);
        this.getContentPanel().add(c);
    }
    
    /**
     * Each table sorts on column 1, the save date, newest first. The comparator casts the column
     * values to Date, so column 1 must hold Date objects.
     */
    private void setUpRowSorters() {
        rowSpSorter = new TableRowSorter<TableModel>(spModel);
        ArrayList<RowSorter.SortKey> k = new ArrayList<RowSorter.SortKey>();
        k.add(new RowSorter.SortKey(1,
                SortOrder.DESCENDING));
        rowSpSorter.setSortKeys(k);
        rowSpSorter.setComparator(1, Comparator.<Date>naturalOrder());
        spDataList.setRowSorter(rowSpSorter);

        rowMpSorter = new TableRowSorter<TableModel>(mpModel);
        k = new ArrayList<RowSorter.SortKey>();
        k.add(new RowSorter.SortKey(1,
                SortOrder.DESCENDING));
        rowMpSorter.setSortKeys(k);
        rowMpSorter.setComparator(1, Comparator.<Date>naturalOrder());
        mpDataList.setRowSorter(rowMpSorter);

        rowKiSorter = new TableRowSorter<TableModel>(kiModel);
        k = new ArrayList<RowSorter.SortKey>();
        k.add(new RowSorter.SortKey(1,
                SortOrder.DESCENDING));
        rowKiSorter.setSortKeys(k);
        rowKiSorter.setComparator(1, Comparator.<Date>naturalOrder());
        kiDataList.setRowSorter(rowKiSorter);
    }

    /**
     * Builds a table for the model chosen by type, with any unlisted type falling back to the
     * singleplayer model. The date column keeps the default preferred width, and every other
     * column asks for 10, so the date gets most of the width.
     */
    private JTable createTable(MainPlayPanel.GameTyp type) {
        DefaultTableModel model = null;
        switch (type) {
            case KI:
                model = kiModel;
                break;
            case MULTI:
                model = mpModel;
                break;
            case SINGLE:
                model = spModel;
                break;
            default:
                model = spModel;
                break;
        }

        TableColumnModel columns = new DefaultTableColumnModel();
        TableColumn c;
        int count = model.getColumnCount();

        for (int i = 0; i < count; i++) {
            c = new TableColumn(i);
            if (i != 1) {
                c.setPreferredWidth(10);
            }
            c.setHeaderValue(model.getColumnName(i));
            columns.addColumn(c);
        }
        JTable table = new JTable(model, columns);
        // The renderer is used for cells whose column class is Object.
        table.setDefaultRenderer(Object.class, new EvenOddRenderer());
        return table;
    }

    /**
     * Rows are cleared first, then the lists are reloaded, then rows are rebuilt from those lists,
     * so row i of each model matches element i of its list.
     */
    public void update() {
        this.clearTableSp();
        this.clearTableMp();
        this.clearTableKi();
        this.loadAllSavegames();
        this.updateSp();
        this.updateMp();
        this.updateKi();
    }

    private void updateSp() {
        Object[] row;
        // The number shown is the context's position in its list, which is also its model row. The
        // third saved game shows 2 wherever the date sort moves it.
        int i = 0;
        for (SinglePlayerContext game : this.spList) {
            row = new Object[]{
                i,
                game.getLastModifieDate(),
                game.getOptions().getPlayerLeft().getName()};
            this.spModel.addRow(row);
            i++;
        }
    }

    protected void clearTableSp() {
        while (this.spModel.getRowCount() != 0) {
            this.spModel.removeRow(0);
        }
    }

    private void updateMp() {
        Object[] row;
        int i = 0;
        for (MultiPlayerContext game : this.mpList) {
            row = new Object[]{
                i,
                game.getLastModifieDate(),
                game.getOptions().getPlayerLeft().getName(),
                game.getOptions().getPlayerRight().getName()};
            this.mpModel.addRow(row);
            i++;
        }
    }

    protected void clearTableMp() {
        while (this.mpModel.getRowCount() != 0) {
            this.mpModel.removeRow(0);
        }
    }

    private void updateKi() {
        Object[] row;
        int i = 0;
        for (KiContext game : this.kiList) {
            row = new Object[]{
                i,
                game.getLastModifieDate(),
                game.getOptions().getPlayerLeft().getName()};
            this.kiModel.addRow(row);
            i++;
        }
    }

    protected void clearTableKi() {
        while (this.kiModel.getRowCount() != 0) {
            this.kiModel.removeRow(0);
        }
    }

    /**
     * Hier werden alle vorhandenen Speicherstaende geladen.
     */
    private void loadAllSavegames() {
        // A new manager is created on every update; getEntries reads "SinglePlayerContext.txt" and
        // creates the file if it is absent.
        IPersistenceManager<SinglePlayerContext> spMgr = new PersistenceManager<SinglePlayerContext>(SinglePlayerContext.class);
        // Clearing and adding keeps the same list object, which the restore listener already
        // holds.
        this.spList.clear();
        this.spList.addAll(spMgr.getEntries());

        IPersistenceManager<KiContext> kiMgr = new PersistenceManager<KiContext>(KiContext.class);
        this.kiList.clear();
        this.kiList.addAll(kiMgr.getEntries());

        IPersistenceManager<MultiPlayerContext> mpMgr = new PersistenceManager<MultiPlayerContext>(MultiPlayerContext.class);
        this.mpList.clear();
        this.mpList.addAll(mpMgr.getEntries());
    }

    /**
     * Listener, der abhaengig von der gewaehlten Zeile das gespeicherte
     * Spiel startet.
     */
    private class GameRestoreListener implements ListSelectionListener {

        /**
         * The same list object the panel refills, so this listener always sees the latest loaded
         * contexts.
         */
        private final List<? extends IGameContext> contextList;
        private final RowSorter<TableModel> rowSorter;
        private final JTable loadDataList;

        public GameRestoreListener(List<? extends IGameContext> contextList, JTable loadDataList, RowSorter<TableModel> rowSorter) {
            this.loadDataList = loadDataList;
            this.rowSorter = rowSorter;
            this.contextList = contextList;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // A mouse click changes the selection while adjusting; the game starts once, on its end.
            if (e.getValueIsAdjusting()) {
                return;
            }
            int relativeIndex = this.loadDataList.getSelectedRow();
            // keine Zeile ausgewaehlt
            if (relativeIndex < 0) {
                return;
            }
            // For example, with the newest save shown on top, view row 0 might be model row 2,
            // which is list element 2, because rows were added in list order.
            int absoluteIndex = this.rowSorter.convertRowIndexToModel(relativeIndex);
            // Skips the start when the model row has no matching list element, for example when
            // rows and list are out of step.
            if (this.contextList.size() > absoluteIndex) {
                IGameContext context = this.contextList.get(absoluteIndex);
                controller.runGameWithContext(context);
            }
        }
    }
}
