/*
 * Builds AI skills and their tools from JSON input and saves them through AgentRepo. The
 * constructor only stores the input, and each public entry method casts it to a JSONObject when
 * called. createAgents walks an "agents" array: it gives each skill a unique display name and link
 * name, saves it as a draft, creates each listed tool, attaches the collected tools and then
 * enables the skill. createSkill and createTool handle a single ready-made skill or tool object.
 * toolsList is shared state: createAITool appends to it, and createAgents clears it after each
 * skill's tools are attached.
 */
package com.zoho.creator.ai.agent.meta;

import com.zoho.creator.ai.agent.executor.Implicit;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.ai.agent.util.AIAgentUtils;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.entitymodel.appcreator.AI_Tool;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.queue.shaded.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkillCreation {

    /**
     * Held as Object, so input that is not a JSONObject fails with ClassCastException only when an
     * entry method runs, not at construction.
     */
    private Object agents;
    /**
     * Collects every tool saved by createAITool. Only createAgents clears it, so tools from
     * createTool stay in the list on a reused instance.
     */
    private ArrayList<AITool> toolsList = new ArrayList<>();

    /**
     * Thrown for blank names, for names that run out of suffix attempts, and for duplicates found
     * during validation; the message is always the same.
     */
    public static class InvalidNameException extends Exception{
        private static final String MESSAGE = "Invalid name";
        @Override
        public String getMessage() {
            return MESSAGE;
        }
    }

    public SkillCreation(Object agentsObject)throws Exception{
        this.agents=agentsObject;
    }

    /**
     * Mutates each agent object in place by adding name, linkname and instruction and by rewriting
     * its tool entries, then returns the same root object so the caller sees the generated names.
     * A skill without "tools" stays in DRAFT because updateSkillStatus runs only inside that
     * branch.
     */
    public JSONObject createAgents() throws Exception {
        JSONArray agentsObject = ((JSONObject)agents).getJSONArray("agents");
        for (Object key : agentsObject) {
            JSONObject agentData = (JSONObject) key;
            String name = generateDisplayName(agentData.getString("title"), "skill");
            agentData.put("name", name);
            agentData.put("linkname", generateLinkName(name, "skill"));
            // createAISkill reads the key "instruction", so the input's "instructions" value is
            // copied under that key.
            agentData.put("instruction", agentData.get("instructions"));

            AgentRepo repo = AgentRepo.getInstance();
            AISkill skill = createAISkill(agentData);
            String skillLinkName = skill.getAISkillLinkName();
            repo.saveSkillBasicInfo(skill);

            if(agentData.has("tools")){
                JSONArray tools = agentData.getJSONArray("tools");
                for(Object tool : tools){
                    JSONObject toolData = (JSONObject) tool;
                    // createAITool reads skillLinkName from the tool object itself and passes it
                    // to createSchemaTool.
                    toolData.put("skillLinkName", skillLinkName);
                    String toolname=generateDisplayName(toolData.getString("name"), "tool");
                    toolData.put("name",toolname);
                    String action = toolData.getString("action");
                    // Forcing SYSTEM makes createAITool take its system branch, which needs
                    // applicationID, componentID and systemToolID.
                    toolData.put("type",AITool.Type.SYSTEM.value);
                    int actionID = AITool.Action.getValueForAction(action);

                    // Parsing from toString accepts these IDs as JSON numbers or strings here.
                    // createAITool later reads them the same way.
                    Long appID = Long.parseLong(toolData.get("applicationID").toString());
                    Long compID = Long.parseLong(toolData.get("componentID").toString());
                    // Only these three actions set systemToolID. For any other action the key
                    // stays absent unless the input already has it, and createAITool's getString
                    // on it would then throw.
                    if(actionID == AITool.Action.ADD_RECORD.value){
                        toolData.put("systemToolID",String.valueOf(actionID));
                    }else if(actionID == AITool.Action.GET_RECORD.value || actionID == AITool.Action.UPDATE_RECORD.value){
                        toolData.put("systemToolID",String.valueOf(actionID));
                        // For get and update actions, componentID is replaced by the component's
                        // auto view ID before the tool is built.
                        Long viewID = Implicit.getAutoViewId(compID,appID);
                        toolData.put("componentID",viewID.toString());
                    }
                    createAITool(toolData);
                }
                // The list at this point holds only the tools created for the current skill,
                // because it is cleared after each skill.
                repo.updatSkillTools(skill, toolsList);
                this.toolsList.clear();
                // The skill moves from DRAFT to ENABLED only after its tools are attached.
                repo.updateSkillStatus(skillLinkName,AISkill.STATUS.ENABLED.getIntValue());
            }
        }
        return ((JSONObject)agents);
    }

    /**
     * Generates no names, so the input must already carry name, linkname and instruction. A
     * duplicate name is rejected by validateSkill with InvalidNameException.
     */
    public String createSkill()throws Exception {
        AgentRepo repo = AgentRepo.getInstance();
        AISkill skill = createAISkill((JSONObject) agents);
        repo.saveSkillBasicInfo(skill);
        return skill.getAISkillLinkName();
    }

    public JSONObject createTool()throws Exception {
        return createAITool((JSONObject) agents);
    }

    private AISkill createAISkill(JSONObject data) throws Exception{
        AISkill skill = AISkill.getInstance();
        String name = data.getString("name");
        skill.setAISkillName(name);
        skill.setAISkillLinkName(data.getString("linkname"));
        Object instructions =data.get("instruction");
        // An array is joined with a newline after every element, so ["a","b"] becomes "a\nb\n".
        if(instructions instanceof JSONArray){
            JSONArray instructionarr = data.getJSONArray("instruction");
            String instruction="";
            for(Object val : instructionarr)
                instruction+=val.toString()+"\n";
            skill.setInstructions(instruction);
        }else {
            skill.setInstructions(instructions.toString());
        }
        JSONObject additionalinfo = new JSONObject();
        // An additional_info object is used as-is only if it contains compID. Otherwise a new
        // object is built from the top-level trigger_type, appID and compID.
        if(data.has("additional_info") && data.getJSONObject("additional_info").has("compID")){
            additionalinfo=data.getJSONObject("additional_info");
        }else{
            if(data.has("trigger_type")){
                additionalinfo.put("trigger_type",data.getString("trigger_type"));
            }
            if(data.has("appID")){
                additionalinfo.put("appID",data.getString("appID"));
            }
            if(data.has("compID")){
                additionalinfo.put("compID",data.getString("compID"));
                // When compID is present, fixed type and recordType values are added alongside it.
                additionalinfo.put("type",2);
                additionalinfo.put("recordType",1);
            }
        }
        skill.setSkillAdditionalInfo(additionalinfo);
        // Every skill built here starts as DRAFT; the caller decides when to enable it.
        skill.setStatus(AISkill.STATUS.DRAFT.getIntValue());
        validateSkill(skill);
        return skill;
    }

    /**
     * The tool's link name is generated from its name, and type defaults to CUSTOM when absent.
     * The tool is validated before saving, and only a tool that saves successfully is added to
     * toolsList.
     */
    private JSONObject createAITool(JSONObject aiToolDetails)throws Exception{
        JSONObject resultJSON = new JSONObject();
        String skillLinkName = aiToolDetails.getString("skillLinkName");
        AITool tool=new AITool();
        tool.setName(aiToolDetails.getString("name"));
        tool.setDescription(aiToolDetails.getString("description"));
        tool.setLinkname(SkillCreation.generateLinkName(tool.getName(),"tool"));
        Integer type=aiToolDetails.has("type")?aiToolDetails.getInt("type"): AITool.Type.CUSTOM.value;
        tool.setType(type);
        if(type.equals(AITool.Type.CUSTOM.value)) {
            tool.setReferenceFunctionId(aiToolDetails.getLong("functionID"));
            JSONObject params = aiToolDetails.getJSONObject("params");
            for (String key : params.keySet()) {
                JSONObject param = params.getJSONObject(key);
                // Each params key must parse as a long, for example "123"; its value object
                // supplies the description, and the other two fields are passed as empty strings.
                tool.addAIParams(tool.createNewParam(Long.parseLong(key), param.getString("description"), "", ""));
            }
        }else{
            // These IDs are parsed from toString, so they may be JSON numbers or strings.
            Long appID = Long.parseLong(aiToolDetails.get("applicationID").toString());
            Long compID = Long.parseLong(aiToolDetails.get("componentID").toString());
            tool.setSystemToolID(Integer.parseInt(aiToolDetails.getString("systemToolID")));
            tool.setApplicationId(appID);
            tool.setComponentId(compID);
            // A null schema tool is allowed and leaves "addition_tools" as an empty list.
            AITool schematool = AIAgentUtils.createSchemaTool(compID,appID,skillLinkName);
            List<String>toolIDs = new ArrayList<>();
            if(schematool != null) {
                toolIDs.add(schematool.getAIToolId().toString());
            }
            resultJSON.put("addition_tools",toolIDs);
        }
        validateTool(tool);
        AgentRepo repo = AgentRepo.getInstance();
        resultJSON.put("toolID",repo.saveTool(tool).toString());
        this.toolsList.add(tool);
        return resultJSON;
    }

    /**
     * Each retry appends the attempt number to the already-suffixed name, so "Bot" becomes "Bot1",
     * then "Bot12", then "Bot123". The blank check runs after the loop, so a blank input is
     * rejected even when no existing name matches it.
     */
    private static String generateDisplayName(String displayName,String type)throws Exception{
        int maxTries = 100,attemp=0;
        while (SkillCreation.isExistingResource(displayName,type,true) && attemp <maxTries){
            attemp+=1;
            displayName+=attemp;
        }
        // Reached after 100 suffixes have been appended, in which case the name is rejected.
        if(attemp >= maxTries) {
            throw new InvalidNameException();
        }
        if(StringUtils.isBlank(displayName)){
            throw new InvalidNameException();
        }
        return displayName;
    }
    /**
     * The display name is made a valid link name by NameUtil and lowercased. It then gets the same
     * cumulative numeric suffixes as generateDisplayName, checked against existing link names.
     */
    public static String generateLinkName(String displayName,String type)throws Exception{
        String linkName = "";
        if(linkName.isEmpty()) {
            linkName=NameUtil.getValidLinkName(displayName).toLowerCase();
        }
        int maxTries = 100,attemp=0;
        while (SkillCreation.isExistingResource(linkName,type,false) && attemp <maxTries){
            attemp+=1;
            linkName+=attemp;
        }
        if(attemp >= maxTries){
            throw new InvalidNameException();
        }
        if(StringUtils.isBlank(linkName)){
            throw new InvalidNameException();
        }
        return linkName;
    }
    /**
     * Scans every tool or skill in the account's metadata and compares names exactly and
     * case-sensitively. Any type other than "tool" or "skill" returns false, so such names are
     * never treated as taken.
     */
    public static boolean isExistingResource(String name,String type,boolean isDisplayName)  {
        switch (type){
            case "tool":
                Iterator<AI_Tool> tools = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAllAITools();
                while(tools.hasNext()){
                    AI_Tool tool = tools.next();
                    if(isDisplayName){
                        if(tool.getDisplayName().equals(name))
                            return true;
                    }else {
                        if(tool.getLinkName().equals(name))
                            return true;
                    }
                }
                break;
            case "skill":
                Iterator<AI_Skill> skills = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAllAISkills();
                while (skills.hasNext()){
                    AI_Skill skill = skills.next();
                    if(isDisplayName){
                        if(skill.getDisplayName().equals(name))
                            return true;
                    }else {
                        if(skill.getLinkName().equals(name))
                            return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Rejects a skill whose name or link name exactly matches a skill returned by
     * findAllSkills(false).
     */
    private static void validateSkill(AISkill skill) throws Exception{
        AgentRepo repo = AgentRepo.getInstance();
        List<AISkill> skills = repo.findAllSkills(false);
        for(AISkill eachSkill : skills){
            if(eachSkill.getAISkillName().equals(skill.getAISkillName())){
                throw new InvalidNameException();
            }
            if(eachSkill.getAISkillLinkName().equals(skill.getAISkillLinkName())){
                throw new InvalidNameException();
            }
        }
    }

    /**
     * Compares names ignoring case, so it is stricter than isExistingResource. A generated name
     * that differs from an existing one only in case passes generation but fails here.
     */
    private static void validateTool(AITool tool) throws Exception{
        AgentRepo repo = AgentRepo.getInstance();
        List<AITool> tools = repo.getAllTools();
        for(AITool eachTool : tools){
            if(eachTool.getName().equalsIgnoreCase(tool.getName())){
                throw new InvalidNameException();
            }
            if(eachTool.getLinkname().equalsIgnoreCase(tool.getLinkname())){
                throw new InvalidNameException();
            }
        }
    }

    /**
     * Returns script text that passes the current record's ID as rec_id to triggerAIAgent. The
     * skill link name is inserted as-is between the quotes of the name argument.
     */
    public static String getScriptForAISkillTrigger(String skillLinkName){
        return  "paramMap = Map(); \n" +
                " paramMap.put(\"rec_id\",input.ID); \n" +
                " ai_skills = triggerAIAgent \n" +
                " [name:\"" + skillLinkName + "\" \n" +
                " query:\"Perform the expected operation on the given record's detail\" \n" +
                " parameters:paramMap]; \n" +
                " success message \"Executed successfully!\";";
    }
}
