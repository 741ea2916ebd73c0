/*
 * Returns a JSON array of the fields of one form that can appear in its search layout, for the
 * application and form named by appLinkName and formLinkName. User components come first, then
 * system components. Each entry carries componentType, formCompId as a string, and displayName.
 * When the current space is an org, a field is listed only if the signed-in user's shared form
 * permits reading it; otherwise every showable field is listed.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvSearchSearchableFields extends DispatchAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
								 HttpServletRequest request, HttpServletResponse response)
		throws NumberFormatException, DataAccessException, Exception {

		// isOrg is read once for the current space and decides, for every field below, whether
		// read permission must be checked.
		Boolean isOrg= PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(AppCreatorUtil.getZohoSpaceId()).getIsOrg();
		// The signed-in ZUID stays a string and becomes a Long only in the org branch, where it is
		// passed to getSharedForm.
		String loginUser=AppCreatorUtil.getLoginUserZuid(request);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(request.getParameter("appLinkName"));
		ZCForm zcForm  = zcApp.getForm(request.getParameter("formLinkName"));
		JSONArray fieldsJson = new JSONArray();
		// Only fields whose getIsSearchLayoutShowable is true are emitted; the rest are skipped
		// without any entry.
		Iterator<Form_Component> iter = zcForm.getUserFormComponents();        
		
		while(iter.hasNext()) {       
			Form_Component formCompObj = iter.next();   
			ZCFormField formField=zcForm.getFormField(formCompObj.getFormComponentId());			
			if (formField.getIsSearchLayoutShowable()) {
				if(!isOrg){
					JSONObject fieldObj=new JSONObject();
					fieldObj.put("componentType",formField.getComponentType().getIntValue());
					fieldObj.put("formCompId",String.valueOf(formField.getFormComponentId()));
					fieldObj.put("displayName", formField.getDisplayName());
					fieldsJson.put(fieldObj);
				}
				else if(isOrg && mmb.getSharedForm(new Long(loginUser),zcApp.getApplicationId(),zcForm.getFormId()).isFieldReadPermitted(formField.getFormComponentId())){
					JSONObject fieldObj=new JSONObject();
					fieldObj.put("componentType",formField.getComponentType().getIntValue());
					fieldObj.put("formCompId",String.valueOf(formField.getFormComponentId()));
					fieldObj.put("displayName", formField.getDisplayName());
					fieldsJson.put(fieldObj);
				}
			}
		}
		// System components are filtered the same way, so two showable user fields and one
		// showable system field give a three-element array in that order.
		Iterator<Form_Component> iter1 = zcForm.getSystemFormComponents(); 
		while(iter1.hasNext()){	
			Form_Component sysCompObj=iter1.next();
			ZCFormField formField=zcForm.getFormField(sysCompObj.getFormComponentId());  
			if (formField.getIsSearchLayoutShowable()) {
				if(!isOrg){
					JSONObject fieldObj=new JSONObject();
					fieldObj.put("componentType",formField.getComponentType().getIntValue());
					fieldObj.put("formCompId",String.valueOf(formField.getFormComponentId()));
					fieldObj.put("displayName", formField.getDisplayName());
					fieldsJson.put(fieldObj);
				}
				else if(isOrg && mmb.getSharedForm(new Long(loginUser),zcApp.getApplicationId(),zcForm.getFormId()).isFieldReadPermitted(formField.getFormComponentId())){
					JSONObject fieldObj=new JSONObject();
					fieldObj.put("componentType",formField.getComponentType().getIntValue());
					fieldObj.put("formCompId",String.valueOf(formField.getFormComponentId()));
					fieldObj.put("displayName", formField.getDisplayName());
					fieldsJson.put(fieldObj);
				}
			}
		}
		// The array is written as the response body with an attachment disposition and a noopen
		// header, and null is returned because the response is then complete.
		response.setContentType("application/jsonp");
		response.setHeader("Content-Disposition", "attachment; filename=test.txt;");   //No I18N                     
		response.setHeader("X-Download-Options", "noopen");  //No I18N
		response.setCharacterEncoding("UTF-8"); //No I18N
		response.getWriter().print(fieldsJson);
		return null;
	}
}
