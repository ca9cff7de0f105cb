package itd.dt.requests;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects VOs to create, update and delete. Each list keeps call order and may hold the same VO
 * more than once.
 */
public class dtUpdateSet implements Serializable
{
    // members
    private final ArrayList<dtVO> _createList = new ArrayList<>();
    private final ArrayList<dtVO> _updateList = new ArrayList<>();
    /**
     * Keys are positions in _updateList. Only updates given an explicit property subset have an
     * entry.
     */
    private final HashMap<Integer, Iterable<dtVOProp>> _updateProperties = new HashMap<>();
    private final ArrayList<dtVO> _deleteList = new ArrayList<>();

    // optional metadata attached to this update set
    private Object metaData = null;


    /**
     * Returns meta data (optional equivalent of dtRequestSet.getMetaData()).
     *
     * @return The attached meta data, or <i>null</i> if none.
     */
    public Object getMetaData()
    {
        return metaData;
    }


    /**
     * Sets transaction info data (optional equivalent of
     * dtRequestSet.setMetaData()).
     *
     * @param metaData The meta data to attach.
     */
    public void setMetaData(Object metaData)
    {
        this.metaData = metaData;
    }


    /**
     * Creates new entity.
     * @param vo Entity to be created.
     */
    public void createEntity(dtVO vo)
    {
        this.getCreateList().add(vo);
    }


    /**
     * Updates existing entity.
     * @param vo Entity to be updated.
     */
    public void updateEntity(dtVO vo)
    {
        updateEntity(vo, null);
    }


    /**
     * Updates existing entity.
     * @param vo Entity to be updated
     * @param propertiesToUpdate optional subset of the properties to be updated,
     * stored under the entity's index in the update list
     */
    public void updateEntity(dtVO vo, Iterable<dtVOProp> propertiesToUpdate)
    {
        this.getUpdateList().add(vo);
        if (null != propertiesToUpdate)
        {
            // The key is the position just added, so the third update gets key 2. Removing items
            // through getUpdateList shifts positions and detaches these keys from their VOs.
            this.getUpdateProperties().put(this.getUpdateList().size() - 1, propertiesToUpdate);
        }
    }


    /**
     * Deletes entity from domain object model.
     * @param vo Entity to be removed.
     */
    public void deleteEntity(dtVO vo)
    {
        this.getDeleteList().add(vo);
    }


    /**
     * @return the _createList
     */
    public ArrayList<dtVO> getCreateList()
    {
        // The getters return the live lists and map, so changes made through them alter this set.
        return _createList;
    }


    /**
     * @return the _updateList
     */
    public ArrayList<dtVO> getUpdateList()
    {
        return _updateList;
    }


    /**
     * @return the _updateProperties
     */
    public HashMap<Integer, Iterable<dtVOProp>> getUpdateProperties()
    {
        return _updateProperties;
    }


    /**
     * @return the _deleteList
     */
    public ArrayList<dtVO> getDeleteList()
    {
        return _deleteList;
    }
}
