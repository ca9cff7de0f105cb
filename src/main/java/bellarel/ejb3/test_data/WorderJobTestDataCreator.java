/*
 * Builds a test dtVO for a WOrderJobEntity row. The nested Builder requires only the work order
 * id; employee, job id, quantity, price and the completion flag fall back to defaults unless
 * overridden. build() copies the values into the creator, and getDtVO writes six properties onto
 * an instance obtained through ThRealClassPool, turning the completion flag into the entity's
 * finished value.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThRealClassPool;

import bellarel.ejb3.entity.WOrderJobEntity;

public class WorderJobTestDataCreator extends AbstTestDataCreator {
   private Integer worderId;
   private Integer employeeId;
   private boolean workHasBeenCompleted;
   private Integer jobId;
   private Integer quantity;
   private Double jobPrice;
   
   public static class Builder {
      private Integer worderId;
      /**
       * Defaults give a one-unit job with id 100 priced 100.0, assigned to employee 1111 and not
       * finished.
       */
      private Integer employeeId = 1111;
      private boolean workHasBeenCompleted = false;
      private Integer jobId = 100;
      private Integer quantity = 1;
      private Double jobPrice = 100d;
      
      public Builder (Integer worderId) {
         this.worderId = worderId;
      }
      
      public Builder employeeId(Integer val) {
         employeeId = val;
         return this;
      }
      public Builder workHasBeenCompleted(boolean val) {
         workHasBeenCompleted = val;
         return this;
      }
      public Builder jobId(Integer val) {
         jobId = val;
         return this;
      }
      public Builder quantity(Integer val) {
         quantity = val;
         return this;
      }
      public Builder jobPrice(Double val) {
         jobPrice = val;
         return this;
      }
      
      public WorderJobTestDataCreator build() {
         return new WorderJobTestDataCreator(this);
      }
   }
   private WorderJobTestDataCreator (Builder builder) {
      worderId = builder.worderId;
      employeeId = builder.employeeId;
      workHasBeenCompleted = builder.workHasBeenCompleted;
      quantity = builder.quantity;
      jobId = builder.jobId;
      jobPrice = builder.jobPrice;
   }
   
   @Override
   public dtVO getDtVO() throws dtInstantiationException, dtException {
      // The entity stores completion as 1 or null, never 0. With workHasBeenCompleted true,
      // FLD_FINISHED is 1; with the default false, the property is set to null.
      Integer finished = workHasBeenCompleted ? 1 : null;
    
      dtVO worderJob = ThRealClassPool.get(WOrderJobEntity.class, false)
         .newInstance();
      worderJob.setProp(WOrderJobEntity.FLD_WORDER_ID, worderId);
      worderJob.setProp(WOrderJobEntity.FLD_EMPLOYEE_ID, employeeId);
      worderJob.setProp(WOrderJobEntity.FLD_FINISHED, finished);
      worderJob.setProp(WOrderJobEntity.FLD_JOB_ID, jobId);
      worderJob.setProp(WOrderJobEntity.FLD_QUANTITY, quantity);
      worderJob.setProp(WOrderJobEntity.FLD_JOB_PRICE, jobPrice);
      return worderJob;
   }
}
