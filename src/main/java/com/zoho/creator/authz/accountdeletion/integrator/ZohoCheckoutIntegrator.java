/*
 * Declares the Zoho Checkout cleanup contract, an integration check and a deactivation, served by
 * ZohoCheckoutIntegratorImpl's single instance.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.ZohoCheckoutIntegratorImpl;

public interface ZohoCheckoutIntegrator extends InternalServiceIntegrator, Singleton{
    static ZohoCheckoutIntegrator getInstance(){
        return ZohoCheckoutIntegratorImpl.getInstance();
    }

    void deactivateZohoCheckout() throws Exception;
    boolean isZohoCheckoutIntegrated() throws Exception;

}
