package itd.dt.requests;

import itd.dt.dtIncompleteCodeException;
import itd.dt.dtRuntimeException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * A result set contains dtVO instances matching a query
 * or dtGeneralResult instances matching a dtRequest instance.
 * If an exception was thrown while loading an instance,
 * the "Result set" contains the exception instead.
 */
public class dtResultSet implements Serializable, dtGeneralResult
{
    // required fields
    private static final Logger LOG
            = Logger.getLogger(dtResultSet.class);

    // members
    /**
     * VO container with fast access by primary key.
     */
    private final HashMap<Object,dtGeneralVOResult> keyHash = new HashMap<>();

    /**
     * VO container with fast access by request tally hash key.
     */
    private final HashMap<Object,dtGeneralResult> tallyHash = new HashMap<>();

    /**
     * Request tallies of meta query results, keyed by result.
     */
    private final HashMap<dtGeneralResult,dtRequestTally> resultHash = new HashMap<>();


    //- FINDERS
    /**
     * Returns the instance of requested dtVO class and primary key from result set.
     * @param pk Primary key of the object.
     * @param pVOClass DT class of requested object.
     * @return Application's VO instance or <i>null</i> if none.
     * @throws dtRemoteException if there are errors in remote invocation.
     */
    public dtVO get(dtKey pk,
                    dtClass pVOClass) throws dtRemoteException
    {
        // Only dtObjKey is unwrapped here; any other dtKey type throws dtIncompleteCodeException
        // instead of returning null.
        if (pk instanceof dtObjKey)
        {
            return get(((dtObjKey) pk).getKey(), pVOClass);
        }
        else
        {
            throw new dtIncompleteCodeException("Uknown primary key " +
                                                "type in dtResultSet.get(...)");
        }
    }


    /**
     * Returns the instance of requested dtVO class and primary key from result set.
     * @param pk Primary key of the object.
     * @param VOClass DT class of requested object.
     * @return Application's VO instance or <i>null</i> if none.
     * @throws dtRemoteException if there are errors in remote invocation.
     */
    public dtVO get(Object pk, dtClass VOClass) throws dtRemoteException
    {
        // A null key is rejected here. Without this check it would turn into "NULL" in makeHashKey
        // and match results stored without a primary key.
        if (pk==null)
            throw new dtRuntimeException(
                "Primary key is null while trying to get instance of "+
                VOClass+" from dtResultSet!");

        // The lookup key joins the key text and the class id, so a key of 42 gives "42/" plus the
        // class id. An Integer 42 and a String "42" therefore collide.
        Object key = makeHashKey(pk, VOClass);
        dtGeneralVOResult generalVO = keyHash.get(key);
        if (generalVO!=null)
        {
            // A load failure stored in place of the VO is rethrown on each lookup, not returned as
            // a value.
            if (generalVO instanceof dtExceptionResult)
            {
                throw ((dtExceptionResult)generalVO).getException();
            }
            else
            {
                return (dtVO) generalVO;
            }
        }
        else
        {
            return null;
        }
    }



    /**
     * Returns the result matching the request tally given.
     * @param pRequestTally The request being matched to result.
     * @return The result instance on success, or <i>null</i> otherwise.
     */
    public dtGeneralResult get(dtRequestTally pRequestTally)
    {
        // Rebinding means a result copied in from another set through addAll reports the set it
        // was read from.
        dtGeneralResult res = tallyHash.get(pRequestTally.getHashKey());
        if (res != null)
        {
            res.setResultSet(this);
        }
        return res;
    }


    /**
     * Returns the request tally matching the result instance given.
     * @param pResult The result being matched to request.
     * @return The request tally instance on success, or <i>null</i> otherwise.
     */
    public dtRequestTally getRequestTally(dtGeneralResult pResult)
    {
        return resultHash.get(pResult);
    }


    //- MODIFIERS
    /**
     * Adds another single result object to the collection.
     * The containing request is created automatically as
     * an empty dtRequestSet instance.
     *
     * @param pResult The VO instance or VO-less result container
     * (like feedback result) to be added.
     */
    public void add(dtGeneralResult pResult)
    {
        // The tally is created here and never returned. The result can only be reached by
        // iteration or, for VO results, by primary key.
        add(new dtRequestTally(new dtRequestSet(), null), pResult);
    }

    
    /**
     * Adds another result object to the collection.
     * @param pRequestTally Request that loaded this object.
     * @param pResult The VO instance or VO-less result container
     * (like feedback result) to be added.
     */
    public void add(dtRequestTally pRequestTally,
                    dtGeneralResult pResult)
    {
        // index by request tally hash key
        tallyHash.put(pRequestTally.getHashKey(), pResult);

        // Only meta query results are reverse-indexed, so getRequestTally returns null for all
        // others.
        if (pRequestTally.getRequest() instanceof dtMetaQueryRequest)
        {
            // index by results
            resultHash.put(pResult, pRequestTally);
        }

        // index loaded object if applicable
        if (pResult instanceof dtGeneralVOResult)
        {
            // The class stays null when the result is not a dtVO and the request is not a
            // dtVORequest. The entry is then keyed with "NULL" and is found only by a lookup with
            // a null class.
            dtClass voClazz = null;
            Object key = ((dtGeneralVOResult) pResult).getPrimaryKey();

            if ( pResult instanceof dtVO )
            {
                voClazz
                        = ( (dtVO) pResult ).getVOClass();
            }
            else
            {
                dtRequest mRequest = pRequestTally.getRequest();

                if ( mRequest instanceof dtVORequest )
                {
                    voClazz
                            = ( (dtVORequest) mRequest ).getVOClass();
                }
            }

            // A later result with the same key text and class replaces the earlier one here, just
            // as equal tally hash keys replace each other in tallyHash.
            keyHash.put(makeHashKey(key, voClazz), (dtGeneralVOResult) pResult);
        }
    }


    /**
     * Unbinds a result from this result set.
     *
     * @param pRequestTally Request which result should be removed from set.
     * (Note that for some request types this may result in an exception).
     * @return Removed result or <i>null</i> in none were associated
     * to the given dtRequestTally instance.
     */
    public dtGeneralResult remove(dtRequestTally pRequestTally)
    {
        // Lookup goes through get, so the result is rebound to this set even when removal then
        // fails.
        dtGeneralResult result = get(pRequestTally);

        // removal from keyHash is not implemented
        if (result instanceof dtGeneralVOResult)
            throw new UnsupportedOperationException();

        // Maps change only after the VO check, so an UnsupportedOperationException leaves the set
        // unchanged.
        tallyHash.remove(pRequestTally.getHashKey());
        if (pRequestTally.getRequest() instanceof dtMetaQueryRequest)
        {
            resultHash.remove(result);
        }

        return result;
    }


    /**
     * Adds all contents from another result set to this instance.
     *
     * @param rs The other result set to copy things from.
     */
    public void addAll(dtResultSet rs)
    {
        // Entries from rs overwrite equal keys here. The result objects themselves are shared
        // between both sets, not copied.
        this.keyHash.putAll(rs.keyHash);
        this.tallyHash.putAll(rs.tallyHash);
        this.resultHash.putAll(rs.resultHash);
    }


    /**
     * Formats dtResultSet as string.
     */
    public String toText()
    {
        String text = "";
        int i = 1;
        Object result;

        // Numbering follows HashMap iteration order of tallyHash, not insertion order; each line
        // reads like "1: full.ClassName".
        for (Iterator iter=iterator(); iter.hasNext(); i++)
        {
            result = iter.next();
            text += new Integer(i).toString()+
                ": "+result.getClass().getName()+"\n";
        }

        return text;
    }


    //- UTILS
    /**
     * Creates hash key from primary key and DT class.
     */
    private Object makeHashKey(Object pKey, dtClass pClass)
    {
        // Example: key 42 and a null class give "42/NULL"; a null key gives a string starting with
        // "NULL/".
        return (pKey==null ? "NULL" : pKey.toString())+
               "/" +
               (pClass==null ? "NULL" : pClass.uniqueClassId());
    }


    /**
     * Tells if no objects are currently loaded into the result set.
     *
     * @return <code>true</code> if no objects are stored in this container,
     * <code>false</code> otherwise.
     */
    public boolean isEmpty()
    {
        // Emptiness and size count tally entries only; results added under an equal tally hash key
        // count once.
        return tallyHash.isEmpty();
    }


    /**
     * Returns the number of results stored in this container.
     */
    public int size()
    {
        return tallyHash.size();
    }


    //- INTERNAL INTERFACES IMPLEMENTATION
    // inherited from dtGeneralResult
    public dtResultSet getResultSet()
    {
        return this;
    }


    public void setResultSet(dtResultSet resultSet)
    {
        // intentionally empty: a result set is always its own result set
    }


    /**
     * Returns an iterator over the stored dtGeneralResult instances.
     * @return An iterator over result set.
     */
    @Override
    public Iterator iterator()
    {
        // Order is unspecified. Changing the set while iterating makes the HashMap iterator fail
        // with ConcurrentModificationException.
        return tallyHash.values().iterator();
    }
}
