/*
 * A workitem ratio that can also list per-operation ratios. Each entry pairs an operation record
 * with its own BellarelRatio and exposes the record's name and sort number.
 */
package bellarel.ratio;

import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

import java.util.ArrayList;

public abstract class WorkitemDetailedRatio extends WorkitemRatio {
    public WorkitemDetailedRatio(int workitemCategoryId) {
        super(workitemCategoryId);
    }

    abstract public ArrayList<WorkitemOperationRatio> getOperations();

    protected static int getOperationVOSortNo(dtVO operationVO) throws dtPropertyAccessException {
        // The sort number is read from the operation record; a null value would fail when unboxed
        // to int.
        return (Integer) operationVO.getProp(ThClass.FLD_SORTNO);
    }

    /**
     * Holds an operation record and its ratio; getSortNo uses the outer helper, so sorting reads
     * the same field.
     */
    public static class WorkitemOperationRatio {
        private final dtVO operationVO;
        private final BellarelRatio ratio;

        public WorkitemOperationRatio(dtVO operationVO, BellarelRatio ratio) {
            this.operationVO = operationVO;
            this.ratio = ratio;
        }

        public String getOperationName() throws dtPropertyAccessException {
            return (String) getOperationVO().getProp(ThClass.FLD_NAME);
        }

        public dtVO getOperationVO() {
            return operationVO;
        }

        public int getSortNo() throws dtPropertyAccessException {
            return getOperationVOSortNo(getOperationVO());
        }

        public BellarelRatio getRatio() {
            return ratio;
        }
    }
}
