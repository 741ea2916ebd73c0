/*
 * Contract for running an action object and returning its String result.
 */
package com.zoho.creator.bean;

public interface ActionInvocationBean {
	public String callInvoke(Object actionInvocation) throws Exception;
}
