/*
 * Entry point for changing an application's portal sender and reply-to email: it checks the
 * arguments, then runs the sender mail manager inside a _REQUIRES transaction.
 */
package com.zoho.creator.authz.internal.portal.manager;

import com.adventnet.appcreator.util.ZohoCreatorException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.portal.manager.PortalSenderMailManager;
import com.zoho.creator.authz.portal.manager.PortalSettingsManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PortalSettingsManagerImpl extends PortalSettingsManager {
    private static final Logger LOGGER = Logger.getLogger(PortalSettingsManagerImpl.class.getName());
    private final PortalSenderMailManager senderMailManager = PortalSenderMailManager.getInstance();

    @Override
    public void updateFromAndReplyToEmail(long appId, String email, HttpServletRequest request) throws ZohoCreatorException {
        // These checks sit outside the try block, so a non-positive id or a null or blank email
        // surfaces as Guava's IllegalArgumentException, not as ZohoCreatorException.
        Preconditions.checkArgument(appId > 0, "Invalid Application Id passed");
        Preconditions.checkArgument(email != null && !email.isBlank(), "Invalid Email ID Given");
        try{
            // The manager's execute declares checked exceptions, so it is cast to a
            // ThrowingRunnable and passed through LuckyLambdas.rethrow to fit what bite accepts.
            MangoBean.newBiter(null, TransactionType._REQUIRES)
                     .bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> { this.senderMailManager.execute(email, appId, request); }));
        }catch(Exception e){
            // Anything thrown inside the transaction is logged here and rethrown wrapped, so
            // callers see only ZohoCreatorException.
            LOGGER.log(Level.SEVERE, "Exception on Portal Sender Mail Update - ",e);
            throw new ZohoCreatorException("Error occured while executing Portal Sender Mail Update", e);  
        }
    }
}
