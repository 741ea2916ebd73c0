/*
 * Proposes a lowercase link name for a new AI skill from the display_name request parameter and
 * returns it as a single resource holding link_name. fetchAll reads the parameter from the current
 * request. generateLinkName makes it a valid name with NameUtil and appends a counter while
 * isExistingResource finds an AI skill of the account with that name. Failing to find a free name,
 * or ending with a blank one, surfaces as an ICRESTException.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class GenerateAISkillLinkNameResource extends ICRESTResourceHandler{
	private static final  Logger LOGGER = Logger.getLogger(GenerateAISkillLinkNameResource.class.getName());
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri rest_uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		JSONObject storeUrlObj = new JSONObject();
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		// A missing parameter becomes the empty string, so generateLinkName never receives null.
		String displayName = request.getParameter("display_name") != null ? request.getParameter("display_name") : "";
		
		storeUrlObj.put("link_name",generateLinkName(displayName));
		// The returned list always holds exactly this one object.
		resultObjList.add(new DefaultResourceObject(storeUrlObj));
		return resultObjList; 
	}
	
	private String generateLinkName(String displayName) throws ICRESTException {
		String linkName = "";
		if(linkName.isEmpty()) {
			linkName = NameUtil.getValidLinkName(displayName).toLowerCase();
			LOGGER.log(Level.SEVERE, "Generated Link Name :: {0}",linkName);
		}
		
	    int count = 0;
	    int maxTries = 50; 
	    // Append a counter while the link name is already taken by an existing AI skill
	    while (isExistingResource(linkName) && count < maxTries) {
	        count++;
	        // Counters build on the previous candidate, not on the base name. If sales and sales1
	        // are both taken, the next try is sales12.
	        linkName = linkName + count;
	        LOGGER.log(Level.SEVERE, "Generated Link Name with Random Number :: {0}",linkName);
	    }	

	    // This is true once the loop has appended maxTries counters, so after 50 collisions the
	    // request fails instead of returning a name.
	    if (count >= maxTries) {
	    	throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Unable to generate a unique link name after "+maxTries+" attempts.");
	    }
	    if(StringUtils.isBlank(linkName) || StringUtils.isBlank(linkName)) {
	    	throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Skill name and link name cannot be empty");
	    }
	    return linkName;
	
    }
	
	/**
	 * Scans every AI skill of the current account and compares link names ignoring case, so Sales
	 * and sales collide. Any exception while loading or scanning counts as not taken, so the
	 * caller keeps its current candidate.
	 */
	private static boolean isExistingResource(String linkname) {
		try {
			Iterator<AI_Skill> skills= MetaManagerBeanImpl.getInstance().getAccount().getAccountAISkillMeta().getAllAISkills();
			while(skills.hasNext()) {
				AI_Skill skillMeta = skills.next();
				if(skillMeta.getLinkName().equalsIgnoreCase(linkname)) {
						return true;
				}
			}
		}catch(Exception e) {
			return false;
		}
		return false;
	}
	
}
