/*
 * Declares the operations for managing portal users: sign-up by email and password, adding users
 * by email to a portal id (singly, in a list, or from a federated-login CreatorUser), bulk member
 * updates, and deletion by zuid. Every method may throw any Exception.
 */
package com.zoho.creator.authz.manager;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;

import java.util.List;

public interface PortalUserManager {

    ResponseBean signupUser(String emailId, String password) throws Exception;

    boolean addUserThroughDeluge(String emailId, Long portalId, boolean isInvite) throws Exception;

    boolean addUserThroughFederatedLogin(CreatorUser creatorUser) throws Exception;

    ResponseBean addUsers(List<String> listOfMails, Long portalId, boolean isInvite) throws Exception;

    ResponseBean updateMembers(List<PortalUserBean> userBeanList) throws Exception;

    boolean deleteUser(Long zuid) throws Exception;

    boolean deleteUserThroughDeluge(Long zuid) throws Exception;

    /**
     * This overload of deleteUser also takes a Configuration.Source. The one-argument form does
     * not say which source it applies.
     */
    boolean deleteUser(Long zuid, Configuration.Source requestSource) throws Exception;
}
