/*
 * Function-bean contract for org users: add with a confirmed flag, change type, activate,
 * deactivate, mark confirmed and delete by user ID; all but markConfirmed declare UserException.
 */
package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.functionbean.FunctionBean;

public interface OrgUserFnBean extends FunctionBean {

	void addUser(OrgUser orgUser, boolean confirmed) throws UserException;

	void updateType(Long userId, OrgUser.Type type) throws UserException;

	void activateUser(Long userId) throws UserException;
	
	void deactivateUser(Long userId) throws UserException;
	
	void markConfirmed(Long userId);

	void deleteUser(Long userId)  throws UserException;
}
