/*
 * Agent for the entity types thesaurus, which thEntityTagsAgent queries by entityTable to resolve
 * a type id.
 */
package bellarel.thesauri.entitytypes;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.EntityTypeEntity;
import bellarel.thesauri.thBellarelAgent;

public class thEntityTypesAgent extends thBellarelAgent<ThClass<EntityTypeEntity>>{
    
    /** Creates a new instance of thEntityTypesAgent */
    public thEntityTypesAgent() {
        super();
    }
    
}
