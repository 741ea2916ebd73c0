/*
 * Contract for fetching account user ZUIDs as strings.
 */
package com.zoho.creator.dmo.unittestutil.account.bean.interfaces;

import java.util.List;

public interface AccountBean 
{
	public List<String> getZuids() throws Exception;
}
