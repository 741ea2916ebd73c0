/*
 * Collects every comment on every post of a form as flat CommentPojo objects. It first reads the
 * POST_ID values from Record_Post rows for the form, then loads each post's comment set through
 * ConversationManager. Top-level comments are recorded at level 1, and each one is followed
 * immediately by its direct replies at level 2. Replies nested deeper than that are not traversed.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.RecordCommentsBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.CommentPojo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecordCommentsBeanImpl implements RecordCommentsBean {

	@Override
	public List<CommentPojo> getAllComments(Long formId) throws Exception {
		// No matching posts gives an empty list rather than null.
		List<Long> postIds = getAllPosts(formId);
		List<CommentPojo> commentSetList = new ArrayList<>();

		for (Long postId : postIds) {
			// Each post's comments are appended after the previous post's, so the output follows
			// the order of the dataset rows.
			commentSetList.addAll(convertCommentSetToCommentPojoList(ConversationManager.getAllComments(postId)));
		}

		return commentSetList;
	}

	private List<Long> getAllPosts(Long formId) throws Exception {
		List<Long> postIds = new ArrayList<>();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
		// Operator 0: equality on FORM_ID
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), formId, 0));

		// The dataset is closed by try-with-resources even if reading a row throws.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (dataSet.next()) {
				// Index 1 is the only selected column, POST_ID; the cast throws ClassCastException
				// if the driver returns another numeric type.
				postIds.add((Long) dataSet.getValue(1));
			}
		}
		return postIds;
	}

	/**
	 * Example: a set with one parent that has two replies produces three entries, in the order
	 * level 1, level 2, level 2.
	 */
	private List<CommentPojo> convertCommentSetToCommentPojoList(CommentSet commentSet) {

		Comment comment = null;
		CommentPojo commentPojo = null;
		List<CommentPojo> commentsList = new ArrayList<>();

		Iterator<Comment> parentIterator = commentSet.iterator();

		while (parentIterator.hasNext()) {
			comment = parentIterator.next();
			commentPojo = new CommentPojo();
			commentPojo.setContent(comment.getContent());
			commentPojo.setLevel(1);
			commentPojo.setReplyCount(comment.getReplyCount());
			commentPojo.setAddedTime(comment.getAddedTime());
			commentPojo.setModifiedTime(comment.getModifiedTime());
			commentsList.add(commentPojo);

			// Only the parent's immediate children are visited, and the children's own replies are
			// skipped.
			Iterator<Comment> childIterator = comment.getChildComments().iterator();

			while (childIterator.hasNext()) {
				// Reuses the comment variable; this is safe because the parent's child iterator
				// was obtained before the loop started.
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
