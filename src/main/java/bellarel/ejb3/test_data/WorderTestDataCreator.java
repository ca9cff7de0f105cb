/*
 * Builds a test dtVO for a WorkOrderEntity row. The nested Builder requires only the day offset;
 * detail, customer, employee, group, delay cause, comment, the completion flag and the act-date
 * offset take defaults unless overridden. getDtVO derives the open date from that offset and an
 * optional act date from it. It resolves the detail text against the detail id and writes ten
 * properties onto an instance obtained through ThRealClassPool.
 */
package bellarel.ejb3.test_data;

import itd.dt.dtException;
import itd.dt.dtInstantiationException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThRealClassPool;

import java.util.Date;

import bellarel.ejb3.entity.WorkOrderEntity;

public class WorderTestDataCreator extends AbstTestDataCreator {
   private final int createdBefore;
   private final String detail;
   /**
    * Not final because getDtVO overwrites it with null whenever a detail text is set. The change
    * persists, so later calls on the same creator also see null.
    */
   private Integer detailId;
   private final Integer customerid;
   private final Integer openEmployeeId;
   private final boolean worksHaveBeenCompleted;
   private final Integer daysActAfterOpenDate;
   private final Integer worderGroupId;
   private final Integer delayCauseId;
   private final String comment;
   
   /**
    * @param createdBefore days before the day were this method is invoked
    * @param detailId unnecessary if <code>detail</code> parameter is not null
    * @param customerId to get WorkOrderEntity.FLD_CUSTOMER_ID from
    * @param openEmployeeId to get WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID from
    * @param worksHaveBeenCompleted then WorkOrderEntity.FLD_FINISHED is set to 1
    * @param daysActAfterOpenDate if the parameter is null then will be
    * equal to null, or else it will be equal to the WorkOrderEntity.FLD_OPEN_DATE parameter
    * plus the subject of the daysActAfterOpenDate parameter
    */
   public static class Builder {
      private final int createdBefore;
      private String detail = null;
      /**
       * Defaults make a record with detail id 7 and no free-text detail, customer 111, opened by
       * employee 222, unfinished, with no act date or group, delay cause 0 and an empty comment.
       */
      private Integer detailId = 7;
      private Integer customerId = 111;
      private Integer openEmployeeId = 222;
      private boolean worksHaveBeenCompleted = false;
      private Integer daysActAfterOpenDate = null;
      private Integer worderGroupId = null;
      private Integer delayCauseId = 0;
      private String comment = "";
      
      public Builder(int createdBefore) {
         this.createdBefore = createdBefore;
      }
      
      public Builder detail(String val)               {detail = val; return this;}
      public Builder detailId(Integer val)            {detailId = val; return this;}
      public Builder customerId(Integer val)         {customerId = val; return this;}
      public Builder openEmployeeId(Integer val)   {openEmployeeId = val; return this;}
      public Builder worksHaveBeenCompleted(boolean val)  {worksHaveBeenCompleted = val; return this;}
      public Builder daysActAfterOpenDate(Integer val) {daysActAfterOpenDate = val; return this;}
      public Builder worderGroupId(Integer val)       {worderGroupId = val; return this;}
      public Builder delayCauseId(Integer val)           {delayCauseId = val; return this;}
      public Builder comment(String val)                 {comment = val; return this;}
      
      public WorderTestDataCreator build() {
         return new WorderTestDataCreator(this);
      }
   }
   
   private WorderTestDataCreator(Builder builder) {
      createdBefore = builder.createdBefore;
      detail = builder.detail;
      detailId = builder.detailId;
      customerid = builder.customerId;
      openEmployeeId = builder.openEmployeeId;
      worksHaveBeenCompleted = builder.worksHaveBeenCompleted;
      daysActAfterOpenDate = builder.daysActAfterOpenDate;
      worderGroupId = builder.worderGroupId;
      delayCauseId = builder.delayCauseId;
      comment = builder.comment;
   }
   
   @Override
   public dtVO getDtVO() throws dtInstantiationException, dtException {
      // Completion is stored as 1 or null, never 0, matching how the job creator encodes it.
      Integer finished = worksHaveBeenCompleted ? 1 : null;
      Date date = getNewPastDate(createdBefore);
      Date dateAct = null;
      
      // With daysActAfterOpenDate 3, dateAct is addDaysToDate(date, 3), built from the same open
      // date written to FLD_OPEN_DATE. With the default null, FLD_ACT_DATE is written as null.
      if (daysActAfterOpenDate != null) {
         dateAct = addDaysToDate(date, daysActAfterOpenDate);
      }
      // A detail text and a detail id are mutually exclusive here: detail "x" with the default
      // detailId 7 writes FLD_DETAIL "x" and FLD_DETAIL_ID null.
      if (detail != null) {
         detailId = null;
      }

      // Every property is set explicitly, including nulls, so fields left unset by the builder are
      // written as null rather than skipped.
      dtVO workOrder = ThRealClassPool.get(WorkOrderEntity.class, false).newInstance();
      workOrder.setProp(WorkOrderEntity.FLD_OPEN_DATE, date);
      workOrder.setProp(WorkOrderEntity.FLD_CUSTOMER_ID, customerid);
      workOrder.setProp(WorkOrderEntity.FLD_OPEN_EMPLOYEE_ID, openEmployeeId);
      workOrder.setProp(WorkOrderEntity.FLD_DETAIL, detail);
      workOrder.setProp(WorkOrderEntity.FLD_DETAIL_ID, detailId);
      workOrder.setProp(WorkOrderEntity.FLD_FINISHED, finished);
      workOrder.setProp(WorkOrderEntity.FLD_ACT_DATE, dateAct);
      workOrder.setProp(WorkOrderEntity.FLD_WORDER_GROUP_ID, worderGroupId);
      workOrder.setProp(WorkOrderEntity.FLD_DELAY_CAUSE_ID, delayCauseId);
      workOrder.setProp(WorkOrderEntity.FLD_COMMENT, comment);
   
      return workOrder;
   }
}
