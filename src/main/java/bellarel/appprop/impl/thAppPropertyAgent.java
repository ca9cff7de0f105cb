/*
 * Binds thBellarelAgent to ThClass of AppPropertyEntity and adds nothing else.
 */
package bellarel.appprop.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.th.vo.ThClass;

import bellarel.thesauri.thBellarelAgent;

public class thAppPropertyAgent extends thBellarelAgent<ThClass<AppPropertyEntity>> {
}
