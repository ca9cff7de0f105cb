/*
 * Thesaurus agent for SalaryWorkCoefEntity; all of its behaviour is inherited from
 * thBellarelAgent.
 */
package bellarel.thesauri.salaryworkcoef;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.SalaryWorkCoefEntity;
import bellarel.thesauri.thBellarelAgent;

public class thSalaryWorkCoefAgent extends thBellarelAgent<ThClass<SalaryWorkCoefEntity>>   {
  
}
