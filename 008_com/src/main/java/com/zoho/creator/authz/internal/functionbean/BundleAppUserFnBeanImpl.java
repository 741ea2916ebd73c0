package com.zoho.creator.authz.internal.functionbean;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.UserFnBResponse;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.integrator.BundleOrgIntegrator;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.BundleBulkNewUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.FetchBundleUserIdForExistingUsers;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.SegregateExistingActiveAndNewUsers;
import com.zoho.creator.authz.internal.chain.bundle.command.executor.creator.CreatorBulkAppUsersNotifier;
import com.zoho.creator.authz.internal.chain.bundle.command.validator.BundleAppShareRequestUserLimitValidator;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.validator.EnsureAllUsersNotInactive;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.commons.command.validator.ValidateSharingSingleAppToMultipleUsers;
import com.zoho.creator.authz.internal.integrator.BundleOrgIntegratorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.zohooneapi.AppAccount;

import java.util.Set;

import org.apache.commons.chain.impl.ChainBase;

/**
 * App user operations for an org whose Creator org is not standalone. Sharing goes through the
 * bundle org identified by bundleOrgId, and deletion is refused.
 */
public class BundleAppUserFnBeanImpl extends CoreAppUserFnBeanImpl {

	private final Long bundleOrgId;
	private final BundleOrgIntegrator bundleOrgIntegrator;
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	public BundleAppUserFnBeanImpl(Long bundleOrgId, Long applicationId) {
		super(applicationId);
		this.bundleOrgId = bundleOrgId;
		this.bundleOrgIntegrator = BundleOrgIntegratorImpl.getInstance(bundleOrgId);
	}

	/**
	 * The context is created before the try so it is still in scope for building the response once
	 * the chain has run.
	 */
	@Override
	public UserFnBResponse upsertUsers(Set<String> emailIds, OrgUser.Creator.AppPrivilege appPrivilege, Configuration configuration) throws UserException {
		CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
		String loginUserEmailId = loginCreatorUser.getPrimaryEmail();

		NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;
		AppSharingConfig appSharingConfig = configuration != null ? configuration.getAppSharingConfig() : null;

		// Email notification stays off unless a configuration with a notification config asks for
		// it.
		boolean notifyUsers = notificationConfig != null && notificationConfig.shouldNotifyViaEmail();

		// This is read before the try, so anything it throws reaches the caller unwrapped.
		AppAccountBean creatorAppAccountBean = (AppAccountBean) bundleOrgIntegrator.getAppAccounts().get(AppAccount.Type.CREATOR);

		var bundleBulkUsersUpdateContext = new BundleBulkUsersUpdateContext(UserContextBase.AppUserAction.SHARE_APP);

		try {
			Long spaceId = metaManagerBean.getZohoSpaceId();
			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
			OrgConstants.Version creatorVersion = creatorOrg.getVersion();

			// Apache Commons Chain runs the commands in order and stops at the first one that
			// throws or returns true. Every check below therefore guards the notifiers that follow
			// it.
			ChainBase chainBase = new ChainBase();
			chainBase.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
			addCommonCommands(chainBase, creatorVersion);
			chainBase.addCommand(new BundleAppShareRequestUserLimitValidator(emailIds.size()));
			chainBase.addCommand(new EnsureAllUsersNotInactive(emailIds));
			// The version passed here is fixed at CREATOR_6, not the org's creatorVersion used by
			// the common checks.
			chainBase.addCommand(new ValidateSharingSingleAppToMultipleUsers(applicationId, emailIds, OrgConstants.Version.CREATOR_6, appSharingConfig));
			chainBase.addCommand(new SegregateExistingActiveAndNewUsers(emailIds));

			// New users are notified through the bundle org before the bundle ids of existing
			// users are fetched and before the app is shared in Creator.
			chainBase.addCommand(new BundleBulkNewUsersNotifier(BundleBulkNewUsersNotifier.UserDetail.EMAIL, bundleOrgId, loginCreatorUser.getZuid(), notifyUsers));
			chainBase.addCommand(new FetchBundleUserIdForExistingUsers(bundleOrgId));

			chainBase.addCommand(new CreatorBulkAppUsersNotifier(bundleOrgId, creatorAppAccountBean, applicationId, appPrivilege));

			chainBase.execute(bundleBulkUsersUpdateContext);

		} catch (UserException ue) {
			// Rethrown as is so the catch below does not wrap it a second time.
			throw ue;
		} catch (Exception ex) {
			throw new UserException(ex);
		}

		return getUserFnBResponse(bundleBulkUsersUpdateContext);
	}

	/**
	 * Always throws, so bundle accounts cannot remove app users through this bean.
	 */
	@Override
	public void deleteUsers(Set<String> emails) throws UserException {
		throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS," Method not supported for bundle accounts");
	}
}
