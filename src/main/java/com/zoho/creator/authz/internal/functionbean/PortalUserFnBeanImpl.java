/*
 * Builds and runs Apache Commons Chain pipelines that add portal users or delete one portal user.
 * addUsers puts the users and configuration into a PortalUserContext that every command shares,
 * adds optional steps based on the configuration's source, and returns the response bean the
 * commands leave in that context. deleteUser first looks up the portal's Zoho One org. It then
 * passes the user and configuration to each command through its constructor and runs them on an
 * empty ContextBase, choosing Zoho One or plain IAM cleanup by whether the org was found.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.functionbean.PortalUserFnBean;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.DeleteUserFromDB;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.DeleteUserInAccessRegistry;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.DeleteUserInIAM;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.DeleteUserInIAMAppAccountForZO;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.DeleteUserInZohoOne;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.GetEmailTemplate;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.NotifySignup;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.ResolveApprovalStatus;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.ResolveNames;
import com.zoho.creator.authz.internal.chain.core.command.executor.action.portal.UserAdditionProcess;
import com.zoho.creator.authz.internal.chain.core.command.validator.PortalUserValidator;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateAuthorization;
import com.zoho.creator.authz.internal.chain.core.command.validator.ValidateUserId;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.chain.impl.ContextBase;

public class PortalUserFnBeanImpl implements PortalUserFnBean {

    private static final Logger LOGGER = Logger.getLogger(PortalUserFnBeanImpl.class.getName());
    /**
     * Supplies the IAM org type that deleteUser needs for its org lookup.
     */
    ServiceConfigSupplier configSupplier = ServiceConfigSupplier.getInstance();

    /**
     * Sources for which NotifySignup runs after user addition; a source not listed here, such as
     * UI, gets no notification.
     */
    private List<Configuration.Source> notifyAdminRequiredSources = List.of(
            Configuration.Source.SIGNUP,
            Configuration.Source.DELUGE,
            Configuration.Source.FEDERATED_OR_SAML
    );

    /**
     * Sources for which ResolveApprovalStatus runs before UserAdditionProcess, so approval is
     * settled before users are added.
     */
    private List<Configuration.Source> approvalRequiredSources = List.of(
            Configuration.Source.SIGNUP,
            Configuration.Source.DELUGE,
            Configuration.Source.FEDERATED_OR_SAML
    );

    /**
     * Each call creates a fresh instance, so nothing is shared between callers.
     */
    public static PortalUserFnBean getInstance() {
        return new PortalUserFnBeanImpl();
    }

    @Override
    public ResponseBean addUsers(List<PortalUserBean> portalUsers, Configuration configuration) throws Exception {

        // Commands pass data only through this context: they read the users and configuration from
        // it, and the response is read back from it after execution.
        PortalUserContext portalUserContext = new PortalUserContext();
        portalUserContext.setPortalUsers(portalUsers);
        portalUserContext.setConfiguration(configuration);

        try {

            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new PortalUserValidator());
            chainBase.addCommand(new GetEmailTemplate());
            chainBase.addCommand(new ResolveNames());

            // A null source makes contains on this List.of list throw NullPointerException, which
            // is logged and rethrown by the catch below.
            if (approvalRequiredSources.contains(configuration.getSource())) {
                chainBase.addCommand(new ResolveApprovalStatus());
            }

            chainBase.addCommand(new UserAdditionProcess());

            if (notifyAdminRequiredSources.contains(configuration.getSource())) {
                chainBase.addCommand(new NotifySignup());
            }

            // ChainBase runs the commands in the order they were added and stops early if one
            // returns true; an exception from any command skips the remaining ones.
            chainBase.execute(portalUserContext);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in AddUsers :: ", e);
            portalUserContext.setException(e);
            // The original exception reaches the caller unchanged after being logged and stored on
            // the context.
            throw e;
        }

        return portalUserContext.getResponseBean();
    }

    @Override
    public boolean deleteUser(PortalUserBean portalUser, Configuration configuration) throws Exception {

        ChainBase chainBase = new ChainBase();
        ZohoOneOrg zohoOneOrg = null;

        // A lookup failure is logged and rethrown, so no deletion runs without knowing the
        // portal's org.
        try {
            zohoOneOrg = ZOUnifiedPortalUtil.getPortalOrg(configSupplier.getIAMOrgType().getType(),
                    configuration.getPortalConfig().getPortalZaaid());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception getting ZohoOneOrg {0}", new Object[]{e});
            throw e;
        }

        chainBase.addCommand(new ValidateUserId(portalUser, configuration));

        // Only deletions that come from the UI check the caller's authorization; other sources go
        // straight from the user-id check to deletion.
        if (configuration.getSource().equals(Configuration.Source.UI)) {
            chainBase.addCommand(new ValidateAuthorization(configuration));
        }

        chainBase.addCommand(new DeleteUserFromDB(portalUser, configuration));

        // A non-null org means the portal belongs to Zoho One, so its IAM app account is removed,
        // and the Zoho One user is also removed unless the request came from Zoho One itself;
        // otherwise the plain IAM user is deleted.
        if (zohoOneOrg != null) {
            if (!configuration.getSource().equals(Configuration.Source.ZOHOONE)) {
                chainBase.addCommand(new DeleteUserInZohoOne(portalUser, configuration, zohoOneOrg));
            }
            chainBase.addCommand(new DeleteUserInIAMAppAccountForZO(portalUser, configuration, zohoOneOrg));
        } else {
            chainBase.addCommand(new DeleteUserInIAM(portalUser, configuration));
        }

        chainBase.addCommand(new DeleteUserInAccessRegistry(portalUser, configuration));
        // An empty context suffices because every command already holds its inputs.
        chainBase.execute(new ContextBase());

        // Reaching here only means no command threw; true is returned even if a command ended the
        // chain early.
        return true;
    }
}
