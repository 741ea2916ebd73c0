/*
 * Manages comment threads attached to posts. It adds comments and replies, fetches top-level
 * comments or replies a page at a time, deletes comments and posts, suggests users for mentions,
 * and checks read, write and delete permissions. Each request method reads a "post" object holding
 * a postType and a postKey, turns it into a PostKey through PostKeyFactory, and works through
 * static ConversationManager calls. constructCommentsJson turns each stored Comment into the
 * response shape, recursing into loaded child comments and resolving @{userId} mentions into email
 * addresses. Failures inside each try block become a JSON "status" of "error" instead of
 * exceptions, and the permission checks read the login state from AuthUtil.variables.
 */
package com.zoho.creator.live.comments;

import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.AppUserDetail;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.params.AppUserDetailParams;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the logger is the only field, so calls share no state through this
 * class.
 */
public class CommentOperation{

	private static final Logger LOGGER = Logger.getLogger(CommentOperation.class.getName());

	/**
	 * Adds a comment, or a reply when the "comment" object carries "commentId" as the parent id.
	 * It returns the stored comment as rendered by constructCommentsJson, plus the post's updated
	 * comment count. The "post", "comment" and "content" keys are read before the try, so if one
	 * is missing the JSONException reaches the caller instead of producing an error status.
	 */
	public static JSONObject addComment(ZCApplication app,JSONObject requestJSON) throws Exception
	{
		JSONObject postJSON = requestJSON.getJSONObject("post");
		JSONObject commentJSON = requestJSON.getJSONObject("comment");
		
		// The returned instance is discarded; the call comes before ZCAccountUsers is used, as it
		// also does in fetchComments and checkDeletePermission.
		MetaManagerBeanImpl.getInstance();
		// The author is the logged-in user, mapped from the current zuid to the user id that
		// comments store.
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(ZohoCreatorUtil.getCurrentZuid());
		
		boolean isReply = false;
		
		Comment comment = new Comment();
		comment.setAddedUser(loginUserId);
		String content = commentJSON.getString("content");
		// Content goes through HtmlParser.replaceNewline before storage, so later fetches return
		// the converted text, not the raw input.
		content = HtmlParser.replaceNewline(content);
		comment.setContent(content);
		
		if(commentJSON.has("commentId")){

			isReply = true;
			// The parent id arrives as a string; a non-numeric value throws NumberFormatException
			// before the try. isReply also makes constructCommentsJson fill in "parentcommentid".
			comment.setParentCommentId(Long.parseLong(commentJSON.getString("commentId")));
		}
		
		JSONObject responseJSON = new JSONObject();
		
		try
		{
			int postType = postJSON.getInt("postType");
			JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
			PostKey postKey = PostKeyFactory.getInstance(postType,postKeyJSON);
			
			// The first comment on a key creates the post. Both branches rely on the manager calls
			// leaving the post and comment ids set on comment, because the lookup below reads them
			// back from it.
			if(!ConversationManager.checkPostExists(postKey)){
				ConversationManager.createPostAndInsertFirstComment(postKey, comment);
			}
			else{
				Post post = ConversationManager.getPost(postKey);
				comment.setPostId(post.getPostId());
				ConversationManager.insertComment(comment);
			}
			
			// The stored comment and its post are read again so the response carries stored
			// values, such as the added time and the new comment count, rather than the request
			// copy.
			Comment addedComment = ConversationManager.getComment(comment.getPostId(),comment.getCommentId());
			Post post = ConversationManager.getPost(addedComment.getPostId());
			JSONObject newCommentJSON = constructCommentsJson(app,addedComment,isReply,ZCAccountUsers.getInstance());
			JSONObject postDetailsSON = new JSONObject();
			postDetailsSON.put("commentscount",post.getCommentCount());
			
			responseJSON.put("status","success");
			responseJSON.put("comment",newCommentJSON);
			responseJSON.put("post",postDetailsSON);
			// The mentions array comes from constructCommentsJson. Only comments that resolve at
			// least one mentioned user are logged, together with the plan name and the mention
			// count.
			JSONArray mentionsArr = newCommentJSON.getJSONObject("content").getJSONArray("mentions");
			if(mentionsArr.length() > 0)
			{
				LOGGER.log(Level.SEVERE,"[ZRCOMMENTS] Mentions count in a comment --> planName :::: {0} --> mentionsCount :::: {1}",new Object[]{PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()),mentionsArr.length()});
			}
		}
		catch(Exception e)
		{
			responseJSON.put("status","error");
			LOGGER.log(Level.SEVERE,"Error while adding comments ::: "+e.getMessage(),e);
		}
		
		return responseJSON;
		
	}


	/**
	 * Returns a post's comments in one of two formats. When post.canGetAllComments() holds, every
	 * comment is loaded as a "threadedview" and nested replies come from each comment's child set.
	 * Otherwise one page of top-level comments is returned as a "collapsedview" with its index
	 * window and a hasmorecomments flag. A missing post or a zero count gives empty post,
	 * commentsdisplay and comments values with status success.
	 */
	public static JSONObject fetchComments(ZCApplication app,JSONObject requestJSON) throws JSONException, DataAccessException, MissingMetaObjectException 
	{
		MetaManagerBeanImpl.getInstance();
		JSONObject postJSON = requestJSON.getJSONObject("post");
		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
		JSONObject responseJSON = new JSONObject();
		
		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType,postKeyJSON);
			Post post =ConversationManager.getPost(postKey);
			
			if(post!=null && post.getCommentCount() > 0)
			{
				JSONObject commentsDisplay = new JSONObject();
				CommentSet commentSet = null;
				
				if(post.canGetAllComments()){
					
					commentSet = ConversationManager.getAllComments(post.getPostId());
					commentsDisplay.put("format","threadedview");
				}
				else{
					
					// startIndex is 1-based and defaults to 1, and fetchCount defaults to 50;
					// neither is range-checked here.
					int startIndex = requestJSON.has("startIndex")  ? requestJSON.getInt("startIndex") : 1;
					int fetchCount = requestJSON.has("fetchCount")  ? requestJSON.getInt("fetchCount") : 50;
					
					Range range = new Range(startIndex,fetchCount);
					commentSet = ConversationManager.getTopLevelComments(post.getPostId(),range);
					
					// The set is copied to a list only to count it. The set is iterated again
					// below, so CommentSet must support more than one pass.
					List<Comment> commentList = IteratorUtils.toList(commentSet.iterator());
					int commentsCount = commentList.size();
					// endIndex is the 1-based index of the last returned comment: startIndex 51
					// with 50 results gives 100, and with no results it is startIndex - 1.
					int endIndex = startIndex + commentsCount - 1;
					
					commentsDisplay.put("format","collapsedview");
					commentsDisplay.put("startindex",startIndex);
					commentsDisplay.put("endindex",endIndex);
					commentsDisplay.put("hasmorecomments",false);
					commentsDisplay.put("isreplylist",false);
					
					// With 120 top-level comments and endIndex 50, 50 < 120 sets hasmorecomments.
					if(endIndex < post.getTopLevelCommentCount())
					{
						commentsDisplay.put("hasmorecomments",true);
					}
				}
				
				JSONObject postDetails = new JSONObject();
				postDetails.put("commentscount",post.getCommentCount());
				
				responseJSON.put("post",postDetails);
				responseJSON.put("commentsdisplay",commentsDisplay);
				
				JSONArray commentsList = new JSONArray();
				
				Iterator<Comment> commentItr = commentSet.iterator();
				while(commentItr.hasNext()){
					Comment comment = commentItr.next();
					// Top-level comments are rendered with isReply false, so their parentcommentid
					// is empty. Nested replies get isReply true through the recursion.
					JSONObject commentJSON = constructCommentsJson(app,comment,false,ZCAccountUsers.getInstance());
					commentsList.put(commentJSON);
				}
				
				responseJSON.put("comments",commentsList);
			}
			else if(post==null || post.getCommentCount() == 0){
				
				responseJSON.put("post",new JSONObject());
				responseJSON.put("commentsdisplay",new JSONObject());
				responseJSON.put("comments",new JSONArray());
			}
			
			responseJSON.put("status","success");
		}
		catch(Exception e)
		{
			responseJSON.put("status","error");
			LOGGER.log(Level.SEVERE,"Error while fetching comments ::: "+e.getMessage(),e);
		}
		
		return responseJSON;
	}
	

	/**
	 * Returns one page of direct replies to the comment named by "comment"."commentId", as a
	 * collapsedview with isreplylist true. Paging works as in fetchComments, but hasmorecomments
	 * compares endIndex with the parent's reply count: 50 replies from index 1 against a reply
	 * count of 70 gives 50 < 70, so more remain. If getPost returns null, post.getPostId() throws
	 * and the catch returns status error.
	 */
	public static JSONObject fetchReplies(ZCApplication app,JSONObject requestJSON) throws DataAccessException, MissingMetaObjectException, JSONException {
		
		JSONObject postJSON = requestJSON.getJSONObject("post");
		JSONObject commentJSON = requestJSON.getJSONObject("comment");
		
		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
		JSONObject responseJSON = new JSONObject();
		
		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType,postKeyJSON);
			Post post =ConversationManager.getPost(postKey);
			Comment comment = ConversationManager.getComment(post.getPostId(),Long.parseLong(commentJSON.getString("commentId")));
			
			if(comment.getReplyCount() > 0)
			{
				int startIndex = requestJSON.has("startIndex")  ? requestJSON.getInt("startIndex") : 1;
				int fetchCount = requestJSON.has("fetchCount")  ? requestJSON.getInt("fetchCount") : 50;
				
				Range range = new Range(startIndex,fetchCount);
				// Only direct children are fetched; constructCommentsJson adds deeper replies only
				// when a reply's child set is loaded.
				CommentSet replyCommentSet = ConversationManager.getImmediateChildComments(comment,range);
				
				List<Comment> replyCommentList = IteratorUtils.toList(replyCommentSet.iterator());
				
				int replyCount = replyCommentList.size();
				int endIndex = startIndex + replyCount - 1;
				
				JSONObject commentsDisplay = new JSONObject();
				
				commentsDisplay.put("format","collapsedview");
				commentsDisplay.put("startindex",startIndex);
				commentsDisplay.put("endindex",endIndex);
				commentsDisplay.put("hasmorecomments",false);
				commentsDisplay.put("isreplylist",true);
				
				if(endIndex < comment.getReplyCount())
				{
					commentsDisplay.put("hasmorecomments",true);
				}
				
				JSONObject postDetails = new JSONObject();
				postDetails.put("commentscount",post.getCommentCount());
				
				responseJSON.put("post",postDetails);
				responseJSON.put("commentsdisplay",commentsDisplay);
				
				JSONArray commentsList = new JSONArray();
				
				Iterator<Comment> replyItr = replyCommentSet.iterator();
				while(replyItr.hasNext()){
					Comment reply = replyItr.next();
					JSONObject replyJSON = constructCommentsJson(app,reply,true,ZCAccountUsers.getInstance());
					commentsList.put(replyJSON);
				}
				
				responseJSON.put("comments",commentsList);
			}
			else if(comment.getReplyCount() == 0){
				
				// Zero replies give the same empty shape as fetchComments, with status success.
				responseJSON.put("post",new JSONObject());
				responseJSON.put("commentsdisplay",new JSONObject());
				responseJSON.put("comments",new JSONArray());
			}
			
			responseJSON.put("status","success");
		}
		catch(Exception e)
		{
			responseJSON.put("status","error");
			LOGGER.log(Level.SEVERE,"Error while fetching replies ::: "+e.getMessage(),e);
		}
		
		return responseJSON;
	}

	/**
	 * Formats a timestamp with the application's date pattern and time zone, then appends the time
	 * as "HH:mm" for 24-hour apps or "hh:mm a" otherwise, separated by one space. For example,
	 * 14:05 in the app zone on a 12-hour app comes out as the date followed by "02:05 PM" in an
	 * English locale.
	 */
	private static String convertToApplicationDateFormat(ZCApplication app,Date dateTime) throws MissingMetaObjectException, DataAccessException, JSONException {
		
		String appDateFormat = app.getDateFormat();
		// TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a bad app
		// time zone shifts the times rather than failing.
		TimeZone appTimeZone = TimeZone.getTimeZone(app.getTimeZone());
		
		DateFormat simpleDateFormat = new SimpleDateFormat(appDateFormat);
		simpleDateFormat.setTimeZone(appTimeZone);
		
		String date = simpleDateFormat.format(dateTime);
		String timeFormat ="";
		if(app.is24HourFormat()) {
			timeFormat = "HH:mm";
		}
		else
		{
			timeFormat = "hh:mm a";
		}
		
		// Both formatters get the same zone so the date and the time describe the same instant;
		// with different zones they could fall on either side of midnight.
		simpleDateFormat = new SimpleDateFormat(timeFormat);
		simpleDateFormat.setTimeZone(appTimeZone);
		
		String time = simpleDateFormat.format(dateTime);
		
		String formattedDate = date + " " + time;
		
		return formattedDate;
	}

	/**
	 * Renders one comment with its string ids, creation date, author, a delete flag for the
	 * current login, mention-resolved content and reply count. It recurses into loaded child
	 * comments, so a threaded set becomes nested "replies" arrays. The author lookup must return a
	 * user, since its fields are read without a check.
	 */
	private static JSONObject constructCommentsJson(ZCApplication app,Comment comment, boolean isReply, ZCAccountUsers zcAccUsers) throws Exception 
	{
		JSONObject commentJSON = new JSONObject();
		commentJSON.put("commentid",comment.getCommentId().toString());
		// For a reply the parent id must be set, or toString on it throws.
		commentJSON.put("parentcommentid",isReply ? comment.getParentCommentId().toString() : "");
		String createdDate = convertToApplicationDateFormat(app,comment.getAddedTime());
		commentJSON.put("createddate",createdDate);
		
		MyUsers user = zcAccUsers.getMyUserEntity(comment.getAddedUser());
		
		JSONObject authorJson = new JSONObject();
		authorJson.put("userzuid",user.getZuid().toString());
		authorJson.put("userid",user.getUserId().toString());
		authorJson.put("useremail",user.getEmailId());
		
		commentJSON.put("authordetails",authorJson);
		
		// The flag is worked out for the current login against the author's id, so the same
		// comment can show different flags to different viewers.
		commentJSON.put("isdeleteallowed",checkDeletePermission(user.getUserId()));
		String commentContent = comment.getContent();
		// The lookbehind and lookahead keep only the digits inside "@{...}", so the matched group
		// is the bare id: "@{42}" yields "42".
		String regex = "(?<=@\\{)[0-9]+(?=\\})";
		Pattern mentionPattern = Pattern.compile(regex);
		Matcher matcher = mentionPattern.matcher(commentContent);
		
		List<String> mentionsList = new ArrayList<>();
		JSONArray atMentionsArr = new JSONArray();
		JSONObject atMention = null;
		
		while(matcher.find())
		{
			atMention=new JSONObject();
			Long userId = Long.parseLong(matcher.group());
			user = zcAccUsers.getMyUserEntity(userId);
			// Unknown ids stay as raw "@{id}" text and get no entry in the mentions array.
			if(user!=null){

				String mentionValue = user.getEmailId();
				
				int offset = commentContent.indexOf("@{" + userId +"}");
				// length is the email's length, matching the text that replaces the token, so
				// offset and length mark the email in the final text.
				int length = mentionValue.length();
				atMention.put("userid",userId.toString());
				atMention.put("userzuid",user.getZuid().toString());
				atMention.put("useremail",mentionValue);
				atMention.put("offset",offset);
				atMention.put("length",length);
				atMentionsArr.put(atMention);
				
				// The email, passed through StringEscapeUtils.escapeJava, replaces only the first
				// remaining token for this id. This lines up with the indexOf above when the same
				// id is mentioned twice.
				commentContent = commentContent.replaceFirst("@\\{" + userId + "\\}", StringEscapeUtils.escapeJava(mentionValue));
			}
		}
		
		JSONObject contentJSON = new JSONObject();
		contentJSON.put("text",commentContent);
		contentJSON.put("mentions",atMentionsArr);
		
		commentJSON.put("content",contentJSON);
		
		int replyCount = comment.getReplyCount();
		commentJSON.put("replycount", replyCount);
		
		if(replyCount > 0){
		
			// Replies are rendered only if the loaded comment carries them. A positive replyCount
			// with a null child set still reports replycount but adds no "replies" key.
			CommentSet replyCommentSet = comment.getChildComments();
			
			if(replyCommentSet!=null){
				
				JSONArray replyCommentList = new JSONArray();
				
				Iterator<Comment> replyItr = replyCommentSet.iterator();
				while(replyItr.hasNext()){
					Comment replyComment = replyItr.next();
					JSONObject replyJSON = constructCommentsJson(app,replyComment,true,zcAccUsers);
					replyCommentList.put(replyJSON);
				}
				
				commentJSON.put("replies",replyCommentList);
			}	
		}
		
		return commentJSON;
	}


	/**
	 * Replaces the "comments" JSONArray of a fetch response with a java.util.List of JSONObjects.
	 * In threaded view it also turns each comment's replies array into a list, one level deep. The
	 * same object is changed and returned, and it must contain a "comments" array or getJSONArray
	 * throws.
	 */
	public static JSONObject convertJSONtoList(JSONObject commentsJSON) throws JSONException {
		
		JSONObject displayJson = new JSONObject();
		String format = "";
		
		if(commentsJSON.has("commentsdisplay")){
			
		displayJson = commentsJSON.getJSONObject("commentsdisplay");
		
		if(displayJson.has("format")){
			
		format = displayJson.getString("format");
		}
		}
		
		JSONArray commentArray = commentsJSON.getJSONArray("comments");
		List<JSONObject> cmtList = new ArrayList<JSONObject>();
		for(int commentIndex = 0; commentIndex < commentArray.length(); commentIndex++){
			
			JSONObject commentJSONObject = commentArray.getJSONObject(commentIndex);
			
			// Only threadedview responses nest replies; a collapsedview page is already flat.
			if(format.equals("threadedview")){
				if(commentJSONObject.getInt("replycount")>0){
					
					JSONArray repliesArray = commentJSONObject.getJSONArray("replies");
					List<JSONObject> replyList = new ArrayList<JSONObject>();
					for(int replyIndex=0; replyIndex < repliesArray.length(); replyIndex++){
						
						replyList.add(repliesArray.getJSONObject(replyIndex));
					}
					
					commentJSONObject.put("replies",replyList);
				}
			}
			cmtList.add(commentJSONObject);
		}
		commentsJSON.put("comments",cmtList);
		
		return commentsJSON;
	}
	
	/**
	 * Deletes one comment if the current login may do so, returning "deleterestricted" otherwise.
	 * On success it returns the post's comment count as read after the deletion.
	 */
	public static JSONObject deleteComment(JSONObject requestJSON) throws Exception {
		
		JSONObject postJSON = requestJSON.getJSONObject("post");
		JSONObject commentJSON = requestJSON.getJSONObject("comment");
		
		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
		JSONObject responseJSON = new JSONObject();
			
		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType,postKeyJSON);
			Post post = ConversationManager.getPost(postKey);
			Comment deletedComment = ConversationManager.getComment(post.getPostId(),Long.parseLong(commentJSON.getString("commentId")));
			
			// Permission is checked against the author's id, so the author and admin-level roles
			// pass.
			boolean isDeleteAllowed = checkDeletePermission(deletedComment.getAddedUser());
			if(!isDeleteAllowed)
			{
				responseJSON.put("status","deleterestricted");
				return responseJSON;	
			}
			
			// The parent id is saved before the delete call because it is used afterwards.
			Long parentCommentId = deletedComment.getParentCommentId();
			
			ConversationManager.deleteComment(deletedComment);
			
			// The post is read again so that commentscount reflects the deletion.
			post = ConversationManager.getPost(postKey);
			ConversationManager.getComment(post.getPostId(),parentCommentId);
			
			responseJSON.put("status","success");
			responseJSON.put("commentscount",post.getCommentCount());
		}
		catch(Exception e)
		{
			responseJSON.put("status","error");				
			LOGGER.log(Level.SEVERE,"Error while deleting comment ::: "+e.getMessage(),e);
		}	
		
		return responseJSON;		
	}
	
	/**
	 * Deletes the post behind a key and returns how many comments it had. It returns 0 when there
	 * was no post, when the post still exists afterwards, or when any step failed, so 0 does not
	 * tell an empty post apart from a failure. Failures are logged, not thrown.
	 */
	public static int deletePost(int postType,JSONObject postKeyJSON) throws JSONException {
		
		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType,postKeyJSON);
			if(!ConversationManager.checkPostExists(postKey))
			{
				return 0;
			}
			Post post = ConversationManager.getPost(postKey);
			if(post == null)
			{
				return 0;
			}
			// The count is taken before deletion because it is the value returned.
			int postCommentCount = post.getCommentCount();
			ConversationManager.deletePost(postKey);
			// This check uses the post id; if the post is still there, 0 is returned even though
			// the count was known.
			if(ConversationManager.checkPostExists(post.getPostId()))
			{
				return 0;
			}
			return postCommentCount;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error while deleting post ::: "+e.getMessage(),e);
		}	
		
		return 0;		
	}
	
	public static void deletePostsForForms(List<Long> formIdList) throws Exception
	{
		ConversationManager.deletePostsForForms(formIdList);
	}
	
	public static void deletePostsForDeleteRecordTask(Long formId, List<Long> recordPKList) throws Exception
	{	
		// Record primary keys are first mapped to record link ids, which is the form
		// deletePostsForRecords takes.
		List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formId,recordPKList);
		ConversationManager.deletePostsForRecords(formId, recLinkIdList);
		
	}


	/**
	 * Lists the app users matching a query for mention suggestions, limited to the view named by
	 * the request's report link name. The app and view lookups sit outside the try, so their
	 * failures propagate instead of giving status error.
	 */
	public static JSONObject getUsers(String query) throws Exception {
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppId());
		ZCView zcView = app.getView(AuthUtil.variables.get().getApplication().getReportLinkName());
		
		JSONObject responseJson = new JSONObject();
		
		try
		{
			AppUserDetailParams params = new AppUserDetailParams(zcView.getViewId(),query);
			List<AppUserDetail> userList = UtilityManager.getInstance().getAppUserDetails(params);

			JSONArray userArr = new JSONArray();
			Iterator<AppUserDetail> userListItr = userList.iterator();
			while(userListItr.hasNext())
			{
				AppUserDetail user = userListItr.next();
				JSONObject userDetails = new JSONObject();
				userDetails.put("userzuid",user.getZuid().toString());
				userDetails.put("userid",user.getUserId().toString());
				userDetails.put("email",user.getEmailId());
				userArr.put(userDetails);
			}

			responseJson.put("status","success");
			responseJson.put("users",userArr);
		}
		catch(Exception e)
		{
			responseJson.put("status","error");
			LOGGER.log(Level.SEVERE,"Error while getting user suggestion ::: "+e.getMessage(),e);	
		}
		
		return responseJson;
	}
	
	/**
	 * Only postType 0, whose key carries a recordLinkId, is checked, using record permission;
	 * every other type returns false.
	 */
	public static boolean validatePost(ZCApplication app,JSONObject postJSON) throws JSONException
	{
		int postType = postJSON.getInt("postType");
		
		switch (postType)
		{
			case 0 :
			{
					boolean isRecordAccessible =  checkRecordPermission(app,postJSON.getJSONObject("postKey"));
					return isRecordAccessible;
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the request's report, or the destination view from the linked report details when a
	 * linked view id is set, then asks ViewUtil whether the record is accessible. Any exception,
	 * including a missing or non-numeric recordLinkId, is logged and gives false.
	 */
	private static boolean checkRecordPermission(ZCApplication app,JSONObject postKeyJSON)
	{
		try
		{
			Long recLinkId = Long.parseLong(postKeyJSON.getString("recordLinkId"));
			Variables.Application appln = AuthUtil.variables.get().getApplication();
			String reportLinkName = appln.getReportLinkName();
			if(appln.getLinkedViewId()!=null)
			{
				reportLinkName = appln.getLinkedReportDetails().getString("destviewlinkname");
			}
			ZCView zcView = app.getView(reportLinkName);
			return ViewUtil.checkRecordPermission(app,zcView,recLinkId);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error occured in record permission check in comments -- Exception -- ",e);	
		}

		return false;
	}
	
	/**
	 * True only when comments can be read but not edited on the form; without read permission it
	 * is false.
	 */
	public static boolean checkCommentsROPermission(ZCApplication app,Long formId) throws Exception
	{
		AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		boolean isReadComments = authModel.isReadRecordCommentAllowed(formId);
		boolean isWriteComments = authModel.isEditRecordCommentAllowed(formId);
		return (isReadComments && !isWriteComments );
	}
	
	/**
	 * "enabled" is true when either permission holds, and "isReadOnly" is added only when enabled.
	 * Read true and edit false gives enabled true and isReadOnly true; both false gives only
	 * enabled false.
	 */
	public static JSONObject getRecordCommentsPermission(Long appId,Long formId) throws Exception
	{
		AuthModel authModel = AuthModel.getInstance(appId);
		boolean isReadComments = authModel.isReadRecordCommentAllowed(formId);
		boolean isWriteComments = authModel.isEditRecordCommentAllowed(formId);
		
		boolean isRecordCommentsEnabled = isReadComments || isWriteComments;
		
		JSONObject commentsPermission = new JSONObject();
		commentsPermission.put("enabled",isRecordCommentsEnabled);
		
		if(isRecordCommentsEnabled)
		{
			commentsPermission.put("isReadOnly",(isReadComments && !isWriteComments));
		}
		
		return commentsPermission;
	}
	
	/**
	 * Admin-level roles may delete any comment. Otherwise the login zuid is mapped to a user id
	 * and compared with the author's id, so other users can delete only their own comments.
	 */
	public static boolean checkDeletePermission(Long addedUserId) throws DataAccessException, MissingMetaObjectException
	{
		Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
		
		boolean isAdmin = isAdminRole(addedUserId);
		
		if(isAdmin)
		{
			return true;
		}
		
		MetaManagerBeanImpl.getInstance();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		
		// Long.equals compares values; the mapped login user id must not be null, or this call
		// throws.
		return (loginUserId.equals(addedUserId));
	}
	
	/**
	 * True when the current login is the app owner, an administrator, a developer, a super admin
	 * through isAdmin, or the support zuid noted below. The answer comes from the
	 * AuthUtil.variables state.
	 */
	public static boolean isAdminRole(Long addedUserId){
		
		Variables variables = AuthUtil.variables.get();
		Long loginUserZuid =  variables.getLogin().getLoginZuid();
		
		boolean isAppOwner = variables.isAppOwner();
		boolean isAdmin = variables.isAdministrator();
		boolean isDeveloper = variables.isDeveloper();
		boolean isSuperAdmin = variables.isAdmin();
		// -104 is the reserved zuid used for support edit access
		boolean isEditSupport = (variables.getLogin() != null && loginUserZuid !=null && loginUserZuid.equals(-104L)); 
		
		if(isAppOwner || isAdmin || isDeveloper || isSuperAdmin || isEditSupport){
			
			return true;
		}
		
		return false;
	}
}
