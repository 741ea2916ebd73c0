/*
 * Serves as the CUSTOM implementation chosen by AgentLoader.getInstance; both load methods return
 * null for every argument.
 */
package com.zoho.creator.cortex.agent.loader;

import com.zoho.cortex.agent.core.AgentBean;

import java.util.List;

public class CustomAgentLoader implements AgentLoader
{
	public List<AgentBean> load(String domain)
	{
		return null;
	}
	
	public AgentBean load(String domainName,String version)
	{
		return null;
	}
}
