/*
 * Moves values between Swing components and VO properties in both directions, and into report
 * elements. The relation map is rebuilt on every call, so components added to the container, or a
 * prefix change, take effect on the next seed or reap. For each relation, the farmers are tried in
 * order until one returns true. seedData turns a failed relation into an event and carries on,
 * while reapData lets errors escape and never writes primary-key fields. storeNestedRequests
 * recursively adds requests for the VOs of nested containers' agents.
 */
package itd.dt;

import itd.dt.events.dtSeedingExceptionOccured;
import itd.dt.events.dtSeedingPerformed;
import itd.dt.gui.dtContainer;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.peltalia.report.model.ReportElement;

/**
 * Связывает компоненты контейнера агента со свойствами VO.
 * Компонент с именем prefix+alias связан со свойством alias; другие связи
 * задаются через {@link #addRelation}. Значения переносятся через цепочку
 * фермеров: личный фермер компонента, цепочка маппера, {@link dtDefaultFarmer}.
 */
public class dtMapper {

    private static final Logger LOG = Logger.getLogger(dtMapper.class);

    /**
     * Owner agent. Its VO class checks addRelation calls and is the root of storeNestedRequests.
     */
    private final dtAgent _agent;
    /**
     * Without a container, no prefix-named components are found, and events only log seeding
     * errors.
     */
    private dtContainer _container = null;
    private String _prefix = null;
    private final dtFarmersChain _farmers = new dtFarmersChain();
    /**
     * Explicit relations in insertion order, so seeding follows the order they were added. Adding
     * the same component again replaces its property.
     */
    private final Map<JComponent, dtVOProp> _relations = new LinkedHashMap<>();

    public dtMapper(dtAgent agent) {
        _agent = agent;
    }

    public dtContainer getContainer() {
        return _container;
    }

    public void setContainer(dtContainer container) {
        _container = container;
    }

    public dtFarmersChain getFarmersChain() {
        return _farmers;
    }

    /**
     * Задаёт префикс имён компонентов, связываемых со свойствами VO
     */
    public void setPrefix(String prefix) throws dtPropertyAccessException {
        // The prefix is only stored here; it takes effect the next time getRelations scans the
        // container.
        _prefix = prefix;
    }

    /**
     * Связывает компонент со свойством VO независимо от имени компонента.
     * @param flags флаги связи, 0 - обычная связь (заполнение и сбор)
     * @throws dtPropertyAccessException если у класса VO агента нет такого свойства
     */
    public void addRelation(JComponent component, dtVOProp prop, int flags) throws dtPropertyAccessException {
        // Checks that the property exists in the agent's VO class and lets getField's exception
        // escape. If the agent has no VO class yet, the relation is stored unchecked.
        if (_agent.getVOClass() != null) {
            _agent.getVOClass().getField(prop);
        }
        _relations.put(component, prop);
    }

    /**
     * @return компоненты, связанные со свойствами VO
     */
    public Collection<? extends Component> getRegisteredComponents() {
        // The keys come from a freshly merged map, so they include prefix-matched components as of
        // this call.
        return getRelations().keySet();
    }

    /**
     * Заполняет компоненты значениями свойств VO
     */
    public void seedData(dtVO vo) throws dtException {
        for (Map.Entry<JComponent, dtVOProp> relation : getRelations().entrySet()) {
            try {
                // Properties missing from the VO class are skipped without notice. A dtException
                // on one relation becomes a dtSeedingExceptionOccured event, and the remaining
                // relations are still seeded.
                dtField field = findField(vo.getVOClass(), relation.getValue());
                if (field != null) {
                    Object value = vo.getProp(field);
                    for (dtFarmer farmer : getFarmers(relation.getKey())) {
                        // The component's personal farmer comes first, then the chain, then the
                        // default farmer. The first farmer that returns true has handled the
                        // value.
                        if (farmer.seed(relation.getKey(), value)) {
                            break;
                        }
                    }
                }
            } catch (dtException e) {
                fireEvent(new dtSeedingExceptionOccured(e));
            }
        }
        // This event fires after all relations, even when some of them failed.
        fireEvent(new dtSeedingPerformed(this, vo));
    }

    /**
     * Собирает значения компонентов в свойства VO (кроме первичного ключа)
     */
    public void reapData(dtVO vo) throws dtException {
        dtClass voClass = vo.getVOClass();
        for (Map.Entry<JComponent, dtVOProp> relation : getRelations().entrySet()) {
            // Unlike seedData, nothing is caught here, so the first failure stops reaping.
            dtField field = findField(voClass, relation.getValue());
            // Primary-key fields are never filled from components, even when a component shows the
            // key.
            if (field != null && !voClass.isPartOfPK(field)) {
                for (dtFarmer farmer : getFarmers(relation.getKey())) {
                    if (farmer.reap(vo, field, relation.getKey())) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Выводит значения свойств VO в элемент отчёта
     */
    public void seed2XML(ReportElement element, dtVO vo) throws dtException {
        for (Map.Entry<JComponent, dtVOProp> relation : getRelations().entrySet()) {
            dtField field = findField(vo.getVOClass(), relation.getValue());
            if (field != null) {
                Object value = vo.getProp(field);
                for (dtFarmer farmer : getFarmers(relation.getKey())) {
                    if (farmer.seed2XML(element, relation.getKey(), field.getName(), value)) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Добавляет в набор запросы объектов, на которые ссылаются свойства VO,
     * связанные с вложенными контейнерами (dtPanel, thStub)
     */
    public void storeNestedRequests(dtRequestTally tally, dtRequestSet set) {
        for (Map.Entry<JComponent, dtVOProp> relation : getRelations().entrySet()) {
            // Only a dtContainer with its own agent, different from this one and having a VO
            // class, adds a request.
            if (relation.getKey() instanceof dtContainer) {
                dtAgent nested = ((dtContainer) relation.getKey()).getAgent();
                if (nested != null && nested != _agent && nested.getVOClass() != null
                        && findField(_agent.getVOClass(), relation.getValue()) != null) {
                    // The nested VO is keyed by this property under the tally. The nested mapper
                    // then adds its own requests under the tally returned by set.add, building the
                    // tree depth first.
                    dtVORequest request = new dtVORequest(new dtRefKey(tally, relation.getValue()), nested.getVOClass());
                    nested.getMapper().storeNestedRequests(set.add(request), set);
                }
            }
        }
    }

    private Map<JComponent, dtVOProp> getRelations() {
        // Explicit relations go in first, and putIfAbsent then adds prefix-matched components, so
        // an explicit relation wins over a name match. For example, with prefix "dt_", a component
        // named "dt_alias" maps to the alias "alias".
        Map<JComponent, dtVOProp> relations = new LinkedHashMap<>(_relations);
        if (_container != null && _prefix != null) {
            for (Object component : _container.getComponentsWithPrefix(_prefix)) {
                if (component instanceof JComponent) {
                    String alias = ((JComponent) component).getName().substring(_prefix.length());
                    relations.putIfAbsent((JComponent) component, new dtVOPropAlias(alias));
                }
            }
        }
        return relations;
    }

    private List<dtFarmer> getFarmers(JComponent component) {
        List<dtFarmer> farmers = new ArrayList<>();
        if (component instanceof dtMappableComponent && ((dtMappableComponent) component).getPersonalFarmer() != null) {
            farmers.add(((dtMappableComponent) component).getPersonalFarmer());
        }
        farmers.addAll(_farmers);
        farmers.add(dtDefaultFarmer.instance());
        return farmers;
    }

    private static dtField findField(dtClass voClass, dtVOProp prop) {
        try {
            // Returns null for a null VO class or an unknown property; an unknown property is only
            // logged at debug level.
            return voClass == null ? null : voClass.getField(prop);
        } catch (dtPropertyAccessException e) {
            LOG.debug("No property " + prop + " in " + voClass);
            return null;
        }
    }

    private void fireEvent(dtEvent event) {
        // Events go to the container's listeners if there is a container. Without one, seeding
        // errors are logged and every other event is dropped.
        if (_container != null) {
            _container.fireDtEvent(event);
        } else if (event instanceof dtSeedingExceptionOccured) {
            LOG.error("Seeding error", ((dtSeedingExceptionOccured) event).getCause());
        }
    }
}
