// Stand-in for the maker's master key source, implemented by the program.
package com.zoho.ear.agent.kmsagent.util;

public interface KMSAgentMasterInterface {

	KMSAgentMaster getMasterKey() throws Exception;
}
