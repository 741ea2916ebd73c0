/*
 * Describes a field bound to an external service: the service id is turned into a service name,
 * and a module link name is found by a helper chosen by that service. Only service ids 1 and 3
 * have such a helper. For any other id, or when the helper returns a blank name, the method throws
 * instead of writing external_module.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoIntegrationUtil;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

class ExternalFieldJSONResponse extends FieldJSONResponse {

	protected ExternalFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		ExternalComponentBean externalFormCompBean = (ExternalComponentBean) getFormCompBean();
		// Two different utility classes share the simple name ZohoIntegrationUtil: the imported
		// one gives the service name, while the fully qualified one below resolves module link
		// names.
		json.put("external_service", ZohoIntegrationUtil.getServiceName(Integer.valueOf(externalFormCompBean.getExternalService())));

		String moduleLinkName = null;

		// Service 1 derives the link name from the external field, while service 3 derives it from
		// the external module.
		if (externalFormCompBean.getExternalService() == 1) { // CRM
			moduleLinkName = com.adventnet.appcreator.integration.util.ZohoIntegrationUtil
					.getCRMLinkName(externalFormCompBean.getExternalField());
		} else if (externalFormCompBean.getExternalService() == 3) { // SD
			moduleLinkName = com.adventnet.appcreator.integration.util.ZohoIntegrationUtil
					.getSDPODLinkName(externalFormCompBean.getExternalModule());
		}

		// Throwing here comes after external_service was put, so a caller that catches the
		// exception holds a partly filled object.
		if (StringUtils.isBlank(moduleLinkName)) {
			throw new Exception("Not Supported ExternalField:" + externalFormCompBean.getExternalField()
					+ ":ExternalModule:" + externalFormCompBean.getExternalModule());
		}
		json.put("external_module", moduleLinkName);
	}
}
