/*
 * Carries the service id, developer scope id and plan DataObject together as a single argument for
 * fetching a Bookings service account entity. Nothing is validated, so any field may be null.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.persistence.DataObject;

public class BookingsADHandlerAssist 
{
        /**
         * The fields are public as well as having setters, so any holder of the object can change
         * them directly.
         */
        public Long serviceId;
        public String developerScopeId;
        public DataObject planDObj;

        public BookingsADHandlerAssist(Long serviceId, String developerScopeId, DataObject planDObj)
        {
            this.serviceId = serviceId;
            this.developerScopeId = developerScopeId;
            this.planDObj = planDObj;
        }

        public void setServiceId(Long serviceId)
        {
            this.serviceId = serviceId;
        }
        public Long getServiceId()
        {
            return this.serviceId;
        }

        public void setDeveloperScopeId(String developerScopeId)
        {
            this.developerScopeId = developerScopeId;
        }
        public String getDeveloperScopeId()
        {
            return this.developerScopeId;
        }
        
        public void setPlanDObj(DataObject planDObj)
        {
            this.planDObj = planDObj;
        }
        public DataObject getPlanDObj()
        {
            return this.planDObj;
        }
}
