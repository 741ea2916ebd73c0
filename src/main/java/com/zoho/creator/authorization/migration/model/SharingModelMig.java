/*
 * Decides whether one user may open an application and its forms, reports and pages, and which
 * record actions they may perform, by consulting the application's ZCShare. Every check first
 * grants access outright to the account's super admin or to a user with role 3 who also owns this
 * application. Otherwise it walks a fixed chain of shares, where the first match wins: a direct
 * share to the user, a share to the domain user if the user's email is in the super admin's
 * domain, a share to the public user, then a group share. Record-action checks then narrow a
 * granted share using the report's view settings. The only state is the two ids set at
 * construction, and nothing is cached, so each call queries the account and metadata again.
 */
package com.zoho.creator.authorization.migration.model;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class SharingModelMig extends AuthModelMig
{
	/**
	 * appId selects the application whose ZCShare, resource and views are read. userId is the user
	 * being authorised and is compared with equals, so it must be non-null.
	 */
	private Long appId;
	private Long userId;
	
	/**
	 * Builds a fresh instance on every call; the two ids are stored as given and never validated.
	 */
	public static SharingModelMig getInstance(Long appId, Long userId) throws Exception{
		return new SharingModelMig( appId, userId);
	}
		
	SharingModelMig( Long appId, Long userId)
	{
		this.userId = userId;
		this.appId = appId;
	}
	
	/**
	 * Resolves the super admin's zuid to a user id, then compares it with userId. Long.equals
	 * compares values, so two distinct boxed ids that hold the same number still match.
	 */
	private boolean isSuperAdmin() throws Exception{
		Long superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		Long superAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(superAdminZuid);
		return userId.equals(superAdminUserId);
	}
	
	/**
	 * Requires both conditions: the user's role must equal 3 and the user must be the recorded
	 * application owner. A user with role 3 who does not own this app, an app with no owner
	 * record, or a user with no MyUsers entity all yield false.
	 */
	private boolean isDeveloper() throws Exception{
		MyUsers myUserEntity = ZCAccountUsers.getInstance().getMyUserEntity(userId);
		if(myUserEntity != null && myUserEntity.getRole().equals(3))
		{
			ZCAppResource zcAppResource = getMetaManagerBean().getResource(appId);
			Application_Owner appOwner = zcAppResource.getApplicationOwner();
			if(appOwner != null) {
				return userId.equals(appOwner.getUserId());
			}
		}
		return false;
	}
	@Override
	public boolean isAppAccessible() throws Exception{
		// The || short-circuits, so the ownership lookup in isDeveloper runs only for users who
		// are not the super admin.
		boolean isAppAccessible = isSuperAdmin() || isDeveloper();
		if(!isAppAccessible){
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isAppAccessible = zcshare.isAppAccessibleToUser(userId);
			if(!isAppAccessible){
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				if(AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(),zcAccountUsers.getEmailId(userId)))
				{
					// -101 is the zuid of the domain user
					isAppAccessible = zcshare.isAppAccessibleToUser(ZCAccountUsers.getInstance().getUserIdFromZuid(-101L));
				}
			}
			if(!isAppAccessible){
				// The public user id comes from getPublicUserId here, whereas the component checks
				// look it up from the public zuid.
				isAppAccessible = zcshare.isAppAccessibleToUser(ZCAccountUsers.getInstance().getPublicUserId());
			}
			if(!isAppAccessible)
			{
				// The group check is passed the user's own id, so ZCShare works out group
				// membership from that id.
				isAppAccessible = zcshare.isAppAccessibleToGroup(userId);
			}
		}
		return isAppAccessible;
	}
	
	@Override
	public boolean isAppEditModeAccessible() throws Exception{
		// Edit mode has no sharing path at all; only the super admin or the owning role-3 user get
		// true.
		return isSuperAdmin() || isDeveloper();
	}
	
	@Override
	public boolean isFormAccessible(Long formId) throws Exception{
		boolean isFormAccessible = isSuperAdmin() || isDeveloper();
		if(!isFormAccessible)
		{
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			// The direct share is tried first. Each later step runs only while the result is still
			// false, so the first grant ends the chain and skips the remaining lookups.
			isFormAccessible = zcshare.isComponentSharedWithUser(userId,formId);
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			if(!isFormAccessible)
			{
				getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				// A share with the domain user is not enough on its own; the user's email must
				// also be in the super admin's domain. If the form is shared with the domain but
				// the domains differ, the chain continues to the public and group checks.
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId, formId);
				if(isSharedWithDomain)
				{
					isFormAccessible = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isFormAccessible)
				{
					// -100 is the zuid of the public user
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isFormAccessible = zcshare.isComponentSharedWithUser(publicUserId, formId);
				}
				if(!isFormAccessible)
				{
					// The group share is the last fallback; if it also fails, the form is denied.
					isFormAccessible = zcshare.isComponentSharedWithGroup(userId,formId);
				}
			}
		}
		return isFormAccessible;
	}

	@Override
	public boolean isAddRecordAllowed(Long componentId) throws Exception{
		boolean isAddRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isAddRecordAllowed)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isAddRecordAllowed = zcshare.isComponentSharedWithUser(userId,componentId);
			if(!isAddRecordAllowed)
			{
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,componentId);
				if(isSharedWithDomain)
				{
					isAddRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isAddRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isAddRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, componentId);
				}
				if(!isAddRecordAllowed)
				{
					isAddRecordAllowed = zcshare.isComponentSharedWithGroup(userId, componentId);
				}
			}
			ZCApplication zcapplication = getMetaManagerBean().getApplication(appId);
			// Only components that the application lists as views are narrowed further; for a
			// form, the sharing result stands. This step can turn true into false but can never
			// grant access that sharing denied.
			if(isAddRecordAllowed && zcapplication.getAppComponentsDetails().isView(componentId)){
				ZCView zcview = getMetaManagerBean().getView(componentId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// The settings are parsed as a hexadecimal string and ANDed with the action's
					// mask, and access is kept only when every bit of the mask is set. Taking a
					// mask of 4 purely as an example: "6" gives 6 & 4 = 4 and is allowed, while
					// "3" gives 0 and is denied. A string that is not hex throws
					// NumberFormatException.
					isAddRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("add")) == ProfileConstants.getActionsMap().get("add");
				}
				else{
					// With no hex settings, the decision falls back to whether the view's
					// permission set contains ADD.
					isAddRecordAllowed = zcview.getPermissions().contains(ViewMetaImpl.Permission.ADD);
				}
			}
		}
		return isAddRecordAllowed;
	}

	@Override
	public boolean isViewRecordAllowed(Long reportId) throws Exception {
		// Viewing records uses the sharing chain alone; there is no view-settings narrowing,
		// unlike add, edit and the other actions.
		boolean isViewRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isViewRecordAllowed)
		{
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isViewRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			if(!isViewRecordAllowed)
			{
				String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isViewRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isViewRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isViewRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isViewRecordAllowed)
				{
					isViewRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
		}
		return isViewRecordAllowed;
	}

	@Override
	public boolean isEditRecordAllowed(Long reportId) throws Exception {
		boolean isEditRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isEditRecordAllowed)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isEditRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			if(!isEditRecordAllowed)
			{
				getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isEditRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isEditRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isEditRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isEditRecordAllowed)
				{
					isEditRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
			// Unlike the add check, this loads the view for reportId without first confirming that
			// the id is a view, so the id must resolve through getView.
			if(isEditRecordAllowed)
			{
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// Same hex-mask test as the add check, using the "edit" action bit.
					isEditRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("edit")) == ProfileConstants.getActionsMap().get("edit");
				}
				else{
					isEditRecordAllowed = zcview.getPermissions().contains(ViewMetaImpl.Permission.EDIT);
				}
			}
		}
		return isEditRecordAllowed;
	}

	@Override
	public boolean isDeleteRecordAllowed(Long reportId) throws Exception {
		boolean isDeleteRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isDeleteRecordAllowed)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isDeleteRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			if(!isDeleteRecordAllowed)
			{
				getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isDeleteRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isDeleteRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isDeleteRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isDeleteRecordAllowed)
				{
					isDeleteRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
			if(isDeleteRecordAllowed)
			{
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// Same hex-mask test, using the "delete" bit; the fallback checks the DELETE
					// permission.
					isDeleteRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("delete")) == ProfileConstants.getActionsMap().get("delete");
				}
				else{
					isDeleteRecordAllowed = zcview.getPermissions().contains(ViewMetaImpl.Permission.DELETE);
				}
			}
		}
		return isDeleteRecordAllowed;
	}

	@Override
	public boolean isPageAccessible(Long pageId) throws Exception {
		// Pages are decided by the sharing chain alone, with no per-action narrowing.
		boolean isPageAccessible = isSuperAdmin() || isDeveloper();
		if(!isPageAccessible)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isPageAccessible = zcshare.isComponentSharedWithUser(userId, pageId);
			if(!isPageAccessible)
			{
				ZCAccountUsers accountUserEntityBean = ZCAccountUsers.getInstance();
				Long domainUserId = accountUserEntityBean.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId, pageId);
				if(isSharedWithDomain)
				{
					isPageAccessible = AuthUtil.isSameDomain(accountUserEntityBean.getSuperAdminEmail(), emailId);
				}
				if(!isPageAccessible)
				{
					Long publicUserId = accountUserEntityBean.getUserIdFromZuid(-100L);
					isPageAccessible = zcshare.isComponentSharedWithUser(publicUserId, pageId);
				}
				if(!isPageAccessible)
				{
					isPageAccessible = zcshare.isComponentSharedWithGroup(userId, pageId);
				}
			}
		}
		return isPageAccessible;
	}
	
	@Override
	public boolean isBulkEditRecordAllowed(Long reportId) throws Exception {
		boolean isBulkEditRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isBulkEditRecordAllowed)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isBulkEditRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			if(!isBulkEditRecordAllowed)
			{
				getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isBulkEditRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isBulkEditRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isBulkEditRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isBulkEditRecordAllowed)
				{
					isBulkEditRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
			if(isBulkEditRecordAllowed)
			{
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// Same hex-mask test, using the "bulkedit" bit; without settings, BULK_EDIT in
					// the permission set decides.
					isBulkEditRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("bulkedit")) == ProfileConstants.getActionsMap().get("bulkedit");
				}
				else{
					isBulkEditRecordAllowed = zcview.getPermissions().contains(ViewMetaImpl.Permission.BULK_EDIT);
				}
			}
		}
		return isBulkEditRecordAllowed;
	}

	@Override
	public boolean isDuplicateRecordAllowed(Long reportId) throws Exception {
		boolean isDuplicateRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isDuplicateRecordAllowed)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isDuplicateRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			if(!isDuplicateRecordAllowed)
			{
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isDuplicateRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isDuplicateRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isDuplicateRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isDuplicateRecordAllowed)
				{
					isDuplicateRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
			if(isDuplicateRecordAllowed)
			{
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// Same hex-mask test, using the "duplicate" bit, with DUPLICATE as the
					// fallback permission.
					isDuplicateRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("duplicate")) == ProfileConstants.getActionsMap().get("duplicate");
				}
				else{
					isDuplicateRecordAllowed = zcview.getPermissions().contains(ViewMetaImpl.Permission.DUPLICATE);
				}
			}
		}
		return isDuplicateRecordAllowed;
	}

	@Override
	public boolean isImportRecordAllowed(Long reportId) throws Exception {
		boolean isImportRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isImportRecordAllowed)
		{
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isImportRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			if(!isImportRecordAllowed)
			{
				getMetaManagerBean().getAccount();
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isImportRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isImportRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isImportRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isImportRecordAllowed)
				{
					isImportRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
			if(isImportRecordAllowed)
			{
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// Same hex-mask test, using the "import" bit.
					isImportRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("import")) == ProfileConstants.getActionsMap().get("import");
				}
				else{
					// When a report has no hex settings, import is always denied; there is no
					// permission-set fallback as there is for add, edit or delete.
					isImportRecordAllowed = false;
				}
			}
		}
		return isImportRecordAllowed;
	}

	@Override
	public boolean isExportRecordAllowed(Long reportId) throws Exception {
		boolean isExportRecordAllowed = isSuperAdmin() || isDeveloper();
		if(!isExportRecordAllowed)
		{
			String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
			ZCShare zcshare = getMetaManagerBean().getZCShare(appId);
			isExportRecordAllowed = zcshare.isComponentSharedWithUser(userId,reportId);
			if(!isExportRecordAllowed)
			{
				ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
				Long domainUserId = zcAccountUsers.getUserIdFromZuid(-101L);
				boolean isSharedWithDomain = zcshare.isComponentSharedWithUser(domainUserId,reportId);
				if(isSharedWithDomain)
				{
					isExportRecordAllowed = AuthUtil.isSameDomain(zcAccountUsers.getSuperAdminEmail(), emailId);
				}
				if(!isExportRecordAllowed)
				{
					Long publicUserId = zcAccountUsers.getUserIdFromZuid(-100L);
					isExportRecordAllowed = zcshare.isComponentSharedWithUser(publicUserId, reportId);
				}
				if(!isExportRecordAllowed)
				{
					isExportRecordAllowed = zcshare.isComponentSharedWithGroup(userId, reportId);
				}
			}
			if(isExportRecordAllowed)
			{
				ZCView zcview = getMetaManagerBean().getView(reportId);
				String componentSettings = zcview.getComponentSettingsEntity();
				if(componentSettings != null) {
					// Same hex-mask test, using the "export" bit.
					isExportRecordAllowed = (Integer.parseInt(componentSettings,16) & ProfileConstants.getActionsMap().get("export")) == ProfileConstants.getActionsMap().get("export");
				}
				else{
					// As with import, export is denied when the settings are absent, even if
					// sharing granted the report.
					isExportRecordAllowed = false;
				}
			}
		}
		return isExportRecordAllowed;
	}

	@Override
	public boolean isAllFieldsVisible(Long formId) throws Exception {
		// Always true regardless of formId; this class applies no field-level visibility
		// restriction.
		return true;
	}

	@Override
	public boolean isFieldAccessible(Long formId, Long formComponentId) throws Exception {
		// Always true for any form and field pair.
		return true;
	}

	@Override
	public boolean isFieldReadOnly(Long formId, Long formComponentId) throws Exception {
		// Fields are never reported as read-only here.
		return false;
	}
	
	@Override
	public boolean isFieldDownloadable(Long formId,Long formComponentId) throws Exception{
		// The field returned by getFormField is cast through Object to ZCFormField. If it is some
		// other type, a ClassCastException is thrown; a null result falls through to false.
		ZCFormField formCompoent = (ZCFormField)(Object)getMetaManagerBean().getFormField(formComponentId);
		if(formCompoent != null) {
			// A field is downloadable when its component type's int value is in
			// DOWNLOADABLE_FIELDS, or when it is a subform or a lookup field, whatever its type
			// value.
			return DataModelConstants.DOWNLOADABLE_FIELDS.contains(formCompoent.getComponentType().getIntValue()) || (formCompoent.isSubForm() || formCompoent.isLookupField());
		}
		return false;
	}

	@Override
	public boolean isViewAllAllowed(Long formId) throws Exception {
		// Always true, so no restriction on viewing all records is applied for any form.
		return true;
	}

	@Override
	public boolean isModifyAllAllowed(Long formId) throws Exception {
		// Always true, so modifying all records is never restricted by this class.
		return true;
	}
}
