/*
 * Looks up the id of one fixed test application once and keeps it in a static field for later
 * calls.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class CPADDLTestApp {

    public static final String APP_NAME = "cpaddltestapp";

    public static Long applicationId;
    
    private CPADDLTestApp() throws Exception {
        throw new Exception("Constructor to this class is forbidden");
    }

    /**
     * The first call fetches the id through the meta manager and stores it; later calls return the
     * stored value without another lookup.
     */
    public static Long getApplicationId() throws Exception {
        if (applicationId == null) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            applicationId = mmb.getApplication(APP_NAME).getApplicationId();
        }
        return applicationId;
    }
}
