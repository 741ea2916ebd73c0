/*
 * Decides whether a form may be served from cache, and answers related questions about a form's
 * fields, rules and sharing, all by reading metadata from the MetaManagerBeanImpl singleton. The
 * two request-based isCacheable methods take the form access type from a request parameter or a
 * request attribute, return false for types 3 and 4, and otherwise delegate to the (appId, formId,
 * request) overload. That overload rejects linked-record requests, forms whose fields use system
 * variables, and forms whose lookups use live variables. Both request-based methods catch any
 * exception, log it and answer false. The other public methods are standalone checks that callers
 * use directly.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.profiles.ZCProfilePermissions;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FormCacheUtil {

	private static final Logger LOGGER = Logger.getLogger(FormCacheUtil.class.getName());

	/**
	 * The parameter is optional. A non-numeric value makes Integer.parseInt throw
	 * NumberFormatException, which the catch below turns into false.
	 */
	public static boolean isCacheable(javax.servlet.http.HttpServletRequest request, Variables variables) {
		try {
			Variables.Application application = variables.getApplication();
			Long appId = application.getAppId();
			Long formId = application.getFormId();
			if (request.getParameter("formAccessType") != null) {
				Integer formAccessType = Integer.parseInt(request.getParameter("formAccessType"));
				// access types 3 and 4 are never cached
				if (formAccessType == 3 || formAccessType == 4) {
					return false;
				}
			}
			return isCacheable(appId, formId, request);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking if form is cacheable ", e);
		}
		return false;
	}
	
	/**
	 * Checks run in order and short-circuit, so metadata is only loaded when no recLinkID
	 * parameter is present. Exceptions from the metadata lookups propagate to the caller; only the
	 * request-based overloads swallow them.
	 */
	public static boolean isCacheable(Long appId, Long formId, javax.servlet.http.HttpServletRequest request) throws Exception {
		if (request.getParameter("recLinkID") != null || hasSystemVariablesAsInitialVal(formId) || hasLiveVariablesInLookup(formId)) {
			return false;
		}
		return true;
	}

	/**
	 * A rule counts only when its type is not 5 and its status is 1. The inner break leaves the
	 * group loop, and the flag in the outer condition stops the rule loop. No rules, or no
	 * matching groups, gives false. The result is logged at SEVERE level in every case.
	 */
	public static boolean doesFormRulesHaveLiveVariables(Long appId, Long formId) throws Exception {

		boolean hasLiveVariables = false;
		ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> iterator = application.getRules(formId);

		while (iterator.hasNext() && !hasLiveVariables) {
			App_Workflows app_Workflow = iterator.next();
			if (app_Workflow.getType() != 5 && app_Workflow.getStatus() == 1) {
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_Workflow.getWorkflowId());
				Iterator<App_Workflow_Groups> groupIterator = workflow.getGroups();
				while (groupIterator.hasNext()) {
					if ((groupIterator.next()).getHasLiveVariable()) {
						hasLiveVariables = true;
						break;
					}
				}
			}
		}
		LOGGER.log(Level.SEVERE, " doesFormRulesHaveLiveVariables :: " + hasLiveVariables);
		return hasLiveVariables;
	}

	/**
	 * Unlike the parameter-based overload, this one reads request attributes. A missing
	 * formAccessType attribute fails when unboxed into int, and a wrongly typed attribute fails on
	 * the cast; both exceptions are caught and yield false.
	 */
	public static boolean isCacheable(javax.servlet.http.HttpServletRequest request) {
		try {
			int formAccessType = (Integer) request.getAttribute("formAccessType");
			Long formID = (Long) request.getAttribute("formID");
			Long appID = (Long) request.getAttribute("appID");
			if (formAccessType == 3 || formAccessType == 4) {
				return false;
			}
			
			return isCacheable(appID, formID, request);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking if form is cacheable ", e);
		}
		return false;
	}

	/**
	 * Starts at the top-level form with isSubform false, so subforms are searched exactly one
	 * level deep.
	 */
	public static boolean hasAdminField(Long formId) throws Exception {
		return hasAdminField(formId, false);
	}

	/**
	 * Returns at the first admin-only field. A subform field triggers a recursive call with
	 * isSubform true, so subforms nested inside subforms are not followed. An empty field
	 * collection gives false.
	 */
	private static boolean hasAdminField(Long formId, boolean isSubform) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields = mmb.getFormFields(formId);
		Iterator<ZCFormField> fieldIterator = formFields.iterator();
		while (fieldIterator.hasNext()) {
			ZCFormField formField = fieldIterator.next();
			if (formField.isAdminOnlyField()) {
				return true;
			}
			if (!isSubform && formField.isSubForm() && hasAdminField(formField.getRefFormID(), true)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasFileUploadField(Long formId) throws Exception {
		return hasFileUploadField(formId, false);
	}

	/**
	 * Same one-level traversal as hasAdminField, matching file-upload fields instead of admin-only
	 * fields.
	 */
	private static boolean hasFileUploadField(Long formId, boolean isSubform) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields = mmb.getFormFields(formId);
		Iterator<ZCFormField> fieldIterator = formFields.iterator();
		while (fieldIterator.hasNext()) {
			ZCFormField formField = fieldIterator.next();
			if (formField.isFileUploadField()) {
				return true;
			}
			if (!isSubform && formField.isSubForm() && hasFileUploadField(formField.getRefFormID(), true)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Merges the form's own lookup fields with those of each subform's referenced form into one
	 * list, then tests them together. A subform whose reference form is null is logged and
	 * skipped.
	 */
	public static boolean hasLiveVariablesInLookup(Long formId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formId);
		List<ZCFormField> lookupFields = form.getLookupFields();
		List<ZCFormField> subformFields = form.getSubformFields();
		if (subformFields != null) {
			for (ZCFormField subform : subformFields) {
				ZCForm referenceForm = subform.getRefForm();
				if (referenceForm != null) {
					lookupFields.addAll(referenceForm.getLookupFields());
				} else {
					LOGGER.severe("Reference form is NULL for the subform " + subform.getDisplayName() + subform.getFormId());
				}
			}
		}
		// Returns at the first lookup whose criteria contain a live variable.
		if (lookupFields != null && !lookupFields.isEmpty()) {
			for (ZCFormField formField : lookupFields) {
				if (formField.doesLookupCriteriaHaveLiveVariables()) {
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * The answer is true only for a form shared with the public user. Among those, a public or
	 * absent current user gets true; a user the form is directly shared with gets false. Otherwise
	 * the user's profile decides. For example, with no profile permission set the answer is true,
	 * and with a profile lacking module permission for formId it is also true.
	 */
	public static boolean isPublicAccess(Long appId, Long formId) throws Exception {
		if (isPublicForm(appId, formId)) {
			if (isPublicUser()) {
				return true;
			}
			ZCShare share = MetaManagerBeanImpl.getInstance().getZCShare(appId);
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			if (share.isComponentSharedWithUser(userId, formId)) {
				return false;
			}
			ZCResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
			ZCProfilePermissions zcprofilepermissions = resource.getProfilePermissions(resource.getProfileId(userId));
			if (zcprofilepermissions == null) {
				return true;
			}
			return !zcprofilepermissions.hasModulePermissions(formId);
		}
		return false;
	}
	
	/**
	 * A public user on a public form short-circuits to false. Only accounts whose space resolves
	 * to an org user are examined further; all others get false.
	 */
	public static boolean hasFieldPermissions(Long appId, Long formId) throws Exception {
		if (isPublicUser() && isPublicForm(appId, formId)) {
			return false;
		}
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);
		if (zcuser.getIsOrg()) {
			ZCResource resource = mmb.getResource(appId);
			Long profileID = LiveUtil.getAssociatedProfileID(appId);
			ZCProfilePermissions zcprofilepermissions = resource.getProfilePermissions(profileID);
			ZCForm form = mmb.getForm(formId);
			if (zcprofilepermissions == null) {
				return false;
			}
				
			boolean hasFieldPermission;
			
			// Only subforms whose referenced form has a nonzero page id are tested. A subform
			// counts if the profile has field entities for its component ids, or if not all its
			// fields are visible; the first such subform returns true.
			for (Iterator<ZCFormField> fieldIterator = (form.getSubformFields()).iterator(); fieldIterator.hasNext();){
				ZCFormField formField = fieldIterator.next();
				ZCForm subRefForm = MetaManagerBeanImpl.getInstance().getForm(formField.getRefFormID());
				List<Long> subFormCompIds = subRefForm.getFormComponentIds();
				if(subRefForm.getPageId()!=0){
					hasFieldPermission = zcprofilepermissions.getProfileFieldEntities(subFormCompIds).hasNext() ? true : 
						!zcprofilepermissions.isAllFieldVisiblityAllowed(subRefForm.getFormId());
							
					if(hasFieldPermission){
						return true;
					}
				}			
			}
			
			List<Long> formCompIds = form.getFormComponentIds();
			// The same test applied to the main form. For example, no field entities and all
			// fields visible gives false, while hidden fields give true.
			return zcprofilepermissions.getProfileFieldEntities(formCompIds).hasNext() ? true : !zcprofilepermissions.isAllFieldVisiblityAllowed(form.getFormId());
		}
		return false;
	}
	
	public static boolean isPublicUser() {
		// A missing current user is treated as the public user.
		CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		// -100 is the ZUID of the public user
		return curUser==null? true : curUser.getZUID()==-100L;
	}
	
	public static boolean isPublicForm(Long appId, Long formId) throws Exception {
		// A form is public when the app's share grants formId to the account's public user id.
		return MetaManagerBeanImpl.getInstance().getZCShare(appId).isComponentSharedWithUser(ZCAccountUsers.getInstance().getPublicUserId(), formId);
	}
	
	/**
	 * Each subform field's referenced form is scanned before the subform field itself is checked.
	 * The method returns at the first field with a system variable; Boolean constants are unboxed
	 * to the primitive result.
	 */
	public static boolean hasSystemVariablesAsInitialVal(Long formId) throws DataAccessException,MissingMetaObjectException{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = mmb.getForm(formId);
		List<ZCFormField> formFields = form.getFormFieldsList();
	
		if(formFields !=null){
			for (ZCFormField zcfield : formFields){
				if(zcfield.isSubForm()){
					ZCForm relForm = zcfield.getRefForm();
					List<ZCFormField> subformFields = relForm.getFormFieldsList();
					if(subformFields !=null){
						for(ZCFormField zcsubfrmfield : subformFields){
							if(zcsubfrmfield.getHasSystemVariable()){
								return Boolean.TRUE;
							}
						}
					}
				}
				
				if(zcfield.getHasSystemVariable()){
					return Boolean.TRUE;
				}
			}
		}
		return Boolean.FALSE;
	}
}
