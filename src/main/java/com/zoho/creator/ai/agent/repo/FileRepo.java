/*
 * Keeps agent skills, tools, skill additional info and per-record skill responses as JSON text in
 * AISkillStorage, one stored object per key. Skills are keyed by link name, tools by the decimal
 * string of the tool id, and responses by skillId_recordId. Reads go through getSkillMeta and
 * getToolMeta, which join the stream's lines, parse them, and yield null on any failure. Most
 * writes build a JSONObject and write its UTF-8 bytes to the stream from storeMeta, logging rather
 * than rethrowing write errors. Update methods read the stored document first, change fields, then
 * write it back.
 */
package com.zoho.creator.ai.agent.repo;

import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.util.AIAgentUtils;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.filestorage.AISkillStorage;
import com.zoho.creator.filestorage.CreatorFileStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileRepo implements AgentRepo {

    /**
     * Every message, including success messages, is logged at SEVERE level through this logger.
     */
    private static final Logger LOGGER = Logger.getLogger(FileRepo.class.getName());
    /**
     * Only findAllSkills checks this prefix: keys that start with it after the folder is stripped
     * are not turned into skills.
     */
    private static final String TOOL_PREFIX = "TOOL_";

    /**
     * Writes a new document with only name and instructions, so no tools key is present until
     * updatSkillTools runs; the link name doubles as the returned id.
     */
    @Override
    public String saveSkillBasicInfo(AISkill skill) throws Exception {
        JSONObject meta = new JSONObject();
        meta.put("name", skill.getAISkillName());
        meta.put("instructions", skill.getInstructions());

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        // A failure here is logged and swallowed, so the link name is still returned even when
        // nothing was written.
        try (var outputStream = storageinstance.storeMeta(skill.getAISkillLinkName())) {
            outputStream.write(meta.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data saved successfully : " + meta.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }
        return skill.getAISkillLinkName();
    }

    /**
     * Unlike saveSkillBasicInfo, this keeps other keys already stored, such as tools or
     * additional_info, and replaces only name and instructions.
     */
    @Override
    public void updateSkillBasicInfo(AISkill skill) throws Exception {

        // getSkillMeta yields null for a missing or unreadable document; starting from an empty
        // object then makes this write behave like a fresh save.
        JSONObject meta = getSkillMeta(skill.getAISkillLinkName());
        if (meta == null) {
            meta = new JSONObject();
        }

        // put replaces existing values, so a null name or instructions from the skill overwrites
        // the stored text.
        meta.put("name", skill.getAISkillName());
        meta.put("instructions", skill.getInstructions());

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var outputStream = storageinstance.storeMeta(skill.getAISkillLinkName())) {
            outputStream.write(meta.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data saved successfully : " + meta.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }

    }

    /**
     * Replaces the whole tools array with the ids of the given list, in list order; an empty list
     * stores an empty array.
     */
    @Override
    public void updatSkillTools(AISkill skill, List<AITool> tools) throws Exception {

        // Ids are stored as strings, for example tool 5 becomes "5", and are read back elsewhere
        // with getLong.
        JSONArray toolIDs = new JSONArray();
        for (AITool tool : tools) {
            toolIDs.put(tool.getAIToolId().toString());
        }

        // This document must already be readable: if getSkillMeta yields null, the put below fails
        // before anything is written.
        JSONObject skillMetaJSON = getSkillMeta(skill.getAISkillLinkName());
        skillMetaJSON.put("tools", toolIDs);

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var outputStream = storageinstance.storeMeta(skill.getAISkillLinkName())) {
            outputStream.write(skillMetaJSON.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data saved successfully : " + skillMetaJSON.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }
    }

    /**
     * Removes one tool id from the skill's stored tools array and writes the document back.
     */
    @Override
    public void deleteSkillTool(AISkill skill, Long toolID) throws Exception {
        JSONObject skillMetaJSON = getSkillMeta(skill.getAISkillLinkName());
        AISkillStorage storageinstance = AISkillStorage.newInstance();

        // A skill saved without tools gets an empty array, so the loop does nothing and an empty
        // tools key is written.
        JSONArray tools = skillMetaJSON.has("tools") ? skillMetaJSON.getJSONArray("tools") : new JSONArray();
        for (int i = 0; i < tools.length(); i++) {
            // Example: tools ["5","9"] with toolID 9 removes index 1, leaving ["5"]; the break
            // means only the first match goes, so a duplicated id keeps its later copies.
            if (tools.getLong(i) == toolID) {
                tools.remove(i);
                break;
            }
        }

        // Puts the array back so the key exists even when it was created empty above.
        skillMetaJSON.put("tools", tools);
        try (var outputStream = storageinstance.storeMeta(skill.getAISkillLinkName())) {
            outputStream.write(skillMetaJSON.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data saved successfully : " + skillMetaJSON.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }
    }

    /**
     * Deletes the stored document under the link name; tool documents it referred to are left in
     * storage.
     */
    @Override
    public void deleteSkill(String skillLinkName) throws Exception {
        AISkillStorage storageinstance = AISkillStorage.newInstance();
        storageinstance.deleteMeta(skillLinkName);
    }

    /**
     * Builds a skill from its stored document; with includeToolMeta each listed tool id is loaded
     * as a full tool.
     */
    @Override
    public AISkill findSkillById(String skillLinkName, boolean includeToolMeta) throws Exception {
        JSONObject skillMetaJSON = getSkillMeta(skillLinkName);
        AISkill skill = new AISkill();
        skill.setAISkillLinkName(skillLinkName);
        // If getSkillMeta yields null this call throws a NullPointerException, and a document
        // without name or instructions makes getString throw; both leave the method.
        skill.setAISkillName(skillMetaJSON.getString("name"));
        skill.setInstructions(skillMetaJSON.getString("instructions"));

        if (includeToolMeta) {
            JSONArray toolIDs = skillMetaJSON.has("tools") ? skillMetaJSON.getJSONArray("tools") : new JSONArray();
            for (int i = 0; i < toolIDs.length(); i++) {
                // Each id goes through findToolById; a tool document that cannot be read makes
                // createAITool fail, and that exception also leaves this method.
                AITool tool = findToolById(toolIDs.getLong(i));
                skill.addTool(tool);
            }
        }

        return skill;
    }

    /**
     * Files are stored by link name, so the id is matched against the stored skills one by one.
     * Returns null when no stored skill carries the id.
     */
    @Override
    public AISkill findSkillById(Long skillID, boolean isDraftRequired) throws Exception {
        for (AISkill skill : findAllSkills(true)) {
            // A null skillID never matches, so the whole list is scanned and null is returned.
            if (skillID != null && skill.getAISkillId() == skillID.longValue()) {
                return skill;
            }
        }
        return null;
    }

    /**
     * Status is not kept in file storage; this method does nothing.
     */
    @Override
    public void updateSkillStatus(String skillLinkName, Integer status) throws Exception {
    }

    /**
     * Lists every stored object, skips tool-prefixed keys, and turns each remaining document into
     * a skill; one bad document is logged and left out instead of failing the whole list.
     */
    @Override
    public List<AISkill> findAllSkills(boolean includeToolMeta) throws Exception {

        List<AISkill> aiskills = new ArrayList<>();

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        // getAllMetaInfo returns object descriptors; getMeta below takes a descriptor here, while
        // other methods pass a plain key string.
        final var skillList = storageinstance.getAllMetaInfo();
        LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : {0}", skillList.toString());
        skillList.forEach(skillMeta -> {
            try (InputStream inputStream = storageinstance.getMeta(skillMeta);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

                StringBuilder jsonStringBuilder = new StringBuilder();
                String line;
                // readLine drops line breaks; JSON written by toString has none and raw line
                // breaks are not allowed inside JSON strings, so joining without separators keeps
                // the text parseable.
                while ((line = reader.readLine()) != null) {
                    jsonStringBuilder.append(line);
                }
                String jsonString = jsonStringBuilder.toString();

                // Object keys carry a folder prefix, for example "ai-skill/orders", which becomes
                // the link name "orders".
                String skillLinkName = skillMeta.getObjectKey();
                skillLinkName = skillLinkName.replace("ai-skill/", "");
                LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : {0} Skill link name : {1}",
                        new Object[] { jsonString, skillLinkName });

                if (skillLinkName.startsWith(TOOL_PREFIX)) {
                    LOGGER.log(Level.SEVERE,
                            "AGENT: Skill meta - Tool meta data found successfully : {0} Skill link name : {1}",
                            new Object[] { jsonString, skillLinkName });
                    // Inside the forEach lambda, return only moves on to the next stored object.
                    return;
                }

                // Response documents stored by updateSkillResponse also appear in this listing and
                // are turned into skills here when they parse.
                JSONObject skillMetaJSON = new JSONObject(jsonString);

                AISkill skill = new AISkill();
                skill.setAISkillLinkName(skillLinkName);

                // Keys are checked before reading, so documents holding only additional_info still
                // yield a skill with just a link name.
                if (skillMetaJSON.has("name")) {
                    skill.setAISkillName(skillMetaJSON.getString("name"));
                }
                if (skillMetaJSON.has("instructions")) {
                    skill.setInstructions(skillMetaJSON.getString("instructions"));
                }
                if (skillMetaJSON.has("additional_info")) {
                    skill.setSkillAdditionalInfo(skillMetaJSON.getJSONObject("additional_info"));
                }

                // Tool loading here follows the same path as findSkillById; a failing tool lands
                // in the catch below and drops this skill from the result.
                if (includeToolMeta) {
                    JSONArray toolIDs = skillMetaJSON.has("tools") ? skillMetaJSON.getJSONArray("tools")
                            : new JSONArray();
                    for (int i = 0; i < toolIDs.length(); i++) {
                        AITool tool = findToolById(toolIDs.getLong(i));
                        skill.addTool(tool);
                    }
                }

                LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : " + skillMetaJSON.toString());

                // aiskills is written from the lambda; forEach on the list runs in the calling
                // thread, in listing order.
                aiskills.add(skill);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "AGENT Exception: Error in finding agent by id", e);
            }
        });

        return aiskills;
    }

    /**
     * Only logs; the association is kept through the tools array written by updatSkillTools.
     */
    @Override
    public void includeSkillToolAssociation(Long skillID, AITool tool) throws Exception {
        LOGGER.log(Level.SEVERE, "AGENT: Skill association");
    }

    /**
     * Builds a tool document from the tool's fields, the referenced function's metadata and its
     * argument list, and stores it under the tool id.
     */
    @Override
    public Long saveTool(AITool toolMeta) throws Exception {

        // The function id, not the tool id, is what the method returns.
        Long functionID = toolMeta.getReferenceFunctionId();

        JSONObject toolMetaObj = new JSONObject();
        toolMetaObj.put("name", toolMeta.getName());
        toolMetaObj.put("description", toolMeta.getDescription());
        toolMetaObj.put("functionID", functionID);

        // Missing functionName, functionReturnType or functionLanguage makes getString throw
        // outside the try block, so saveTool fails before writing.
        JSONObject functionMeta = AIAgentUtils.getFunctionMeta(functionID);
        toolMetaObj.put("functionName", functionMeta.getString("functionName"));
        toolMetaObj.put("functionReturnType", functionMeta.getString("functionReturnType"));
        toolMetaObj.put("functionLanguage", functionMeta.getString("functionLanguage"));

        // Maps each argument's paramID string to its data type and name, for matching against the
        // tool's parameters below.
        JSONObject paramsObj = getParamsObj(functionID);
        List<AITool.AIToolParameter> params = toolMeta.getParameters();
        JSONObject paramsOBJ = new JSONObject();

        for (AITool.AIToolParameter param : params) {
            JSONObject paramObj = new JSONObject();
            // Each tool parameter must name an argument of the function; an unknown id makes
            // getJSONObject throw and nothing is stored.
            JSONObject paramPair = paramsObj.getJSONObject(param.getParamId().toString());
            paramObj.put("description", param.getDescription());
            paramObj.put("dataType", paramPair.getString("dataType"));
            paramObj.put("name", paramPair.getString("paramName"));
            // Stored params keep the tool's description but take dataType and name from the
            // function, so a value set on the parameter for these is not used.
            paramsOBJ.put(param.getParamId().toString(), paramObj);
        }

        toolMetaObj.put("params", paramsOBJ);

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        // The tool id, not the function id, is the storage key; getToolMeta, deleteTool and
        // updateSystemToolsMeta use the same key.
        try (var outputStream = storageinstance.storeMeta(
                getProcessedToolName(toolMeta.getAIToolId().toString()))) {
            outputStream.write(toolMetaObj.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data saved successfully : " + toolMetaObj.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }

        return functionID;
    }

    /**
     * Returns its input unchanged, so tool keys are the plain decimal id, for example 42 gives
     * "42".
     */
    private String getProcessedToolName(String toolName) {
        return toolName;
    }

    /**
     * Turns the function's argument array into an object keyed by paramID; for argument paramID
     * 11, paramName "qty", the result holds "11" with dataType, paramID "11", paramName and seqid.
     */
    private JSONObject getParamsObj(Long functionID) throws Exception {

        JSONArray argDetails = AIAgentUtils.getFunctionArgs(functionID);

        JSONObject eachParams;
        JSONObject paramsObj = new JSONObject();
        // An empty argument list yields an empty object, so any tool parameter lookup against it
        // then fails.
        if (!argDetails.isEmpty()) {
            Long paramID;
            JSONObject eachObject = null;
            for (int argSeq = 0; argSeq < argDetails.length(); argSeq++) {
                eachParams = new JSONObject();
                eachObject = argDetails.getJSONObject(argSeq);

                paramID = eachObject.getLong("paramID");
                eachParams.put("dataType", eachObject.getString("dataType"));
                eachParams.put("paramID", paramID.toString());
                eachParams.put("paramName", eachObject.getString("paramName"));
                eachParams.put("seqid", eachObject.get("seqid"));
                // A repeated paramID keeps only the last argument with that id.
                paramsObj.put(paramID.toString(), eachParams);
            }
        }
        return paramsObj;
    }

    /**
     * Merges changes into the stored tool document: blank name or description keep the stored
     * values, and function data is rebuilt only when a new function id is given.
     */
    @Override
    public void updateToolBasicInfo(AITool toolMeta) throws Exception {

        JSONObject toolMetaObj = getToolMeta(toolMeta.getAIToolId());
        // StringUtils.isEmpty treats both null and "" as empty, so neither clears a stored value.
        if (!StringUtils.isEmpty(toolMeta.getName())) {
            toolMetaObj.put("name", toolMeta.getName());
        }
        if (!StringUtils.isEmpty(toolMeta.getDescription())) {
            toolMetaObj.put("description", toolMeta.getDescription());
        }

        // A null or 0 function id leaves functionID, the function fields and params exactly as
        // stored.
        if (toolMeta.getReferenceFunctionId() != null && toolMeta.getReferenceFunctionId() != 0) {

            JSONObject functionMeta = AIAgentUtils.getFunctionMeta(toolMeta.getReferenceFunctionId());
            toolMetaObj.put("functionID", toolMeta.getReferenceFunctionId());
            toolMetaObj.put("functionName", functionMeta.getString("functionName"));
            toolMetaObj.put("functionReturnType", functionMeta.getString("functionReturnType"));
            toolMetaObj.put("functionLanguage", functionMeta.getString("functionLanguage"));

            // When the function changes, params is rebuilt from the tool's current parameters
            // only, so stored parameters missing from that list are dropped.
            JSONObject paramsObj = getParamsObj(toolMeta.getReferenceFunctionId());
            List<AITool.AIToolParameter> params = toolMeta.getParameters();
            JSONObject paramsOBJ = new JSONObject();
            for (AITool.AIToolParameter param : params) {
                JSONObject paramObj = new JSONObject();
                JSONObject paramPair = paramsObj.getJSONObject(param.getParamId().toString());
                paramObj.put("description", param.getDescription());
                paramObj.put("dataType", paramPair.getString("dataType"));
                paramObj.put("name", paramPair.getString("paramName"));
                paramsOBJ.put(param.getParamId().toString(), paramObj);
            }

            toolMetaObj.put("params", paramsOBJ);

        }

        // If getToolMeta yielded null, the puts above throw before this point and nothing is
        // written.
        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var outputStream = storageinstance.storeMeta(
                getProcessedToolName(toolMeta.getAIToolId().toString()))) {
            outputStream.write(toolMetaObj.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Tool meta data saved successfully : " + toolMetaObj.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }

    }

    @Override
    public void deleteTool(Long toolID) throws Exception {
        AISkillStorage storageinstance = AISkillStorage.newInstance();
        // Uses the same key as saveTool, since getProcessedToolName returns the id string
        // unchanged.
        storageinstance.deleteMeta(toolID.toString());
    }

    /**
     * Rebuilds a tool from a stored document; name, description, functionID and params must all be
     * present or the getters throw.
     */
    private AITool createAITool(Long toolID, JSONObject toolMeta) throws Exception {
        AITool tool = new AITool();
        tool.setAIToolId(toolID);
        tool.setName(toolMeta.getString("name"));
        tool.setDescription(toolMeta.getString("description"));
        // getLong reads the number written as functionID by saveTool or updateToolBasicInfo.
        tool.setReferenceFunctionId(toolMeta.getLong("functionID"));
        // functionName is optional here, so documents lacking it still load.
        if (toolMeta.has("functionName")) {
            tool.setReferenceFunctionName(toolMeta.getString("functionName"));
        }
        JSONObject params = toolMeta.getJSONObject("params");
        for (String key : params.keySet()) {
            JSONObject param = params.getJSONObject(key);
            var toolParam = new AITool.AIToolParameter();
            // Parameter ids come from the params object's keys, which saveTool wrote as decimal
            // strings.
            toolParam.setParamId(Long.parseLong(key));
            toolParam.setDescription(param.getString("description"));
            toolParam.setParamDataType(param.getString("dataType"));
            toolParam.setParamName(param.getString("name"));
            tool.addAIParams(toolParam);
        }

        // The tool is filled in further by AIAgentUtils before it is returned.
        AIAgentUtils.updateToolsAppInfo(tool);
        return tool;
    }

    /**
     * getToolMeta yields null when the document can't be read or parsed, and createAITool then
     * fails with a NullPointerException.
     */
    @Override
    public AITool findToolById(Long toolID) throws Exception {

        JSONObject toolMeta = getToolMeta(toolID);
        return createAITool(toolID, toolMeta);
    }

    /**
     * File storage keeps no tool listing here, so this always returns an empty immutable list.
     */
    @Override
    public List<AITool> getAllTools() throws Exception {
        return List.of();
    }

    /**
     * Loads system-tool fields into the given tool from the document that updateSystemToolsMeta
     * writes under the same key.
     */
    @Override
    public AITool getSystemToolsMeta(AITool tool) throws Exception {
        JSONObject toolMeta = getToolMeta(tool.getAIToolId());
        // A missing, unreadable or empty document returns the tool unchanged rather than failing.
        if (toolMeta == null || toolMeta.isEmpty()) {
            return tool;
        }

        // A document lacking systemToolID, such as one written by saveTool, makes getInt throw and
        // the exception leaves this method.
        tool.setSystemToolID(toolMeta.getInt("systemToolID"));
        // Ids were stored as strings in updateSystemToolsMeta, so they are parsed back to Long
        // here.
        tool.setApplicationId(Long.parseLong(toolMeta.getString("applicationID")));
        tool.setComponentId(Long.parseLong(toolMeta.getString("componentID")));
        return tool;
    }

    /**
     * Writes a document holding only the system-tool fields, keyed by the tool id like regular
     * tool documents.
     */
    @Override
    public void updateSystemToolsMeta(AITool tool) throws Exception {
        // Application and component ids are stored as strings and read back with Long.parseLong in
        // getSystemToolsMeta.
        JSONObject toolMeta = new JSONObject();
        toolMeta.put("systemToolID", tool.getSystemToolID());
        toolMeta.put("applicationID", tool.getApplicationId().toString());
        toolMeta.put("componentID", tool.getComponentId().toString());

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var outputStream = storageinstance.storeMeta(
                getProcessedToolName(tool.getAIToolId().toString()))) {
            outputStream.write(toolMeta.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: System Tool meta data saved successfully : " + toolMeta.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent meta data", e);
        }
    }

    /**
     * Reads and parses the document under a skill link name; callers treat the null returned on
     * any failure as a missing document.
     */
    private JSONObject getSkillMeta(String skillLinkName) {

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var inputStream = storageinstance.getMeta(skillLinkName);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            StringBuilder jsonStringBuilder = new StringBuilder();
            String line;
            // Lines are concatenated without separators, which keeps JSON text written on one line
            // intact.
            while ((line = reader.readLine()) != null) {
                jsonStringBuilder.append(line);
            }
            String jsonString = jsonStringBuilder.toString();
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : " + jsonString);

            JSONObject skillMetaJSON = new JSONObject(jsonString);
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : " + skillMetaJSON.toString());

            return skillMetaJSON;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in finding agent by id", e);
        }
        // Reached only after the catch, covering a missing key, a stream error or text that is not
        // JSON.
        return null;

    }

    /**
     * Same read path as getSkillMeta, but keyed by the tool id string.
     */
    private JSONObject getToolMeta(Long toolID) {

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var inputStream = storageinstance.getMeta(
                getProcessedToolName(toolID.toString()));
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            StringBuilder jsonStringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonStringBuilder.append(line);
            }
            String jsonString = jsonStringBuilder.toString();
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : " + jsonString);

            JSONObject toolMeta = new JSONObject(jsonString);
            LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : " + toolMeta.toString());
            return toolMeta;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in finding agent by id", e);
        }
        return null;

    }

    /**
     * Writes the skill's additional info under its link name; a null value is stored as an empty
     * object so the key is always present.
     */
    @Override
    public void storeAdditionalInfo(AISkill skill) throws Exception {
        JSONObject additionalInfo = skill.getSkillAdditionalInfo();
        if (additionalInfo == null) {
            additionalInfo = new JSONObject();
        }

        // The written object carries only the additional_info key.
        JSONObject finalObject = new JSONObject();
        finalObject.put("additional_info", additionalInfo);

        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var outputStream = storageinstance.storeMeta(skill.getAISkillLinkName())) {
            outputStream.write(finalObject.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE, "AGENT: Skill additional info saved successfully : " + additionalInfo.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving agent additional info", e);
        }
    }

    /**
     * Returns the additional_info object of the skill's document, or null when the document is
     * missing, unreadable or has no such key.
     */
    @Override
    public JSONObject fetchAdditionalInfo(String skillLinkName) throws Exception {
        try {
            JSONObject additionalInfo = getSkillMeta(skillLinkName);
            // The null check is needed because getSkillMeta reports failures as null rather than
            // throwing.
            if (additionalInfo == null || !additionalInfo.has("additional_info")) {
                return null;
            }
            JSONObject skillAdditionalInfo = additionalInfo.getJSONObject("additional_info");

            return skillAdditionalInfo;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "AGENT Exception: Error in fetching additional info for skill link name : " + skillLinkName, e);
            return null;
        }

    }

    /**
     * Removes the whole stored document under the link name, the same call deleteSkill makes.
     */
    @Override
    public void deleteAdditionalInfo(String skillLinkName) throws Exception {
        try {
            AISkillStorage storageinstance = AISkillStorage.newInstance();
            storageinstance.deleteMeta(skillLinkName);
            LOGGER.log(Level.SEVERE,
                    "AGENT: Skill additional info deleted successfully for skill link name : " + skillLinkName);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "AGENT Exception: Error in deleting additional info for skill link name : " + skillLinkName, e);
        }
    }

    /**
     * Maps each stored link name that has additional_info to that object, for example
     * "ai-skill/orders" gives the key "orders".
     */
    @Override
    public JSONObject getAllSkillsWithAdditionalInfo() throws Exception {
        JSONObject skillvsinfo = new JSONObject();
        try {

            AISkillStorage storageinstance = AISkillStorage.newInstance();
            // Unlike findAllSkills, tool-prefixed keys are not skipped; documents without
            // additional_info are simply left out.
            List<CreatorFileStorage.ObjectInfo> skills = storageinstance.getAllMetaInfo();
            for (CreatorFileStorage.ObjectInfo skill : skills) {
                try (var inputStream = storageinstance.getMeta(skill);
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

                    StringBuilder jsonStringBuilder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        jsonStringBuilder.append(line);
                    }
                    String jsonString = jsonStringBuilder.toString();

                    JSONObject toolMeta = new JSONObject(jsonString);
                    LOGGER.log(Level.SEVERE, "AGENT: Skill meta data found successfully : " + toolMeta.toString());

                    // The same folder prefix is stripped as in findAllSkills so keys match skill
                    // link names.
                    String skilllinkname = skill.getObjectKey().replace("ai-skill/", "");

                    // Documents that fail to parse are logged in the inner catch and skipped, so
                    // one bad object does not stop the loop.
                    if (toolMeta.has("additional_info")) {
                        JSONObject additionalInfo = toolMeta.getJSONObject("additional_info");
                        skillvsinfo.put(skilllinkname, additionalInfo);
                    }

                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "AGENT Exception: Error in finding agent by id", e);
                }

            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in fetching all skills with additional info", e);
        }
        LOGGER.log(Level.SEVERE, "AGENT: All skills with additional info found successfully : {0}",
                skillvsinfo.toString());
        return skillvsinfo;
    }

    /**
     * Stores the response for one skill and record under a key built from both ids; the info
     * object is written as given.
     */
    @Override
    public void updateSkillResponse(long skillId, long recordId, JSONObject info) {
        // Example: skillId 42 and recordId 7 give the key "42_7", which readSkillResponse rebuilds
        // to read it back.
        String path = skillId + "_" + recordId;
        AISkillStorage storageinstance = AISkillStorage.newInstance();
        try (var outputStream = storageinstance.storeMeta(path)) {
            outputStream.write(info.toString().getBytes(StandardCharsets.UTF_8));
            LOGGER.log(Level.SEVERE,
                    "AGENT: Skill response saved successfully for skillId: {0} and recordId: {1} path : {2} info:{3}",
                    new Object[] { skillId, recordId, path, info.toString() });
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in saving skill response", e);
        }
    }

    /**
     * Collects stored responses for one record from every skill associated with the form, adding
     * the skill's name and id to each.
     */
    @Override
    public JSONArray readSkillResponse(long appId, long formId, long recordId) throws Exception {
        JSONArray aiSkillResponse = new JSONArray();
        try {
            // The associated skills come back as an object whose values each describe a skill with
            // at least skillid and name.
            JSONObject allSkillMeta = AIAgentUtils.getAssociatedSkillMeta(appId, formId);
            LOGGER.log(Level.SEVERE,
                    "AGENT: All skill meta data found successfully : {0} appId : {1} formId : {2} recordId:{3}",
                    new Object[] { allSkillMeta.toString(), appId, formId, recordId });
            // Skills are visited in the object's key order, which sets the order of the returned
            // array.
            if (allSkillMeta != null && allSkillMeta.length() > 0) {
                var keys = allSkillMeta.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject skillMeta = allSkillMeta.getJSONObject(key);
                    if (skillMeta != null && skillMeta.length() > 0 && skillMeta.has("skillid")) {
                        // skillid is read through toString so both numeric and string values parse
                        // to a long.
                        long skillId = Long.parseLong(skillMeta.get("skillid").toString());
                        String path = skillId + "_" + recordId;
                        LOGGER.log(Level.SEVERE,
                                "AGENT: Reading skill response for skillId: {0} and recordId: {1} path : {2}",
                                new Object[] { skillId, recordId, path });
                        AISkillStorage storageinstance = AISkillStorage.newInstance();
                        // A skill with no stored response for this record fails here and is logged
                        // and skipped, so the array holds only responses that exist.
                        try (var inputStream = storageinstance.getMeta(path);
                                BufferedReader reader = new BufferedReader(
                                        new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

                            StringBuilder jsonStringBuilder = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                jsonStringBuilder.append(line);
                            }
                            String jsonString = jsonStringBuilder.toString();
                            JSONObject skillResponse = new JSONObject(jsonString);
                            // A numeric time is replaced with the formatted string from
                            // PublishUtil; a response without time is left as is.
                            if (skillResponse.has("time")) {
                                String timestamp = PublishUtil.getDateInAccountsFormat(skillResponse.getLong("time"),
                                        "");
                                skillResponse.put("time", timestamp);
                            }
                            // getString throws when the skill entry lacks name, which drops only
                            // this skill's response through the inner catch.
                            skillResponse.put("skillName", skillMeta.getString("name"));
                            skillResponse.put("skillId", skillId);
                            aiSkillResponse.put(skillResponse);
                            LOGGER.log(Level.SEVERE,
                                    "AGENT: Skill response found successfully : {0} aiSkillResponse:{1}",
                                    new Object[] { skillResponse.toString(), aiSkillResponse });
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in finding skill response", e);

                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "AGENT Exception: Error in reading skill response", e);
        }
        // Any failure outside the per-skill block still returns the responses gathered so far,
        // possibly an empty array.
        return aiSkillResponse;
    }

}
