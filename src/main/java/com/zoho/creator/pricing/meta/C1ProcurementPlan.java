/*
 * Two plan constants, FREE and PAID, with fixed plan numbers; getPlanDetails returns the constant
 * whose number matches, so 200220 gives PAID and any number other than 200200 or 200220 gives
 * null.
 */
package com.zoho.creator.pricing.meta;

import com.zoho.zcpi.pricing.component.Plan;

public enum C1ProcurementPlan implements Plan {
	FREE(200200),
      PAID(200220);
      

      int planNo;

      private C1ProcurementPlan(int planNo) {
              this.planNo = planNo;
      }

      public int getPlanNo() {
              return planNo;
      }


      public static C1ProcurementPlan getPlanDetails(int planNo){
              for(C1ProcurementPlan plan:values()){
                      if(plan.getPlanNo() == planNo){
                              return plan;
                      }
              }
              return null;
      }
      
      
       
}
