/*
 * Post-install processor that does work only in the data layer: for each form id recorded in
 * ApprovalPostProcessData, it loads the form metadata and creates that form's approval tables. It
 * reports no schedules. Revert, integration, non-reversible and schedule steps do nothing, so
 * tables created here are not removed when an install is reverted.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApprovalPostInstallProcessor implements PostInstallationProcessor {

    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {
       
    }


    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
    	// The cast assumes the caller passes ApprovalPostProcessData; any other type throws
    	// ClassCastException out of this method.
    	ApprovalPostProcessData approvalData = (ApprovalPostProcessData)ppCompMeta;
        LinkedHashMap<Long, Set<Long>> newApprovalforms = approvalData.getNewApprovalforms();
        // App ids are walked in insertion order; the key itself is not used, only its set of form
        // ids.
        for(Map.Entry<Long,Set<Long>> entry : newApprovalforms.entrySet()){
        	Set<Long> formList = entry.getValue();
        	Iterator<Long> itr = formList.iterator();
        	while(itr.hasNext()) {
        		Long formId = itr.next();
        		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
        		// An exception from one form ends the whole loop, and tables already created for
        		// earlier forms stay in place.
        		ApprovalUtil.createApprovalTables(form);
        	}
        }
    }


    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData) {

    }


    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        return false;
    }


    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception {

    }


    @Override
    public void executeNonReversibleLayer(Object ppCompMeta){

    }

    @Override
    public void triggerSchedule(Set<Long> appIds){

    }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData){

    }
    
}
