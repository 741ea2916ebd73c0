/*
 * Adds each portal user from the PortalUserContext by building a fresh command chain per user and
 * running it inside its own RequiresTransaction wrapper. The portal org is looked up once before
 * the loop and shared by every per-user chain. Each chain runs its steps in a fixed order: the
 * optional org addition, then the optional IAM addition, then the MyUsers upsert, then the app
 * privilege upsert.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.command.txn.RequiresTransaction;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.zohoone.ZOUnifiedPortalUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

public class UserAdditionProcess implements Command {
    ServiceConfigSupplier serviceConfigSupplier;
    private static final Logger LOGGER = Logger.getLogger(UserAdditionProcess.class.getName());

    public UserAdditionProcess() {
        serviceConfigSupplier = ServiceConfigSupplier.getInstance();
    }

    @Override
    public boolean execute(Context context) throws Exception {
        PortalUserContext portalUserContext = (PortalUserContext) context;
        Configuration portalConfig = portalUserContext.getConfiguration();
        List<PortalUserBean> userList = portalUserContext.getPortalUsers();
        Configuration.PortalConfig configFromDB = portalConfig.getPortalConfig();
        ZohoOneOrg zohoOneOrg = null;
        try {
            // A failed lookup is only logged and zohoOneOrg stays null, so user addition still
            // goes ahead and the null check in the loop drops AddUserInZohoOne for every user.
            zohoOneOrg = ZOUnifiedPortalUtil.getPortalOrg(serviceConfigSupplier.getIAMOrgType().getType(),configFromDB.getPortalZaaid());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception getting ZohoOneOrg {0}",new Object[]{e});
        }
        // Each user is added in its own transaction
        for (PortalUserBean portalUser : userList) {
            ChainBase chain = new ChainBase();
            // Org addition is skipped when the configuration's source is already ZOHOONE, or when
            // no org was found.
            if (zohoOneOrg!=null && !portalConfig.getSource().equals(Configuration.Source.ZOHOONE)) {
                chain.addCommand(new AddUserInZohoOne(portalUser, portalConfig,zohoOneOrg));
            }
            if (!portalConfig.isIAMUserAlreadyAdded()) {
                chain.addCommand(new AddUserInIAM(portalUser, portalConfig,zohoOneOrg));
            }
            // UpsertPortalUser must come before UpsertAppPrivilege because it sets the user id
            // that the privilege row is keyed on.
            chain.addCommand(new UpsertPortalUser(portalUser, portalConfig));
            chain.addCommand(new UpsertAppPrivilege(portalUser, portalConfig));
            // A failure in one user's transaction throws out of the loop, so users after it are
            // not processed.
            new RequiresTransaction(chain).execute(context);
        }
        // Under Commons Chain a true result stops the enclosing chain, so whether later commands
        // run depends on processUserList.
        return portalUserContext.processUserList();
    }
}
