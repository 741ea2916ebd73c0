/*
 * Exposes AI skills as a REST resource. fetchAll lists every skill with its basic details and tool
 * states, and fetch returns one skill plus a summary of endpoint, creator, modifier and
 * timestamps. create makes a skill from basic details, update changes one section of a skill
 * chosen by a "page" field, and delete removes a skill by link name. Reads and writes go through
 * AgentRepo, and each skill's public endpoint is built by getAISkillUrl from the current request.
 * Errors caught in each handler are logged and rethrown as a GENERAL_ERROR ICRESTException with a
 * fixed user-facing message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.meta.SkillCreation;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AISkillsResource extends  ICRESTResourceHandler 
{
    private static final Logger LOGGER=Logger.getLogger(AISkillsResource.class.getName());
    /**
     * Section keys of a skill's JSON. The same strings are both output keys and the values of the
     * incoming "page" field that selects which section create and update handle.
     */
    private static final String BASIC_DETAILS="basic_details";
    private static final String TOOLS="tools";
    private static final String SUMMARY="summary";
    private static final String PAGE_NAME="page";
    private static final String MENU="menu";
    /**
     * Builds one resource object per skill, shaped
     * {basic_details:{name,linkname,instruction,endpoint,status[,additional_info]},
     * tools:{<toolId>:{status,name,description}}}. Unlike fetch, tool entries here carry no type
     * and there is no summary section.
     */
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        List<ResourceObject> resultObjList=new ArrayList<>();
        
        try {
            // When the AI skill feature is off, a single empty object is returned, so the caller
            // still receives a one-element list.
            if (!BusinessUtil.isAISkillEnabled()) {
                resultObjList.add(new DefaultResourceObject(new JSONObject()));
                LOGGER.log(Level.SEVERE, "AI skill Disabled!");
                return resultObjList;
            }
            List<AISkill> skills=AgentRepo.getInstance().findAllSkills(true);
            // With no skills, an empty object is added and execution continues. The loop below
            // then adds nothing, so the result is that single empty object.
            if (skills.isEmpty()) {
                resultObjList.add(new DefaultResourceObject(new JSONObject()));
                LOGGER.log(Level.SEVERE, "No AI skills found");
            }
            // Additional info is read from the repository returned by getFileInstance only when
            // advanced setup is enabled. It is keyed by link name so it can be matched against the
            // main list, and a skill with no match there simply gets no additional_info key.
            JSONObject addition_info=new JSONObject();
            if(BusinessUtil.isAISkillAdvancedSetupEnabled()){
                List<AISkill> skills_files=AgentRepo.getFileInstance().findAllSkills(false);
                for(AISkill skill : skills_files){
                    addition_info.put(skill.getAISkillLinkName(), skill.getSkillAdditionalInfo());
                }
            }
            for (AISkill skill : skills) {
                
                JSONObject basic_details=new JSONObject();
                basic_details.put("name",skill.getAISkillName());
                basic_details.put("linkname",skill.getAISkillLinkName());
                basic_details.put("instruction",skill.getInstructions());
                // The endpoint is computed separately for each skill through getAISkillUrl, so a
                // failure there does not stop the listing.
                basic_details.put("endpoint",getAISkillUrl(skill.getAISkillLinkName()));
                basic_details.put("status",skill.getStatus());
                if(addition_info.has(skill.getAISkillLinkName())){
                    basic_details.put("additional_info",addition_info.getJSONObject(skill.getAISkillLinkName()));
                }
                
                
                JSONObject tools=new JSONObject();
                List<AITool> toolList=skill.getToolsList();

                for(AITool tool : toolList)
                {
                    JSONObject toolStatus=new JSONObject();
                    toolStatus.put("status",tool.getStatus());
                    toolStatus.put("name",tool.getName());
                    toolStatus.put("description",tool.getDescription());
                    // Tools are keyed by their id as a string. With JSONObject.put, two tools with
                    // the same id would collapse into one entry, and the later one wins.
                    tools.put(tool.getAIToolId().toString(),toolStatus);
                }
                    
                JSONObject aiSkillsStatus=new JSONObject();
                aiSkillsStatus.put(BASIC_DETAILS,basic_details);
                aiSkillsStatus.put(TOOLS,tools);
                
                resultObjList.add(new DefaultResourceObject(aiSkillsStatus));
            }

            return resultObjList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
        }
    }

    
    /**
     * Looks the skill up by link name through findSkillById and returns its basic details, its
     * tools (including type) and a summary. If no skill matches, the response is an empty JSON
     * object rather than an error.
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri,String skillLinkName) throws ICRESTException
    {
        ResourceObject resourceObj = new DefaultResourceObject();
        try{ 
            JSONObject aiSkillsStatus=new JSONObject();
            AgentRepo repo = AgentRepo.getInstance();
            AISkill meta = repo.findSkillById(skillLinkName, true);
            if (meta != null) {
                JSONObject basic_details=new JSONObject();
                basic_details.put("name",meta.getAISkillName());
                basic_details.put("linkname",meta.getAISkillLinkName());
                basic_details.put("instruction",meta.getInstructions());
                basic_details.put("endpoint",getAISkillUrl(meta.getAISkillLinkName()));
                basic_details.put("status",meta.getStatus());

                // Additional info is attached only when it is non-empty and contains a compID key.
                // Otherwise basic_details has no additional_info entry.
                JSONObject additionInfo = repo.fetchAdditionalInfo(meta.getAISkillLinkName());
                if(additionInfo != null && additionInfo.length()>0 && additionInfo.has("compID")) {
                    basic_details.put("additional_info",additionInfo);
                }
                
                aiSkillsStatus.put(BASIC_DETAILS,basic_details);
                
                JSONObject tools=new JSONObject();
                List<AITool> toolList=meta.getToolsList();

                for(AITool tool : toolList)
                {
                    JSONObject toolStatus=new JSONObject();
                    toolStatus.put("status",tool.getStatus());
                    toolStatus.put("name",tool.getName());
                    toolStatus.put("description",tool.getDescription());
                    toolStatus.put("type",tool.getType());
                    tools.put(tool.getAIToolId().toString(),toolStatus);
                }
                
                aiSkillsStatus.put(TOOLS,tools);

                // Creator, modifier and timestamps come from the account's AI_Skill entity, looked
                // up by the skill's numeric id rather than its link name.
                AI_Skill skillMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAISkillEntity(meta.getAISkillId());
                JSONObject summary=new JSONObject();
                summary.put("endpoint", getAISkillUrl(meta.getAISkillLinkName()));
                // A missing user id yields an empty string instead of an email lookup with null.
                summary.put("created_by", skillMeta.getCreatedBy() != null ? ZCAccountUsers.getInstance().getEmailId(skillMeta.getCreatedBy()) : "");
                summary.put("created_time", PublishUtil.getDateInAccountsFormat(skillMeta.getCreatedDatetime(), ""));
                summary.put("modified_by", skillMeta.getModifiedBy() != null ? ZCAccountUsers.getInstance().getEmailId(skillMeta.getModifiedBy()) : "");
                summary.put("modified_time", PublishUtil.getDateInAccountsFormat(skillMeta.getModifiedDatetime(), ""));
                aiSkillsStatus.put("summary",summary);

                LOGGER.log(Level.SEVERE, "Resource :: {0}", aiSkillsStatus.toString());
            }
            resourceObj = new DefaultResourceObject(aiSkillsStatus);
        }catch(Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
        }
        return resourceObj;
    }

    /**
     * Only the basic_details page is accepted; any other page value logs and throws a plain
     * GENERAL_ERROR. The "page" field is read outside any try block, so a missing field surfaces
     * as the JSON library's exception rather than an ICRESTException.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException 
    {
        JSONObject resultJSON = new JSONObject();
        JSONObject aiSkillDetails = resourceObject.toJSONObject();
        String newlinkName = "";
        String pageName = aiSkillDetails.getString("page");
        switch(pageName) {
            case BASIC_DETAILS:
                JSONObject basicDetails = aiSkillDetails.getJSONObject(BASIC_DETAILS);
                try {
                    // SkillCreation stores the skill and returns its link name. That returned
                    // name, not a request field, is used both in the response and to build the
                    // endpoint.
                    String linkName = new SkillCreation(basicDetails).createSkill();
                    newlinkName = linkName;
                    resultJSON.put("link_name",linkName);
                } catch(SkillCreation.InvalidNameException e) {
                    ICRESTException  icrestException= new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    icrestException.setCustomErrorCode("1209");
                    icrestException.setCustomErrorMessage("Invalid Skill Name");
                    throw icrestException;
                } catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "Error occurred while saving AI skill", e);
                    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error occurred while saving AI skill");
                }
                resultJSON.put("endpoint", getAISkillUrl(newlinkName));
                DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);
                WriteResourceObject writeResObj = new WriteResourceObject(uri);
                writeResObj.setResourceObject(defaultResourceObject);
                return writeResObj;
             default:
                LOGGER.log(Level.SEVERE, "Invalid page name");
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * Applies one section of changes, chosen by the "page" field, and returns {link_name}. Every
     * exception, including the ICRESTException thrown for an unknown page, is caught at the end
     * and replaced by a GENERAL_ERROR carrying the update message.
     */
    public WriteResourceObject update(ICRESTUri uri,String identifier, ResourceObject resourceObject) throws ICRESTException
    {
        try{
            JSONObject resultJSON = new JSONObject();
            String aiSkillLinkName = identifier;
            JSONObject aiSkillDetails = resourceObject.toJSONObject();
            String pageName = aiSkillDetails.getString("page");
            switch(pageName) {
                // The skill object is built only from the request body; the path identifier is not
                // used in this branch. Name and linkname are trimmed, and status is set to DRAFT
                // on every basic-info edit.
                case BASIC_DETAILS:
                    JSONObject basicDetails = aiSkillDetails.getJSONObject(BASIC_DETAILS);
                    String name = basicDetails.getString("name");
                    String instruction = basicDetails.getString("instruction");
                    String linkName = basicDetails.getString("linkname");
                    AISkill skill = new AISkill();
                    skill.setAISkillName(name.trim());
                    skill.setInstructions(instruction);
                    skill.setAISkillLinkName(linkName.trim());
                    skill.setStatus(AISkill.STATUS.DRAFT.getIntValue());
                    if(basicDetails.has("additional_info")) {
                        skill.setSkillAdditionalInfo(basicDetails.getJSONObject("additional_info"));
                    }

                    AgentRepo.getInstance().updateSkillBasicInfo(skill);
                    resultJSON.put("link_name",skill.getAISkillLinkName());
                    break;
                // Each key of tools is a tool id in decimal, and each value carries an integer
                // status. For example, {"42":{"status":1}} yields one AITool with id 42 and status
                // 1. A non-numeric key makes parseLong throw, which ends as the generic update
                // error. Only the id and status are set on each tool.
                case TOOLS:
                    JSONObject tools = aiSkillDetails.getJSONObject(TOOLS);
                    // The existing skill is loaded by the path identifier so that updatSkillTools
                    // receives the stored skill together with the new tool states.
                    AISkill skill2 = AgentRepo.getInstance().findSkillById(aiSkillLinkName,true);
                    List<AITool> toolList = new ArrayList<>();
                    for(String key : tools.keySet()) {
                        JSONObject eachToolStatus = tools.getJSONObject(key);
                        Integer status = eachToolStatus.getInt("status");
                        Long toolID = Long.parseLong(key);
                        
                        AITool tool = new AITool();
                        tool.setAIToolId(toolID);
                        tool.setStatus(status);
                        toolList.add(tool);
                        LOGGER.log(Level.SEVERE, "Tool ID : {0} {1}", new Object[]{toolID,status});
                    }
                    LOGGER.log(Level.SEVERE, "Tools List : {0} {1}", new Object[]{toolList});
                    AgentRepo.getInstance().updatSkillTools(skill2, toolList);
                    resultJSON.put("link_name",skill2.getAISkillLinkName());
                    break;
                // The summary and menu pages both just set the skill's status. They differ only in
                // which key of the body holds the status value.
                case SUMMARY:
                    JSONObject summary = aiSkillDetails.getJSONObject(SUMMARY);
                    Integer status = summary.getInt("status");
                    AgentRepo.getInstance().updateSkillStatus(aiSkillLinkName,status);
                    resultJSON.put("link_name",aiSkillLinkName);
                    break;
                case MENU:
                    JSONObject menu = aiSkillDetails.getJSONObject(MENU);
                    Integer menuStatus = menu.getInt("status");
                    AgentRepo.getInstance().updateSkillStatus(aiSkillLinkName,menuStatus);
                    resultJSON.put("link_name",aiSkillLinkName);
                    break;
                default:
                    LOGGER.log(Level.SEVERE, "Invalid page name");
                    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                }
            DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);
            WriteResourceObject writeResObj = new WriteResourceObject(uri);
            writeResObj.setResourceObject(defaultResourceObject);
            return writeResObj;
        } catch(Exception ex) {
                LOGGER.log(Level.SEVERE, "Error occurred while updating AI skill", ex);
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error occurred while updating AI skill");
        }
    }
    
    /**
     * A blank identifier is rejected, but that ICRESTException is itself caught below. The client
     * therefore sees the generic delete message rather than the empty-name one.
     */
    public boolean delete(ICRESTUri uri,String identifier) throws ICRESTException
    {
        try {
            if (org.apache.commons.lang3.StringUtils.isBlank(identifier)) {
                throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Skill link name cannot be empty");
            }
            // Returns true whenever deleteSkill completes without throwing.
            AgentRepo.getInstance().deleteSkill(identifier);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred while deleting AI skill", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error occurred while deleting AI skill");
        }
    }
    
    /**
     * Builds a skill's public URL. The screen name of the request's sharedBy owner and the link
     * name are passed to getCustomApiUrl with the API domain from CEEndPoint. Failures are logged
     * and not rethrown, so listing, fetching and creating still succeed when the URL cannot be
     * built.
     */
    private static String getAISkillUrl(String linkName) {
        String domain = CEEndPoint.ZOHOAPIS.getDomainValue();
        String scopename = null;
        String endpoint="";
        try {
            // Concatenating with "" turns the attribute into a string, so a missing attribute
            // becomes the text "null" rather than a null argument.
            scopename = com.adventnet.appcreator.util.SpaceUtil.getScreenNameFromZid(""+com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getAttribute("sharedBy"));
            endpoint = com.zoho.creator.util.CoreUtils.getInstance().getCustomApiUrl(domain,scopename,linkName);
            // AI skills are served under the aiskill path instead of the custom API path
            endpoint = endpoint.replace("/creator/custom/","/creator/aiskill/");
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Error occurred while deleting AI skill",e);
        }
        return endpoint;
    }

}
