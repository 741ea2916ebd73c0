/*
 * A Commons Chain filter that deletes the comment post of the record held in the
 * FormRecordContext. It builds a type 0 post key from the context's form id and record link id and
 * passes it to CommentOperation.deletePost.
 */
package com.zoho.creator.live.comments;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class RecordConversationDelete implements Filter {

	public boolean execute(Context context) throws Exception {
		
		FormRecordContext formRecordContext = (FormRecordContext)context;
		Long recLinkId = (Long)formRecordContext.getRecordLinkId();
		Long formId =  formRecordContext.getMainContext().getFormId();
		
		JSONObject postKeyJSON = new JSONObject();
		postKeyJSON.put("formId",formId.toString());
		postKeyJSON.put("recordLinkId",recLinkId.toString());
			
		CommentOperation.deletePost(0,postKeyJSON);
		
		// Returning false lets the chain go on to later commands; the comment count from
		// deletePost is ignored.
		return false;
	}

	public boolean postprocess(Context context, Exception exception) {
		
		return false;
	}

}
