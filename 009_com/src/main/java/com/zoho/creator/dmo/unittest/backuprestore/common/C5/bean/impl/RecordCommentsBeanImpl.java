/*
 * Collects every comment left on the records of one form as a flat list of CommentPojo values.
 * getAllComments first queries the Record_Post table for the post IDs tied to the form, then
 * fetches each post's comment set from ConversationManager and flattens it. Each top-level comment
 * is followed immediately by its direct replies, and the level field tells them apart.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.RecordCommentsBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CommentPojo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordCommentsBeanImpl implements RecordCommentsBean{

	@Override
	public List<CommentPojo> getAllComments(Long formId) throws Exception {
		// A form with no posts yields an empty list, not null, because the list is created before
		// the loop and the loop simply never runs.
		List<Long> postIds = getAllPosts(formId);
		List<CommentPojo> commentSetList = new ArrayList<CommentPojo>();
		for(Long postId : postIds) {
			// Each post's comments are appended after those of earlier posts, so the list order
			// follows the order of postIds.
			commentSetList.addAll(convertCommentSetToCommentPojoList(ConversationManager.getAllComments(postId)));
		}
		return commentSetList;
	}

	private List<Long> getAllPosts(Long formId) throws Exception {
		List<Long> postIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
		selectQuery.setCriteria(CDACriteria.get(Column.getColumn("Record_Post", "FORM_ID"), formId, 0));
		// try-with-resources closes the data set even if reading a row throws, and the exception
		// then propagates out of getAllComments.
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				// Index 1 reads the single selected POST_ID column, and the cast assumes it comes
				// back as a Long.
				postIds.add((Long) dataSet.getValue(1));
			}
		}
		return postIds;
		
	}
	
	/**
	 * Walks exactly two levels, and children of children are not read. For parents A (replies a1,
	 * a2) and B, the result is A/1, a1/2, a2/2, B/1.
	 */
	private List<CommentPojo> convertCommentSetToCommentPojoList(CommentSet commentSet) {
		Comment comment = null;
		CommentPojo commentPojo = null;
		List<CommentPojo> commentsList = new ArrayList<CommentPojo>();
		Iterator<Comment> parentIterator = commentSet.iterator();
		while(parentIterator.hasNext()) {
			comment = parentIterator.next();
			commentPojo = new CommentPojo();
			commentPojo.setContent(comment.getContent());
			commentPojo.setLevel(1);
			// The reply count is copied from the comment, not recounted from getChildComments.
			commentPojo.setReplyCount(comment.getReplyCount());	
			commentPojo.setAddedTime(comment.getAddedTime());
			commentPojo.setModifiedTime(comment.getModifiedTime());
			commentsList.add(commentPojo);
			Iterator<Comment> childIterator = comment.getChildComments().iterator();
			while(childIterator.hasNext()) {
				comment = childIterator.next();
				commentPojo = new CommentPojo();
				commentPojo.setContent(comment.getContent());
				commentPojo.setLevel(2);
				commentPojo.setReplyCount(comment.getReplyCount());
				commentPojo.setAddedTime(comment.getAddedTime());
				commentPojo.setModifiedTime(comment.getModifiedTime());
				commentsList.add(commentPojo);
			}
		}
		return commentsList;
	}
}
