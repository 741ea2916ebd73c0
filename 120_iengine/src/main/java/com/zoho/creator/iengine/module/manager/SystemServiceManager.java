/*
 * Picks the integrator for a system service with a switch on the enum constant, and returns null
 * for services not listed. The one-argument factory mostly calls each integrator's getInstance,
 * but builds one case reflectively by class name with its no-argument constructor. The context
 * overload builds both of its cases reflectively, passing the JSONObject to the constructor.
 * Constructor failures from reflection arrive wrapped in InvocationTargetException, which both
 * factories unwrap.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.analytics.ViewIntegrator;
import com.zoho.creator.iengine.integrator.appstudio.AppStudioOrgIntegrator;
import com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator;
import com.zoho.creator.iengine.integrator.zeptomail.ZeptoMailAgentIntegrator;
import com.zoho.creator.iengine.integrator.zohocloud.ZCloudOrgIntegrator;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface SystemServiceManager {
	public static SystemServiceManager getIntegrator(Connections.SystemService proxyService) throws Exception {
		try {
			switch (proxyService) {
			case ZOHOCLOUD:
				return ZCloudOrgIntegrator.getInstance();
			case MAIL360:
				return MailboxIntegrator.getInstance();
			case ZOHOCHECKOUT:
				// The class is loaded by name, so it only has to be on the classpath at run time;
				// ClassNotFoundException is not caught here and propagates.
				return (SystemServiceManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor().newInstance();  
			case ZEPTOMAIL:
				return (SystemServiceManager) ZeptoMailAgentIntegrator.getInstance();  
			case LIVE_REPORT:
				return ViewIntegrator.getInstance();
			case ZOHO_APPSTUDIO:
				return AppStudioOrgIntegrator.getInstance();
			default:
				return null;
			}
		} catch(InvocationTargetException ite) {
			// Exceptions thrown by the getInstance calls are not wrapped and pass straight
			// through, unless they are themselves an InvocationTargetException.
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException) {
				// The replacement carries only the cause's message as its error response, and the
				// cause is not chained to it.
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			throw ite;
		}
		
	}
	public static SystemServiceManager getIntegrator(Connections.SystemService proxyService, JSONObject context) throws Exception {
		try {
			switch (proxyService) {
			case MAIL360:
				// Unlike the one-argument factory, MAIL360 here is built reflectively through its
				// JSONObject constructor instead of getInstance.
				return (SystemServiceManager) Class.forName("com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator").getConstructor(JSONObject.class).newInstance(context);
			case ZOHOCHECKOUT:
				return (SystemServiceManager) Class.forName("com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator").getConstructor(JSONObject.class).newInstance(context);
				
			default:
				return null;
			}
		} catch(InvocationTargetException ite) {
			Throwable cause = ite.getCause();
			if(cause instanceof ResourceException) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse(cause.getMessage());
				throw resourceException;
			}
			throw ite;
		}
	}

}
