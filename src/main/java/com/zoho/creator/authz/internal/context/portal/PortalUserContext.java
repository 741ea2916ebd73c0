package com.zoho.creator.authz.internal.context.portal;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.impl.ContextBase;

public class PortalUserContext extends ContextBase
{
	private Configuration configuration;

    private List<PortalUserBean> portalUsers;
    
    /**
     * Starts empty so processUserList can append to it and getResponseBean can check it;
     * portalUsers stays null until setPortalUsers is called, so set it before either method runs.
     */
    private List<PortalUserBean> failedPortalUsers = new ArrayList<>();
    
    private Exception exception;
	
	public List<PortalUserBean> getPortalUsers()
	{
		return portalUsers;
	}

	public void setPortalUsers(List<PortalUserBean> portalUsers)
	{
		this.portalUsers = portalUsers;
	}

	public Configuration getConfiguration()
	{
		return configuration;
	}

	public void setConfiguration(Configuration configuration)
	{
		this.configuration = configuration;
	}
	
	public Exception getException()
	{
		return exception;
	}

	public void setException(Exception exception)
	{
		this.exception = exception;
	}
	
	/**
     * Moves the users whose addition failed from the user list to the failed list
     * and returns whether no user is left in the user list.
     */
    public boolean processUserList()
    {
    	// Mutates the list given to setPortalUsers, so it must be modifiable, and each user's
    	// addition status must be non-null. A second call moves nothing more, because failed users
    	// were already removed.
    	portalUsers.removeIf(portalUser -> {
    		if(portalUser.getAdditionStatus().equals(PortalUserBean.AdditionStatus.FAILURE))
    		{
    			failedPortalUsers.add(portalUser);
    			return true;
    		}
    		return false;
    	});
    	return portalUsers.isEmpty();
    }
    
    public ResponseBean getResponseBean()
    {
    	ResponseBean response;
    	// The result is SUCCESS only when no user failed and no exception was set.
    	if(exception == null && failedPortalUsers.isEmpty())
    	{
    		response = new ResponseBean(ResponseBean.Status.SUCCESS);
    	}
    	else if(exception != null)
    	{
    		//Users weren't added, an exception prevented the process
    		//Using the failure status the error can be communicated
    		response = new ResponseBean(ResponseBean.Status.FAILURE);
    		response.setException(exception);
    	}
    	else
    	{
    		//Exception didn't prevent the process but some users couldn't be added
    		response = new ResponseBean(ResponseBean.Status.PARTIAL_SUCCESS);
    		response.setFailedUsersList(failedPortalUsers);
    		// Counts are correct only after processUserList has split the users: 3 left plus 2
    		// failed gives success 3 and total 5.
    		response.setSuccessCount(portalUsers.size());
    		response.setTotalCount(portalUsers.size() + failedPortalUsers.size());
    	}    	
    	return response;
    }
}
