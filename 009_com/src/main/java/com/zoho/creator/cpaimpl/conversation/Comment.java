/*
 * Mutable node of a comment tree: identity (post, comment, parent), author, timestamps, content,
 * reply count and level, plus an optional set of child comments. Only code in the same package can
 * set the comment id, times, level, reply count and children, while outside callers may set post,
 * parent, author and content. Children are created lazily, so a leaf's getChildComments returns
 * null rather than an empty set.
 */
package com.zoho.creator.cpaimpl.conversation;

import java.util.Date;
import java.util.Objects;

public class Comment
{
	private Long postId;
	private Long commentId;
	private Long addedUser;
	private Date addedTime;
	private Date modifiedTime;
	private String content;
	private Long parentCommentId;

	private Integer replyCount;
	private Integer level;

	private CommentSet childComments;

	public Comment()
	{
	}

	public Comment(Long postId, Long commentId)
	{
		this.postId = postId;
		this.commentId = commentId;
	}

	public Long getPostId()
	{
		return postId;
	}

	public void setPostId(Long postId)
	{
		this.postId = postId;
	}

	public Long getCommentId()
	{
		return commentId;
	}

	void setCommentId(Long commentId)
	{
		this.commentId = commentId;
	}

	public Long getParentCommentId()
	{
		return parentCommentId;
	}

	public void setParentCommentId(Long parentCommentId)
	{
		this.parentCommentId = parentCommentId;
	}

	public Long getAddedUser()
	{
		return addedUser;
	}

	public void setAddedUser(Long addedUser)
	{
		this.addedUser = addedUser;
	}

	public Date getAddedTime()
	{
		return addedTime;
	}

	void setAddedTime(Date addedTime)
	{
		this.addedTime = addedTime;
	}

	/**
	 * Unboxes timeInMillis, so a null argument throws NullPointerException; the Date overload
	 * above accepts null.
	 */
	void setAddedTime(Long timeInMillis)
	{
		this.addedTime = new Date(timeInMillis);
	}

	public Date getModifiedTime()
	{
		return modifiedTime;
	}

	void setModifiedTime(Date modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	void setModifiedTime(Long timeInMillis)
	{
		this.modifiedTime = new Date(timeInMillis);
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	Integer getLevel()
	{
		return level;
	}

	void setLevel(Integer level)
	{
		this.level = level;
	}

	public Integer getReplyCount()
	{
		return replyCount;
	}

	void setReplyCount(Integer replyCount)
	{
		this.replyCount = replyCount;
	}

	/**
	 * Null until the first child is added through either add method below.
	 */
	public CommentSet getChildComments()
	{
		return childComments;
	}

	void addChildComment(Comment childComment)
	{
		if (childComments == null)
		{
			childComments = new CommentSet();
		}
		childComments.addComment(childComment);
	}

	/**
	 * Appends the other set's Comment references in their order, so the same objects are shared
	 * with that set, not copied.
	 */
	void addChildComments(CommentSet immediateChildComments)
	{
		if (childComments == null)
		{
			childComments = new CommentSet();
		}
		childComments.addComments(immediateChildComments);
	}

	/**
	 * Compares every field including childComments, so equality recurses through the whole
	 * subtree; two comments with equal ids but different content or children are unequal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Comment comment = (Comment) o;
		return Objects.equals(postId, comment.postId) &&
				Objects.equals(commentId, comment.commentId) &&
				Objects.equals(parentCommentId, comment.parentCommentId) &&
				Objects.equals(addedUser, comment.addedUser) &&
				Objects.equals(addedTime, comment.addedTime) &&
				Objects.equals(modifiedTime, comment.modifiedTime) &&
				Objects.equals(content, comment.content) &&
				Objects.equals(childComments, comment.childComments) &&
				Objects.equals(replyCount, comment.replyCount) &&
				Objects.equals(level, comment.level);
	}

	/**
	 * Hashes the same mutable fields as equals, so changing any of them after storing a comment in
	 * a hash-based collection makes it unreachable there.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(postId, commentId, parentCommentId, addedUser, addedTime, modifiedTime, content, childComments, replyCount, level);
	}

	@Override
	public String toString()
	{
		return "Comment{" +
				"postId=" + postId +
				", commentId=" + commentId +
				", parentCommentId=" + parentCommentId +
				", addedUser=" + addedUser +
				", addedTime=" + addedTime +
				", modifiedTime=" + modifiedTime +
				", content='" + content +
				", replyCount=" + replyCount +
				", level=" + level +
				", childComments=" + childComments +
				'}';
	}
}
