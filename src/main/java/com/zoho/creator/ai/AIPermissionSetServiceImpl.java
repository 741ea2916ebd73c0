/*
 * Implements AIPermissionSetService by passing every argument straight to the shared
 * LLMServiceHandler and returning its result unchanged. The profiles returned by getUserProfiles
 * match the input type of getPermissionSets, which gives back each profile paired with a list of
 * named permission sets.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;

public class AIPermissionSetServiceImpl implements AIPermissionSetService{
	
	private LLMServiceHandler llmServiceHandler = null;
	
	/**
	 * The handler is fetched once per instance; if getInstance throws, construction fails, so no
	 * instance is left holding a null handler.
	 */
	public AIPermissionSetServiceImpl() throws Exception {
		llmServiceHandler = LLMServiceHandler.getInstance();
	}
	
	@Override
	public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription,
			List<AppImage> images, String fileContent, String language) throws Exception {
		return llmServiceHandler.getUserProfiles(appSchema, appDescription, images,
				fileContent, language);
	}

	@Override
	public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app,
			List<UserProfile> userProfiles, String appDescription, List<AppImage> images, String fileContent)
			throws Exception {
		return llmServiceHandler.getPermissionSets(app, userProfiles, appDescription, images, fileContent);
	}

}
