package com.zoho.creator.servlet;

import org.apache.struts2.result.ServletDispatcherResult;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;

/**
 * The result of each name that struts.xml maps to no page of its own (its "*" result): the plainest page, which shows
 * the model the action put in the request and on its value stack. An action that answers by itself and names no result
 * (a void method, or "none") keeps its own answer.
 */
public class ModelPageResult extends ServletDispatcherResult
{
	@Override
	public void execute(ActionInvocation invocation) throws Exception
	{
		if(invocation.getResultCode() != null && !Action.NONE.equals(invocation.getResultCode()))
		{
			super.execute(invocation);
		}
	}
}
