/*
 * Handles comment threads on application records: adding comments and replies, listing and paging
 * them, deleting them, and checking who may read, write or delete them. Most requests arrive as
 * JSON with a "post" object whose postType and postKey go through PostKeyFactory to a PostKey,
 * which ConversationManager and CommentsUtil use to find the post and its comments. The comments
 * that addComment, fetchComments and fetchReplies return go through constructCommentsJson, which
 * formats the date in the application's zone, resolves the author and swaps @{id} mentions for
 * names. convertJSONtoList then reshapes a fetch response for display. Permission checks read the
 * per-request Variables held in AuthUtil.variables, so they need that request context to be set.
 * An instance from getInstance keeps the mention notification that addComment builds as its event
 * info, for an observer set through registerEvent to receive through notifyObserver.
 */
package com.zoho.creator.live.comments;

import com.adventnet.appcreator.util.HtmlParser;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Post;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.apache.commons.collections.IteratorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static methods serve the stateless comment requests. Only addComment and the EventInterface
 * methods use the two instance fields, and they do so only on the instance they are called on.
 */
public class CommentOperation implements EventInterface
{

	private static final Logger LOGGER = Logger.getLogger(CommentOperation.class.getName());
	
	/**
	 * Set by registerEvent and read by notifyObserver, so registerEvent has to run first on the
	 * same instance.
	 */
	private EventObserver observer;
	/**
	 * Holds the last mention notification built by addComment. It stays null when no comment on
	 * this instance has had mentions that passed the notification checks.
	 */
	private JSONObject eventInfo;

	
	/**
	 * Each call builds a new object, so the observer and event info of one caller are never seen
	 * by another.
	 */
	public static CommentOperation getInstance()
	{
		return new CommentOperation();
	}

	/**
	 * Tells whether the record behind a post key still exists. The key is cast to RecordPostKey,
	 * so postType must yield a record key or the cast throws. The query selects only the form's
	 * "ID" field, filters it for equality with the record link id, and returns true as soon as one
	 * row comes back.
	 */
	public static boolean isRecordPresent(ZCApplication app, JSONObject postJSON) throws Exception
	{
		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");

		RecordPostKey recordPostKey = (RecordPostKey) PostKeyFactory.getInstance(postType, postKeyJSON);

		Long formID = recordPostKey.getFormId();
		Long recordLinkID = recordPostKey.getRecordLinkId();

		// The record link id is matched against the form's "ID" field, so the link id must hold
		// that field's value.
		Long baseIdFormCompId = app.getForm(formID).getFormField("ID").getFormComponentId();

		RecordQuery query = RecordQuery.getInstance(formID);
		query.addSelectField(FormFieldSet.getInstance(new Long[] { baseIdFormCompId }));
		FieldCriteria recIdCrit = new FieldCriteria(FormField.getInstance(baseIdFormCompId), recordLinkID,
				BasicFieldOperator.EQUAL);
		query.setCriteria(recIdCrit);
		RecordSet recSet = QueryManager.getInstance().getRecordSet(query);
		Iterator<Optional<Record>> records = recSet.getRecords();
		if (records.hasNext())
		{
			return true;
		}
		return false;
	}

	/**
	 * Stores a comment or reply from the current login and returns a response whose status is
	 * "success", "rolemismatch" or "error". When the stored comment has mentions and push
	 * notifications are on for the app, it also builds a notification event and keeps it through
	 * setEventInfo. Sending that event is left to a later notifyObserver call by the caller.
	 */
	public JSONObject addComment(ZCApplication app, JSONObject requestJSON) throws Exception
	{

		JSONObject postJSON = requestJSON.getJSONObject("post");
		JSONObject commentJSON = requestJSON.getJSONObject("comment");

		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserZuid = ZohoCreatorUtil.getCurrentZuid();
		// The author is the current login: its ZUID is mapped to the application user id that is
		// stored as the comment's added user.
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);

		JSONObject responseJSON = new JSONObject();
		boolean isReply = false;

		Comment comment = new Comment();

		comment.setAddedUser(loginUserId);
		String content = commentJSON.getString("content");

		// To Parse @{USERID} format of mentioned users
		Set<Long> mentionedUserIds = new HashSet<>(CommentsUtil.getMentionedUsers(content));

		MyUsers loginUser = zcAccountUsers.getMyUserEntity(loginUserId.longValue());
		int loginUserRole = loginUser.getRole();

		Set<Integer> internalUserRoles = Set.of(1, 3, 4);
		int portalUserRole = 6;

		// Every mentioned user found must fall in the same group as the author: both portalUserRole, or
		// both in internalUserRoles. One mismatch rejects the whole comment before anything is
		// stored. The set collapses repeated mentions, and with no mentions the loop does nothing.
		for(Long mentionedUserId : mentionedUserIds) {
			MyUsers mentionedUser = zcAccountUsers.getMyUserEntity(mentionedUserId);
			// A mentioned id with no user entity is skipped. It does not block the comment and
			// later shows up in no mentions array.
			if (mentionedUser == null) {
				continue;
			}
			int mentionedUserRole = mentionedUser.getRole();
			boolean bothArePortalUsers = loginUserRole == portalUserRole && mentionedUserRole == portalUserRole;
			boolean bothAreInternalUsers = internalUserRoles.contains(loginUserRole) && internalUserRoles.contains(mentionedUserRole);
			if (!bothArePortalUsers && !bothAreInternalUsers) {
				responseJSON.put("status", "rolemismatch");
				return responseJSON;
			}
		}

		// Newlines are converted only after the mentions were parsed from the raw text. The
		// converted text is what gets stored and what constructCommentsJson later reads back.
		content = HtmlParser.replaceNewline(content);

		comment.setContent(content);

		// A "commentId" in the comment object marks a reply to that comment. The id is parsed
		// outside the try block, so a non-numeric value throws out of the method instead of giving
		// status "error".
		if (commentJSON.has("commentId"))
		{
			isReply = true;
			comment.setParentCommentId(Long.parseLong(commentJSON.getString("commentId")));
		}

		try
		{
			int postType = postJSON.getInt("postType");
			JSONObject postKeyJSON = postJSON.getJSONObject("postKey");

			PostKey postKey = PostKeyFactory.getInstance(postType, postKeyJSON);
			// The first comment on a post creates the post along with it. Later comments take the
			// existing post's id before they are inserted.
			if (!ConversationManager.checkPostExists(postKey))
			{
				ConversationManager.createPostAndInsertFirstComment(postKey, comment);
			}
			else
			{
				Post post = ConversationManager.getPost(postKey);
				comment.setPostId(post.getPostId());
				ConversationManager.insertComment(comment);
			}

			// The stored comment is read back through the post and comment ids held on comment
			// after the insert, so the response carries stored values such as the added time.
			ZCComment zcAddedComment = CommentsUtil.getComment(comment.getPostId(), comment.getCommentId());
			Post post = ConversationManager.getPost(zcAddedComment.getPostId());
			JSONObject newCommentJSON = constructCommentsJson(app, zcAddedComment, isReply, zcAccountUsers, null, null);
			JSONObject postDetailsSON = new JSONObject();
			// The post is fetched again so that the count includes the new comment.
			postDetailsSON.put("commentscount", post.getCommentCount());

			responseJSON.put("status", "success");
			responseJSON.put("comment", newCommentJSON);
			responseJSON.put("post", postDetailsSON);
			
			// This array comes from constructCommentsJson, so it holds only mentions of users that
			// were found. Unresolved @{id} tokens never trigger a notification.
			JSONArray mentionsArr = newCommentJSON.getJSONObject("content").getJSONArray("mentions");
			
			if(mentionsArr.length() > 0 && WorkflowUtil.isNotificationEnabled(app.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
				
					LOGGER.log(Level.SEVERE, "[ZRCOMMENTS] Mentions count in a comment --> planName :::: {0} --> mentionsCount :::: {1}", new Object[] { PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo()), mentionsArr.length()	});

					JSONArray mentionsZuidArr = new JSONArray();
					
					// When a proxy is set for push notifications, the proxy addresses' ZUIDs
					// become the targets in place of the mentioned users, who are then not
					// notified themselves.
					if(WorkflowUtil.isProxyEnabled(app.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
						
						List<String> proxyEmailList = WorkflowUtil.getProxyValue(app.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
						
						for(String prozyEmail : proxyEmailList) {
							Long proxyZuid = zcAccountUsers.getZuidFromEmailid(prozyEmail);
							mentionsZuidArr.put(String.valueOf(proxyZuid));
						}
						
					}else {
						
						// Without a proxy, each resolved mention adds its user's ZUID as a
						// notification target.
						mentionsArr.forEach(mention -> {
							JSONObject mentionJson = (JSONObject) mention;
							mentionsZuidArr.put(mentionJson.getString("userzuid"));
						});
						
					}
					
					// This local shadows the field of the same name. It reaches the field only
					// through setEventInfo at the end of this block.
					JSONObject eventInfo = new JSONObject();

					eventInfo.put("category", NotificationConstants.Category.RECORD_MENTIONS.getFilterValue());
					eventInfo.put("target_users", mentionsZuidArr);
					eventInfo.put("has_more_target_users", false);
					eventInfo.put("triggered_by", loginUserZuid.toString());
					
					JSONArray channelList = new JSONArray();
					channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
					channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);
					
					eventInfo.put("channel", channelList);

					JSONObject notificationDetails = new JSONObject();

					// The report comes from the request context. Its display name goes into the
					// message, and its ids into the redirection target.
					ZCView zcView = getReport(app);

					String message = NotificationConstants.Category.RECORD_MENTIONS.getMessage();
					MyUsers myUsers = zcAccountUsers.getMyUserEntity(loginUserId);
					// The template placeholders are filled with the author's name, the report's
					// display name and the application's display name.
					message = message.replace("${userId}", myUsers.getName());
					message = message.replace("${viewId}", zcView.getDisplayName());
					message = message.replace("${appId}", app.getApplicationDisplayName());
					
					notificationDetails.put("message", message);

					eventInfo.put("notification_details", notificationDetails);

					// Both values are fixed, so the redirection block below always runs and every
					// event carries action details.
					boolean hasAction = true;
					int actionType = NotificationConstants.ActionType.REDIRECTION.getType();

					eventInfo.put("has_action", hasAction);
					eventInfo.put("action_type", actionType);

					if (hasAction && actionType == NotificationConstants.ActionType.REDIRECTION.getType())
					{

						JSONObject redirectionDetails = new JSONObject();

						JSONObject targetComponentDetails = new JSONObject();

						Variables.Scope scope = ((Variables) AuthUtil.variables.get()).getScope();
						targetComponentDetails.put("space_id", scope.getScopeId().toString());
						targetComponentDetails.put("app_id", app.getApplicationId().toString());
						targetComponentDetails.put("form_id", zcView.getBaseFormId().toString());
						targetComponentDetails.put("component_type", NotificationConstants.ComponentType.REPORT.getType());
						targetComponentDetails.put("component_id", zcView.getViewId().toString());
						// The record id is copied as given in the request's postKey JSON under
						// "recordLinkId".
						targetComponentDetails.put("record_id", postKeyJSON.getString("recordLinkId"));
						targetComponentDetails.put("comment_id", zcAddedComment.getCommentId().toString());

						// The environment is added only for apps with environments enabled, so the
						// key is absent otherwise.
						if (EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()))
						{
							targetComponentDetails.put("environment", EnvironmentUtil.getEnvironmentType(app).getValue());
						}

						redirectionDetails.put("target_component", targetComponentDetails);

						eventInfo.put("action_details", redirectionDetails);

					}
					setEventInfo(eventInfo);
			}

		}
		catch (Exception e)
		{
			// Failures after the insert, such as while building the notification, also land here.
			// In that case the response says "error" even though the comment may already be
			// stored.
			responseJSON.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while adding comments ::: " + e.getMessage(), e);
		}
		return responseJSON;
	}

	/**
	 * Lists comments of a post in one of four ways. A post that allows all comments returns the
	 * whole thread as "threadedview". A commentId with viewType "notification" returns a window
	 * around that comment. A commentId without it pages 50 comments in the direction given by
	 * fetchType. Without a commentId it pages top-level comments by startIndex and fetchCount. The
	 * commentsdisplay object tells the client which format was used and whether more comments lie
	 * before or after the window.
	 */
	public static JSONObject fetchComments(ZCApplication app, JSONObject requestJSON)
			throws JSONException, DataAccessException, MissingMetaObjectException
	{

		JSONObject postJSON = requestJSON.getJSONObject("post");

		Long commentId = null;
		JSONObject replyDisplay = null;

		if (requestJSON.has("commentId"))
		{
			commentId = requestJSON.getLong("commentId");
		}

		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
		JSONObject responseJSON = new JSONObject();

		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType, postKeyJSON);
			Post post = ConversationManager.getPost(postKey);

			// A missing post and a post with zero comments both take the empty branch below, which
			// still reports status "success".
			if (post != null && post.getCommentCount() > 0)
			{	
				ZCComment parentComment = null;
				JSONObject commentsDisplay = new JSONObject();
				ZCCommentSet zcCommentSet = null;

				// The whole thread is loaded in one set and no paging flags are written for it.
				if (post.canGetAllComments())
				{
					zcCommentSet = CommentsUtil.getAllComments(post.getPostId());
					commentsDisplay.put("format", "threadedview");
				}
				else if (commentId != null)
				{
					if (requestJSON.has("viewType") && requestJSON.getString("viewType").equals("notification"))
					{
						ZCComment zcComment = CommentsUtil.getComment(post.getPostId(), commentId);

						zcCommentSet = ZCCommentSet.getInstance();

						// For a top-level comment, the window holds up to 5 siblings before and 5
						// after it. Each flag turns false when its side returns fewer than 5. For
						// example, 5 before and 3 after gives haspreviouscomments true and
						// hasmorecomments false.
						if (zcComment.getLevel() == 1)
						{
							ZCCommentSet nextCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), commentId, CommentConstants.FetchType.AFTER.getType(), 5, false);
							ZCCommentSet previousCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), commentId, CommentConstants.FetchType.BEFORE.getType(), 5, true);
							zcCommentSet.addComments(previousCommentSet);
							zcCommentSet.addComments(nextCommentSet);
							commentsDisplay.put("hasmorecomments", true);
							if (nextCommentSet.getSize() < 5)
							{
								commentsDisplay.put("hasmorecomments", false);
							}
							commentsDisplay.put("haspreviouscomments", true);
							if (previousCommentSet.getSize() < 5)
							{
								commentsDisplay.put("haspreviouscomments", false);
							}
							commentsDisplay.put("isreplylist", false);
							commentsDisplay.put("format", "collapsedview");
						}
						else if (zcComment.getLevel() == 2)
						{
							// For a reply, the window is built around its parent, which is then
							// shown with the reply among its children.
							parentComment = CommentsUtil.getImmediateParentComment(post.getPostId(), zcComment.getCommentId());
							int replyCount = parentComment.getReplyCount();
							// With 20 or fewer replies, the parent carries every reply, fetched as
							// positions 1 to 20, and sits between up to 5 top-level siblings on
							// each side.
							if (replyCount <= 20)
							{	
								ZCCommentSet replyCommentSet = CommentsUtil.getImmediateChildComments(parentComment, 1, 20);
								parentComment.addChildComments(replyCommentSet);
								ZCCommentSet nextCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), parentComment.getCommentId(), CommentConstants.FetchType.AFTER.getType(), 5, false);
								ZCCommentSet previousCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), parentComment.getCommentId(), CommentConstants.FetchType.BEFORE.getType(), 5, false);
								zcCommentSet.addComments(previousCommentSet);
								zcCommentSet.addComment(parentComment);
								zcCommentSet.addComments(nextCommentSet);
								commentsDisplay.put("hasmorecomments", true);
								if (nextCommentSet.getSize() < 5)
								{
									commentsDisplay.put("hasmorecomments", false);
								}
								commentsDisplay.put("haspreviouscomments", true);
								if (previousCommentSet.getSize() < 5)
								{
									commentsDisplay.put("haspreviouscomments", false);
								}
								commentsDisplay.put("isreplylist", false);
							}
							else
							{
								// With more than 20 replies, only up to 5 replies on each side of
								// the selected one are attached. Their paging flags go into
								// replyDisplay under the parent's id, for the output loop to apply
								// to that parent. Only 2 top-level siblings are fetched on each
								// side of the parent here, so the comment flags compare against 2.
								ZCCommentSet nextReplySet = CommentsUtil.getSiblingComments(post.getPostId(), zcComment.getCommentId(), CommentConstants.FetchType.AFTER.getType(), 5, false);
								ZCCommentSet previousReplySet = CommentsUtil.getSiblingComments(post.getPostId(), zcComment.getCommentId(), CommentConstants.FetchType.BEFORE.getType(), 5, true);
								ZCCommentSet zcReplySet = ZCCommentSet.getInstance();
								zcReplySet.addComments(previousReplySet);
								zcReplySet.addComments(nextReplySet);
								parentComment.addChildComments(zcReplySet);
								replyDisplay = new JSONObject();
								JSONObject displayProperties = new JSONObject();
								displayProperties.put("hasmorereplies", true);
								if (nextReplySet.getSize() < 5)
								{
									displayProperties.put("hasmorereplies", false);
								}
								displayProperties.put("haspreviousreplies", true);
								if (previousReplySet.getSize() < 5)
								{
									displayProperties.put("haspreviousreplies", false);
								}
								replyDisplay.put(parentComment.getCommentId().toString(), displayProperties);
								ZCCommentSet nextCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), parentComment.getCommentId(), CommentConstants.FetchType.AFTER.getType(), 2, false);
								ZCCommentSet previousCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), parentComment.getCommentId(), CommentConstants.FetchType.BEFORE.getType(), 2, false);
								zcCommentSet.addComments(previousCommentSet);
								zcCommentSet.addComment(parentComment);
								zcCommentSet.addComments(nextCommentSet);
								commentsDisplay.put("hasmorecomments", true);
								if (nextCommentSet.getSize() < 2)
								{
									commentsDisplay.put("hasmorecomments", false);
								}
								commentsDisplay.put("haspreviouscomments", true);
								if (previousCommentSet.getSize() < 2)
								{
									commentsDisplay.put("haspreviouscomments", false);
								}
								commentsDisplay.put("isreplylist", false);
							}
							commentsDisplay.put("format", "combinedview");
						}
					}
					else
					{
						// fetchType chooses the direction from the anchor comment. Only the flag
						// for that direction is written, and a value that is neither AFTER nor
						// BEFORE writes no flag.
						int fetchTypeVal = requestJSON.getInt("fetchType");
						zcCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), commentId, fetchTypeVal, 50, false);
						if (fetchTypeVal == CommentConstants.FetchType.AFTER.getType())
						{
							commentsDisplay.put("hasmorecomments", true);
							if (zcCommentSet.getSize() < 50)
							{
								commentsDisplay.put("hasmorecomments", false);
							}
						}
						else if (fetchTypeVal == CommentConstants.FetchType.BEFORE.getType())
						{
							commentsDisplay.put("haspreviouscomments", true);
							if (zcCommentSet.getSize() < 50)
							{
								commentsDisplay.put("haspreviouscomments", false);
							}
						}
						commentsDisplay.put("isreplylist", false);
						commentsDisplay.put("format", "collapsedview");
					}
				}
				else
				{
					int startIndex = 1;
					if (requestJSON.has("startIndex"))
					{
						startIndex = requestJSON.getInt("startIndex");
					}
					
					int fetchCount = 50;
					if (requestJSON.has("fetchCount"))
					{
						fetchCount = requestJSON.getInt("fetchCount");
					}
					
					// startIndex is 1-based and defaults to 1. fetchCount defaults to 50.
					zcCommentSet = CommentsUtil.getTopLevelComments(post.getPostId(), startIndex, fetchCount);

					// The set is counted by copying its iterator into a list, because the count
					// drives endIndex.
					int commentsCount = IteratorUtils.toList(zcCommentSet.iterator()).size();
					// endIndex is 1-based and inclusive: start 51 with 50 returned gives 100. With
					// 120 top-level comments, 100 < 120, so more remain.
					int endIndex = startIndex + commentsCount - 1;

					commentsDisplay.put("startindex", startIndex);
					commentsDisplay.put("endindex", endIndex);
					commentsDisplay.put("hasmorecomments", false);

					if (endIndex < post.getTopLevelCommentCount())
					{
						commentsDisplay.put("hasmorecomments", true);
					}
					commentsDisplay.put("isreplylist", false);
					commentsDisplay.put("format", "collapsedview");
				}

				JSONObject postDetails = new JSONObject();
				postDetails.put("commentscount", post.getCommentCount());

				responseJSON.put("post", postDetails);
				responseJSON.put("commentsdisplay", commentsDisplay);

				JSONArray commentsList = new JSONArray();
				Iterator<ZCComment> commentItr = zcCommentSet.iterator();

				while (commentItr.hasNext())
				{
					ZCComment zcComment = commentItr.next();
					boolean isReply = zcComment.getLevel() == 2;
					JSONObject replyDisplayProp = null;
					// The reply flags from replyDisplay apply only in combinedview, only to the
					// parent comment, and only when it has more than 20 replies, which is the one
					// branch that filled replyDisplay.
					if (commentsDisplay.getString("format").equals("combinedview") && parentComment.getCommentId().equals(zcComment.getCommentId()) && parentComment.getReplyCount() > 20)
					{
						replyDisplayProp = replyDisplay.optJSONObject(parentComment.getCommentId().toString());
					}
					// The requested commentId is passed on so that constructCommentsJson can mark
					// the matching comment or reply as selected.
					JSONObject commentJSON = constructCommentsJson(app, zcComment, isReply, ZCAccountUsers.getInstance(),replyDisplayProp,commentId);
					commentsList.put(commentJSON);
				}
				responseJSON.put("comments", commentsList);
			}
			else if (post == null || post.getCommentCount() == 0)
			{
				responseJSON.put("post", new JSONObject());
				responseJSON.put("commentsdisplay", new JSONObject());
				responseJSON.put("comments", new JSONArray());
			}
			responseJSON.put("status", "success");
		}
		catch (Exception e)
		{
			responseJSON.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while fetching comments ::: " + e.getMessage(), e);
		}
		return responseJSON;
	}

	/**
	 * Pages the replies of one comment. The comment object's "commentId" names the parent, while
	 * an optional top-level "commentId" is an anchor for paging 50 replies in the fetchType
	 * direction. Without an anchor it pages by startIndex and fetchCount. The response always uses
	 * "collapsedview" with isreplylist true.
	 */
	public static JSONObject fetchReplies(ZCApplication app, JSONObject requestJSON)
			throws DataAccessException, MissingMetaObjectException, JSONException
	{
		JSONObject postJSON = requestJSON.getJSONObject("post");
		JSONObject commentJSON = requestJSON.getJSONObject("comment");

		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
		JSONObject responseJSON = new JSONObject();

		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType, postKeyJSON);
			Post post = ConversationManager.getPost(postKey);

			// The parent is looked up on the post found for the key, so a post missing for that
			// key ends in the catch block with status "error".
			ZCComment parentComment = CommentsUtil.getComment(post.getPostId(),
					Long.parseLong(commentJSON.getString("commentId")));
			if (parentComment.getReplyCount() > 0)
			{
				Long commentId = null;
				ZCCommentSet replyCommentSet = null;
				JSONObject commentsDisplay = new JSONObject();
				if (requestJSON.has("commentId"))
				{
					commentId = requestJSON.getLong("commentId");
				}

				if (commentId != null)
				{
					int fetchTypeVal = requestJSON.getInt("fetchType");
					replyCommentSet = CommentsUtil.getSiblingComments(post.getPostId(), commentId, fetchTypeVal, 50, false);
					if (fetchTypeVal == CommentConstants.FetchType.AFTER.getType())
					{
						commentsDisplay.put("hasmorecomments", true);
						if (replyCommentSet.getSize() < 50)
						{
							commentsDisplay.put("hasmorecomments", false);
						}
					}
					else if (fetchTypeVal == CommentConstants.FetchType.BEFORE.getType())
					{
						commentsDisplay.put("haspreviouscomments", true);
						if (replyCommentSet.getSize() < 50)
						{
							commentsDisplay.put("haspreviouscomments", false);
						}
					}
				}
				else
				{
					int startIndex = 1;
					if (requestJSON.has("startIndex"))
					{
						startIndex = requestJSON.getInt("startIndex");
					}

					int fetchCount = 50;
					if (requestJSON.has("fetchCount"))
					{
						fetchCount = requestJSON.getInt("fetchCount");
					}

					replyCommentSet = CommentsUtil.getImmediateChildComments(parentComment, startIndex, fetchCount);

					int replyCount = IteratorUtils.toList(replyCommentSet.iterator()).size();
					// endIndex is inclusive: starting at 1 with 20 replies returned gives 20. With
					// a reply count of 20, 20 is not below 20, so hasmorecomments stays false.
					int endIndex = startIndex + replyCount - 1;

					commentsDisplay.put("startindex", startIndex);
					commentsDisplay.put("endindex", endIndex);
					commentsDisplay.put("hasmorecomments", false);

					if (endIndex < parentComment.getReplyCount())
					{
						commentsDisplay.put("hasmorecomments", true);
					}
				}
				commentsDisplay.put("format", "collapsedview");
				commentsDisplay.put("isreplylist", true);

				JSONObject postDetails = new JSONObject();
				postDetails.put("commentscount", post.getCommentCount());

				responseJSON.put("post", postDetails);
				responseJSON.put("commentsdisplay", commentsDisplay);

				JSONArray commentsList = new JSONArray();
				Iterator<ZCComment> replyItr = replyCommentSet.iterator();
				while (replyItr.hasNext())
				{
					ZCComment zcReply = replyItr.next();
					JSONObject replyJSON = constructCommentsJson(app, zcReply, true, ZCAccountUsers.getInstance(), null, null);
					commentsList.put(replyJSON);
				}
				responseJSON.put("comments", commentsList);
			}
			else if (parentComment.getReplyCount() == 0)
			{
				responseJSON.put("post", new JSONObject());
				responseJSON.put("commentsdisplay", new JSONObject());
				responseJSON.put("comments", new JSONArray());
			}
			responseJSON.put("status", "success");
		}
		catch (Exception e)
		{
			responseJSON.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while fetching replies ::: " + e.getMessage(), e);
		}
		return responseJSON;
	}

	/**
	 * Builds the display date as the date part in the application's date pattern, a space, then
	 * the time as "HH:mm" for 24-hour apps or "hh:mm a" otherwise, both in the application's time
	 * zone. An unrecognised zone id makes TimeZone.getTimeZone fall back to GMT.
	 */
	private static String convertToApplicationDateFormat(ZCApplication app, Date dateTime)
			throws MissingMetaObjectException, DataAccessException, JSONException
	{

		String appDateFormat = app.getDateFormat();
		String appTimeZone = app.getTimeZone();

		TimeZone appTimeZoneObj = TimeZone.getTimeZone(appTimeZone);
		DateFormat simpleDateFormat = new SimpleDateFormat(appDateFormat);
		simpleDateFormat.setTimeZone(appTimeZoneObj);
		String date = simpleDateFormat.format(dateTime);

		String timeFormat = "";
		if (app.is24HourFormat())
		{
			timeFormat = "HH:mm";
		}
		else
		{
			timeFormat = "hh:mm a";
		}
		simpleDateFormat = new SimpleDateFormat(timeFormat);
		simpleDateFormat.setTimeZone(appTimeZoneObj);
		String time = simpleDateFormat.format(dateTime);
		String formattedDate = date + " " + time;

		return formattedDate;
	}

	/**
	 * Turns one comment into client JSON and calls itself for each attached child comment. isReply
	 * decides whether parentcommentid is filled, replyDisplayProp adds the reply paging flags, and
	 * selectedCommentId sets isSelected.
	 */
	private static JSONObject constructCommentsJson(ZCApplication app, ZCComment comment, boolean isReply,
			ZCAccountUsers zcAccUsers, JSONObject replyDisplayProp, Long selectedCommentId) throws Exception
	{

		JSONObject commentJSON = new JSONObject();

		commentJSON.put("commentid", comment.getCommentId().toString());
		// Top-level comments get an empty string here instead of an id.
		commentJSON.put("parentcommentid", (isReply) ? comment.getParentCommentId().toString() : "");

		String createdDate = convertToApplicationDateFormat(app, comment.getAddedTime());
		commentJSON.put("createddate", createdDate);

		MyUsers user = zcAccUsers.getMyUserEntity(comment.getAddedUser());

		JSONObject authorJson = new JSONObject();
		authorJson.put("userzuid", user.getZuid().toString());
		authorJson.put("userid", user.getUserId().toString());
		authorJson.put("useremail", user.getEmailId());
		authorJson.put("name", user.getName());

		commentJSON.put("authordetails", authorJson);
		// The delete flag depends on the current login as well as on the author, so the same
		// comment can render differently for different viewers.
		commentJSON.put("isdeleteallowed", checkDeletePermission(user.getUserId()));

		// A null selected id never matches, so isSelected is false for every comment when no
		// comment was requested.
		commentJSON.put("isSelected", comment.getCommentId().equals(selectedCommentId));

		String commentContent = comment.getContent();

		JSONObject contentJSON = new JSONObject();
		JSONArray atMentionsArr = new JSONArray();

		// Each resolved mention is found in the text, recorded, then replaced by the user's name.
		// indexOf runs on text where the earlier mentions are already replaced. For example, "@{7}
		// hi" by a user with a 5-letter name gives offset 0, length 5, and text that is that name
		// followed by " hi".
		List<Long> atMentionedUsersList = CommentsUtil.getMentionedUsers(commentContent);
		for (Long userId : atMentionedUsersList)
		{
			JSONObject atMention = new JSONObject();
			user = zcAccUsers.getMyUserEntity(userId);
			// Unknown users stay in the text as raw @{id} tokens and are left out of the mentions
			// array.
			if (user != null)
			{
				String mentionValue = user.getName();

				int offset = commentContent.indexOf("@{" + userId + "}");
				int length = mentionValue.length();

				atMention.put("userid", userId.toString());
				atMention.put("userzuid", user.getZuid().toString());
				atMention.put("useremail", user.getEmailId());
				atMention.put("name", mentionValue);
				atMention.put("offset", offset);
				atMention.put("length", length);

				atMentionsArr.put(atMention);
				// The braces are escaped in the pattern, and quoteReplacement keeps a "$" or "\"
				// in a name from being read as a group reference.
				commentContent = commentContent.replaceFirst("@\\{" + userId + "\\}",
						Matcher.quoteReplacement(mentionValue));
			}
		}

		contentJSON.put("text", commentContent);
		contentJSON.put("mentions", atMentionsArr);

		commentJSON.put("content", contentJSON);
		int replyCount = comment.getReplyCount();
		commentJSON.put("replycount", replyCount);
		// Replies are written only when the reply count is positive and child comments were
		// attached to this comment. Otherwise the client sees only replycount.
		if (replyCount > 0)
		{
			ZCCommentSet replyCommentSet = comment.getChildComments();
			if (replyCommentSet != null)
			{
				JSONArray replyCommentList = new JSONArray();
				Iterator<ZCComment> replyItr = replyCommentSet.iterator();
				while (replyItr.hasNext())
				{
					ZCComment zcReplyComment = replyItr.next();
					// Nested replies get no replyDisplayProp, so only the comment passed in can
					// carry hasmorereplies and haspreviousreplies.
					JSONObject replyJSON = constructCommentsJson(app, zcReplyComment, true, zcAccUsers, null, selectedCommentId);
					replyCommentList.put(replyJSON);
				}
				commentJSON.put("replies", replyCommentList);
				if (replyDisplayProp!=null)
				{
					commentJSON.put("hasmorereplies", replyDisplayProp.getBoolean("hasmorereplies"));
					commentJSON.put("haspreviousreplies", replyDisplayProp.getBoolean("haspreviousreplies"));
				}
			}
		}
		return commentJSON;
	}

	/**
	 * Reshapes a fetch response in place and returns the same object. It needs a "comments" array,
	 * so a response with status "error", which has none, throws JSONException here.
	 */
	public static JSONObject convertJSONtoList(JSONObject commentsJSON) throws JSONException
	{
		JSONObject displayJson = new JSONObject();
		String format = "";
		if (commentsJSON.has("commentsdisplay"))
		{
			displayJson = commentsJSON.getJSONObject("commentsdisplay");
			if (displayJson.has("format"))
			{
				format = displayJson.getString("format");
			}

		}
		JSONArray commentArray = commentsJSON.getJSONArray("comments");

		List<JSONObject> cmtList = new ArrayList<>();

		for (int commentIndex = 0;  commentIndex < commentArray.length(); commentIndex++)
		{
			JSONObject commentJSONObject = commentArray.getJSONObject(commentIndex);

			// In threaded and combined views, a comment with replies shows them only if they were
			// attached. Each reply gets both paging flags set to false.
			if ((format.equals("threadedview") || format.equals("combinedview")) && commentJSONObject.getInt("replycount") > 0)
			{
				if (commentJSONObject.has("replies"))
				{
					JSONArray repliesArray = commentJSONObject.getJSONArray("replies");

					List<JSONObject> replyList = new ArrayList<>();

					for (int replyIndex = 0; replyIndex < repliesArray.length(); replyIndex++)
					{
						JSONObject replyJson = repliesArray.getJSONObject(replyIndex);
						replyJson.put("hasmorereplies", false);
						replyJson.put("haspreviousreplies", false);

						replyList.add(replyJson);
					}

					// The list replaces the array under "replies". org.json wraps a Collection in
					// a JSONArray when storing it.
					commentJSONObject.put("replies", replyList);
					commentJSONObject.put("showreplies", true);
				}
				else
				{
					commentJSONObject.put("showreplies", false);
				}
			}
			else if (format.equals("collapsedview"))
			{
				commentJSONObject.put("showreplies", false);
			}

			// The defaults are added only when neither flag exists, so the flags a combinedview
			// parent got from constructCommentsJson are kept.
			if ((!commentJSONObject.has("hasmorereplies")) && (!commentJSONObject.has("haspreviousreplies")))
			{
				commentJSONObject.put("hasmorereplies", false);
				commentJSONObject.put("haspreviousreplies", false);
			}
			
			cmtList.add(commentJSONObject);
		}

		commentsJSON.put("comments", cmtList);

		return commentsJSON;
	}

	/**
	 * Deletes one comment and returns the post's new comment count. The check uses the comment's
	 * author, so only that author or a privileged login can delete; everyone else gets
	 * "deleterestricted".
	 */
	public static JSONObject deleteComment(JSONObject requestJSON) throws Exception
	{

		JSONObject postJSON = requestJSON.getJSONObject("post");
		JSONObject commentJSON = requestJSON.getJSONObject("comment");
		int postType = postJSON.getInt("postType");
		JSONObject postKeyJSON = postJSON.getJSONObject("postKey");
		JSONObject responseJSON = new JSONObject();

		try
		{
			PostKey postKey = PostKeyFactory.getInstance(postType, postKeyJSON);
			Post post = ConversationManager.getPost(postKey);
			Comment deletedComment = ConversationManager.getComment(post.getPostId(),
					Long.parseLong(commentJSON.getString("commentId")));

			boolean isDeleteAllowed = checkDeletePermission(deletedComment.getAddedUser());
			if (!isDeleteAllowed)
			{
				responseJSON.put("status", "deleterestricted");
				return responseJSON;
			}

			Long parentCommentId = deletedComment.getParentCommentId();
			ConversationManager.deleteComment(deletedComment);

			// The post is fetched again after the delete so that commentscount reflects the
			// removal.
			post = ConversationManager.getPost(postKey);
			ConversationManager.getComment(post.getPostId(), parentCommentId);

			responseJSON.put("status", "success");
			responseJSON.put("commentscount", post.getCommentCount());
		}
		catch (Exception e)
		{
			responseJSON.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while deleting comment ::: " + e.getMessage(), e);
		}
		return responseJSON;
	}
	
	//Returns the commentCount of post
	public static int deletePost(int postType, JSONObject postKeyJSON) throws JSONException
	{
		// Returns 0 if no post exists for the key, if the lookup gives null, if the post still
		// exists after deletion, or on any exception. Otherwise it returns the comment count read
		// before the delete.
		try
		{
			PostKey postKey =  PostKeyFactory.getInstance(postType, postKeyJSON);
			
			if(!ConversationManager.checkPostExists(postKey))
			{
				return 0;
			}
			Post post = ConversationManager.getPost(postKey);
			
			if(post==null)
			{
				return 0;
			}
			int postCommentCount = post.getCommentCount();
			ConversationManager.deletePost(postKey);
			// The existence check after deleting confirms the removal. The count read earlier is
			// returned only when the post is gone.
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
		// Removes every post linked to the given forms in a single ConversationManager call.
		ConversationManager.deletePostsForForms(formIdList);
	}
	
	public static void deletePostsForDeleteRecordTask(Long formId, List<Long> recordPKList) throws Exception
	{
		// Posts are keyed by record link id, so the record primary keys are mapped to link ids
		// before the delete.
		List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formId, recordPKList);
		ConversationManager.deletePostsForRecords(formId, recLinkIdList);	
	}
	
	/**
	 * Suggests users for mentions by matching the query against names among the users of the
	 * report in the request context, with portal logins searching portal users. The app and report
	 * are resolved before the try block, so failures there propagate instead of giving status
	 * "error".
	 */
	public static JSONObject getUsers(String query) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb
				.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		ZCView zcView = app
				.getView(((Variables) AuthUtil.variables.get()).getApplication().getReportLinkName());
		JSONObject responseJson = new JSONObject();
		try
		{
			boolean isPortal = ((Variables) AuthUtil.variables.get()).isCustomerPortal();

			AppUserDetailParams userParams = new AppUserDetailParams(zcView.getViewId(), query);
			userParams.setSearchColumn(AppUserDetailParams.SearchColumn.NAME);
			List<AppUserDetail> userList = CommentsUtil.getAppUserDetails(userParams, isPortal);
			JSONArray userArr = new JSONArray();
			Iterator<AppUserDetail> userListItr = userList.iterator();
			while (userListItr.hasNext())
			{
				AppUserDetail user = userListItr.next();
				JSONObject userDetails = new JSONObject();
				userDetails.put("userzuid", user.getZuid().toString());
				userDetails.put("userid", user.getUserId().toString());
				userDetails.put("email", user.getEmailId());
				userDetails.put("name", user.getName());
				userArr.put(userDetails);
			}
			responseJson.put("status", "success");
			responseJson.put("users", userArr);
		}
		catch (Exception e)
		{
			responseJson.put("status", "error");
			LOGGER.log(Level.SEVERE, "Error while getting user suggestion ::: " + e.getMessage(), e);
		}
		return responseJson;
	}

	/**
	 * Only postType 0 is checked, as a record post, through the record permission of the current
	 * report. Every other type returns false.
	 */
	public static boolean validatePost(ZCApplication app, JSONObject postJSON) throws JSONException
	{
		int postType = postJSON.getInt("postType");
		switch (postType)
		{
			case 0:
				boolean isRecordAccessible = checkRecordPermission(app, postJSON.getJSONObject("postKey"));
				return isRecordAccessible;
			default:
				break;
		}

		return false;
	}
	
	/**
	 * Returns the report in the request context. When the request has a linked view, the view is
	 * taken from the linked report's "destviewlinkname".
	 */
	private static ZCView getReport(ZCApplication app) throws Exception
	{
		Variables.Application appln = ((Variables) AuthUtil.variables.get()).getApplication();
		String reportLinkName = appln.getReportLinkName();
		if (appln.getLinkedViewId() != null)
		{
			reportLinkName = appln.getLinkedReportDetails().getString("destviewlinkname");
		}
		return app.getView(reportLinkName);
	}
	
	/**
	 * Any failure, including a non-numeric recordLinkId, is logged and counts as no access.
	 */
	private static boolean checkRecordPermission(ZCApplication app, JSONObject postKeyJSON)
	{
		try
		{
			Long recLinkId = Long.parseLong(postKeyJSON.getString("recordLinkId"));
			ZCView zcView = getReport(app);
			return ViewUtil.checkRecordPermission(app,zcView,recLinkId);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occured in record permission check in comments -- Exception -- ", e);
		}
		return false;
	}

	/**
	 * Read-only means read is allowed and edit is not. A login that has both gets false.
	 */
	public static boolean checkCommentsROPermission(ZCApplication app, Long formId) throws Exception
	{
		AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
		boolean isReadComments = authModel.isReadRecordCommentAllowed(formId);
		boolean isWriteComments = authModel.isEditRecordCommentAllowed(formId);
		return isReadComments && !isWriteComments;
	}

	/**
	 * Comments count as enabled when either read or edit is allowed. isReadOnly appears only when
	 * they are enabled.
	 */
	public static JSONObject getRecordCommentsPermission(Long appId, Long formId) throws Exception
	{
		AuthModel authModel = AuthModel.getInstance(appId);
		boolean isReadComments = authModel.isReadRecordCommentAllowed(formId);
		boolean isWriteComments = authModel.isEditRecordCommentAllowed(formId);
		boolean isRecordCommentsEnabled = isReadComments || isWriteComments;
		JSONObject commentsPermission = new JSONObject();
		commentsPermission.put("enabled", isRecordCommentsEnabled);
		if(isRecordCommentsEnabled) {
			commentsPermission.put("isReadOnly", isReadComments && !isWriteComments);
		}
		return commentsPermission;
	}
	
	/**
	 * Privileged logins may delete any comment. Others may delete only comments whose author id
	 * equals their own user id, which is found from the login ZUID. For example, login user 12 may
	 * delete a comment added by 12 but not one added by 15.
	 */
	public static boolean checkDeletePermission(Long addedUserId) throws DataAccessException, MissingMetaObjectException
	{
		Variables variable=(Variables) AuthUtil.variables.get();
		Long loginUserZuid = variable.getLogin().getLoginZuid();
		
		boolean isAdmin = isAdminRole(addedUserId);
		if (isAdmin)
		{
			return true;
		}
		
		MetaManagerBeanImpl.getInstance();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		return loginUserId.equals(addedUserId);
	}

	/**
	 * The result comes only from the request's login flags: app owner, administrator, developer or
	 * admin, or a login ZUID equal to the fixed value -104. A match on any one of them is enough.
	 */
	public static boolean isAdminRole(Long addedUserId) {

		Variables variable=(Variables) AuthUtil.variables.get();
				
	
		Long loginUserZuid = variable.getLogin().getLoginZuid();
		boolean isAppOwner = variable.isAppOwner();
		boolean isAdmin = variable.isAdministrator();
		boolean isDeveloper = variable.isDeveloper();
		boolean isSuperAdmin = variable.isAdmin();
		boolean isEditSupport = variable.getLogin() != null && loginUserZuid != null && loginUserZuid.equals(-104l);
		if (isAppOwner || isAdmin || isDeveloper || isSuperAdmin || isEditSupport)
		{
			return true;
		}
      return false;
	}

	@Override
	public void registerEvent(EventObserver observer) {
		this.observer = observer;
	}

	@Override
	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {

		// A code other than GRANTED is only logged, so callers get no sign of the failure. The
		// observer must have been registered on this instance.
		int validationCode = observer.triggerNotification(eventInfo, eventSource);

		if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE, "Error while triggering notifications due to error code :::: {0}", validationCode);
		}
	}

	@Override
	public void refillTargetUsers(JSONObject eventInfo) {


	}

	@Override
	public void setEventInfo(JSONObject eventInfo) {
		this.eventInfo = eventInfo;
	}

	@Override
	public JSONObject getEventInfo() {
		return this.eventInfo;
	}	
}
