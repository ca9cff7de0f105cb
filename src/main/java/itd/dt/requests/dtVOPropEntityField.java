package itd.dt.requests;

import itd.dt.dtUtil;
import itd.dt.vo.dtUniversalField;

/**
 * Entity field with bean getter and setter method names and a flag for primary key membership.
 */
public class dtVOPropEntityField<T> extends dtUniversalField<T>
{
    // members
    private boolean _partOfPK;
    private String _getter;
    private String _setter;


    public dtVOPropEntityField( String pName,
                                Class pType,
                                String pGetter,
                                String pSetter,
                                boolean pPartOfPK )
            throws NoSuchMethodException
    {
        // The shown setters can't throw, so NoSuchMethodException can only come from this
        // superclass constructor.
        super(pName, pType);

        // These setters are final, so subclasses can't override them while the constructor runs.
        this.setGetter(pGetter);
        this.setSetter(pSetter);
        this.setPartOfPK(pPartOfPK);
    }

    //- INTERNAL INTERFACES IMPLEMENTATION
    public dtUtil.beanAccessor getAccessor()
    {
        // A new accessor is built on each call; later name changes don't reach accessors already
        // returned.
        dtUtil.beanAccessor mAccessor = new dtUtil.beanAccessor();

        mAccessor.getter = getGetter();
        mAccessor.setter = getSetter();

        return mAccessor;
    }

    //- UTILITY ROUTINES

    /**
     * @return the _partOfPK
     */
    public boolean isPartOfPK()
    {
        return _partOfPK;
    }


    /**
     * @param partOfPK the _partOfPK to set
     */
    public final void setPartOfPK( boolean partOfPK )
    {
        this._partOfPK = partOfPK;
    }


    /**
     * @return the _getter
     */
    public String getGetter()
    {
        return _getter;
    }


    /**
     * @param getter the _getter to set
     */
    public final void setGetter( String getter )
    {
        this._getter = getter;
    }


    /**
     * @return the _setter
     */
    public String getSetter()
    {
        return _setter;
    }


    /**
     * @param setter the _setter to set
     */
    public final void setSetter( String setter )
    {
        this._setter = setter;
    }
}
