/*
 * Supplies the org id for EAROrgIdInterface by returning the space id that AppCreatorUtil
 * provides.
 */
package com.adventnet.appcreator.util;

import com.zoho.ear.dbencryptagent.EAROrgIdInterface;

public class OrgIdImpl implements EAROrgIdInterface
{
	public long getOrgId() 
	{
		return AppCreatorUtil.getZohoSpaceId();
	}
}
