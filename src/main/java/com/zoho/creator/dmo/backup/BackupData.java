/*
 * Read-side contract for backing up an application. It supplies record counts, profiles, roles and
 * their hierarchies, visibility and sharing rules, user and share details, and per-field data for
 * forms. Form and field types are left to implementations as type parameters. Bulk basic-field
 * data comes back as a BackupBulkFetchDataSet cursor, while other field data comes back as
 * ZCDataSet or a set of strings.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.RestrictVisibility;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ZCForm and ZCFormField are type variables here, not imported classes, so each implementation
 * chooses the concrete form and field types.
 */
public interface BackupData<ZCForm, ZCFormField> {
	
	public Long getRecordsCount(Long accountId) throws Exception;
	public List<Profile> getProfiles(Long appId, boolean userDetailsRequired) throws Exception;
	public List<Role> getRoles(Long appId) throws Exception;
	public List<RoleHierarchy> getRoleHierarchies(List<Long> roleIds) throws Exception;
	/**
	 * The same role ids and component id apply to reports when isReport is true, and to forms
	 * otherwise.
	 */
	public List<RestrictVisibility> getRestrictVisibilities(List<Long> roleIds, Long componentId, boolean isReport) throws Exception;
	public List<SharingRule> getSharingRules(List<Long> roleIds, Long componentId, boolean isReport) throws Exception;
	public List<AppUserDetail> getAppUserDetails(Long appId) throws Exception;
	public List<SharedDetail> getSharedDetails(List<Long> ids) throws Exception;
	public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField selectionFieldZCV) throws Exception;
	/**
	 * The only method returning the closeable cursor type, so callers must close it; the map lets
	 * user ids in the rows be matched to mail addresses.
	 */
	public BackupBulkFetchDataSet getBasicFieldsData(ZCForm form, List<ZCFormField> formBasicFieldList, Map<Long, String> userIdVsMailAddressMap, Boolean isRelatedFormBasicField) throws Exception;
	public ZCDataSet getSelectionFieldRelTableData(ZCFormField selectionField) throws Exception;
	public ZCDataSet getMultiLinkFieldRelTableData(ZCFormField multiLinkField) throws Exception;
	public ZCDataSet getRelatedFieldData(ZCFormField relatedFormBasicField, Long appId, Long relatedFieldId) throws Exception;
	public ZCDataSet getMultiUserFieldData(ZCFormField multiUserFieldZCV) throws Exception;
	/**
	 * Returned as a Set, so repeated file references for a field collapse into one entry.
	 */
	public Set<String> getFileStorageFieldData(ZCFormField fileOrImageFieldZCV) throws Exception;
}
