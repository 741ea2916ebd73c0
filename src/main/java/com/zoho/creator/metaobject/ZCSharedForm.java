/*
 * Works out, for one user on one form of one app, which records that user may read and which they
 * may read and write, along with the profile, field, PII/ePHI and public/private permission checks
 * those rules depend on. The constructor resolves the user ID from the zuid and eagerly builds two
 * parallel two-slot arrays, table-level Criteria and form-field FieldCriteria, both indexed by
 * Operation. A null slot means no owner-based filter was built for that operation, which
 * isViewAllPermitted and isModifyAllPermitted read as full access. The public criteria getters
 * rebuild an array whose build time is older than the user's app-user modified time, or older than
 * the app-wide app-user update time for non-portal users under hierarchy or sharing rules. Many
 * private lookups log failures and return null, while role, profile-ID and user checks wrap them
 * in RuntimeException.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance is tied to one zuid, app ID and form ID; the remaining fields are derived from
 * these by the constructor or filled lazily by the getters.
 */
public class ZCSharedForm implements Externalizable {    
  private Long zuid;
  private Long appId;
  /**
   * Resolved once from zuid in the constructor and may be null when the zuid maps to no user;
   * role, profile and portal lookups that read it then return null or false.
   */
  private final Long userId;
  private Long formId;
  /**
   * Fixed at construction: true only for non-portal users on forms with hierarchy enabled or at
   * least one sharing rule, where subordinate and shared-from users come from other users' roles,
   * so the getters also compare against the app-wide app-user update time.
   */
  private final boolean shouldVerifyAllUsersModifiedTime;
  /**
   * Wall-clock time of the last getRuleCriteria() build, set even on its early return;
   * getRuleCriteria(Operation) unboxes it in its staleness comparisons.
   */
  private Long criteriaUpdatedTime;
  private Long fieldCriteriaUpdatedTime;
  /**
   * Two slots indexed by Operation.getIntValue(), READ at 0 and READ_WRITE at 1, replaced as a
   * whole on each rebuild.
   */
  private Criteria[] criteriaArray;
  private FieldCriteria[] fieldCriteriaArray;
  private final static Logger LOGGER = Logger.getLogger(ZCSharedForm.class.getName());
  /**
   * Filled by the first call to getReadUserIds or getWriteUserIds and then returned as is, even if
   * criteriaArray is rebuilt later.
   */
  private Set<Long> readUserIds;
  private Set<Long> writeUserIds;
  
  /**
   * Each call constructs a new instance, so the full permission and sharing lookup runs again
   * rather than reusing earlier results.
   */
  public static ZCSharedForm getInstance(Long zuid, Long appId, Long formId) throws Exception{
    LOGGER.log(Level.FINE, "Fetching ZCSharedForm Meta");
    return getZCSharedForm(zuid, appId, formId);
  }
    
  private static ZCSharedForm getZCSharedForm(Long zuid, Long appId, Long formId) throws Exception{
    return new ZCSharedForm(zuid, appId, formId);
  }
  
  /**
   * Order matters here: zuid must be set before the user ID lookup, and appId and formId before
   * the two builders, which read them through getTableName, getRoleId and the component lookups.
   */
  public ZCSharedForm(Long zuid, Long appId, Long formId) throws Exception{
    this.zuid = zuid;
    userId = ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid);
    this.appId = appId;
    this.formId = formId;
    // Both arrays are built eagerly, so construction performs the whole sharing-rule evaluation
    // and passes on any exception it throws.
    this.criteriaArray = getRuleCriteria();
    this.fieldCriteriaArray = getRuleFieldCriteria();
    shouldVerifyAllUsersModifiedTime = !isPortalUser() && (isHierarchyEnabled() || hasSharingRules());
  }

  /**
   * Returns a new array for the caller to store and stamps criteriaUpdatedTime; synchronized so
   * rebuilds triggered through the getters on one instance do not interleave their stamps.
   */
  private synchronized Criteria[] getRuleCriteria() throws Exception{
    // Both slots start null, and a slot left null means that operation gets no owner filter.
    Criteria[] ruleCriteriaArray = new Criteria[2];
    String tableName = getTableName();
    // With no table name, both slots stay null, and the time is still stamped because the getters
    // compare against it.
    if (tableName == null) {
      criteriaUpdatedTime = System.currentTimeMillis();
      return ruleCriteriaArray;
    }
    // Owner filtering is skipped entirely for role level "1", for MODIFY_ALL_RECORD permission and
    // for public read-write forms. An unknown role yields "", so filtering proceeds in that case.
    if (!(getRoleLevel().equals("1")) && !isPermitted(ProfileConstants.MODIFY_ALL_RECORD) && !isPublicReadWrite()) {
      MyUsers currentUser = getMyUserEntity();
      ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(this.appId).getResource();
      // The owner set starts as the users subordinate to the current role when the user resolves
      // and hierarchy is on, and as empty otherwise. The user's own ID is added whenever the user
      // record is found.
      Set<Long> ownerIds = currentUser != null && isHierarchyEnabled() ? zcAppResource.getSubordinatesUsers(getRoleId()) : new HashSet<Long>();
      if (currentUser != null) {
        ownerIds.add(currentUser.getUserId());
      }
      // Sharing rules are applied only to non-portal app users on forms with at least one rule;
      // otherwise the else branch filters by the owner set alone.
      if (!isPortalUser() && hasSharingRules() && isAppUser()) {
        ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId, Boolean.TRUE);
        // First pass keeps the rules whose share-to resource targets this user: type 2 matches the
        // user's role exactly, type 3 matches the user's role or any superior role, type 4 matches
        // the user ID, and other types match nothing.
        Iterator<Sharing_Rules> sharingRules = zcSharedComponent.getSharingRuleEntities();
        List<Sharing_Rules> sharedRules = new ArrayList();
        while (sharingRules.hasNext()) {
          Sharing_Rules sharingRule =  sharingRules.next();
          Unique_Resources resource = zcSharedComponent.getShareIdEntity(sharingRule.getShareToId());
          List<Long> parentIds = null;
          switch (resource.getType()) {
            case 1:
              break;
            case 2:
              if(getRoleId() != null && getRoleId().equals(resource.getRoleId())) {
                sharedRules.add(sharingRule);
              }
              break;
            case 3:
              parentIds = zcAppResource.getSuperiorRoleIds(getRoleId());
              parentIds.add(getRoleId());
              for (Long parentId : parentIds) {
                if (parentId != null && parentId.equals(resource.getRoleId())) {
                  sharedRules.add(sharingRule);
                }
              }
              break;
            case 4:
              if (getUserId().equals(resource.getUserId())) {
                sharedRules.add(sharingRule);
              }
            break;
          }
        }
        // Both lists start as copies of the owner set, so records owned by the user or by
        // subordinates stay readable and writable; shared users are appended only when not already
        // present.
        List<Long> rUserIds = new ArrayList<>(ownerIds);
        List<Long> rwUserIds = new ArrayList<>(ownerIds);
        Criteria rCustomCriteria = null;
        Criteria rwCustomCriteria = null;
        // Second pass expands each kept rule's share-from resource into users. The permission type
        // is parsed as hex: bit 2 grants read-write and bit 1 grants read. For example, "3" adds a
        // user to both lists, "2" only to rwUserIds and "1" only to rUserIds.
        for(Sharing_Rules sharingRule : sharedRules) {
          Unique_Resources resource = zcSharedComponent.getShareIdEntityByShareFrom(sharingRule.getShareFromId());
          Long roleID;
          Set<Long> subOrdinateUsers;
          switch (resource.getType()) {
            case 1:
              break;
            case 2:
              // Type 2 shares every user of the share-from role.
              Set<Long> roleUserIds = zcAppResource.getRoleUsers(resource.getRoleId());
              for (Long userId : roleUserIds) {
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
                  rwUserIds.add(userId);
                }
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
                  rUserIds.add(userId);
                }
              }
              break;
            case 3:
              roleID = zcSharedComponent.getShareIdEntity(sharingRule.getShareFromId()).getRoleId();
              // Type 3 shares the role's subordinate users together with the role's own users.
              subOrdinateUsers = zcAppResource.getSubordinatesUsers(roleID);
              subOrdinateUsers.addAll(zcAppResource.getRoleUsers(roleID));
              for (Long userId : subOrdinateUsers) {
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
                  rwUserIds.add(userId);
                }
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
                  rUserIds.add(userId);
                }
              }
              break;
            case 4:
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2&& !rwUserIds.contains(resource.getUserId())) {
                rwUserIds.add(resource.getUserId());
              }
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1&& !rUserIds.contains(resource.getUserId())) {
                rUserIds.add(resource.getUserId());
              }
              break;
            case 5:
              // Type 5 carries a criteria expression instead of users. It is evaluated with the
              // app's time zone and a table that maps the placeholder keys to the app owner's and
              // current user's names and emails, and its "criteria" result is ORed into the read
              // and/or read-write custom criteria according to the permission bits.
              Long criteriaExpressionId = resource.getCriteriaExpressionId();
              ClientInterfaceImpl clientObject = new ClientInterfaceImpl(this.appId, this.formId, this.zuid, null);
              ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(this.appId);
              clientObject.setUserTimeZone(zcApplication.getTimeZone());
              ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
              Long appOwnerUserId = zcAccount.getAppOwnerByAppId(this.appId);
              MyUsers adminUser = ZCAccountUsers.getInstance().getMyUserEntity(appOwnerUserId);
              Hashtable workflowTempHash = new Hashtable();
              workflowTempHash.put("MICKEY_ADMIN", adminUser.getUserName());
              workflowTempHash.put("MICKEY_ADMINMAILID", adminUser.getEmailId());
              workflowTempHash.put("MICKEY_USER", currentUser.getUserName());
              workflowTempHash.put("MICKEY_USERMAILID", currentUser.getEmailId());
              HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2) {
                rwCustomCriteria = rwCustomCriteria != null ? rwCustomCriteria.or((Criteria) criteriaDetails.get("criteria")) : (Criteria) criteriaDetails.get("criteria");
              }
              if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1) {
                rCustomCriteria = rCustomCriteria != null ? rCustomCriteria.or((Criteria) criteriaDetails.get("criteria")) : (Criteria) criteriaDetails.get("criteria");
              }
              break;
            default:
              break;
          }
        }
        // Each final criterion matches the record-owner column against one user list and is then
        // ORed with any type-5 criteria, so a record passes if its owner is listed or it meets a
        // criteria rule.
        Criteria rCriteria = new Criteria(new Column(tableName, getRecordOwnerField()), rUserIds.toArray(), 8);
        Criteria rwCriteria = new Criteria(new Column(tableName, getRecordOwnerField()), rwUserIds.toArray(), 8);
        if (rwCustomCriteria != null) {
          rwCriteria = rwCriteria != null ? rwCriteria.or(rwCustomCriteria) : rwCustomCriteria;
        }
        if (rCustomCriteria != null) {
          rCriteria = rCriteria != null ? rCriteria.or(rCustomCriteria) : rCustomCriteria;
        }
        // When the form is public read-only or the profile has VIEW_ALL_RECORD, the READ slot
        // stays null (unrestricted reads) and only writes are filtered.
        if (!isPublicReadOnly() && !isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
          ruleCriteriaArray[Operation.READ.getIntValue()] = rCriteria;
          ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = rwCriteria;
        } 
        else {
          ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = rwCriteria;
        }
      } else {
        // Without applicable sharing rules, inline and list-hidden forms get no owner filter;
        // other forms filter by the owner set alone, with the same public read-only and
        // VIEW_ALL_RECORD exception for reads.
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        if (!FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(form)) && !FormEnums.FormCategory.isListHiddenForm(ZCFormWrapper.getFormCategory(form))) {
          if (!isPublicReadOnly() && !isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
            ruleCriteriaArray[Operation.READ.getIntValue()] = ZCCriteria.get(new Column(tableName, getRecordOwnerField()), ownerIds.toArray(), 8);
            ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = ZCCriteria.get(new Column(tableName, getRecordOwnerField()), ownerIds.toArray(), 8);
          } 
          else {
            ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = ZCCriteria.get(new Column(tableName, getRecordOwnerField()), ownerIds.toArray(), 8);
          }
        }
      }
    }
    // The rebuild time is what getRuleCriteria(Operation) compares against the users' modified
    // times.
    criteriaUpdatedTime = System.currentTimeMillis();
    return ruleCriteriaArray;
  }
  
  /**
   * Rebuilds before returning a slot when it is stale. For example, built at 1000 with the user
   * modified at 1500, 1000 < 1500 triggers a rebuild stamped, say, 2000, and a later call with the
   * same 1500 reuses it. Checked exceptions come out as RuntimeException.
   */
  public Criteria getRuleCriteria(Operation action) {
    try {
      Long currentUserModifiedTime = ((MyAppUsers) AppUsersMetaBean.getInstance().getMyAppUsersEntity(appId, userId).get()).getModifiedDatetime();
      if (criteriaUpdatedTime < currentUserModifiedTime) {
        criteriaArray = getRuleCriteria();
      }
      // The second check compares against the stamp that the first check may just have refreshed,
      // so one rebuild normally satisfies both.
      if (shouldVerifyAllUsersModifiedTime) {
        Long allUserModifiedTime = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getMyAppUsersUpdatedTime();
        if (criteriaUpdatedTime < allUserModifiedTime) {
          criteriaArray = getRuleCriteria();
        }
      }
    }
    catch(Exception e){
      throw new RuntimeException(e);
    }
    return criteriaArray[action.getIntValue()];
  } 
 
  /**
   * Field-criteria counterpart of getRuleCriteria(Operation), with the same staleness rules
   * against fieldCriteriaUpdatedTime; failures in the check or rebuild surface as
   * RuntimeException.
   */
  public FieldCriteria getRuleFieldCriteria(Operation action) throws Exception {
    try {
      Long currentUserModifiedTime = ((MyAppUsers) AppUsersMetaBean.getInstance().getMyAppUsersEntity(this.appId, this.userId).get()).getModifiedDatetime();
      if (fieldCriteriaUpdatedTime < currentUserModifiedTime) {
        fieldCriteriaArray = getRuleFieldCriteria();
      }
      if (shouldVerifyAllUsersModifiedTime) {
        Long allUserModifiedTime = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getMyAppUsersUpdatedTime();
        if (fieldCriteriaUpdatedTime < allUserModifiedTime) {
         fieldCriteriaArray = getRuleFieldCriteria();
        }
      }
    }
    catch(Exception e){
      throw new RuntimeException(e);
    }
    return fieldCriteriaArray[action.getIntValue()];
  }
  
  /**
   * Follows getRuleCriteria() rule for rule, but yields FieldCriteria over the record-owner form
   * field. Type-5 rules are evaluated by DelugeCriteria against the form, and without sharing
   * rules the owner filter applies only when the form's page ID is non-zero instead of depending
   * on the inline or list-hidden category.
   */
  private synchronized FieldCriteria[] getRuleFieldCriteria() throws Exception{
    FieldCriteria[] fieldCriteria = new FieldCriteria[2];
    String tableName = getTableName();
    // Stamped here too because getRuleFieldCriteria(Operation) unboxes this time in its
    // comparisons.
    if (tableName == null) {
      fieldCriteriaUpdatedTime = System.currentTimeMillis();
      return fieldCriteria;
    }
    if (!(getRoleLevel().equals("1")) && !isPermitted(ProfileConstants.MODIFY_ALL_RECORD) && !isPublicReadWrite()) {
      MyUsers currentUser = getMyUserEntity();
      Set<Long> ownerIds = currentUser != null && isHierarchyEnabled() ? MetaManagerBeanImpl.getInstance().getResource(appId).getSubordinatesUsers(getRoleId()) : new HashSet<>();
      if (currentUser != null) {
        ownerIds.add(currentUser.getUserId());
      }
      if (!isPortalUser() && hasSharingRules() && isAppUser()) {
        ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
        ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
        Long appOwnerUserId = zcAccount.getAppOwnerByAppId(appId);
        MyUsers adminUser = ZCAccountUsers.getInstance().getMyUserEntity(appOwnerUserId);
        // Built once before the rule loop and reused by every type-5 rule below.
        Hashtable workflowTempHash = new Hashtable();
        workflowTempHash.put("MICKEY_ADMIN", adminUser.getUserName());
        workflowTempHash.put("MICKEY_ADMINMAILID", adminUser.getEmailId());
        workflowTempHash.put("MICKEY_USER", currentUser.getUserName());
        workflowTempHash.put("MICKEY_USERMAILID", currentUser.getEmailId());
        ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId, Boolean.TRUE);
        Iterator<Sharing_Rules> sharingRules = zcSharedComponent.getSharingRuleEntities();
        List<Sharing_Rules> sharedRules = new ArrayList();
        while (sharingRules.hasNext()) {
          Sharing_Rules sharingRule =  sharingRules.next();
          Unique_Resources resource = zcSharedComponent.getShareIdEntity(sharingRule.getShareToId());
          List<Long> parentIds = null;
          switch (resource.getType()) {
            case 1:
              break;
            case 2:
              if (getRoleId() != null && getRoleId().equals(resource.getRoleId())) {
                sharedRules.add(sharingRule);
              }
              break;
            case 3:
              parentIds = MetaManagerBeanImpl.getInstance().getResource(appId).getSuperiorRoleIds(getRoleId());
              parentIds.add(getRoleId());
              for (Long parentId :parentIds) {
                if (parentId != null && parentId.equals(resource.getRoleId())) {
                  sharedRules.add(sharingRule);
                }
              }
              break;
            case 4:
              if (getUserId().equals(resource.getUserId())) {
                sharedRules.add(sharingRule);
              }
              break;
          }
        }
        List<Long> rUserIds = new ArrayList<>(ownerIds);
        List<Long> rwUserIds = new ArrayList<>(ownerIds);
        FieldCriteria readCustomCriteria = null;
        FieldCriteria readWriteCustomCriteria = null;
        for (Sharing_Rules sharingRule : sharedRules) {
          Unique_Resources resource = zcSharedComponent.getShareIdEntityByShareFrom(sharingRule.getShareFromId());
          switch (resource.getType()) {
            case 1:
              break;
            case 2:
              Set<Long> roleUserIds = zcAppResource.getRoleUsers(resource.getRoleId());
              for (Long userId :roleUserIds) {
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
                  rwUserIds.add(userId);
                }
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
                  rUserIds.add(userId);
                }
              }
              break;
            case 3:
              Long roleID = zcSharedComponent.getShareIdEntity(sharingRule.getShareFromId()).getRoleId();
              Set<Long> subOrdinateUsers = MetaManagerBeanImpl.getInstance().getResource(appId).getSubordinatesUsers(roleID);
              subOrdinateUsers.addAll(zcAppResource.getRoleUsers(roleID));
              for (Long userId :subOrdinateUsers) {
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2)== 2&& !rwUserIds.contains(userId)) {
                  rwUserIds.add(userId);
                }
                if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
                  rUserIds.add(userId);
                }
              }
              break;
            case 4:
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16)& 2) == 2 && !rwUserIds.contains(resource.getUserId())) {
                rwUserIds.add(resource.getUserId());
              }
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16)& 1) == 1 && !rUserIds.contains(resource.getUserId())) {
                rUserIds.add(resource.getUserId());
              }
              break;
            case 5:
              Long criteriaExpressionId = resource.getCriteriaExpressionId();
              ClientInterfaceImpl clientObject = new ClientInterfaceImpl(this.appId, this.formId, this.zuid, null);
              ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(this.appId);
              clientObject.setUserTimeZone(zcApplication.getTimeZone());
              FieldCriteria fieldCriteriaDetails = DelugeCriteria.getFieldCriteria(criteriaExpressionId, zcApplication, zcApplication.getForm(formId), workflowTempHash);
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2) {
                readWriteCustomCriteria = readWriteCustomCriteria != null ? readWriteCustomCriteria.or(fieldCriteriaDetails) : fieldCriteriaDetails;
              }
              if ((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1) {
                readCustomCriteria = readCustomCriteria != null ? readCustomCriteria.or(fieldCriteriaDetails) : fieldCriteriaDetails;
              }
              break;
            default:
              break;
          }
        }
        // Each list is matched with the IN operator against the record-owner field, then ORed with
        // any type-5 field criteria.
        FieldCriteria readFCriteria = new FieldCriteria(new FormField(getRecordOwnerField()), rUserIds.toArray(), BasicFieldOperator.IN);
        FieldCriteria readWriteFCriteria = new FieldCriteria(new FormField(getRecordOwnerField()), rwUserIds.toArray(), BasicFieldOperator.IN);
        if (readWriteCustomCriteria != null) {
          readWriteFCriteria = readWriteFCriteria != null ? readWriteFCriteria.or(readWriteCustomCriteria) : readWriteCustomCriteria;
        }
        if (readCustomCriteria != null) {
          readFCriteria = readFCriteria != null ?   readFCriteria.or(readCustomCriteria) : readCustomCriteria;
        }
        if (!isPublicReadOnly() && !isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
          fieldCriteria[Operation.READ.getIntValue()] = readFCriteria;
          fieldCriteria[Operation.READ_WRITE.getIntValue()] = readWriteFCriteria;
        } 
        else {
          fieldCriteria[Operation.READ_WRITE.getIntValue()] = readWriteFCriteria;
        }
      } 
      else if (MetaManagerBeanImpl.getInstance().getForm(formId).getPageId().longValue() != 0) {
        if (!isPublicReadOnly() && !isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
          fieldCriteria[Operation.READ.getIntValue()] = new FieldCriteria(new FormField(getRecordOwnerField()), ownerIds.toArray(), BasicFieldOperator.IN);
          fieldCriteria[Operation.READ_WRITE.getIntValue()] = new FieldCriteria(new FormField(getRecordOwnerField()), ownerIds.toArray(), BasicFieldOperator.IN);
        } 
        else {
          fieldCriteria[Operation.READ_WRITE.getIntValue()] = new FieldCriteria(new FormField(getRecordOwnerField()), ownerIds.toArray(), BasicFieldOperator.IN);
        }
      }
    }
    fieldCriteriaUpdatedTime = System.currentTimeMillis();
    return fieldCriteria;
  }
  /**
   * Takes the ID array held as the value of the READ criterion. A null READ slot (unrestricted
   * reads) therefore gives an empty set.
   */
  public Set<Long> getReadUserIds() {
    if (readUserIds == null) {
      Criteria cr = getRuleCriteria(Operation.READ);
      Object[] ids = cr == null ? new Object[0]: (Object[])cr.getValue();
      readUserIds = new HashSet<Long>((List) Arrays.asList(ids));
      // Null entries from the ID array are dropped from the read set.
      readUserIds.remove(null);
    }
    return  readUserIds;
  }
  
  /**
   * Same derivation as getReadUserIds from the READ_WRITE slot, also computed only once per
   * instance.
   */
  public Set<Long> getWriteUserIds() {
    if (writeUserIds == null) {
      Criteria cr = getRuleCriteria(Operation.READ_WRITE);
      Object[] ids = cr == null ? new Object[0]: (Object[])cr.getValue();
      writeUserIds = new HashSet<Long>((List) Arrays.asList(ids));
    }
    return  writeUserIds;
  }
  
  /**
   * True when the READ slot is null: when owner filtering was skipped, the form is public
   * read-only, the profile has VIEW_ALL_RECORD, the table is missing, or an inline or list-hidden
   * form has no sharing rules applied.
   */
  public boolean isViewAllPermitted() throws Exception {
    return getRuleCriteria(Operation.READ) == null;
  }
  
  /**
   * True when the READ_WRITE slot is null; public read-only and VIEW_ALL_RECORD do not clear this
   * slot, so only skipped filtering, a missing table or an unfiltered inline or list-hidden form
   * lead here.
   */
  public boolean isModifyAllPermitted() throws Exception {
    return getRuleCriteria(Operation.READ_WRITE) == null;
  }
  
  /**
   * Column name of the form's configured record-owner field, or the added-user column when no
   * owner field is set or its lookup fails.
   */
  public String getRecordOwnerField() {
	Form_Component field = getRecordOwnerFieldEntity();
	if(field != null) {
	  return field.getColumnName();
	}
	return DataModelConstants.COLUMN_ADDEDUSER_ID;
  }
  
  /**
   * Label of the configured record-owner field, or the added-user label under the same fallback.
   */
  public String getRecordOwnerFieldName() {
    Form_Component field = getRecordOwnerFieldEntity();
    if(field != null) {
      return field.getLabelName();
    }
    return DataModelConstants.LABEL_ADDEDUSER;
  }
  
  /**
   * Prefers the cached form entity and otherwise reads TABLE_NAME from the Form row matching this
   * form ID. A DataAccessException gives null, which both criteria builders treat as "no filters".
   */
  private String getTableName() {
    Form form = getFormEntity();
    if (form != null) {
      return form.getTableName();
    }
    try{
      return (String)MetaManagerBeanImpl.getCachePersistence().get("Form", new Criteria(new Column("Form", "FORM_ID"), this.formId, 0)).getFirstValue("Form", "TABLE_NAME");
    } catch (DataAccessException e) {
      LOGGER.log(Level.INFO, "Invalid Form");
      return null;
    } 
  }
  
  /**
   * Looks up the form field whose ID the component settings store as record owner; any failure is
   * logged and gives null.
   */
  private Form_Component getRecordOwnerFieldEntity() {
    try {
      Component_Settings component_Settings = getComponentSettingEntity();
      if(component_Settings != null && component_Settings.getRecordOwner() != null) {        
        return MetaManagerBeanImpl.getInstance().getFormField(component_Settings.getRecordOwner()).getFormComponentEntity();
      }
    }
    catch (DataAccessException e1) {
      LOGGER.log(Level.INFO, "Form_Component not found", e1);
    } 
    catch (Exception e1) {
      LOGGER.log(Level.INFO,"Form_Component not found", e1);
    }
    return null;
  }  
  
  /**
   * Re-resolves the user ID from zuid on each call rather than using the userId field, and returns
   * null when no user matches or a lookup throws.
   */
  private MyUsers getMyUserEntity() {
    try {
      ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
      Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
      if (userId == null) {
      return null;
      }
      return zcAccountUsers.getMyUserEntity(userId);
    } catch (DataAccessException e) {
      LOGGER.log(Level.INFO, "MyUsers not found", e);
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "MyUsers not found", e);
    }
    return null;
  }
  
  /**
   * Null when the app resource or user is missing, when the user has no role, or when a lookup
   * throws, so getRoleLevel then returns "".
   */
  private Roles getRoleEntity() {
    try {
      ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
      ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
      Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
      if(zcAppResource == null || userId == null) {
        return null;
      }
      Long roleId = zcAppResource.getRoleId(userId);
      return roleId != null ? zcAppResource.getRoleEntity(roleId) : null;
    } 
    catch (DataAccessException e) {
      LOGGER.log(Level.INFO,"Roles not found", e);
    } catch (MissingMetaObjectException e) {
      LOGGER.log(Level.INFO,"Roles not found", e);
    } catch (Exception e) {
      LOGGER.log(Level.INFO,"Roles not found", e);
    }
    return null;
  }
  
  /**
   * Uses the stored userId; null when there is no user, no profile or a failed lookup, which the
   * profile-based checks below treat as "no profile".
   */
  private Profiles getProfileEntity() {
    try {
      ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
      if(zcAppResource == null || userId == null) {
        return null;
      }
      Long profileId = zcAppResource.getProfileId(userId);
      return profileId != null ? zcAppResource.getProfileEntity(profileId) : null;
    } catch (MissingMetaObjectException e) {
      LOGGER.log(Level.INFO,"Profiles not found", e);
    } catch (Exception e) {
      LOGGER.log(Level.INFO,"Profiles not found", e);
    }
    return null;
  }
  
  /**
   * Permission row for this form under the user's profile, or null when the profile, resource or
   * row cannot be found.
   */
  private Profile_Components getProfileComponentEntity() {
    try {
      Profiles profiles = getProfileEntity();
      if(profiles == null) {
        return null;
      }
      ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
      if(zcAppResource == null) {
        return null;
      }
      return zcAppResource.getProfilePermissions(profiles.getProfileId()).getProfileComponentEntity(formId);
    } catch (DataAccessException e) {
      LOGGER.log(Level.INFO,"Profile_Components not found", e);
    } catch (MissingMetaObjectException e) {
      LOGGER.log(Level.INFO,"Profile_Components not found", e);
    } catch (Exception e) {
      LOGGER.log(Level.INFO,"Profile_Components not found", e);
    }
    return null;
  }  
  
  /**
   * Field-level permission row for the given form component under the user's profile, with the
   * same null cases.
   */
  private Profile_Fields getProfileFieldEntity(Long formComponentId) {
    try {
      Profiles profiles = getProfileEntity();
      if(profiles == null) {
        return null;
      }
      ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
      if(zcresource == null) {
        return null;
      }
      return zcresource.getProfilePermissions(profiles.getProfileId()).getProfileFieldPermissionsEntity(formComponentId);
    } catch (DataAccessException e) {
      LOGGER.log(Level.INFO,"Profile_Fields not found", e);
    } catch (MissingMetaObjectException e) {
      LOGGER.log(Level.INFO,"Profile_Fields not found", e);
    } catch (Exception e) {
      LOGGER.log(Level.INFO,"Profile_Fields not found", e);
    }
    return null;
  }
  
  /**
   * Null when the component is missing or its lookup throws; the settings-bit checks below then
   * fall back to their defaults.
   */
  public Component_Settings getComponentSettingEntity() {
    try {
      ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(this.formId, Boolean.TRUE);
      if(zcSharedComponent == null) {
        return null;
      }
      return zcSharedComponent.getComponentSettingEntity();
    } catch (Exception e1) {
      LOGGER.log(Level.INFO,"Component_Settings not found", e1);
    }
    return null;
  }
  
  public Form getFormEntity() {
    try {
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.formId);
      if(zcForm == null) {
        return null;
      }
      return zcForm.getFormEntity();
    }catch (DataAccessException e1) {
      LOGGER.log(Level.INFO,"Form not exists", e1);
    } catch (MissingMetaObjectException e1) {
      LOGGER.log(Level.INFO,"Form not exists", e1);
    } 
    catch (Exception e1) {
      LOGGER.log(Level.INFO,"Form not exists", e1);
    }
    return null;
  }
  
  /**
   * Null when the component lookup throws, which hasSharingRules treats as "no rules".
   */
  public Iterator<Sharing_Rules> getSharingRuleEntities() {
    try {
      ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(this.formId, Boolean.TRUE);
      return zcSharedComponent.getSharingRuleEntities();
    } catch (Exception e) {
      LOGGER.log(Level.INFO, "Sharing_Rules not exists", e);
    }
    return null;
  }
  
  public Long getUserId() {
    MyUsers user = getMyUserEntity();
    if(user != null) {
      return user.getUserId();
    }
    return null;
  }  
  
  /**
   * Returns "" rather than null when the user cannot be resolved.
   */
  public String getUserName() {
    MyUsers user = getMyUserEntity();
    if(user != null) {
      return user.getUserName();
    }
    return "";
  }
  
  public String getEmailId() {
    MyUsers user = getMyUserEntity();
    if(user != null) {
      return user.getEmailId();
    }
    return "";
  }  
  
  /**
   * Reads the role through the stored userId and returns null when there is none. The criteria
   * builders call this repeatedly, and any lookup failure becomes a RuntimeException.
   */
  public Long getRoleId() {
    try {
      return (userId != null) ? MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getRoleId(userId) : null;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  public Long getProfileId() {
    try {
      return (userId != null) ? MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getProfileId(userId) : null;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Returns "" when there is no role, so the level-"1" bypass in the criteria builders does not
   * apply.
   */
  public String getRoleLevel() {
    Roles role = getRoleEntity();
    if(role != null) {
      return role.getLevel();
    }
    return "";
  }
  
  public boolean exists() {
    try {
      return MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().isUserPresent(userId);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  public boolean isAppUser() {
    return exists();
  }
  
  /**
   * The resource's app-user check decides first; a user who fails it still counts as active when
   * they are the application owner.
   */
  public boolean isActiveUser() {
    boolean status = false;
    try {
      status = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().isAppUser(userId);
      if (getUserId() != null && !status) {
        status = getUserId().equals(getAppOwnerUserId());
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return status;
  }
  
  /**
   * Any failure in the owner lookup is logged and gives null, which isActiveUser then never
   * matches.
   */
  public Long getAppOwnerUserId() {
    try {
      MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
      ZCAppResource resource = mmbi.getApplication(this.appId).getResource();
      return resource.getApplicationOwner().getUserId();
    }
    catch (Exception e) {
      LOGGER.log(Level.INFO, "Exception", e);
    }
    return null;
  }  
  
  /**
   * A Member or User profile that has a component-level permission row for this form returns false
   * even when its name is in the list, so hasPermissions and isPermitted fall through to that row.
   * An error in this check is logged and the plain name test still runs.
   */
  public boolean isUserInProfiles(List<String> profileNames) {
    Profiles profile = getProfileEntity();
    if(profile != null) {
      try {
        if(profile.getName().equals("Member") || profile.getName().equals("User")) {
          ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
          if(zcresource.getProfilePermissions(profile.getProfileId()).isProfileComponentExist()) {
            return false;
          }
        }
      }
      catch(Exception ex) {
        LOGGER.log(Level.INFO,"Exception in checking Shared Form - isUserInProfiles",ex);
      }
      return profileNames.contains(profile.getName());
    }
    return false;
  }
  
  public boolean isAdministrator() {
    Profiles profile = getProfileEntity();
    if (profile != null) {
      return "Administrator".equals(profile.getName());
    }
    return false;
  }
  
  /**
   * Any of the four listed profiles grants access, subject to the Member/User exception above;
   * otherwise the form-level row must exist and its permission string must not be "0".
   */
  public boolean hasPermissions() throws Exception {
    if(isUserInProfiles(Arrays.asList("Administrator", "Developer", "Member", "User"))) {
    return true;
    }
    Profile_Components profileComponent = getProfileComponentEntity();
    if(profileComponent != null) {
      return !(profileComponent.getPermissions().equals("0"));
    }
    return false;
  }
  
  /**
   * A form holding PII or ePHI fields hides some fields from profiles lacking that access. Errors
   * in this check are logged and the decision falls to ALL_FIELDS_VISIBILITY.
   */
  public boolean isAllFieldVisiblityAllowed() throws Exception {
    try {
      ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(this.formId);
      if ((!isPIIAccessEnabled() && zcForm.hasPIIField()) || (!isEPHIAccessEnabled() && zcForm.hasEPHIField())) {
        return false;
      }
    }
    catch(Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception in fetching PII ad ePHI information ", ex);
    }
    return isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY);
  }  
  
  /**
   * Checks run in order: the ACCESS_RECORD shortcut, the predefined-profile rules, and then the
   * form-level permission mask.
   */
  public boolean isPermitted(Integer permissionId) throws Exception {
  
    if(permissionId.equals(ProfileConstants.ACCESS_RECORD) && FeatureUtil.isFeatureEnabled(208) && !AccountProfile.isRolesEnabled()) {
      return true;
    }
    Profiles profile = getProfileEntity();
    // isUserInProfiles returns false for a null profile, so profile.getPermissions() is reached
    // only with a profile; the predefined rules apply only when the CUSTOM_PROFILE bit of its hex
    // permissions is clear.
    if(isUserInProfiles(ProfileConstants.preDefinedProfiles) && ((Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE.intValue()) != ProfileConstants.CUSTOM_PROFILE.intValue())) {
      // On this path User and Customer profiles hold only TAB_VISIBILITY, ADD_RECORD,
      // ACCESS_RECORD, VIEW_ALL_RECORD and ALL_FIELDS_VISIBILITY.
      if(!permissionId.equals(ProfileConstants.TAB_VISIBILITY) && !permissionId.equals(ProfileConstants.ADD_RECORD) && !permissionId.equals(ProfileConstants.ACCESS_RECORD) && !permissionId.equals(ProfileConstants.VIEW_ALL_RECORD) && !permissionId.equals(ProfileConstants.ALL_FIELDS_VISIBILITY) && isUserInProfiles(Arrays.asList("User","Customer"))) {  
        return false;
      }
      // Other predefined profiles hold every permission except ALL_FIELDS_READONLY.
      if(permissionId.equals(ProfileConstants.ALL_FIELDS_READONLY) && !isUserInProfiles(Arrays.asList("User","Customer"))) {
        return false;      
      }
      return true;
    }
    
    Profile_Components profileComponent = getProfileComponentEntity();
    if(profileComponent != null) {
      // Every bit of permissionId must be set in the hex string. For example, "1e" is 30, so a
      // permission of 4 passes (30 & 4 = 4) and a permission of 1 fails (30 & 1 = 0).
      return ((Integer.parseInt(profileComponent.getPermissions(), 16) & permissionId.intValue()) == permissionId.intValue());
    }
    return false;
  }
  
  /**
   * Uses the same all-bits mask test on the field-level permission row; a missing row means not
   * permitted.
   */
  private boolean isFieldPermitted(Long formComponentId, Integer permissionId) throws Exception {
    Profile_Fields profileField = getProfileFieldEntity(formComponentId);
    if(profileField != null) {
      return ((Integer.parseInt(profileField.getPermissions(), 16) & permissionId.intValue()) == permissionId.intValue());
    }
    return false;
  }  
  
  /**
   * PII and ePHI fields are hidden from profiles without that access, ALL_FIELDS_VISIBILITY then
   * grants every field, and otherwise the field row must carry FIELD_VISIBILITY. Errors in the
   * first two checks are logged and the field-level test decides.
   */
  public boolean isFieldReadPermitted(Long formComponentId) throws Exception {
    try {
      ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
      if ((!isPIIAccessEnabled() && zcFormField.isPii()) || (!isEPHIAccessEnabled() && zcFormField.isEphi())) {
        return false;
      }
      if (isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY)) {
        return true;
      }
    }
    catch(Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception in fetching PII ad ePHI information ", ex);
    }
    Profile_Fields profileField = getProfileFieldEntity(formComponentId);
    return profileField != null ? isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY) : false;
  }
  
  /**
   * Writable means visible and not read-only, checked first at form level (all fields visible, not
   * all read-only) and then per field; PII and ePHI fields are blocked first as in
   * isFieldReadPermitted.
   */
  public boolean isFieldWritePermitted(Long formComponentId) throws Exception {
    try {
      ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
      if ((!isPIIAccessEnabled() && zcFormField.isPii()) || (!isEPHIAccessEnabled() && zcFormField.isEphi())) {
        return false;
      }
      if (isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY) && !isPermitted(ProfileConstants.ALL_FIELDS_READONLY)) {
        return true;
      }
    }
    catch(Exception ex) {
      LOGGER.log(Level.SEVERE, "Exception in fetching PII ad ePHI information ", ex);
    }

    Profile_Fields profileField = getProfileFieldEntity(formComponentId);
    if(profileField != null) {
      return isFieldPermitted(formComponentId, ProfileConstants.FIELD_VISIBILITY)? !isFieldPermitted(formComponentId, ProfileConstants.FIELD_READONLY) : false;
    }	
    return false;
  }  
    
  /**
   * Private when bit 1 of the hex settings is clear or no settings exist. For example, "2" gives 2
   * & 1 = 0, so the form counts as private even though its public read-write bit is set.
   */
  public boolean isPrivate() {
    Component_Settings componentSettings = getComponentSettingEntity();
    if(componentSettings != null) {
      return ((Integer.parseInt(componentSettings.getSettings(), 16) & 1) == 0);
    }
    return true;
  }
  
  /**
   * Bit 1 of the hex settings; when feature 208 is enabled it counts only while the form has
   * sharing rules.
   */
  public boolean isPublicReadOnly() throws DataAccessException, MissingMetaObjectException, Exception {
    
    boolean isPublicReadOnly = false;  
    Component_Settings componentSettings = getComponentSettingEntity();
    if(componentSettings != null) {
      isPublicReadOnly = ((Integer.parseInt(componentSettings.getSettings(), 16) & 1) == 1);
    }
    if(FeatureUtil.isFeatureEnabled(208))  {
      isPublicReadOnly = hasSharingRules() ? isPublicReadOnly : false;
    }
    return isPublicReadOnly;
  }
  
  /**
   * Bit 2 of the hex settings, with the same feature-208 dependence on sharing rules as
   * isPublicReadOnly.
   */
  public boolean isPublicReadWrite() throws DataAccessException, MissingMetaObjectException, Exception {
    
    boolean isPublicReadWrite = false;  
    Component_Settings componentSettings = getComponentSettingEntity();
    if(componentSettings != null) {
      isPublicReadWrite = ((Integer.parseInt(componentSettings.getSettings(), 16) & 2) == 2);
    }
    if(FeatureUtil.isFeatureEnabled(208)) {
      isPublicReadWrite = hasSharingRules() ? isPublicReadWrite : false;
    }  
    return isPublicReadWrite;
    
  }
    
  /**
   * Bit 8 of the hex settings disables the hierarchy. With no settings, permission-model apps
   * default to disabled and other apps to enabled; for example, "a" (10) has bit 8 set, so it is
   * disabled for both kinds of app.
   */
  public boolean isHierarchyEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
    
    boolean isHierarchyEnabled = true;
    Component_Settings componentSettings = getComponentSettingEntity();
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
    if(zcApp.isPermissionModelApp()) {
      isHierarchyEnabled = false;
      if (componentSettings != null) {
        isHierarchyEnabled = (Integer.parseInt(componentSettings.getSettings(), 16) & 8) == 0;
      }
      return isHierarchyEnabled;  
    }
    
    if(componentSettings != null) {
      isHierarchyEnabled = ((Integer.parseInt(componentSettings.getSettings(), 16) & 8) != 8);
    }
    return isHierarchyEnabled;

  }
  
  /**
   * True when the form's sharing-rule iterator has at least one element; a failed lookup counts as
   * none.
   */
  public boolean hasSharingRules() {
    boolean isSharingRuleEnabled = false;
    Iterator<Sharing_Rules> sharingRules = getSharingRuleEntities();
    if(sharingRules != null) {
      isSharingRuleEnabled = sharingRules.hasNext();
    }
    return isSharingRuleEnabled;
  }
  
  /**
   * Each constant's int value is the index of its slot in criteriaArray and fieldCriteriaArray.
   */
  public enum Operation {
    READ(0),
    READ_WRITE(1);
    private final int intValue;
    Operation(int intValue){
      this.intValue = intValue;
    }
    public int getIntValue() {
      return this.intValue;
    }
  }
  
  /**
   * Must read the same three longs in the order writeExternal writes them: zuid, appId, formId.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    this.zuid = in.readLong();
    this.appId = in.readLong();
    this.formId = in.readLong();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(this.zuid);
    out.writeLong(this.appId);
    out.writeLong(this.formId);
  }
 
  /**
   * A set PII_ACCESS bit in the profile's hex permissions denies access and a clear bit allows it;
   * with no profile, access is allowed.
   */
  public boolean isPIIAccessEnabled() {
    Profiles profile = getProfileEntity();
    if(profile != null) {
      return ((Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.PII_ACCESS.intValue()) != ProfileConstants.PII_ACCESS.intValue());
    } 
    return true;
  }
  
  /**
   * Same inverted test with the EPHI_ACCESS bit: set denies, clear or no profile allows.
   */
  public boolean isEPHIAccessEnabled() {
    Profiles profile = getProfileEntity();
    if(profile != null) {
      return ((Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.EPHI_ACCESS.intValue()) != ProfileConstants.EPHI_ACCESS.intValue());
    } 
    return true;
  }
  
  /**
   * False when the user ID is unknown, so the criteria builders then consider sharing rules and
   * the constructor's all-users check.
   */
  private boolean isPortalUser() throws Exception{
    return userId != null && ZCAccountUsers.getInstance().isPortalUser(userId);
  }
}
