/*
 * Static entry point for conversation posts and comments. Reads go straight to the PostProcessor
 * and CommentProcessor singletons, while writes first pass a ConversationValidator check and then
 * go through the bean looked up under the name ConversationBean. Methods taking a PostKey resolve
 * it to a post id first and then call the id-based overload. Comments form a tree under a per-post
 * root comment, and a post's top-level comments are that root's immediate children.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaimpl.conversation.bean.ConversationBean;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.validator.ConversationValidator;

import java.util.List;
import java.util.Map;

public class ConversationManager
{
	public static boolean checkPostExists(PostKey postKey) throws Exception
	{
		return PostProcessor.getInstance().checkExists(postKey);
	}

	public static boolean checkPostExists(Long postId) throws Exception
	{
		return PostProcessor.getInstance().checkExists(postId);
	}

	public static Long createPost(PostKey postKey) throws Exception
	{
		// No validator runs before post creation; any key checks are left to the bean's
		// createPost.
		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		return conversationBean.createPost(postKey);
	}

	public static Post getPost(PostKey postKey) throws Exception
	{
		// Key-based reads resolve the id first and then reuse the id overload, so both paths share
		// the same Post loading.
		Long postId = PostProcessor.getInstance().getPostId(postKey);
		return getPost(postId);
	}

	public static Post getPost(Long postId) throws Exception
	{
		return PostProcessor.getInstance().getPost(postId);

	}
	public static void deletePost(PostKey postKey) throws Exception {
		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.deletePost(postKey);
	}

	public static boolean checkCommentExists(Long postId, Long commentId) throws Exception {
		return CommentProcessor.getInstance().checkCommentExists(postId, commentId);
	}

	public static Comment getComment(Long postId, Long commentId) throws Exception {
		return CommentProcessor.getInstance().getComment(postId, commentId);
	}

	/**
	 * Null when the comment has no parent row in the post.
	 */
	public static Comment getImmediateParentComment(Long postId, Long commentId) throws Exception {
		return CommentProcessor.getInstance().getImmediateParentComment(postId, commentId);
	}

	/**
	 * One page of the comments that share the anchor comment's parent and level.
	 */
	public static CommentSet getSiblingComments(Long postId, Pagination pagination) throws Exception {
		return CommentProcessor.getInstance().getSiblingComments(postId, pagination);
	}

	public static CommentSet getTopLevelComments(PostKey postKey, Range range) throws Exception
	{
		Long postId = PostProcessor.getInstance().getPostId(postKey);
		return getTopLevelComments(postId, range);
	}

	public static CommentSet getTopLevelComments(Long postId, Range range) throws Exception
	{
		// Top-level comments are the root's direct children: a Comment built from only the post id
		// and root id is passed as the parent, together with range.
		Long rootCommentId = CommentProcessor.getInstance().getRootCommentId(postId);
		return getImmediateChildComments(new Comment(postId, rootCommentId), range);
	}

	public static CommentSet getImmediateChildComments(Comment comment, Range range) throws Exception
	{
		// Validation runs on every call, the top-level path included, before any children are
		// read.
		ConversationValidator.getInstance().validateCommentForGetImmediateChildComments(comment);
		return CommentProcessor.getInstance().getImmediateChildComments(comment, range, true);
	}

	public static CommentSet getAllComments(PostKey postKey) throws Exception
	{
		Long postId = PostProcessor.getInstance().getPostId(postKey);
		return getAllComments(postId);
	}

	public static CommentSet getAllComments(Long postId) throws Exception
	{
		return CommentProcessor.getInstance().getAllComments(postId, true);
	}

	public static void createPostAndInsertFirstComment(PostKey postKey, Comment comment) throws Exception
	{
		// Validated with the third argument true, whereas insertComment passes false; the post
		// itself does not exist yet at this point, since the bean creates it next.
		ConversationValidator.getInstance().validateCommentForInsert(comment, postKey, true);

		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.createPostAndInsertFirstComment(postKey, comment);
	}

	public static void insertComment(Comment comment) throws Exception
	{
		// The comment's postId must already be set; it is used to load the record post key that
		// validation checks the comment against.
		RecordPostKey recordPostKey = PostProcessor.getInstance().getRecordPostKey(comment.getPostId());
		ConversationValidator.getInstance().validateCommentForInsert(comment, recordPostKey, false);

		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.insertComment(comment);
	}

	public static void updateComment(Comment comment) throws Exception
	{
		// Same pre-step as insertComment: the post key is loaded from the comment's postId before
		// update validation.
		RecordPostKey recordPostKey = PostProcessor.getInstance().getRecordPostKey(comment.getPostId());
		ConversationValidator.getInstance().validateCommentForUpdate(comment, recordPostKey);

		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.updateComment(comment);
	}

	public static void deleteComment(Comment comment) throws Exception
	{
		ConversationValidator.getInstance().validateCommentForDelete(comment);

		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.deleteComment(comment);
	}

	/**
	 * Fills the caller's map in place rather than returning a new one; the map is validated
	 * together with the form id first.
	 */
	public static void fillCommentCountMapForRecords(Long formId, Map<Long, Integer> recLinkIdVsCommentCountMap) throws Exception
	{
		ConversationValidator.getInstance().validateCommentCountMapForRecords(formId, recLinkIdVsCommentCountMap);
		PostProcessor.getInstance().fillCommentCountMapForRecords(formId, recLinkIdVsCommentCountMap);
	}

	public static void deletePostsForRecords(Long formId, List<Long> recordLinkIds) throws Exception
	{
		ConversationValidator.getInstance().validateDeletePostForRecords(formId, recordLinkIds);

		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.deletePostsForRecords(formId, recordLinkIds);
	}

	public static void deletePostsForForms(List<Long> formIds) throws Exception
	{
		ConversationValidator.getInstance().validateDeletePostForForms(formIds);

		ConversationBean conversationBean = (ConversationBean) BeanUtil.lookup("ConversationBean");
		conversationBean.deletePostsForForms(formIds);
	}

	public static Long getTotalCommentCountForRecords(Long formId, List<Long> recordLinkIds) throws Exception
	{
		// Uses the same validation as deletePostsForRecords for its form id and record list.
		ConversationValidator.getInstance().validateDeletePostForRecords(formId, recordLinkIds);

		return PostProcessor.getInstance().getTotalCommentCountForRecords(formId, recordLinkIds);
	}
}
