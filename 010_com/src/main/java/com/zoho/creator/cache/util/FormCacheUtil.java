/*
 * Decides whether a form request may be served from a cache, and answers related metadata
 * questions about forms, their subforms, sharing and profile permissions. The request-based
 * isCacheable overloads first reject certain access types (the Variables overload also rejects any
 * query parameter that names a form field), then delegate to isCacheable(appId, formId, request).
 * That overload rejects requests carrying recLinkID, forms whose lookup criteria use live
 * variables, and forms whose fields draw on system-variable initial values. All members are static
 * and fetch metadata through the MetaManagerBeanImpl singleton, so the only shared state is the
 * logger.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

	private static final Logger LOGGER = Logger.getLogger(FormCacheUtil.class.getName());

	/**
	 * Any exception is logged and turned into false, including a non-numeric formAccessType
	 * (NumberFormatException), so a failure always means not cacheable.
	 */
	public static boolean isCacheable(HttpServletRequest request, Variables vars){
		try
		{
			Long appId = vars.getApplication().getAppId();
			Long formId = vars.getApplication().getFormId();

			// When the parameter is absent, the access-type check is skipped entirely.
			if(request.getParameter("formAccessType")!=null)
			{
				Integer formAccessType = Integer.parseInt(request.getParameter("formAccessType"));

				// These access types are never served from cache
				if((formAccessType.intValue()== 3) || (formAccessType.intValue()== 4) || formAccessType.intValue()== 7 || formAccessType.intValue()== 8)
				{
					return false;
				}
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = (ZCForm)mmb.getForm(formId);
			Enumeration<String> parameterNames = request.getParameterNames();
			// System query parameters are skipped, so only the remaining parameters are matched
			// against form fields.
			List<String> systemParams = LiveUtil.getSystemQueryParams(request);
			while(parameterNames.hasMoreElements())
			{
				String fieldName = parameterNames.nextElement();
				if(systemParams.contains(fieldName))
				{
					continue;
				}
				// For "Address.City" the split gives ["Address","City"], and false is returned
				// only if Address is a composite field with a group field labelled City; names
				// with two or more dots fail the length check here.
				if (fieldName.contains(".")) {
					String[] compositeField=fieldName.split("\\.");
					ZCFormField zcformfield = form.getFormField(compositeField[0]);
					if(compositeField.length==2 && zcformfield!=null && zcformfield.isCompositeField())
					{
						if(zcformfield.getGroupFieldsByLabelName().get(compositeField[1]) != null)
						{
							return false;
						}
					}
				}
				// The whole parameter name is also looked up as a plain field, so any parameter
				// matching a field name makes the form uncacheable.
				ZCFormField zcformfield = form.getFormField(fieldName);
				if(zcformfield!=null)
				{
					return false;
				}
			}

			// Reached only when no parameter matched a field or composite subfield.
			return isCacheable(appId,formId,request);

		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while checking if form is cacheable ",e);
		}
		return false;
	}

	/**
	 * Both metadata checks run and log before recLinkID is tested, so they are evaluated even when
	 * recLinkID alone decides; exceptions propagate to the caller, and the request overloads turn
	 * them into false.
	 */
	public static boolean isCacheable(Long appId,Long formId,HttpServletRequest request) throws Exception
	{
		boolean doesDependentFieldHaveInitialSystemVar=checkFormFieldsInitialVal(formId);
		if(doesDependentFieldHaveInitialSystemVar){
			LOGGER.log(Level.SEVERE,"HASINITIALSYSVARINDEPFIELD: Has initial system variable set in one/more dependent fields of a field");
		}
		boolean hasLiveVariableInLookup=hasLiveVariablesInLookup(formId);
		if(hasLiveVariableInLookup){
			LOGGER.log(Level.SEVERE,"HASSYSVARINLOOKUPCHECK : Has system variable in Lookup Criteria");
		}
		if((request.getParameter("recLinkID")!=null) || hasLiveVariableInLookup || doesDependentFieldHaveInitialSystemVar){
			LOGGER.log(Level.SEVERE,"ISCACHECHECK : Form not cacheable");
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Walks the application's rules for the form, skipping rules whose type is 5 or whose status
	 * is not 1, and returns true at the first workflow group flagged with a live variable; the
	 * outer loop condition ends the scan once the inner break has set the flag.
	 */
	public static boolean doesFormRulesHaveLiveVariables(Long appId , Long formId) throws Exception{
		boolean hasLiveVariables = false;
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> iterator = application.getRules(formId);
		while (iterator.hasNext() && hasLiveVariables == false) {
			App_Workflows app_Workflow = iterator.next();

			if (app_Workflow.getType().intValue() != 5 && app_Workflow.getStatus().intValue() == 1) {
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_Workflow.getWorkflowId());

				Iterator<App_Workflow_Groups> groupIterator = workflow.getGroups();
				while (groupIterator.hasNext()) {
					App_Workflow_Groups workflowGroup = (App_Workflow_Groups) groupIterator.next();
					boolean hasLiveVariable = workflowGroup.getHasLiveVariable();
					if (hasLiveVariable == true) {
						hasLiveVariables = true;
						break;
					}
				}
			}
		}
		
		LOGGER.log(Level.SEVERE," doesFormRulesHaveLiveVariables :: "+hasLiveVariables);
		return hasLiveVariables;
	}

	/**
	 * Reads values stored as request attributes; a missing formAccessType attribute fails on
	 * unboxing and is caught as false. Only access types 3 and 4 are rejected here, whereas the
	 * Variables overload also rejects 7 and 8, and no parameter matching is done.
	 */
	public static boolean isCacheable(HttpServletRequest request)
	{
		try
		{
			int formAccessType = (Integer)request.getAttribute("formAccessType");
			Long formID = (Long)request.getAttribute("formID");
			Long appID = (Long)request.getAttribute("appID");

			// These access types are never served from cache
			if(formAccessType == 3 || formAccessType == 4)
				return false;

			return isCacheable(appID,formID,request);

		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception while checking if form is cacheable ",e);
		}
		return false;
	}

	public static boolean hasAdminField(Long formId) throws Exception{

		return hasAdminField(formId,false);
	}

	/**
	 * Recursion goes at most one level deep: the nested call passes isSubform true, so subforms
	 * inside a subform's form are not inspected. Returns true at the first admin-only field in the
	 * form or one of its subforms.
	 */
	private static boolean hasAdminField(Long formId,boolean isSubform) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields=mmb.getFormFields(formId);
		for(ZCFormField formField :formFields){
			if(formField.isAdminOnlyField())
				return true;
			if(!isSubform && formField.isSubForm()){
				if(hasAdminField(formField.getRefFormID(), true))
					return true;
			}
				
		}
		return false;	
	}
	
	public static boolean hasFileUploadField(Long formId) throws Exception{

		return hasFileUploadField(formId,false);
	}
	
	/**
	 * Same one-level descent as hasAdminField, stopping at the first file upload field.
	 */
	private static boolean hasFileUploadField(Long formId,boolean isSubform) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields=mmb.getFormFields(formId);
		for(ZCFormField formField :formFields){
			if(formField.isFileUploadField())
				return true;
			if(!isSubform && formField.isSubForm()){
				if(hasFileUploadField(formField.getRefFormID(), true))
					return true;
			}
				
		}
		return false;	
	}
	
	public static boolean isNonCachableInitialSystemVar(ZCFormField field){
		// A non-String initial value becomes the empty string, which contains none of the tokens,
		// so the method returns false for it.
		String fieldValue = (field.getInitialValue() instanceof String) ? (String) field.getInitialValue():"";
		// Only these five tokens count; ${zoho.adminuserid} is checked separately in
		// checkFormFieldsInitialVal.
		return ((fieldValue.contains("${zoho.currenttime}")) || (fieldValue.contains("${zoho.currentdate}")) || (fieldValue.contains("${zoho.loginuserid}")) 
				|| (fieldValue.contains("${zoho.loginuser}") || (fieldValue.contains("${zoho.ipaddress}"))));
	}
	
	/**
	 * Only fields flagged as having a system variable are tested; an empty list yields false.
	 */
	public static boolean checkForInitialSystemVar(List<ZCFormField> formFields){
		boolean doesFieldHaveInitialSystemVar = false;
		for(ZCFormField field : formFields){
			if(field.getHasSystemVariable()){
				if(isNonCachableInitialSystemVar(field)){
				doesFieldHaveInitialSystemVar=true;
				break;
				}
			}
		}
		return doesFieldHaveInitialSystemVar;
	}
	
	public static boolean checkDependentFieldInitialVal(ZCFormField field) throws Exception{
		boolean doesDependentFieldHaveInitialSystemVar = false;
		// The inputs of the formula are the fields checked; an empty list short-circuits to false.
		List<ZCFormField> dependentFields = field.getInputFieldsForFormula();
		if(dependentFields.iterator().hasNext()) {
			doesDependentFieldHaveInitialSystemVar = checkForInitialSystemVar(dependentFields);
		}
		return doesDependentFieldHaveInitialSystemVar;
	}
	
	public static boolean isVisibleFormulaField(ZCFormField field) {
		// Both must hold: the component type is SCRIPT and the field is flagged as a visible
		// formula field.
		return ((field.getComponentType().getIntValue()) == ZCDBFormField.ComponentType.SCRIPT.getIntValue() && field.isVisibleFormulaField());
	}
	
	/**
	 * A subform field is replaced by the fields of its referenced form, so the subform field
	 * itself is not tested. For fields Name and Items (a subform holding Qty and Total), the
	 * fields tested are Name, Qty and Total.
	 */
	public static boolean checkFormFieldsInitialVal(Long formId) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form =(ZCForm)mmb.getForm(formId);

		List<ZCFormField> formFields = form.getFormFieldsList();

		ListIterator<ZCFormField> formFldsIterator=formFields.listIterator();
		while(formFldsIterator.hasNext()){

			ZCFormField zcfield=formFldsIterator.next();
			List<ZCFormField> currentFldsList;
			if(zcfield.isSubForm())
			{
				ZCForm relForm=(ZCForm)zcfield.getRefForm();
				currentFldsList = relForm.getFormFieldsList();
				
			}
			else
			{
				currentFldsList = new ArrayList<ZCFormField>();
				currentFldsList.add(zcfield);
			}

			ListIterator<ZCFormField> currentFldsIterator = currentFldsList.listIterator();
			while(currentFldsIterator.hasNext())
			{
				ZCFormField field=currentFldsIterator.next();
				// True for a visible formula whose inputs carry one of the five tokens, or for any
				// system-variable field whose initial value contains ${zoho.adminuserid}.
				if((isVisibleFormulaField(field) && checkDependentFieldInitialVal(field)) || 
				   (field.getHasSystemVariable() && ((String)field.getInitialValue()).contains("${zoho.adminuserid}")) 
				  )
				{
					return true;
				}
			}
		}
		return false;

	}

	public static boolean hasLiveVariablesInLookup(Long formId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		ZCForm form = (ZCForm) mmb.getForm(formId);

		// The form's lookup fields are extended with those of each subform's referenced form; a
		// null referenced form is logged and skipped.
		List<ZCFormField> lookupFields = form.getLookupFields();
		List<ZCFormField> subformFields = form.getSubformFields();
		if(subformFields!=null)
		{
			for(ZCFormField subform: subformFields)
			{
				ZCForm referenceForm = (ZCForm)subform.getRefForm();
				if(referenceForm!=null)
				{
					lookupFields.addAll(referenceForm.getLookupFields());
				}
				else
				{
					LOGGER.severe("Reference form is NULL for the subform "+subform.getDisplayName()+subform.getFormId());
				}
			}
		}
		if(lookupFields != null && !lookupFields.isEmpty())
		{
			for(ZCFormField formField : lookupFields){

				// Returns at the first lookup field whose criteria contain live variables.
				if(formField.doesLookupCriteriaHaveLiveVariables()){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Applies only to forms shared with the public user. A public user gets true at once; a
	 * signed-in user gets true only if the form is not shared with them directly and their profile
	 * grants no module permission on it, with null profile permissions also counting as public.
	 */
	public static boolean isPublicAccess(Long appId,Long formId) throws Exception
	{
		if(isPublicForm(appId,formId) == true)
		{
			if(isPublicUser())
				return true;

			ZCShare share = MetaManagerBeanImpl.getInstance().getZCShare(appId);
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			if(share.isComponentSharedWithUser(userId, formId))
				return false;

			ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			ZCPermission zcprofilepermissions = resource.getProfilePermissions(resource.getProfileId(userId));
			if(zcprofilepermissions == null)
				return true;
			return !zcprofilepermissions.hasModulePermissions(formId);
		}
		return false;
	}
	
	/**
	 * False for a public user on a public form and for a space that is not an organisation.
	 * Otherwise the profile associated with the app is checked, and null profile permissions give
	 * false.
	 */
	public static boolean hasFieldPermissions(Long appId, Long formId) throws Exception
	{
		if(isPublicUser() && isPublicForm(appId,formId) == true)
			return false;
			
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
		
		if(zcuser.getIsOrg()){
		
			ZCAppResource resource = mmb.getApplication(appId).getResource();
			Long profileID =(Long) LiveUtil.getAssociatedProfileID(appId);
			ZCPermission zcprofilepermissions = (ZCPermission)resource.getProfilePermissions(profileID);
			ZCForm form =(ZCForm)mmb.getForm(formId);
			
			if(zcprofilepermissions == null)
				return false;
				  
			List<ZCFormField> subformFields = form.getSubformFields();
			// Only subforms whose referenced form is in the normal category are checked; the first
			// one with field permissions returns true.
			for(ZCFormField formField : subformFields)
			{
				ZCForm subRefForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formField.getRefFormID());
				
				if(FormEnums.FormCategory.isNormalForm(ZCFormWrapper.getFormCategory(subRefForm))){
					// A subform has field permissions if the profile lists field entities for it,
					// or, failing that, if it does not allow all fields to be visible.
					boolean hasFieldPermission = zcprofilepermissions.getProfileFieldEntities(subRefForm.getFormId()).hasNext() ? true : !zcprofilepermissions.isAllFieldVisiblityAllowed(subRefForm.getFormId());
					if(hasFieldPermission)
						return true;
				}
				 
			}
			form.getFormComponentIds();
			// The parent form is judged by the same rule as its subforms.
			return zcprofilepermissions.getProfileFieldEntities(form.getFormId()).hasNext() ? true : !zcprofilepermissions.isAllFieldVisiblityAllowed(form.getFormId());
		}
		else{
			return false;
		}
	}

	public static boolean isPublicUser() {
		CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		// No current user, or a user whose zuid is -100, is treated as public.
		return curUser==null?true:(curUser.getZuid() == -100L?true:false);
	}

	public static boolean isPublicForm(Long appId,Long formId) throws Exception
	{
		// A form counts as public when it is shared with the account's public user id.
		return MetaManagerBeanImpl.getInstance().getZCShare(appId).isComponentSharedWithUser(ZCAccountUsers.getInstance().getPublicUserId(), formId);
	}
}
