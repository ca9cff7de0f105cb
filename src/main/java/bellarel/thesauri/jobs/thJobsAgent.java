package bellarel.thesauri.jobs;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.JobEntity;
import bellarel.thesauri.thBellarelAgent;

/**
 * thJobs agent.
 * 
 */
public class thJobsAgent extends thBellarelAgent<ThClass<JobEntity>> {

    /** Creates a new instance of thJobsAgent */
    public thJobsAgent() {
        // Adds no behaviour; all locate logic comes from thBellarelAgent.
        super();
    }

}
