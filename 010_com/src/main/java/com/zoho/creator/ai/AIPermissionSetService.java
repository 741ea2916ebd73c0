/*
 * Declares two AI operations. One proposes user profiles from an app schema, description, images
 * and file content. The other proposes permission sets for given profiles of an existing
 * application, pairing each profile with named permission sets. getInstance always returns
 * AIPermissionSetServiceImpl built from the service metadata.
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

public interface AIPermissionSetService {
	
	static AIPermissionSetService getInstance(AIServiceMeta aiServiceMeta) throws Exception {
		return new AIPermissionSetServiceImpl(aiServiceMeta);
	}

	List<UserProfile> getUserProfiles(AppSchema appSchema, String appDescription, List<AppImage> images, String fileContent) throws Exception;

	List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app, List<UserProfile> userProfiles, String appDescription, List<AppImage> images, String fileContent) throws Exception;
	
}
