/*
 * First filter step: drops recently accessed scopes from the input set in place and forwards the
 * remainder.
 */
package com.zoho.creator.account.management;

import com.adventnet.appcreator.stat.AccessStatUtil;

import java.util.Set;

public class FilterByAccountActivity implements AccountDeactivationChain{
	
	AccountDeactivationChain accountDeactivationChain;

	@Override
	public void setNextChain(AccountDeactivationChain accountDeactivationChain) {
		this.accountDeactivationChain = accountDeactivationChain;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void process(Object object) throws Exception{
		
		// The caller's set is mutated, not copied; e.g. {10,20,30} with active keys {20} becomes
		// {10,30}.
		Set<Long> allScopes = (Set<Long>)object;
		
		// removing all the recently accessed scopes
		allScopes.removeAll(AccessStatUtil.getUsersList("ACTIVE_ACCOUNT_SCOPEID").keySet());

		invokeNextChain(allScopes);
		
	}

	@Override
	public void invokeNextChain(Object object) throws Exception{
		
		// A null next step ends the chain without error.
		if(accountDeactivationChain != null){
			accountDeactivationChain.process(object);
		}
		
	}

}
