/*
 * Creates approval tables for forms gathered during install. The data layer walks the app-to-forms
 * map of an ApprovalPostProcessData and, for each form id, loads the form from the metadata
 * manager and passes it to the approval utility. Every other lifecycle hook, including revert and
 * the schedule hooks, is empty, and hasSchedules returns false, so this processor never queues or
 * triggers jobs.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApprovalPostInstallProcessor implements PostInstallationProcessor {
	
	@Override
    public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
		 
	}

	@Override
	public void executeDataLayer(Object ppCompMeta) throws Exception {

		// The caller must pass an ApprovalPostProcessData; any other type fails here with a
		// ClassCastException before any table is created.
		ApprovalPostProcessData approvalData = (ApprovalPostProcessData) ppCompMeta;
		
		LinkedHashMap<Long, Set<Long>> newApprovalforms= approvalData.getNewApprovalforms();
		for(Map.Entry<Long, Set<Long>> entry: newApprovalforms.entrySet()) {
			
			Set<Long> formList = entry.getValue();
			Iterator<Long> itr = formList.iterator();
			while(itr.hasNext()) {
				Long formId =itr.next();
				// The form is looked up by its id alone; the app id key of the outer map is not
				// used for the lookup.
				ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				ApprovalUtil.createApprovalTables(form);
				
			}
		}
	}
	
	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) {
		
	}
	
	@Override
	public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
		
	}
	
	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		return false;
	}
	
	@Override
	public void populateSchedules(Object ppCompMeta) throws Exception {
		
	}
	
	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
		
	}
	
	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
		
	}
	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
		
	}

	
	

}
