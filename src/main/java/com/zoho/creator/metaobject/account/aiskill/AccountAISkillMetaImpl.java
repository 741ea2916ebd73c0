/*
 * Loads every AI skill (with its authentication rows), AI tool (with its function rows),
 * skill-tool link and custom function parameter into one in-memory EntityDataSet while the
 * instance is being built, and answers all lookups from that data set plus a link-name-to-id map
 * built at the same time. Per-user authorization is loaded lazily instead: the first check for a
 * user queries the OAuth2 users table and caches that user's skill ids, and later checks for the
 * same user read only the cache. getInstance builds a new instance each time, so the loaded data
 * and the cache last only as long as the instance that holds them.
 */
package com.zoho.creator.metaobject.account.aiskill;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.AI_Skill_Api_Authentication;
import com.zoho.creator.entitymodel.appcreator.AI_Skill_Api_OAuth2_Authentication;
import com.zoho.creator.entitymodel.appcreator.AI_Skill_Api_Public_Authentication;
import com.zoho.creator.entitymodel.appcreator.AI_Skill_Tools;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;
import com.zoho.creator.entitymodel.appcreator.AI_Tool_Custom_Function;
import com.zoho.creator.entitymodel.appcreator.AI_Tool_System_Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountAISkillMetaImpl implements AccountAISkillMeta {

    private static final Logger LOGGER = Logger.getLogger(AccountAISkillMetaImpl.class.getName());

    /**
     * Keyed by user id, with the set of skill ids that user is authorized for as the value. An
     * empty set is stored when the query finds no rows, so such a user is also queried only once.
     */
    private final Map<Long, Set<Long>> selectedUsersAISkills = new ConcurrentHashMap<>();

    private final EntityDataSet eds;
    /**
     * Not final because it is assigned inside fetchAllQueries rather than directly in the
     * constructor. A duplicate link name keeps the id of whichever skill the iterator yields last,
     * since HashMap.put overwrites.
     */
    private Map<String, Long> aiSkillLinkNameVsIdMap;

    /**
     * Each call runs the constructor and therefore all four queries; nothing is shared between
     * instances.
     */
    public static AccountAISkillMeta getInstance() {
        return new AccountAISkillMetaImpl();
    }

    /**
     * fetchAllQueries returns the filled data set and, as a side effect, sets
     * aiSkillLinkNameVsIdMap, so both fields are ready before any lookup can run.
     */
    private AccountAISkillMetaImpl() {
        this.eds = fetchAllQueries();
    }

    /**
     * Builds the four select queries and runs them together in a single fill call; the link-name
     * map is built only after that call succeeds.
     */
    private EntityDataSet fetchAllQueries() {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<>();

        // The three authentication tables are joined on the skill id so that their columns come
        // back in the same rows as the skill.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("AI_Skill"));
        selectQuery.addJoin(AI_Skill_Api_Authentication.getAiSkillIdJoin(1));
        selectQuery.addJoin(AI_Skill_Api_Public_Authentication.getAiSkillIdJoin(1));
        selectQuery.addJoin(AI_Skill_Api_OAuth2_Authentication.getAiSkillIdJoin(1));
        selectQuery.addSelectColumn(new Column("AI_Skill", "AI_SKILL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "INSTRUCTION"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "STATUS"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "CREATED_BY"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "MODIFIED_BY"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "CREATED_DATETIME"));
        selectQuery.addSelectColumn(new Column("AI_Skill", "MODIFIED_DATETIME"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_Authentication", "AI_SKILL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_Authentication", "AUTHENTICATION_TYPE"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_Public_Authentication", "AI_SKILL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_Public_Authentication", "PUBLIC_KEY"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_Public_Authentication", "PUBLISHED_DATETIME"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_Public_Authentication", "PUBLISHED_BY"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_OAuth2_Authentication", "AI_SKILL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Api_OAuth2_Authentication", "AUTHORIZED_USERS"));
        selectQueryList.add(selectQuery);

        // Tool rows are joined with the custom-function and system-function tables on the tool id
        // in the same way.
        selectQuery = new SelectQueryImpl(new Table("AI_Tool"));
        selectQuery.addJoin(AI_Tool_Custom_Function.getAiToolIdJoin(1));
        selectQuery.addJoin(AI_Tool_System_Function.getAiToolIdJoin(1));
        selectQuery.addSelectColumn(new Column("AI_Tool", "AI_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "TYPE"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "DESCRIPTION"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "CREATED_BY"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "MODIFIED_BY"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "CREATED_DATETIME"));
        selectQuery.addSelectColumn(new Column("AI_Tool", "MODIFIED_DATETIME"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function", "AI_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function", "FUNCTION_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_System_Function", "AI_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_System_Function", "SYSTEM_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_System_Function", "SYSTEM_TOOL_PARAMS"));
        selectQueryList.add(selectQuery);

        // These link rows are later found by the pair (skill id, tool id) in
        // getAISkillToolAssociationStatus.
        selectQuery = new SelectQueryImpl(new Table("AI_Skill_Tools"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Tools", "AI_SKILL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Tools", "AI_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Skill_Tools", "STATUS"));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("AI_Tool_Custom_Function_Parameters"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function_Parameters", "AI_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function_Parameters", "PARAM_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function_Parameters", "DESCRIPTION"));
        selectQueryList.add(selectQuery);

        try {
            eds.fill(selectQueryList);

            // Built from the loaded AI_Skill entities, so getAISkillId needs no query of its own.
            aiSkillLinkNameVsIdMap = new HashMap<>();
            Iterator<AI_Skill> iterator = eds.getEntities("AI_Skill");
            while (iterator.hasNext()) {
                AI_Skill aiSkill = iterator.next();
                aiSkillLinkNameVsIdMap.put(aiSkill.getLinkName(), aiSkill.getAiSkillId());
            }
            return eds;
        } catch (EntityConstructionException e) {
            // Wrapped as unchecked so neither the constructor nor getInstance has to declare it; a
            // failed load means no instance is returned.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Long getAISkillId(String aiSkillLinkName) {
        // Returns null for a link name that was not present when the instance loaded.
        return aiSkillLinkNameVsIdMap.get(aiSkillLinkName);
    }

    @Override
    public AI_Skill getAISkillEntity(Long aiSkillId) {
        return (AI_Skill) eds.getEntity("AI_Skill", new AI_Skill.AISkillEntityKey(aiSkillId));
    }

    @Override
    public Iterator<AI_Skill> getAllAISkills() {
        return eds.getEntities("AI_Skill");
    }

    @Override
    public AI_Tool getAITool(Long toolId) {
        return (AI_Tool) eds.getEntity("AI_Tool", new AI_Tool.AIToolEntityKey(toolId));
    }

    @Override
    public Iterator<AI_Tool> getAllAITools() {
        return eds.getEntities("AI_Tool");
    }

    @Override
    public AISkillToolAssociationStatus getAISkillToolAssociationStatus(Long aiSkillId, Long aiToolId) {
        // Looks up the link row by the composite key. A missing row gives a null status rather
        // than an exception, while a stored status other than 1 or 2 makes fromIntValue throw
        // IllegalArgumentException.
        AI_Skill_Tools aiSkillTools = (AI_Skill_Tools) eds.getEntity("AI_Skill_Tools", new AI_Skill_Tools.AISkillToolsEntityKey(aiSkillId, aiToolId));
        return aiSkillTools != null ? AISkillToolAssociationStatus.fromIntValue(aiSkillTools.getStatus()) : null;
    }

    @Override
    public boolean isAISkillAuthorizedForSelectedUser(Long aiSkillId, Long userId) {
        // Both ids are required; checkNotNull throws NullPointerException carrying the given
        // message.
        Preconditions.checkNotNull(aiSkillId, "AI Skill Id should not be null");
        Preconditions.checkNotNull(userId, "User Id should not be null");
        // The cache is checked only by user id, so a user is queried once no matter how many skill
        // ids are later asked about.
        if (!selectedUsersAISkills.containsKey(userId)) {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("AI_Skill_Api_OAuth2_Users"));
            selectQuery.addSelectColumn(new Column("AI_Skill_Api_OAuth2_Users", "AI_SKILL_ID"));
            // Restricts rows to the given user, so the loop collects only that user's skill ids.
            selectQuery.setCriteria(ZCCriteria.get(new Column("AI_Skill_Api_OAuth2_Users", "USER_ID"), userId, 0));
            Set<Long> authorizedAISkills = new HashSet<>();
            // try-with-resources closes the data set whether the loop finishes or throws.
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (dataSet.next()) {
                    authorizedAISkills.add((Long) dataSet.getValue("AI_SKILL_ID"));
                }
                // The cache is written only after every row has been read. When a ZCLSQLException
                // occurs nothing is stored, so the next call for that user runs the query again.
                selectedUsersAISkills.put(userId, authorizedAISkills);
            } catch (ZCLSQLException e) {
                LOGGER.log(Level.SEVERE, "Exception while querying AI Skill's Authorised Selected users", e);
                throw new RuntimeException(e);
            }
        }
        // Example: a user whose rows hold skills 10 and 12 gets true for 12 and false for 11. The
        // cached set is never refreshed for the life of this instance.
        return selectedUsersAISkills.get(userId).contains(aiSkillId);
    }
}
