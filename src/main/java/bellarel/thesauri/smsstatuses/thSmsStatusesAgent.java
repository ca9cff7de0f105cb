/*
 * Agent for the SmsStatusEntry thesaurus whose constructor switches off MODIFY_TH access for this
 * agent.
 */
package bellarel.thesauri.smsstatuses;

import itd.th.security.thAction;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.SmsStatusEntry;
import bellarel.thesauri.thBellarelAgent;

/**
 * Агент для справочника SmsStatuses
 */
public class thSmsStatusesAgent extends thBellarelAgent<ThClass<SmsStatusEntry>> {

    /**
     * Конструктор
     */
    public thSmsStatusesAgent() {
        setAccess(thAction.MODIFY_TH, false);
    }
}
