/*
 * Builds a test dtVO for a WorderExecutorEntity row from values collected by a nested Builder. The
 * Builder takes the two required values in its constructor and lets employeeId and
 * daysAfterCreatDate be overridden. build() copies all four into final fields. getDtVO then
 * derives the begin and end times and sets four entity properties on an instance obtained through
 * ThRealClassPool, recomputing the dates on every call.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThRealClassPool;

import java.util.Date;

import bellarel.ejb3.entity.WorderExecutorEntity;

public class WorderExecutorsTestDataCreator extends AbstTestDataCreator {
   /**
    * Day offset handed to getNewPastDate to produce the begin time.
    */
   private final Integer createdBefore;
   private final Integer worderJobId;
   private final Integer employeeId;
   private final Integer daysAfterCreatDate;
   
   public static class Builder {
      private Integer createdBefore;
      private Integer worderJobId;
      private Integer employeeId = 11111;
      /**
       * Null by default, which leaves FLD_END_TIME null in getDtVO.
       */
      private Integer daysAfterCreatDate = null;
      
      /**
       * createdBefore and worderJobId have no defaults, so they are the constructor's arguments; a
       * null here is stored unchanged.
       */
      public Builder(Integer createdBefore, Integer worderJobId) {
         this.createdBefore = createdBefore;
         this.worderJobId = worderJobId;
      }
      public Builder employeeId(Integer val) {
         employeeId = val;
         return this;
      }
      public Builder daysAfterCreatDate(Integer val) {
         daysAfterCreatDate = val;
         return this;
      }
      public WorderExecutorsTestDataCreator build() {
         return new WorderExecutorsTestDataCreator(this);
      }
   }
   private WorderExecutorsTestDataCreator(Builder builder) {
      createdBefore = builder.createdBefore;
      worderJobId = builder.worderJobId;
      employeeId = builder.employeeId;
      daysAfterCreatDate = builder.daysAfterCreatDate;
   }
   
   @Override
   public dtVO getDtVO() throws dtInstantiationException, dtException {
      Date beginTime = getNewPastDate(createdBefore);
      Date endTime = null;
      // An end time is derived only when an offset was given: daysAfterCreatDate 2 yields
      // addDaysToDate(beginTime, 2). Otherwise FLD_END_TIME is explicitly set to null below.
      if (daysAfterCreatDate != null) {
         endTime = addDaysToDate(beginTime, daysAfterCreatDate);
      }
      
      dtVO worderExecutor = ThRealClassPool.get(WorderExecutorEntity.class, 
         false).newInstance();
      worderExecutor.setProp(WorderExecutorEntity.FLD_BEGIN_TIME, beginTime);
      worderExecutor.setProp(WorderExecutorEntity.FLD_END_TIME, endTime);
      worderExecutor.setProp(WorderExecutorEntity.FLD_EMPLOYEE_ID, employeeId);
      worderExecutor.setProp(WorderExecutorEntity.FLD_WORDER_JOB_ID, worderJobId);
      
      return worderExecutor;
   }
}
