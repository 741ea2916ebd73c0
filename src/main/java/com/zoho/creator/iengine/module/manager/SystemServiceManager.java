/*
 * Picks the integrator object for a system service. The one-argument lookup returns the instance
 * from each integrator's getInstance, except the checkout gateway, which it builds by reflection
 * through a no-argument constructor. The two-argument lookup builds a new checkout or mailbox
 * integrator by reflection, passing the connection JSON to its constructor. Services not listed in
 * a lookup get null. Both lookups unwrap constructor failures the same way, so callers can catch
 * ResourceException directly.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.analytics.ViewIntegrator;
import com.zoho.creator.iengine.integrator.appstudio.AppStudioOrgIntegrator;
import com.zoho.creator.iengine.integrator.apptics.AppticsPortalIntegrator;
import com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator;
import com.zoho.creator.iengine.integrator.qntrl.OrgIntegrator;
import com.zoho.creator.iengine.integrator.zeptomail.ZeptoMailAgentIntegrator;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudOrgIntegrator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface SystemServiceManager {
    public static SystemServiceManager getIntegrator(Connections.SystemService proxyService)throws Exception {
        try {
            switch (proxyService) {
                case ZOHOCLOUD:
                    return ZCloudOrgIntegrator.getInstance();
                case ZOHOCHECKOUT: {
                    // The class is loaded by name, so it is resolved only when this case runs. A
                    // missing class surfaces as ClassNotFoundException, which is not caught here.
                    Class<?> integratorManagerClass = Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator");
                    Constructor<?> constructor = integratorManagerClass.getConstructor();
                    return (SystemServiceManager) constructor.newInstance();
                }
                case LIVE_REPORT:
                    return ViewIntegrator.getInstance();
                case ZEPTOMAIL:
                    return (SystemServiceManager) ZeptoMailAgentIntegrator.getInstance();
                case QNTRLBRIDGE:
                    return OrgIntegrator.getInstance();
                case APPTICS:
                    return AppticsPortalIntegrator.getInstance(true);
                case ZOHO_APPSTUDIO:
                    return AppStudioOrgIntegrator.getInstance();
                case MAIL360:
                    return MailboxIntegrator.getInstance();
                default:
                    return null;
            }
        }catch (InvocationTargetException ite){
            Throwable cause = ite.getCause();
            if(cause instanceof ResourceException){
                // A fresh exception receives only the cause's message, so the cause's own stack
                // trace is not attached. Any other wrapped failure is rethrown still wrapped.
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(cause.getMessage());
                throw resourceException;
            }
            throw ite;
        }
    }

    /**
     * Each call creates a new integrator bound to the given connection JSON. MAIL360 is built here
     * through a JSON constructor, whereas the one-argument lookup uses getInstance.
     */
    public static SystemServiceManager getIntegrator(Connections.SystemService proxyService,JSONObject connectionJson)throws Exception {
        try {
            switch (proxyService) {
                case ZOHOCHECKOUT: {
                    Class<?> integratorManagerClass = Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator");
                    Constructor<?> constructor = integratorManagerClass.getConstructor(JSONObject.class);
                    return (SystemServiceManager) constructor.newInstance(connectionJson);
                }
                case MAIL360:
                    // These locals are declared without braces, so their scope runs across the
                    // whole switch body.
                    Class<?> integratorManagerClass = Class.forName("com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator");
                    Constructor<?> constructor = integratorManagerClass.getConstructor(JSONObject.class);
                    return (SystemServiceManager) constructor.newInstance(connectionJson);
                default:
                    return null;
            }
        }catch (InvocationTargetException ite){
            Throwable cause = ite.getCause();
            if(cause instanceof ResourceException){
                ResourceException resourceException = new ResourceException();
                resourceException.setErrorResponse(cause.getMessage());
                throw resourceException;
            }
            throw ite;
        }
    }
}
