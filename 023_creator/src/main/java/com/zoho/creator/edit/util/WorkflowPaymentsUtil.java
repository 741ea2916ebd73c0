/*
 * Collects a workflow's payment setup into a map for the editor. The map holds the criteria as
 * generated script, the connection's link name, the action groups split into success and failure
 * lists, the raw payment config and the amount field's label. The class is a static utility whose
 * constructor is private.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowPaymentsUtil {
	
	private WorkflowPaymentsUtil() {

	}
	
	public static Map<String,Object> getPaymentConfig(ZCWorkflows zcWorkflow) throws Exception {
		Map<String,Object> configMap = new HashMap<>();
		List<App_Workflow_Groups> paymentSuccessGroups = new ArrayList<>();
		List<App_Workflow_Groups> paymentFailureGroups = new ArrayList<>();
		Payment_Config paymentConfigEntity = zcWorkflow.getPaymentConfigEntity();
		ZCForm zcForm = zcWorkflow.getForm();

		Long applicationID = zcForm.getApplicationId();
		// The criteria script is generated in the scope of the current account's space id and the
		// form's application id.
		Long scopeID = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		Long criteriaID = paymentConfigEntity.getCriteriaId();
		if(criteriaID != null) {
			configMap.put("paymentCriteria",FilePopulationUtil.generateScript(criteriaID, scopeID, applicationID));
		}

		Iterator<App_Workflow_Groups> groups = zcWorkflow.getGroups();
		while (groups.hasNext()) {
			App_Workflow_Groups group = (App_Workflow_Groups) groups.next();
			// Group type 1 goes to the success list; every other type value lands in the failure
			// list.
			if(1 == group.getGroupType().intValue()) {
				paymentSuccessGroups.add(group);
			}else {
				paymentFailureGroups.add(group);
			}
		}
		
		// The paymentConnection key is present only when a connection id is configured.
		Long connectionId = paymentConfigEntity.getPaymentConnectionId();
		if(connectionId != null) {
			configMap.put("paymentConnection",ZCConnection.getInstance(connectionId).getConnectionLinkName());
		}
		
		// hasPaymentCriteria is always set, so callers can test it instead of checking whether
		// paymentCriteria exists.
		configMap.put("hasPaymentCriteria",criteriaID != null);
		configMap.put("paymentSuccessGroups",paymentSuccessGroups);
		configMap.put("paymentFailureGroups",paymentFailureGroups);
		configMap.put("paymentConfig",paymentConfigEntity.getPaymentConfig());
		// The value stored under amountFieldLinkName is the label name of the form field found by
		// the config's component id.
		configMap.put("amountFieldLinkName",zcForm.getFormField(paymentConfigEntity.getFormComponentId()).getLabelName());
		return configMap;
	}
}
