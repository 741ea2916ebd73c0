/*
 * Interface for portal user operations. It covers self signup by email and login domain, and
 * adding users one at a time through Deluge or in bulk for a portal. It also covers onboarding an
 * IAM user, updating members, and deleting by user id either through Deluge or with a
 * Configuration.Source.
 */
package com.zoho.creator.authz.manager;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;

import java.util.List;

public interface PortalUserManager {
    public ResponseBean signupUser(String email, String loginDomain) throws Exception;
    
    public boolean addUserThroughDeluge(String email, Long portalId, boolean isClientUser) throws Exception;
    
    public boolean onboardUserFromIAM(CreatorUser creatorUser) throws Exception;
    
    public ResponseBean addUsers(List<String> emaiLStrings, Long portalId, boolean isClientUser) throws Exception;
    
    public ResponseBean updateMembers(List<PortalUserBean> portalUserBeans) throws Exception;
    
    public boolean deleteUserThroughDeluge(Long userId) throws Exception;

    public boolean deleteUser(Long userId, Configuration.Source source) throws Exception;
}
