/*
 * Loads an AI agent's stored configuration by ID and returns it as one of two concrete meta types.
 * getInstance queries the AI_Agent row, left-joined to the system, custom, accessible-form and
 * skill tables. It reads TYPE through the Type enum and builds either a SystemAiAgentMeta from the
 * link name or a CustomAiAgentMeta with its form and skill ID sets. Every failure in the lookup
 * reaches callers as a MetaException.
 */
package com.zoho.creator.metaobject.account.ai.agent;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Custom_AI_Agent;
import com.zoho.creator.entitymodel.appcreator.Custom_AI_Agent_Accessible_Forms;
import com.zoho.creator.entitymodel.appcreator.Custom_AI_Agent_Skills;
import com.zoho.creator.entitymodel.appcreator.System_AI_Agent;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Base type interface representing an accessible AI Agent's property
 * configurations. It should provide the base level configurations set for the
 * Agent.
 */
public interface AiAgentMeta {
    /**
     * Maps the integer stored in AI_Agent.TYPE to an agent kind, and getInstance relies on these
     * exact values: 1 for system, 2 for custom.
     */
    public enum Type {
    	SYSTEM(1),
    	CUSTOM(2);

        private final int intValue;

        Type(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * Scans every constant for a matching integer, so 2 gives CUSTOM, while an unknown value
         * such as 3 throws IllegalArgumentException, which getInstance wraps in MetaException.
         */
        public static Type fromValue(int value) {
            for (Type type : Type.values()) {
                if (type.getIntValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid Type value: " + value);
        }
    }
    
    /**
     * Returns the meta instance for an AI agent with the specified agent ID.
     *
     * @param aiAgentId The unique ID of the AI agent.
     * @return The corresponding {@link AiAgentMeta} instance.
     * @throws MetaException If an error occurs while fetching the agent data or
     *                       if the agent type is unsupported.
     */
    public static AiAgentMeta getInstance(Long aiAgentId) throws MetaException {
        SelectQuery query = new SelectQueryImpl(new Table("AI_Agent"));
        query.addSelectColumn(new Column(null, "*"));
        // join type 1: left join
        query.addJoin(System_AI_Agent.getAiAgentIdJoin(1));
        // Left joins keep the AI_Agent row even when the other type's table, the forms or the
        // skills have no matching rows.
        query.addJoin(Custom_AI_Agent.getAiAgentIdJoin(1));
        query.addJoin(Custom_AI_Agent_Accessible_Forms.getAiAgentIdJoin(1));
        query.addJoin(Custom_AI_Agent_Skills.getAiAgentIdJoin(1));
        // comparator 0: equal
        query.setCriteria(ZCCriteria.get(new Column("AI_Agent", "AI_AGENT_ID"), aiAgentId, 0));

        try {
            DataObject dataObject = DataAccess.get(query);
            Row agentRow = dataObject.getRow("AI_Agent");
            // No row means the ID is unknown; the exception thrown here is caught below and
            // rethrown wrapped in MetaException.
            if(agentRow==null) {
            	throw new MissingMetaObjectException("AI Agent does not exist for agent Id", "AI Agent", aiAgentId.toString());
            }
            // TYPE is unboxed from an Integer, so a null value fails here and likewise ends as
            // MetaException.
            AiAgentMeta.Type agentType = AiAgentMeta.Type.fromValue((Integer) agentRow.get("TYPE"));
            AiAgentMeta agentMeta;
            switch (agentType) {
            case SYSTEM:
                String linkName = (String) dataObject.getFirstValue("System_AI_Agent", "LINK_NAME");
                return new SystemAiAgentMeta(linkName);
            case CUSTOM:
            	// A custom agent needs its Custom_AI_Agent row, and PROPERTIES is cast to int, so
            	// it must be non-null.
            	Row customAgentRow = dataObject.getRow("Custom_AI_Agent");
                String instructions = (String) customAgentRow.get("INSTRUCTIONS");
                int properties = (int) customAgentRow.get("PROPERTIES");
                String configuration = (String) customAgentRow.get("CONFIGURATION");
                agentMeta = new CustomAiAgentMeta(instructions, properties, configuration);

                Iterator<Row> accessibleFormRowsItr = dataObject.getRows("Custom_AI_Agent_Accessible_Forms");
                // The set is created only when rows exist, so an agent with no accessible forms
                // keeps a null set rather than an empty one. Repeated form IDs from the joined
                // rows collapse in the HashSet.
                if (accessibleFormRowsItr.hasNext()) {
                    Set<Long> accessibleForms = new HashSet<>();
	                do {
	                	Row accessibleFormRow = accessibleFormRowsItr.next();
	                    Long formId = (Long) accessibleFormRow.get("FORM_ID");
	                    accessibleForms.add(formId);
	                } while (accessibleFormRowsItr.hasNext());
	                ((CustomAiAgentMeta) agentMeta).setAccessibleForms(accessibleForms);
                }

                Iterator<Row> skillRowsItr = dataObject.getRows("Custom_AI_Agent_Skills");
                // Same pattern as the forms: no skill rows leaves skills null, and a duplicate
                // skill ID is kept once.
                if (skillRowsItr.hasNext()) {
                    Set<Long> skills = new HashSet<>();
                    
	                do {
	                	Row skillRow = skillRowsItr.next();
	                    Long skillId = (Long) skillRow.get("AI_SKILL_ID");
	                    skills.add(skillId);
	                } while (skillRowsItr.hasNext());
	                ((CustomAiAgentMeta) agentMeta).setSkills(skills);
                }
                return agentMeta;
            // Type has only SYSTEM and CUSTOM, both handled above, so this is reached only if a
            // constant is added without a case here.
            default:
                throw new IllegalArgumentException("Unsupported AI Agent type: " + agentType);
            }
        } catch (Exception e) {
            // Every exception, including those thrown in the branches above, reaches callers only
            // as MetaException with the cause attached.
            throw new MetaException(e);
        }
    }
    
    /**
     * Returns the type of this AI Agent.
     *
     * @return The {@link Type} representing whether the AI agent is a system or
     *         custom type.
     */
    public AiAgentMeta.Type getType();
}
