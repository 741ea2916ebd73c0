/*
 * Implements the permission-set service by forwarding each call to an LLMServiceHandler, which is
 * obtained once from the service metadata when the instance is built; a failure to obtain it
 * surfaces as the constructor's exception.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;

public class AIPermissionSetServiceImpl implements AIPermissionSetService {

	/**
	 * Set only in the constructor and used by both methods, so one instance keeps the same handler
	 * for all its calls.
	 */
	private LLMServiceHandler llmServiceHandler;

	public AIPermissionSetServiceImpl(AIServiceMeta aiServiceMeta) throws Exception {
		this.llmServiceHandler = LLMServiceHandler.getInstance(aiServiceMeta);
	}

	@Override
	public List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription, List<AppImage> images, String fileContent) throws Exception {
		return llmServiceHandler.getUserProfiles(appSchema, appDescription, images, fileContent);
	}

	@Override
	public List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app, List<UserProfile> userProfiles, String appDescription, List<AppImage> images, String fileContent) throws Exception {
		return llmServiceHandler.getPermissionSets(app, userProfiles, appDescription, null, null);
	}

}
