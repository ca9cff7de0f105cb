/*
 * Declares the automark thesaurus agent with nothing added to its base.
 */
package bellarel.thesauri.automarks;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.AutomarkEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAutomarksAgent extends thBellarelAgent<ThClass<AutomarkEntity>> {

}
