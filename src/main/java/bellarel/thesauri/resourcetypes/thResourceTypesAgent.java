/*
 * Agent for resource type entities that adds nothing to the inherited agent behaviour.
 */
package bellarel.thesauri.resourcetypes;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.ResourceTypeEntity;
import bellarel.thesauri.thBellarelAgent;

public class thResourceTypesAgent extends thBellarelAgent<ThClass<ResourceTypeEntity>> {
    public thResourceTypesAgent() {
    }
}
