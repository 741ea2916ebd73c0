/*
 * Declares a service integrator type whose static factories map a system service to its integrator
 * instance. The one-argument factory loads the checkout integrator by class name through
 * reflection and gets the other three from their getInstance methods; the second factory supports
 * only checkout and passes a JSON argument to its constructor. When a reflective constructor fails
 * with a ResourceException, a new ResourceException carrying only the cause's message is thrown.
 * Services not listed return null.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.analytics.ViewIntegrator;
import com.zoho.creator.iengine.integrator.zeptomail.ZeptoMailAgentIntegrator;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudOrgIntegrator;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface SystemServiceManager {

	public static SystemServiceManager getIntegrator(Connections.SystemService proxyService) throws Exception {
		try {
			switch (proxyService) {
				case ZOHOCHECKOUT:
					// Loaded by name and built through its no-argument constructor; a
					// ClassNotFoundException or NoSuchMethodException is not caught here and
					// propagates to the caller.
					return (SystemServiceManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor().newInstance();
				case ZOHOCLOUD:
					return ZCloudOrgIntegrator.getInstance();
				case LIVE_REPORT:
					return ViewIntegrator.getInstance();
				case ZEPTOMAIL:
					return (SystemServiceManager) ZeptoMailAgentIntegrator.getInstance();
				default:
					break;
			}
		} catch (InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException) {
				// Only the cause's message is copied into the new exception; the original stack
				// trace is not attached.
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			// Causes other than ResourceException are rethrown still wrapped.
			throw ite;
		}
		return null;
	}

	public static SystemServiceManager getIntegrator(Connections.SystemService proxyService, JSONObject args) throws Exception {
		try {
			switch (proxyService) {
				case ZOHOCHECKOUT:
					// Requires a constructor taking one JSONObject, which receives args.
					return (SystemServiceManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor(JSONObject.class).newInstance(args);
				default:
					break;
			}
		} catch (InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			throw ite;
		}
		return null;
	}

}
