/*
 * Builds agent beans from MetaRegistry metadata and fills in their runtime dependencies. Both load
 * paths pass each bean through setDependencies, which resolves the associated tools and the
 * instruction text into the bean. The domain-wide load keeps only ENABLED agents.
 */
package com.zoho.creator.cortex.agent.loader;

import com.zoho.cortex.agent.core.AgentBean;
import com.zoho.cortex.agent.util.AgentStatus;
import com.zoho.cortex.meta.EntityVersionMeta;
import com.zoho.cortex.tool.core.ToolBean;
import com.zoho.creator.cortex.meta.MetaRegistry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SystemAgentLoader implements AgentLoader
{
	public List<AgentBean> load(String domain)
	{
		EntityVersionMeta entityVersionMeta = MetaRegistry.getInstance().getAgentMeta(domain);
		Map<String,Object> versionMap = entityVersionMeta.getVersionMap();
		// Insertion order is kept, so the result follows the version map's iteration order.
		Map<String,AgentBean> activeAgents = new LinkedHashMap<>();
		for (Map.Entry<String,Object> entry: versionMap.entrySet()) {
			AgentBean agentBean = (AgentBean) entry.getValue();
			if(agentBean.getStatus() == AgentStatus.ENABLED)
			{
				setDependencies(agentBean);
				activeAgents.put(entry.getKey(), agentBean);
			}
		}
		// Callers get an unmodifiable list, which is empty when no agent is enabled.
		return List.copyOf(activeAgents.values());
	}
	
	public AgentBean load(String domainName,String version)
	{
		// A null version defaults to the "latest" key, the same default applied to tool versions
		// below.
		version = version == null ? "latest" : version;
		AgentBean agentBean = MetaRegistry.getInstance().getAgentBean(domainName, version);
		setDependencies(agentBean);
		return agentBean;
	}
	
	private static void setDependencies(AgentBean agentBean)
	{
		// Null beans are skipped, so the single-agent load returns null unchanged.
		if(agentBean != null) {
			Map<String,ToolBean> loadedTools = new HashMap<>();
			List<Map<String,Object>> associatedTools = agentBean.getAssociatedToolIds();
			for(Map<String,Object> tools: associatedTools)
			{
				String toolId = (String) tools.get("name");
				String toolVersion = (String) tools.get("version");
				toolVersion = toolVersion == null ? "latest" : toolVersion;
				ToolBean toolBean = MetaRegistry.getInstance().getToolBean(toolId, toolVersion);
				// Unresolved tools are dropped, so loadedTools can hold fewer entries than
				// associated tools; for a repeated name, the last resolved bean wins.
				if(toolBean!=null) {
					loadedTools.put(toolId, toolBean);
				}
			}
			agentBean.setLoadedTools(loadedTools);
			String instructionPromptID = agentBean.getInstructionPromptID();
			String instructions = MetaRegistry.getInstance().getInstruction(instructionPromptID, new HashMap<>(), null);
			agentBean.setInstruction(instructions);
		}
	}
}
