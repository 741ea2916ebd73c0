/*
 * Turns an image cell value into HTML. A value holding an img tag whose text also contains "src"
 * and "/sharedBy/" is first rebuilt by ZohoCreatorUtil.formatImageURL from request-scoped details
 * and the current record's id, and an empty rebuild yields "". Then class, preview marker and
 * pixel size style are inserted into the tag, and any non-empty result is wrapped in a placeholder
 * anchor.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

class ImageFormatter<M> extends DefaultFormatter<M> {

	protected ImageFormatter(M meta) throws Exception {
		super(meta);
	}
	
	@Override
	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		String returnValue = value.toString();
		
		// The view is used only for its link name in the shared-image branch.
		ZCView view = field.getView();
		if(returnValue.indexOf("<img") != -1 && returnValue.indexOf("src") != -1 && returnValue.indexOf("/sharedBy/") != -1)
		{
			JSONObject fieldMeta = new JSONObject();
			// A missing private key is passed on as an empty string rather than null.
			String privateKey = ((Variables)AuthUtil.variables.get()).getPrivateKey() !=null ?((Variables)AuthUtil.variables.get()).getPrivateKey() :"";
			// The server name is added only outside a customer portal; it joins the current
			// request's scheme with the configured domain for "creatorexportserver".
			if(!((Variables)AuthUtil.variables.get()).isCustomerPortal()){
				fieldMeta.put("serverName", ((Variables)AuthUtil.variables.get()).getRequest().getScheme()+"://"+PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver"));
			}
			fieldMeta.put("value", returnValue);
			fieldMeta.put("privateLink", privateKey);
			fieldMeta.put("componentLinkName", view.getViewLinkName());
			fieldMeta.put("fieldLinkName",field.getFormField().getLabelName());	
			fieldMeta.put("scopeName", ((Variables)AuthUtil.variables.get()).getScope().getScopeName());
			fieldMeta.put("appLinkName", ((Variables)AuthUtil.variables.get()).getApplication().getAppLinkName());
			// The record id is read from the current record using the component id of the form's
			// first field.
			fieldMeta.put("recordID", getRecord().getValue(field.getFormField().getForm().getFormField(0).getFormComponentId()));
			returnValue = ZohoCreatorUtil.formatImageURL(fieldMeta);
			if(StringUtils.isEmpty(returnValue)){
				return "" ;
			}
		}
		String image_Width = field.getImageWidth();
		String image_Height = field.getImageHeight();
		String image_Value = "";		
		String style = "";
		// Width and height are given in pixels and each is added only when set; for example, width
		// "100" with no height gives style "width:100px;".
		if(image_Width != null) {
			style += "width:"+ image_Width+"px;";
		}
		if(image_Height != null) {		
			style += "height:"+ image_Height+"px;";
		}
		// The leading space keeps the new attributes apart from the tag text they follow.
		image_Value = image_Value + " class='zc-image-view' elname='zc-ShowPreviewImgEl' style=\""+style+"\"";

		// The attributes are inserted just before the closing "></img>" when it is present,
		// otherwise before the first "/>". A value of "&nbsp;" is left as it is.
		if(!returnValue.equals("&nbsp;") && returnValue.indexOf("></img>") != -1) {
			// For example, "<img src='a'></img>" becomes "<img src='a' class='zc-image-view'
			// elname='zc-ShowPreviewImgEl' style=\"...\"></img>".
			String Valuepfix = returnValue.substring(0, returnValue.indexOf("></img>"));
			String Valuesfix = returnValue.substring(returnValue.indexOf("></img>"), returnValue.length());
			returnValue = Valuepfix + image_Value + Valuesfix;
		} 
		else if(!returnValue.equals("&nbsp;") && returnValue.indexOf("/>") != -1) {
			String Valuepfix = returnValue.substring(0, returnValue.indexOf("/>"));
			String Valuesfix = returnValue.substring(returnValue.indexOf("/>"), returnValue.length());
			returnValue = Valuepfix + image_Value + Valuesfix;
		}
		// Any non-empty value is wrapped in the placeholder anchor, and that includes "&nbsp;".
		returnValue = !returnValue.isEmpty() ? "<a class='zc-image-placeholder' elname='zc-ShowPlaceHolder' >"+returnValue+"</a>" : returnValue;
	
		return returnValue;
	}
}
