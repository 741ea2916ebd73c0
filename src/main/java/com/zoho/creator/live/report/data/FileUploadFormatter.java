/*
 * Renders a file-upload value as HTML links, one for each comma-separated entry. For each entry it
 * builds a JSON bundle of context for a shared file-field utility, which returns the link target.
 * That context comes from request-scoped authorization variables and from the current record, so
 * setRecord must be called first.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCViewField;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

class FileUploadFormatter<M> extends DefaultFormatter<M> {

	protected FileUploadFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		String returnValue = "";
		// An empty value produces an empty string, and no links are built.
		if (!(value.toString().isEmpty())) {
			String[] fileArray = (value.toString()).split(",");
			int fileArrayLength = fileArray.length;
			for (int fileIndex = 0; fileIndex < fileArrayLength; fileIndex++) {
				String fileDispVal = fileArray[fileIndex];
				JSONObject fieldMeta = new JSONObject();
				// The visible name is the text after the first underscore, so "123_report.pdf"
				// shows "report.pdf". With no underscore, indexOf returns -1 and the whole entry
				// is shown.
				String fileName = fileDispVal.substring(fileDispVal.indexOf("_") + 1);
				String privateKey = ((((Variables) AuthUtil.variables.get()).getPrivateKey() != null)
						? ((Variables) AuthUtil.variables.get()).getPrivateKey() : "");
				// The server name is added only outside the customer portal, and it takes its
				// scheme from the current request.
				if (!((Variables) AuthUtil.variables.get()).isCustomerPortal()) {
					fieldMeta.put("serverName",
							((Variables) AuthUtil.variables.get()).getRequest().getScheme() + "://"
									+ PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
				}
				fieldMeta.put("value", fileDispVal);
				fieldMeta.put("privateLink", privateKey);
				fieldMeta.put("componentLinkName", field.getView().getViewLinkName());
				fieldMeta.put("fieldLinkName", field.getFormField().getLabelName());
				fieldMeta.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
				fieldMeta.put("appLinkName", ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
				fieldMeta.put("recordID",
						getRecord().getValue((field.getFormField().getForm()).getFormField(0).getFormComponentId()));
				String formattedData = ZohoCreatorUtil.formatFileFields(fieldMeta);
				// Entries with a blank link target are left out. A "<br>" follows each entry that
				// is not last in the array.
				if (StringUtils.isNotBlank(formattedData)) {
					returnValue += ("<a class='view-alink' href='" + formattedData + "'>" + IAMEncoder.encodeHTML(fileName) + "</a>"
							+ ((fileIndex + 1 < fileArrayLength) ? "<br>" : ""));
				}
			}
		}
		return returnValue;
	}

}
