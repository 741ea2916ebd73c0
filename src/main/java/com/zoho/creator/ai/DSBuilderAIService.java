/*
 * Document Studio AI operations, rewriting text from a prompt and reading components from an
 * image; getInstance builds a new implementation on each call.
 */
package com.zoho.creator.ai;

import com.zoho.creator.ai.bean.AppImage;

import org.json.JSONObject;

public interface DSBuilderAIService
{
	static DSBuilderAIServiceImpl getInstance() throws Exception
	{
		  return new DSBuilderAIServiceImpl();
	}
	
	
	JSONObject modifyTextContentBasedOnUserPrompt(String prompt) throws Exception;
	String getComponentsFromImage(AppImage image, String prompt) throws Exception;


}
