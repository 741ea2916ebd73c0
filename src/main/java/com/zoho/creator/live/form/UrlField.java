/*
 * Supplies a URL field's renderer metadata: the link-name and title requirement flags and the
 * target from its URL entity. It also builds the input names for the URL, link name, title and
 * target by prefixing the field's label name.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.entitymodel.appcreator.Form_Url_Field;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class UrlField extends LiveField {
	
	UrlField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield,context);
	}
	
	protected void fillMetaInfo()throws Exception
	{
		Form_Url_Field urlField = (Form_Url_Field)field.getFormUrlFieldEntity();
		
		dataMap.put(RendererCons.ISLINKNAMEREQ,urlField.getLinknameRequired());
		dataMap.put(RendererCons.ISTITLEREQ,urlField.getTitleRequired());
		dataMap.put(RendererCons.urlTarget,urlField.getTarget());
		
		String labelName=field.getLabelName();
		String urlLabel="zcurl-"+labelName;
		String urlLinkLabel="zclnkname-"+labelName;
		String urlTitleLabel="zctitle-"+labelName;
		String urlTargetLabel="zctarg-"+labelName;
		String urlLabelName = (String)dataMap.get(RendererCons.FIELDLABELNAME.toString());
		
		// Inside a subform the labels are derived from the parent expression
		if(!context.isParentForm())
		{
			// Each name swaps the .SV(label) part of the full label expression, so with label L an
			// expression holding .SV(L) gives .SV(zcurl-L) for the URL; without .SV(L) the
			// expression is kept as it is.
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
