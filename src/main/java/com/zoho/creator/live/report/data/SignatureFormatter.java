/*
 * Renders a signature field in a report as a clickable image. The stored value and request context
 * (scope, app, view, record id, export server) go into a JSON object,
 * ZohoCreatorUtil.formatFileFields turns it into an image source, and the result is wrapped in an
 * img tag inside an anchor.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCViewField;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

class SignatureFormatter<M> extends DefaultFormatter<M> {
	protected SignatureFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		// Null or empty values render as nothing.
		if (value == null || StringUtils.isEmpty(value.toString())) {
			return "";
		}
		JSONObject fieldMeta = new JSONObject();
		String privateKey = ((Variables) AuthUtil.variables.get()).getPrivateKey();
		// The private link key is added only when the request carries a non-empty one.
		if (StringUtils.isNotEmpty(privateKey)) {
			fieldMeta.put("privateLink", privateKey);
		}
		fieldMeta.put("value", value.toString());
		fieldMeta.put("fieldLinkName", field.getFormField().getLabelName());
		fieldMeta.put("componentLinkName", field.getView().getViewLinkName());
		fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
		fieldMeta.put("appLinkName", ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		fieldMeta.put("recordID",
				getRecord().getValue(field.getFormField().getForm().getFormField(0).getFormComponentId()));
		fieldMeta.put("serverName", ((Variables) AuthUtil.variables.get()).getRequest().getScheme() + "://"
				+ PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
		int fieldType = 36;
		fieldMeta.put("fieldType", fieldType);// NO I18N
		String formattedData = ZohoCreatorUtil.formatFileFields(fieldMeta);
		// If no image source comes back, the raw value is returned unchanged.
		if (StringUtils.isNotEmpty(formattedData)) {
			value = "<img src=\"" + formattedData + "\" width='100'>";
			value = !value.toString().isEmpty()
					? "<a class='zc-sign-placeholder' elname='zc-ShowPlaceHolder' >" + value + "</a>"
					: value;
		}

		return value;
	}
}
