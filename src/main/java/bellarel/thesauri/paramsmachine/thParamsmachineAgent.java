/*
 * Agent for ParamsmachineEntity records that keeps thBellarelAgent's behaviour unchanged.
 */
package bellarel.thesauri.paramsmachine;

import itd.th.vo.ThClass;

import bellarel.ejb3.entity.ParamsmachineEntity;
import bellarel.thesauri.thBellarelAgent;

public class thParamsmachineAgent extends thBellarelAgent<ThClass<ParamsmachineEntity>> {
	
}
