/*
 * Holds an ordered list of ZCComment wrappers. The list starts empty or is built by wrapping each
 * Comment of a CommentSet in iteration order, and callers can then append comments or sets,
 * iterate and check the size.
 */
package com.zoho.creator.live.comments;

import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class ZCCommentSet {

	/**
	 * The list keeps insertion order and allows duplicates, since neither add nor addAll checks
	 * entries.
	 */
	private List<ZCComment> commentList = new LinkedList<ZCComment>();
	
    private static final Logger LOGGER = Logger.getLogger(CommentOperation.class.getName());

	private ZCCommentSet() {

	}

	/**
	 * If wrapping any comment throws, construction fails and no set is returned.
	 */
	private ZCCommentSet(CommentSet commentSet) throws Exception {
		Iterator<Comment> commentItr = commentSet.iterator();
		while (commentItr.hasNext()) {
			Comment comment = commentItr.next();
			ZCComment zcComment = ZCComment.getInstance(comment);
			commentList.add(zcComment);
		}
	}

	public static ZCCommentSet getInstance() {
		return new ZCCommentSet();
	}

	public static ZCCommentSet getInstance(CommentSet commentSet) throws Exception {
		return new ZCCommentSet(commentSet);
	}

	public void addComments(ZCCommentSet zcCommentSet) {
		// Appends the other set's comments after this set's own; the ZCComment objects are shared,
		// not copied.
		commentList.addAll(zcCommentSet.commentList);
	}

	public void addComment(ZCComment zcComment) {
		commentList.add(zcComment);
	}

	public Iterator<ZCComment> iterator() {
		return commentList.iterator();
	}

	public boolean isEmpty() {
		return commentList.isEmpty();
	}

	public int getSize() {
		return commentList.size();
	}

}
