/*
 * Builds a conversation post key from a post type and its JSON key: type 0 gives a RecordPostKey
 * from string formId and recordLinkId, and any other type gives null.
 */
package com.zoho.creator.live.comments;

import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;

import org.json.JSONObject;

public class PostKeyFactory {
	
	public static PostKey getInstance(int postType, JSONObject postKey) throws Exception
	{
		switch(postType)
		{
			case 0 :
			{
					return new RecordPostKey(Long.parseLong(postKey.getString("formId")),Long.parseLong(postKey.getString("recordLinkId")));
			}
		}
		
		return null;
	}

}
