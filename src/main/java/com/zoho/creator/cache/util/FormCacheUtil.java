/*
 * Decides whether a form's rendered output may be cached, and answers related access questions
 * about public sharing and field-level permissions. The request-based isCacheable overloads screen
 * the request (access type, chat link, parameters naming form fields) and then delegate to the
 * appId/formId overload, which runs metadata checks on initial values and lookup criteria. Form
 * and application metadata always comes from the MetaManagerBeanImpl singleton, and the field
 * scans look into subforms only one level deep. Exceptions in the request overloads are logged and
 * reported as not cacheable.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FormCacheUtil {

	private static final Logger LOGGER=Logger.getLogger(FormCacheUtil.class.getName());
	/**
	 * Shared helper used by isPublicAccess for maintainer checks; hasFieldPermissions fetches its
	 * own instance through getInstance instead.
	 */
	private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

	/**
	 * Returns false for formAccessType 3, 4, 7 or 8, when zc-chat_link_name is present, or when
	 * any non-system parameter names a form field or a composite subfield. Otherwise it delegates
	 * to the metadata overload. Any exception gives false.
	 */
	public static boolean isCacheable(HttpServletRequest request,Variables variables)
	{
		try {
			Variables.Application application=variables.getApplication();
			Long appId=application.getAppId();
			Long formId=application.getFormId();
			if(request.getParameter("formAccessType")!=null)
			{
				// A non-numeric value throws NumberFormatException here, which the catch below
				// turns into false.
				Integer formAccessType=Integer.parseInt(request.getParameter("formAccessType"));
				if(formAccessType==3||formAccessType==4||formAccessType==7||formAccessType==8) {
					return false;
				}
			}
			if(request.getParameter("zc-chat_link_name")!=null){
				return false;
			}
			ZCForm form=(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			Enumeration<String> parameterNames = request.getParameterNames();
			List<String> systemParams = LiveUtil.getSystemQueryParams(request);
			while(parameterNames.hasMoreElements()){
				String fieldName = parameterNames.nextElement();
				// LiveUtil's system query parameters are skipped, so only the remaining names are
				// matched against the form's fields.
				if(!systemParams.contains(fieldName)){
					if(fieldName.contains(".")){
						// split takes a regex, hence the escaped dot. For "address.city" the parts
						// are ["address","city"], and this matches only with exactly two parts, a
						// composite first field and a group field labelled by the second part.
						String[] compositeField = fieldName.split("\\.");
						ZCFormField zcformfield = form.getFormField(compositeField[0]);
						if(compositeField.length==2 && zcformfield!=null && zcformfield.isCompositeField() && zcformfield.getGroupFieldsByLabelName().get(compositeField[1])!=null){
							return false;
						}
					}
					// Dotted names that did not match as composites still reach this lookup, so a
					// field whose own name contains a dot is caught too.
					ZCFormField zcformfield = form.getFormField(fieldName);
					if(zcformfield!=null){
						return false;
					}
				}
			}
			return isCacheable(appId,formId, request);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while checking if form is cacheable ",e);
		}
		return false;
	}

	/**
	 * Both metadata checks run and log before the decision, even when a recLinkID parameter alone
	 * would already rule out caching. The form is cacheable only when all three conditions pass.
	 */
	public static boolean isCacheable(Long appId,Long formId, HttpServletRequest request) throws Exception {

		boolean doesDependentFieldHaveInitialSystemVar = checkFormFieldsInitialVal(formId);

		if(doesDependentFieldHaveInitialSystemVar){
			LOGGER.log(Level.SEVERE, "HASINITIALSYSVARINDEPFIELD: Has initial system variable set in one/more dependent fields of a field");
		}

		boolean hasLiveVariableInLookup = hasLiveVariablesInLookup(formId);

		if(hasLiveVariableInLookup){
			LOGGER.log(Level.SEVERE, "HASSYSVARINLOOKUPCHECK : Has system variable in Lookup Criteria");
		}
		
		if(request.getParameter("recLinkID")==null && !hasLiveVariableInLookup && !doesDependentFieldHaveInitialSystemVar)
		{
			return true;
		}

		LOGGER.log(Level.SEVERE, "ISCACHECHECK : Form not cacheable");

		return false;
	}

	/**
	 * Scans the form's rules until a live variable is found, skipping rules of type 5 and rules
	 * whose status is not 1. The inner break leaves only the group loop; the outer loop stops
	 * through the hasLiveVariables condition.
	 */
	public static boolean doesFormRulesHaveLiveVariables(Long appId,Long formId) 
			throws Exception {
		boolean hasLiveVariables=false;

		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> iterator = application.getRules(formId);

		while(iterator.hasNext() && !hasLiveVariables){
			App_Workflows app_Workflow = iterator.next();
			if(app_Workflow.getType()!=5 && app_Workflow.getStatus()==1){
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_Workflow.getWorkflowId());
				Iterator<App_Workflow_Groups> groupIterator = workflow.getGroups();
				while(groupIterator.hasNext()){
					if(groupIterator.next().getHasLiveVariable()){
						hasLiveVariables=true;
						break;
					}
				}
			}
		}
		LOGGER.log(Level.SEVERE, " doesFormRulesHaveLiveVariables :: "+hasLiveVariables);
		return hasLiveVariables;
	}

	/**
	 * Reads attributes, not parameters. A missing formAccessType attribute makes the unboxing
	 * throw NullPointerException, caught below as false. Only access types 3 and 4 are rejected
	 * here.
	 */
	public static boolean isCacheable(HttpServletRequest request) 
	{
		try {
			int formAccessType = (Integer) request.getAttribute("formAccessType");
			Long formID=(Long)request.getAttribute("formID");
			Long appID=(Long)request.getAttribute("appID");
			if(formAccessType==3||formAccessType==4)
			{
				return false;
			}
			return isCacheable(appID,formID, request);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while checking if form is cacheable ",e);
		}
		return false;
	}

	public static boolean hasAdminField(Long formId) throws Exception{
		return hasAdminField(formId,false);
	}

	/**
	 * The isSubform flag limits recursion to one level, so a subform nested inside a subform is
	 * not searched. Returns true at the first admin-only field.
	 */
	private static boolean hasAdminField(Long formId,boolean isSubform) throws Exception
	{

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields = mmb.getFormFields(formId);
		for(ZCFormField formField:formFields)
		{
			if(formField.isAdminOnlyField())
			{
				return true;
			}
			if(!isSubform && formField.isSubForm())
			{
				if(hasAdminField(formField.getRefFormID(),true))
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean hasFileUploadField(Long formId) throws Exception{
		return hasFileUploadField(formId,false);
	}

	/**
	 * Same one-level subform scan as hasAdminField, stopping at the first file upload field.
	 */
	private static boolean hasFileUploadField(Long formId,boolean isSubform) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields = mmb.getFormFields(formId);
		for(ZCFormField formField:formFields)
		{
			if(formField.isFileUploadField())
			{
				return true;
			}
			if(!isSubform && formField.isSubForm())
			{
				if(hasFileUploadField(formField.getRefFormID(),true))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Non-String initial values count as empty and give false. Any of the five placeholders
	 * anywhere in the text matches; for example "Hi ${zoho.loginuser}" gives true.
	 */
	public static boolean isNonCachableInitialSystemVar(ZCFormField field){
		
		String fieldValue = (field.getInitialValue() instanceof String)?(String)field.getInitialValue():"";

		return fieldValue.contains("${zoho.currenttime}")||
				fieldValue.contains("${zoho.currentdate}")||
				fieldValue.contains("${zoho.loginuserid}")||
				fieldValue.contains("${zoho.loginuser}")||
				fieldValue.contains("${zoho.ipaddress}");
	}
	
	/**
	 * A field must both carry the system-variable flag and contain one of the placeholders; the
	 * first match ends the loop.
	 */
	public static boolean checkForInitialSystemVar(List<ZCFormField> formFields){
		boolean doesFieldHaveInitialSystemVar = false;
		
		for(ZCFormField field : formFields){
			if(field.getHasSystemVariable() && isNonCachableInitialSystemVar(field)){
				doesFieldHaveInitialSystemVar = true;
				break;
			}
		}
		return doesFieldHaveInitialSystemVar;
	}

	/**
	 * Checks the input fields a formula reads from. An empty list short-circuits to false.
	 */
	public static boolean checkDependentFieldInitialVal(ZCFormField field) throws Exception{
		boolean doesDependentFieldHaveInitialSystemVar=false;
		
		List<ZCFormField> dependentFields = field.getInputFieldsForFormula();

		if(dependentFields.iterator().hasNext()){
			doesDependentFieldHaveInitialSystemVar = checkForInitialSystemVar(dependentFields);
		}
		return doesDependentFieldHaveInitialSystemVar;
	}

	/**
	 * Requires both the SCRIPT component type and the visible-formula flag.
	 */
	public static boolean isVisibleFormulaField(ZCFormField field){

		return field.getComponentType().getIntValue()==ZCDBFormField.ComponentType.SCRIPT.getIntValue() && field.isVisibleFormulaField();
	}


	/**
	 * A subform field is replaced by its referenced form's fields, one level deep. The result is
	 * true if a visible formula reads a field initialised with a time, user or IP placeholder, or
	 * if a flagged field's initial value contains ${zoho.adminuserid}.
	 */
	public static boolean checkFormFieldsInitialVal(Long formId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form= (ZCForm)mmb.getForm(formId);
		List<ZCFormField> formFields = form.getFormFieldsList();
		ListIterator<ZCFormField> formFldsIterator=formFields.listIterator();
		while(formFldsIterator.hasNext())
		{
			ZCFormField zcfield= formFldsIterator.next();
			List<ZCFormField> currentFldsList;
			if(zcfield.isSubForm()){
				ZCForm relForm = zcfield.getRefForm();
				currentFldsList = relForm.getFormFieldsList();
			}
			else{
				currentFldsList = new ArrayList<ZCFormField>();
				currentFldsList.add(zcfield);
			}
			ListIterator<ZCFormField> currentFldsIterator = currentFldsList.listIterator();
			while(currentFldsIterator.hasNext()){
				ZCFormField field= currentFldsIterator.next();
				if((FormCacheUtil.isVisibleFormulaField(field) &&
						FormCacheUtil.checkDependentFieldInitialVal(field)) ||
						(field.getHasSystemVariable() &&
						((String)field.getInitialValue()).contains("${zoho.adminuserid}"))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The subform loop appends each referenced form's lookup fields to the list returned by
	 * getLookupFields. A subform whose reference form is null is logged and skipped.
	 */
	public static boolean hasLiveVariablesInLookup(Long formId) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form= (ZCForm)mmb.getForm(formId);
	    List<ZCFormField> lookupFields = form.getLookupFields();
	    List<ZCFormField> subformFields = form.getSubformFields();
	    
	    if(subformFields!=null){
	    	 for(ZCFormField subform: subformFields){
	    		 ZCForm referenceForm = subform.getRefForm();
	    		 if(referenceForm!=null){
	    			 lookupFields.addAll(referenceForm.getLookupFields());
	    		 }else{
	    			 LOGGER.severe("Reference form is NULL for the subform "+subform.getDisplayName()+subform.getFormId());
	    		 }
	    	 }
	    }
	    
	    if(lookupFields!=null && !lookupFields.isEmpty()){
	    	for(ZCFormField formField : lookupFields){
	    		if(formField.doesLookupCriteriaHaveLiveVariables()){
	    			return true;
	    		}
	    	}
	    }	    
		return false;
	}
	
	/**
	 * Applies only to forms shared with the public user; a public viewer always gets true. A
	 * signed-in user gets false if the form is shared with them directly or they are an app
	 * maintainer; otherwise they get true unless their profile grants module permissions on the
	 * form, and a missing profile also gives true.
	 */
	public static boolean isPublicAccess(Long appId,Long formId) throws Exception{
		if(isPublicForm(appId, formId)){
			if(isPublicUser()){
				return true;
			}
			ZCShare share = MetaManagerBeanImpl.getInstance().getZCShare(appId);
	        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			if(share.isComponentSharedWithUser(userId,formId)){
				return false;
			}
			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			if(appUserHelper.isAppMaintainer(resource.getApplicationId(), userId, AppUser.APP_MAINTAINER)) {
				return false;
			}
			ZCPermission zcprofilepermissions = resource.getProfilePermissions(resource.getProfileId(userId));
			if(zcprofilepermissions == null) {
				return true;
			}
			return !zcprofilepermissions.hasModulePermissions(formId);	
		}
		return false;
	}
	
	/**
	 * A public user on a public form returns false at once. The rest runs only for org accounts
	 * with a resolved user id, and maintainers get false. Subforms of normal category are checked
	 * before the parent form itself.
	 */
	public static boolean hasFieldPermissions(Long appId, Long formId) throws Exception{
		if(isPublicUser() && isPublicForm(appId, formId)){
			return false;
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
        Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
        if(zcuser.getIsOrg() && userId!=null){
        	ZCAppResource resource = mmb.getApplication(appId).getResource();
        	if(AppUserHelperImpl.getInstance().isActiveAppMaintainer(appId, userId, AppUser.APP_MAINTAINER))
        	{
        		return Boolean.FALSE;
        	}
        	Long profileID = LiveUtil.getAssociatedProfileID(appId);
        	ZCPermission zcprofilepermissions = resource.getProfilePermissions(profileID);
        	ZCForm form = (ZCForm) mmb.getForm(formId);
			// Without profile permissions no field restriction applies, so the result is false.
			if(zcprofilepermissions==null){
				return false;
			}
			Iterator<ZCFormField> fieldIterator = form.getSubformFields().iterator();
			while (fieldIterator.hasNext()) {
				ZCFormField formField = (ZCFormField) fieldIterator.next();
				ZCForm subRefForm=(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formField.getRefFormID());
				if(FormEnums.FormCategory.isNormalForm(ZCFormWrapper.getFormCategory(subRefForm))){
					// A form counts as restricted when the profile has any field entity for it;
					// with none, it counts as restricted only when not all fields are visible. For
					// example, no entities and all fields visible gives false.
					boolean hasFieldPermission=zcprofilepermissions.getProfileFieldEntities(subRefForm.getFormId()).hasNext()?true: !zcprofilepermissions.isAllFieldVisiblityAllowed(subRefForm.getFormId());	
					if(hasFieldPermission){
						return true;
					}
				}
			}
			form.getFormComponentIds();
			return zcprofilepermissions.getProfileFieldEntities(form.getFormId()).hasNext()?true: !zcprofilepermissions.isAllFieldVisiblityAllowed(form.getFormId());
		}
		return false;
	}

	/**
	 * Anonymous sessions (no user) and zuid -100 both count as the public user.
	 */
	public static boolean isPublicUser(){
		CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		return curUser==null || curUser.getZuid()==-100;
	}

	/**
	 * Public means the form is shared with the account's public user id.
	 */
	public static boolean isPublicForm(Long appId, Long formId) throws Exception{
		ZCShare share = MetaManagerBeanImpl.getInstance().getZCShare(appId);
		return share.isComponentSharedWithUser(ZCAccountUsers.getInstance().getPublicUserId(),formId);
	}
}
