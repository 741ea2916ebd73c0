/*
 * Answers permission questions for one profile within one application from a preloaded set of
 * profile permission rows. getInstance runs one query per permission table, filtered by the
 * profile id, and wraps the filled dataset; the lookup methods then search that in-memory dataset.
 * Stored permissions are hex strings (a plain Integer for functions) tested bit by bit against
 * ProfileConstants masks. Predefined profiles skip the stored rows and follow fixed name-based
 * rules. Profile details (name, profile-level permissions) are fetched again through
 * MetaManagerBeanImpl on each call, so nothing about the profile itself is cached here.
 */
package com.zoho.creator.metaobject.profiles;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profile_Function;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCProfilePermissions {
	private Long profileId;
	private Long applicationId;
	
	/**
	 * Holds every row loaded for this profile; all component, field and function lookups read from
	 * it rather than querying again.
	 */
	private EntityDataSet profilePermissionsDS;
	private static final Logger LOGGER = Logger.getLogger(ZCProfilePermissions.class.getName());
	/**
	 * The dataset helper either returns a filled dataset or throws, so this never yields null
	 * through this path.
	 */
	public static ZCProfilePermissions getInstance(Long appId,Long profileId) {
		return getZCProfilePermissions(appId,profileId,getZCProfilePermissionsDetailsDS(profileId));
	}
	
	private static EntityDataSet getZCProfilePermissionsDetailsDS(Long profileId) {
		EntityDataSet permissionDataSet=new EntityDataSet();
		List<SelectQuery> selectQueryList=new ArrayList<SelectQuery>();
		// Each query selects all columns of one table, restricted to rows whose PROFILE_ID is this
		// profile.
		Criteria criteria=new Criteria(new Column("Profile_Components","PROFILE_ID"),profileId,0);
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Profile_Components"));
		selectQuery.addSelectColumn(new Column("Profile_Components","*"));
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		
		criteria=new Criteria(new Column("Profile_Fields","PROFILE_ID"),profileId,0);
		selectQuery=new SelectQueryImpl(Table.getTable("Profile_Fields"));
		selectQuery.addSelectColumn(new Column("Profile_Fields","*"));
		selectQuery.setCriteria(criteria);
		selectQueryList.add(selectQuery);
		
		// Function and action rows are queried only on a platform server, so elsewhere function
		// lookups find no row.
		if(DataModelConstants.IS_PLATFORM_SERVER)
		{
			criteria=new Criteria(new Column("Profile_Function","PROFILE_ID"),profileId,0);
			selectQuery=new SelectQueryImpl(Table.getTable("Profile_Function"));
			selectQuery.addSelectColumn(new Column("Profile_Function","*"));
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
			
			criteria=new Criteria(new Column("Profile_Action","PROFILE_ID"),profileId,0);
			selectQuery=new SelectQueryImpl(Table.getTable("Profile_Action"));
			selectQuery.addSelectColumn(new Column("Profile_Action","*"));
			selectQuery.setCriteria(criteria);
			selectQueryList.add(selectQuery);
		}
		
		try {
			permissionDataSet.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			// Wraps the checked fill failure so callers of getInstance need not declare it.
			throw new RuntimeException(e);
		}
		return permissionDataSet;
	
	}
	private static ZCProfilePermissions getZCProfilePermissions(Long appId,Long profileId,EntityDataSet permDataSet) {
		if(permDataSet != null) {
			return new ZCProfilePermissions(appId,profileId,permDataSet);
		}
		return null;
	}
	
	protected ZCProfilePermissions(Long appId,Long profileId,EntityDataSet permDataSet)
	{
		this.profileId = profileId;
		applicationId = appId;
		profilePermissionsDS = permDataSet;
	}
	
	public Iterator<Profile_Components> getProfileComponentEntities() {
		// The null checks on the dataset here and below cover an instance built through the
		// protected constructor with a null dataset.
		if(profilePermissionsDS != null) {
			 return profilePermissionsDS.getEntities("Profile_Components");
		}
		return IteratorUtils.emptyIterator();
	}
	
	public Profile_Components getProfileComponentEntity(Long componentId) {
		if(profilePermissionsDS != null) {
			return (Profile_Components) profilePermissionsDS.getEntity(Profile_Components.pageComponentIdEqual(componentId));
		}
		return null;
	}
	
	public Profile_Function getProfileFunctionEntity(Long functionId) {
		if(profilePermissionsDS != null) {
			return (Profile_Function) profilePermissionsDS.getEntity(Profile_Function.functionIdEqual(functionId));
		}
		return null;
	}
	
	public Profile_Fields getProfileFieldPermissionsEntity(Long formComponentId) {
		if(profilePermissionsDS != null) {
			return (Profile_Fields) profilePermissionsDS.getEntity(Profile_Fields.formComponentIdEqual(formComponentId));			
		}
		return null;
	}
	
	public Iterator<Profile_Fields> getProfileFieldEntities(List<Long> formComponentIds) {
		if(profilePermissionsDS != null) {
			return profilePermissionsDS.getEntities(Profile_Fields.formComponentIdIn(formComponentIds));			
		}
		return Collections.emptyIterator();
	}
	
	public Iterator<Profile_Fields> getProfileFieldEntities(Long pageComponentId) {
		if(profilePermissionsDS != null) {
			return profilePermissionsDS.getEntities(Profile_Fields.pageComponentIdEqual(pageComponentId));			
		}
		return Collections.emptyIterator();
	}
	
	public boolean isProfileComponentExist() {
		// With a dataset from getInstance, every row already carries this profile id, so this is
		// true whenever the profile has any component row at all.
		if(profilePermissionsDS != null && (profilePermissionsDS.getEntity(Profile_Components.profileIdEqual(profileId)) != null)) {
			return true;
		}
		return false;
	}
	
	public boolean isProfileComponentExist(Long compId) {
		if(profilePermissionsDS != null && (profilePermissionsDS.getEntity(Profile_Components.pageComponentIdEqual(compId)) != null)) {
			return true;
		}
		return false;
	}
	
	public boolean isFieldPermissionExist(Long formId) {
		// Looks for a Profile_Fields row whose page component id equals the form id, meaning some
		// field of that form has its own permission row.
		if(profilePermissionsDS != null && (profilePermissionsDS.getEntity(Profile_Fields.pageComponentIdEqual(formId)) != null)) {
			return true;
		}
		return false;
	}
	
	public Boolean getIsPreDefined() {
		Profiles profile;
			try {
				profile = MetaManagerBeanImpl.getInstance().getResource(applicationId).getProfileEntity(profileId);
				if (profile != null) {
					// These four names count as customized, not predefined, once the profile has
					// component rows of its own.
					if ((profile.getName().equals("Member")||profile.getName().equals("User")||profile.getName().equals("Read")||profile.getName().equals("Write")) && isProfileComponentExist() ) {
						return false;
					}
					else{
					// Otherwise a profile is predefined when its name is in the predefined set and
					// its hex permissions do not carry all the CUSTOM_PROFILE bits.
					return (ProfileConstants.preDefinedProfiles.contains(profile.getName()) && ((Integer.parseInt(profile.getPermissions(), 16) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE));
					}
				}

			} catch (Exception ex){
				LOGGER.log(Level.SEVERE, "Exception in fetching predefined profile", ex);
			}
		return false;
	}
	
	public boolean hasModulePermissions(Long componentId){
		if(getIsPreDefined()){
			return true;
		}
		Profile_Components profileComponent = getProfileComponentEntity(componentId);
		if(profileComponent != null){
			String permissions = profileComponent.getPermissions();
			// Only the presence of a permission string counts here; its bits are not examined.
			if (permissions != null) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * @param functionId
	 * @return is function execution permitted
	 */
	public boolean isFunctionExecutionAllowed(Long functionId){
		return isFunctionExecutionAllowed(functionId, true);
	}
	
	/**
	 * @param functionId
	 * @return is function execution permitted
	 */
	public boolean isFunctionExecutionAllowed(Long functionId,boolean isBookings){
		// When the flag is false, the function row is never consulted and execution is allowed.
		if(!isBookings){
			return true;
		}
		Profile_Function profileFunction = getProfileFunctionEntity(functionId);
		if(profileFunction != null){
			Integer permissions = profileFunction.getPermissions();
			// The Integer is unboxed, so a row with null permissions throws NullPointerException
			// to the caller.
			return (permissions & ProfileConstants.EXECUTE_FUNCTION) == ProfileConstants.EXECUTE_FUNCTION;
		}
		return false;
	}
	
	
	/**
	 * @param componentId
	 * @return is all field visibility allowed
	 */
	public boolean isAllFieldVisiblityAllowed(Long componentId){
		return isAllFieldVisiblityAllowed(componentId, false);
	}
	
	
	public boolean isAllFieldVisiblityAllowed(Long componentId, boolean isSubForm){
		try {
			ZCForm zcForm = MetaManagerBeanImpl.getInstance().getForm(componentId);
			// && binds tighter than ||, so this reads as (PII disabled and form has PII) or (ePHI
			// disabled and form has ePHI).
			if ((!isPIIAccessEnabled() && zcForm.hasPIIField()) || (!isEPHIAccessEnabled() && zcForm.hasEPHIField()) ){
				//if the form has a PII field and PII access is disabled the method will return false
				//if the form has an ePHI field and ePHI access is disabled the method will return false
				return false;
			} else if ( isSubForm && !isFieldPermissionExist(componentId) && !hasModulePermissions(componentId)){
				//if subform and neither field permissions nor module permissions exist, allow all field visibility.
				return true;
			}
		} catch (Exception ex) {
			// On a lookup failure the PII, ePHI and subform shortcuts are skipped and the result
			// comes from the component's stored permissions alone.
			LOGGER.log(Level.SEVERE, "Exception in fetching PII ad ePHI information ", ex);
		}
		return isPermitted(componentId,ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	
	/**
	 * @param componentId
	 * @param permissionId
	 * @return is permission allowed
	 */
	public boolean isPermitted(Long componentId,Integer permissionId) {
		
		// For predefined profiles the component id is ignored and the answer depends only on the
		// profile name and the permission id, checked in this order.
		if(getIsPreDefined()){
			// User, Customer and Read profiles get only search, access, add, view-all and tab
			// visibility; every other permission is refused here.
			if(!permissionId.equals(ProfileConstants.SEARCH_RECORD) && !permissionId.equals(ProfileConstants.ACCESS_RECORD) && !permissionId.equals(ProfileConstants.ADD_RECORD) && !permissionId.equals(ProfileConstants.VIEW_ALL_RECORD) && !permissionId.equals(ProfileConstants.TAB_VISIBILITY) && (getProfileEntity().getName().equals("User") || getProfileEntity().getName().equals("Customer") || getProfileEntity().getName().equals("Read"))) {
				return false;
			}
			else if(permissionId.equals(ProfileConstants.ALL_FIELDS_READONLY) && !isUserInProfiles(Arrays.asList(new String[]{"User","Customer","Read"}))){
				return false;
			}
			else if(permissionId.equals(ProfileConstants.ADD_RECORD) && isUserInProfiles(Arrays.asList(new String[]{"Read"}))){
				return false;
			}
			else if(permissionId.equals(ProfileConstants.CREATE_NEW_REPORT)){
				return false;
			}
			else if((isUserInProfiles(Arrays.asList(new String[]{"Add & Read"}))) && (permissionId.equals(ProfileConstants.EDIT_RECORD)||permissionId.equals(ProfileConstants.DELETE_RECORD)||permissionId.equals(ProfileConstants.EXPORT_RECORDS)||permissionId.equals(ProfileConstants.IMPORT_RECORDS))){
				return false;
			}
			else{
				return true;
			}
		}
		Profile_Components profileComponent = getProfileComponentEntity(componentId);
		if(profileComponent != null){
			String permissions = profileComponent.getPermissions();
			// All bits of permissionId must be set: with a stored "C" (12) and permissionId 4, 12
			// & 4 = 4, so true; with permissionId 3, 12 & 3 = 0, so false. A null or non-hex
			// string throws NumberFormatException to the caller.
			return (Integer.parseInt(permissions,16) & permissionId) == permissionId;			
		}
		return false;
		
	}
	
	public boolean isFieldPermitted(Long formComponentId,Integer permissionId) {
		return isFieldPermitted(formComponentId, permissionId, false, false);
	}
	
	public boolean isFieldPermitted(Long formComponentId,Integer permissionId, boolean isSubForm) {
		return isFieldPermitted(formComponentId, permissionId, isSubForm, false);
	}
	
	public boolean isFieldPermitted(Long formComponentId,Integer permissionId, boolean isSubForm, boolean isBuilderRequest) {
		// Predefined profiles see and edit every field; only the read-only check is refused.
		if(getIsPreDefined()){
			if(permissionId.equals(ProfileConstants.FIELD_READONLY)){
				return false;
			}
			return true;
		}
		try{
			// Only visibility checks get the PII/ePHI and form-level shortcuts; other permission
			// ids go straight to the field row.
			if(ProfileConstants.FIELD_VISIBILITY.equals(permissionId)){
				ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				// Builder requests skip the PII and ePHI restriction entirely.
				if (!isBuilderRequest && (!isPIIAccessEnabled() && zcFormField.isPii() || !isEPHIAccessEnabled() && zcFormField.isEphi())){
					return false;
				} else if(isSubForm && !isFieldPermissionExist(zcFormField.getFormId())  && !hasModulePermissions(zcFormField.getFormId()) ) {
					return true;
				} else if(isPermitted(zcFormField.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY)) {
					return true;
				}
			}
		}catch(Exception ex){
			// A lookup failure falls through to the field's own stored row.
			LOGGER.log(Level.SEVERE,"Exception in fetching PII ad ePHI information ",ex);
		}
		Profile_Fields profileFieldPermission = getProfileFieldPermissionsEntity(formComponentId);
		if(profileFieldPermission != null){
			String permissions = profileFieldPermission.getPermissions();
			// Same all-bits test as isPermitted, applied to the field's hex string.
			return (Integer.parseInt(permissions,16) & permissionId) == permissionId;			
		}
		return false;
	}
	
	public Profiles getProfileEntity(){
		Profiles profile = null;
		try {
			// Returns null when the application resource or profile lookup fails; callers treat
			// null as the profile not being found.
			profile = MetaManagerBeanImpl.getInstance().getResource(applicationId).getProfileEntity(profileId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getting profile ", e);
		}
		return profile;
	}
	
	public boolean isUserInProfiles(List<String> profileNames){
		Profiles profile = getProfileEntity();
		if(profile != null){
			// Matching is by exact name.
			return profileNames.contains(profile.getName());
		}
		return false;
	}
	
	public boolean isAPIAccessEnabled() {
		Profiles profile = getProfileEntity();
		if(profile != null){
			// Returns true when the API_ACCESS bits are not all set in the profile's hex
			// permissions, and false when the profile is not found.
			return (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.API_ACCESS) != ProfileConstants.API_ACCESS;
		}
		return false;
	}
	
	public boolean isPIIAccessEnabled(){
		Profiles profile = getProfileEntity();
		if(profile != null){
			// A set PII_ACCESS bit withholds access; a profile that is not found is treated as
			// having access.
			return (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.PII_ACCESS) != ProfileConstants.PII_ACCESS;
		}
		return true;
	}
	
	public boolean isEPHIAccessEnabled(){
		Profiles profile = getProfileEntity();
		if(profile != null){
			// Same rule as PII, using the EPHI_ACCESS mask.
			return (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.EPHI_ACCESS) != ProfileConstants.EPHI_ACCESS;
		}
		return true;
	}
}
