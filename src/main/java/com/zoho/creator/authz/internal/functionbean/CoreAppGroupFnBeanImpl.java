/*
 * Adds groups to one application through a single Commons Chain. Three validators check the login
 * user's verified email, whether the org and account type allow group sharing, and the requested
 * app privilege. A transaction-wrapped executor chain then upserts the groups in the account and
 * the app, updates the workspace and shares the app with the groups. An email notification step
 * may follow. Any exception raised by the chain reaches the caller as a UserException.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppGroupFnBean;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.GroupsContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.chain.commons.command.validator.LoginUserVerifiedEmailCheck;
import com.zoho.creator.authz.internal.chain.core.command.executor.assist.SendEmailNotificationForAppGroups;
import com.zoho.creator.authz.internal.chain.core.command.executor.cql.ShareApplicationToGroup;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.group.UpsertGroupsInAccount;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.group.UpsertGroupsInApp;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.UpdateWorkspaceForGroupSharing;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAppPrivilegeForGroup;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateGroupSharingIsAllowed;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.Group;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.Set;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.chain.impl.ContextBase;

/**
 * Bound to one application at construction; the helper and meta manager come from their
 * getInstance methods when each object is created.
 */
public class CoreAppGroupFnBeanImpl implements AppGroupFnBean {

	private final Long applicationId;

	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	public CoreAppGroupFnBeanImpl(Long applicationId) {
		this.applicationId = applicationId;
	}

	@Override
	public FnBResponse upsertGroups(Group.Type type, Set<String> groupIds, OrgUser.Creator.AppPrivilege appPrivilege, Configuration configuration) throws UserException {
		// A null configuration means no notification settings, so no email step is added.
		NotificationConfig notificationConfig = configuration != null ? configuration.getNotificationConfig() : null;
		CreatorUser loginCreatorUser = CreatorIAMUtil.getCurrentUser();
		String loginUserEmailId = loginCreatorUser.getPrimaryEmail();
		try {
			// The org, its account type and the workspace update all use the space id read once
			// here.
			Long spaceId = metaManagerBean.getZohoSpaceId();
			CreatorOrg creatorOrg = publicUserHelper.getCreatorOrg(spaceId);
			Workspace.AccountType accountType = publicUserHelper.getAccountType(spaceId);
			ChainBase validatorChain = new ChainBase();
			validatorChain.addCommand(new LoginUserVerifiedEmailCheck(loginUserEmailId));
			validatorChain.addCommand(new ValidateGroupSharingIsAllowed(creatorOrg, accountType));
			validatorChain.addCommand(new ValidateAppPrivilegeForGroup(applicationId, appPrivilege));
			ChainBase executorChain = new ChainBase();
			executorChain.addCommand(new UpsertGroupsInAccount(type, groupIds));
			executorChain.addCommand(new UpsertGroupsInApp(type, applicationId, groupIds, appPrivilege.getProfileId()));
			executorChain.addCommand(new UpdateWorkspaceForGroupSharing(type, spaceId, groupIds));
			executorChain.addCommand(new ShareApplicationToGroup(type, applicationId, groupIds));
			// Wrapping the executor chain turns the four writes into one command. Appending it to
			// the validator chain means it runs only after all three validators have finished
			// without stopping the chain.
			RequiresTransaction requiresTransaction = new RequiresTransaction(executorChain);
			validatorChain.addCommand(requiresTransaction);
			// The email command is added after the transaction command, so it runs only once the
			// writes have completed.
			if (notificationConfig != null && notificationConfig.shouldNotifyViaEmail()) {
				validatorChain.addCommand(new SendEmailNotificationForAppGroups(applicationId, groupIds, notificationConfig.getCustomMessage(), loginCreatorUser.getZuid(), spaceId));
			}
			// A fresh GroupsContextBase is created for each call, so no chain state carries over
			// between calls.
			ContextBase groupsContextBase = new GroupsContextBase();
			validatorChain.execute(groupsContextBase);
		} catch (Exception e) {
			throw new UserException(e);
		}
		return null;
	}

	@Override
	public void removeGroups(Group.Type type, Set<String> groupIds) throws UserException {
	}
}
