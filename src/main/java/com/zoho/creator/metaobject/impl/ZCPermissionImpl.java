/*
 * Answers permission questions for one profile. First, getIsPreDefined decides whether the profile
 * is predefined. Predefined profiles get fixed, name-based answers in isPermitted and
 * isFieldPermitted. Other profiles parse hexadecimal permission strings from Profile_Components or
 * Profile_Fields and require every bit of the requested permission. Form and field visibility are
 * first gated by the profile's PII and ePHI flags. Exceptions in those checks are logged, and the
 * method falls through to the bit tests.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.entitymodel.appcreator.Profile_Components;
import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profile_Function;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCPermissionImpl extends ZCPermission {
	
	public static final Logger LOGGER = Logger.getLogger(ZCPermissionImpl.class.getName());

	protected ZCPermissionImpl(Long profileId) {
		super(profileId);
	}
	
	@Override
	public Profiles getProfileEntity() {
		return getProfilesEntity();
	}
	
	@Override
	public boolean isProfileComponentExist() {
		return hasProfileComponentEntities();
	}
	
	@Override
	public boolean isProfileComponentExist(Long compId) {
		return getProfileComponentEntity(compId) != null;
	}
	
	@Override
	public Profile_Fields getProfileFieldPermissionsEntity(Long formComponentId) {
		return getProfileFieldsEntity(formComponentId);
	}
	
	@Override
	public boolean isFieldPermissionExist(Long formId) {
		return getProfileFieldEntities(formId).hasNext();
	}
	
	@Override
	public Boolean getIsPreDefined() {
		try {
			Profiles profile = getProfilesEntity();
			if(profile != null) {
				// Member, User, Read and Write profiles that have any component entries are
				// treated as custom. Other profiles are predefined when their name is listed in
				// preDefinedProfiles and the CUSTOM_PROFILE bits are not all set. For example, a
				// permissions string of "1A" parses as 26 before masking.
				if((profile.getName().equals("Member") || profile.getName().equals("User") || profile.getName().equals("Read") || profile.getName().equals("Write")) && isProfileComponentExist()) {
					return false;
				}
				return ( ProfileConstants.preDefinedProfiles.contains(profile.getName()) && (Integer.parseInt( profile.getPermissions(), 16 ) & ProfileConstants.CUSTOM_PROFILE) != ProfileConstants.CUSTOM_PROFILE);
			}
		} catch (Exception ex) {
			// Any exception, such as a permissions string that is not hexadecimal, is logged and
			// the profile counts as not predefined.
			LOGGER.log(Level.SEVERE, "Exception in fetching predefined profile", ex);
		}
		return false;
	}
	
	@Override
	public boolean hasModulePermissions(Long componentId) {
		// Predefined profiles get every module. Otherwise, any non-null permission string on the
		// component grants the module; its value is not inspected.
		if(getIsPreDefined()) {
			return true; 
		}
		Profile_Components profileComponent = getProfileComponentEntity(componentId);
	  	if(profileComponent != null) {
	  		String permissions = profileComponent.getPermissions();
	  		if(permissions != null) {
				return true;
			}
	  	}
		return false;
	}
	
	@Override
	public boolean isFunctionExecutionAllowed(Long functionId) {
		return isFunctionExecutionAllowed(functionId,true);
	}
	
	@Override
	public boolean isFunctionExecutionAllowed(Long functionId, boolean isBookings) {
		// Non-booking calls are allowed without any lookup. A missing Profile_Function row denies;
		// otherwise all EXECUTE_FUNCTION bits must be set.
		if (!(isBookings)) {
			return true;
		}
		Profile_Function profileFunction = getProfileFunctionEntity(functionId);
		if(profileFunction != null) {
			Integer permissions = profileFunction.getPermissions();
			return ((permissions & ProfileConstants.EXECUTE_FUNCTION) == ProfileConstants.EXECUTE_FUNCTION);
		}
		return false;
	}
	
	@Override
	public boolean isAllFieldVisiblityAllowed(Long componentId) {
		return isAllFieldVisiblityAllowed(componentId, false);
	}
	
	@Override
	public boolean isAllFieldVisiblityAllowed(Long componentId, boolean isSubForm) {
		try {
			ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(componentId);
			// Checks run in order: a form holding PII or ePHI fields the profile cannot see is
			// hidden; a subform with neither field nor module permissions is shown; otherwise the
			// ALL_FIELDS_VISIBILITY bit decides.
			if(((!isPIIAccessEnabled() && zcForm.hasPIIField()) || ((!isEPHIAccessEnabled()) && zcForm.hasEPHIField()))){
				return false;
			}
			if(isSubForm && !isFieldPermissionExist(componentId) && !hasModulePermissions(componentId)) {
				return true;
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in fetching PII ad ePHI information ", ex);
		}
		return isPermitted(componentId, ProfileConstants.ALL_FIELDS_VISIBILITY);
	}
	
	@Override
	public boolean isPermitted(Long componentId, Integer permissionId) {
		if(getIsPreDefined()) {
			// For predefined profiles, any permission outside the five record and tab permissions
			// is denied to User, Customer and Read. For example, Read asking for EDIT_RECORD gets
			// false, while any predefined profile asking for SEARCH_RECORD passes this check.
			if((!permissionId.equals(ProfileConstants.SEARCH_RECORD)) && (!permissionId.equals(ProfileConstants.ACCESS_RECORD))
					&& (!permissionId.equals(ProfileConstants.ADD_RECORD)) && (!permissionId.equals(ProfileConstants.VIEW_ALL_RECORD)) && (!permissionId.equals(ProfileConstants.TAB_VISIBILITY))) {
				if(getProfileEntity().getName().equals("User") || getProfileEntity().getName().equals("Customer") || getProfileEntity().getName().equals("Read")) {
					return false;
				}
			}
			if(permissionId.equals(ProfileConstants.ALL_FIELDS_READONLY)) {
				if(!isUserInProfiles(Arrays.asList("User", "Customer", "Read"))) { 
					return false;
				}
			}
			if(permissionId.equals(ProfileConstants.ADD_RECORD)) {
				if(isUserInProfiles(Arrays.asList("Read"))) { 
					return false;
				}
			}
			if(permissionId.equals(ProfileConstants.CREATE_NEW_REPORT)) {
				return false;
			}
			// Add & Read may view and add, but is refused edit, delete, export and import.
			if(isUserInProfiles(Arrays.asList("Add & Read"))) {
				if(permissionId.equals(ProfileConstants.EDIT_RECORD) || permissionId.equals(ProfileConstants.DELETE_RECORD) || permissionId.equals(ProfileConstants.EXPORT_RECORDS) || permissionId.equals(ProfileConstants.IMPORT_RECORDS)) {
					return false;
				}
			}
			return true;
		}
		else {
			// For custom profiles, the hex string is parsed and every bit of permissionId must be
			// present. For example, "6" gives 6; 6 & 2 = 2 grants permission 2, but 6 & 3 = 2 does
			// not grant permission 3. A missing component row denies.
			Profile_Components profileComponent = getProfileComponentEntity(componentId);
		  	if(profileComponent != null) {
		  		String permissions = profileComponent.getPermissions();
				return((Integer.parseInt(permissions, 16) & permissionId) == permissionId);
			}
		}
	  	return false;
	}
	
	@Override
	public boolean isFieldPermitted(Long formComponentId, Integer permissionId) {
		return isFieldPermitted(formComponentId, permissionId, false, false);
	}
	
	@Override
	public boolean isFieldPermitted(Long formComponentId, Integer permissionId, boolean isSubForm) {
		return isFieldPermitted(formComponentId, permissionId, isSubForm, false);
	}
	
	@Override
	public boolean isFieldPermitted(Long formComponentId, Integer permissionId, boolean isSubForm, boolean isBuilderRequest) {
		// Predefined profiles get every field permission except FIELD_READONLY.
		if(getIsPreDefined()) {
			if(permissionId.equals(ProfileConstants.FIELD_READONLY) ) {
				return false;
			}
			return true;
		}
		try {
			// Only FIELD_VISIBILITY gets these extra checks. PII and ePHI fields are hidden unless
			// the request comes from the builder, and form-level ALL_FIELDS_VISIBILITY shows every
			// field of the form. Other outcomes fall through to the field's own bits below.
			if(ProfileConstants.FIELD_VISIBILITY.equals(permissionId)) {
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
				if(!isBuilderRequest && ((!isPIIAccessEnabled() && zcFormField.isPii()) || ((!isEPHIAccessEnabled()) && zcFormField.isEphi()))) {
					return false;
				}
				if(isSubForm && !isFieldPermissionExist(zcFormField.getFormId()) && !hasModulePermissions(zcFormField.getFormId())) {
					return true;
				}
				if(isPermitted(zcFormField.getFormId(), ProfileConstants.ALL_FIELDS_VISIBILITY)) {
					return true;
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in fetching PII ad ePHI information ", ex);
		}
		Profile_Fields profileFieldPermission = getProfileFieldPermissionsEntity(formComponentId);
	  	if(profileFieldPermission != null) {
	  		String permissions = profileFieldPermission.getPermissions();
	  		// Requires every bit of permissionId in the field's hex permissions; a missing field
	  		// row denies.
	  		return((Integer.parseInt(permissions, 16) & permissionId) == permissionId);
	  	}
		return false;	
	}
	
	@Override
	public boolean isUserInProfiles(List<String> profileNames) {
		Profiles profile = getProfileEntity();
		if(profile != null) {
			return profileNames.contains(profile.getName());
		}
		return false;
	}
	
	@Override
	public boolean isAPIAccessEnabled() {
		Profiles profile = getProfileEntity();
		if(profile != null) {
			// The API_ACCESS bits being set means access is off, so this returns true only when
			// they are not all set. With no profile, API access is false, while PII and ePHI
			// access below default to true.
			return (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.API_ACCESS) != ProfileConstants.API_ACCESS;
		}
		return false;
	}
	
	@Override
	public boolean isPIIAccessEnabled() {
		Profiles profile = getProfileEntity();
		if(profile != null) {
			// Set PII_ACCESS bits turn PII access off; the same inverted test is used for
			// EPHI_ACCESS below.
			return (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.PII_ACCESS) != ProfileConstants.PII_ACCESS;
		}
		return true;
	}
	@Override
	public boolean isEPHIAccessEnabled() {
		Profiles profile = getProfileEntity();
		if(profile != null) {
			return (Integer.parseInt(profile.getPermissions(),16) & ProfileConstants.EPHI_ACCESS) != ProfileConstants.EPHI_ACCESS;
		}
		return true;
	}
	

}
