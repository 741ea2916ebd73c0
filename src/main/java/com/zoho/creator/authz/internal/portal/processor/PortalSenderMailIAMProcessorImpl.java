/*
 * Registers a portal's sender email as configuration entries on its IAM client portal. On cloud
 * deployments, when the sender's domain is not internal, a per-domain selector entry is stored
 * first. The admin email entry is stored in every case once the null check passes.
 */
package com.zoho.creator.authz.internal.portal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.processor.PortalSenderMailIAMProcessor;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

public class PortalSenderMailIAMProcessorImpl extends PortalSenderMailIAMProcessor {

    @Override
    public void process(PortalSenderEmail senderEmailDetails) throws DataAccessException, IAMException,
            IllegalAccessException {

        // A null argument fails here with IllegalArgumentException before any IAM call.
        Preconditions.checkArgument(senderEmailDetails != null, "Invalid Sender Email Object passed");

        if(!ZohoCreatorUtil.IS_ONPREMISE && !senderEmailDetails.hasInternalDomain()){
            // For a domain of example.com the key becomes domain_selector_example.com, with the
            // sender's selector as its value.
            String configName = Strings.lenientFormat("domain_selector_%s", senderEmailDetails.getEmailDomain());
            String configValue = senderEmailDetails.getSelector();
            IAMIntegrator.getInstance().getClientPortal(senderEmailDetails.getIamPortalId(), AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration(configName, configValue);
        }

        IAMIntegrator.getInstance().getClientPortal(senderEmailDetails.getIamPortalId(), AppCreatorUtil.getZohoSpaceId()).addClientPortalConfiguration("admin.emailid", senderEmailDetails.getEmail());

    }
}
