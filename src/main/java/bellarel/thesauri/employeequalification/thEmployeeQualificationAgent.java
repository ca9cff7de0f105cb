/*
 * Binds the shared Bellarel agent base to the employee qualification entity class, with no
 * behavior of its own.
 */
package bellarel.thesauri.employeequalification;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.EmployeeQualificationEntity;
import bellarel.thesauri.thBellarelAgent;

public class thEmployeeQualificationAgent extends thBellarelAgent<ThClass<EmployeeQualificationEntity>> {

}
