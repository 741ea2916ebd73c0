/*
 * Wraps calls to ConversationManager for a post's comments and turns each CommentSet or Comment it
 * returns into a ZCCommentSet or ZCComment. Callers pass plain start indexes, counts and an int
 * fetch direction, and the methods build the Range or Pagination the manager needs. No state is
 * kept between calls. Any exception from the manager or from the wrapping propagates to the
 * caller.
 */
package com.zoho.creator.live.comments;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Pagination;

import java.util.logging.Logger;

public class CommentsUtil {

	private static final Logger LOGGER = Logger.getLogger(CommentsUtil.class.getName());

	public static ZCCommentSet getAllComments(Long postId) throws Exception {
		CommentSet commentSet = ConversationManager.getAllComments(postId);
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(commentSet);
		return zcCommentSet;
	}

	public static ZCCommentSet getTopLevelComments(Long postId, int startIndex, int fetchCount) throws Exception {
		// Range receives the start index and the number of comments exactly as passed in, for
		// example (0, 50) for the first page of top-level comments.
		Range range = new Range(startIndex, fetchCount);
		CommentSet commentSet = ConversationManager.getTopLevelComments(postId, range);
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(commentSet);
		return zcCommentSet;
	}

	public static ZCCommentSet getSiblingComments(Long postId, Long commentId, int fetchTypeVal, int limit,
			boolean isCommentInclusive) throws Exception {
		// Only the BEFORE code (1) selects BEFORE; any other value, including unknown codes, falls
		// through to AFTER.
		Pagination.FetchType fetchType = (fetchTypeVal == CommentConstants.FetchType.BEFORE.getType())
				? Pagination.FetchType.BEFORE
				: Pagination.FetchType.AFTER;
		Pagination pagination = new Pagination(commentId);
		if(isCommentInclusive) {
			pagination.setInclusive();
		}
		// A limit of -1 sets no explicit limit, so the Pagination keeps its default.
		if(limit !=-1) {
			pagination.setLimit(limit);
		}
		pagination.setFetchType(fetchType);
		CommentSet commentSet = ConversationManager.getSiblingComments(postId, pagination);
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(commentSet);
		return zcCommentSet;
	}

	public static ZCComment getComment(Long postId, Long commentId) throws Exception {
		Comment comment = ConversationManager.getComment(postId, commentId);
		ZCComment zcComment = ZCComment.getInstance(comment);
		return zcComment;
	}

	public static ZCComment getImmediateParentComment(Long postId, Long commentId) throws Exception {
		Comment parentComment = ConversationManager.getImmediateParentComment(postId, commentId);
		ZCComment zcComment = ZCComment.getInstance(parentComment);
		return zcComment;
	}

	public static ZCCommentSet getImmediateChildComments(ZCComment zcComment, int startIndex, int fetchCount)
			throws Exception {
		Range range = new Range(startIndex, fetchCount);
		// Children are fetched through the wrapped base comment, so zcComment must not be null.
		CommentSet replyCommentSet = ConversationManager.getImmediateChildComments(zcComment.getBaseComment(), range);
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(replyCommentSet);
		return zcCommentSet;
	}
}
