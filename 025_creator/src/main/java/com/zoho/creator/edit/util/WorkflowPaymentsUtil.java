/*
 * Builds the map that describes a workflow's payment setup. It reads the workflow's payment config
 * entity and its form, renders the payment criteria script when a criteria id is set, and splits
 * the workflow's groups into success and failure lists by group type. It also resolves the label
 * of the amount field. The class only holds static code and keeps no state.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.deluge.util.DelugeScriptHandler;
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
	 * The private constructor stops instantiation, so the class is used only through its static
	 * method.
	 */
	private WorkflowPaymentsUtil() {

	}

	/**
	 * The returned map always has hasPaymentCriteria, both group lists, paymentConfig and
	 * amountFieldLinkName. paymentCriteria is present only when the criteria id is non-null.
	 * Exceptions from script rendering or the field lookup propagate to the caller.
	 */
	public static Map<String, Object> getPaymentConfig(ZCWorkflows zcWorkflow) throws Exception {

		Map<String, Object> configMap = new HashMap<String, Object>();
		List<App_Workflow_Groups> paymentSuccessGroups = new ArrayList<App_Workflow_Groups>();
		List<App_Workflow_Groups> paymentFailureGroups = new ArrayList<App_Workflow_Groups>();
		Payment_Config paymentConfigEntity = zcWorkflow.getPaymentConfigEntity();
		ZCForm zcForm = zcWorkflow.getForm();
		Long applicationID = zcForm.getApplicationId();
		MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId();
		Long criteriaID = paymentConfigEntity.getCriteriaId();
		if (criteriaID != null) {
			configMap.put("paymentCriteria", DelugeScriptHandler
				.getRenderScript(criteriaID, applicationID).getScript());
		}
		Iterator<App_Workflow_Groups> groups = zcWorkflow.getGroups();
		while (groups.hasNext()) {
			App_Workflow_Groups group = groups.next();
			if (1 == group.getGroupType().intValue()) {// group type 1 -> success, any other -> failure
				paymentSuccessGroups.add(group);
			} else {
				paymentFailureGroups.add(group);
			}
		}
		// Uses the same null test as the criteria branch, so this flag is true exactly when
		// paymentCriteria was put into the map.
		configMap.put("hasPaymentCriteria", criteriaID != null);
		configMap.put("paymentSuccessGroups", paymentSuccessGroups);
		configMap.put("paymentFailureGroups", paymentFailureGroups);
		configMap.put("paymentConfig", paymentConfigEntity.getPaymentConfig());
		// The value is the label of the form field whose id is the config's form component id,
		// even though it is stored under a link-name key.
		configMap.put("amountFieldLinkName",
			zcForm.getFormField(paymentConfigEntity.getFormComponentId()).getLabelName());
		return configMap;
	}

}
