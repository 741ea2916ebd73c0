// Stand-in for the maker's key agent settings: the class that gives the master key.
package com.zoho.ear.agent.kmsagent.util;

import com.zoho.ear.common.util.EARException;

public final class KMSAgentConfiguration {

	private static volatile String masterInterfaceClass;
	private static volatile KMSAgentMasterInterface masterInterface;

	private KMSAgentConfiguration() {
	}

	/** Names the class; it must be on the class path. */
	public static void setKMSMasterInterfaceClass(String className) throws EARException {
		try {
			Class.forName(className);
		} catch (ClassNotFoundException | RuntimeException e) {
			throw new EARException("Master key class not found: " + className, e);
		}
		masterInterfaceClass = className;
		masterInterface = null;
	}

	/** An instance of the configured class, or null when none is configured. */
	public static synchronized KMSAgentMasterInterface getMasterInterface() throws ReflectiveOperationException {
		if (masterInterface == null && masterInterfaceClass != null) {
			masterInterface = (KMSAgentMasterInterface) Class.forName(masterInterfaceClass).getDeclaredConstructor().newInstance();
		}
		return masterInterface;
	}
}
