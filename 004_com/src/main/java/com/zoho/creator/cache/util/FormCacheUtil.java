/*
 * Decides whether a form can be served from the form cache, and answers related access and field
 * questions. The request-based isCacheable overloads reject formAccessType 3 or 4, read from a
 * parameter or a request attribute. The Variables overload also rejects any non-system request
 * parameter that names an integration field. Both then delegate to the id-based overload, which
 * requires no recLinkID parameter, no system variable used as an initial value and no live
 * variable in lookup criteria. All metadata comes from the MetaManagerBeanImpl singleton, and the
 * field scans descend at most one level into subforms.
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
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Util {@link FormCacheUtil} class contains methods to check whether a form can be served from the form cache.
 */
public class FormCacheUtil {

	/**
	 * Shared by every method here; each diagnostic, including plain check results, is logged at
	 * SEVERE.
	 */
	private static final Logger LOGGER = Logger.getLogger(FormCacheUtil.class.getName());

	/**
	 *  Checks each request parameter that is not a system query parameter; if it maps to an integration field
	 *  of the form, the form is not cacheable. Otherwise the form level checks are applied.
	 */
	public static boolean isCacheable(HttpServletRequest request, Variables variables) {
		// Any exception is caught below and yields false, so a failed check always counts as not
		// cacheable. Examples are a non-numeric formAccessType such as "abc" making parseInt
		// throw, or a missing form.
		try {
			Variables.Application application=variables.getApplication();
			Long appId=application.getAppId();
			Long formId=application.getFormId();
			if(request.getParameter("formAccessType") != null){
				Integer formAccessType=Integer.parseInt(request.getParameter("formAccessType"));

				// The Integer is unboxed for these comparisons; access types 3 and 4 are never
				// cached, while any other parsed value continues to the field checks.
				if(formAccessType==3 || formAccessType==4)
				{ 
					return false;
				}  
			}
			// The form is loaded so each request parameter name can be resolved to a field of this
			// form.
			ZCForm form =(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);

			Enumeration<String> parameterNames = request.getParameterNames();
			// Parameters in the system query list are skipped, so only names that may match form
			// fields are checked. For example, a parameter named after an integration field makes
			// the form uncacheable.
			List<String> systemParams = LiveUtil.getSystemQueryParams(request);
			while(parameterNames.hasMoreElements()) {
				String fieldName = parameterNames.nextElement();
				if(systemParams.contains(fieldName)) {
					continue;
				} else {
					ZCFormField zcformfield = form.getFormField(fieldName);
					// Parameters that match no field (null) are ignored; only the two integration
					// flags disqualify.
					if(zcformfield != null && (zcformfield.isIntegrationField() || zcformfield.isIntegField())) {
						return false; //cache service is not used if the form has third party fields like Field or Integration fields
					}
				}
			}
			// Request-level checks passed, so the decision falls to the form-level checks.
			return isCacheable(appId, formId, request);

		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking if form is cacheable ", e);
		}
		return false;
	}

	public static boolean isCacheable(Long appId, Long formId, HttpServletRequest request) throws Exception{


		// Both form checks run before the recLinkID test, so their log lines appear even when
		// recLinkID alone would already make the form uncacheable.
		boolean hasSystemVarAsInitialValue = hasSystemVariablesAsInitialVal(formId);

		if(hasSystemVarAsInitialValue) {
			LOGGER.log(Level.SEVERE, "HASSYSVARCHECK : Has system variable as initial value");
		}

		boolean hasLiveVariableInLookup = hasLiveVariablesInLookup(formId);

		if(hasLiveVariableInLookup) {
			LOGGER.log(Level.SEVERE, "HASSYSVARINLOOKUPCHECK : Has system variable in Lookup Criteria");
		}

		// All three conditions must hold. A request carrying recLinkID returns false even for a
		// form with neither system nor live variables.
		if(request.getParameter("recLinkID") == null && !hasSystemVarAsInitialValue && !hasLiveVariableInLookup) {
			return true;
		}
		else {
			LOGGER.log(Level.SEVERE, "ISCACHECHECK : Form not cacheable");
		}
		return false;
	}

	public static boolean doesFormRulesHaveLiveVariables(Long appId, Long formId) throws Exception{
		boolean hasLiveVariables = false;
		ZCApplication application =  (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> iterator = application.getRules(formId);
		// The outer condition stops the rule scan once the inner loop has found a flagged group
		// and broken out.
		while(iterator.hasNext() && !hasLiveVariables) {
			App_Workflows app_Workflow = iterator.next();
			// Rules of type 5 are skipped, and only rules with status 1 have their workflow groups
			// examined.
			if(app_Workflow.getType() != 5 && app_Workflow.getStatus() == 1) {
				ZCWorkflows zcWorkflow =  (ZCWorkflows)MetaManagerBeanImpl.getInstance().getWorkflow(app_Workflow.getWorkflowId());
				Iterator<App_Workflow_Groups> grpIterator = zcWorkflow.getGroups();
				while(grpIterator.hasNext()) {
					if(grpIterator.next().getHasLiveVariable()) {
						hasLiveVariables = true;
						break;
					}
				}
			}	
		}
		LOGGER.log(Level.SEVERE, " doesFormRulesHaveLiveVariables :: "+hasLiveVariables);

		return hasLiveVariables;
	}

	public static boolean isCacheable(HttpServletRequest request){
		try{

			// The attribute is cast to Integer and unboxed. If it is absent, the
			// NullPointerException is caught below and the result is false; a value of another
			// type fails the cast the same way.
			int formAccessType=(Integer) request.getAttribute("formAccessType");
			Long formID=(Long) request.getAttribute("formID");
			Long appID=(Long) request.getAttribute("appID");

			if(formAccessType==3 || formAccessType==4)
			{ 
				return false;
			}  
			// Same delegation as the Variables overload, but without the per-parameter integration
			// field scan.
			return isCacheable(appID, formID, request);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking if form is cacheable ", e);
		}
		return false;
	}

	/**
	 * It is to check if form has "Admin Only" private fields.
	 */
	public static boolean hasAdminField(Long formId) throws Exception {
		return hasAdminField(formId, false);
	}

	/**
	 * The isSubform flag limits recursion to one level: fields of a subform's reference form are
	 * checked, but subforms nested inside them are not followed.
	 */
	private static boolean hasAdminField(Long formId, boolean isSubform) throws Exception {
		MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields = mmb.getFormFields(formId);
		Iterator<ZCFormField> formFieldIter = formFields.iterator();
		while(formFieldIter.hasNext()) {
			ZCFormField field = formFieldIter.next();
			// An admin-only field returns true at once, before any subform of later fields is
			// visited.
			if(field.isAdminOnlyField()) {
				return true;
			} else if (!isSubform && field.isSubForm()) {
				if(hasAdminField(field.getRefFormID(), true)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * It is to check if form has File Upload field 
	 */
	public static boolean hasFileUploadField(Long formId) throws Exception {
		return hasFileUploadField(formId, false);
	}

	/**
	 * Same one-level subform descent as hasAdminField, keyed on the file upload flag instead.
	 */
	private static boolean hasFileUploadField(Long formId, boolean isSubform) throws Exception {
		MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
		Collection<ZCFormField> formFields = mmb.getFormFields(formId);
		Iterator<ZCFormField> formFieldIter = formFields.iterator();
		while(formFieldIter.hasNext()) {
			ZCFormField field = formFieldIter.next();
			if(field.isFileUploadField()) {
				return true;
			} else if (!isSubform && field.isSubForm()) {
				if(hasFileUploadField(field.getRefFormID(), true)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean hasLiveVariablesInLookup(Long formId) throws Exception {
		MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(formId);
		// The parent form's lookup fields are gathered first; lookup fields of each subform's
		// reference form are then appended so that a single loop checks both levels.
		List<ZCFormField> lookupFields = form.getLookupFields();
		List<ZCFormField> subformFields = form.getSubformFields();
		if(subformFields != null) {
			for(ZCFormField subform :subformFields) {
				ZCForm referenceForm = subform.getRefForm();
				if(referenceForm != null) {
					lookupFields.addAll(referenceForm.getLookupFields());
				} else {
					// A subform whose reference form is missing is logged and skipped rather than
					// failing the whole check.
					LOGGER.severe("Reference form is NULL for the subform "+subform.getDisplayName()+subform.getFormId());
				}
			}
		}
		// With no lookup fields at either level, the form has no live variables in lookups.
		if(lookupFields != null && !lookupFields.isEmpty()) {
			for(ZCFormField formField : lookupFields) {
				if(formField.doesLookupCriteriaHaveLiveVariables()) {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isPublicAccess(Long appId, Long formId) throws Exception {
		// A form not shared with the public user is never public access. For a form that is
		// public, an anonymous user always gets public access.
		if(isPublicForm(appId, formId)) {
			if(FormCacheUtil.isPublicUser()) {
				return true;
			} else {
				ZCShare share = MetaManagerBeanImpl.getInstance().getZCShare(appId);
				Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
				// A logged-in user who has the form shared to them directly uses that share, so
				// the access is not treated as public.
				if(share.isComponentSharedWithUser(userId, formId)) {
					return false;
				} else {
					ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
					ZCPermission zcprofilepermissions = resource.getProfilePermissions(resource.getProfileId(userId));
					// With no profile permissions, or a profile lacking module permission on this
					// form, the user reaches the form only through its public share.
					if(zcprofilepermissions == null) {
						return true;
					} else {
						return !(zcprofilepermissions.hasModulePermissions(formId));
					}
				}
			}
		} else {
			return false;
		}
	}

	public static boolean hasFieldPermissions(Long appId, Long formId) throws Exception {
		// An anonymous user on a public form has no field-level restrictions to apply.
		if (FormCacheUtil.isPublicUser() && isPublicForm(appId, formId)) {
			return false;
		}
		MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeId);

		// Only accounts whose space user is an organization are checked; for any other account
		// this returns false.
		if(zcuser.getIsOrg()) {
			ZCAppResource resource = mmb.getResource(appId);
			Long profileID = LiveUtil.getAssociatedProfileID(appId);
			ZCPermission zcprofilepermissions = resource.getProfilePermissions(profileID);
			ZCForm form =(ZCForm) mmb.getForm(formId);
			// A profile without a permission object imposes no field restrictions.
			if(zcprofilepermissions == null) {
				return false;
			}
			Iterator<ZCFormField> fieldIterator = form.getSubformFields().iterator();
			boolean hasFieldPermission;
			while(fieldIterator.hasNext()) {
				ZCFormField formField = fieldIterator.next();
				ZCForm subRefForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formField.getRefFormID());
				subRefForm.getFormComponentIds();
				// Subform reference forms with page id 0 are skipped and contribute no field
				// permission.
				if(subRefForm.getPageId() == 0) {
					continue;
				}
				// A field restriction exists when the profile lists field entities for the form,
				// or otherwise when not every field is allowed to be visible.
				hasFieldPermission = zcprofilepermissions.getProfileFieldEntities(subRefForm.getFormId()).hasNext() ? true  : !zcprofilepermissions.isAllFieldVisiblityAllowed(subRefForm.getFormId());
				if(hasFieldPermission) {
					return true;
				}
			}

			form.getFormComponentIds();
			// The parent form is checked only after no subform has returned true.
			hasFieldPermission = zcprofilepermissions.getProfileFieldEntities(form.getFormId()).hasNext() ? true  : !zcprofilepermissions.isAllFieldVisiblityAllowed(form.getFormId()) ;
			return hasFieldPermission;
		}
		return false;

	}

	public static boolean isPublicUser() {
		CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
		// A missing current user, or one whose ZUID is -100, is treated as public.
		return (curUser == null) ? true : (curUser.getZUID() == -100L);
	}

	/**
	 * To check if the give form has been shared to public or all
	 */
	public static boolean isPublicForm(Long appId, Long formId) throws Exception {
		// A form is public when the application's share grants it to the public user id.
		return MetaManagerBeanImpl.getInstance().getZCShare(appId).isComponentSharedWithUser(ZCAccountUsers.getInstance().getPublicUserId(), formId);
	}

	public static boolean hasSystemVariablesAsInitialVal(Long formId) throws DataAccessException, MissingMetaObjectException{
		MetaManagerBean mmb = (MetaManagerBean) MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm)mmb.getForm(formId);
		List<ZCFormField> formFields = form.getFormFieldsList();
		if(formFields != null) {
			for (ZCFormField zcfield : formFields) {
				if(zcfield.isSubForm()) {
					ZCForm relForm = zcfield.getRefForm();
					// A subform with no reference form contributes no fields.
					List<ZCFormField> subformFields = relForm != null ? relForm.getFormFieldsList() : null;
					if(subformFields != null) {
						for (ZCFormField zcsubfrmfield : subformFields) {
							// Subform fields are checked before the subform field's own flag; the
							// first field with a system variable ends the scan with true, unboxed
							// from Boolean.TRUE.
							if(zcsubfrmfield.getHasSystemVariable()) {
								return Boolean.TRUE;
							} 
						}
					}
				}
				if(zcfield.getHasSystemVariable()) {
					return (Boolean.TRUE);
				} 
			}
		}
		return Boolean.FALSE;
	}

}
