/*
 * Mutable model of one conversation comment. It is linked to its post by postId and to its parent
 * by parentCommentId, and can hold a tree of replies in childComments. Public setters cover what a
 * caller supplies (post, parent, author, content), while the comment id, timestamps, level and
 * reply count can only be set from the same package. The child set is created on the first add, so
 * getChildComments returns null until a child has been added. Equality and hashing include every
 * field, so two comments are equal only if their whole nested child trees are equal as well.
 */
package com.zoho.creator.cpaimpl.conversation;

import java.util.Date;
import java.util.Objects;

@SuppressWarnings("unused")
public class Comment {

    private Long postId;
    private Long commentId;
    private Long parentCommentId;
    private Long addedUser;
    private Date addedTime;
    private Date modifiedTime;
    private String content;
    /**
     * Null until addChildComment or addChildComments first runs; after that it only grows.
     */
    private CommentSet childComments;
    private Integer replyCount;
    private Integer level;

    public Comment() {
        super();
    }

    /**
     * Sets only the two ids; every other field stays null until its setter is called.
     */
    public Comment(Long postId, Long commentId) {
        super();
        this.postId = postId;
        this.commentId = commentId;
    }


    public Long getPostId() {
        return postId;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public Long getCommentId() {
        return commentId;
    }

    /*package*/ void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Long getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(Long parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public Long getAddedUser() {
        return addedUser;
    }

    public void setAddedUser(Long addedUser) {
        this.addedUser = addedUser;
    }

    public Date getAddedTime() {
        return addedTime;
    }

    /*package*/ void setAddedTime(Date addedTime) {
        this.addedTime = addedTime;
    }

    /*package*/ void setAddedTime(Long timeInMillis) {
        // The value is milliseconds since the Unix epoch, so 0L gives the epoch instant itself.
        this.addedTime = new Date(timeInMillis);
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    /*package*/ void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /*package*/ void setModifiedTime(Long timeInMillis) {
        this.modifiedTime = new Date(timeInMillis);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getLevel() {
        return level;
    }

    /*package*/ void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getReplyCount() { return replyCount; }

    /*package*/ void setReplyCount(Integer replyCount) { this.replyCount = replyCount; }

    public CommentSet getChildComments() {
        return childComments;
    }

    /*package*/ void addChildComment(Comment childComment) {
        // Lazy creation, so comments that are never given children do not allocate a set.
        if (childComments == null) {
            childComments = new CommentSet();
        }
        childComments.addComment(childComment);
    }

    /*package*/ void addChildComments(CommentSet immediateChildComments) {
        if (childComments == null) {
            childComments = new CommentSet();
        }
        // Appends the given set's comments after any already present and shares the same Comment
        // objects. The given set itself is not kept.
        childComments.addComments(immediateChildComments);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Comment comment = (Comment) o;

        // childComments is compared through CommentSet.equals, which recurses into each child
        // comment, so the cost grows with the size of the tree.
        return Objects.equals(postId, comment.postId) && Objects.equals(commentId, comment.commentId) && Objects.equals(parentCommentId, comment.parentCommentId) && Objects.equals(addedUser, comment.addedUser) && Objects.equals(addedTime, comment.addedTime) && Objects.equals(modifiedTime, comment.modifiedTime) && Objects.equals(content, comment.content) && Objects.equals(childComments, comment.childComments) && Objects.equals(replyCount, comment.replyCount) && Objects.equals(level, comment.level);
    }

    @Override
    public int hashCode() {
        return Objects.hash(postId, commentId, parentCommentId, addedUser, addedTime, modifiedTime, content, childComments, replyCount, level);
    }

    @Override
    public String toString() {
        return "Comment{" + "postId=" + postId + ", commentId=" + commentId + ", parentCommentId=" + parentCommentId + ", addedUser=" + addedUser + ", addedTime=" + addedTime + ", modifiedTime=" + modifiedTime + ", content='" + content + ", replyCount=" + replyCount + ", level=" + level + ", childComments=" + childComments + '}';
    }
}
