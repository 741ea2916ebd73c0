/*
 * Declares the operations for conversations: creating and deleting posts identified by a PostKey,
 * bulk deletion of posts by form id or by record link ids within a form, and inserting, updating
 * and deleting comments. Every method may throw a checked Exception.
 */
package com.zoho.creator.cpaimpl.conversation.bean;

import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;

import java.util.List;

public interface ConversationBean {

    public Long createPost(PostKey postKey) throws Exception;

    public void deletePost(PostKey postKey) throws Exception;

    void deletePostsForRecords(Long formId, List<Long> recordLinkIds) throws Exception;

    void deletePostsForForms(List<Long> formIds) throws Exception;

    public void createPostAndInsertFirstComment(PostKey postKey, Comment comment) throws Exception;

    public void insertComment(Comment comment) throws Exception;

    public void updateComment(Comment comment) throws Exception;

    public void deleteComment(Comment comment) throws Exception;

}
