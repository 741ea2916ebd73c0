/*
 * Declares the service that derives user profiles from an app schema, and then permission sets for
 * those profiles on a built application; getInstance returns a new AIPermissionSetServiceImpl on
 * every call.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.llm_interface.bean.user_profile.PermissionSet;
import com.zoho.llm_interface.bean.user_profile.UserProfile;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.List;

public interface AIPermissionSetService {
    static AIPermissionSetService getInstance() throws Exception {
        return new AIPermissionSetServiceImpl();
    }

    List<UserProfile> getUserProfiles(AppSchema appSchema, String language, List<AppImage> appImages, String error, String previousResponse) throws Exception;

    /**
     * Each result pairs a profile with a list of string-keyed permission sets.
     */
    List<Pair<UserProfile, List<Pair<String, PermissionSet>>>> getPermissionSets(ZCApplication app, List<UserProfile> userProfiles, String language, List<AppImage> appImages, String error) throws Exception;
}
