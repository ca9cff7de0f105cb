/*
 * Binds one value object (VO) of a given class to a mapper and to an executor. The mapper moves
 * the VO's data into and out of a container, and the executor loads, saves and deletes it. seed is
 * the central step: it stores a clone of the incoming VO, lets vetoable listeners refuse a
 * primary-key change, pushes the data through the mapper and fires an event when the key changed.
 * reap works the other way, pulling edited data from the mapper into the VO. initByVO and
 * initByKey end in seed, as does save when the executor returns a VO. The mapper and the VO are
 * created lazily on first use.
 */
package itd.dt;

import itd.dt.gui.dtContainer;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtKey;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVORequest;

import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.ArrayList;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.peltalia.report.model.ReportElement;

/**
 dtAgent.java

 Адаптер доступа к контейнеру дата-транспорта.
 The agent is not thread safe.
 @param <PK> type of the VO primary key
 @param <C> type of the VO class */
public class dtAgent<PK,C extends dtClass> implements Cloneable {

  public final static String PRIMARY_KEY = "dtPrimaryKey";
  private static Logger log = Logger.getLogger(dtAgent.class);

  private dtMapper _mapper = null;
  private C _VOClass = null;
  private dtVO _VO = null;
  /**
   * Created lazily by initActionListeners; each listener is called with a null event when seed
   * changes the primary key.
   */
  private java.util.ArrayList _actionListeners;
  /**
   * While null, getExecutor falls back to dtExecutor.getInstance() on every call.
   */
  private dtExecutor _executor = null;
  /**
   * Listeners here may veto a seed whose primary key differs from the current one.
   */
  private java.beans.VetoableChangeSupport vetos = new java.beans.VetoableChangeSupport(this);


  public dtAgent() {
    super();
  }

  public dtAgent(C voClass) {
    super();
    setVOClass(voClass);
  }

  protected void initActionListeners() {
    if(_actionListeners==null) {
      _actionListeners = new java.util.ArrayList();
    }
  }

  public dtMapper getMapper() {
    if (_mapper == null) {
      _mapper = new dtMapper(this);
    }
    return _mapper;
  }

  public void initByVO(dtVO newVO) throws dtException {
    // A VO of another class is copied into a fresh instance of this agent's class before seeding;
    // with no class set, the given VO is seeded as it is.
    if (getVOClass() != null && !newVO.getVOClass().equals(getVOClass())) {
      dtVO vo = createEmptyVOClone();
      newVO.copyTo(vo);
      seed(vo);
    } else {
      seed(newVO);
    }
  }

  public void initByKey(Object pk, dtResultSet rsp) throws dtException {
    log.debug("initByKey: " + pk + " [" + getClass().getName() + "]");
    // A null key resets the agent to an empty VO of its class.
    if (pk == null) {
      initByVO(createEmptyVOClone());
    } else if (!Objects.equals(getVOClass(), getVO().getVOClass())
        || !pk.equals(getVOPrimaryKey())
        || getVO().getStatus() != dtVO.Status.SAVED) {
      // Reached when the current VO differs in class or key or is not SAVED; otherwise it is
      // simply seeded again without a load.
      try {
        seed(getExecutor().getByKey(getVOClass(), pk, rsp, getMapper()));
      } catch (dtException e) {
        // A failed load first resets the agent to an empty VO and then rethrows, so the old record
        // is not left showing.
        initByKey(null, null);
        throw e;
      }
    } else {
      seed(getVO());
    }
  }

  public void initByKey(Object pk) throws dtException {
    initByKey(pk, null);
  }

  public C getVOClass() {
    return _VOClass;
  }

  public final void setVOClass(C voClass) {
    // Assigns first and then checks, so a null class is still stored and only logged.
    if ((_VOClass = voClass) == null) {
      log.error("setVOClass: NULL VOClass is setted!");
    }
  }

  public dtVO createEmptyVOClone() throws dtInstantiationException {
    if (getVOClass() != null) {
      return getVOClass().newInstance();
    } else {
      throw new dtInstantiationException("Can't instantiate VO: VOClass==null! ");
    }
  }

  public void storeRequests(dtKey key, dtRequestSet set) {
    dtVORequest vorq = new dtVORequest(key, getVOClass());
    // The mapper adds nested requests tied to the request just added for this key and class.
    getMapper().storeNestedRequests(set.add(vorq), set);
  }

  @Deprecated
  public dtConnector getConnector() throws dtException {
    return getExecutor();
  }

  public void setConnector(dtConnector connector) {
    _executor = dtExecutor.getInstance(connector);
  }

  public dtExecutor getExecutor() {
    return _executor==null ? dtExecutor.getInstance() : _executor;
  }

  public void setContainer(dtContainer container) {
    getMapper().setContainer(container);
  }

  public PK getVOPrimaryKey() {
    return (PK) getVO().getPrimaryKey();
  }

  public <PT> PT getVOProperty(dtVOProp<PT> prop) throws dtPropertyAccessException {
    return (PT) getVO().getProp(prop);
  }


  @SuppressWarnings("unchecked")
  public void setVOProperty(dtVOProp prop, Object value) throws dtException {
    getVO().setProp(prop, value);
    // Re-seeds so the mapper shows the new value and listeners see any key change.
    seed(getVO());
  }

  public dtVO.Status getVOStatus() {
    return getVO().getStatus();
  }

  public dtVO getVOClone() {
    return getVO().getClone();
  }
  
  
  public dtVO reap() throws dtException {
    // Pulls edited values from the mapper into the live VO and returns its clone.
    getMapper().reapData(getVO());
    return getVO().getClone();
  }

  public Object reap(dtVOProp prop) throws dtException {
    // Reaps into a scratch VO and copies only the one property into the live VO, leaving its other
    // fields unchanged.
    dtVO vo = getVOClass().newInstance();
    getMapper().reapData(vo);
    Object value = vo.getProp(prop);
    getVO().setProp(prop, value);
    return value;
  }

  public void seed(dtVO newVO) throws dtException {
    if (newVO == null) {
      initByKey(null);
    } else {
      try {
        Object oldPK = _VO==null ? null : _VO.getPrimaryKey();
        Object newPK = newVO.getPrimaryKey();
        // Vetoes are asked only when the key changes: an old key of null and a new key of 42 fire
        // both the veto and, after seeding, the event.
        if (!Objects.equals(newPK, oldPK)) {
          vetos.fireVetoableChange(PRIMARY_KEY, _VO, newVO);
        }
        dtVO oldVO = _VO;
        _VO = newVO.getClone();

        getMapper().seedData(getVO());
        if (!Objects.equals(newPK, oldPK)) {
          fireActionEvent(new dtPrimaryKeyChanged(this, oldVO, newVO));
        }
      } catch (PropertyVetoException e) {
        // A veto happens before _VO is replaced, so the old VO stays and the mapper is re-seeded
        // from it.
        log.debug("Can't seed VO!", e);
        getMapper().seedData(getVO());
      }
    }
  }

  public dtVO save() throws dtException {
    return save(getVO());
  }

  public dtVO save(dtVO vo) throws dtException {
    dtVO res = getExecutor().save(vo);
    // A null result from the executor leaves the agent's VO untouched.
    if (res==null) {
      return null;
    } else {
      seed(res);
      return res;
    }
  }

  public dtVO commit() throws dtException {
    // Reaps the mapper data into the VO first, so the save includes the edits.
    reap();
    return save();
  }

  public boolean delete() throws dtException {
    // A LOCAL or DELETED VO never reaches the executor; a successful delete resets the agent to an
    // empty VO.
    if (getVOStatus() == dtVO.Status.LOCAL
        || getVOStatus() == dtVO.Status.DELETED
        || !delete(getVO())) {
      return false;
    } else {
      initByKey(null);
      return true;
    }
  }

  public boolean delete(dtVO vo) throws dtException {
    getExecutor().delete(vo);
    return true;
  }

  public void reload() throws dtException {
    getMapper().seedData(getVO());
  }

  public void toXML(ReportElement element) throws dtException {
    getMapper().seed2XML(element, getVO());
  }

  public void addActionListener(ActionListener listener) {
    initActionListeners();
    _actionListeners.add(listener);
  }

  public void removeActionListener(ActionListener listener) {
    initActionListeners();
    _actionListeners.remove(listener);
  }

  public ActionListener[] getActionListeners() {
    initActionListeners();
    return (ActionListener[]) _actionListeners.toArray(new ActionListener[_actionListeners.size()]);
  }

  private void fireActionEvent(dtEvent event) {
    for (ActionListener l : getActionListeners()) {
      l.actionPerformed(null);
    }
    if(getMapper().getContainer()!=null) {
      getMapper().getContainer().fireDtEvent(event);
    }
  }

  public void addVetoableChangeListener(java.beans.VetoableChangeListener l) {
    addVetoableChangeListener(l,true);
  }
  
  public void addVetoableChangeListener(java.beans.VetoableChangeListener l, boolean seriesAllowed) {
    if(l!=null) {
      if(!seriesAllowed) {
        // With seriesAllowed false, a listener equal to one already registered is not added again.
        for(java.beans.VetoableChangeListener v: vetos.getVetoableChangeListeners()) {
          if(v.equals(l)) {
            return;
          }
        }
      }
      vetos.addVetoableChangeListener(l);
    }
  }

  public void removeVetoableChangeListener(java.beans.VetoableChangeListener l) {
    vetos.removeVetoableChangeListener(l);
  }


  protected dtVO getVO() {
    // Lazily builds an empty VO; a failure to create it is rethrown unchecked.
    if (_VO == null) {
      try {
        _VO = getVOClass().newInstance();
      } catch (dtInstantiationException ex) {
        throw new dtRuntimeException(ex);
      }
    }
    return _VO;
  }

  public dtAgent<PK,C> cloneAgent() {
    return cloneAgent(true);
  }

  public dtAgent<PK,C> cloneAgent(boolean withVetos) {
    try {
      @SuppressWarnings("unchecked")
      dtAgent<PK,C> res = (dtAgent<PK,C>) clone();
      if (_actionListeners!=null) {
        res._actionListeners = (ArrayList) _actionListeners.clone();
      }
      // The shallow clone would share the mapper, so it is cleared and a new one is bound to the
      // same container.
      res._mapper = null;
      res.setContainer(getMapper().getContainer());
      if (_VO!=null) {
        res._VO = _VO.getClone();
      }
      // A fresh support object makes the clone the source of its own veto events.
      res.vetos = new VetoableChangeSupport(res);
      if(withVetos) {
        for(VetoableChangeListener vcl: vetos.getVetoableChangeListeners()) {
          res.addVetoableChangeListener(vcl);
        }
      }
      return res;
    } catch (CloneNotSupportedException ex) {
      log.error("Can't clone dtAgeng object!", ex);
      return null;
    }
  }

}
