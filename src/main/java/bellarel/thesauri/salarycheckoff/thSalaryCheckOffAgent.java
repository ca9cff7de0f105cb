/*
 * Thesaurus agent for SalaryCheckOffEntity; all of its behaviour is inherited from
 * thBellarelAgent.
 */
package bellarel.thesauri.salarycheckoff;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.SalaryCheckOffEntity;
import bellarel.thesauri.thBellarelAgent;

public class thSalaryCheckOffAgent extends thBellarelAgent<ThClass<SalaryCheckOffEntity>> {
  
}
