/*
 * Currency codes agent that only binds thBellarelAgent to CurrencyCodeEntity.
 */
package bellarel.thesauri.currencycodes;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.CurrencyCodeEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCurrencyCodesAgent extends thBellarelAgent<ThClass<CurrencyCodeEntity>>{
}
