/*
 * Agent for operation entities, restricted to the operations of one work item. getMandatoryOptions
 * adds an equality condition on workitemId using the value given to setWorkitemId. The static
 * getWorkitemId loads one operation by key in a fresh agent and reads its workitemId.
 */
package bellarel.thesauri.operations;

import itd.dt.dtException;
import itd.dt.requests.dtVOPropAlias;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.OperationEntity;
import bellarel.thesauri.thBellarelAgent;

public class thOperationsAgent extends thBellarelAgent<ThClass<OperationEntity>>
{
  private static final Logger LOG = Logger.getLogger(thOperationsAgent.class.getName());

	public static Integer getWorkitemId(Integer operationId) throws dtException
	{
    thOperationsAgent operatiosAgent = new thOperationsAgent();
	  // Any dtException from loading or from reading the property passes to the caller.
	  operatiosAgent.initByKey(operationId);
	  return (Integer)operatiosAgent.getVOProperty( new dtVOPropAlias<Integer>("workitemId") ); 
	}
	
  public thOperationsAgent()
  {
    super();
  }
  
  //mandatory options:
  //1. workitemId
  @Override
  public thLocateOptionsSet getMandatoryOptions()
  {
    thLocateOptionsSet optionsSet = super.getMandatoryOptions();
    // The condition uses whatever workitemId is set when the options are built, so set it before
    // locating.
    optionsSet.add( thBooleanEqual.getInstanceIfExists(this,"workitemId",getWorkitemId()) );
    return optionsSet;
  }
  
  //getters and setters: 

  public Integer getWorkitemId()
  {
    return _workitemId;
  }
  public void setWorkitemId(Integer workitemId)
  {
    LOG.debug("setted new workitemId="+workitemId);
    this._workitemId = workitemId;
  }
  
  private Integer _workitemId;

}
