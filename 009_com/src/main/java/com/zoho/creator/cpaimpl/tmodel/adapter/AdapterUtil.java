/*
 * Builds a workflow client object for a form, tied to the form's application and the owner's ZUID.
 * The owner's time zone comes from IAM.
 */
package com.zoho.creator.cpaimpl.tmodel.adapter;

import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;

public class AdapterUtil {


	static ClientInterfaceImpl getClientObject(Long formId) throws Exception {
		Long adminUserZuid =  UserContextUtil.getOwnerZuid();
		Long appId = CPAImplUtil.MMB.getForm(formId).getApplicationId();
		ClientInterfaceImpl clientObject =  new ClientInterfaceImpl(appId,formId,adminUserZuid);
		// The time zone is looked up for the owner, the same ZUID given to the constructor, not
		// for the logged-in user.
		clientObject.setUserTimeZone(UserContextUtil.getUserTimeZoneFromIAM(adminUserZuid.toString()));
		return clientObject;
	}
	
}
