/*
 * Links processing steps into a chain where each step handles an input and hands its result to the
 * next.
 */
package com.zoho.creator.account.management;

public interface AccountDeactivationChain {
	
	public void setNextChain(AccountDeactivationChain accountDeactivationChain);
	
	public void process(Object object) throws Exception;
	
	public void invokeNextChain(Object object) throws Exception ;

}
