/*
 * Defines the steps for restoring an app's access setup and data. These cover profiles, roles,
 * hierarchies, restricted visibility and sharing rules, then app users and shared details remapped
 * through an old-to-new zuid map, then per-form and per-field data read from a zip reader, and
 * finally file content by name. ZCForm, ZCFormField and ZipReader are type parameters, so each
 * implementer chooses the concrete types.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.List;
import java.util.Map;

public interface RestoreData<ZCForm, ZCFormField, ZipReader>{

	public void restoreProfiles(List<Profile> profiles) throws Exception;

	public void restoreRoles(List<Role> roles) throws Exception;

	public void restoreRoleHierarchies(List<RoleHierarchy> hierarchies) throws Exception;

	public void restoreRestrictVisibilities(List<RestrictVisibility> restrictVisibilities) throws Exception;

	public void restoreSharingRules(List<SharingRule> sharingRules) throws Exception;

	public void restoreAppUserDetails(List<AppUserDetail> appUserDetails, Map<Long, Long> oldNewZuids) throws Exception;

	public void restoreSharedDetails(List<SharedDetail> sharedDetailsList, Map<Long, Long> zuidMap) throws Exception;

	public void restoreSelectionFieldHiddenTableData(ZCFormField formField, ZipReader dataZipReader) throws Exception;

	/**
	 * Takes the same LinkFieldRestoreData lookup as the multi-link method below, which returns a
	 * module's primary key for a field and module name. needNewPk is passed in as a plain flag.
	 */
	public void restoreBasicFieldsData(ZCForm form, ZipReader dataZipReader, boolean needNewPk, LinkFieldRestoreData linkFieldRestoreData) throws Exception;

	public void restoreSelectionFieldRelTableData(ZCFormField formField, ZipReader dataZipReader) throws Exception;

	public void restoreMultiLinkFieldRelTableData(ZCFormField formField, ZipReader dataZipReader, LinkFieldRestoreData linkFieldRestoreData) throws Exception;

	public void restoreRelatedFieldData(ZCFormField formField, ZipReader dataZipReader, boolean dateFormatMatched) throws Exception;

	public void restoreMultiUserFieldData(ZCFormField formField, ZipReader dataZipReader) throws Exception;

	public void restoreZFSFileContent(String zfsFileName, ZipReader filesZipReader) throws Exception;
}
