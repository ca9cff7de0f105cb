/*
 * A modal-style search dialog that embeds a thSearchPanel and forwards nearly all of its own
 * settings and queries to that panel. Control returns to the dialog in two ways. When the panel
 * raises an action event with id 1, the dialog copies the panel's _retValue and closes. When the
 * window is closed or resized, registered SearchDialogResizeListener instances are notified. Each
 * resize event carries the agent's class name and the new size. The panel is created once in init,
 * so every delegating method depends on the constructor having finished.
 */
package itd.th.forms;

import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.resources.userconf.DialogSize;
import itd.th.SearchDialogResizeListener;
import itd.th.SearchDialogResizedEvent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thPackageManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Диалог поиска, в который встраивается панель поиска {@link thSearchPanel}.
 */
public class thSearch extends thFork {
    public static final String CLOSE_AFTER_CREATE_PROPERTY = "closeAfterCreate";
    public static final String SELECT_ITEM_COMMIT_PROPERTY = "selectItemCommit";

    public static final String CREATE_ITEM_PROPERTY = "createItem";
    public static final String EDIT_ITEM_PROPERTY = "editItem";
    public static final String DELETE_ITEM_PROPERTY = "deleteItem";

    public static final String CLOSE_PROPERTY = "closeSearch";

    public static final String WIDTH_PROPERTY = "width";
    public static final String HEIGHT_PROPERTY = "height";

    public static final String AUTO_REFRESH = "autoRefresh";
    private static final Logger log = Logger.getLogger(thSearch.class);
    /**
     * Listeners are kept in registration order and notified in that order; adding the same
     * listener twice makes it receive every event twice, and remove drops only one occurrence.
     */
    private List<SearchDialogResizeListener> searchDialogResizeListeners = new ArrayList<SearchDialogResizeListener>();
    private thSearchPanel searchPanel;

    public thSearch(Dialog parent, thAgent pAgent) {
        super(parent);
        init(pAgent);
    }

    public thSearch(Frame parent, thAgent pAgent) {
        super(parent);
        init(pAgent);
    }

    /**
     * initComponents must run first because it installs the BorderLayout that the panel is then
     * added to at CENTER.
     */
    private void init(thAgent pAgent) {
        initComponents();
        searchPanel = new thSearchPanel(pAgent);
        searchPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Панель сообщает о завершении работы событием с идентификатором 1
                if (e.getID() == 1) {
                    // The panel's result code becomes the dialog's result, so callers read the
                    // outcome from the dialog just as from other thFork forms.
                    _retValue = getSearchPanel()._retValue;
                    closeDialog(null);
                }
            }
        });
        getContentPane().add(searchPanel, BorderLayout.CENTER);
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent ce) {
                // The key is the canonical name of the panel agent's class, so all dialogs driven
                // by the same agent type share one stored DialogSize; the size is read from the
                // resized component itself.
                fireSearchDialogResizedEvent(new SearchDialogResizedEvent(getAgent().getClass().getCanonicalName(),
                        new DialogSize(ce.getComponent().getWidth(), ce.getComponent().getHeight())));
            }
        });

        // windowClosed is delivered after dispose, so listeners hear about every close path: the
        // panel finishing, the window close button, or any other closeDialog call.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                fireSearchDialogClosedEvent();
            }
        });
    }

    public void addSearchDialogResizeListener(SearchDialogResizeListener listener) {
        searchDialogResizeListeners.add(listener);
    }

    public void removeSearchDialogResizeListener(SearchDialogResizeListener listener) {
        searchDialogResizeListeners.remove(listener);
    }

    private void fireSearchDialogResizedEvent(SearchDialogResizedEvent event) {
        for (SearchDialogResizeListener listener : searchDialogResizeListeners)
            listener.onSearchDialogResized(event);
    }

    private void fireSearchDialogClosedEvent() {
        for (SearchDialogResizeListener listener : searchDialogResizeListeners)
            listener.onSearchDialogClosed();
    }

    public thSearchPanel getSearchPanel() {
        return searchPanel;
    }

    public thAgent getAgent() {
        return getSearchPanel().getAgent();
    }

    private void initComponents() {
        getContentPane().setLayout(new BorderLayout(0, 3));
        setTitle(thPackageManager.getTextBundle().getString("thSearch.Title"));
        // The dialog starts with zero bounds; its real size must be set by the caller before
        // moveToCenter, which keeps the current width and height.
        setBounds(new Rectangle(0, 0, 0, 0));
        // The window close button goes through closeDialog without touching _retValue, so the
        // result stays whatever thFork initialised it to or the panel last set.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
    }

    /**
     * Hiding first ends a modal show() and returns control to the caller; dispose then releases
     * the window and triggers windowClosed.
     */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * The results are handed straight to the panel; the dialog keeps no copy of the filter, result
     * set or tally.
     */
    public void processFindedData(Container pContainer, thAgent pAgent, thLocateOptionsSet pFilter,
            dtResultSet pResultSet, dtRequestTally pRequestTally) {
        getSearchPanel().processFindedData(pContainer, pAgent, pFilter, pResultSet, pRequestTally);
    }

    public dtVO getVO() {
        return getSearchPanel().getVO();
    }

    /**
     * Centres on the primary screen using the current size, e.g. a 1920x1080 screen and an 800x600
     * dialog give x=560, y=240; a dialog wider than the screen gets a negative x.
     */
    public void moveToCenter() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2, getWidth(), getHeight());
    }

    public void setCloseAfterCreate(boolean pState) {
        getSearchPanel().setCloseAfterCreate(pState);
    }

    public boolean isCloseAfterCreate() {
        return getSearchPanel().isCloseAfterCreate();
    }

    public void setSelectItemCommit(boolean pState) {
        getSearchPanel().setSelectItemCommit(pState);
    }

    public boolean isSelectItemCommit() {
        return getSearchPanel().isSelectItemCommit();
    }

    public boolean isEditItemEnabled() {
        return getSearchPanel().isEditItemEnabled();
    }

    public void setEditItemEnabled(boolean iEditItemEnabled) {
        getSearchPanel().setEditItemEnabled(iEditItemEnabled);
    }

    public boolean isCreateItemEnabled() {
        return getSearchPanel().isCreateItemEnabled();
    }

    public void setCreateItemEnabled(boolean iCreateItemEnabled) {
        getSearchPanel().setCreateItemEnabled(iCreateItemEnabled);
    }

    public boolean isCloseItemEnabled() {
        return getSearchPanel().isCloseItemEnabled();
    }

    public void setCloseItemEnabled(boolean iCloseItemEnabled) {
        getSearchPanel().setCloseItemEnabled(iCloseItemEnabled);
    }

    public boolean isDeleteItemEnabled() {
        return getSearchPanel().isDeleteItemEnabled();
    }

    public void setDeleteItemEnabled(boolean iDeleteItemEnabled) {
        getSearchPanel().setDeleteItemEnabled(iDeleteItemEnabled);
    }

    /**
     * The value is passed through unchanged, so it may be null if the panel returns null.
     */
    public Integer getAutoRefresh() {
        return getSearchPanel().getAutoRefresh();
    }

    public void setAutoRefresh(Integer autoRefresh) {
        getSearchPanel().setAutoRefresh(autoRefresh);
    }

    /**
     * Установка заголовка формы поиска.
     * 
     * @param pTitle
     *            Новый заголовок формы поиска
     */
    public void setThesauriTitle(String pTitle) {
        // Only the window title changes; the panel is not told about it.
        setTitle(pTitle);
    }

}
