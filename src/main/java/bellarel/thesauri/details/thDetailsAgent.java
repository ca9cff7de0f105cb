/*
 * Binds the shared Bellarel agent base to the detail entity class, with no added behavior.
 */
package bellarel.thesauri.details;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.DetailEntity;
import bellarel.thesauri.thBellarelAgent;

public class thDetailsAgent extends thBellarelAgent<ThClass<DetailEntity>> {

}
