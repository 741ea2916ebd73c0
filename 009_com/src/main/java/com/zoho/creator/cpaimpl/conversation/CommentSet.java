/*
 * Ordered list of comments, duplicates allowed, used as a Comment's children and as query results;
 * additions are package-private, and equality depends on element order as well as content.
 */
package com.zoho.creator.cpaimpl.conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CommentSet
{
	private List<Comment> commentList = new ArrayList<>();

	CommentSet() {
	}

	void addComment(Comment comment) {
		commentList.add(comment);
	}

	/**
	 * Returns the backing list's iterator, so calling its remove changes this set.
	 */
	public Iterator<Comment> iterator()
	{
		return commentList.iterator();
	}

	void addComments(CommentSet commentSet) {
		commentList.addAll(commentSet.commentList);
	}

	public boolean isEmpty()
	{
		return commentList.isEmpty();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CommentSet that = (CommentSet) o;
		return commentList.equals(that.commentList);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(commentList);
	}

	@Override
	public String toString()
	{
		return "CommentSet{" +
				"commentList=" + commentList +
				'}';
	}
}
