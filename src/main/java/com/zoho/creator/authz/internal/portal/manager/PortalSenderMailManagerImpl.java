/*
 * Sets the sender address used for one application's portal emails. It refuses an address the
 * helper does not validate and builds sender details from it. It then stores the details through
 * the portals DAO, refreshes the reset-password template and finally passes the same details to
 * the IAM processor.
 */
package com.zoho.creator.authz.internal.portal.manager;

import com.adventnet.appcreator.util.ZohoCreatorException;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.authz.portal.manager.PortalSenderMailManager;
import com.zoho.creator.authz.portal.processor.PortalSenderMailIAMProcessor;

import javax.servlet.http.HttpServletRequest;

public class PortalSenderMailManagerImpl extends PortalSenderMailManager {
    /**
     * The helper, processor and DAO singletons are fetched once when this manager is created and
     * reused for every call.
     */
    private final PortalSettingsHelper helper = PortalSettingsHelper.getInstance();
    private final PortalSenderMailIAMProcessor portalSenderMailIAMProcessor = PortalSenderMailIAMProcessor.getInstance();
    private final CustomerPortalsDao customerPortalsDao = CustomerPortalsDao.getInstance();

    @Override
    public void execute(String email, long appId, HttpServletRequest request) throws Exception {
        if (!helper.validatePortalSenderMail(email)) {
            throw new ZohoCreatorException("Sender Email is not verified/ Email Domain is not authenticated");
        }
        // The same details object is both persisted and sent to the IAM processor, so both receive
        // identical data.
        PortalSenderEmail senderEmailDetails = helper.processSenderEmailData(email, appId);
        customerPortalsDao.updatePortalSenderEmail(senderEmailDetails);
        helper.updatePortalEmailTemplate(PortalConstants.PortalEmailTemplate.TEMPLATE_RESET_PASS, appId, request);
        this.portalSenderMailIAMProcessor.process(senderEmailDetails);
    }

}
