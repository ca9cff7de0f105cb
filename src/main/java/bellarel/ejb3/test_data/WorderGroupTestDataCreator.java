/*
 * Supplies a WOrderGroupEntity dtVO obtained through ThRealClassPool, setting no properties, so
 * each field keeps whatever the new instance holds.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThRealClassPool;

import bellarel.ejb3.entity.WOrderGroupEntity;

public class WorderGroupTestDataCreator extends AbstTestDataCreator {
   @Override
   public dtVO getDtVO() throws dtInstantiationException, dtException {
      return ThRealClassPool.get(WOrderGroupEntity.class, false).newInstance();
   }
}
