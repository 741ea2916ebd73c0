/*
 * Target host that holds only a scope id, with no environment id.
 */
package com.zoho.creator.packages.v2.installation;

public class TargetClientAccount extends TargetHost
{

	public TargetClientAccount(Long targetScopeId)
	{
		super(targetScopeId);
	}

}
