/*
 * Fills renderer metadata for a URL field. It copies the link-name requirement, title requirement
 * and link target from the field's URL entity. It then derives four input labels, for the URL,
 * link name, title and target, by prefixing the field's label name. Inside a subform, each label
 * is rewritten into the field's full label expression instead.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class UrlField extends LiveField{

	UrlField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	protected void fillMetaInfo() throws Exception{
		Form_Url_Field urlField = field.getFormUrlFieldEntity();
		dataMap.put(RendererCons.ISLINKNAMEREQ, urlField.getLinknameRequired());
		dataMap.put(RendererCons.ISTITLEREQ, urlField.getTitleRequired());
		dataMap.put(RendererCons.urlTarget, urlField.getTarget());
		
		String labelName = field.getLabelName();
		// Parent-form labels are plain prefixed names. For example, the label "Site" gives
		// "zcurl-Site", "zclnkname-Site", "zctitle-Site" and "zctarg-Site".
		String urlLabel = "zcurl-"+labelName;
		String urlLinkLabel = "zclnkname-"+labelName;
		String urlTitleLabel = "zctitle-"+labelName;
		String urlTargetLabel = "zctarg-"+labelName;
		
		// Reads the full label already placed in dataMap. Outside the parent form this entry must
		// be present, because replace is called on it.
		String urlLabelName = (String)dataMap.get(RendererCons.FIELDLABELNAME.toString());
		if(!context.isParentForm())
		{
			// Only the ".SV(label)" segment is swapped. For example, "row.SV(Site)" becomes
			// "row.SV(zcurl-Site)", and the rest of the expression is kept.
			urlLabel = urlLabelName.replace(".SV("+labelName+")", ".SV("+urlLabel+")");
			urlLinkLabel = urlLabelName.replace(".SV("+labelName+")", ".SV("+urlLinkLabel+")");
			urlTitleLabel = urlLabelName.replace(".SV("+labelName+")", ".SV("+urlTitleLabel+")");
			urlTargetLabel = urlLabelName.replace(".SV("+labelName+")", ".SV("+urlTargetLabel+")");
		}
		dataMap.put(RendererCons.urlLabel, urlLabel);
		dataMap.put(RendererCons.urlLinkLabel, urlLinkLabel);
		dataMap.put(RendererCons.urlTitleLabel, urlTitleLabel);
		dataMap.put(RendererCons.urlTargetLabel, urlTargetLabel);
	}
}
