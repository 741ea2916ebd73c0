/*
 * Adds or removes one user, by zuid, as a member of the Zoho Cloud org through ZohoCloudProcessor,
 * but only when ConnectionUtil reports that such an org exists. Both operations are best effort:
 * each wraps the zuid in a one-element list, and any exception is logged and not rethrown, so the
 * caller carries on whatever happens remotely.
 */
package com.zoho.creator.authz.internal.integrator;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.integrator.CloudFunctionIntegrator;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CloudFunctionIntegratorImpl implements CloudFunctionIntegrator, Singleton {
    /**
     * Created lazily on the first getInstance call, through initializeIfNotAndGet, which receives
     * the constructor reference.
     */
    private static final SingletonEncapsulate<CloudFunctionIntegratorImpl> INSTANCE = SingletonEncapsulate.newInstance();
    private static final Logger LOGGER = Logger.getLogger(CloudFunctionIntegratorImpl.class.getName());

    public static CloudFunctionIntegrator getInstance() {
        return INSTANCE.initializeIfNotAndGet(CloudFunctionIntegratorImpl::new);
    }

    @Override
    public void addZohoCloudMember(Long zuid) {
        LOGGER.log(Level.SEVERE, "Pushing to Zoho Cloud FaaS");
        try {
            // Without a Zoho Cloud org the call only logs and returns, so no member is added.
            if (ConnectionUtil.hasZohoCloudOrg()) {
                ZohoCloudProcessor.getInstance().addMembers(Collections.singletonList(zuid));
            } else {
                LOGGER.log(Level.SEVERE, "Zoho Cloud not integrated");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while pushing to Zoho Cloud FaaS", e);
        }
    }

    @Override
    public void removeZohoCloudMember(Long zuid) {
        LOGGER.log(Level.SEVERE, " Removing from Zoho Cloud FaaS");
        try {
            if (ConnectionUtil.hasZohoCloudOrg()) {
                ZohoCloudProcessor.getInstance().removeMembers(Collections.singletonList(zuid));
            } else {
                LOGGER.log(Level.SEVERE, "Zoho Cloud not integrated");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while removing from Zoho Cloud FaaS", e);
        }
    }
}
