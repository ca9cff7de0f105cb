package bellarel.thesauri.taggroups;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.TagGroupEntity;
import bellarel.thesauri.thBellarelAgent;

/**
 * Agent for locate TagGroups.
 *
 */
public class thTagGroupsAgent extends thBellarelAgent<ThClass<TagGroupEntity>> {

}
