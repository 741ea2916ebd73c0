/*
 * Answers permission questions for one user of one application in terms of a C5 profile. Each
 * check that is not constant grants access when the user is the owner or a developer. Otherwise it
 * looks up the component in the user's C5ProfileEntity: the module permission map keyed by form or
 * page id, the report view, edit and delete id lists, or the field permission map. The remaining
 * checks return true unconditionally. The profile is only read, and it must be non-null whenever
 * neither flag is set, because those paths dereference it.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class C4toC5SharingModel {
	private Long appId;
	private Long userId;
	private boolean isApplicationOwner;
	private boolean isDeveloper;
	private C5ProfileEntity c5ProfileEntity;

	/**
	 * Forwards to the package-private constructor without any lookup or validation.
	 */
	public static C4toC5SharingModel getInstance(Long appId, Long userId, C5ProfileEntity c5ProfileEntity,
			boolean isApplicationOwner, boolean isDeveloper) throws Exception {
		return new C4toC5SharingModel(appId, userId, c5ProfileEntity, isApplicationOwner, isDeveloper);
	}

	C4toC5SharingModel(Long appId, Long userId, C5ProfileEntity c5ProfileEntity, boolean isApplicationOwner,
			boolean isDeveloper) {
		this.appId = appId;
		this.userId = userId;
		this.c5ProfileEntity = c5ProfileEntity;
		this.isApplicationOwner = isApplicationOwner;
		this.isDeveloper = isDeveloper;
	}

	public boolean isAppAccessible() throws Exception {
		return true;
	}

	public boolean isAppEditModeAccessible() throws Exception {
		return true;
	}

	/**
	 * Form access needs the ADD option in the form's module entry; for example, {5: [TAB]} denies
	 * form 5, while {5: [ADD]} allows it.
	 */
	public boolean isFormAccessible(Long formId) throws Exception {
		boolean isFormAccessible = isApplicationOwner || isDeveloper;
		if (!isFormAccessible) {
			Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermisionMap = c5ProfileEntity.getModulePermissions();
			if (modulePermisionMap != null && modulePermisionMap.containsKey(formId)
					&& modulePermisionMap.get(formId).contains(ProfilesEntity.ModulePermissionOption.ADD)) {
				return true;
			}
		}
		return isFormAccessible;
	}

	public boolean isAddRecordAllowed(Long componentId) throws Exception {
		return true;
	}

	/**
	 * The answer depends on whether the component id is in the report view list. The edit and
	 * delete checks below follow the same pattern with their own lists.
	 */
	public boolean isViewRecordAllowed(Long componentId) throws Exception {
		boolean isViewRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isViewRecordAllowed) {
			ArrayList<Long> viewRecordList = c5ProfileEntity.getReportViewArrayList();
			if (viewRecordList != null && viewRecordList.contains(componentId)) {
				return true;
			}
		}
		return isViewRecordAllowed;
	}

	public boolean isEditRecordAllowed(Long componentId) throws Exception {
		boolean isEditRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isEditRecordAllowed) {
			ArrayList<Long> editRecordList = c5ProfileEntity.getReportEditArrayList();
			if (editRecordList != null && editRecordList.contains(componentId)) {
				return true;
			}
		}
		return isEditRecordAllowed;
	}

	public boolean isDeleteRecordAllowed(Long componentId) throws Exception {
		boolean isDeleteRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isDeleteRecordAllowed) {
			ArrayList<Long> deleteRecordList = c5ProfileEntity.getReportDeleteArrayList();
			if (deleteRecordList != null && deleteRecordList.contains(componentId)) {
				return true;
			}
		}
		return isDeleteRecordAllowed;
	}

	/**
	 * Pages use the same module map as forms but require TAB instead of ADD.
	 */
	public boolean isPageAccessible(Long pageId) throws Exception {
		boolean isPageAccessible = isApplicationOwner || isDeveloper;
		if (!isPageAccessible) {
			Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermissionMap = c5ProfileEntity.getModulePermissions();
			if (modulePermissionMap != null && modulePermissionMap.containsKey(pageId)
					&& modulePermissionMap.get(pageId).contains(ProfilesEntity.ModulePermissionOption.TAB)) {
				return true;
			}
		}
		return isPageAccessible;
	}

	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		return true;
	}

	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		return true;
	}

	public boolean isFieldDownloadable(Long formId, Long formComponentId) throws Exception {
		return true;
	}

	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		return true;
	}

	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		return true;
	}

	/**
	 * Import is asked per report, but the option is read from the report's base form. The report
	 * is therefore resolved to its form through the meta manager before the module map is checked,
	 * and that lookup happens only when neither flag is set.
	 */
	public boolean isImportRecordAllowed(Long reportId) throws Exception {
		boolean isImportRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isImportRecordAllowed) {
			Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermissionMap = c5ProfileEntity.getModulePermissions();
			ZCView zcview = getMetaManagerBean().getView(reportId);
			Long formId = zcview.getBaseFormId();
			if (modulePermissionMap != null && modulePermissionMap.containsKey(formId)
					&& modulePermissionMap.get(formId).contains(ProfilesEntity.ModulePermissionOption.IMPORT)) {
				return true;
			}
		}
		return isImportRecordAllowed;
	}

	/**
	 * Same as the import check, but it looks for the EXPORT option on the base form.
	 */
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		boolean isExportRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isExportRecordAllowed) {
			Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermissionMap = c5ProfileEntity.getModulePermissions();
			ZCView zcview = getMetaManagerBean().getView(reportId);
			Long formId = zcview.getBaseFormId();
			if (modulePermissionMap != null && modulePermissionMap.containsKey(formId)
					&& modulePermissionMap.get(formId).contains(ProfilesEntity.ModulePermissionOption.EXPORT)) {
				return true;
			}
		}
		return isExportRecordAllowed;
	}

	/**
	 * VIEWALL and MODIFYALL are read straight from the form's module entry, with no report
	 * resolution.
	 */
	public boolean isViewAllAllowed(Long formId) throws Exception {
		boolean isViewAllRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isViewAllRecordAllowed) {
			Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermissionMap = c5ProfileEntity.getModulePermissions();
			if (modulePermissionMap != null && modulePermissionMap.containsKey(formId)
					&& modulePermissionMap.get(formId).contains(ProfilesEntity.ModulePermissionOption.VIEWALL)) {
				return true;
			}
		}
		return isViewAllRecordAllowed;
	}

	public boolean isModifyAllAllowed(Long formId) throws Exception {
		boolean isModifyAllRecordAllowed = isApplicationOwner || isDeveloper;
		if (!isModifyAllRecordAllowed) {
			Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermissionMap = c5ProfileEntity.getModulePermissions();
			if (modulePermissionMap != null && modulePermissionMap.containsKey(formId)
					&& modulePermissionMap.get(formId).contains(ProfilesEntity.ModulePermissionOption.MODIFYALL)) {
				return true;
			}
		}
		return isModifyAllRecordAllowed;
	}

	/**
	 * Visibility is granted when the profile restricts no fields at all, or none on this form.
	 * With {10: {}}, form 10 is visible and form 20 is not, while an empty outer map makes every
	 * form visible. A null map falls through to false.
	 */
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		boolean isAllFieldsVisible = isApplicationOwner || isDeveloper;
		if (!isAllFieldsVisible) {
			Map<Long, Map<Long, ArrayList<ProfilesEntity.FieldPermissionOption>>> fieldPermisionMap = c5ProfileEntity
					.getFieldPermissions();
			if (fieldPermisionMap != null && fieldPermisionMap.isEmpty()) {
				return true;
			}
			if (fieldPermisionMap != null && fieldPermisionMap.containsKey(formId)
					&& fieldPermisionMap.get(formId).isEmpty()) {
				return true;
			}
		}
		return isAllFieldsVisible;
	}

	/**
	 * The import and export checks resolve reports to their base forms through this accessor.
	 */
	protected static MetaManagerBean getMetaManagerBean() throws Exception {
		return MetaManagerBeanImpl.getInstance();
	}
}
