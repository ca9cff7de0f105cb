/*
 * Locates entity-tag records narrowed to one entity type and one entity id, with both held as
 * fields on the agent. getMandatoryOptions reads those fields each time it is called, so the
 * setters must run before a locate for the filters to apply. The type id can be set directly, or
 * resolved from a table name (or from another agent's table name) through a lookup in the entity
 * types thesaurus. For display, the tag's alias and name are pulled in as reference columns joined
 * on tagId, and makeRefRequests adds a request keyed on the tag id so the referenced tag records
 * are fetched with the main request.
 */
package bellarel.thesauri.entitytags;

import itd.dt.dtException;
import itd.dt.requests.dtBadRequestParameter;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.vo.ThClass;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.EntityTagEntity;
import bellarel.thesauri.entitytypes.thEntityTypesAgent;
import bellarel.thesauri.tags.thTagsAgent;
import bellarel.thesauri.thBellarelAgent;

public class thEntityTagsAgent extends thBellarelAgent<ThClass<EntityTagEntity>>{
    static Logger _logger = Logger.getLogger( thEntityTagsAgent.class.getName() );
    
    /**
     * Filter values for the mandatory options; both stay null until a setter is called.
     */
    private Integer _entityTypeId = null;
    private Integer _entityId = null;

    public thEntityTagsAgent() {
        super();
    }
    
    /**
     * Appends the type, entity and tag id fields to the parent's defaults, so each located row
     * carries the tagId that the tag reference request and columns depend on.
     */
    public ArrayList<dtVOProp> getDefaultQueryProperies(){
        //------------------------------------------------------------
        ArrayList<dtVOProp> lProps = super.getDefaultQueryProperies();
        //------------------------------------------------------------
        lProps.add( EntityTagEntity.FLD_ENTITY_TYPE_ID);
        lProps.add( EntityTagEntity.FLD_ENTITY_ID );
        lProps.add( EntityTagEntity.FLD_TAG_ID);
        //------------------------------------------------------------
        return lProps;
    }    
    
        
    /**
     * Adds equality conditions on entityTypeId and entityId to the parent's mandatory set, using
     * the values held at the moment of the call.
     */
    public thLocateOptionsSet getMandatoryOptions() {
        //------------------------------------------------------------
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        //------------------------------------------------------------
        optionsSet.add( thBooleanEqual.getInstanceIfExists(this, "entityTypeId", this.getEntityTypeId()));
        optionsSet.add( thBooleanEqual.getInstanceIfExists(this, "entityId", this.getEntityId()));
        //------------------------------------------------------------
        return optionsSet; 
    }    

    //============================================================
    //  EntityTypeId
    //============================================================
    public Integer getEntityTypeId() {
        return _entityTypeId;
    }
    //------------------------------------------------------------
    public void setEntityTypeId(Integer idtEntityType) {
        this._entityTypeId = idtEntityType;
    } 
    
    //============================================================
    //  EntityId
    //============================================================
    public Integer getEntityId() {
        return _entityId;
    }
    //------------------------------------------------------------
    public void setEntityId(Integer iEntityId) {
        this._entityId = iEntityId;
    } 
    
    //=======================================================================
    //  EntityType by Table Name
    //=======================================================================
    public void setEntityTypeByTableName(String sTableName){
        // The table name is wrapped in single quotes so the equality condition compares
        // entityTable against a string literal, e.g. "orders" becomes 'orders'.
        try {
            //------------------------------------------------------------
            //  ETypes
            //------------------------------------------------------------
            thEntityTypesAgent entityTypesAgent = new thEntityTypesAgent();
            //------------------------------------------------------------
            thLocateOptionsSet optionsSet = 
                    new thLocateOptionsSet(
                    new thBooleanEqual( entityTypesAgent, "entityTable",  "'" + sTableName +"'")
                    );

            // Only the id field is requested, since only the type id is kept.
            dtVOArray etypesVOA =  entityTypesAgent.locateThesauri(ThClass.FLD_ID, optionsSet );            
            // Zero matches and several matches both count as a violation, e.g. a table registered
            // twice gives size 2 and throws, so entityTypeId keeps its previous value.
            if( etypesVOA.size() != 1 )
                throw new dtBadRequestParameter("EntityTypes integrity violation!");
            //------------------------------------------------------------
            this.setEntityTypeId(   (Integer) etypesVOA.get(0).getProp(ThClass.FLD_ID) );
            //------------------------------------------------------------
        }  catch (dtException error) {
            // The error is shown to the user and not rethrown, so the caller gets no signal that
            // resolution failed.
            Messenger.ShowError(error);            
        }
    }    
    
    //=======================================================================
    //  Entity Type Id by thAgent
    //=======================================================================
    public void setEntityTypeByThAgent(thAgent agent){
        // Resolves the type from the agent's table name; failures are reported to the user here as
        // well, not passed to the caller.
        try {
            //------------------------------------------------------------
            setEntityTypeByTableName(agent.getTableName());
            //------------------------------------------------------------
        }  catch (dtException error) {
            Messenger.ShowError(error);
        }

    }
    
    //--------------------------------------------------------------
    //   Requests
    //--------------------------------------------------------------
    public void makeRefRequests( dtRequestSet pRequestSet , dtRequestTally pRequestTally, dtRequest pMainRequest){
        //------------------------------------------------------------
        pRequestSet.add( 
                new dtVORequest( 
                new dtRefKey( pRequestTally, EntityTagEntity.FLD_TAG_ID),
                new thTagsAgent().getVOClass()
        ));
    }        
    //-----------------------------------------------------------
    public void defineVOArrayColumns(){
        //-----------------------------------------------------------
        super.defineVOArrayColumns();
        //---------------------------------------------------------
        dtField iTagField = new dtField( getVOClass(), "tagId",    Integer.class);
        //---------------------------------------------------------
        ThClass iTagClass = new thTagsAgent().getVOClass();
        //---------------------------------------------------------
        this.addVOArrayColumn( 
                "thFork.TableCaption.Alias", 
                (new dtRefField( iTagClass, "alias", String.class, iTagField)), 
                50, 120, 120, true); 
        //---------------------------------------------------------
        this.addVOArrayColumn( 
                "thFork.TableCaption.Name", 
                (new dtRefField( iTagClass, "name", String.class, iTagField)), 
                50, 120, 500, true);
        //---------------------------------------------------------        
        
    }
    
}
