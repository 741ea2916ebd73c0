/*
 * Builds and caches, for one user on one form of one app, the filters that limit which records
 * that user may read or change, and answers profile-based permission questions about the same user
 * and form. The constructor resolves the user id from the zuid, builds both filter arrays straight
 * away, and fixes whether app-wide user changes must also trigger rebuilds. Each array holds two
 * slots indexed by Operation: Criteria for table queries and FieldCriteria for form-field queries.
 * A null slot means no owner restriction for that operation. Public getters compare the build
 * timestamps with the user's access-permission construct time and the app's user-update time, and
 * rebuild through synchronized private builders when a change time is newer. Serialization carries
 * only the zuid, app id and form id.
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
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.appcreator.Component_Settings;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;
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

public class ZCSharedForm implements Externalizable
{	
	/**
	 * Account-level identity from which userId and the MyUsers entity are derived; it is also the
	 * first value written by writeExternal.
	 */
	private Long zuid;
	private Long appId;	
	/**
	 * Resolved once in the constructor and null when the zuid maps to no user; most lookups that
	 * need it then return null or false instead of querying.
	 */
	private final Long userId;
	private Long formId;
	/**
	 * True only for non-portal users on forms with hierarchy or sharing rules, where other users'
	 * role or membership changes alter the allowed owner set; it is fixed for the life of the
	 * object.
	 */
	private final boolean shouldVerifyAllUsersModifiedTime;
	/**
	 * Epoch millis of the last table-criteria build, set on every return path of
	 * getRuleCriteria().
	 */
	private Long criteriaUpdatedTime;
	/**
	 * Same as criteriaUpdatedTime, but for the FieldCriteria array built by
	 * getRuleFieldCriteria().
	 */
	private Long fieldCriteriaUpdatedTime;
	/**
	 * Length-2 array: index 0 is the READ filter and index 1 the READ_WRITE filter.
	 */
	private Criteria[] criteriaArray;
	private FieldCriteria[] fieldCriteriaArray;
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(ZCSharedForm.class.getName());
	private boolean isAppMaintainer = Boolean.FALSE;
	/**
	 * Filled lazily by getReadUserIds and then kept; it is not recomputed when the criteria arrays
	 * are rebuilt.
	 */
	private Set<Long> readUserIds;
	/**
	 * Lazily filled counterpart for READ_WRITE, kept once set in the same way.
	 */
	private Set<Long> writeUserIds;

	/**
	 * No instance cache sits here, so each call constructs a new object and runs both rule
	 * builders against current metadata.
	 */
	public static ZCSharedForm getInstance(Long zuid,Long appId, Long formId) throws Exception
	{
		LOGGER.log(Level.FINE,"Fetching ZCSharedForm Meta");
		return getZCSharedForm(zuid,appId,formId);
	}
	
	private static ZCSharedForm getZCSharedForm(Long zuid,Long appId,Long formId) throws Exception
	{
		return new ZCSharedForm(zuid, appId, formId);
	}

	/**
	 * appId and formId must be assigned before the builders run, because getTableName, the
	 * permission lookups and the sharing-rule lookups all read them; userId is read by the profile
	 * checks inside the builders.
	 */
	public ZCSharedForm(Long zuid,Long appId,Long formId) throws Exception
	{

		this.zuid = zuid;				
		this.userId = ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid);
		this.appId = appId;
		this.formId = formId;
		this.criteriaArray = getRuleCriteria();
		this.fieldCriteriaArray = getRuleFieldCriteria();
		// Evaluated after both builds; a portal user never checks the app-wide user-update time,
		// whatever the form settings.
		this.shouldVerifyAllUsersModifiedTime = !isPortalUser() && (isHierarchyEnabled() || hasSharingRules());
		this.isAppMaintainer = userId != null && AppUserHelperImpl.getInstance().isActiveAppMaintainer(this.appId,userId, AppUser.APP_MAINTAINER);
	}
	
	/**
	 * Returns a new two-slot array. Both slots stay null, meaning unrestricted, when the table
	 * name cannot be found, or when the user is an app maintainer, has role level "1", holds
	 * MODIFY_ALL_RECORD, or the form is public read-write. Otherwise it restricts records to an
	 * allowed set of owners, widened by any sharing rules that apply to this user.
	 */
	private synchronized Criteria[] getRuleCriteria() throws Exception
	{
		Criteria[] ruleCriteriaArray = new Criteria[2];
		String tableName = getTableName();

		// An unresolvable form still stamps the time, so getRuleCriteria(Operation) does not
		// rebuild on every call until a newer change time appears.
		if(tableName == null) {
			this.criteriaUpdatedTime = System.currentTimeMillis();
			return ruleCriteriaArray;
		}

		// getRoleLevel returns "" when no role is found, so a user without a role does not pass
		// through this check as level "1".
		if(!isAppMaintainer && !this.getRoleLevel().equals("1") && !isPermitted(ProfileConstants.MODIFY_ALL_RECORD) && !this.isPublicReadWrite()) 
		{
			MyUsers currentUser = this.getMyUserEntity();
			ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			// With hierarchy on, the allowed owners start as the users under the current user's
			// role, and then the user is added. For example, subordinates {11, 12} and user 10
			// give {10, 11, 12}. Without hierarchy the set holds only the user.
			Set<Long> ownerIds = currentUser != null && isHierarchyEnabled() ? zcAppResource.getSubordinatesUsers(getRoleId()) : new HashSet<Long>();
			if(currentUser != null){
				ownerIds.add(currentUser.getUserId());
			}
			// When no sharing rules can apply, the filter is just the owner set. This covers
			// portal users, forms without rules and non-members of the app.
			if(this.isPortalUser() || !this.hasSharingRules() || !this.isAppUser()) {
				ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(this.formId);
				// Inline and list-hidden forms get no owner filter here, so both slots remain null
				// for them.
				if(!FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(form)) && !FormEnums.FormCategory.isListHiddenForm(ZCFormWrapper.getFormCategory(form))) {
				// When everyone may read, only the write slot is restricted; the READ slot stays
				// null so isViewAllPermitted reports true.
				if(this.isPublicReadOnly() || this.isPermitted(ProfileConstants.VIEW_ALL_RECORD)) {
						// The filter is built on the form's record-owner column, or on the
						// added-user column when no owner field is configured, with the collected
						// owner ids as its value.
						ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = ZCCriteria.get((new Column(tableName, this.getRecordOwnerField())),ownerIds.toArray(),8);
				} else {
					ruleCriteriaArray[Operation.READ.getIntValue()] = ZCCriteria.get((new Column(tableName, this.getRecordOwnerField())),ownerIds.toArray(),8);
					ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = ZCCriteria.get((new Column(tableName, this.getRecordOwnerField())),ownerIds.toArray(),8);
				}
				}
			} else {
				// First pass: keep only the rules whose share-to resource matches this user. Type
				// 2 matches the exact role, type 3 matches the user's role or any superior role,
				// and type 4 matches the user id. Other types are ignored here.
				ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId,Boolean.TRUE);
				Iterator<Sharing_Rules> sharingRules = zcSharedComponent.getSharingRuleEntities();
				List<Sharing_Rules> sharedRules = new ArrayList<Sharing_Rules>();
				while(sharingRules.hasNext()) {
					Sharing_Rules sharingRule = sharingRules.next();
					Unique_Resources resource = zcSharedComponent.getShareIdEntity(sharingRule.getShareToId());
					switch(resource.getType()) {
						case 2 :
							if(this.getRoleId() != null && this.getRoleId().equals(resource.getRoleId())) {								
								sharedRules.add(sharingRule);
							}
							break;
						case 3 :
							// The user's own role is appended to its superiors. With role 30 under
							// superiors [20, 10], the list becomes [20, 10, 30], so a type 3 rule
							// shared to role 20 matches.
							List<Long> parentIds = zcAppResource.getSuperiorRoleIds(this.getRoleId());
							parentIds.add(this.getRoleId());
							for(Long parentId : parentIds) {
								if(parentId != null && parentId.equals(resource.getRoleId())) {							
									sharedRules.add(sharingRule);
								}
							}
							break;
						case 4 :
							if(this.getUserId().equals(resource.getUserId())) {								
								sharedRules.add(sharingRule);
							}
							break;
					}
				}
				// Both lists start from the owner set; the contains checks below keep each id at
				// most once per list.
				List<Long> rUserIds = new ArrayList<Long>(ownerIds);
				List<Long> rwUserIds = new ArrayList<Long>(ownerIds);
				Criteria rCustomCriteria = null;
				Criteria rwCustomCriteria = null;
				// Second pass: each kept rule adds the users or criteria of its share-from
				// resource to the read list, the read-write list or both.
				for(Sharing_Rules sharingRule : sharedRules) {
					Unique_Resources resource = zcSharedComponent.getShareIdEntityByShareFrom(sharingRule.getShareFromId());;
					switch(resource.getType()) {
						case 2 :	
							for(Long userId : appUserHelper.getSharedUserSetByRole(this.appId,zcAppResource.getRoleEntity(resource.getRoleId()))){
								// The permission type is parsed as hex. Bit 2 adds the user to the
								// read-write list and bit 1 to the read list. "3" gives 3, so both
								// lists; "2" gives only read-write; "1" gives only read.
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
									rwUserIds.add(userId);
								}	
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
									rUserIds.add(userId);
								}
							}
							break;
						// A type 3 source grants access to records owned by the users under that
						// role and by the users holding that role itself.
						case 3 :
							Long roleID = zcSharedComponent.getShareIdEntity(sharingRule.getShareFromId()).getRoleId();
						    Set<Long> subOrdinateUsers = zcAppResource.getSubordinatesUsers(roleID);
							subOrdinateUsers.addAll(appUserHelper.getSharedUserSetByRole(this.appId,zcAppResource.getRoleEntity(roleID)));
							for(Long userId : subOrdinateUsers){
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
									rwUserIds.add(userId);
								}	
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
									rUserIds.add(userId);
								}
							}
							break;
						// A type 4 source shares a single user's records.
						case 4 :
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(resource.getUserId())) {
								rwUserIds.add(resource.getUserId());
							}	
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(resource.getUserId())) {
								rUserIds.add(resource.getUserId());
							}
							break;
						// A type 5 source is a criteria expression. It is resolved with the app's
						// time zone and with the app owner's and the current user's names and
						// emails under fixed keys, and yields a criteria that is not tied to owner
						// ids.
						case 5 :
							Long criteriaExpressionId = resource.getCriteriaExpressionId();
							ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,formId,zuid,null);
							ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
							clientObject.setUserTimeZone(zcApplication.getTimeZone());
							ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
							Long appOwnerUserId = zcAccount.getAppOwnerByAppId(appId);
							MyUsers adminUser = ZCAccountUsers.getInstance().getMyUserEntity(appOwnerUserId);
							Hashtable workflowTempHash = new Hashtable();
							workflowTempHash.put("MICKEY_ADMIN",adminUser.getUserName());
							workflowTempHash.put("MICKEY_ADMINMAILID",adminUser.getEmailId());
							workflowTempHash.put("MICKEY_USER",currentUser.getUserName());
							workflowTempHash.put("MICKEY_USERMAILID",currentUser.getEmailId());
							HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionId,workflowTempHash,clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));							
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2) {
								// Several criteria-based rules with the same permission bit are
								// combined with OR, so a record matching any one of them
								// qualifies.
								rwCustomCriteria = rwCustomCriteria != null ? rwCustomCriteria.or((Criteria)criteriaDetails.get("criteria")) : (Criteria)criteriaDetails.get("criteria");
							}
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1) {
								rCustomCriteria = rCustomCriteria != null ? rCustomCriteria.or((Criteria)criteriaDetails.get("criteria")) : (Criteria)criteriaDetails.get("criteria");
							}
							break;
						}
				}
				// The final filter is "owner is in the list" OR any criteria-based rule. Sharing
				// rules can therefore only widen what the owner set alone allows.
				Criteria rCriteria = new Criteria((new Column(tableName, getRecordOwnerField())),rUserIds.toArray(),8);
				Criteria rwCriteria = new Criteria((new Column(tableName, getRecordOwnerField())),rwUserIds.toArray(),8);
				if(rwCustomCriteria != null){
					rwCriteria = rwCriteria != null ? rwCriteria.or(rwCustomCriteria) : rwCustomCriteria;
				}
				if(rCustomCriteria != null){
					rCriteria = rCriteria != null ? rCriteria.or(rCustomCriteria) : rCustomCriteria;
				}
				// Same read-slot rule as the simple branch: public read-only or view-all access
				// leaves READ null and filters only READ_WRITE.
				if(this.isPublicReadOnly() || this.isPermitted(ProfileConstants.VIEW_ALL_RECORD)){
					ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = rwCriteria;
				} else {
					ruleCriteriaArray[Operation.READ.getIntValue()] = rCriteria;
					ruleCriteriaArray[Operation.READ_WRITE.getIntValue()] = rwCriteria;
				}
			}						
		}		
		// This timestamp is what getRuleCriteria(Operation) compares against to decide whether
		// to rebuild.
		this.criteriaUpdatedTime = System.currentTimeMillis();
		return ruleCriteriaArray;	
	}

	/**
	 * Returns the cached filter for the operation, rebuilding first when it is stale. APP_ADMIN
	 * maintainers get a fresh all-null array each call and skip the per-user staleness check.
	 * Checked failures surface as RuntimeException. A null result means no owner restriction.
	 */
	public Criteria getRuleCriteria(Operation action){

		try {
			if (appUserHelper.isAppMaintainer(appId, userId, Arrays.asList(new AppUser.AppMaintainerPermission[]{AppUser.AppMaintainerPermission.APP_ADMIN}))){
				criteriaArray = new Criteria[2];
			} else {
				Long currentUserModifiedTime = ((AppAccessPermission)AppUsersMetaBean.getInstance().getAppAccessPermission(appId, userId).get()).getConstructedTime();
				// Rebuilds when the user's access permission was constructed after the last build.
				// With a build at 1000 and a construct time of 1500, it rebuilds and stamps the
				// current time, which is then past 1500.
				if(criteriaUpdatedTime < currentUserModifiedTime) {
					criteriaArray = getRuleCriteria();
				}
			}
			// A rebuild just above moves criteriaUpdatedTime to now, so this second check usually
			// does not build again in the same call.
			if(shouldVerifyAllUsersModifiedTime) {
				Long allUserModifiedTime = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getMyAppUsersUpdatedTime();
				if(criteriaUpdatedTime < allUserModifiedTime) {
					criteriaArray = getRuleCriteria();
				}
			}			
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		return criteriaArray[action.getIntValue()];
	}
	
	/**
	 * Same staleness checks as getRuleCriteria(Operation), judged against the timestamp written by
	 * getRuleFieldCriteria(). This method has no app-admin shortcut.
	 */
	public FieldCriteria getRuleFieldCriteria(Operation action) throws Exception
	{
		try {
			Long currentUserModifiedTime = ((AppAccessPermission)AppUsersMetaBean.getInstance().getAppAccessPermission(appId, userId).get()).getConstructedTime();
			// A null fieldCriteriaUpdatedTime would fail to unbox here; the constructor's call to
			// getRuleFieldCriteria() sets it on every return path.
			if(fieldCriteriaUpdatedTime < currentUserModifiedTime) {
				fieldCriteriaArray = getRuleFieldCriteria();
			}
			if(shouldVerifyAllUsersModifiedTime) {
				Long allUserModifiedTime = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource().getMyAppUsersUpdatedTime();
				if(fieldCriteriaUpdatedTime < allUserModifiedTime) {
					fieldCriteriaArray = getRuleFieldCriteria();
				}
			}			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
		// A null slot means no field-level owner restriction for this operation.
		return fieldCriteriaArray[action.getIntValue()];
	}

	/**
	 * Mirrors getRuleCriteria() but produces FieldCriteria on the owner FormField with the IN
	 * operator. In the simple branch the form is skipped when its page id is 0, rather than by
	 * form category. Type 5 rules are turned into field criteria by DelugeCriteria against the
	 * form's metadata.
	 */
	private synchronized FieldCriteria[] getRuleFieldCriteria() throws Exception
	{
		FieldCriteria[] fieldCriteria = new FieldCriteria[2];
		String tableName = getTableName();
		if(tableName == null) {
			this.fieldCriteriaUpdatedTime = System.currentTimeMillis();
			return fieldCriteria;
		}
		if(!isAppMaintainer && !this.getRoleLevel().equals("1") && !isPermitted(ProfileConstants.MODIFY_ALL_RECORD) && !this.isPublicReadWrite()) 
		{
			MyUsers currentUser = this.getMyUserEntity();
			Set<Long> ownerIds = currentUser != null && isHierarchyEnabled() ? MetaManagerBeanImpl.getInstance().getResource(appId).getSubordinatesUsers(getRoleId()) : new HashSet<Long>();
			if(currentUser != null){
				ownerIds.add(currentUser.getUserId());
			}
			if(this.isPortalUser() || !hasSharingRules() || !this.isAppUser()) {
				long pageId = MetaManagerBeanImpl.getInstance().getForm(formId).getPageId();
				// A page id of 0 leaves both slots null, so such forms get no field-level owner
				// filter.
				if(pageId != 0) {
					if(this.isPublicReadOnly() || this.isPermitted(ProfileConstants.VIEW_ALL_RECORD)){
						fieldCriteria[Operation.READ_WRITE.getIntValue()] = new FieldCriteria(new FormField(this.getRecordOwnerField()),ownerIds.toArray(),BasicFieldOperator.IN);
					} else {
						fieldCriteria[Operation.READ.getIntValue()] = new FieldCriteria(new FormField(this.getRecordOwnerField()),ownerIds.toArray(),BasicFieldOperator.IN);
						fieldCriteria[Operation.READ_WRITE.getIntValue()] = new FieldCriteria(new FormField(this.getRecordOwnerField()),ownerIds.toArray(),BasicFieldOperator.IN);
					}
				}
			} else {
				ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getResource(appId);
				ZCAccount zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
				Long appOwnerUserId = zcAccount.getAppOwnerByAppId(appId);
				MyUsers adminUser = ZCAccountUsers.getInstance().getMyUserEntity(appOwnerUserId);
				// The owner and user name/email map is built before the rule loop, for any type 5
				// rule that may need it.
				Hashtable workflowTempHash = new Hashtable();
				workflowTempHash.put("MICKEY_ADMIN",adminUser.getUserName());
				workflowTempHash.put("MICKEY_ADMINMAILID",adminUser.getEmailId());
				workflowTempHash.put("MICKEY_USER",currentUser.getUserName());
				workflowTempHash.put("MICKEY_USERMAILID",currentUser.getEmailId());						
				ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId,Boolean.TRUE);
				Iterator<Sharing_Rules> sharingRules = zcSharedComponent.getSharingRuleEntities();
				List<Sharing_Rules> sharedRules = new ArrayList<Sharing_Rules>();
				while(sharingRules.hasNext()) {
					Sharing_Rules sharingRule = sharingRules.next();
					Unique_Resources resource = zcSharedComponent.getShareIdEntity(sharingRule.getShareToId());
					switch(resource.getType()) {
						case 2 :
							if(this.getRoleId() != null && this.getRoleId().equals(resource.getRoleId())) {								
								sharedRules.add(sharingRule);
							}
							break;
						case 3 :
							List<Long> parentIds = MetaManagerBeanImpl.getInstance().getResource(appId).getSuperiorRoleIds(this.getRoleId());
							parentIds.add(this.getRoleId());
							for(Long parentId : parentIds) {
								if(parentId != null && parentId.equals(resource.getRoleId())) {								
									sharedRules.add(sharingRule);
								}
							}
							break;
						case 4 :
							if(this.getUserId().equals(resource.getUserId())) {								
								sharedRules.add(sharingRule);
							}
							break;
					}
				}
				List<Long> rUserIds = new ArrayList<Long>(ownerIds);
				List<Long> rwUserIds = new ArrayList<Long>(ownerIds);
				FieldCriteria readCustomCriteria = null;
				FieldCriteria readWriteCustomCriteria = null;
				for(Sharing_Rules sharingRule : sharedRules) {
					Unique_Resources resource = zcSharedComponent.getShareIdEntityByShareFrom(sharingRule.getShareFromId());;
					switch(resource.getType()) {
						case 2 :	
							for(Long userId : appUserHelper.getSharedUserSetByRole(this.appId,zcAppResource.getRoleEntity(resource.getRoleId()))){
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
									rwUserIds.add(userId);
								}	
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
									rUserIds.add(userId);
								}
							}
							break;
						case 3 :
							Long roleID = zcSharedComponent.getShareIdEntity(sharingRule.getShareFromId()).getRoleId();
						    Set<Long> subOrdinateUsers = MetaManagerBeanImpl.getInstance().getResource(appId).getSubordinatesUsers(roleID);
							subOrdinateUsers.addAll(appUserHelper.getSharedUserSetByRole(this.appId,zcAppResource.getRoleEntity(roleID)));
							for(Long userId : subOrdinateUsers){
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(userId)) {
									rwUserIds.add(userId);
								}	
								if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(userId)) {
									rUserIds.add(userId);
								}
							}
							break;
						case 4 :
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2 && !rwUserIds.contains(resource.getUserId())) {
								rwUserIds.add(resource.getUserId());
							}	
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1 && !rUserIds.contains(resource.getUserId())) {
								rUserIds.add(resource.getUserId());
							}
							break;
						case 5 :
							Long criteriaExpressionId = resource.getCriteriaExpressionId();
							ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,formId,zuid,null);
							ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
							clientObject.setUserTimeZone(zcApplication.getTimeZone());
							// The same placeholder map is passed to every type 5 rule of this
							// build.
							FieldCriteria fieldCriteriaDetails = DelugeCriteria.getFieldCriteria(criteriaExpressionId,zcApplication,zcApplication.getForm(formId),workflowTempHash);
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 2) == 2) {
								readWriteCustomCriteria = readWriteCustomCriteria != null ? readWriteCustomCriteria.or(fieldCriteriaDetails) : fieldCriteriaDetails;
							}
							if((Integer.parseInt(sharingRule.getPermissionType(), 16) & 1) == 1) {
								readCustomCriteria = readCustomCriteria != null ? readCustomCriteria.or(fieldCriteriaDetails) : fieldCriteriaDetails;
							}
							break;
						}
				}
				// Owner-list filters are joined with the OR of the criteria-based rules, as in the
				// table-criteria builder.
				FieldCriteria readFCriteria = new FieldCriteria(new FormField(this.getRecordOwnerField()),rUserIds.toArray(),BasicFieldOperator.IN);
				FieldCriteria readWriteFCriteria = new FieldCriteria(new FormField(this.getRecordOwnerField()),rwUserIds.toArray(),BasicFieldOperator.IN);
				if(readWriteCustomCriteria != null){
					readWriteFCriteria = readWriteFCriteria != null ? readWriteFCriteria.or(readWriteCustomCriteria) : readWriteCustomCriteria;
				}
				if(readCustomCriteria != null){
					readFCriteria = readFCriteria != null ? readFCriteria.or(readCustomCriteria) : readCustomCriteria;
				}
				// When records are public read-only or view-all, only the write slot is filtered.
				if(this.isPublicReadOnly() || this.isPermitted(ProfileConstants.VIEW_ALL_RECORD)){
					fieldCriteria[Operation.READ_WRITE.getIntValue()] = readWriteFCriteria;
				} else {
					fieldCriteria[Operation.READ.getIntValue()] = readFCriteria;
					fieldCriteria[Operation.READ_WRITE.getIntValue()] = readWriteFCriteria;
				}
			}						
		}
		this.fieldCriteriaUpdatedTime = System.currentTimeMillis();
		return fieldCriteria;
	}

	/**
	 * Reads the owner ids straight out of the READ criteria's value array and drops a null entry.
	 * An unrestricted READ slot yields an empty set, so an empty result can mean either "nobody
	 * listed" or "no restriction"; isViewAllPermitted tells them apart.
	 */
	public Set<Long> getReadUserIds() {
		if (readUserIds == null) {
			Criteria cr = getRuleCriteria(Operation.READ);
			Object[] ids = cr == null? new Object[]{}: (Object[]) cr.getValue();
			readUserIds = new HashSet<Long>((List) Arrays.asList(ids));
			readUserIds.remove(null);
		}
		return readUserIds;
	}

	/**
	 * Same as getReadUserIds for the READ_WRITE slot, cached after the first call.
	 */
	public Set<Long> getWriteUserIds() {
		if (writeUserIds == null) {
			Criteria cr = getRuleCriteria(Operation.READ_WRITE);
			Object[] ids = cr == null? new Object[]{}: (Object[]) cr.getValue();
			writeUserIds = new HashSet<Long>((List) Arrays.asList(ids));
		}
		return writeUserIds;
	}

	/**
	 * True when the READ slot is null after the staleness check. That holds for admins,
	 * unrestricted users, and forms that are public read-only or grant view-all.
	 */
	public boolean isViewAllPermitted() throws Exception
	{		
		return getRuleCriteria(Operation.READ) == null;
	}

	/**
	 * True when the READ_WRITE slot is null, which is the case whenever the builders skipped
	 * restriction altogether.
	 */
	public boolean isModifyAllPermitted() throws Exception
	{
		return getRuleCriteria(Operation.READ_WRITE) == null;
	}

	/**
	 * Both rule builders filter on this column, so changing the configured owner field changes
	 * whose records count as owned.
	 */
	public String getRecordOwnerField()
	{   
		Form_Component field = this.getRecordOwnerFieldEntity();
		if(field != null) {
			return field.getColumnName();
		}
		return DataModelConstants.COLUMN_ADDEDUSER_ID;
	}
	
	/**
	 * Label counterpart of getRecordOwnerField, falling back to the added-user label when no owner
	 * field is configured.
	 */
	public String getRecordOwnerFieldName()
	{
		Form_Component field = getRecordOwnerFieldEntity();
		if (field != null)
		{
			return field.getLabelName();
		}
		return DataModelConstants.LABEL_ADDEDUSER;
	}
	
	/**
	 * Prefers the cached form metadata and falls back to a persistence lookup of TABLE_NAME by
	 * FORM_ID. It returns null only when that lookup throws DataAccessException, and the builders
	 * then leave both slots null.
	 */
	private String getTableName() {
		Form form = this.getFormEntity();
		if (form != null) {
			return form.getTableName();
		}
		try {
			return (String) MetaManagerBeanImpl.getCachePersistence().get("Form", new Criteria(new Column("Form", "FORM_ID"), formId, 0)).getFirstValue("Form", "TABLE_NAME");
		} catch (DataAccessException e) {
			LOGGER.log(Level.INFO, "Invalid Form");
			return null;
		}
	}

	/**
	 * Follows the component settings' record-owner id to its form field. Any failure is logged and
	 * gives null, which sends callers to the default added-user column.
	 */
	private Form_Component getRecordOwnerFieldEntity()
	{
		try
		{
			Component_Settings component_Settings = getComponentSettingEntity();
			if(component_Settings != null && component_Settings.getRecordOwner() != null) {
				return  MetaManagerBeanImpl.getInstance().getFormField(component_Settings.getRecordOwner()).getFormComponentEntity();
			}
			return null;

		} catch(DataAccessException e1){
			LOGGER.log(Level.INFO,"Form_Component not found",e1);
			return null;			
		}catch(Exception e1){
			LOGGER.log(Level.INFO,"Form_Component not found",e1);
			return null;						
		}
	}

	/**
	 * Re-resolves the user id from the zuid on each call instead of using the cached userId field;
	 * any failure is logged and gives null.
	 */
	private MyUsers getMyUserEntity()
	{
		try
		{						
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
			if(userId == null) {
				return null;
			}
			return zcAccountUsers.getMyUserEntity(userId);
		} 
		catch(DataAccessException e)
		{
			LOGGER.log(Level.INFO,"MyUsers not found",e);
			return null;			
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"MyUsers not found",e);
			return null;
		}
	}
	
	/**
	 * Maintainers get the app's primary role before any null checks. Other users get the role
	 * assigned in this app, or null when the resource, user or role is missing or a lookup fails.
	 */
	private Roles getRoleEntity()
	{
		try
		{			
			ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
			if(isAppMaintainer) {
				return zcAppResource.getPrimaryRole();
			}
			if(zcAppResource == null || userId == null){
				return null;
			}
			Long roleId = AppUserHelperImpl.getInstance().getRoleIdForUser(appId, userId);
			return roleId != null ? zcAppResource.getRoleEntity(roleId) : null;
			} 
			catch (DataAccessException e) {
				LOGGER.log(Level.INFO,"Roles not found",e);
				return null;
			} catch (MissingMetaObjectException e) {
				LOGGER.log(Level.INFO,"Roles not found",e);
				return null;
			} catch (Exception e) {
				LOGGER.log(Level.INFO,"Roles not found",e);
				return null;
			}
	}
	
	
	/**
	 * Resolves the user's profile in this app through the app resource; a missing resource, user
	 * or profile, or any failure, gives null.
	 */
	private Profiles getProfileEntity() 
	{
		try
		{
			ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			if(zcAppResource == null || userId == null){
				return null;
			}
			Long profileId = zcAppResource.getProfileId(userId);
			return profileId != null ? zcAppResource.getProfileEntity(profileId) : null;
		} 
		catch (MissingMetaObjectException e) {
			LOGGER.log(Level.INFO,"Profiles not found",e);
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Profiles not found",e);
			return null;
		}
	}
	
	
	/**
	 * Permissions the user's profile holds on this particular form. null when no profile exists or
	 * a lookup fails; isPermitted then denies.
	 */
	private Profile_Components getProfileComponentEntity() 
	{
		try
		{
			Profiles profiles = getProfileEntity();
			if(profiles == null){
				return null;
			}
			ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			if(zcAppResource == null){
				return null;
			}
			return zcAppResource.getProfilePermissions(profiles.getProfileId()).getProfileComponentEntity(formId);
		} catch(DataAccessException e)
		{
			LOGGER.log(Level.INFO,"Profile_Components not found",e);
			return null;			
		} 
		catch (MissingMetaObjectException e) {
			LOGGER.log(Level.INFO,"Profile_Components not found",e);
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Profile_Components not found",e);
			return null;
		}
	}
	
	/**
	 * Per-field permissions of the user's profile for one form component, null on any miss or
	 * failure.
	 */
	private Profile_Fields getProfileFieldEntity(Long formComponentId) 
	{
		try
		{
			Profiles profiles = getProfileEntity();
			if(profiles == null){
				return null;
			}
			ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
			if(zcresource == null){
				return null;
			}
			return zcresource.getProfilePermissions(profiles.getProfileId()).getProfileFieldPermissionsEntity(formComponentId);
		} catch(DataAccessException e)
		{
			LOGGER.log(Level.INFO,"Profile_Fields not found",e);
			return null;			
		} 
		catch (MissingMetaObjectException e) {
			LOGGER.log(Level.INFO,"Profile_Fields not found",e);
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Profile_Fields not found",e);
			return null;
		}
	}
	
	/**
	 * Settings flags for this form, read by the owner-field, privacy, public-access and hierarchy
	 * checks; null on any failure.
	 */
	public Component_Settings getComponentSettingEntity() 
	{
		try
		{
			ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId,Boolean.TRUE);
			if(zcSharedComponent == null){
				return null;
			}
			return zcSharedComponent.getComponentSettingEntity();
		} catch (Exception e1) {
            LOGGER.log(Level.INFO,"Component_Settings not found",e1);
			return null;
		}
	}

	public Form getFormEntity()
	{
		try
		{
			ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
			if(zcForm == null){
				return null;
			}
			return zcForm.getFormEntity();
		} catch(DataAccessException e)
		{
			LOGGER.log(Level.INFO,"Form not exists",e);
			return null;			
		} 
		catch (MissingMetaObjectException e) {
			LOGGER.log(Level.INFO,"Form not exists",e);
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Form not exists",e);
			return null;
		}
	}
	
	/**
	 * Returns null instead of throwing when the component cannot be loaded; hasSharingRules treats
	 * that as having no rules.
	 */
	public Iterator<Sharing_Rules> getSharingRuleEntities() 
	{
		try
		{
			ZCSharedComponent zcSharedComponent = MetaManagerBeanImpl.getInstance().getComponent(formId,Boolean.TRUE);
			return zcSharedComponent.getSharingRuleEntities();
		} catch(Exception e)
		{
			LOGGER.log(Level.INFO,"Sharing_Rules not exists",e);
			return null;			
		}
	}
	
	/**
	 * Read through getMyUserEntity, so it is re-resolved from the zuid on each call and is null
	 * when no MyUsers entity is found.
	 */
	public Long getUserId() 
	{
		MyUsers user = getMyUserEntity();
		if(user != null){
			return user.getUserId();
		}
		return null;				 
	}
	
	/**
	 * Returns "" rather than null when the user entity is missing; getEmailId below does the same.
	 */
	public String getUserName() 
	{
		MyUsers user = getMyUserEntity();
		if(user != null){
			return user.getUserName();
		}
		return "";				 
	}
	
	public String getEmailId() 
	{
		MyUsers user = getMyUserEntity();
		if(user != null){
			return user.getEmailId();
		}
		return "";				 
	}
	
	/**
	 * Unlike getRoleEntity, a lookup failure here is rethrown unchecked rather than turned into
	 * null.
	 */
	public Long getRoleId() 
	{
		try {
			if(this.isAppMaintainer) {
				return ZCAppResourceImpl.getInstance(this.appId).getPrimaryRole().getRoleId();
			}
			return userId != null ? appUserHelper.getRoleIdForUser(appId, userId) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * "" when no role is found; the rule builders compare this value with "1".
	 */
	public String getRoleLevel() 
	{
		Roles role = getRoleEntity();
		if(role != null){
			return role.getLevel();
		}
		return "";								 
	}
	
	/**
	 * False for an unresolved user; a lookup failure is rethrown unchecked.
	 */
	public boolean exists()
	{
		try {
			return userId != null && AppUserHelperImpl.getInstance().isAppUser(appId, userId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public boolean isAppUser()
	{
		return this.exists();
	}
	
	/**
	 * A user who is not an active app user still counts as active when they are the app owner.
	 */
	public boolean isActiveUser() 
	{
		boolean status=false;
		try {
			status = appUserHelper.isActiveAppUser(appId, userId);
			if(this.getUserId() != null && !status) {
				status = this.getUserId().equals(this.getAppOwnerUserId());
			}
			return status;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Owner of this app from its resource, or null, with the failure logged, when the lookup
	 * throws.
	 */
	public Long getAppOwnerUserId()
	{
		try {
			MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
			ZCAppResource resource = mmbi.getApplication(this.appId).getResource();
			return resource.getApplicationOwner().getUserId();
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception",e);
			return null;
		}
	}
	
	/**
	 * A "Member" or "User" profile that has per-form component entries is reported as in no
	 * profile, so isPermitted then reads its real per-form bits. Otherwise it is a plain
	 * name-membership test, and false when no profile exists.
	 */
	public boolean isUserInProfiles(List<String> profileNames){
		Profiles profile = getProfileEntity();
		if(profile != null) {	
			try {
				if(profile.getName().equals("Member") || profile.getName().equals("User")) {
					 ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
					if(zcresource.getProfilePermissions(profile.getProfileId()).isProfileComponentExist()) {
						return false;
					}
				}
			} catch (Exception ex) {
						LOGGER.log(Level.INFO,"Exception in checking Shared Form - isUserInProfiles",ex);
			}
			return profileNames.contains(profile.getName());
		}
		return false;
	}
	
	/**
	 * A form holding PII or ePHI fields denies all-field visibility to a profile without that
	 * access. A failure in this check is logged, and the decision falls through to the permission
	 * bit alone.
	 */
	public boolean isAllFieldVisiblityAllowed() throws Exception 
	{
		try{
		ZCForm zcForm = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
		if( (!isPIIAccessEnabled() && zcForm.hasPIIField()) || (!isEPHIAccessEnabled() && zcForm.hasEPHIField()) )
			return false;
		}catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ", ex );			
		}
		
		return this.isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	
	/**
	 * Decides in order. First, ACCESS_RECORD is granted when feature 208 is on and roles are
	 * disabled. Next, maintainers and predefined profiles without the CUSTOM_PROFILE bit get broad
	 * grants. Last come the per-form bits. The per-form test needs every bit of permissionId: "6"
	 * parses to 6, so id 2 passes (6 & 2 = 2) and id 3 fails (6 & 3 = 2).
	 */
	public boolean isPermitted(Integer permissionId) throws Exception
	{
		if(permissionId.equals(ProfileConstants.ACCESS_RECORD) && FeatureUtil.isFeatureEnabled(208) && !AccountProfile.isRolesEnabled())
		{
		  return true;
		}

		Profiles profile = getProfileEntity();
		// isUserInProfiles is false for a null profile, so profile.getPermissions() is only
		// reached when a profile exists.
		if ((userId != null && AppUserHelperImpl.getInstance().isAppMaintainer(appId,userId,AppUser.APP_MAINTAINER)) || (isUserInProfiles(ProfileConstants.preDefinedProfiles) && (Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE)) {
			// User and Customer profiles get only these five permissions by default.
			if(!( permissionId.equals(ProfileConstants.TAB_VISIBILITY) ||
					permissionId.equals(ProfileConstants.ADD_RECORD) ||
					permissionId.equals(ProfileConstants.ACCESS_RECORD) ||
					permissionId.equals(ProfileConstants.VIEW_ALL_RECORD) ||
					permissionId.equals(ProfileConstants.ALL_FIELDS_VISIBILITY)) && isUserInProfiles(Arrays.asList(new String[]{"User","Customer"}))) {
				return false;
			}
			else if(permissionId.equals(ProfileConstants.ALL_FIELDS_READONLY) && !isUserInProfiles(Arrays.asList(new String[]{"User","Customer"}))) {
				return false;
			}
			else {
				return true;
			}
		}
		Profile_Components profileComponent = getProfileComponentEntity();
		if(profileComponent != null) {
			return (((Integer.parseInt(profileComponent.getPermissions(), 16) & permissionId) == permissionId));
		}
		return false;
	}
	
	
	/**
	 * Same all-bits hex test as isPermitted, applied to one field's profile permissions; a missing
	 * entry denies.
	 */
	private boolean isFieldPermitted(Long formComponentId,Integer permissionId) throws Exception
	{
		Profile_Fields profileField = getProfileFieldEntity(formComponentId);
		if(profileField != null) {
			return ((Integer.parseInt(profileField.getPermissions(), 16) & permissionId) == permissionId);
		}
		return false;
	}
	
	/**
	 * Order: the PII/ePHI gate denies, then form-wide all-field visibility allows, then the
	 * field's own visibility bit decides. An exception in the first block skips both checks and
	 * goes straight to the field-level bit.
	 */
	public boolean isFieldReadPermitted(Long formComponentId) throws Exception
	{
		try{
		ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if( (!isPIIAccessEnabled() && zcFormField.isPii()) || (!isEPHIAccessEnabled() && zcFormField.isEphi()) )
			return false;
		if(isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY))
			return true;
		}catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ", ex );			
		}
		
		Profile_Fields profileField = getProfileFieldEntity(formComponentId);
		if(profileField != null) {
				 return isFieldPermitted(formComponentId,ProfileConstants.FIELD_VISIBILITY);
			}
		return false;
	}
	
	/**
	 * Writable means visible and not read-only: at form level through the all-fields bits,
	 * otherwise through the field's own bits.
	 */
	public boolean isFieldWritePermitted(Long formComponentId) throws Exception
	{
		try{
		ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		if( (!isPIIAccessEnabled() && zcFormField.isPii()) || (!isEPHIAccessEnabled() && zcFormField.isEphi()) )
			return false;		
		if(isPermitted(ProfileConstants.ALL_FIELDS_VISIBILITY) && !isPermitted(ProfileConstants.ALL_FIELDS_READONLY))
			return true;
		}catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ", ex );			
		}
		
		Profile_Fields profileField = getProfileFieldEntity(formComponentId);
		if(profileField != null) {
			 // A field with the visibility bit set and the read-only bit clear is writable; a
			 // hidden field is never writable, whatever its read-only bit.
			 return isFieldPermitted(formComponentId,ProfileConstants.FIELD_VISIBILITY) ? !isFieldPermitted(formComponentId,ProfileConstants.FIELD_READONLY) : false;
		}
		return false;		
	}
	
	//component settings
	public boolean isPrivate()
	{
		Component_Settings componentSettings = getComponentSettingEntity();
		if(componentSettings != null) {
			return (Integer.parseInt(componentSettings.getSettings(), 16) & 0x00000001) == 0;
		}
		return true;
	}
	
	/**
	 * Public read-only when bit 0x1 is set, for example settings "3" gives 3 & 1 = 1. It is forced
	 * off when feature 208 is on and the form has no sharing rules.
	 */
	public boolean isPublicReadOnly() throws DataAccessException, MissingMetaObjectException, Exception
	{
		boolean isPublicReadOnly = false;
		Component_Settings componentSettings = getComponentSettingEntity();
		if(componentSettings != null) {
			isPublicReadOnly = (Integer.parseInt(componentSettings.getSettings(), 16) & 0x00000001) == 1;
		}		
		if(FeatureUtil.isFeatureEnabled(208) && !hasSharingRules())
		{
			isPublicReadOnly = false;
		}
		return isPublicReadOnly;
	}
	
	/**
	 * Public read-write uses bit 0x2, for example "2" gives 2 & 2 = 2. It has the same feature 208
	 * override as read-only.
	 */
	public boolean isPublicReadWrite() throws DataAccessException, MissingMetaObjectException, Exception
	{
		boolean isPublicReadWrite = false;
		Component_Settings componentSettings = getComponentSettingEntity();
		if(componentSettings != null) {
			isPublicReadWrite = (Integer.parseInt(componentSettings.getSettings(), 16) & 0x00000002) == 2;
		}		
		if(FeatureUtil.isFeatureEnabled(208) && !hasSharingRules())
		{
			isPublicReadWrite = false;
		}
		return isPublicReadWrite;
	}
	
	/**
	 * Bit 0x8 set turns hierarchy off in both app kinds: "8" gives off, "1" gives on. The two
	 * kinds differ only when settings are missing, where permission-model apps default to off and
	 * other apps to on.
	 */
	public boolean isHierarchyEnabled() throws DataAccessException, MissingMetaObjectException, Exception
	{
		boolean isHierarchyEnabled = true;
		Component_Settings componentSettings = getComponentSettingEntity();	
		
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
		if(zcApp.isPermissionModelApp())
		{
			isHierarchyEnabled = false;
			if(componentSettings != null) {
				isHierarchyEnabled = (Integer.parseInt(componentSettings.getSettings(), 16) & 0x00000008) == 0;
			}
			return isHierarchyEnabled;
		}
		
		if(componentSettings != null) {
			isHierarchyEnabled =  (Integer.parseInt(componentSettings.getSettings(), 16) & 0x00000008) != 0x00000008;
		}
		return isHierarchyEnabled;
	}
	
	/**
	 * Only checks whether at least one rule exists; it does not check whether any rule applies to
	 * this user.
	 */
	public boolean hasSharingRules() 
	{
		boolean isSharingRuleEnabled = false;
		Iterator<Sharing_Rules> sharingRules = getSharingRuleEntities();
		if(sharingRules != null) {
			isSharingRuleEnabled =  sharingRules.hasNext();
		}
		return isSharingRuleEnabled;
	}

	/**
	 * The int values are the indexes into the criteria arrays, so READ must stay 0 and READ_WRITE
	 * 1.
	 */
	public static enum Operation {
		
		READ(0),
		READ_WRITE(1);

		private final int intValue;

		private Operation(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

	}
	
	/**
	 * Reads the ids back in the same order writeExternal writes them: zuid, appId, formId.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		this.zuid = in.readLong();
		this.appId = in.readLong();
		this.formId = in.readLong();
	}
	
	/**
	 * writeLong unboxes each id, so all three must be non-null when the object is serialized.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeLong(this.zuid);
		out.writeLong(this.appId);
		out.writeLong(this.formId);
	}
	
	/**
	 * Access is on unless the profile's hex permissions carry the PII_ACCESS bit; with no profile,
	 * access counts as enabled.
	 */
	public boolean isPIIAccessEnabled() {
		Profiles profile = getProfileEntity();
		if (profile != null ) {
			return  (Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.PII_ACCESS) != ProfileConstants.PII_ACCESS;
		}
		return true;
	}
	
	/**
	 * Same rule as isPIIAccessEnabled, using the EPHI_ACCESS bit.
	 */
	public boolean isEPHIAccessEnabled() {
		Profiles profile = getProfileEntity();
		if (profile != null ) {
			return  (Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.EPHI_ACCESS) != ProfileConstants.EPHI_ACCESS;
		}
		return true;
	}
	
	/**
	 * False for an unresolved user, so such a user takes the non-portal paths in the builders and
	 * the constructor.
	 */
	private boolean isPortalUser() throws Exception
	{
		return this.userId != null && ZCAccountUsers.getInstance().isPortalUser(userId);
	}
}
