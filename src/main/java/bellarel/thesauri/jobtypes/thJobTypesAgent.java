/*
 * Binds the shared Bellarel agent to job type entities, adding nothing.
 */
package bellarel.thesauri.jobtypes;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.JobTypeEntity;
import bellarel.thesauri.thBellarelAgent;

public class thJobTypesAgent extends thBellarelAgent<ThClass<JobTypeEntity>>
{
}
