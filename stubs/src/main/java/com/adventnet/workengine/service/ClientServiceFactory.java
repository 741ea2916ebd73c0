// Stand-in for the script/workflow engine: ClientServiceFactory (plain replacement written from its callers).
package com.adventnet.workengine.service;

public class ClientServiceFactory {
	private static volatile ClientServiceInterface clientService;

	/**
	 * The program's client service, loaded by name from the setting "workengine.client.service"
	 * (default: the program's ServiceDetailsImpl), so the engine has no compile-time link to it.
	 */
	public static ClientServiceInterface getInstance() {
		if (clientService == null) {
			synchronized (ClientServiceFactory.class) {
				if (clientService == null) {
					String name = System.getProperty("workengine.client.service", "com.adventnet.appcreator.wel.execute.ServiceDetailsImpl");
					try {
						clientService = (ClientServiceInterface) Class.forName(name).getDeclaredConstructor().newInstance();
					} catch (ReflectiveOperationException | ClassCastException e) {
						throw new IllegalStateException("client service " + name + " cannot be loaded", e);
					}
				}
			}
		}
		return clientService;
	}
}
