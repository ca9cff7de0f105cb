/*
 * Agent for salary bonus entities with no behaviour of its own; other agents create it for its
 * table name and VO class.
 */
package bellarel.thesauri.salarybonus;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.SalaryBonusEntity;
import bellarel.thesauri.thBellarelAgent;

public class thSalaryBonusAgent extends thBellarelAgent<ThClass<SalaryBonusEntity>> {

    public thSalaryBonusAgent() {
    }
}
