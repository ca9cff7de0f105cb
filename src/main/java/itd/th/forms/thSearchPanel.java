/*
 * Swing panel that shows an agent's search results in a sortable table, with optional filter
 * panels above and to the left, and buttons to create, edit, view, delete, reorder, export, select
 * or cancel. A search goes out through the agent with this panel as the locate processor, and the
 * results return in processFindedData, which installs a new table model, column model and row
 * sorter. Edits made through the agent's editor are followed by a fresh search and action events
 * that report list changes or a close request. init must run, directly or through the agent
 * constructor, before any search, because the table sorter, listeners and filters are set up
 * there. Selection, sort state and shared flags decide which buttons are visible and enabled.
 */
package itd.th.forms;

import itd.beans.BeansPackageManager;
import itd.beans.buttons.StdResourceBasedButton;
import itd.dt.dtDeleteException;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.gui.dtContainer;
import itd.dt.gui.dtLockedPanel;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.vo.dtUniformHashVOClass;
import itd.th.ColumnResizedEvent;
import itd.th.ColumnResizedListener;
import itd.th.PopupTriggerEvent;
import itd.th.PopupTriggerListener;
import itd.th.SelectedVOEvent;
import itd.th.SelectedVOListener;
import itd.th.gui.thComponent;
import itd.th.gui.thStub;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;
import itd.th.thPackageManager;
import itd.th.thVOArrayColumnInfo;
import itd.th.thVOTableModel;
import itd.th.vo.ThClass;
import itd.util.ItdObjects;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.peltalia.misha.Messenger;

import bellarel.util.texts;

/**
 * Панель таблицы результатов поиска с панелями фильтров.
 * <p><b>Элементы главного меню (действия)</b>. Панель таблицы имеет фиксированный набор действий:
 * <ul><li><b>Открыть</b> - действие открытия элемента справочника на редактирование. Реализуется методом
 * {@link #itemEdited()}</li>
 * <li><b>Создать</b> - действие создание нового элемента. Реализуется методом {@link #itemCreated()}</li>
 * <li><b>Удалить</b> - действие удаления выбранных пользователем элементов из справочника.
 * Реализуется методом {@link #deleteItems()}</li>
 * <li><b>Перегрузить</b> - действие перечитывания справочника. Реализуется методом {@link #locate()}</li>
 * <li><b>Отменить</b> - действие закрытия формы</li>
 * <li><b>В Excel</b> - действие экспорта данных таблицы в Excel</li>
 * </ul></p>
 */
@SuppressWarnings("serial")
public class thSearchPanel extends javax.swing.JPanel implements thLocateProcessor, MouseListener {

    /**
     * Кнопка Отмены.
     */
    public final static int CANCEL = 0;

    /**
     * Кнопка ОК.
     */
    public final static int OK = 1;

    /**
     * Кнопка Повтора.
     */
    public static final int RETRY = 2;

    /**
     * Создать новый объект.
     */
    public final static int NEW_ITEM = 3;

    public final static int FORK = 256;

    public final static int FORK_0 = 256 + 16;

    public final static int FORK_N = 256 + 16 + 1;

    public final static int SEARCH = 256 + 16 + 2;

    /**
     * Событие изменения списка объектов.
     */
    public final static int EVENT_LISTCHANGED = 0;

    /**
     * Событие закрытия окна.
     */
    public final static int EVENT_CLOSE = 1;

    /**
     * Direction codes for shiftRow. The shift buttons and Ctrl+Down or Ctrl+Up in the table pass
     * them.
     */
    private static final int SHIFT_UP = 1;
    private static final int SHIFT_DOWN = 2;

    /**
     * Возвращает текстовое представление ключа сортировки, с указанием столбца таблицы
     * и направления сортировки.
     */
    public static String toString(RowSorter.SortKey key) {
        // A null key is shown as the literal text "null" rather than raising an exception.
        return key == null ? "null"
                : "SortKey[column=" + key.getColumn() + ";" + key.getSortOrder() + "]";
    }

    /**
     * Кеш возвращаемого значения при показе формы: {@link #OK} при выборе элемента,
     * {@link #CANCEL} при отмене.
     */
    protected int _retValue = CANCEL;

    /**
     * Внутренний кеш класса агента.
     */
    protected thAgent _agent = null;
    /**
     * Filter components built by reflection in init from the agent's filter classes. They stay
     * null when the agent supplies no class, and formPropertyChange skips them in that case.
     */
    private Component filterNorth = null;
    private Component filterWest = null;

    /**
     * Текущие опции поиска объектов справочника.
     */
    private thLocateOptionsSet currentLocateOptions = new thLocateOptionsSet();
    /**
     * When true, a successful create closes the form through closeDialog; otherwise the list is
     * searched again and the form stays open.
     */
    private boolean iCloseAfterCreate = true;
    /**
     * Decides whether itemSelected also closes the form. A single click clears it so that clicking
     * only records the selection, while the select button and a double click set it.
     */
    private boolean iSelectItemCommit = true;
    private boolean isExport2ExcelEnabled = true;
    /**
     * Auto-refresh ticks call locate only after this is set, which happens the first time results
     * arrive with a non-null request tally.
     */
    private boolean timerEnabled = false;

    /**
     * Интервал в секундах для автоматического перепоиска данных.
     */
    private Integer iAutoRefresh;
    /**
     * Swing timer for auto-refresh, created lazily by setAutoRefresh and reused afterwards. Its
     * ticks run on the event dispatch thread.
     */
    Timer timer = null;
    /**
     * Results of the last selection, kept for callers after the form closes. itemSelected fills
     * both, and itemCreated replaces the single object with the created one.
     */
    private dtVOArray selectedVOArray;
    private dtVO selectedVO;

    /**
     * Примерная ширина всех столбцов таблицы в пикселах. Используется для расчета
     * равномерного заполнения таблицы.
     */
    private int preferredTableWidth;
    /**
     * Guards autoResizeColumns so that it runs only on the first time the scroll pane gets an
     * ancestor, not on every later re-parenting.
     */
    private boolean isShown = false;
    /**
     * Selection listeners are kept free of duplicates. The popup and column-resize lists accept a
     * listener twice and then notify it twice.
     */
    private final List<SelectedVOListener> selectedVOListenerList = new ArrayList<>();
    private final List<PopupTriggerListener> popupTriggerListeners = new ArrayList<>();
    private final List<ColumnResizedListener> columnResizedListeners = new ArrayList<>();
    private JPanel buttonsPanel;
    private JPanel centerPanel;
    private StdResourceBasedButton closeButton;
    private StdResourceBasedButton createButton;
    private StdResourceBasedButton deleteButton;
    private StdResourceBasedButton editButton;
    private StdResourceBasedButton export2xlsButton;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JTable list;
    private JButton lowerSeparator;
    private JPanel northFilterBorderPanel;
    private dtLockedPanel northFilterPanel;
    private StdResourceBasedButton reloadButton;
    private StdResourceBasedButton resetSortingButton;
    private JPanel rowShiftButtonsPanel;
    private JScrollPane scrollPane;
    private StdResourceBasedButton selectButton;
    private JButton shiftDownButton;
    private JButton shiftUpButton;
    private JPanel westFilterBorderPanel;
    private dtLockedPanel westFilterPanel;
    private boolean iEditItemEnabled;
    private boolean iCreateItemEnabled;
    private boolean iCloseItemEnabled;
    private boolean iDeleteItemEnabled;
    /**
     * Created on first use by initActionListeners, so it is null until a listener method is
     * called.
     */
    private ArrayList<ActionListener> iActionListeners;

    /**
     * Создает панель без агента.
     */
    public thSearchPanel() {
        // With no agent every permission flag is still false, so postInit hides the create, edit,
        // delete and close buttons.
        initComponents();
        BeansPackageManager.setUIDefaults(lowerSeparator);
        BeansPackageManager.setUIDefaults(shiftUpButton);
        BeansPackageManager.setUIDefaults(shiftDownButton);
        BeansPackageManager.setUIDefaults(scrollPane);
        BeansPackageManager.setUIDefaults(list);
        postInit();
    }

    /**
     *
     * @param pAgent агент для работы панели
     */
    public thSearchPanel(thAgent pAgent) {
        // Only the separator gets UI defaults here. init then binds the agent and finishes the
        // setup.
        initComponents();
        BeansPackageManager.setUIDefaults(lowerSeparator);
        init(pAgent);
    }

    /**
     * Registering the same listener again has no effect.
     */
    public void addSelectedVOListener(SelectedVOListener listener) {
        if (!selectedVOListenerList.contains(listener)) {
            selectedVOListenerList.add(listener);
        }
    }

    public void addPopupTriggerListener(PopupTriggerListener listener) {
        popupTriggerListeners.add(listener);
    }

    public void removePopupTriggerListener(PopupTriggerListener listener) {
        popupTriggerListeners.remove(listener);

    }

    public void addColumnResizedListener(ColumnResizedListener listener) {
        columnResizedListeners.add(listener);
    }

    public void removeColumnResizedListener(ColumnResizedListener listener) {
        columnResizedListeners.remove(listener);
    }

    /**
     * Listeners are called in registration order on the caller's thread.
     */
    private void fireColumnResizedEvent(ColumnResizedEvent evt) {
        columnResizedListeners.forEach(listener
                -> listener.onColumnResized(evt));

    }

    /**
     * Each listener receives the same event, which carries the selection computed when the event
     * was built.
     */
    private void processSelectedVOEvent(SelectedVOEvent selectedVOEvent) {
        selectedVOListenerList.forEach(listener
                -> listener.dtVOArraySelected(selectedVOEvent));
    }

    private void firePopupTriggerEvent(PopupTriggerEvent evt) {
        popupTriggerListeners.forEach(listener
                -> listener.onPopupTriggerEvent(evt));
    }

    /**
     * _agent must be assigned first, because getAgent below and the filter wiring read it.
     */
    public final void init(thAgent pAgent) {
        _agent = pAgent;

        // Without write access the agent gets a view-only form: create and delete are hidden, and
        // edit stays visible with its button switched to the VIEW resource suffix.
        if (!getAgent().hasWriteAccess()) {
            setCreateItemEnabled(false);
            setEditItemEnabled(true);
            setDeleteItemEnabled(false);
            editButton.setSuffix("VIEW");

        } else {
            setCreateItemEnabled(true);
            setEditItemEnabled(true);
            setDeleteItemEnabled(true);
        }
        // The cancel button is hidden unless a caller enables it later.
        setCloseItemEnabled(false);
        postInit();
        // The table must have a row sorter before sortByColumn, getSortKey or processFindedData
        // call getRowSorter.
        list.setAutoCreateRowSorter(true);
        // One listener object watches the current column model and also receives mouse events from
        // the table header.
        thTableColumnModelListener columnModelListener = new thTableColumnModelListener(this);
        list.getColumnModel().addColumnModelListener(columnModelListener);
        list.getTableHeader().addMouseListener(columnModelListener);
        list.addMouseListener(this);

        // Shift-button enablement is refreshed before selection listeners are told, and each
        // notification rebuilds the selected array from the model.
        list.getSelectionModel().addListSelectionListener((ListSelectionEvent e1) -> {
            listSelectionChanged();
            processSelectedVOEvent(new SelectedVOEvent(getSelectedItems(), list));
        });
        // Before any search the model is not a thVOTableModel, so the default key and the current
        // key are both null. The sort counts as default, the reset button is hidden, and the shift
        // buttons follow the edit and create flags.
        careOfSortingButtonVisibility();

        selectedVO = null;

        // Both filter classes need an accessible no-argument constructor and must produce a
        // Component. Because both share one try, a failure on the north filter leaves the west
        // filter uncreated and its border panel in place.
        try {
            if (pAgent.getFilterNorthClass() != null) {
                filterNorth = (Component) pAgent.getFilterNorthClass().newInstance();
                addFilter(filterNorth, pAgent, northFilterPanel, BorderLayout.CENTER);
            } else {
                // With no north filter the whole bordered strip above the table is removed, not
                // just emptied.
                centerPanel.remove(northFilterBorderPanel);
            }
            if (pAgent.getFilterWestClass() != null) {
                filterWest = (Component) pAgent.getFilterWestClass().newInstance();
                westFilterPanel.setAlignmentY(0);
                addFilter(filterWest, pAgent, westFilterPanel, BorderLayout.NORTH);
            } else {
                // With no west filter its bordered panel is removed from this panel's west edge.
                remove(westFilterBorderPanel);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // Instantiation errors are shown to the user and init goes on, leaving the form usable
            // without that filter.
            Messenger.ShowError(e);
        }
        //добавочные операции
        resizeToDefault();
    }

    public thAgent getAgent() {
        return _agent;
    }

    /**
     * Устанавливает текущую панель как {@link thLocateProcessor} для поисковых
     * панелей. Вызывается при
     * создании поисковой панели для возвращения поисковых данных.
     */
    private void setLocateProcessor(Component comp) {
        // The search stops at the first thComponent on each branch, so that component's children
        // are not visited. Plain containers are searched recursively.
        if (comp instanceof thComponent) {
            ((thComponent) comp).setLocateProcessor(this);
        } else if (comp instanceof Container) {
            for (Component subComp : ((Container) comp).getComponents()) {
                setLocateProcessor(subComp);
            }
        }
    }

    /**
     * Добавление панели поиска.
     *
     */
    private void addFilter(Component pFilter, thAgent pAgent, JPanel pPanel, String pBorderLayout) {
        // The processor is wired before the agent is bound, so a filter is already able to return
        // a search when it receives its agent.
        setLocateProcessor(pFilter);
        // thStub is tested first, so a stub always takes the branch that saves and restores the
        // container.
        if (pFilter instanceof thStub) {
            // Для th stub сохраняем контейнер агента и восстанавливаем его после привязки.
            dtContainer container = pAgent.getMapper().getContainer();
            ((thStub) pFilter).setThAgent(pAgent);
            pAgent.setContainer(container);
        } else if (pFilter instanceof thComponent) {
            ((thComponent) pFilter).setThAgent(pAgent);
        }
        // pBorderLayout is a BorderLayout constraint: CENTER for the north strip and NORTH for the
        // west column, which keeps the west filter at its top.
        pPanel.add(pFilter, pBorderLayout);
    }

    /**
     * Until a thVOTableModel is installed this returns an empty list, so sorting falls back to the
     * primary key alone.
     */
    private List<RowSorter.SortKey> getSecondarySortKeys() {
        return ItdObjects.castTo(list.getModel(), thVOTableModel.class)
                .map(model -> model.getSecondarySortKeys())
                .orElse(new ArrayList<>());
    }

    /**
     * Returns null when the model is not a thVOTableModel or defines no default key.
     */
    private RowSorter.SortKey getDefaultSortKey() {
        return ItdObjects.castTo(list.getModel(), thVOTableModel.class)
                .map(model -> model.getDefaultSortKey())
                .orElse(null);
    }

    /**
     * Two nulls count as equal, so an unsorted table whose model has no default key is treated as
     * sorted by default.
     */
    private boolean isSortedByDefault() {
        return Objects.equals(getSortKey(), getDefaultSortKey());
    }

    /**
     * Reordering works only when editing and creating are both allowed, the table is in default
     * sort order and at least one row is selected. These are the same conditions
     * careOfSortingButtonVisibility uses to show the buttons.
     */
    private void shiftRow(int direction) {
        if (isEditItemEnabled()
                && isCreateItemEnabled()
                && isSortedByDefault()
                && list.getSelectedRowCount() >= 1) {

            // The selection is treated as the block from its lowest to its highest index,
            // converted to model rows.
            int firstSelectedRow = list.convertRowIndexToModel(list.getSelectionModel().getMinSelectionIndex());
            int lastSelectedRow = list.convertRowIndexToModel(list.getSelectionModel().getMaxSelectionIndex());

            thVOTableModel voTableModel = (thVOTableModel) list.getModel();

            int nearbyRow = -1;
            int step = 0;

            try {
                // For SHIFT_DOWN the neighbour is the row below the block and the loop walks
                // upward (step -1). For SHIFT_UP it is the row above and the loop walks downward
                // (step +1). At an edge nearbyRow stays -1 and nothing happens.
                if (direction == SHIFT_DOWN && lastSelectedRow < voTableModel.getRowCount() - 1) {
                    nearbyRow = lastSelectedRow + 1;
                    step = -1;
                } else if (direction == SHIFT_UP && firstSelectedRow > 0) {
                    nearbyRow = firstSelectedRow - 1;
                    step = 1;
                }

                // Sort numbers rotate through the block. For example, with rows 2..4 selected and
                // SHIFT_DOWN, row 4 takes row 5's number, row 3 takes row 4's old number, row 2
                // takes row 3's, and row 5 receives row 2's old number.
                if (nearbyRow >= 0 && step != 0) {
                    int minVOIndex = nearbyRow;
                    int maxVOIndex = nearbyRow;

                    dtVO nearbyVO = voTableModel.getRowSourceVO(nearbyRow);
                    Object vacantSortNo = nearbyVO.getProp(ThClass.FLD_SORTNO);

                    // The min/max tracking widens the range from the neighbour across the block:
                    // 2..5 in the example above.
                    for (int rowNo = nearbyRow + step; rowNo >= firstSelectedRow && rowNo <= lastSelectedRow; rowNo += step) {
                        dtVO vo = voTableModel.getRowSourceVO(rowNo);

                        if (rowNo < minVOIndex) {
                            minVOIndex = rowNo;
                        }

                        if (rowNo > maxVOIndex) {
                            maxVOIndex = rowNo;
                        }

                        Object nextVacantSortNo = vo.getProp(ThClass.FLD_SORTNO);
                        vo.setProp(ThClass.FLD_SORTNO, vacantSortNo);
                        vacantSortNo = nextVacantSortNo;
                    }

                    // The neighbour takes the number freed by the last block row visited, which
                    // completes the rotation.
                    nearbyVO.setProp(ThClass.FLD_SORTNO, vacantSortNo);
                    ArrayList<dtVOProp> propertiesToUpdate = new ArrayList<>();
                    propertiesToUpdate.add(ThClass.FLD_SORTNO);
                    // Only the sort-number property is written, for VO array indices
                    // minVOIndex..maxVOIndex. This relies on model row indices matching positions
                    // in the VO array.
                    dtExecutor.getInstance().commitChanges(voTableModel.getVOArray(), minVOIndex, maxVOIndex, propertiesToUpdate);

                    // A fresh search reloads the new order. The selection then moves by one in the
                    // direction of the shift, e.g. 2..4 becomes 3..5 for a shift down.
                    locate();
                    list.getSelectionModel().setSelectionInterval(firstSelectedRow - step, lastSelectedRow - step);
                }
            } catch (dtException e) {
                // A commit or search failure is reported, and the refresh and reselection are
                // skipped.
                Messenger.ShowError(e);
            }
        }
    }

    /**
     * Uses view indices: up is enabled unless the selection touches the first row, and down unless
     * it touches the last. shiftRow checks its own conditions again when a button is pressed.
     */
    private void listSelectionChanged() {
        boolean shiftUpEnabled = false;
        boolean shiftDownEnabled = false;

        if (list.getSelectedRowCount() >= 1) {
            if (list.getSelectionModel().getMinSelectionIndex() > 0) {
                shiftUpEnabled = true;
            }

            if (list.getSelectionModel().getMaxSelectionIndex() < list.getRowCount() - 1) {
                shiftDownEnabled = true;
            }
        }

        shiftUpButton.setEnabled(shiftUpEnabled);
        shiftDownButton.setEnabled(shiftDownEnabled);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // The form-editor layout builds a BorderLayout tree: the center panel holds the north
        // filter strip, the table and the button bar, and the west filter panel sits beside it.
        centerPanel = new JPanel();
        scrollPane = new JScrollPane();
        list = new JTable();
        buttonsPanel = new JPanel();
        jPanel1 = new JPanel();
        createButton = new StdResourceBasedButton();
        editButton = new StdResourceBasedButton();
        deleteButton = new StdResourceBasedButton();
        jPanel6 = new JPanel();
        rowShiftButtonsPanel = new JPanel();
        shiftUpButton = new JButton();
        shiftDownButton = new JButton();
        resetSortingButton = new StdResourceBasedButton();
        reloadButton = new StdResourceBasedButton();
        export2xlsButton = new StdResourceBasedButton();
        selectButton = new StdResourceBasedButton();
        closeButton = new StdResourceBasedButton();
        lowerSeparator = new JButton();
        northFilterBorderPanel = new JPanel();
        northFilterPanel = new dtLockedPanel();
        westFilterBorderPanel = new JPanel();
        westFilterPanel = new dtLockedPanel();

        setPreferredSize(new Dimension(400, 200));
        // Forwards changes of this panel's enabled state to the buttons and filters through
        // formPropertyChange.
        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });
        setLayout(new BorderLayout(0, 3));

        centerPanel.setLayout(new BorderLayout());

        // The first time the scroll pane is added to a displayed hierarchy, the column auto-resize
        // mode is chosen.
        scrollPane.addAncestorListener(new AncestorListener() {
            public void ancestorMoved(AncestorEvent evt) {
            }
            public void ancestorAdded(AncestorEvent evt) {
                scrollPaneAncestorAdded(evt);
            }
            public void ancestorRemoved(AncestorEvent evt) {
            }
        });

        // Ctrl+Up and Ctrl+Down in the table reorder the selected rows.
        list.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                listKeyPressed(evt);
            }
        });
        scrollPane.setViewportView(list);

        centerPanel.add(scrollPane, BorderLayout.CENTER);

        buttonsPanel.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        createButton.setSuffix("NEW");
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createItemActionPerformed(evt);
            }
        });
        jPanel1.add(createButton);

        editButton.setSuffix("EDIT");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editItemActionPerformed(evt);
            }
        });
        jPanel1.add(editButton);

        deleteButton.setSuffix("DELETE");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jPanel1.add(deleteButton);

        buttonsPanel.add(jPanel1, BorderLayout.WEST);

        jPanel6.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        // Two rows in one column stack the up and down buttons on top of each other.
        rowShiftButtonsPanel.setLayout(new GridLayout(2, 0));

        // Icons are loaded from the root of the classpath, and tooltips come from the shared text
        // bundle.
        shiftUpButton.setIcon(new ImageIcon(getClass().getResource("/sort-shift-up.png")));
        shiftUpButton.setToolTipText(texts.getString("itd.th.buttonShiftUp.ToolTipText"));
        shiftUpButton.setEnabled(false);
        shiftUpButton.setIconTextGap(0);
        shiftUpButton.setMargin(new Insets(0, 0, 0, 0));
        shiftUpButton.setPreferredSize(new Dimension(21, 13));
        shiftUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftUpButtonActionPerformed(evt);
            }
        });
        rowShiftButtonsPanel.add(shiftUpButton);

        shiftDownButton.setIcon(new ImageIcon(getClass().getResource("/sort-shift-down.png")));
        shiftDownButton.setToolTipText(texts.getString("itd.th.buttonShiftDown.ToolTipText"));
        shiftDownButton.setEnabled(false);
        shiftDownButton.setIconTextGap(0);
        shiftDownButton.setMargin(new Insets(0, 0, 0, 0));
        shiftDownButton.setPreferredSize(new Dimension(21, 13));
        shiftDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftDownButtonActionPerformed(evt);
            }
        });
        rowShiftButtonsPanel.add(shiftDownButton);

        jPanel6.add(rowShiftButtonsPanel);

        resetSortingButton.setSuffix("SORT");
        resetSortingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetSortingButtonActionPerformed(evt);
            }
        });
        jPanel6.add(resetSortingButton);

        reloadButton.setSuffix("RELOAD");
        reloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reloadButtonActionPerformed(evt);
            }
        });
        jPanel6.add(reloadButton);

        export2xlsButton.setSuffix("EXPORT2XLS");
        export2xlsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                export2xlsButtonActionPerformed(evt);
            }
        });
        jPanel6.add(export2xlsButton);

        // Unlike the other resource buttons, the select button gets no suffix here.
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectedItemActionPerformed(evt);
            }
        });
        jPanel6.add(selectButton);

        closeButton.setSuffix("CANCEL");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                canceledItemActionPerformed(evt);
            }
        });
        jPanel6.add(closeButton);

        buttonsPanel.add(jPanel6, BorderLayout.EAST);

        // The disabled button sits in the center of the bar and fills the space between the left
        // and right button groups.
        lowerSeparator.setEnabled(false);
        buttonsPanel.add(lowerSeparator, BorderLayout.CENTER);

        centerPanel.add(buttonsPanel, BorderLayout.SOUTH);

        northFilterBorderPanel.setBackground(new Color(204, 204, 204));
        northFilterBorderPanel.setBorder(BorderFactory.createEtchedBorder());
        northFilterBorderPanel.setLayout(new BorderLayout());

        northFilterPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        // The north filter host starts disabled, while the west one does not.
        northFilterPanel.setEnabled(false);
        northFilterPanel.setLayout(new BorderLayout());
        northFilterBorderPanel.add(northFilterPanel, BorderLayout.CENTER);

        centerPanel.add(northFilterBorderPanel, BorderLayout.NORTH);

        add(centerPanel, BorderLayout.CENTER);

        westFilterBorderPanel.setBackground(new Color(204, 204, 204));
        westFilterBorderPanel.setBorder(BorderFactory.createEtchedBorder());
        westFilterBorderPanel.setLayout(new BorderLayout());

        westFilterPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        westFilterPanel.setLayout(new BorderLayout());
        westFilterBorderPanel.add(westFilterPanel, BorderLayout.CENTER);

        // The west filter is added to this panel rather than to the center panel, so it runs
        // alongside both the table and the button bar.
        add(westFilterBorderPanel, BorderLayout.WEST);
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        deleteItems();

    }

    private void canceledItemActionPerformed(ActionEvent evt) {
        // The return value is set to CANCEL before listeners hear about the close, so they read
        // CANCEL.
        _retValue = CANCEL;
        closeDialog(null);
    }

    private void selectedItemActionPerformed(ActionEvent evt) {
        // Forces the commit flag so that choosing the button always closes the form, even after
        // single clicks have cleared it.
        iSelectItemCommit = true;
        itemSelected();
    }

    private void editItemActionPerformed(ActionEvent evt) {
        itemEdited();
    }

    private void createItemActionPerformed(ActionEvent evt) {
        itemCreated();
    }

    private void reloadButtonActionPerformed(ActionEvent evt) {
        locate();
    }

    private void export2xlsButtonActionPerformed(ActionEvent evt) {
        // Export is done by the agent, which receives the root pane and the table.
        getAgent().exportToFile(getRootPane(), list);
    }

    private void listKeyPressed(KeyEvent evt) {
        // Only Ctrl with Up or Down is handled here. Other keys keep the table's own behavior.
        if (evt.isControlDown()) {
            if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                shiftRow(SHIFT_DOWN);
            } else if (evt.getKeyCode() == KeyEvent.VK_UP) {
                shiftRow(SHIFT_UP);
            }
        }
    }

    private void resetSortingButtonActionPerformed(ActionEvent evt) {
        // Passing null restores the model's default key together with its secondary keys.
        sortByColumn(null);
    }

    private void shiftDownButtonActionPerformed(ActionEvent evt) {
        shiftRow(SHIFT_DOWN);
    }

    private void shiftUpButtonActionPerformed(ActionEvent evt) {
        shiftRow(SHIFT_UP);
    }

    /**
     * Only the action buttons and the filters follow the enabled state. The table, the shift
     * buttons and the reset-sorting button are left as they are.
     */
    private void formPropertyChange(PropertyChangeEvent evt) {
        if ("enabled".equals(evt.getPropertyName())) {
            // The new value is unboxed directly, which assumes the property event carries a
            // Boolean.
            boolean enabled = (Boolean) evt.getNewValue();
            createButton.setEnabled(enabled);
            editButton.setEnabled(enabled);
            deleteButton.setEnabled(enabled);
            reloadButton.setEnabled(enabled);
            export2xlsButton.setEnabled(enabled);
            selectButton.setEnabled(enabled);
            closeButton.setEnabled(enabled);

            if (filterWest != null) {
                filterWest.setEnabled(enabled);
            }
            if (filterNorth != null) {
                filterNorth.setEnabled(enabled);
            }

        }
    }

    private void scrollPaneAncestorAdded(AncestorEvent evt) {
        if (!isShown) {
            autoResizeColumns();
            isShown = true;
        }

    }

    /**
     * Auto-refresh is stopped before EVENT_CLOSE is sent. The panel closes no window itself, so
     * its listeners must do that, and the window event argument is ignored.
     */
    private void closeDialog(WindowEvent evt) {
        setAutoRefresh(0);
        fireActionEvent(new ActionEvent(this, EVENT_CLOSE, ""));
    }

    public void mouseClicked(MouseEvent evt) {
        // One click records the selection without closing. A double click selects and closes when
        // the select button is shown, and opens the editor otherwise. Other click counts, or
        // clicks with no selected row, do nothing.
        if (list.getSelectedRowCount() > 0) {
            if (evt.getClickCount() == 1) {
                iSelectItemCommit = false;
                itemSelected();
            } else if (evt.getClickCount() == 2) {
                if (selectButton.isVisible()) {
                    iSelectItemCommit = true;
                    itemSelected();
                } else {
                    itemEdited();
                }
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Only the right button over the table raises a popup event.
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (e.getComponent() instanceof JTable) {
                int r = list.rowAtPoint(e.getPoint());
                // A right click moves the selection to the clicked row only when at most one row
                // is already selected, so a multi-row selection survives.
                if ((r >= 0) && (r < list.getRowCount())) {
                    // при множественном выделении выделение не меняем
                    if (getSelectedItems().size() <= 1) {
                        list.setRowSelectionInterval(r, r);
                    }
                }
                // Returns early when the click missed the selection, including clicks below the
                // last row where r is -1.
                if (!list.isRowSelected(r)) {
                    return;
                }
                int modelIndex = list.convertRowIndexToModel(r);
                // Column 0 of the model is matched against each selected VO's primary key.
                // clickedVO stays null when nothing matches.
                Object pk = list.getModel().getValueAt(modelIndex, 0);
                dtVO clickedVO = null;
                for (dtVO vo : getSelectedItems().getArray()) {
                    if (vo.getPrimaryKey().equals(pk)) {
                        clickedVO = vo;
                        break;
                    }
                }
                // The point is in the table's coordinate space, taken straight from the mouse
                // event.
                firePopupTriggerEvent(new PopupTriggerEvent(getSelectedItems(), clickedVO, e.getComponent(), new Point(e.getX(), e.getY())));
            }
        }
    }

    /**
     * Выполнить поиск объектов. Вызывает метод поиска, определенный для класса-агента.
     *
     * @param pFilter - фильтр поисковой формы фильтра
     * @param pContainer - контейнер панели фильтра
     */
    @Override
    public void locate(thLocateOptionsSet pFilter, Container pContainer) {
        // The agent runs the search and sends the results back to processFindedData, since this
        // panel is passed as the processor.
        getAgent().locate(pFilter, pContainer, this);
    }

    @Override
    public void processFindedData(Container pContainer, thAgent pAgent,
            thLocateOptionsSet pFilter, dtResultSet pResultSet,
            dtRequestTally pRequestTally) {

        // Only results that come with a request tally replace the current search options and allow
        // auto-refresh to run.
        if (pRequestTally != null) {
            currentLocateOptions = pFilter;
            if (!timerEnabled) {
                timerEnabled = true;
            }
        }

        // The primary sort key is read before the model changes, because setModel builds a new row
        // sorter and the old keys would be lost.
        RowSorter.SortKey sortKey = getSortKey();

        // The agent is subscribed to column-resize events once, and only if it implements the
        // listener.
        if (pAgent instanceof ColumnResizedListener
                && !columnResizedListeners.contains(pAgent)) {
            addColumnResizedListener((ColumnResizedListener) pAgent);
        }

        thVOTableModel mVOTableModel = pAgent.getVOTableModel(pResultSet, pRequestTally, true);
        list.setModel(mVOTableModel);
        TableColumnModel tableColumnModel = mVOTableModel.getTableColumnModel();

        int i;
        preferredTableWidth = 0;

        // The width counts plain columns and thVOArrayColumnInfo columns marked show-always. For
        // example, widths 100, 80 (not show-always) and 120 add up to 220.
        for (i = 0; i < tableColumnModel.getColumnCount(); i++) {
            TableColumn column = tableColumnModel.getColumn(i);

            if (!(column instanceof thVOArrayColumnInfo)
                    || ((thVOArrayColumnInfo) column).isShowAlways()) {
                preferredTableWidth += column.getPreferredWidth();
            }
        }

        // The auto-resize mode is chosen from the new width before the column model is installed.
        autoResizeColumns();
        list.setColumnModel(tableColumnModel);

        // Each new sorter needs its own listener so the reset and shift buttons follow sort
        // changes.
        list.getRowSorter().addRowSorterListener(e -> careOfSortingButtonVisibility());

        // The previous key is applied again. A null key (nothing sorted before) falls back to the
        // default key.
        sortByColumn(sortKey);
    }

    /**
     * With a key such as column 2 descending, the keys become [column 2 descending, then the
     * model's secondary keys]. With no key and no default, the list is empty and the table is
     * unsorted.
     */
    private void sortByColumn(RowSorter.SortKey columnKey) {
        ArrayList<RowSorter.SortKey> sortKeys = new ArrayList<>();

        if (columnKey == null) {
            columnKey = getDefaultSortKey();
        }

        if (columnKey != null) {
            sortKeys.add(columnKey);
            sortKeys.addAll(getSecondarySortKeys());
        }

        // Setting the keys fires a sorter event, which in turn runs careOfSortingButtonVisibility.
        list.getRowSorter().setSortKeys(sortKeys);
    }

    private RowSorter.SortKey extractPrimaryKey(List<? extends RowSorter.SortKey> sortKeys) {
        // Only the first key decides whether the table counts as sorted by default. Secondary keys
        // are ignored.
        return sortKeys.isEmpty() ? null : sortKeys.get(0);
    }

    private RowSorter.SortKey getSortKey() {
        return extractPrimaryKey(list.getRowSorter().getSortKeys());
    }

    private void careOfSortingButtonVisibility() {
        // The reset button appears only when the table is off its default order. The shift buttons
        // appear only when it is on that order and both editing and creating are allowed.
        resetSortingButton.setVisible(!isSortedByDefault());
        rowShiftButtonsPanel.setVisible(!resetSortingButton.isVisible()&&(isEditItemEnabled() && isCreateItemEnabled()));
    }

    /**
     *
     * @return Возвращает текущий VO
     */
    public dtVO getVO() {
        // Null until itemSelected or itemCreated stores an object.
        return this.selectedVO;
    }

    /**
     * Дополнительные действия после инициализации.
     */
    private void postInit() {
        // Brings button visibility into line with the permission flags. Before init every flag is
        // false, so all four buttons are hidden.
        createButton.setVisible(isCreateItemEnabled());
        editButton.setVisible(isEditItemEnabled());
        deleteButton.setVisible(isDeleteItemEnabled());
        closeButton.setVisible(isCloseItemEnabled());
    }

    /**
     * Возвращает список выделенных пользователем объектов.
     */
    public dtVOArray getSelectedItems() {
        // Keys of the selected view rows are collected first, and the model's VO array is then
        // scanned in array order. The result follows model order, not click order, and any VO that
        // shares a selected key is included. Returns an empty array when nothing is selected.
        dtVOArray selectedItems = new dtVOArray();
        if (list.getSelectedRowCount() > 0) {
            // собираем ключи выделенных строк, затем выбираем объекты модели по этим ключам
            HashSet selectKeySet = new HashSet();
            for (int i : list.getSelectedRows()) {
                int correctRow = list.convertRowIndexToModel(i);
                selectKeySet.add((((thVOTableModel) list.getModel()).
                        getRowSourceVO(correctRow)).getPrimaryKey());
            }
            for (dtVO vo : ((thVOTableModel) list.getModel()).getVOArray().getArray()) {
                if (selectKeySet.contains(vo.getPrimaryKey())) {
                    selectedItems.add(vo);
                }
            }
        }
        return selectedItems;
    }

    /**
     * Возвращает первый выделенный пользователем объект или null если
     * пользователь ничего не выделил.
     */
    public dtVO getSelectedItem() {
        // Returns the first selected object in model order, which is not always the first selected
        // row as shown.
        dtVOArray selectedItems = getSelectedItems();
        if (selectedItems.size() > 0) {
            return selectedItems.get(0);
        }
        return null;
    }

    /**
     * Диалог выбор элемента.
     */
    private void itemSelected() {
        // Needs at least one row and one selected row. The result is always OK, and the form
        // closes only when the commit flag is set.
        if (list.getRowCount() > 0) {
            int selRow = list.getSelectedRow();
            if (selRow >= 0) {
                int mVONo = list.convertRowIndexToModel(selRow);
                if (mVONo >= 0) {
                    _retValue = OK;
                    selectedVO = getSelectedItem();
                    selectedVOArray = getSelectedItems();
                    if (iSelectItemCommit) {
                        closeDialog(null);
                    }
                }
            }
        }
    }

    /**
     * Поиск объектов справочника по текущим параметрам поиска.
     */
    public void locate() {
        // Runs again with the last options that came with a tally, or with an empty option set
        // before any such result, using this panel as the container.
        locate(currentLocateOptions, this);
    }

    /**
     * Создается новый объект в текущей таблице.
     */
    private void itemCreated() {
        // The hook runs first and can cancel creation before the editor opens. A null key tells
        // the agent's editor to create a new object. The top-level ancestor is cast to Dialog, so
        // the panel must be hosted in one.
        if (additionalActionOnCreate() && getAgent().openEditor((Dialog)getTopLevelAncestor(),null)) {
            selectedVO = getAgent().getVOClone();
            // When closing, EVENT_CLOSE reaches listeners before EVENT_LISTCHANGED.
            if (iCloseAfterCreate) {
                closeDialog(null);
            } else {
                locate();
            }
            fireChangeItemsEvent();
        }
    }

    /**
     * Редактирование элемента.
     */
    private void itemEdited() {
        // Uses the first selected view row, converted to a model row.
        if (list.getSelectedRowCount() > 0) {
            dtVO selVO = ((thVOTableModel) list.getModel()).getRowSourceVO(
                    list.convertRowIndexToModel(list.getSelectedRow()));
            if (selVO != null) {
                try {
                    // initByKey(null) resets the shared agent before its editor opens the selected
                    // object by key.
                    thAgent agentClone = getAgent();
                    //agentClone и agent это в данном случае одно и то же
                    agentClone.initByKey(null);
                    if (agentClone.openEditor((java.awt.Dialog)getTopLevelAncestor(),selVO.getPrimaryKey())) {
                        // The saved object is taken before the search, then selected again by
                        // primary key in the refreshed list.
                        dtVO currentVO = getAgent().getVOClone();
                        locate();
                        setSelectedItem(currentVO);
                        fireChangeItemsEvent();
                    }
                } catch (dtException e) {
                    Messenger.ShowError(e);
                }
            }

        }
    }

    /**
     * Фасад, позволяющий удалить все выбранные элементы.
     */
    protected void deleteItems() {

        try {
            dtVOArray selectedItems = getSelectedItems();
            // Several rows need one confirmation for all of them. One or zero rows go to
            // itemDeleted, which asks on its own and does nothing when nothing is selected.
            if (selectedItems.size() > 1) {
                if (Messenger
                        .ShowConfirmMessage(thPackageManager.getTextBundle()
                                .getString("th.ConfirmMessage.DELETE_RECORDS"))) {
                    for (dtVO vo : selectedItems.getArray()) {
                        vo = prepareVOToDelete(vo);

                        // The agent's result is not checked here. A failure partway stops the
                        // loop, so the remaining objects stay and no refresh runs.
                        getAgent().delete(vo);
                    }
                    locate();
                    fireChangeItemsEvent();
                }
            } else {
                itemDeleted();
            }
        } catch (dtException e) {
            // A root cause whose message contains the
            // WORDER_JOBS_OR_COMPONENTS_ARE_AVAILABLE_DELETE marker gets a dedicated message from
            // the bundle. Any other failure shows the generic error.
            String rootMessage = e.getRootCause().getMessage();
            if (rootMessage != null
                    && rootMessage.contains("WORDER_JOBS_OR_COMPONENTS_ARE_AVAILABLE_DELETE")) {
                Messenger.ShowMessage(thPackageManager.getTextBundle().getString("th.ShowMessage.ERROR_DELETE_RECORDS"));
            } else {
                Messenger.ShowError(e);
            }
        }

    }

    /**
     * Дополнительные действия при создании элемента. По умолчанию true
     *
     * Если в агенте используется хранилище, то тут можно его проверить, и если
     * не открыто то отменить создание.
     */
    protected boolean additionalActionOnCreate() {
        // Subclasses can override this and return false to stop creation before the editor opens.
        return true;
    }

    /**
     * Подготовка объекта к удалению. Если класс VO - {@link dtUniformHashVOClass},
     * то объект перечитывается агентом.
     */
    private dtVO prepareVOToDelete(dtVO vo) throws dtException {
        // Objects of a uniform hash class are reloaded through the agent and replaced with its
        // clone. Others are returned unchanged.
        if (vo.getVOClass() instanceof dtUniformHashVOClass) {
            getAgent().initByVO(vo);
            vo = getAgent().getVOClone();
        }
        return vo;
    }

    /**
     * Удаление выделенного пользователем объекта без дополнительных действий.
     */
    private void itemDeleted() {
        try {
            int selRow = list.getSelectedRow();
            if (selRow >= 0) {
                int selectedNo = list.convertRowIndexToModel(selRow);
                if (selectedNo >= 0) {
                    dtVO vo = getSelectedItem();
                    // The object is prepared, which may call the agent, before the user is asked.
                    // It is deleted only after confirmation, and the list refreshes only if the
                    // agent reports success.
                    vo = prepareVOToDelete(vo);
                    if (Messenger
                            .ShowConfirmMessage(thPackageManager.getTextBundle()
                                    .getString("th.ConfirmMessage.DELETE_RECORD"))
                            && getAgent().delete(vo)) {
                        locate();
                        fireChangeItemsEvent();
                    }
                }
            }
        } catch (dtException e) {
            // A delete exception at the root is reported with the bundle text whose key is
            // "th.ShowError." followed by its error code.
            if (e.getRootCause() instanceof dtDeleteException) {
                String message = thPackageManager.getTextBundle()
                        .getString("th.ShowError." + ((dtDeleteException) e.getRootCause())
                                .getErrorCode());
                Messenger.ShowError(message, e);
            } else {
                Messenger.ShowError(e);
            }
        }
    }

    /**
     * Выделяем запись по ее данным.
     *
     * @param pVO
     */
    public void setSelectedItem(dtVO pVO) {
        // The iteration position is the model index and is converted to a view index. Matches are
        // added to the current selection without clearing it, and every VO with an equal key is
        // selected.
        Iterator it = ((thVOTableModel) list.getModel()).getVOArray().iterator();
        int pos = 0;
        while (it.hasNext()) {
            dtVO vo = (dtVO) it.next();
            if (vo.getPrimaryKey().equals(pVO.getPrimaryKey())) {
                int correctPos = list.convertRowIndexToView(pos);
                list.addRowSelectionInterval(correctPos, correctPos);
            }
            pos++;
        }
    }

    public void setCloseAfterCreate(boolean pState) {
        iCloseAfterCreate = pState;
    }

    public boolean isCloseAfterCreate() {
        return iCloseAfterCreate;
    }

    public dtVOArray getSelectedVOArray() {
        return selectedVOArray;
    }

    public void setSelectedVOArray(dtVOArray selectedVOArray) {
        this.selectedVOArray = selectedVOArray;
    }

    public void setSelectItemCommit(boolean pState) {
        // Also shows or hides the select button, and double-click behavior in mouseClicked depends
        // on that visibility.
        iSelectItemCommit = pState;
        selectButton.setVisible(iSelectItemCommit);
    }

    public boolean isSelectItemCommit() {
        return iSelectItemCommit;
    }

    /**
     * Возвращает интервал в секундах для автоматического перепоиска данных. При значении 0 или меньше не
     * устанавливается.
     */
    public Integer getAutoRefresh() {
        return iAutoRefresh;
    }

    /**
     * Интервал в секундах для автоматического перепоиска данных. При значении 0 или меньше не
     * устанавливается.
     *
     * @param autoRefresh
     */
    public void setAutoRefresh(Integer autoRefresh) {
        iAutoRefresh = autoRefresh;
        // Seconds are turned into milliseconds, e.g. 30 becomes a 30000 ms delay. An existing
        // timer is reused and restarted if stopped, and 0 or less stops a running timer.
        if (autoRefresh > 0) {
            if (timer != null) {
                timer.setDelay(autoRefresh * 1000);
                if (!timer.isRunning()) {
                    timer.start();
                }
            } else {
                timer = new Timer(autoRefresh * 1000, (ActionEvent e) -> {
                    // Ticks that come before the first result with a tally are skipped.
                    if (timerEnabled) {
                        locate();
                    }
                });
                timer.start();
            }
        } else if ((timer != null) && timer.isRunning()) {
            timer.stop();
        }

    }

    /**
     * @return текущий список объектов в таблице.
     */
    public dtVOArray getVOArray() {
        // Never returns null: an empty array is returned when there is no thVOTableModel or it has
        // no array.
        dtVOArray array = null;
        if (list.getModel() instanceof thVOTableModel) {
            array = ((thVOTableModel) list.getModel()).getVOArray();
        }
        return array != null ? array : new dtVOArray();
    }

    /**
     * @return текущий результатнабор из таблицы или null, если его нет.
     *
     */
    public dtResultSet getResultSet() {
        // Null before the first search or when the model holds no result set.
        dtResultSet rs = null;
        if (list.getModel() instanceof thVOTableModel) {
            rs = ((thVOTableModel) list.getModel()).getResultSet();
        }
        return rs;
    }

    /**
     * Действия по установке размеров таблицы по умолчанию при создании.
     */
    private void resizeToDefault() {
    }

    /**
     * Признак возможности редактирования полученных объектов
     */
    public boolean isEditItemEnabled() {
        return iEditItemEnabled;
    }

    public void setEditItemEnabled(boolean iEditItemEnabled) {
        // Only the edit button is updated now. The shift-button panel picks up the change the next
        // time careOfSortingButtonVisibility runs.
        this.iEditItemEnabled = iEditItemEnabled;
        editButton.setVisible(isEditItemEnabled());
    }

    /**
     * Признак возможности создания новых объектов
     */
    public boolean isCreateItemEnabled() {
        return iCreateItemEnabled;
    }

    public void setCreateItemEnabled(boolean iCreateItemEnabled) {
        // As with edit, the shift-button panel picks up this flag only on the next sorting
        // refresh.
        this.iCreateItemEnabled = iCreateItemEnabled;
        createButton.setVisible(isCreateItemEnabled());
    }

    /**
     * Признак видимости кнопки "закрыть"
     */
    public boolean isCloseItemEnabled() {
        return iCloseItemEnabled;
    }

    public void setCloseItemEnabled(boolean iCloseItemEnabled) {
        this.iCloseItemEnabled = iCloseItemEnabled;
        closeButton.setVisible(isCloseItemEnabled());
    }

    /**
     * Признак удаления полученных объектов.
     */
    public boolean isDeleteItemEnabled() {
        return iDeleteItemEnabled;
    }

    public void setDeleteItemEnabled(boolean iDeleteItemEnabled) {
        this.iDeleteItemEnabled = iDeleteItemEnabled;
        deleteButton.setVisible(isDeleteItemEnabled());
    }

    public boolean isExport2ExcelEnabled() {
        return isExport2ExcelEnabled;
    }

    public void setExport2ExcelEnabled(boolean export2ExcelEnabled) {
        this.isExport2ExcelEnabled = export2ExcelEnabled;
        export2xlsButton.setVisible(export2ExcelEnabled);
    }

    /**
     * Возбуждается при любом изменении списка объектов, будь то создание, удаление или редактирование.
     */
    protected void fireChangeItemsEvent() {
        // Listeners tell this event apart from a close by its ID: EVENT_LISTCHANGED here,
        // EVENT_CLOSE in closeDialog. The command string is empty.
        ActionEvent ae = new ActionEvent(this, EVENT_LISTCHANGED, "");
        fireActionEvent(ae);

    }

    protected void initActionListeners() {
        // Lazy creation lets add, remove and get work before any listener exists.
        if (iActionListeners == null) {
            iActionListeners = new ArrayList<>();
        }
    }

    /**
     * Добавляет слушателя событий изменения списка объектов и закрытия.
     *
     * @param pListener
     */
    public void addActionListener(ActionListener pListener) {
        initActionListeners();
        iActionListeners.add(pListener);
    }

    /**
     * Удаляет слушателя событий изменения списка объектов и закрытия.
     *
     * @param pListener
     */
    public void removeActionListener(ActionListener pListener) {
        initActionListeners();
        iActionListeners.remove(pListener);
    }

    public ActionListener[] getActionListeners() {
        initActionListeners();
        // Returns a copy, so a listener may add or remove listeners while an event is being
        // dispatched without breaking the loop.
        return iActionListeners.toArray(new ActionListener[iActionListeners.size()]);
    }

    private void fireActionEvent(ActionEvent evt) {
        // Listeners are called synchronously in registration order.
        ActionListener[] listeners = getActionListeners();
        for (ActionListener listener : listeners) {
            listener.actionPerformed(evt);
        }
    }

    @Override
    public void setToolTipText(String string) {
        // The tooltip goes to the table, so the panel itself never shows one.
        list.setToolTipText(string);
    }

    void columnResized(TableColumn tc, int width) {
        // The column must be a thVOArrayColumnInfo, whose header ID is reported with the new
        // width.
        fireColumnResizedEvent(new ColumnResizedEvent(((thVOArrayColumnInfo) tc).getColumnHeaderId(), width));
    }

    private void autoResizeColumns() {
        // For example, with preferred width 900 and a 700-pixel scroll pane, columns keep their
        // widths and scroll horizontally. With a 1200-pixel pane, later columns stretch to fill
        // the space.
        list.setAutoResizeMode(
                preferredTableWidth >= scrollPane.getSize().width
                ? JTable.AUTO_RESIZE_OFF
                : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }
}
