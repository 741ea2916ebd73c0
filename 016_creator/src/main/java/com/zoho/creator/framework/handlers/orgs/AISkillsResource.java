/*
 * Serves REST requests for AI skills: it lists them, fetches one, creates one, updates one section
 * at a time and deletes by link name. The handler methods read and write skills through the
 * AgentRepo singleton and answer with JSON grouped under basic_details, tools and, for a single
 * skill, summary. Create and update choose their branch from the "page" key of the request body,
 * and that branch reads a nested object stored under the same key. Failures are logged and
 * rethrown as a GENERAL_ERROR ICRESTException with a readable message. getAISkillUrl builds the
 * endpoint shown in every response from the current request's "sharedBy" attribute.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.ai.agent.meta.AITool;
import com.zoho.creator.ai.agent.meta.SkillCreation;
import com.zoho.creator.ai.agent.repo.AgentRepo;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.util.CoreUtils;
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class AISkillsResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(AISkillsResource.class.getName());

	/**
	 * Page names that create and update accept; each also names the nested body object that
	 * carries that page's fields, so BASIC_DETAILS is both a "page" value and the key of the
	 * details object.
	 */
	private static final String BASIC_DETAILS = "basic_details";
	private static final String TOOLS = "tools";
	private static final String SUMMARY = "summary";
	/**
	 * Key of the request body that selects the page branch in create and update.
	 */
	private static final String PAGE_NAME = "page";
	private static final String MENU = "menu";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException{

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject> ();
		try {
			// When the feature is off, the caller gets a list with one empty object instead of an
			// error.
			if(!BusinessUtil.isAISkillEnabled()) {
				resultObjList.add(new DefaultResourceObject(new JSONObject()));
				LOGGER.log(Level.SEVERE,"AI skill Disabled!");
				return resultObjList;
			}
			
			List<AISkill> skills = AgentRepo.getInstance().findAllSkills(true);
			// An empty result is not a return: the placeholder is added, the loop below then adds
			// nothing, so the caller gets one empty object.
			if(skills.isEmpty()){
					resultObjList.add(new DefaultResourceObject(new JSONObject()));
					LOGGER.log(Level.SEVERE, "No AI skills found");		
			}
			
			// The file-backed repo is asked with false, unlike the main repo above; it only
			// supplies additional info, keyed by link name so that the loop below can match it to
			// each skill. A later file skill with the same link name replaces the earlier entry.
			List<AISkill>skills_files = AgentRepo.getFileInstance().findAllSkills(false);
			JSONObject addition_info= new JSONObject();
			for(AISkill skill : skills_files)
			{
				addition_info.put(skill.getAISkillLinkName(), skill.getSkillAdditionalInfo());
			}
			for(AISkill skill : skills) {
				JSONObject basic_details = new JSONObject();
				basic_details.put("name", skill.getAISkillName());
				basic_details.put("linkname", skill.getAISkillLinkName());
				basic_details.put("instruction", skill.getInstructions());
				basic_details.put("endpoint", getAISkillUrl(skill.getAISkillLinkName()));
				basic_details.put("status", skill.getStatus());
				if(addition_info.has(skill.getAISkillLinkName()))
				{
					basic_details.put("additional_info", addition_info.getJSONObject(skill.getAISkillLinkName()));
				}

				JSONObject tools = new JSONObject();
				List<AITool> toolList = skill.getToolsList();
				for(AITool tool: toolList){
					JSONObject toolStatus = new JSONObject();
					toolStatus.put("status",tool.getStatus());
					toolStatus.put("name",tool.getName());
					toolStatus.put("description",tool.getDescription());
					// Tools are keyed by their id as text, for example id 42 becomes "42"; the
					// TOOLS branch of update parses these keys back with Long.parseLong, so the
					// same map shape can be sent back.
					tools.put(tool.getAIToolId().toString(),toolStatus);
				}
				JSONObject aiSkillsStatus = new JSONObject();
				aiSkillsStatus.put("basic_details",basic_details);
				aiSkillsStatus.put("tools",tools);
				resultObjList.add(new DefaultResourceObject(aiSkillsStatus));
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resultObjList;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String skillLinkName) throws ICRESTException {
		ResourceObject resourceObj = new DefaultResourceObject();
		try {

			JSONObject aiSkillsStatus = new JSONObject();
			AgentRepo repo = AgentRepo.getInstance();

			// When no skill matches, the response is an empty JSON object rather than an error.
			AISkill meta = repo.findSkillById(skillLinkName, true);
			if(meta != null){
				JSONObject basic_details = new JSONObject();
				basic_details.put("name", meta.getAISkillName());
				basic_details.put("linkname", meta.getAISkillLinkName());
				basic_details.put("instruction", meta.getInstructions());
				basic_details.put("endpoint", getAISkillUrl(meta.getAISkillLinkName()));
				basic_details.put("status", meta.getStatus());

				//Fetch additional info for component link
				JSONObject additionInfo = repo.fetchAdditionalInfo(meta.getAISkillLinkName());
				// Additional info is attached only when it is non-empty and holds a "compID"
				// entry; other stored info is left out of the response.
				if(additionInfo!=null && additionInfo.length()>0 && additionInfo.has("compID")){
					basic_details.put("additional_info", additionInfo);
				}

				aiSkillsStatus.put("basic_details", basic_details);

				JSONObject tools = new JSONObject();
				List<AITool> toolList = meta.getToolsList();
				for(AITool tool: toolList){
					JSONObject toolStatus = new JSONObject();
					toolStatus.put("status",tool.getStatus());
					toolStatus.put("name",tool.getName());
					toolStatus.put("description",tool.getDescription());
					// Unlike fetchAll, the single-skill view also reports each tool's type.
					toolStatus.put("type",tool.getType());
					tools.put(tool.getAIToolId().toString(),toolStatus);
				}
				aiSkillsStatus.put("tools",tools);
				//get ai_skill entity meta
				AI_Skill skillMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAISkillEntity(meta.getAISkillId());
				JSONObject summary = new JSONObject();
				summary.put("endpoint", getAISkillUrl(meta.getAISkillLinkName()));
				// A missing creator or modifier id becomes an empty string instead of an email
				// lookup.
				summary.put("created_by", skillMeta.getCreatedBy() != null ? ZCAccountUsers.getInstance().getEmailId(skillMeta.getCreatedBy()) : "");
				summary.put("created_time", PublishUtil.getDateInAccountsFormat(skillMeta.getCreatedDatetime(), ""));
				summary.put("modified_by", skillMeta.getModifiedBy() != null ? ZCAccountUsers.getInstance().getEmailId(skillMeta.getModifiedBy()) : "");
				summary.put("modified_time", PublishUtil.getDateInAccountsFormat(skillMeta.getModifiedDatetime(), ""));
				aiSkillsStatus.put("summary",summary);
				LOGGER.log(Level.SEVERE,"Resource :: {0}",aiSkillsStatus.toString());
			}

			resourceObj = new DefaultResourceObject(aiSkillsStatus);

		}  catch(Exception e){
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObj;
	}

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		JSONObject resultJSON = new JSONObject();
		JSONObject aiSkillDetails = resourceObject.toJSONObject();
		String newlinkName="";
		// Read before any try block, so a missing "page" key is not turned into the custom save
		// message.
		String pageName = aiSkillDetails.getString(PAGE_NAME);
		switch (pageName){
			// Only the basic-details page can create a skill; every other page value falls to the
			// default branch and fails.
			case BASIC_DETAILS:
				JSONObject basicDetails = aiSkillDetails.getJSONObject(BASIC_DETAILS);

				try {
					SkillCreation skillCreation = new SkillCreation(basicDetails);
					String linkName = skillCreation.createSkill();
					newlinkName = linkName;

					resultJSON.put("link_name",linkName);
				}catch (SkillCreation.InvalidNameException e) {

					ICRESTException  icrestException  = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					icrestException.setCustomErrorCode("1209");
					icrestException.setCustomErrorMessage("Invalid Skill Name");
					throw icrestException;
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error occurred while saving AI skill", e);
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error occurred while saving AI skill");
				}
				// newlinkName is set only when createSkill returns, and every failure above has
				// already thrown, so the endpoint is never built for an empty name.
				resultJSON.put("endpoint",getAISkillUrl(newlinkName));
				DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);
				WriteResourceObject writeResObj = new WriteResourceObject(uri);
				writeResObj.setResourceObject(defaultResourceObject);

				return writeResObj;


			default:
				LOGGER.log(Level.SEVERE,"Invalid page name");
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);

		}
	}

	@Override
	public WriteResourceObject update(ICRESTUri uri,String identifier, ResourceObject resourceObject) throws ICRESTException {
		try {

			JSONObject resultJSON = new JSONObject();
			String aiSkillLinkName = identifier;
			JSONObject aiSkillDetails = resourceObject.toJSONObject();
			String pageName = aiSkillDetails.getString(PAGE_NAME);

			switch (pageName) {
				case BASIC_DETAILS:

					JSONObject basicDetails = aiSkillDetails.getJSONObject(BASIC_DETAILS);
					String name = basicDetails.getString("name");
					String instruction = basicDetails.getString("instruction");
					// The stored link name comes from the body, not from the identifier in the
					// URL, and is trimmed along with the name.
					String linkName = basicDetails.getString("linkname");

					AISkill skill = new AISkill();
					skill.setAISkillName(name.trim());
					skill.setInstructions(instruction);
					skill.setAISkillLinkName(linkName.trim());
					// Every basic-details edit puts the skill back to draft status.
					skill.setStatus(AISkill.STATUS.DRAFT.getIntValue());
					if(basicDetails.has("additional_info"))
					{
						skill.setSkillAdditionalInfo(basicDetails.getJSONObject("additional_info"));
					}

					AgentRepo.getInstance().updateSkillBasicInfo(skill);

					resultJSON.put("link_name", skill.getAISkillLinkName());
					break;

				case TOOLS:
					JSONObject tools = aiSkillDetails.getJSONObject(TOOLS);
					// The skill is loaded by the URL identifier; the tool objects sent with it
					// carry only id and status, not names or descriptions.
					AISkill skill1 = AgentRepo.getInstance().findSkillById(aiSkillLinkName,true);
					List<AITool> toolList = new ArrayList<>();
					for (String key : tools.keySet()) {
						JSONObject eachToolStatus = tools.getJSONObject(key);
						// For a body of {"42":{"status":1}} this builds one tool with id 42 and
						// status 1; a key that is not a number makes parseLong throw and the whole
						// update fail.
						Integer status = eachToolStatus.getInt("status");
						Long toolID = Long.parseLong(key);
						AITool tool = new AITool();
						tool.setAIToolId(toolID);
						tool.setStatus(status);
						toolList.add(tool);
						LOGGER.log(Level.SEVERE, "Tool ID : {0} {1}" , new Object[]{toolID , status});
					}

					LOGGER.log(Level.SEVERE, "Tools List : {0} {1}" , new Object[]{toolList});

					AgentRepo.getInstance().updatSkillTools(skill1,toolList);

					resultJSON.put("link_name", skill1.getAISkillLinkName());

					break;

				// SUMMARY and MENU both only change the skill's status; they differ just in which
				// nested object carries the "status" value.
				case SUMMARY:

					JSONObject summary = aiSkillDetails.getJSONObject(SUMMARY);
					Integer status = summary.getInt("status");
					AgentRepo.getInstance().updateSkillStatus(aiSkillLinkName,status);
					resultJSON.put("link_name", aiSkillLinkName);

					break;

				case MENU:

					JSONObject menu = aiSkillDetails.getJSONObject(MENU);
					Integer menuStatus = menu.getInt("status");
					AgentRepo.getInstance().updateSkillStatus(aiSkillLinkName,menuStatus);
					resultJSON.put("link_name", aiSkillLinkName);

					break;

				default:
					LOGGER.log(Level.SEVERE,"Invalid page name");
					throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}

			DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(defaultResourceObject);

			return writeResObj;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occurred while updating AI skill", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error occurred while updating AI skill");
		}
	}

	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
		try{
			// A blank identifier is rejected before the repo is called.
			if(StringUtils.isBlank(identifier)){
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Skill link name cannot be empty");
			}
			AgentRepo.getInstance().deleteSkill(identifier);
			return true;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occurred while deleting AI skill", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Error occurred while deleting AI skill");
		}
			
	}

	/**
	 * Returns the skill's public endpoint, or an empty string when any step fails, since the
	 * exception is only logged.
	 */
	private static String getAISkillUrl(String linkName) {
		String domain = CEEndPoint.ZOHOAPIS.getDomainValue();
		String scopename = null;
		String endpoint = "";
		try {
			// The screen name is resolved from the request's "sharedBy" attribute; concatenating
			// with an empty string turns a missing attribute into the text "null" rather than a
			// null reference.
			scopename = SpaceUtil.getScreenNameFromZid(SecurityUtil.getCurrentRequest().getAttribute("sharedBy") + "");
			endpoint = CoreUtils.getInstance().getCustomApiUrl(domain, scopename, linkName);
			// The generic custom-API path is rewritten to the AI skill path; String.replace
			// changes every occurrence of "/creator/custom/", not only the first.
			endpoint = endpoint.replace("/creator/custom/", "/creator/aiskill/");
		}
		catch (Exception e){
			LOGGER.log(Level.SEVERE, "Error occurred while deleting AI skill", e);
		}
		return endpoint;
	}

}
