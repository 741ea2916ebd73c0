package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.List;

/**
 * Defines operations related to portal user management using the FunctionBean interface.
 * <p>
 * This interface provides methods to manage portal users within the framework.
 */
public interface PortalUserFnBean extends FunctionBean {

    /**
     * Add new users in the portal based on the given {@link PortalUserBean} list.
     *
     * @param portalUserBeanList The list of {@link PortalUserBean} objects to add new users in the portal.
     * @param configuration The configuration for the portal.
     * @return A {@link ResponseBean} indicating the success of the operation.
     * @throws Exception If an error occurs during the addition of users.
     */
    ResponseBean addUsers(List<PortalUserBean> portalUserBeanList, Configuration configuration) throws Exception;

    /**
     * Deletes a user from the portal based on the given {@link PortalUserBean}.
     *
     * @param userBean The {@link PortalUserBean} containing details of the user to delete.
     * @param configuration The configuration for the portal.
     * @return {@code true} if the user was successfully deleted, otherwise {@code false}.
     * @throws Exception If an error occurs during the user deletion.
     */
    boolean deleteUser(PortalUserBean userBean, Configuration configuration) throws Exception;
}
