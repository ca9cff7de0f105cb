package itd.dt.gui;

import itd.dt.dtAgent;
import itd.dt.dtConnector;
import itd.dt.dtConvertException;
import itd.dt.dtException;
import itd.dt.dtFarmerComponent;
import itd.dt.dtLockedContainer;
import itd.dt.dtRuntimeException;
import itd.dt.events.dtSeedingExceptionOccured;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.VetoableChangeListener;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Компонент, упрощающий использование связки свойств
 * объекта (VO) и компонентов формы.
 */
public class dtPanel<AT extends dtAgent> extends JPanel
        implements dtContainer<AT>, dtFarmerComponent, DtEventListener {

    private AT _agent = null;
    private final EventListenerList _listeners = new EventListenerList();
    private boolean _editable = true;
    /**
     * Re-fires the agent's vetoable changes as this panel's own, so a veto from the panel's
     * listeners reaches the agent's caller.
     */
    private final VetoableChangeListener vetoableChangeListener =
        evt -> fireVetoableChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());

    private static final Logger LOG = Logger.getLogger(dtPanel.class);

    public dtPanel() {
        super();
        initComponents();
        // The panel listens to its own events, so seeding errors are logged even when no other
        // listener is registered.
        addDtEventListener(this);
    }

    /**
     * Добавляет компоненты, имена которых начинаются с заданного
     * префикса, в список.
     * Если компонент - контейнер (кроме dtLockedContainer), то рекурсивно
     * добавляет его дочерние компоненты.
     *  @param pProperComponents
     *  @param pContainer
     *  @param pPrefix
     */
    private void addComponentsWithPrefix(ArrayList pProperComponents, Container pContainer, String pPrefix) {
        Component[] components = pContainer.getComponents();
        for (Component component : components) {
            String componentName = component.getName();
            // indexOf == 0 means "starts with"; an empty prefix matches every named component. A
            // matching container is taken whole and not searched inside. Non-matching containers
            // are searched unless they are a dtLockedContainer.
            if (componentName != null && componentName.indexOf(pPrefix) == 0) {
                pProperComponents.add(component);
            } else if (component instanceof Container && ! (component instanceof dtLockedContainer)) {
                addComponentsWithPrefix(pProperComponents, (Container) component, pPrefix);
            }
        }
    }

    /**
     * Creates default agent.
     * @return dtAgent instance.
     */
    @SuppressWarnings("unchecked")
    protected AT createDefaultAgent() {
        // Fallback when createAgent cannot resolve the type argument. The cast is unchecked.
        return (AT) new dtAgent();
    }

    /**
     * Creates agent instance.
     */
    @SuppressWarnings("unchecked")
    protected AT createAgent() {
        // Resolves only when the direct superclass fixes the argument, e.g. class X extends
        // dtPanel<MyAgent>. MyAgent is then built by its no-argument constructor; otherwise the
        // default agent is used.
        Type genericSuperClass = getClass().getGenericSuperclass();
        if (genericSuperClass instanceof ParameterizedType) {
            Type genericClass = ((ParameterizedType) genericSuperClass).getActualTypeArguments()[0];
            if(genericClass instanceof Class) {
                try {
                    return (AT)((Class)genericClass).newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    throw new dtRuntimeException("Can't instantiate generic class", e);
                }
            }
        }

        return createDefaultAgent();
    }


    /**
     * Рассылает событие всем зарегистрированным слушателям
     */
    public void fireDtEvent(dtEvent evt) {
        // getListeners returns a fresh array, so listeners may be added or removed during
        // dispatch.
        for (DtEventListener listener : _listeners.getListeners(DtEventListener.class)) {
            listener.dtEventHappened(evt);
        }
    }

    /**
     * Инициализация компонентов
     *
     */
    private void initComponents() {
        setLayout(new BorderLayout());
    }

    public final void addDtEventListener(DtEventListener listener) {
        _listeners.add(DtEventListener.class, listener);
    }

    public void removeDtEventListener(DtEventListener listener) {
        _listeners.remove(DtEventListener.class, listener);
    }

    /**
     * @return dtAgent, управляющий процессом взаимодействия панели
     *         с бизнес уровнем
     */
    public AT getAgent() {
        // The agent is created lazily on first access and bound through setAgent.
        if (_agent == null) {
            setAgent(createAgent());
        }
        return _agent;
    }

    /**
     * @return список компонентов в рамках данной dtPanel, имена которых
     * начинаются с заданного префикса
     */
    public ArrayList getComponentsWithPrefix(String pPrefix) {
        ArrayList properComponents = new ArrayList();
        addComponentsWithPrefix(properComponents, this, pPrefix);                
        return properComponents;
    }
    
    /**
     * @return коннектор (executor) агента данной панели
     */
    public dtConnector getConnector() throws dtException {
        return getAgent().getExecutor();
    }
    
    /**
     * Устанавливает dtAgent данной панели 
     */
    public void setAgent(AT pAgent) {
        // Links the agent back to this panel and forwards its vetoable changes. A null is stored,
        // so the next getAgent creates a new agent.
        _agent = pAgent;
        if (_agent != null) {
            _agent.setContainer(this);
            _agent.addVetoableChangeListener(vetoableChangeListener, false);
        }
    }
    
    /**
     * Устанавливает коннектор агенту данной панели
     */
    public void setConnector(dtConnector connector) {
        getAgent().setConnector(connector);
    }

    /**
     * Выполняет инициализацию агента объектом (VO),
     * заданным первичным ключом, через {@link dtAgent#initByKey(Object)}.
     * Если {@code val} равен {@code null}, то вызывает {@link dtAgent#initByKey(Object)} с
     * параметром {@code null}.
     * @param  val числовой первичный ключ объекта (VO) или {@code null}
     * @throws dtException если {@code val} не число или инициализация не выполнилась
     */
    @SuppressWarnings("unchecked")
    public void seed(Object val) throws dtException {
        // A null key is passed on to initByKey. Other Number types are cut to int, e.g. Long 5
        // becomes 5 and 2.7 becomes 2. Non-numbers throw dtConvertException.
        if(val == null) {
            getAgent().initByKey(null);
        } else if (val instanceof Number) {
            getAgent().initByKey(val instanceof Integer ? (Integer) val : new Integer(((Number) val).intValue()));
        } else {
            throw new dtConvertException("Can't seed " + val.getClass().getName() + " to dtPanel");
        }
    }

    /**
     * Возвращает первичный ключ объекта (VO) агента,
     * либо новый пустой объект, если ключ не задан.
     */
    public Object reapValue() throws dtException {
        // Never returns null; with no key, each call returns a new Object.
        Object key = getAgent().getVOPrimaryKey();
        return key == null ? new Object() : key;
    }

    public void setEditable(boolean editable) {
        // Pushes the state to every nested dtContainer registered with the agent's mapper. This
        // creates the agent if there is none yet.
        getAgent().getMapper().getRegisteredComponents().stream()
            .filter(component -> component instanceof dtContainer)
            .forEach(component -> ((dtContainer) component).setEditable(editable));
        _editable = editable;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void dtEventHappened(dtEvent evt) {
        // Seeding failures are only logged; other event types are ignored here.
        if (evt instanceof dtSeedingExceptionOccured) {
            LOG.error("Seeding error", ((dtSeedingExceptionOccured)evt).getCause());
        }
    }
}
