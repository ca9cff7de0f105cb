/*
 * Declares an agent over ThClass<WOrderImageEntity> rows that adds nothing to thBellarelAgent.
 */
package bellarel.thesauri.worderimages;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.WOrderImageEntity;
import bellarel.thesauri.thBellarelAgent;

public class thWOrderImagesAgent extends thBellarelAgent<ThClass<WOrderImageEntity>>
{      
}
