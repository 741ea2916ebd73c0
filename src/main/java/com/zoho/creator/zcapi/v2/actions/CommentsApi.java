package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.live.comments.CommentOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.json.JSONObject;

public class CommentsApi extends ApiExecutor
{
  @Override
  public JSONObject add(ApiRequestParser reqProcessor) throws Exception
  {
    JSONObject commentObj = new JSONObject();
    // A missing body is treated as empty, which ends in COMMENT_VALUE_MISSING_IN_REQUEST_JSON.
    JSONObject requestData = reqProcessor.getData() != null ? (JSONObject) reqProcessor.getData() : new JSONObject();
    if( requestData.has( "comment" ) )
    {
      // A comment id in the path makes this a reply to that comment rather than a new top-level
      // comment.
      boolean isReplies = getCommentId() != null;
      
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
      JSONObject requestJSON = processRequest(app); 
      // Existence is checked before access, so a missing record reports RECORD_ID_NOT_FOUND rather
      // than REPORT_NOT_ACCESSIBLE.
      boolean isRecordPresent = CommentOperation.isRecordPresent(app, requestJSON.getJSONObject("post"));
      if(!isRecordPresent)
      {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND,getRecordLinkId());
      }
      boolean isRecordAccessible = CommentOperation.validatePost(app, requestJSON.getJSONObject("post"));
      if(!isRecordAccessible)
      {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.REPORT_NOT_ACCESSIBLE);
      }
      commentObj.put("content", requestData.get("comment"));
      if(isReplies)
      {
        commentObj.put("commentId",getCommentId().toString());
      }
      requestJSON.put("comment", commentObj);
      CommentOperation commentOperator = CommentOperation.getInstance();
      JSONObject responseJSON = commentOperator.addComment(app,requestJSON);
      // Observers are notified only when addComment returns status success.
      if(responseJSON != null && "success".equals(responseJSON.optString("status")))
      {
        NotificationCenter notificationCenter = NotificationCenter.getInstance();
        commentOperator.registerEvent(notificationCenter);
        JSONObject eventInfo = commentOperator.getEventInfo();
        commentOperator.notifyObserver(eventInfo,commentOperator);
      }
      return processResponse(responseJSON);
    }
    else
    {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.COMMENT_VALUE_MISSING_IN_REQUEST_JSON);
    }
  }
  
  @Override
  public JSONObject update(ApiRequestParser reqProcessor) throws Exception
  {
    return null;
  }
  
  @Override
  public JSONObject delete(ApiRequestParser reqProcessor) throws Exception
  {
    JSONObject commentObj = new JSONObject();
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
    JSONObject requestJSON = processRequest(app);
    commentObj.put("commentId", getCommentId().toString());
    requestJSON.put("comment", commentObj);
    JSONObject responseJSON = CommentOperation.deleteComment(requestJSON);
    return processResponse(responseJSON);
  }
  
  @Override
  public JSONObject get(ApiRequestParser reqProcessor) throws Exception
  {
    if(getRecordLinkId() != null)
    {
      boolean isReplies = getCommentId() != null;
      // from defaults to 1 and limit to 50, and limit is capped at 50, so limit=200 fetches 50. A
      // non-numeric value throws NumberFormatException.
      int startIndex = getParameter("from") != null ? Integer.parseInt(getParameter("from")) : 1;
      int fetchCount = getParameter("limit") != null ? Integer.parseInt(getParameter("limit")) : 50;
      fetchCount  = fetchCount > 50 ? 50 : fetchCount;
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
      JSONObject requestJson = processRequest(app);
      // A comment_id query parameter targets that comment, and from and limit are then not sent.
      if(getParameter("comment_id") != null)
      {
        requestJson.put("commentId", Long.parseLong(getParameter("comment_id")));
        if(getParameter("fetch_type") != null)
        {
          int fetchType = Integer.parseInt(getParameter("fetch_type"));
          // fetch_type 0 selects the notification view; any other value is passed through as
          // fetchType.
          if(fetchType == 0)
          {
            requestJson.put("viewType","notification");
          }
          else
          {
            requestJson.put("fetchType", fetchType);
          }
        }
      }
      else
      {
        requestJson.put("startIndex", startIndex);
        requestJson.put("fetchCount", fetchCount);
      }
      JSONObject responseJSON;
      if(isReplies)
      {
        JSONObject commentObj = new JSONObject();
        commentObj.put("commentId", getCommentId().toString());
        requestJson.put("comment", commentObj);
        responseJSON = CommentOperation.fetchReplies(app, requestJson);
      }
      else
      {
        responseJSON = CommentOperation.fetchComments(app, requestJson);
      }
      return processResponse(responseJSON);
    }
    else
    {
      // Without a record link id the call is a user search by searchkey.
      return CommentOperation.getUsers(getParameter("searchkey"));
    }
  }
  
  @Override
  public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception
  {
    return null;
  }
  
  @Override
  public JSONObject head(ApiRequestParser apiRequestParser) throws Exception
  {
    return null;
  }
  
  private JSONObject processRequest(ZCApplication app) throws Exception
  {
    JSONObject requestJson = new JSONObject();
    JSONObject postObj = new JSONObject();
    JSONObject postKeyObj = new JSONObject();
    // Comments are keyed by the report's base form and the record link id.
    Long formId = app.getView(getViewLinkName()).getBaseFormId();
    postKeyObj.put("formId", formId.toString());
    postKeyObj.put("recordLinkId", getRecordLinkId());
    postObj.put("postType", 0);
    postObj.put("postKey", postKeyObj);
    requestJson.put("post", postObj);
    return requestJson;
  }
  
  /**
   * Only success is rewritten, to code 3000 with status removed. deleterestricted and
   * usagelimitexceeded become errors, and any other status or a null response is returned
   * unchanged.
   */
  private JSONObject processResponse(JSONObject responseJSON) throws Exception
  {
    if(responseJSON != null && responseJSON.has("status"))
    {
      if("success".equals(responseJSON.get("status")))
      {
        responseJSON.put("code", 3000);
        responseJSON.remove("status");
      }
      else if("deleterestricted".equals(responseJSON.get("status")))
      {
        throw new  APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DELETE_RESTRICTED_COMMENTS_ERROR);
      }
      else if("usagelimitexceeded".equals(responseJSON.get("status")))
      {
        throw new  APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_LIMIT_ERR);
      }
    }
    return responseJSON;
  }
}
