/*
 * Formats report values of fields linked to an external service. It reads the field's service and
 * module numbers and a record id from the linked form component, then passes them to
 * ZohoIntegrationUtil to get a display URL. For service type 1 the value becomes an anchor to that
 * URL with HTML-escaped text; any other service returns the value unchanged.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

class IntegrationFormatter<M> extends DefaultFormatter<M> {

	protected IntegrationFormatter(M meta) throws Exception{
		super(meta);
	}
	
	@Override
	protected Object formatValueByReport(ZCViewField field,Object value)throws Exception{
		ZCFormField formField = field.getFormField();
		Integer serviceType = formField.getFormExternalFieldEntity().getExternalService().intValue();
		Integer moduleType = formField.getFormExternalFieldEntity().getExternalModule().intValue(); 
				
		// The record id comes from the display value of the linked external form component in the
		// current record.
		Object extraval = getRecord().getDisplayValue(formField.getExternalLinkFormComponent().getFormComponentId());
		// A null or empty value becomes -1, and "42" becomes 42L. A non-numeric value makes
		// Long.parseLong throw NumberFormatException, which leaves the method.
		Long extraVal = extraval != null && !"".equals(extraval)?Long.parseLong(""+extraval):-1L;
		String urlString = ZohoIntegrationUtil.getDisplayURL(serviceType, moduleType, extraVal);
		if(serviceType == 1)
		{
			 // String.valueOf turns a null value into the text "null" before it is escaped.
			 value = "<a class='view-alink' href='"+urlString+"' target='_blank'>" + escapeHtml(String.valueOf(value)) + "</a>";
		}
		return value;
	}

	/**
	 * Escapes the five HTML-sensitive characters, for example a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


}
