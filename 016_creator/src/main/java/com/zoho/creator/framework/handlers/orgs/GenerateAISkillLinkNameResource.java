/*
 * Proposes a link name for an AI skill from the "display_name" request parameter and returns it as
 * the single item of a list. The display name is turned into a valid, lower-cased link name.
 * Digits are then appended until the name matches no AI skill already in the account, up to 50
 * tries. The match ignores case. The method throws a general REST error if the tries run out or
 * the result is blank.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.entitymodel.appcreator.AI_Skill;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class GenerateAISkillLinkNameResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(GenerateAISkillLinkNameResource.class.getName());
	
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resultObjList=new ArrayList<ResourceObject>();
		JSONObject storeUrlObj = new JSONObject();
		HttpServletRequest request=SecurityUtil.getCurrentRequest();
		// A missing parameter is treated as an empty display name rather than rejected here; the
		// blank check later in generateLinkName handles it.
		String displayName=request.getParameter("display_name")!=null?request.getParameter("display_name"):"";
		storeUrlObj.put("link_name", generateLinkName(displayName));
		resultObjList.add(new DefaultResourceObject(storeUrlObj));
		return resultObjList;
	}
	
	private String generateLinkName(String displayName) throws ICRESTException {
		String linkName= "";
		if(linkName.isEmpty()){
			// The derived name is lower-cased, while the lookup in isExistingResource ignores case
			// anyway.
			linkName = NameUtil.getValidLinkName(displayName).toLowerCase();
			LOGGER.log(Level.SEVERE, "Generated Link Name :: {0}",linkName);
		}
		int maxTries = 50; // Max attempts to prevent infinite loop
		int attempts = 0;
		
		// Each attempt appends its own counter to the current name, so suffixes accumulate. For
		// example, if "sales", "sales1" and "sales12" all exist, the names tried are "sales1",
		// then "sales12", then "sales123".
		while (isExistingResource(linkName) && attempts < maxTries) {
			attempts++;
			linkName = linkName+attempts;
			LOGGER.log(Level.SEVERE, "Generated Link Name with Random Number :: {0}",linkName);
		}

		// Once attempts reaches 50, the method throws instead of returning a name.
		if (attempts >= maxTries) {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
					.setCustomErrorMessage("Unable to generate a unique link name after " + maxTries + " attempts.");
		}
		
		if(StringUtils.isBlank(linkName)||StringUtils.isBlank(linkName)) {
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
			.setCustomErrorMessage("Skill name and link name cannot be empty");
		}
		return linkName;
	}

	/**
	 * Scans every AI skill in the current account and compares link names ignoring case. If
	 * reading the skills fails, the method reports false, so the name counts as free.
	 */
	private static boolean isExistingResource(String linkname){
		try{

		Iterator<AI_Skill> skills = MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAllAISkills();
		while(skills.hasNext())
		{
			AI_Skill skillMeta = skills.next();
			if(skillMeta.getLinkName().equalsIgnoreCase(linkname)) {
				return true;
			}
		}
		}catch(Exception e){
			return false;
		}	
		return false;
	}
	
}
