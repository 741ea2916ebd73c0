/*
 * Carries out conversation operations by delegating to the PostProcessor and CommentProcessor
 * singletons. Creating a post first checks that no post exists for the key, then creates a record
 * post and inserts a root comment for it. createPostAndInsertFirstComment attaches a comment
 * directly under that root. The delete operations log failures at SEVERE, with the super admin
 * zuid as scope, and rethrow them, while insert and update pass straight through.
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

@SuppressWarnings("unused")
public class ConversationBeanImpl implements ConversationBean {

    private static final Logger LOGGER = Logger.getLogger(ConversationBeanImpl.class.getName());

    @Override
    public Long createPost(PostKey postKey) throws Exception {

        // Existence is checked before the key type, so a duplicate key is rejected with the
        // "already exists" message even before its subtype is looked at.
        if (PostProcessor.getInstance().checkExists(postKey)) {
            throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION, "Post already exists with PostKey. Given PostKey :" + postKey);
        }

        if(postKey instanceof RecordPostKey) {
            Long postId = PostProcessor.getInstance().createRecordPost((RecordPostKey) postKey);
            // Every new post gets a root comment at once; createPostAndInsertFirstComment depends
            // on it to find the parent for the first comment.
            CommentProcessor.getInstance().insertRootComment(postId);
            return postId;
        } else {
            throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey :" + postKey);
        }
    }

    @Override
    public void deletePost(PostKey postKey) throws Exception {

        // The id lookup sits outside the try, so a failure here propagates without the SEVERE log
        // below.
        Long postId = PostProcessor.getInstance().getPostId(postKey);

        try {
            PostProcessor.getInstance().deletePost(postId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CPACONVERSATION Exception during delete post, scope: {0}, ex: {1}", new Object[]{MetaManagerBeanImpl.getInstance().getSuperAdminZuid(), ex});
            // Rethrows the same exception after logging, so callers still see the failure.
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

        // createPost must run first, because the root comment that getRootCommentId looks up is
        // only inserted there. Any postId or parentCommentId the caller set on the comment is
        // overwritten by the next two lines.
        Long postId = createPost(postKey);
        Long rootCommentId = CommentProcessor.getInstance().getRootCommentId(postId);
        comment.setPostId(postId);
        comment.setParentCommentId(rootCommentId);
        insertComment(comment);
    }

    @Override
    public void insertComment(Comment comment) throws Exception {
        // Unlike the delete operations, failures here are not logged in this class and simply
        // propagate.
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
