package com.zoho.creator.cortex.agent.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.ai.agent.SystemAiAgentMeta;

/**
 * Data Access Object for persisting and retrieving system AI agents.
 */
public class SystemAIAgentDao {

	/**
	 * Retrieves agent ID by link name
	 * @param agentLinkName The agent link name to search for
	 * @return The agent ID if found, null otherwise
	 * @throws Exception If a database error occurs
	 */
	public Long fetchAgentIdByLinkName(String agentLinkName) throws Exception {
		// Only one row is read from the result; a link name with no System_AI_Agent row makes this
		// return null.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("System_AI_Agent"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("System_AI_Agent", "LINK_NAME"), agentLinkName, 0));
		DataObject dataObject = DataAccess.get(selectQuery);

		Row row = dataObject.getRow("System_AI_Agent");
		if (row != null) {

			return (Long) row.getLong("AI_AGENT_ID");
		}
		return null;
	}

	/**
	 * Retrieves agent link name by ID
	 * @param agentId The agent ID to search for
	 * @return The agent link name
	 * @throws Exception If a database error occurs
	 */
	public String fetchAgentLinkNameById(Long agentId) throws Exception {
		// The meta is cast to SystemAiAgentMeta, so an id that resolves to another meta type
		// throws ClassCastException here.
		SystemAiAgentMeta systemAiAgentMeta=(SystemAiAgentMeta)  MetaManagerBeanImpl.getInstance().getAiAgentMeta(agentId);
		return systemAiAgentMeta.getLinkName();
	}

	/**
	 * Creates a new system agent in the database
	 * @param agentLinkName The agent link name
	 * @return The agent ID of the created agent
	 * @throws Exception If a database error occurs
	 */
	public long createSystemAIAgent(String agentLinkName) throws Exception {
		// The current account id is stamped on both new rows below.
		long accountId=MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
		
		// The new rows are added to this fetched DataObject so that both inserts go through the
		// single update call.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("System_AI_Agent"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("System_AI_Agent", "LINK_NAME"), agentLinkName, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		
		Row agentRow = new Row("AI_Agent");
		agentRow.set("TYPE", 1);
		agentRow.set("ZC_ACCOUNT_ID", accountId);

		Row systemAgentRow = new Row("System_AI_Agent");
		// Copies the parent's AI_AGENT_ID value as it stands before update, so the two rows carry
		// the same key.
		systemAgentRow.set("AI_AGENT_ID", agentRow.get("AI_AGENT_ID"));
		systemAgentRow.set("LINK_NAME", agentLinkName);
		systemAgentRow.set("ZC_ACCOUNT_ID", accountId);

		// The AI_Agent row is added before the System_AI_Agent row that refers to its id.
		dataObject.addRow(agentRow);
		dataObject.addRow(systemAgentRow);
		PopulationUtil.getPersistence().update(dataObject);

		// The id is read back from the child row after update, not from the value copied before
		// it.
		return (long) systemAgentRow.getLong("AI_AGENT_ID");
	}

	/**
	 * Fetches or creates an agent ID based on the link name
	 * @param agentLinkName The agent link name
	 * @return The existing agent ID, or the ID of a newly created agent
	 * @throws Exception If a database error occurs
	 */
	public long fetchAgentId(String agentLinkName) throws Exception {
		// An existing agent for the link name is reused, and a new one is created only when the
		// lookup returns null.
		Long agentId = fetchAgentIdByLinkName(agentLinkName);
		if (agentId != null) {
			return agentId;
		}
		return createSystemAIAgent(agentLinkName);
	}
}
