/*
 * Lazily creates one IEClientServiceInterface by loading an implementation class by name through
 * reflection, caches it in a static field and returns that same object on later calls.
 */
package com.zoho.creator.iengine.factory;

import com.zoho.creator.iengine.client.IEClientServiceInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IEClientFactory {
	private static Logger out = Logger.getLogger(IEClientFactory.class.getName());

	private static IEClientServiceInterface clientServiceInterface;

	public static IEClientServiceInterface getInstance() {
		if (clientServiceInterface == null) {
			try {
				clientServiceInterface = (IEClientServiceInterface) Class
						.forName("com.zoho.creator.ipaas.clientimpl.IEClientServiceInterfaceImpl").newInstance();
			} catch (Exception e) {
				// When loading fails the field stays null, so this call returns null and the next
				// call tries the load again.
				out.log(Level.SEVERE, "Exception occured while initializing ClientService", e);
			}
		}
		return clientServiceInterface;
	}
}
