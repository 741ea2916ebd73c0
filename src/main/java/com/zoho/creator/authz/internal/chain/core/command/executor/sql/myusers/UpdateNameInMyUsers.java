/*
 * Updates a MyUsers user's name through MyUsersProcessor. It uses either a single name or a first
 * and last name pair, depending on which constructor built the instance.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateNameInMyUsers implements Command {
	
	private String name;
	private Long userId;
	private String firstName;
	private String lastName;
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	
	public UpdateNameInMyUsers(Long userId, String firstName, String lastName) {
		this.userId = userId;
		this.firstName = firstName;
		this.lastName = lastName;
	}
	
	public UpdateNameInMyUsers(Long userId, String name)
	{
		this.userId = userId;
		this.name = name;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		// A null userId is taken from the OrgUserContext and kept in the field, so a later execute
		// on the same instance reuses that id.
		if(userId == null)
		{
			OrgUserContext orgUserContext = (OrgUserContext) context;
			userId = orgUserContext.getUserId();
		}
		UserBean userBean = new UserBean();
		// The single name wins when it is present; otherwise both first and last name are set on
		// the bean, even when they are null.
		if(name != null)
		{
			userBean.setName(name);
		}
		else
		{
			userBean.setFirstName(firstName);
			userBean.setLastName(lastName);
		}
		myUsersProcessor.update(userId, userBean);
		
		return false;
	}
	
}
