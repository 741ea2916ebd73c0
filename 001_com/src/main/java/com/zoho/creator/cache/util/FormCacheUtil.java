/*
 * Decides whether a form can be served from cache for a request, and answers related questions
 * about a form's admin, file-upload, lookup, sharing and field-permission setup. Both
 * request-based isCacheable entry points first reject formAccessType values 3 and 4. They then
 * delegate to the (appId, formId, request) overload, which refuses caching when a recLinkID
 * parameter is present, when any field has a system variable as its initial value, or when any
 * lookup criteria uses live variables. All form metadata is read through the MetaManagerBeanImpl
 * singleton, and field checks descend into subforms only one level.
 */
package com.zoho.creator.cache.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

public class FormCacheUtil
{
  private static final Logger LOGGER = Logger.getLogger(FormCacheUtil.class.getName());
  
  /**
   * Takes the app and form ids from variables and formAccessType from the request parameters. A
   * non-numeric formAccessType throws NumberFormatException, which the catch below turns into
   * false, so any failed check means not cacheable.
   */
  public static boolean isCacheable(HttpServletRequest request, Variables variables)
  {
    try
    {
      Variables.Application application = variables.getApplication();
      Long appId = application.getAppId();
      Long formId = application.getFormId();
      if (request.getParameter("formAccessType") != null)
      {
        Integer formAccessType = Integer.valueOf(Integer.parseInt(request.getParameter("formAccessType")));
        if ((formAccessType.intValue() == 3) || (formAccessType.intValue() == 4)) {
          return false;
        }
      }
      // Each request parameter that is not a system query parameter is looked up by name as a
      // field of this form. A parameter that names an integration field blocks caching, and names
      // that match no field are ignored.
      ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
      Enumeration<String> parameterNames = request.getParameterNames();
      List<String> systemParams = LiveUtil.getSystemQueryParams(request);
      while (parameterNames.hasMoreElements())
      {
        String fieldName = parameterNames.nextElement();
        if (!systemParams.contains(fieldName))
        {
          ZCFormField zcformfield = form.getFormField(fieldName);
          if ((zcformfield != null) && ((zcformfield.isIntegrationField()) || (zcformfield.isIntegField()))) {
            return false;
          }
        }
      }
      // Reached only when no parameter named an integration field.
      return isCacheable(appId, formId, request);
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while checking if form is cacheable ", e);
    }
    return false;
  }
  
  /**
   * Both metadata checks always run so that each can log before the combined decision. The result
   * is true only when recLinkID is absent and both checks are false.
   */
  public static boolean isCacheable(Long appId, Long formId, HttpServletRequest request)
    throws Exception
  {
    boolean hasSystemVarAsInitialValue = hasSystemVariablesAsInitialVal(formId);
    if (hasSystemVarAsInitialValue) {
      LOGGER.log(Level.SEVERE, "HASSYSVARCHECK : Has system variable as initial value");
    }
    boolean hasLiveVariableInLookup = hasLiveVariablesInLookup(formId);
    if (hasLiveVariableInLookup) {
      LOGGER.log(Level.SEVERE, "HASSYSVARINLOOKUPCHECK : Has system variable in Lookup Criteria");
    }
    if ((request.getParameter("recLinkID") == null) && (!hasSystemVarAsInitialValue) && (!hasLiveVariableInLookup)) {
      return true;
    }
    LOGGER.log(Level.SEVERE, "ISCACHECHECK : Form not cacheable");
    return false;
  }
  
  /**
   * Walks the form's rules, skipping type 5 rules and any rule whose status is not 1. The flag
   * stops the outer loop once a live variable is found, and the break ends the scan of the current
   * workflow's groups.
   */
  public static boolean doesFormRulesHaveLiveVariables(Long appId, Long formId)
    throws Exception
  {
    boolean hasLiveVariables = false;
    ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
    Iterator<App_Workflows> iterator = application.getRules(formId);
    while ((iterator.hasNext()) && (!hasLiveVariables))
    {
      App_Workflows app_Workflow = iterator.next();
      if ((app_Workflow.getType().intValue() != 5) && (app_Workflow.getStatus().intValue() == 1))
      {
        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(app_Workflow.getWorkflowId());
        Iterator<App_Workflow_Groups> groupIterator = workflow.getGroups();
        while (groupIterator.hasNext()) {
          if (groupIterator.next().getHasLiveVariable())
          {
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
   * Reads formAccessType, formID and appID from request attributes rather than parameters. A
   * missing formAccessType attribute fails on unboxing, and the catch turns that into false.
   * Unlike the Variables overload, this one does no integration-field parameter scan.
   */
  public static boolean isCacheable(HttpServletRequest request)
  {
    try
    {
      int formAccessType = ((Integer)request.getAttribute("formAccessType")).intValue();
      Long formID = (Long)request.getAttribute("formID");
      Long appID = (Long)request.getAttribute("appID");
      if ((formAccessType == 3) || (formAccessType == 4)) {
        return false;
      }
      return isCacheable(appID, formID, request);
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception while checking if form is cacheable ", e);
    }
    return false;
  }
  
  public static boolean hasAdminField(Long formId)
    throws Exception
  {
    return hasAdminField(formId, false);
  }
  
  /**
   * The isSubform flag limits recursion to one level, so subforms nested inside a subform are not
   * searched. Returns at the first admin-only field, checking the parent's fields in order and
   * each subform right when it is met.
   */
  private static boolean hasAdminField(Long formId, boolean isSubform)
    throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    Collection<ZCFormField> formFields = mmb.getFormFields(formId);
    for (ZCFormField formField : formFields)
    {
      if (formField.isAdminOnlyField()) {
        return true;
      }
      if ((!isSubform) && (formField.isSubForm())) {
        if (hasAdminField(formField.getRefFormID(), true)) {
          return true;
        }
      }
    }
    return false;
  }
  
  public static boolean hasFileUploadField(Long formId)
    throws Exception
  {
    return hasFileUploadField(formId, false);
  }
  
  /**
   * Same one-level descent as the admin-field check, returning at the first file-upload field
   * found in the form or a direct subform.
   */
  private static boolean hasFileUploadField(Long formId, boolean isSubform)
    throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    Collection<ZCFormField> formFields = mmb.getFormFields(formId);
    for (ZCFormField formField : formFields)
    {
      if (formField.isFileUploadField()) {
        return true;
      }
      if ((!isSubform) && (formField.isSubForm())) {
        if (hasFileUploadField(formField.getRefFormID(), true)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Appends the lookup fields of each subform's referenced form to the parent form's lookup list,
   * then returns true at the first lookup whose criteria has live variables. A subform with a null
   * referenced form is logged and skipped.
   */
  public static boolean hasLiveVariablesInLookup(Long formId)
    throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm form = (ZCForm)mmb.getForm(formId);
    List<ZCFormField> lookupFields = form.getLookupFields();
    List<ZCFormField> subformFields = form.getSubformFields();
    if (subformFields != null) {
      for (ZCFormField subform : subformFields)
      {
        ZCForm referenceForm = subform.getRefForm();
        if (referenceForm != null) {
          lookupFields.addAll(referenceForm.getLookupFields());
        } else {
          LOGGER.severe("Reference form is NULL for the subform " + subform.getDisplayName() + subform.getFormId());
        }
      }
    }
    if ((lookupFields != null) && (!lookupFields.isEmpty())) {
      for (ZCFormField formField : lookupFields) {
        if (formField.doesLookupCriteriaHaveLiveVariables()) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Applies only to forms shared with the public user; any other form gives false. A public caller
   * gets true. A signed-in user with the form shared directly gets false. Otherwise the user's
   * profile decides: no profile permissions gives true, and otherwise the result is true only when
   * the profile lacks module permission on the form.
   */
  public static boolean isPublicAccess(Long appId, Long formId)
    throws Exception
  {
    if (isPublicForm(appId, formId))
    {
      if (isPublicUser()) {
        return true;
      }
      ZCShare share = MetaManagerBeanImpl.getInstance().getZCShare(appId);
      Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
      if (share.isComponentSharedWithUser(userId, formId)) {
        return false;
      }
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      ZCPermission zcprofilepermissions = resource.getProfilePermissions(resource.getProfileId(userId));
      if (zcprofilepermissions == null) {
        return true;
      }
      return !zcprofilepermissions.hasModulePermissions(formId);
    }
    return false;
  }
  
  /**
   * A public user on a public form gets false without any permission lookup. Only org spaces are
   * evaluated, and non-org spaces give false. An associated profile with no permissions also gives
   * false.
   */
  public static boolean hasFieldPermissions(Long appId, Long formId)
    throws Exception
  {
    if ((isPublicUser()) && (isPublicForm(appId, formId))) {
      return false;
    }
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    Long scopeId = AppCreatorUtil.getZohoSpaceId();
    ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeId);
    if (zcuser.getIsOrg())
    {
      ZCAppResource resource = mmb.getResource(appId);
      Long profileID = LiveUtil.getAssociatedProfileID(appId);
      ZCPermission zcprofilepermissions = resource.getProfilePermissions(profileID);
      ZCForm form = (ZCForm)mmb.getForm(formId);
      if (zcprofilepermissions == null) {
        return false;
      }
      // Each subform's referenced form is checked only when its page id is nonzero. It counts as
      // restricted when the profile has field entities for it or does not allow all fields to be
      // visible, and the first such subform returns true.
      Iterator<ZCFormField> fieldIterator = form.getSubformFields().iterator();
      while (fieldIterator.hasNext())
      {
        ZCFormField formField = fieldIterator.next();
        ZCForm subRefForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formField.getRefFormID());
        subRefForm.getFormComponentIds();
        if (subRefForm.getPageId().longValue() != 0L)
        {
          boolean hasFieldPermission = zcprofilepermissions.getProfileFieldEntities(subRefForm.getFormId()).hasNext() ? true : !zcprofilepermissions.isAllFieldVisiblityAllowed(subRefForm.getFormId());
          if (hasFieldPermission) {
            return true;
          }
        }
      }
      form.getFormComponentIds();
      // Applies the same test to the parent form. With no field entities and all fields visible,
      // the result is false; otherwise it is true.
      return zcprofilepermissions.getProfileFieldEntities(form.getFormId()).hasNext() ? true : !zcprofilepermissions.isAllFieldVisiblityAllowed(form.getFormId());
    }
    return false;
  }
  
  public static boolean isPublicUser()
  {
    CreatorUser curUser = CreatorIAMUtil.getCurrentUser();
    // A missing current user, or a zuid of -100, is treated as public.
    return curUser == null ? true : curUser.getZuid() == -100L;
  }
  
  public static boolean isPublicForm(Long appId, Long formId)
    throws Exception
  {
    // A form is public when the app's share settings share it with the public user id.
    return MetaManagerBeanImpl.getInstance().getZCShare(appId).isComponentSharedWithUser(ZCAccountUsers.getInstance().getPublicUserId(), formId);
  }
  
  /**
   * Checks each top-level field, and for subform fields also the referenced form's fields one
   * level down. A subform's inner fields are checked before the subform field itself, and a null
   * referenced form or field list is skipped.
   */
  public static boolean hasSystemVariablesAsInitialVal(Long formId)
    throws DataAccessException, MissingMetaObjectException
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCForm form = (ZCForm)mmb.getForm(formId);
    List<ZCFormField> formFields = form.getFormFieldsList();
    if (formFields != null) {
      for (ZCFormField zcfield : formFields)
      {
        if (zcfield.isSubForm())
        {
          ZCForm relForm = zcfield.getRefForm();
          List<ZCFormField> subformFields = relForm == null ? null : relForm.getFormFieldsList();
          if (subformFields != null) {
            for (ZCFormField zcsubfrmfield : subformFields) {
              if (zcsubfrmfield.getHasSystemVariable()) {
                return true;
              }
            }
          }
        }
        if (zcfield.getHasSystemVariable()) {
          return true;
        }
      }
    }
    return false;
  }
}
