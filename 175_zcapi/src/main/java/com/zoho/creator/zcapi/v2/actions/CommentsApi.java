/*
 * Handles record comments: add posts a comment or a reply, delete removes one, and get lists
 * comments or replies for a record or, when no record is given, searches users. Each record call
 * builds a post key from the report's base form id and the record link id. It hands that key, with
 * a comment object, to CommentOperation and turns the returned status into code 3000 or an
 * APIV2Exception.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import org.json.JSONObject;

public class CommentsApi extends ApiExecutor {
    
    /**
     * Fails with COMMENT_VALUE_MISSING_IN_REQUEST_JSON when the data has no comment key. When the
     * path carries a comment id, that id goes next to the content in the comment object passed to
     * CommentOperation.addComment.
     */
    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        JSONObject commentObj = new JSONObject();
        // Missing data becomes an empty object, so the has check below raises the missing-comment
        // error.
        JSONObject requestData = reqProcessor.getData()!=null?(JSONObject)reqProcessor.getData():new JSONObject();
        if(requestData.has("comment")){  
        boolean isReplies = getCommentId() != null;
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        JSONObject requestJSON = processRequest(app);
        commentObj.put("content",requestData.get("comment"));
        if(isReplies){ commentObj.put("commentId",getCommentId().toString());}
        requestJSON.put("comment", commentObj);        
        JSONObject responseJSON;
        responseJSON = CommentOperation.addComment(app, requestJSON);
        return processResponse(responseJSON);
        }else{
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMMENT_VALUE_MISSING_IN_REQUEST_JSON);
        }
    }
    
    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        JSONObject commentObj = new JSONObject();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        JSONObject requestJSON = processRequest(app);
        // A comment id in the path is required here, since getCommentId() is dereferenced
        // directly.
        commentObj.put("commentId", getCommentId().toString());
        requestJSON.put("comment", commentObj);
        JSONObject responseJSON = CommentOperation.deleteComment(requestJSON);
        return processResponse(responseJSON);
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        // Without a record link id the call is a user search on the searchkey parameter, and its
        // result is returned as is, without processResponse.
        if(getRecordLinkId() != null){            
        boolean isReplies = getCommentId() != null;
        // Paging defaults to from 1 and limit 50, and a non-numeric value makes Integer.parseInt
        // throw. Example: ?limit=20 gives startIndex 1 and fetchCount 20.
        int startIndex = (getParameter("from") != null) ? Integer.parseInt(getParameter("from")) : 1;
        int fetchCount = (getParameter("limit") != null) ? Integer.parseInt(getParameter("limit")) : 50;
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        JSONObject requestJson = processRequest(app);
        requestJson.put("startIndex", startIndex);
        requestJson.put("fetchCount", fetchCount);
        JSONObject responseJSON;
        if(isReplies){
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("commentId", getCommentId().toString());
            requestJson.put("comment", jsonObj);        
            responseJSON = CommentOperation.fetchReplies(app, requestJson);
        }else{
            responseJSON = CommentOperation.fetchComments(app, requestJson);
        }        
        return processResponse(responseJSON);
        }else{
            return CommentOperation.getUsers(getParameter("searchkey"));
        }
    }
    
    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }
    
    /**
     * Produces {post:{postType:0, postKey:{formId, recordLinkId}}}, where formId is the base form
     * of the current report.
     */
    private JSONObject processRequest(ZCApplication app) throws Exception{
        JSONObject requestJson = new JSONObject();
        JSONObject postObj = new JSONObject();
        JSONObject postKeyObj = new JSONObject();
        Long formId = app.getView(getViewLinkName()).getBaseFormId();
        postKeyObj.put("formId", formId.toString());
        postKeyObj.put("recordLinkId", getRecordLinkId());
        postObj.put("postType",0);
        postObj.put("postKey",postKeyObj);
        requestJson.put("post", postObj);
        return requestJson;
    }
   
    /**
     * On success the status is replaced by code 3000, while deleterestricted and
     * usagelimitexceeded become exceptions. Any other status, or none at all, leaves the object
     * unchanged, and a null response is returned as null.
     */
    private JSONObject processResponse(JSONObject responseJSON) throws Exception{
        if (responseJSON != null && responseJSON.has("status")) {
            if ("success".equals(responseJSON.get("status"))) {
                responseJSON.put("code", 3000);
                responseJSON.remove("status");
            } else if ("deleterestricted".equals(responseJSON.get("status"))) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DELETE_RESTRICTED_COMMENTS_ERROR);
            } else if ("usagelimitexceeded".equals(responseJSON.get("status"))) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
            }
        }
        return responseJSON;
    }
    
}
