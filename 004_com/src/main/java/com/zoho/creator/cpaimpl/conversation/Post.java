/*
 * Holds the identity and comment counters of one conversation post. A Post is built either from a
 * PostKey, which must be a RecordPostKey so the type is fixed to RECORD_POST, or from a bare
 * postId, which leaves the key and type null until the package-private setters fill them. Those
 * setters let same-package code fill in ids and counts after construction. Equality, hashing and
 * the string form cover all five fields.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;

import java.util.Objects;

@SuppressWarnings("unused")
public class Post {

    private Long postId;
    private PostKey postKey;
    private ConversationEnums.PostType postType;
    private Integer commentCount;
    private Integer topLevelCommentCount;

    /*package*/ Post(PostKey postKey) {

        this.postKey = postKey;

        // Only a RecordPostKey is accepted: any other subtype, and a null key (instanceof is false
        // for null), reaches the throw, so a Post built this way always has RECORD_POST.
        if(postKey instanceof RecordPostKey) {
            postType = ConversationEnums.PostType.RECORD_POST;
        } else {
            throw new CPARuntimeException("Invalid postKey is provided");
        }
    }

    /*package*/ Post(Long postId) {
        this.postId =  postId;
    }

    ConversationEnums.PostType getPostType() {
        return postType;
    }

    void setPostType(ConversationEnums.PostType postType) {
        this.postType = postType;
    }

    public Long getPostId() {
        return postId;
    }

    void setPostId(Long postId) {
        this.postId = postId;
    }

    public PostKey getPostKey() {
        return postKey;
    }

    void setPostKey(PostKey postKey) {
        this.postKey = postKey;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /*package*/ void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getTopLevelCommentCount() {
        return topLevelCommentCount;
    }

    /*package*/ void setTopLevelCommentCount(Integer topLevelCommentCount) {
        this.topLevelCommentCount = topLevelCommentCount;
    }

    public boolean canGetAllComments() {
        // commentCount must have been set first, because a null Integer is unboxed here and throws
        // NullPointerException. The bound is inclusive: a count of 50 gives true and 51 gives
        // false.
        return commentCount <= 50;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Post post = (Post) o;

        // Every field has a setter, so changing any of them after the Post is put in a hash-based
        // collection changes its hash code.
        return Objects.equals(postId, post.postId) && Objects.equals(postKey, post.postKey) && postType == post.postType && Objects.equals(commentCount, post.commentCount) && Objects.equals(topLevelCommentCount, post.topLevelCommentCount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(postId, postKey, postType, commentCount, topLevelCommentCount);
    }

    @Override
    public String toString() {
        return "Post{" + "postId=" + postId + ", postKey=" + postKey + ", postType=" + postType + ", commentCount=" + commentCount + ", topLevelCommentCount=" + topLevelCommentCount + '}';
    }
}
