/*
 * Contract for running a skill query, with or without a record id; getInstance always builds an
 * Implicit from the query, skill, context and history.
 */
package com.zoho.creator.ai.agent.executor;

import com.zoho.creator.ai.agent.meta.AISkill;
import com.zoho.creator.chain.context.BaseContext;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Executor
{
	static Executor getInstance(String skillQuery,AISkill skill,BaseContext baseContext, JSONArray chatHistory){
		return new Implicit(skillQuery,skill,baseContext,chatHistory);
	}

	public JSONObject execute() throws Exception;

	public JSONObject execute(Long recId) throws Exception;

}
