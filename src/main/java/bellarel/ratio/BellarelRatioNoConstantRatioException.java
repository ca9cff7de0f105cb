/*
 * Reports that an operation has no constant ratio, building the text on first use from the
 * operation's name and from its workitem's cached name and key.
 */
package bellarel.ratio;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.OperationEntity;
import bellarel.thesauri.operations.thOperationsAgent;
import bellarel.util.texts;
import bellarel.utilites;

public class BellarelRatioNoConstantRatioException extends BellarelRatioException {

    private final Integer _operationId;
    /**
     * Cached text; it stays null until a lookup succeeds, so a failed lookup is tried again on the
     * next call.
     */
    private String _message = null;

    public BellarelRatioNoConstantRatioException(Integer operationId) {
        _operationId = operationId;
    }

    @Override
    public String getErrorMessage(boolean html) {
        if (_message == null) {
            thOperationsAgent operationsAgent = new thOperationsAgent();

            try {
                operationsAgent.initByKey(_operationId);
                String operationName = operationsAgent.getVOProperty(ThClass.FLD_NAME);
                // The operation's workitem id is resolved through BellarelRatioCalculatorsLoader's
                // cached workitems.
                dtVO workitemVO = BellarelRatioCalculatorsLoader.getCachedWorkitem(operationsAgent.getVOProperty(OperationEntity.FLD_WORKITEM_ID));
                // Fills four placeholders in the localized template: workitem name, workitem key,
                // operation name and operation id; the same text is returned whatever the html
                // flag is.
                _message = utilites.ReplaceStr(utilites.ReplaceStr(utilites.ReplaceStr(utilites.ReplaceStr(
                        texts.getString("bellarel.BellarelRatioNoConstantRatio"), "$workitem$", (String) workitemVO.getProp(ThClass.FLD_NAME)), "$workitemId$",
                        (String) workitemVO.getPrimaryKey()), "$operation$", operationName), "$operationId$", _operationId.toString());
            } catch (dtException e) {
                // If the lookup fails, a fallback naming this class and the operation id is
                // returned, and it is not cached.
                return e.getMessage() + " in " + BellarelRatioNoConstantRatioException.class.getName() + ": operation ID = " + _operationId.toString();
            }
        }
        return _message;
    }
}
