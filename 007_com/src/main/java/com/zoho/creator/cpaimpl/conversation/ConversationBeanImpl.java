/*
 * Implements the conversation bean by handing post work to the PostProcessor singleton and comment
 * work to the CommentProcessor singleton. Creating a post also inserts a root comment, and
 * createPostAndInsertFirstComment reads that root back to parent the caller's first comment. The
 * delete methods log any failure at SEVERE, using the super admin zuid as the scope, and then
 * rethrow the same exception so callers still see it.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpaimpl.conversation.bean.ConversationBean;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConversationBeanImpl implements ConversationBean {

    private static final Logger LOGGER = Logger.getLogger(ConversationBeanImpl.class.getName());

    @Override
    public Long createPost(PostKey postKey) throws Exception {
        // The existence check runs before the type check, so a key that already has a post fails
        // with the "already exists" error whatever its PostKey subtype.
        if (PostProcessor.getInstance().checkExists(postKey)) {
            throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION, "Post already exists with PostKey. Given PostKey :" + postKey);
        } else {
            // RecordPostKey is the only key type that can create a post here; any other subtype
            // reaches the "Invalid type" exception.
            if (postKey instanceof RecordPostKey) {
                RecordPostKey recordPostKey = (RecordPostKey) postKey;
                Long postId = PostProcessor.getInstance().createRecordPost(recordPostKey);
                // Every new post gets its root comment here, and getRootCommentId in
                // createPostAndInsertFirstComment relies on this having run.
                CommentProcessor.getInstance().insertRootComment(postId);
                return postId;
            } else {
                throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey :" + postKey);
            }
        }
    }

    @Override
    public void deletePost(PostKey postKey) throws Exception {
        try {
            PostProcessor.getInstance().deletePost(postKey);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete post, scope: {0}, ex: {1}", new Object[]{MetaManagerBeanImpl.getInstance().getSuperAdminZuid(), ex});
            // Rethrowing after logging means the log entry is a side record only; the caller still
            // receives the original exception.
            throw ex;
        }

    }

    @Override
    public void deletePostsForRecords(Long formId, List<Long> recordLinkIds) throws Exception {
        try {
            PostProcessor.getInstance().deletePostsForRecords(formId, recordLinkIds);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete records, scope: {0}, ex: {1}", new Object[]{MetaManagerBeanImpl.getInstance().getSuperAdminZuid(), ex});
            throw ex;
        }
    }

    @Override
    public void deletePostsForForms(List<Long> formIds) throws Exception {
        try {
            PostProcessor.getInstance().deletePostsForForms(formIds);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete forms, scope: {0}, ex: {1}", new Object[]{MetaManagerBeanImpl.getInstance().getSuperAdminZuid(), ex});
            throw ex;
        }
    }

    @Override
    public void createPostAndInsertFirstComment(PostKey postKey, Comment comment) throws Exception {
        // If a post already exists for the key, createPost throws and no comment is inserted.
        Long postId = createPost(postKey);

        Long rootCommentId = CommentProcessor.getInstance().getRootCommentId(postId);

        // This sets fields on the caller's Comment object, so it keeps the new post id and root
        // parent after the call.
        comment.setPostId(postId);
        comment.setParentCommentId(rootCommentId);
        insertComment(comment);
    }

    @Override
    public void insertComment(Comment comment) throws Exception {
        CommentProcessor.getInstance().insertComment(comment);
    }

    @Override
    public void updateComment(Comment comment) throws Exception {
        CommentProcessor.getInstance().updateComment(comment);
    }

    @Override
    public void deleteComment(Comment comment) throws Exception {
        try {
            CommentProcessor.getInstance().deleteComment(comment);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete comment, scope: {0}, ex: {1}", new Object[]{MetaManagerBeanImpl.getInstance().getSuperAdminZuid(), ex});
            throw ex;
        }
    }
}
