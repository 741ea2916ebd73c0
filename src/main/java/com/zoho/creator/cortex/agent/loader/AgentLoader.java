/*
 * Declares the two agent lookups, all enabled agents of a domain or one agent at a given version,
 * and a factory that picks the SYSTEM or CUSTOM implementation by agent type.
 */
package com.zoho.creator.cortex.agent.loader;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.util.AgentType;

import java.util.List;

public interface AgentLoader
{
	public List<AgentBean> load(String domain);
	public AgentBean load(String domainName,String version);
	
	public static AgentLoader getInstance(AgentType agenttype)
	{
		switch (agenttype) {
		case SYSTEM:
			return new SystemAgentLoader();
		case CUSTOM:
			return new CustomAgentLoader();
		default:
			throw new IllegalArgumentException("Unsupported agent type: " + agenttype);
		}
	}
}
