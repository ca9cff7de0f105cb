/*
 * Binds the shared Bellarel agent base to the employee position entity class, adding nothing.
 */
package bellarel.thesauri.employeeposition;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.EmployeePositionEntity;
import bellarel.thesauri.thBellarelAgent;

public class thEmployeePositionAgent extends thBellarelAgent<ThClass<EmployeePositionEntity>> {

}
