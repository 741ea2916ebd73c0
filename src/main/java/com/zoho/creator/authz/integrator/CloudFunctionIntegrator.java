/*
 * Declares paired add and remove calls for a user id's cloud membership, with getInstance
 * returning CloudFunctionIntegratorImpl's instance.
 */
package com.zoho.creator.authz.integrator;

import com.zoho.creator.authz.internal.integrator.CloudFunctionIntegratorImpl;

public interface CloudFunctionIntegrator {
    public static CloudFunctionIntegrator getInstance () {
        return CloudFunctionIntegratorImpl.getInstance();
    }

    public void addZohoCloudMember(Long userId);
    public void removeZohoCloudMember(Long userId);
}
