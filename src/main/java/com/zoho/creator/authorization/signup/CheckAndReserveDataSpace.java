/*
 * Reserves a data space for the context's space ID as one command of a commons-chain workspace
 * chain, and refuses when that space already exists. It looks up the collaboration bean and checks
 * whether the space exists. For the two client-workspace actions on a production platform server,
 * it reserves under a category picked from the space type and setup name; otherwise it reserves
 * with no category. The outcome goes into the context's response message, and both paths return
 * false, so the chain moves on either way. Any failure is rethrown as ReserveSpaceException, after
 * an alert mail when the reservation ran out of space outside dev and local setups.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.collaboration.Collaboration;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.signup.exception.ReserveSpaceException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class CheckAndReserveDataSpace implements Filter {

    private static Logger logger = Logger.getLogger(CheckAndReserveDataSpace.class.getName());

    @Override
    public boolean execute(Context paramContext) throws Exception {
        logger.log(Level.SEVERE, "executing CheckAndReserveDataSpace");
        WorkspaceContext mainContext = (WorkspaceContext) paramContext;
        String spaceId = mainContext.getSpaceId();
        try {
            Collaboration c = (Collaboration) BeanUtil.lookup("CollaborationBean");
            // An existing space is not reserved again; only the response message and the log
            // record it.
            if (c.dataSpaceExists(spaceId)) {
                mainContext.setResponseMessage("Space Already Exists");
                logger.log(Level.SEVERE, "CheckAndReserveDataSpace Space Already Exists {0}", spaceId);
                return false;
            } else {
                // Category routing applies only when all three conditions hold; any other action,
                // or a non-production or non-platform server, falls to the uncategorised
                // reservation below.
                if (DataModelConstants.IS_PLATFORM_SERVER && PropertiesUtil.SASProperties.isProduction() &&
                        (mainContext.getAction().equals(WorkspaceContext.Action.CREATE_SERVICE_CLIENT_WORKSPACE) ||
                                mainContext.getAction().equals(WorkspaceContext.Action.CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE))) {
                    // Space type 12 goes to "Platform", and 15 or 16 go to "creatorsolutions". Any
                    // other type depends on the setup name: setup "us" or "local" gives
                    // "solutionclients", and any other setup gives "Platform".
                    switch (mainContext.getSpaceType()) {
                        case 12:
                            logger.log(Level.SEVERE, "[PLATFORM_CLUSTER_SPACE_RESERVATION] Reserving dataspace for the spaceId :: {0}", new Object[]{spaceId});
                            c.reserveDataSpace(spaceId, "Platform");
                            break;
                        case 15:
                        case 16:
                            logger.log(Level.SEVERE, "[CREATOR_SOLUTIONS_CLUSTER_CATEGORY] Reserving dataspace for the spaceId :: {0}", new Object[]{spaceId});
                            c.reserveDataSpace(spaceId, "creatorsolutions");
                            break;
                        default:
                            if (!DataModelConstants.ZC_SETUPNAME.equals("local") && !DataModelConstants.ZC_SETUPNAME.equals("us")) {
                                logger.log(Level.SEVERE, "[PLATFORM_CLUSTER_SPACE_RESERVATION] Reserving dataspace for the spaceId :: {0}", new Object[]{spaceId});
                                c.reserveDataSpace(spaceId, "Platform");
                            } else {
                                logger.log(Level.SEVERE, "[SOLUTIONCLIENTS_CLUSTER_SPACE_RESERVATION] Reserving dataspace for the spaceId :: {0}", new Object[]{spaceId});
                                c.reserveDataSpace(spaceId, "solutionclients");
                            }
                            break;
                    }
                } else {
                    c.reserveDataSpace(spaceId);
                    logger.log(Level.INFO, "Space reserved Successfully" + this.getClass().getName());
                }
                mainContext.setResponseMessage("New Space Created");
                return false;
            }
        } catch (Exception e) {
            // Only this out-of-space message triggers a mail, and the null check keeps exceptions
            // without a message from failing here. The setup read here comes from the ZC
            // properties, not from the setup name used for routing above.
            if (e.getMessage() != null && e.getMessage().contains("No space available to add account =")) {
                String setup = PropertiesUtil.ZCProperties.get("setup");
                if (!"dev".equals(setup) && !"local".equals(setup)) {
                    String msg = "Setup ::: " + setup + "\nSpaceID = " + spaceId + "\n" + AppCreatorUtil.getTrace(e);
                    SendMailUtil.sendUserNotificationMails("sender@mail.example", "alerts-team@mail.example", "No Space Available Exception", msg, null, null, null, "No Space Available Exception", null, "", "", false);
                }
            }
            // Every caught exception, mailed or not, leaves as a ReserveSpaceException with the
            // original as its cause.
            throw new ReserveSpaceException("Exception while reserving space for " + spaceId, e);
        }
    }

    @Override
    public boolean postprocess(Context paramContext, Exception paramException) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }
}
