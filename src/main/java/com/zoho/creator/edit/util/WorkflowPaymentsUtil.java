/*
 * Collects a workflow's payment settings into one map for the editor. The static method reads the
 * workflow's Payment_Config entity and its form, splits the workflow's action groups into success
 * and failure lists, and adds the criteria script, connection link name, raw config and amount
 * field name. The private constructor keeps the class from being instantiated.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings(value="all")
public class WorkflowPaymentsUtil {

	
	private WorkflowPaymentsUtil() {
		
	}
	
	
	public static Map<String, Object> getPaymentConfig(ZCWorkflows workflow) throws Exception{
		Map<String, Object> configMap = new HashMap<String,Object>();
		List<App_Workflow_Groups> paymentSuccessGroups = new ArrayList<App_Workflow_Groups>();
		List<App_Workflow_Groups> paymentFailureGroups = new ArrayList<App_Workflow_Groups>();
		Payment_Config payment_config = workflow.getPaymentConfigEntity();
		ZCForm zcForm =  workflow.getForm();
		Long applicationID = zcForm.getApplicationId();
		// The scope id comes from the current account via MetaManagerBeanImpl, not from the
		// workflow or its form.
		Long scopeID = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		Long criteriaID = payment_config.getCriteriaId();
		
		// "paymentCriteria" is added only when a criteria id exists, whereas "hasPaymentCriteria"
		// below is always added.
		if(criteriaID != null) {
			String paymentCriteriaScript = FilePopulationUtil.generateScript(criteriaID, scopeID, applicationID);
			configMap.put("paymentCriteria", paymentCriteriaScript);
		}
		
		Iterator<App_Workflow_Groups> groups = workflow.getGroups();
		while(groups.hasNext()) {
			App_Workflow_Groups group = groups.next();
			// Group type 1 goes to the success list and every other type goes to the failure list.
			// A null group type throws NullPointerException at intValue.
			if(1 == group.getGroupType().intValue()) {
				paymentSuccessGroups.add(group);
			} else {
				paymentFailureGroups.add(group);
			}
		}
		
		Long connectionId = payment_config.getPaymentConnectionId();
		// "paymentConnection" is absent from the map when no connection id is configured.
		if(connectionId != null) {
			ZCConnection zCConnection = ZCConnection.getInstance(connectionId);
			configMap.put("paymentConnection", zCConnection.getConnectionLinkName());
		}

		configMap.put("hasPaymentCriteria", criteriaID != null);
		configMap.put("paymentSuccessGroups", paymentSuccessGroups);
		configMap.put("paymentFailureGroups", paymentFailureGroups);
		configMap.put("paymentConfig", payment_config.getPaymentConfig());
		
		// The amount field is found on the workflow's own form by component id, and its label name
		// is stored under "amountFieldLinkName".
		ZCFormField filField = zcForm.getFormField(payment_config.getFormComponentId());
		String amountFieldLinkName = filField.getLabelName();
		configMap.put("amountFieldLinkName", amountFieldLinkName);
		
		return configMap;
	}
	
	
}
