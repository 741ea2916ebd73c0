/*
 * Stores and reads AI skills, AI tools and the links between them for the current account. Writes
 * build rows or update/delete queries and send them through ZohoCreatorUtil's persistence. Skill
 * and tool lookups read the cached AccountAISkillMeta of the current account, while
 * custom-function details and parameter descriptions are queried directly. Creation stamps the
 * login user, the current time and the account id on each new row. A skill must already be visible
 * in the cached meta before its tool links can be replaced or read, and a tool's generated id from
 * saveTool is what later links and lookups use.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.AI_Skill_Tools;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountMeta;
import com.zoho.creator.metaobject.account.aiskill.AccountAISkillMeta;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.Parameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AISkillApiBeanImpl implements AISkillApiBean  {

    private static final Logger LOGGER = Logger.getLogger(AISkillApiBeanImpl.class.getName());

    /**
     * Returns the bean registered under the name "AISkillApiBean", cast to the interface, so
     * callers go through the bean lookup rather than constructing this class.
     */
    public static AISkillApiBean getInstance() throws Exception {
        return (AISkillApiBean) BeanUtil.lookup("AISkillApiBean");
    }


    @Override
    public String saveSkillBasicInfo(AISkill skill) throws Exception {

        // The same timestamp and user go into both the created and modified columns, so a new
        // skill starts with identical creation and modification audit values.
        Long currentTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

        DataObject dataObject = new WritableDataObject();
        Row row = new Row("AI_Skill");
        row.set("DISPLAY_NAME", skill.getAISkillName());
        row.set("LINK_NAME", skill.getAISkillLinkName());
        row.set("INSTRUCTION", skill.getInstructions());
        // Every newly saved skill starts in DRAFT whatever status the passed skill carries;
        // updateSkillStatus changes it later.
        row.set("STATUS",AISkill.STATUS.DRAFT.getIntValue()); // to be set as DRAFT
        row.set("CREATED_BY",loginUserID);
        row.set("MODIFIED_BY",loginUserID);
        row.set("CREATED_DATETIME",currentTime);
        row.set("MODIFIED_DATETIME",currentTime);
        row.set("ZC_ACCOUNT_ID",zcAccountID);

        dataObject.addRow(row);
        ZohoCreatorUtil.getPersistence().add(dataObject);

        // The skill's own link name is returned rather than a generated id, because no generated
        // key is read back from the add call.
        return skill.getAISkillLinkName();

    }

    @Override
    public void updateSkillBasicInfo(AISkill skill) throws Exception {
        Long currentTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

        String skillLinkName = skill.getAISkillLinkName();
        
        UpdateQuery updateQuery = new UpdateQueryImpl("AI_Skill");

        // The row is found by the link name the skill carries, and the same value is then written
        // to LINK_NAME, so this method keeps the link name as it is.
        Criteria updateCriteria = ZCCriteria.get(new Column("AI_Skill", "LINK_NAME"), skillLinkName, 0);
        updateQuery.setCriteria(updateCriteria);
        
        updateQuery.setUpdateColumn("DISPLAY_NAME", skill.getAISkillName());
        updateQuery.setUpdateColumn("LINK_NAME", skill.getAISkillLinkName());
        updateQuery.setUpdateColumn("INSTRUCTION", skill.getInstructions());
        updateQuery.setUpdateColumn("MODIFIED_BY",loginUserID);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME",currentTime);
        // ZC_ACCOUNT_ID is rewritten with the current account on every update.
        updateQuery.setUpdateColumn("ZC_ACCOUNT_ID",zcAccountID);

        ZohoCreatorUtil.getPersistence().update(updateQuery); 
    }

    @Override
    public void updatSkillTools(AISkill skill, List<AITool> tools) throws Exception {
        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
        // The skill id comes from the cached account meta, so a skill whose link name is not in
        // that cache gets a null id and the method returns without touching any rows.
        Long skillId = accountAISkillMeta.getAISkillId(skill.getAISkillLinkName());
        DataObject dataObject = new WritableDataObject();

        if (skillId != null) {
            
            // The existing links are deleted before the new ones are added, so the tool list fully
            // replaces the skill's previous set rather than merging with it.
            DeleteQuery deleteQuery = new DeleteQueryImpl("AI_Skill_Tools");
            Criteria deleteCriteria = ZCCriteria.get(new Column("AI_Skill_Tools", "AI_SKILL_ID"), skillId, 0);
            deleteQuery.setCriteria(deleteCriteria);
            ZohoCreatorUtil.getPersistence().delete(deleteQuery);

            // Each tool becomes one AI_Skill_Tools row carrying the tool's own status; an empty
            // list leaves the skill with no link rows after the delete.
            for(AITool tool: tools){
                Row toolRow = new Row("AI_Skill_Tools");
                toolRow.set("AI_SKILL_ID",skillId);
                toolRow.set("AI_TOOL_ID",tool.getAIToolId());
                toolRow.set("STATUS",tool.getStatus());
                dataObject.addRow(toolRow);
            }

            ZohoCreatorUtil.getPersistence().add(dataObject);

        }

    }

    @Override
    public void deleteSkillTool(AISkill skill, Long toolID) throws Exception {
        
        DeleteQuery deleteQuery = new DeleteQueryImpl("AI_Skill_Tools");
        // The criteria match on AI_TOOL_ID alone, so the skill argument plays no part in which
        // link rows are removed.
        Criteria deleteCriteria = ZCCriteria.get(new Column("AI_Skill_Tools", "AI_TOOL_ID"), toolID, 0);
        deleteQuery.setCriteria(deleteCriteria);
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
 
    }


    /**
     * Scans every cached skill of the account linearly and returns the first whose link name
     * matches, or null when none does; a null link name never matches.
     */
    private AI_Skill getCachedAISkillRow(String skillLinkName){
        Iterator<AI_Skill> skillsIterator = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAllAISkills();
        while(skillsIterator.hasNext()){
            AI_Skill aiSkill = skillsIterator.next();
            if(aiSkill.getLinkName().equals(skillLinkName)){
                return aiSkill;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any link of the tool belongs to a skill other than aiSkillID. For
     * example, with tool 7 linked to skills 3 and 5, checking for skill 3 finds the link to 5 and
     * returns true; linked only to 3, it returns false.
     */
    private boolean toolHasOtherReference(Long aiToolID, Long aiSkillID){
        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();

        AI_Tool aiTool = accountAISkillMeta.getAITool(aiToolID);
        Iterator<AI_Skill_Tools> associatedTools = aiTool.getChildEntities("AI_Skill_Tools", new String[]{
            "AI_TOOL_ID"
        });

        while (associatedTools.hasNext()) {
            AI_Skill_Tools aiSkillTool = associatedTools.next();
            if (!aiSkillTool.getAiSkillId().equals(aiSkillID)) {
                return true;
            }
        }

        return false;

    }


    @Override
    public void deleteSkill(String skillLinkName) throws Exception {

        // The skill's tool links are read from the cache before the skill row is deleted, so the
        // tools to clean up are known from the state before deletion.
        AI_Skill skill = getCachedAISkillRow(skillLinkName);

        if(skill!= null){
            Iterator<AI_Skill_Tools> associatedTools = skill.getChildEntities("AI_Skill_Tools", new String[]{
                "AI_SKILL_ID"
            });
    
            while (associatedTools.hasNext()) {
                AI_Skill_Tools aiSkillTool = associatedTools.next();
                Long toolID =aiSkillTool.getAiToolId();
                // A tool is deleted only when no other skill still links to it, so tools shared
                // with other skills survive the skill's removal.
                if(!toolHasOtherReference(toolID,skill.getAiSkillId())){ // if the tool has no reference (not attached to other skills)
                    deleteTool(toolID);
                }
            }
        }

        // The AI_Skill row is deleted by link name even when the skill was not found in the cache,
        // in which case no tool cleanup runs first.
        DeleteQuery deleteQuery = new DeleteQueryImpl("AI_Skill");
        Criteria deleteCriteria = ZCCriteria.get(new Column("AI_Skill", "LINK_NAME"), skillLinkName, 0);
        deleteQuery.setCriteria(deleteCriteria);
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
 
    }

    @Override
    public AISkill findSkillById(String skillLinkName, boolean includeToolMeta) throws Exception {
        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
        // Resolves the link name to an id through the cached meta and delegates to the id-based
        // lookup.
        Long skillId =  accountAISkillMeta.getAISkillId(skillLinkName);
        return findSkillById(skillId, includeToolMeta);
    }

    /**
     * Same as the link name lookup, by the skill id itself.
     */
    @Override
    public AISkill findSkillById(Long skillId, boolean includeToolMeta) throws Exception {
        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
        AI_Skill aiSkill =  accountAISkillMeta.getAISkillEntity(skillId);

        // A new AISkill is always returned; when no cached entity matches, the caller gets an
        // empty object rather than null.
        AISkill skill = new AISkill();
        if(aiSkill!=null){
            skill.setAISkillName(aiSkill.getDisplayName());
            skill.setInstructions(aiSkill.getInstruction());
            skill.setAISkillLinkName(aiSkill.getLinkName());
            skill.setAISkillId(aiSkill.getAiSkillId());
            skill.setStatus(aiSkill.getStatus());

            // Tool ids are attached only on request, read from the skill's cached AI_Skill_Tools
            // child rows.
            if(includeToolMeta){
                List<Long> toolIDs  = getToolIDfromSkillTools(skillId);
                for(Long toolId : toolIDs){
                    skill.addAssociatedTools(toolId);
                }
            }
        }

        return skill;
    }


    @Override
    public void updateSkillStatus(String skillLinkName, Integer status) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("AI_Skill");
        // Only STATUS changes; the row is selected by link name and the modified-by and
        // modified-time columns are left as they were.
        Criteria updateCriteria = ZCCriteria.get(new Column("AI_Skill", "LINK_NAME"), skillLinkName, 0);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("STATUS",status); 
        ZohoCreatorUtil.getPersistence().update(updateQuery);
    }

    @Override
    public List<AISkill> findAllSkills(boolean includeToolMeta) throws Exception {
        List<AISkill> skills = new ArrayList<>();
        AccountMeta accountMeta  = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta =  accountMeta.getAccountAISkillMeta();
        Iterator<AI_Skill> aiskillsList = accountAISkillMeta.getAllAISkills();

        while (aiskillsList.hasNext()) {

            AI_Skill aiSkill = aiskillsList.next();

            // Unlike findSkillById, each skill here also carries its created-by and modified-by
            // users.
            AISkill skill = new AISkill();
            skill.setAISkillName(aiSkill.getDisplayName());
            skill.setAISkillId(aiSkill.getAiSkillId());
            skill.setInstructions(aiSkill.getInstruction());
            skill.setCreatedBy(aiSkill.getCreatedBy());
            skill.setModifiedBy(aiSkill.getModifiedBy());
            skill.setAISkillLinkName(aiSkill.getLinkName());
            skill.setStatus(aiSkill.getStatus());

            if(includeToolMeta){
                // The same cached-link lookup as findSkillById is repeated once per skill when
                // tool metadata is requested.
                List<Long> toolIDs  = getToolIDfromSkillTools(aiSkill.getAiSkillId());
                for(Long toolId : toolIDs){
                    skill.addAssociatedTools(toolId);
                }
            }

            skills.add(skill);
        }

        return skills;
    }


    @Override
    public Long saveTool(AITool toolMeta) throws Exception {

        // The reference function id is read up front because only custom tools use it, after the
        // tool row exists.
        Long functionId = toolMeta.getReferenceFunctionId();
        Long currentTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

        DataObject dataObject = new WritableDataObject();
        Row row = new Row("AI_Tool");
        row.set("DISPLAY_NAME", toolMeta.getName());
        row.set("LINK_NAME",toolMeta.getLinkname());
        row.set("DESCRIPTION", toolMeta.getDescription());
        row.set("TYPE", toolMeta.getType());
        row.set("CREATED_BY",loginUserID);
        row.set("MODIFIED_BY",loginUserID);
        row.set("CREATED_DATETIME",currentTime);
        row.set("MODIFIED_DATETIME",currentTime);
        row.set("ZC_ACCOUNT_ID",zcAccountID);

        dataObject.addRow(row);
        // The DataObject returned by add is kept because it holds the inserted row, from which the
        // generated AI_TOOL_ID is read next.
        dataObject = ZohoCreatorUtil.getPersistence().add(dataObject);

        Long toolID = dataObject.getFirstRow("AI_Tool").getLong("AI_TOOL_ID");

        // Custom tools also get a function link and parameter rows, which need the tool id
        // generated just above.
        if(toolMeta.getType().equals(AITool.Type.CUSTOM.value)){

            //********* UPDATE AI_TOOL_CUSTOM_FUNCTION **************
            updateToolFunctionInfo(toolID, functionId, toolMeta);
        }

        return toolID;
 
    }


    /**
     * Writes one AI_Tool_Custom_Function row tying the tool to its function, then one
     * AI_Tool_Custom_Function_Parameters row per tool parameter carrying that parameter's
     * description.
     */
    private void updateToolFunctionInfo(Long toolID, Long functionId, AITool toolMeta) throws Exception {

        Long zcAccountId = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
        DataObject dataObject = new WritableDataObject();
        Row row = new Row("AI_Tool_Custom_Function");
        row.set("AI_TOOL_ID", toolID);
        row.set("FUNCTION_ID", functionId);
        row.set("ZC_ACCOUNT_ID", zcAccountId);
        dataObject.addRow(row);
        ZohoCreatorUtil.getPersistence().add(dataObject);
        LOGGER.log(Level.SEVERE, "AGENT Message: Updated AI_TOOL_CUSTOM_FUNCTION : {0}{1}",new Object[] {toolID, dataObject});

        //********* UPDATE AI_TOOL_CUSTOM_FUNCTION_PARAMETERS **************
        List<AITool.AIToolParameter> aiToolParameters = toolMeta.getParameters();
        DataObject toolParamDataObj = new WritableDataObject();
            
        // Parameter rows are collected into a separate DataObject and added in a single call after
        // the loop.
        for(AITool.AIToolParameter param : aiToolParameters){
            Row paramrow = new Row("AI_Tool_Custom_Function_Parameters");
            paramrow.set("AI_TOOL_ID", toolID);
            paramrow.set("PARAM_ID", param.getParamId());
            paramrow.set("DESCRIPTION", param.getDescription());
            toolParamDataObj.addRow(paramrow);
        }

        ZohoCreatorUtil.getPersistence().add(toolParamDataObj);

    }

    @Override
    public void updateToolBasicInfo(AITool toolMeta) throws Exception {
        Long currentTime = System.currentTimeMillis();
        Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        Long toolID = toolMeta.getAIToolId();

        UpdateQuery updateQuery = new UpdateQueryImpl("AI_Tool");
        Criteria updateCriteria = ZCCriteria.get(new Column("AI_Tool", "AI_TOOL_ID"), toolID, 0);
        updateQuery.setCriteria(updateCriteria);

        // Empty name, description or link name leave that column unchanged, which lets callers
        // send partial updates; these getters must not return null because isEmpty is called on
        // them directly.
        if(!toolMeta.getName().isEmpty()){
            updateQuery.setUpdateColumn("DISPLAY_NAME", toolMeta.getName());
        }
        if(!toolMeta.getDescription().isEmpty()){
            updateQuery.setUpdateColumn("DESCRIPTION", toolMeta.getDescription());
        }
        if(!toolMeta.getLinkname().isEmpty()){
            updateQuery.setUpdateColumn("LINK_NAME", toolMeta.getLinkname());
        }

        updateQuery.setUpdateColumn("MODIFIED_BY", loginUserID);
        updateQuery.setUpdateColumn("MODIFIED_BY",loginUserID);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME",currentTime);

        ZohoCreatorUtil.getPersistence().update(updateQuery); 

        // For custom tools, parameter descriptions are upserted: the tool's existing parameter
        // rows are loaded once and each incoming parameter either updates its row or adds a new
        // one.
        if(toolMeta.getType().equals(AITool.Type.CUSTOM.value)){
            SelectQuery paramsListQuery = new SelectQueryImpl(new Table("AI_Tool_Custom_Function_Parameters"));
            paramsListQuery.addSelectColumn(new Column("AI_Tool_Custom_Function_Parameters","*"));
            paramsListQuery.setCriteria(ZCCriteria.get(new Column("AI_Tool_Custom_Function_Parameters","AI_TOOL_ID"),toolID,0));

            // Only rows for this tool are loaded, so the later PARAM_ID filter runs within this
            // tool's parameters alone.
            DataObject toolParamDataObject = AppCreatorUtil.getPersistence().get(paramsListQuery);

            List<AITool.AIToolParameter> params = toolMeta.getParameters();

            for(AITool.AIToolParameter param: params){

                Criteria paramCriteria = ZCCriteria.get(new Column("AI_Tool_Custom_Function_Parameters","PARAM_ID"),param.getParamId(),0);

                // With stored params 11 and 12 and incoming params 12 and 13, row 12 gets the new
                // description, a row for 13 is added, and row 11 is left untouched, because
                // parameters missing from the request are never removed.
                if(!toolParamDataObject.isEmpty() && toolParamDataObject.getRows("AI_Tool_Custom_Function_Parameters",paramCriteria).hasNext()){ // if param exist 
                    Row currentParamEntry =  (Row) toolParamDataObject.getRows("AI_Tool_Custom_Function_Parameters",paramCriteria).next();
                    currentParamEntry.set("DESCRIPTION", param.getDescription());
                    toolParamDataObject.updateRow(currentParamEntry);
                    LOGGER.log(Level.SEVERE, "AGENT Message: toolParamDataObject 3 : {0}",toolParamDataObject);
                }else{
                    Row paramRow = new Row("AI_Tool_Custom_Function_Parameters");
                    paramRow.set("AI_TOOL_ID", toolID);
                    paramRow.set("PARAM_ID", param.getParamId());
                    paramRow.set("DESCRIPTION", param.getDescription());
                    toolParamDataObject.addRow(paramRow); 
                }

            }

            // Updated and added parameter rows are written together in a single update of the
            // loaded DataObject.
            ZohoCreatorUtil.getPersistence().update(toolParamDataObject);
        }
    }

    @Override
    public void deleteTool(Long toolID) throws Exception {
           
        // Only the AI_Tool row is deleted here; deleteSkill calls this for tools no other skill
        // links to.
        DeleteQuery deleteQuery = new DeleteQueryImpl("AI_Tool");
        Criteria deleteCriteria = ZCCriteria.get(new Column("AI_Tool", "AI_TOOL_ID"), toolID, 0);
        deleteQuery.setCriteria(deleteCriteria);
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
    }

    @Override
    public AITool findToolById(Long toolID) throws Exception {
    AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
    AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();

    AI_Tool aiTool = accountAISkillMeta.getAITool(toolID);

    // A new AITool is always returned; when the tool id is not in the cached meta, it stays empty.
    AITool tool = new AITool();

    if (aiTool != null) {
        tool.setAIToolId(aiTool.getAiToolId());
        tool.setName(aiTool.getDisplayName());
        tool.setDescription(aiTool.getDescription());
        tool.setType(aiTool.getType());

        if (aiTool.getType().equals(AITool.Type.CUSTOM.value)) {
            SelectQuery aiSkillFunctionQuery = fetchToolCustomFunctionQuery(toolID);

            // Custom tools need their function link, application and stored parameter
            // descriptions, which come from one joined query on the read persistence.
            DataObject toolCustomFunctionDataObject = AppCreatorUtil.getReadPersistence().get(aiSkillFunctionQuery);
            if (!toolCustomFunctionDataObject.isEmpty()) {
                Row toolCustomFunctionDataObjectFirstRow = toolCustomFunctionDataObject.getFirstRow("AI_Tool_Custom_Function");
                // Only the first AI_Tool_Custom_Function row is used, so a tool is treated as
                // linked to a single function.
                Long functionId = toolCustomFunctionDataObjectFirstRow.getLong("FUNCTION_ID"); // the function id of the custom function
                tool.setReferenceFunctionId(functionId);
                CustomFunctionMeta customFunctionMeta = MetaManagerBeanImpl.getInstance().getCustomFunction(functionId);
                Long app_id = 0L;
                // Functions without a namespace report "Default" as their namespace name.
                String nameSpace = customFunctionMeta.getNameSpace()
                        != null ? customFunctionMeta.getNameSpace().getName() : "Default";
                tool.setReferenceFunctionNameSpace(nameSpace);

                // The application id is set only when the joined Application_Functions row is
                // present; otherwise the tool's application id is left unset.
                if (toolCustomFunctionDataObject.getRow("Application_Functions") != null) {
                    app_id = toolCustomFunctionDataObject.getRow("Application_Functions").getLong("APPLICATION_ID");
                    tool.setApplicationId(app_id);
                }

                Iterator<Row> toolCustomFunctionParamDataObjectIterator = toolCustomFunctionDataObject.getRows("AI_Tool_Custom_Function_Parameters");
                // Stored descriptions are keyed by the parameter id as a string so they can be
                // matched against the function's parameters below.
                JSONObject toolMetaParams = new JSONObject();
                if (toolCustomFunctionParamDataObjectIterator != null) {
                    while (toolCustomFunctionParamDataObjectIterator.hasNext()) {
                        Row row = toolCustomFunctionParamDataObjectIterator.next();
                        Long paramId = row.getLong("PARAM_ID");
                        String paramDescription = row.getString("DESCRIPTION"); // description user has entered

                        toolMetaParams.put(String.valueOf(paramId), paramDescription);
                    }
                }

                // Parameters come from the function's current definition, not from the stored
                // rows: a stored description whose parameter no longer exists is dropped, and a
                // function parameter with no stored description gets none.
                if (customFunctionMeta.getParameterList() != null) {
                    List<Parameter> paramList = customFunctionMeta.getParameterList().getAllParameters(); // displayed/actual param
                    for (Parameter param : paramList) {
                        AITool.AIToolParameter toolParam = new AITool.AIToolParameter();
                        toolParam.setParamId(param.getParamId());
                        if (toolMetaParams.has(param.getParamId().toString())) {
                            toolParam.setDescription(toolMetaParams.getString(String.valueOf(param.getParamId())));
                        }
                        if (param.getType() != null) {
                            LOGGER.log(Level.SEVERE, "param ID : {0}",param);
                            toolParam.setParamDataType(param.getType().getValue());
                        }
                        // Name and data type come from the function definition, so renaming a
                        // function parameter shows up here without touching the stored rows.
                        toolParam.setParamName(param.getName());
                        tool.addAIParams(toolParam);
                    }
                }
            }
        }
    }

    return tool;
}


    /**
     * Builds a query for the tool's AI_Tool_Custom_Function row, joined on FUNCTION_ID to
     * Application_Functions and Custom_Workflow and on AI_TOOL_ID to the parameter rows; the
     * selected columns are those findToolById reads.
     */
    private SelectQuery fetchToolCustomFunctionQuery(Long toolId) throws Exception{

        SelectQuery selectQuery = new SelectQueryImpl(new Table("AI_Tool_Custom_Function"));

        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function", "AI_TOOL_ID"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function", "FUNCTION_ID"));
        selectQuery.addJoin(new Join("AI_Tool_Custom_Function", "Application_Functions", new String[] {
                    "FUNCTION_ID"
                }, new String[] {
                    "FUNCTION_ID"
                },
                    2));
        selectQuery.addJoin(new Join("AI_Tool_Custom_Function", "Custom_Workflow", new String[] {
                    "FUNCTION_ID"
                }, new String[] {
                    "FUNCTION_ID"
                },
                    2));
        selectQuery.addJoin(new Join("AI_Tool_Custom_Function","AI_Tool_Custom_Function_Parameters", new String[]{
            "AI_TOOL_ID"
        },new String[] {
            "AI_TOOL_ID"
        }, 1));

        selectQuery.addSelectColumn(new Column("Application_Functions", "*"));
        selectQuery.addSelectColumn(new Column("AI_Tool_Custom_Function_Parameters", "*"));

        // Restricting by AI_TOOL_ID keeps the joined rows to this single tool.
        selectQuery.setCriteria(ZCCriteria.get(new Column("AI_Tool_Custom_Function", "AI_TOOL_ID"), toolId, 0));

        return selectQuery;


    }

    /**
     * Reads the link rows from the cached skill entity rather than the database, so it only sees
     * links the cached meta holds.
     */
    private List<Long> getToolIDfromSkillTools(Long skillId) throws DataAccessException{
        List<Long> toolIDs = new ArrayList<>();

        AccountMeta accountMeta = MetaManagerBeanImpl.getInstance().getAccount();
        AccountAISkillMeta accountAISkillMeta = accountMeta.getAccountAISkillMeta();
        AI_Skill ai_skill = accountAISkillMeta.getAISkillEntity(skillId);
        // Each AI_Skill_Tools child row gives one tool id, in the order the cache returns them.
        Iterator<AI_Skill_Tools> associatedTools = ai_skill.getChildEntities("AI_Skill_Tools", new String[]{
            "AI_SKILL_ID"
        });
        while (associatedTools.hasNext()) {
            AI_Skill_Tools aiSkillTool = associatedTools.next();
            toolIDs.add(aiSkillTool.getAiToolId()); 
        }


        return toolIDs;
    }

}
