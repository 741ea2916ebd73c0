/*
 * Turns a report cell for a field linked to an external service into a link. It reads the service
 * and module numbers from the form field's external entity and takes the linked id from the
 * current record's display value of the link component. It builds a display URL from these values,
 * but only service type 1 wraps the value in an HTML-escaped anchor; every other type returns the
 * value unchanged.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

import org.apache.commons.lang.StringEscapeUtils;

class IntegrationFormatter<M> extends DefaultFormatter<M> {

	protected IntegrationFormatter(M meta) throws Exception {
		super(meta);
	}
	
	@Override
	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		ZCFormField formField = field.getFormField();
		Integer serviceType = formField.getFormExternalFieldEntity().getExternalService().intValue();
		Integer moduleType = formField.getFormExternalFieldEntity().getExternalModule().intValue();
		Object extraval = getRecord().getDisplayValue(formField.getExternalLinkFormComponent().getFormComponentId());
		// A null or empty display value becomes -1 before the URL is built; any other value must
		// parse as a long, otherwise parseLong throws NumberFormatException.
		Long extraVal=extraval!=null&&!"".equals(extraval)?Long.parseLong(extraval+""):-1;
		String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, extraVal);	
		if(serviceType == 1) {
			value = "<a class='view-alink' href='"+urlString+"' target='_blank'>"+StringEscapeUtils.escapeHtml(String.valueOf(value))+"</a>";	
		}
		return value;
	}
}
