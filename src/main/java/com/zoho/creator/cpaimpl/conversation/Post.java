/*
 * Value holder for a conversation post: its id, key, type and counts of all and top-level
 * comments, with setters limited to this package. The key-based constructor derives the type from
 * the key class, while the id-based one leaves key and type null for later filling.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;

import java.util.Objects;

public class Post
{
	private Long postId;
	private PostKey postKey;
	private ConversationEnums.PostType postType;
	private Integer commentCount;
	private Integer topLevelCommentCount;

	Post(PostKey postKey)
	{
		this.postKey = postKey;

		// Only RecordPostKey maps to a type; any other key, including null, throws
		// RuntimeException.
		if (postKey instanceof RecordPostKey)
		{
			postType = ConversationEnums.PostType.RECORD_POST;
		}
		else
		{
			throw new RuntimeException("Invalid postKey is provided");
		}
	}

	Post(Long postId)
	{
		this.postId = postId;
	}

	ConversationEnums.PostType getPostType()
	{
		return postType;
	}

	void setPostType(ConversationEnums.PostType postType)
	{
		this.postType = postType;
	}

	public Long getPostId()
	{
		return postId;
	}

	void setPostId(Long postId)
	{
		this.postId = postId;
	}

	public PostKey getPostKey()
	{
		return postKey;
	}

	void setPostKey(PostKey postKey)
	{
		this.postKey = postKey;
	}

	public Integer getCommentCount()
	{
		return commentCount;
	}

	void setCommentCount(Integer commentCount)
	{
		this.commentCount = commentCount;
	}

	public Integer getTopLevelCommentCount()
	{
		return topLevelCommentCount;
	}

	void setTopLevelCommentCount(Integer topLevelCommentCount)
	{
		this.topLevelCommentCount = topLevelCommentCount;
	}

	public boolean canGetAllComments()
	{
		// Unboxes commentCount, so a Post whose count was never set throws NullPointerException; a
		// count of 50 returns true and 51 returns false.
		return commentCount <= 50;
	}

	/**
	 * Compares all five fields, so two Posts with the same id but different loaded counts are
	 * unequal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Post post = (Post) o;
		return Objects.equals(postId, post.postId) &&
				Objects.equals(postKey, post.postKey) &&
				postType == post.postType &&
				Objects.equals(commentCount, post.commentCount) &&
				Objects.equals(topLevelCommentCount, post.topLevelCommentCount);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(postId, postKey, postType, commentCount, topLevelCommentCount);
	}

	@Override
	public String toString()
	{
		return "Post{" +
				"postId=" + postId +
				", postKey=" + postKey +
				", postType=" + postType +
				", commentCount=" + commentCount +
				", topLevelCommentCount=" + topLevelCommentCount +
				'}';
	}
}
