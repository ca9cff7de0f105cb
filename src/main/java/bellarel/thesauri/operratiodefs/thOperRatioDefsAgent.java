/*
 * Agent for operation ratio definitions, limited to those linked to one operation through the
 * operratios table.
 */
package bellarel.thesauri.operratiodefs;

import itd.mq.sql.mqSQLBoolean;
import itd.th.locate.bool.thBooleanIn;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.OperRatioDefEntity;
import bellarel.thesauri.thBellarelAgent;

public class thOperRatioDefsAgent extends thBellarelAgent<ThClass<OperRatioDefEntity>>
{
  
  public thOperRatioDefsAgent()
  {
    super();
  }
  
  @Override
  public thLocateOptionsSet getMandatoryOptions()
  {
    thLocateOptionsSet optionsSet = super.getMandatoryOptions();
    // With no operation set, the always-false condition makes the search match nothing.
    if(getOperationId() == null)
    {
      optionsSet.add(mqSQLBoolean.FALSE);
    }
    else
    {
      // E.g. operationId 7 keeps the rows whose operratioid is among the results of "select id
      // from operratios where operationid=7".
      optionsSet.add(new thBooleanIn(this,"operratioid","select id from operratios where operationid="+getOperationId()));
    }
    return optionsSet;
  }

  
  public Integer getOperationId()
  {
    return _operationId;    
  }
  public void setOperationId(Integer operationId)
  {
    _operationId = operationId;
  }

  
  private Integer _operationId;

  
}
