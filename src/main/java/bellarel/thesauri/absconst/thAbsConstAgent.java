/*
 * Agent for thesaurus entries of AbsConstEntity, with all behaviour inherited.
 */
package bellarel.thesauri.absconst;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.AbsConstEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAbsConstAgent extends thBellarelAgent<ThClass<AbsConstEntity>> {
}
