package itd.dt.requests;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtRuntimeException;
import itd.security.scTarget;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * Base VO: tracks a status lifecycle and wraps the checked dtException of the abstract property
 * and key accessors.
 */
public abstract class dtVO<PK, C extends dtClass> extends dtResult
        implements Serializable, dtGeneralVOResult<PK>,
                   scTarget, Cloneable
{
    // static members
    public enum Status { LOCAL, SAVED, CHANGED, DELETED };
    private static final Logger LOG = Logger.getLogger(dtVO.class);

    // members
    private final C _VOClass;
    
    /**
     * New instances start LOCAL. getStatus requires LOCAL exactly when the primary key is null.
     */
    private Status _status = Status.LOCAL;
    

    //- CONSTRUCTORS
    protected dtVO(C pVOClass)
    {
        _VOClass = pVOClass;
    }

    //- FINDERS
    /**
     * Generic (internal) access to property value.
     *
     * @param <PT> Property value type
     * @param property Property metadata to be operated on.
     * @return Value of property
     * @throws itd.dt.dtException on errors
     */
    protected abstract <PT> PT getPropImplementation( dtVOProp<PT> property )
            throws dtException;
    
    
    /**
     * Generic (internal) access to property value.
     *
     * @param <PT> Property definition type
     * @param <VT> Property value type
     * @param property Property metadata to be operated on.
     * @param value New property value to set
     * @throws itd.dt.dtException on errors
     */
    protected abstract <PT, VT extends PT> void setPropImplementation( dtVOProp<PT> property,
                                                                       VT value )
            throws dtException;


    /**
     * Implementation of VO primary key extraction without exception handling.
     *
     * @return Value of primary key
     * @throws itd.dt.dtException on errors
     */
    protected abstract PK getPrimaryKeyImplementation()
            throws dtException;


    /**
     * Generic accessor for VO property.
     *
     * @param <PT> Property definition type tag.
     * @param property Property metadata to be operated on.
     * @return Value of property or null
     * @throws itd.dt.dtPropertyAccessException on errors
     */
    public <PT> PT getProp( dtVOProp<PT> property )
            throws dtPropertyAccessException
    {
        try
        {
            return getPropImplementation( property );
        }
        catch( dtException e )
        {
            throw new dtPropertyAccessException(e);
        }
    }


    /**
     * Accessor to Optional-aware value of prop.
     * 
     * @param <PT> property type tag
     * @param property property definition for this object
     * @return Optional instance of value
     * @throws dtPropertyAccessException on errors
     */
    public <PT> Optional<PT> getPropOptional( dtVOProp<PT> property )
                            throws dtPropertyAccessException
    {
        return Optional.ofNullable( getProp(property) );
    }
    
    
    //- MODIFIERS
    /**
     * Sets property value to VO.
     * A saved VO is marked as changed when the value differs from the current one.
     *
     * @param property Property definition for which value is to be set
     * @param value Value to be set into related property
     * @throws itd.dt.dtPropertyAccessException on errors
     */
    public void setProp(dtVOProp property, Object value)
        throws dtPropertyAccessException
    {
        try
        {
            // Comparing first means setting an equal value (including null to null) neither writes
            // nor changes status.
            if (!Objects.equals( this.getProp(property), value) )
            {
                setPropImplementation(property, value);

                // Only SAVED becomes CHANGED; LOCAL, CHANGED and DELETED stay as they are.
                if ( _status == Status.SAVED )
                    _status = Status.CHANGED;
            }
        }
        catch( dtException e )
        {
            throw new dtPropertyAccessException(e);
        }
    }


    @Override
    public PK getPrimaryKey()
    {
        try
        {
            return getPrimaryKeyImplementation();
        }
        catch( dtException e )
        {
            // The error is unchecked so getPrimaryKey can be used from toString, getStatus and
            // result set indexing.
            throw new dtRuntimeException( "Can't get the primary key of the entity of '" +
                    getVOClass() + "'", e );
        }
    }


    //- UTILITY ROUTINES
    public C getVOClass() {
        return _VOClass;
    }

    
    public boolean isLocal() {
        return _status == Status.LOCAL;
    }


    /**
     * Compares VO's to be of the same class and having identical property values.
     * Primary keys are not compared as they may differ for local "empty" vo instance.
     *
     * @param obj Object to be compared with
     * @return <code>true</code> if objects are VO's of the same class with equal property values,
     *         <code>false</code> otherwise
     */
    @Override
    public boolean equals( Object obj )
    {
        try
        {
            // if the same root dtVO object
            if( obj instanceof dtVO )
            {
                dtVO mVO = (dtVO) obj;
                // and of the same class
                if( mVO.getVOClass().equals( getVOClass() ) )
                {
                    // and have equal property values
                    for ( dtVOProp property : getVOClass().getPersistentFields() )
                    {
                        // A dtException while reading a property is logged, and the VOs then count
                        // as unequal.
                        if (!Objects.equals( this.getProp(property), mVO.getProp(property) ) )
                            return false; // values don't match
                    }

                    return true; // all fields are the same, it's implied kinda "equal" VOs
                }
            }
        }
        catch( dtException e )
        {
            LOG.error( e );
        }

        return false;
    }

    
    @Override
    public int hashCode()
    {
        int hash = 5;
        // The hash uses only the VO class, so VOs that are equal despite different primary keys
        // still hash alike. All VOs of one class share one hash.
        hash = 83 * hash + Objects.hashCode( this._VOClass );
        return hash;
    }


    //- INTERNAL INTERFACES IMPLEMENTATION
    /**
     * Attempts to copy identically-named fields of
     * 2 different VO class instances together.
     * Note that the target class must have a subset
     * of persistent fields of donor VO.
     *
     * <p> Note also that this method isn't typesafe.
     * Fields that can't be accessed are skipped
     * without any error message or exception.
     *
     * @param pVO Destination VO for the matching fields copying
     *
     * @throws itd.dt.dtException on error
     */
    public void copyTo(dtVO pVO)
            throws dtException
    {
        for (dtVOProp property : getVOClass().getPersistentFields())
        {
            try
            {
                if (pVO.getVOClass().getField(property)!=null)
                {
                    pVO.setProp(property, getProp(property));
                }
            }
            catch ( dtPropertyAccessException e )
            {
                // field can't be copied, skip it
            }
        }

        // Status is copied last, so the target ends with the donor's status whatever setProp did
        // during copying.
        pVO._status = this._status;
    }


    /**
     * Creates a clone of this VO.
     *
     * @return a copy of the dtVO.
     */
    public dtVO getClone() {
        return clone();
    }


    /**
     * Creates a new instance of the same VO class and copies the fields into it.
     */
    @Override
    public dtVO<PK, C> clone()
    {
        try
        {
            // Creation or copy errors surface as unchecked dtRuntimeException, since clone
            // declares no checked exceptions.
            dtVO<PK, C> clone = getVOClass().newInstance();
            copyTo( clone );

            return clone;
        }
        catch( dtException e )
        {
            throw new dtRuntimeException(e);
        }
    }


    public Status getStatus()
    {
        // Rule: LOCAL exactly when the primary key is null; any other combination throws.
        if ( _status == Status.LOCAL && getPrimaryKey() != null // problem case 1
                || _status != Status.LOCAL && getPrimaryKey() == null ) // problem case 2
        {
            throw new dtRuntimeException( "Unexpected dtVO status error! VO status = " + 
                                          _status + ", VO primary key = " +
                                          ( getPrimaryKey() == null ? "NULL" : getPrimaryKey() ) );
        }
        else
        {
            return _status;
            
        }
    }


    /**
     * Unsafe operation of VO status poking.
     *
     * @param pStatus New status for this VO.
     */
    public void setStatus( Status pStatus )
    {
        // No consistency check here; a mismatch with the primary key shows up on the next
        // getStatus.
        this._status = pStatus;
    }


    @Override
    public String toString()
    {
        // Fails with dtRuntimeException when the primary key can't be read.
        return "[" + "dtVO: class=" + getVOClass() + "; PK="+getPrimaryKey() + "]";
    }


    @Override
    public boolean implies( scTarget otherTarget )
    {
        // A VO never implies any other security target.
        return false;
    }

}
