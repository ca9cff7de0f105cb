/*
 * Agent for currencies with static helpers that find one currency row by alias; getDefaultCurrency
 * passes in the default currency alias from the i18n configuration. Each lookup creates a fresh
 * agent.
 */
package bellarel.thesauri.currencies;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.conf.BellarelI18nXML;
import bellarel.ejb3.entity.CurrencyEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCurrenciesAgent extends thBellarelAgent<ThClass<CurrencyEntity>> {

    static Logger _logger = Logger.getLogger(thCurrenciesAgent.class.getName());

    public thCurrenciesAgent() {
    }

    /**
     * Returns null when the alias is null, when nothing matches, or when the lookup fails after
     * the error is shown; otherwise it returns the first match. Single quotes in the alias are
     * doubled and the value is wrapped in quotes, so O'Brien becomes 'O''Brien' in the condition.
     */
    public static dtVO getCurrencyByAlias(String alias) {
        if (alias != null) {
            final thCurrenciesAgent agent = new thCurrenciesAgent();
            try {
                thLocateOptionsSet optionsSet = new thLocateOptionsSet(new thBooleanEqual(agent, ThClass.FLD_ALIAS.getAlias(), "'" + alias.replace("'", "''") + "'"));
                dtVOArray found = agent.locateThesauri(agent.getAllPersistantQueryProperies(), optionsSet);

                if (found.size() <= 0) {  // no currency found
                    return null;
                } else {
                    return found.get(0);
                }
            } catch (dtException ex) {
                Messenger.ShowError(ex);
                return null;
            }
        } else {
            return null;
        }
    }

    public static dtVO getDefaultCurrency() {
        return thCurrenciesAgent.getCurrencyByAlias(BellarelI18nXML.getIntance().getDefaultCurrency().getAlias());
    }
}
