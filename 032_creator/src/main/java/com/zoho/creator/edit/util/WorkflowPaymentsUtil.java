/*
 * Gathers one payment workflow's settings into a map. getPaymentConfig reads the workflow's
 * payment config entity and turns its criteria id, if present, into a script. It then splits the
 * workflow groups into success and failure lists and adds the raw payment config and the label of
 * the amount field.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowPaymentsUtil {

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private WorkflowPaymentsUtil() {

	}


	public static Map<String, Object> getPaymentConfig(ZCWorkflows zcWorkflow) throws Exception {
		Map<String, Object> configMap = new HashMap<>();

		List<App_Workflow_Groups> paymentSuccessGroups = new ArrayList<>();
		List<App_Workflow_Groups> paymentFailureGroups = new ArrayList<>();

		Payment_Config paymentConfigEntity = zcWorkflow.getPaymentConfigEntity();

		ZCForm zcForm = zcWorkflow.getForm();
		Long applicationID = zcForm.getApplicationId();
		Long scopeID = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();

		Long criteriaID = paymentConfigEntity.getCriteriaId();
		// With no criteria id, paymentCriteria is left out of the map and hasPaymentCriteria is
		// false.
		if (criteriaID != null) {
			configMap.put("paymentCriteria", FilePopulationUtil.generateScript(criteriaID, scopeID, applicationID));
		}

		// group type 1 holds the payment success actions, every other type the failure actions
		for (Iterator<App_Workflow_Groups> groups = zcWorkflow.getGroups(); groups.hasNext();) {
			App_Workflow_Groups group = groups.next();
			if (1 == group.getGroupType().intValue()) {
				paymentSuccessGroups.add(group);
			} else {
				paymentFailureGroups.add(group);
			}
		}
		configMap.put("hasPaymentCriteria", (criteriaID != null));
		configMap.put("paymentSuccessGroups", paymentSuccessGroups);
		configMap.put("paymentFailureGroups", paymentFailureGroups);
		configMap.put("paymentConfig", paymentConfigEntity.getPaymentConfig());
		// The amount field is found on the workflow's form by the config's form component id, and
		// the map holds its label name, not the field itself.
		configMap.put("amountFieldLinkName", zcForm.getFormField(paymentConfigEntity.getFormComponentId()).getLabelName());

		return configMap;
	}
}
