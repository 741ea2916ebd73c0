/*
 * Prepares render settings for a field linked to an external service. It derives the label of the
 * linked id field and builds the service URL from the service type, the module and both labels.
 * Fixed flags then mark the field as a searchable select that is not a lookup and has no "other"
 * option.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class ExternalField extends LiveField {

	ExternalField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	protected void fillMetaInfo() throws Exception {
		Form_External_Field externalField = field.getFormExternalFieldEntity();
		int serviceType = externalField.getExternalService().intValue();
		int module = externalField.getExternalModule().intValue();
		String idLabelName = field.getExternalLinkFormComponent().getLabelName();		
		// In a subform the id field's label is prefixed with the parent field name, e.g. parent
		// Items and label CRM_ID give Items.CRM_ID. That prefixed name is what the URL, EXTIDLABEL
		// and EXTPRIMARYID all receive.
		idLabelName = context.isParentForm()?idLabelName:(context.getParentFieldName() + "." + idLabelName);		
		String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, module, field.getLabelName(),
				idLabelName);

		dataMap.put(RendererCons.EXTSERVICETYPE, serviceType);
		dataMap.put(RendererCons.EXTMODULE, module);
		dataMap.put(RendererCons.EXTIDLABEL, idLabelName);
		dataMap.put(RendererCons.EXTERNALURL, urlString);

		dataMap.put(RendererCons.SHOWEXTDIALOG, true);

		dataMap.put(RendererCons.EXTDISPLAYFIELD, ZohoIntegrationUtil.getCRMLinkName(Integer.valueOf(module)));
		dataMap.put(RendererCons.EXTPRIMARYID, idLabelName);

		dataMap.put(RendererCons.ISSELECTFIELD, true);
		dataMap.put(RendererCons.ISSEARCHFIELD, true);
		dataMap.put(RendererCons.ISLOOKUP, false);
		dataMap.put(RendererCons.OTHERVALUE, "");
		dataMap.put(RendererCons.ISOTHERSCHECKED, false);
		dataMap.put(RendererCons.ISOTHERENABLED, false);

	}

}
