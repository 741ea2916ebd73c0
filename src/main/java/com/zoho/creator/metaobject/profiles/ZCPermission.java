/*
 * Declares the profile permission contract that a concrete subclass must fulfil on top of
 * PermissionMetaImpl. The profile id goes to the superclass constructor, and every query here is
 * abstract and deprecated, so callers get deprecation warnings.
 */
package com.zoho.creator.metaobject.profiles;

import com.zoho.creator.entitymodel.appcreator.Profile_Fields;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.share.PermissionMetaImpl;

import java.util.List;

/**
 * This class holds no state of its own; everything beyond the constructor is left to subclasses.
 */
public abstract class ZCPermission extends PermissionMetaImpl {

	/**
	 * Protected, so only subclasses can create one; the profile id is passed unchanged to
	 * PermissionMetaImpl.
	 */
	protected ZCPermission(Long profileId) {
		super(profileId);
	}
	
	@Deprecated
	public abstract Profiles getProfileEntity();

	@Deprecated
	public abstract boolean isProfileComponentExist();

	@Deprecated
	public abstract boolean isProfileComponentExist(Long componentId);

	@Deprecated
	public abstract Profile_Fields getProfileFieldPermissionsEntity(Long fieldId);

	@Deprecated
	public abstract boolean isFieldPermissionExist(Long fieldId);

	@Deprecated
	public abstract Boolean getIsPreDefined();

	@Deprecated
	public abstract boolean hasModulePermissions(Long moduleId);

	@Deprecated
	public abstract boolean isFunctionExecutionAllowed(Long functionId);

	@Deprecated
	public abstract boolean isFunctionExecutionAllowed(Long functionId, boolean checkAppProfile);

	@Deprecated
	public abstract boolean isAllFieldVisiblityAllowed(Long formId);

	@Deprecated
	public abstract boolean isAllFieldVisiblityAllowed(Long formId, boolean ignoreProfiles);

	@Deprecated
	public abstract boolean isPermitted(Long componentId, Integer permission);

	/**
	 * The three isFieldPermitted overloads are separate abstract methods, so a subclass has to
	 * implement each one; none of them delegates to another here.
	 */
	@Deprecated
	public abstract boolean isFieldPermitted(Long fieldId, Integer permission);

	@Deprecated
	public abstract boolean isFieldPermitted(Long fieldId, Integer permission, boolean isModeView);

	@Deprecated
	public abstract boolean isFieldPermitted(Long fieldId, Integer permission, boolean isModeView, boolean isSearch);

	@Deprecated
	public abstract boolean isUserInProfiles(List<String> profileNames);

	@Deprecated
	public abstract boolean isAPIAccessEnabled();

	@Deprecated
	public abstract boolean isPIIAccessEnabled();

	@Deprecated
	public abstract boolean isEPHIAccessEnabled();

}
