/*
 * Generic modal dialog for creating or editing one directory item through a cloned agent held by a
 * dtPanel. openThrowable clones the agent, loads the record by key, sets the title, header and
 * button states from the agent's class and access rights, then shows the dialog modally.
 * Subclasses put their fields into the item content pane, must override validateFields, and may
 * override commitUserData. OK runs commit, which validates, stores the hidden flag in the extra
 * record for non-local VOs, commits the agent and notifies commit listeners. getResult is 1 after
 * a successful OK or itemWasChangedOutside, and 2 otherwise.
 */
package itd.th.gui;

import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.windows.WindowUtils;
import itd.beans.windows.uJDialogPanel;
import itd.dt.dtException;
import itd.dt.dtHiddenCarryingComponent;
import itd.dt.dtUpdateException;
import itd.dt.events.dtCommitPerformed;
import itd.dt.gui.CommitEventListener;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtPanel;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtVO;
import itd.resources.TextBundle;
import itd.resources.TextBundleFactory;
import itd.th.security.thAction;
import itd.th.thAgent;
import itd.th.thItemResult;
import itd.th.thPackageManager;
import itd.th.thResourceBasedAgent;
import itd.th.vo.ThClass;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.util.texts;

/**
 * Базовий клас діалогів для введення-модифікації елементів довідників
 *
 */
public class thItemEditDialog<T extends thAgent> extends uJDialogPanel implements thItemResult{
    
    private Logger log = Logger.getLogger(thItemEditDialog.class);
    
    /**
     * остання дія в діалозі,
     * щоб getResult взнав яка дія була (1 - OK, 2 - відміна)
     */
    
    private int _retResult = 2;
    
    /**
     * When true, Cancel is disabled and window-close requests are ignored, so the dialog can close
     * only through a successful OK.
     */
    private boolean unreversible = false;
    
    /**
     * Stays null if the default bundle failed to load; getText then returns a placeholder instead
     * of throwing.
     */
    private TextBundle textBundle = null;
    /**
     * When set through setHeaderString or setTitleString, these replace the header and title that
     * openThrowable would build from bundle keys.
     */
    private String headerString = null;
    private String titleString = null;
    
    /** Використовується щоб вказати, що значення не може бути null */
    public static final int NOT_NULL = 0x001;
    /** Використовується щоб вказати, що значення повинно бути строго більше за мінімум */
    public static final int GREATER_THEN_MIN = 0x002;
    /** Використовується щоб вказати, що значення повинно бути строго менше за максимум */
    public static final int LESS_THEN_MAX = 0x004;
    
    /**
     * Holds only commit listeners; DtEventListeners are kept by the dtPanel.
     */
    private EventListenerList listeners = new EventListenerList();
    
    /** Базовый конструктор */
    public thItemEditDialog(){
        super();
        
        // A bundle failure is only logged, so the dialog is still built and getText falls back to
        // placeholders.
        try{
           textBundle = TextBundleFactory.getDefaultTextBundle();
        }catch(RuntimeException ex){
            log.error("Can't init textBundle!",ex);
        }
        
        
        initComponents();
        
        // The hidden pane holds components added through addHiddenComponent; it stays invisible
        // and has zero preferred size.
        hiddenContentPane.setVisible(false);
    }
    
    protected String getText(String key){
        // Example: with no bundle, getText("th.X.Name") returns "-- NO BUNDLE! (th.X.Name) --".
        return textBundle != null ? textBundle.getString(key) : "-- NO BUNDLE! ("+key+") --";
    }
    
    protected void itemWasChangedOutside(){
        // Sets the result to 1 without OK being pressed, so getResult reports a change made
        // elsewhere.
        _retResult = 1;
    }
    
    
    /**
     * The panel receives agent.cloneAgent(), and the prefix and key are then set on that clone
     * rather than on the agent passed in.
     */
    public void openThrowable(T agent, Window w, Object pk) throws dtException{
        getDtPanel().setAgent(agent.cloneAgent());
        // The prefix matches the dt_ names given to components such as dt_id and dt_hidden.
        getAgent().getMapper().setPrefix("dt_");
        getAgent().initByKey(pk);
        // Called with the owner window before any of the no-argument getDialog() calls below.
        getDialog(w);
        
        dtClass voClass = getAgent().getVOClass();
        
        // Title and header keys are built from the table name. For example, table "bank" gives the
        // title getText("th.bank.Name") + getText("th.ItemEditDialog.Suffix") and the header
        // getText("th.bank.ItemName"), unless custom strings were set. For other VO classes, the
        // title, header, OK and hidden states keep their initial values.
        if(voClass instanceof ThClass){
            ThClass realClass = (ThClass)voClass;
            getDialog().setTitle(titleString == null ? getText("th."+ realClass.getTableName() + ".Name") + getText("th.ItemEditDialog.Suffix") : titleString);
            header.setText(headerString == null ? getText("th."+ realClass.getTableName() + ".ItemName") : headerString);
            okButton.setEnabled(getAgent().hasWriteAccess());
            // The hidden checkbox is usable only if the agent supports hiding and OK is enabled,
            // that is, the agent has write access.
            hidden.setEnabled(getAgent().isHiddenable() && okButton.isEnabled());
        }
        
        getDialog().pack();
        
        // Packing first fixes the dialog's size before it is centred.
        WindowUtils.moveWindowToCenter(getDialog());
        
        // Access is checked on the original agent, not the clone; without MODIFY_TH, OK is hidden
        // and Cancel reads Close.
        if(!agent.hasAccess(thAction.MODIFY_TH)){
            enableViewMode();
        }
        
        
        // Only for an existing record (non-null key) whose agent has an extra class: the hidden
        // checkbox is set from the extra record's hidden field. This is read through a further
        // clone rather than the panel's agent, and an empty extra record may be inserted if none
        // exists.
        if (getVO().getPrimaryKey() != null){
            if(getAgent().hasExtraClass()){
                T ag = (T) getAgent().cloneAgent();
                dtVO vo = loadAgentWithExtraVO(ag);
                hidden.setSelected(vo.getProp(ThClass.FLD_HIDDEN) != null);
            }
        }

        // A modal setVisible(true) blocks until the dialog closes, so openThrowable returns only
        // after OK or Cancel.
        getDialog().setModal(true);
        getDialog().setVisible(true);
    }
    
    /** Возвращает текущий менеджер елемента дерева */
    public T getAgent() {
        // Unchecked cast; the panel's agent is the clone set in openThrowable.
        return (T) getDtPanel().getAgent();
    }
    
    public boolean isUnreversible(){
        return unreversible;
    }
    
    /** Делает возможность закрытия формы только через commit ()
     * запрещает нажатие кнопки CANCEL и закрытие диалогового окна
     */
    public void setUnreversible(boolean unreversible){
        this.unreversible = unreversible;
        cancelButton.setEnabled(!unreversible);
    }
    
    
    public Container getItemEditContentPane(){
        return subContentPane;
    }
    
    
    /**
     * Dt event listeners are registered on the dtPanel, while commit listeners go to this dialog's
     * own list.
     */
    public synchronized void addDtEventListener(DtEventListener l){
        getDtPanel().addDtEventListener(l);
    }
    
    public synchronized void removeDtEventListener(DtEventListener l){
        getDtPanel().removeDtEventListener(l);
    }
    
    public synchronized void addCommitEventListener(CommitEventListener l){
        listeners.add(CommitEventListener.class, l);
    }
    
    public synchronized void removeCommitEventListener(CommitEventListener l){
        listeners.remove(CommitEventListener.class, l);
    }
    
    /**
     * Both wrappers delegate to parseNumber; min and max are Integer even for doubles and are
     * compared as double values.
     */
    protected Integer parseInteger(Object comp, Object data,
            Integer min, Integer max, int flags) throws thParseException{
        return (Integer)parseNumber(Integer.class, comp, data, min, max, flags);
    }
    
    protected Double parseDouble(Object comp, Object data,
            Integer min, Integer max, int flags) throws thParseException{
        return (Double)parseNumber(Double.class, comp, data, min, max, flags);
    }
    
    
    private void enableViewMode(){
        okButton.setVisible(false);
        cancelButton.setSuffix("CLOSE");
    }
    
    private void fireCommitEvent(dtCommitPerformed evt){
        Object[] listenerList = listeners.getListenerList();
        // EventListenerList stores class and listener entries in alternating slots, so the loop
        // steps by two and calls only CommitEventListener entries, from first to last registered.
        for (int i = 0; i < listenerList.length; i += 2) {
            if(listenerList[i] == CommitEventListener.class)
                ((CommitEventListener)listenerList[i + 1]).dtCommitPerformed(evt);
            
        }
    }
    
    
    
    /**
     * A null comp gives null, or thIsNullParseException when NOT_NULL is set. A value already of
     * the target type is used as it is; otherwise its toString() is parsed as Integer or Double.
     * Bounds are inclusive unless GREATER_THEN_MIN or LESS_THEN_MAX make them strict. For example,
     * with min 0, the input "0" passes without the flag but fails with GREATER_THEN_MIN. Parse
     * failures, unsupported targets and out-of-range values all throw thCantParseException
     * carrying data.
     */
    private Number parseNumber(Class target, Object comp, Object data,
            Integer min, Integer max, int flags) throws thParseException{
        if(comp == null){
            if((flags & NOT_NULL) == NOT_NULL)
                throw new thIsNullParseException(data);
            else
                return null;
        }
        
        // A non-Number target skips straight to the final throw.
        if(Number.class.isAssignableFrom(target)){
            Number res = null;
            if(target.isInstance(comp)){
                res = (Number)comp;
            }else{
                try{
                    if(Integer.class.equals(target)){
                        res = Integer.parseInt(comp.toString());
                    }else if(Double.class.equals(target)){
                        res = Double.parseDouble(comp.toString());
                    }else throw new thCantParseException(data);
                }catch(NumberFormatException e){
                    throw new thCantParseException(data);
                }
            }
            if(min != null || max != null){
                // Comparing as double lets Integer and Double results share the same bound checks.
                double dblres = res.doubleValue();
                if(min != null){
                    double dblmin = min.doubleValue();
                    if(dblres < dblmin || ((flags & GREATER_THEN_MIN) == GREATER_THEN_MIN
                            && dblres == dblmin))
                        throw new thCantParseException(data);
                }
                if(max != null){
                    double dblmax = max.doubleValue();
                    if(dblres > dblmax || ((flags & LESS_THEN_MAX) == LESS_THEN_MAX
                            && dblres == dblmax))
                        throw new thCantParseException(data);
                }
            }
            return res;
        }
        throw new thCantParseException(data);
    }
    
    /**
     * Должен быть переопределён в наследниках
     */
    protected boolean validateFields(){
        // Subclasses must override this; the base version throws, so commit would fail with a
        // RuntimeException.
        throw new RuntimeException("Validation required!");
    }
    
    
    /**
     * Дополнительная обработка данных пользователя перед сохранением.
     * @return <code>true</code> если успешно, иначе <code>false</code>
     */
    protected boolean commitUserData(){
        // Runs only after validateFields passed; returning false stops commit before anything is
        // saved.
        return true;
    }
    
    /**
     * Loads the agent with its extra VO, inserting an empty extra VO if it is missing
     */
    private dtVO loadAgentWithExtraVO(T ag) throws dtException{
        // If loading with the extra class throws dtException, an empty extra record is inserted
        // for the key and loading is retried once; a second failure propagates. The result is a VO
        // clone from the reloaded agent.
        Object pk = ag.getVOPrimaryKey();

        ag.setEnabledExtraClass(true);
        try {
            ag.initByKey(pk);
        } catch (dtException e) {
            ag.insertEmptyExtraVO(pk);
            ag.initByKey(pk);
        }
        return ag.getVOClone();
    }


    /**
     * Writes the hidden flag into the extra record through a separate clone: 1 when checked, null
     * when clear, matching the non-null test in openThrowable. Nothing happens for agents that are
     * not thResourceBasedAgent or that have no extra class.
     */
    protected void operateHiddenProperty() throws dtException {
        if (getAgent() instanceof thResourceBasedAgent){
            if(((thResourceBasedAgent)getAgent()).hasExtraClass()){
                T ag = (T) getAgent().cloneAgent();
                dtVO vo = loadAgentWithExtraVO(ag);
                vo.setProp(ThClass.FLD_HIDDEN, hidden.isSelected() ? 1 : null);
                ag.save(vo);
                // The checkbox is cleared after saving; if the later commit fails, commit restores
                // its earlier state.
                hidden.setSelected(false);
            }
        }
    }

    /**
     * Tasks done after pressing <code>okButton</code>
     */
    protected final boolean commit(){
        // validateFields runs first, and commitUserData runs only if it passed. The hidden flag is
        // saved before the main agent commit, and only for non-local VOs.
        if (validateFields() && commitUserData()){
            // Kept so the checkbox can be restored on failure, because operateHiddenProperty
            // clears it.
            boolean wasHidden = hidden.isSelected();
            try{
                if(!isVOLocal()) operateHiddenProperty();
                getDtPanel().getAgent().commit();
                fireCommitEvent(new dtCommitPerformed(getDtPanel().getAgent()));
                return true;
            }catch(dtException e){
                hidden.setSelected(wasHidden);
                // A dtUpdateException root cause shows the message under "th.ShowError." plus its
                // error code; for example, code 5 gives th.ShowError.5. Other failures show the
                // generic ServerError text. Both paths return false, which keeps the dialog open.
                if(e.getRootCause() instanceof dtUpdateException){
                    String errmsg = thPackageManager.getTextBundle().getString("th.ShowError." + ((dtUpdateException)e.getRootCause()).getErrorCode());
                    Messenger.ShowError(errmsg, e);
                    return false;
                }
                Messenger.ShowError(texts.getString("ServerError"),e);
                return false;
            }
        }else return false;
    }
    
    protected boolean isVOLocal(){
        return getVO().isLocal();
    }
    
    
    
    
    
    /**
     * Возвращает панель данных диалога
     */
    protected dtPanel getDtPanel(){
        return panel;
    }
    
    /**
     * Возвращает панель для содержимого элемента
     */
    protected Container getContentPane(){
        return getItemEditContentPane();
    }
    
    protected Container getHiddenContentPane(){
        return hiddenContentPane;
    }
    
    /**
     * Returns the argument so a subclass can add and assign a component in one expression.
     */
    protected <TC extends dtHiddenCarryingComponent> TC addHiddenComponent(TC component){
        getHiddenContentPane().add(component);
        return component;
    }
    
    /** при закрытии окна проверить закрывать ли */
    @Override
    protected void closeDialog(WindowEvent evt){
        // Window-close requests are ignored while unreversible is set.
        if (!isUnreversible()) super.closeDialog(evt);
    }

    
    
    /**
     * возвращает 1 (выбор ОК) или 2
     * ( в случае любой отмены
     * в т.ч. и CANCEL)
     */
    @Override
    public int getResult(){
        // 1 after a successful OK or itemWasChangedOutside; otherwise the initial 2.
        return _retResult;
    }
    
    /** Возвращает текущий данные из диалога */
    @Override
    public dtVO getVO(){
        return getAgent().getVOClone();
    }
    
    /**
     * Parse exceptions carry the data argument given to parseInteger or parseDouble, so a caller
     * can tell which input failed.
     */
    protected static class thParseException extends Exception{
        private final Object data;
        
        public thParseException(Object data){
            this.data = data;
        }
        
        public Object getData(){
            return data;
        }
    }
    
    protected static class thCantParseException extends thParseException{
        public thCantParseException(Object data){
            super(data);
        }
    }
    
    protected static class thIsNullParseException extends thParseException{
        public thIsNullParseException(Object data){
            super(data);
        }
    }
    
    protected static class thOutOfBoundsParseException extends thParseException{
        public thOutOfBoundsParseException(Object data){
            super(data);
        }
    }
    
    /**
     * Takes effect only if set before openThrowable; null falls back to the bundle key.
     */
    public void setHeaderString(String headerString){
        this.headerString = headerString;
    }
    
    public void setTitleString(String titleString){
        this.titleString = titleString;
    }
    
    
        /**
         * Builds the header row with the id label at the west, the header text in the centre, the
         * hidden checkbox at the east and the invisible hidden pane at the north. The item content
         * pane goes in the centre of the dtPanel, and the OK/Cancel bar goes at the bottom.
         */
        private void initComponents(){
        panel = new dtPanel<>();
        headerPanel = new JPanel();
        jPanel7 = new JPanel();
        hidden = new JCheckBox();
        jPanel5 = new JPanel();
        header = new JLabel();
        jPanel6 = new JPanel();
        dt_id = new JLabel();
        hiddenContentPane = new JPanel();
        subContentPane = new JPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();
        jPanel3 = new JPanel();

        setLayout(new BorderLayout());

        headerPanel.setLayout(new BorderLayout());

        jPanel7.setBackground(new Color(204, 204, 204));
        jPanel7.setBorder(BorderFactory.createEtchedBorder());
        jPanel7.setPreferredSize(new Dimension(41, 29));
        jPanel7.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        hidden.setBackground(new Color(204, 204, 204));
        hidden.setFont(new Font("Lucida Sans", 0, 12));
        // The checkbox shows one icon when clear and another when selected; both images must be on
        // the classpath.
        hidden.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/button_ok.png")));
        hidden.setMinimumSize(new Dimension(20, 25));
        // The names dt_hidden and dt_id carry the dt_ prefix that openThrowable sets on the
        // mapper.
        hidden.setName("dt_hidden");
        hidden.setPreferredSize(new Dimension(20, 25));
        hidden.setSelectedIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/14_layer_deletelayer.png")));
        jPanel7.add(hidden);

        headerPanel.add(jPanel7, BorderLayout.EAST);

        jPanel5.setBackground(SystemColor.activeCaptionBorder);
        jPanel5.setBorder(BorderFactory.createEtchedBorder());

        header.setForeground(new Color(0, 0, 0));
        header.setText("Довідник");
        jPanel5.add(header);

        headerPanel.add(jPanel5, BorderLayout.CENTER);

        jPanel6.setBackground(SystemColor.activeCaptionBorder);
        jPanel6.setBorder(BorderFactory.createEtchedBorder());

        dt_id.setForeground(new Color(0, 0, 0));
        dt_id.setHorizontalAlignment(SwingConstants.CENTER);
        dt_id.setName("dt_id");
        dt_id.setPreferredSize(new Dimension(90, 15));
        jPanel6.add(dt_id);

        headerPanel.add(jPanel6, BorderLayout.WEST);

        hiddenContentPane.setEnabled(false);
        hiddenContentPane.setFocusable(false);
        // Zero preferred size keeps the hidden pane from taking space in the header.
        hiddenContentPane.setPreferredSize(new Dimension(0, 0));
        headerPanel.add(hiddenContentPane, BorderLayout.NORTH);

        panel.add(headerPanel, BorderLayout.NORTH);

        subContentPane.setBackground(new Color(204, 204, 204));
        subContentPane.setBorder(BorderFactory.createEtchedBorder());
        subContentPane.setLayout(new BorderLayout());
        panel.add(subContentPane, BorderLayout.CENTER);

        add(panel, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        okButton.setPredefinedLook(3);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt){
                okButtonActionPerformed(evt);
            }
        });

        jPanel2.add(okButton);

        cancelButton.setPredefinedLook(3);
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt){
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel2.add(cancelButton);

        jPanel1.add(jPanel2, BorderLayout.EAST);

        jPanel3.setBackground(SystemColor.activeCaptionBorder);
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(jPanel3, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.SOUTH);
    }

    private void okButtonActionPerformed(ActionEvent evt){
        // _retResult becomes 1 and the dialog closes only when commit returns true; otherwise the
        // dialog stays open for corrections.
        if(commit()){
            _retResult = 1;
            closeDialog();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt){
        // Closes without changing _retResult, so getResult stays 2 unless it was set earlier.
        closeDialog();
    }





    private StdResourceBasedButton cancelButton;
    private JLabel dt_id;
    private JLabel header;
    private JPanel headerPanel;
    private JCheckBox hidden;
    private JPanel hiddenContentPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private StdResourceBasedButton okButton;
    private dtPanel panel;
    private JPanel subContentPane;

}
