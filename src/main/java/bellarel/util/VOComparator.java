package bellarel.util;

import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOProp;

/**
 * Gives GenericComparator one property of a dtVO, read through the dtVOProp passed to the
 * constructor.
 */
public class VOComparator extends GenericComparator {
                
        protected dtVOProp property;

        public VOComparator(dtVOProp in_property) {
                   property = in_property;
        }

        @Override
        public Comparable getComparableValue(Object pObj) {
                try {
                        // A non-dtVO argument, a failing read or a non-Comparable value all yield
                        // null rather than an exception.
                        return (Comparable) property.get((dtVO) pObj);
                } catch (Exception e) {
                        return null;
                }
        }
}
