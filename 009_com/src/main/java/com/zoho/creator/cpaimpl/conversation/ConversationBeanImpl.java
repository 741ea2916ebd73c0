/*
 * Bean implementation of post and comment writes, delegating storage work to the PostProcessor and
 * CommentProcessor singletons. Creating a post also inserts its root comment, and the
 * first-comment path attaches the new comment under that root. Delete operations log the failure
 * with the current owner's zuid and rethrow the same exception, so callers still see it.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.zoho.creator.cpaimpl.conversation.bean.ConversationBean;
import com.zoho.creator.cpaimpl.conversation.exception.PostProcessException;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConversationBeanImpl implements ConversationBean
{
	private static final Logger LOGGER = Logger.getLogger(ConversationBeanImpl.class.getName());

	public ConversationBeanImpl()
	{
	}

	@Override
	public Long createPost(PostKey postKey) throws Exception
	{
		// Existence is checked before any write, so a duplicate key fails with
		// PostProcessException and no post or root comment is created.
		if( PostProcessor.getInstance().checkExists(postKey) ) {
			throw new PostProcessException("Post already exists with PostKey", postKey);
		}
		else {
			Long postId;
			// Only RecordPostKey is supported; any other PostKey subtype is rejected, after the
			// existence check has already run.
			if( postKey instanceof RecordPostKey) {
				postId = PostProcessor.getInstance().createRecordPost( (RecordPostKey)postKey);
			}
			else {
				throw new PostProcessException("Invalid type of PostKey was provided", postKey);
			}
			// Every post created here gets a root comment, which getRootCommentId relies on for
			// the first comment below and for top-level comment reads.
			CommentProcessor.getInstance().insertRootComment(postId);
			return postId;
		}
	}

	@Override
	public void deletePost(PostKey postKey) throws Exception
	{
		// Resolved outside the try, so a lookup failure propagates without the log entry below.
		Long postId = PostProcessor.getInstance().getPostId(postKey);

		try
		{
			PostProcessor.getInstance().deletePost(postId);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete post, scope: {0}, ex: {1}", new Object [] { MetaManagerBeanImpl.getInstance().getOwnerZuid(), ex } );
			throw ex;
		}
	}

	@Override
	public void deletePostsForRecords(Long formId, List<Long> recordLinkIds) throws Exception
	{
		try
		{
			PostProcessor.getInstance().deletePostsForRecords(formId, recordLinkIds);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete records, scope: {0}, ex: {1}", new Object []{ MetaManagerBeanImpl.getInstance().getOwnerZuid(), ex } );
			throw ex;
		}
	}

	@Override
	public void deletePostsForForms(List<Long> formIds) throws Exception
	{
		try
		{
			PostProcessor.getInstance().deletePostsForForms(formIds);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete forms, scope: {0}, ex: {1}", new Object [] { MetaManagerBeanImpl.getInstance().getOwnerZuid(), ex } );
			throw ex;
		}
	}

	@Override
	public void createPostAndInsertFirstComment(PostKey postKey, Comment comment) throws Exception
	{
		Long postId = createPost(postKey);
		// Setting the parent to the root makes the new comment a top-level comment of the post;
		// the passed Comment object is modified in place.
		Long rootCommentId = CommentProcessor.getInstance().getRootCommentId(postId);
		comment.setPostId(postId);
		comment.setParentCommentId(rootCommentId);
		insertComment(comment);
	}

	@Override
	public void insertComment(Comment comment) throws Exception
	{
		CommentProcessor.getInstance().insertComment(comment);
	}

	@Override
	public void updateComment(Comment comment) throws Exception
	{
		CommentProcessor.getInstance().updateComment(comment);
	}

	@Override
	public void deleteComment(Comment comment) throws Exception
	{
		try
		{
			CommentProcessor.getInstance().deleteComment(comment);
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete comment, scope: {0}, ex: {1}", new Object [] { MetaManagerBeanImpl.getInstance().getOwnerZuid(), ex } );
			throw ex;
		}
	}
}
