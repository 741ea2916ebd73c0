/*
 * Creates, looks up and deletes conversation posts kept in two tables: a Post row holds the id,
 * type and comment count, and a Record_Post row links that post id to a form id and a record link
 * id. Lookups by PostKey go through Record_Post, and lookups by post id go to Post directly.
 * Creating a record post inserts the Post row first, because its generated id is also the key of
 * the Record_Post row. Each delete method first collects the affected comment ids, then deletes
 * the Post rows, and only after all deletes succeed passes those ids to DataChangeTracker. Only
 * RecordPostKey is accepted where a PostKey is taken; any other key, or null, raises
 * ConversationException.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.google.common.collect.Lists;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpa.exception.ConversationException.InternalErrorCode;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums.PostType;
import com.zoho.creator.datachangetracker.DataChangeTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Holds no mutable state: every method builds its own query and closes the dataset or insert
 * statement it opens with try-with-resources, so the single instance can be shared by all callers.
 */
class PostProcessor {
	private static final Logger LOGGER = Logger.getLogger(PostProcessor.class.getName());

	private static final PostProcessor INSTANCE = new PostProcessor();

	/**
	 * Private so that getInstance() is the only way to reach the instance.
	 */
	private PostProcessor() {
	}

	static PostProcessor getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns true when at least one Record_Post row matches both the form id and the record link
	 * id of the key; next() only tests for a first row. A null key fails the instanceof test and
	 * also ends in the ConversationException.
	 */
	boolean checkExists(PostKey postKey) throws Exception {
		if (postKey instanceof RecordPostKey) {
			RecordPostKey recordPostKey = (RecordPostKey) postKey;
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
			selectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			Criteria criteria = formIdCriteria.and(recLinkIdCriteria);
			selectQuery.setCriteria(criteria);
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return zcDataSet.next();
			}
		} else {
			throw new ConversationException(InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey :" + postKey);
		}
	}

	/**
	 * Checks only the Post table by id, so it also answers true for a post whose Record_Post row
	 * is absent.
	 */
	boolean checkExists(Long postId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(Column.getColumn("Post", "POST_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0);
		selectQuery.setCriteria(postIdCriteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Does not test whether the key already has a post; checkExists(PostKey) answers that before
	 * calling here. Returns the new id that was generated in createPost.
	 */
	Long createRecordPost(RecordPostKey recordPostKey) throws Exception {
		Long postId = createPost(PostType.RECORD_POST);
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(Column.getColumn("Record_Post", "POST_ID"));
		columns.add(Column.getColumn("Record_Post", "FORM_ID"));
		columns.add(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
		try (InsertStatement zcInsertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Record_Post", columns);) {
			// Parameter positions 1 to 3 follow the order the columns were added, which is why the
			// column set is a LinkedHashSet and not a HashSet.
			zcInsertStatement.setValue(1, BasicDataType.BIGINT, postId);
			zcInsertStatement.setValue(2, BasicDataType.BIGINT, recordPostKey.getFormId());
			zcInsertStatement.setValue(3, BasicDataType.BIGINT, recordPostKey.getRecordLinkId());
			zcInsertStatement.executeUpdate();
			return postId;
		}
	}

	/**
	 * Returns null when no Record_Post row matches the key; when several rows match, the POST_ID
	 * of the first row read is returned.
	 */
	Long getPostId(PostKey postKey) throws Exception {
		if (postKey instanceof RecordPostKey) {
			Long postId = null;
			RecordPostKey recordPostKey = (RecordPostKey) postKey;
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
			selectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			Criteria criteria = formIdCriteria.and(recLinkIdCriteria);
			selectQuery.setCriteria(criteria);
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					postId = (Long) zcDataSet.getValue("POST_ID");
				}
			}
			return postId;
		}
		throw new ConversationException(InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey :" + postKey);
	}

	/**
	 * Returns null when no Post row has this id. The top-level comment count is not stored on
	 * Post, so it comes from a separate CommentProcessor call, and the key is read with a second
	 * query only for RECORD_POST posts.
	 */
	Post getPost(Long postId) throws Exception {
		Post post = null;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(Column.getColumn("Post", "*"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0);
		selectQuery.setCriteria(postIdCriteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				post = new Post(postId);
				post.setPostType(PostType.fromIntValue((Integer) zcDataSet.getValue("POST_TYPE")));
				post.setCommentCount((Integer) zcDataSet.getValue("COMMENT_COUNT"));
				post.setTopLevelCommentCount(CommentProcessor.getInstance().getRootCommentReplyCount(postId));
				if (post.getPostType().equals(PostType.RECORD_POST)) {
					post.setPostKey(getRecordPostKey(postId));
				}
			}
			return post;
		}
	}

	/**
	 * Any key other than RecordPostKey throws from getPostId before anything is read or deleted.
	 * The comment ids are read before the delete so that the query runs against the rows as they
	 * were before the Post row went away.
	 */
	void deletePost(PostKey postKey) throws Exception {
		Set<Long> allCommentIds = null;
		Long postId = getPostId(postKey);
		if (postKey instanceof RecordPostKey) {
			allCommentIds = getAllCommentIdsForPost(postId);
		}
		DeleteQuery deleteQuery = new DeleteQueryImpl("Post");
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0);
		deleteQuery.setCriteria(postIdCriteria);
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
		
		// The cast holds because allCommentIds is only set in the RecordPostKey branch above; with
		// no comments the tracker is not called.
		if(allCommentIds != null && !allCommentIds.isEmpty()) {
			trackDeletedComments((RecordPostKey) postKey, allCommentIds);
		}
	}

	/**
	 * Fills the caller's map in place: keys are the record link ids to look up, and every value
	 * the caller put in is discarded. Example: given {11=5, 12=7} where only record 11 has a post
	 * with COMMENT_COUNT 3, the map ends as {11=3, 12=0}.
	 */
	void fillCommentCountMapForRecords(Long formId, Map<Long, Integer> recLinkIdVsCommentCountMap) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Post", "COMMENT_COUNT"));
		Join join = new Join("Post", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
		selectQuery.addJoin(join);
		Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), formId, 0);
		// Reset first so that records without any post report 0 instead of the value passed in.
		recLinkIdVsCommentCountMap.replaceAll((k, v) -> 0);
		// The keys are copied into a list because Lists.partition needs a List; the loop below
		// only replaces values of existing keys, since the criteria limit rows to ids taken from
		// the map.
		List<Long> recLinkIds = new ArrayList<>(recLinkIdVsCommentCountMap.keySet());
		// Guava splits the ids into consecutive sublists of this size, the last one shorter; an
		// empty map gives no batches and no query.
		List<List<Long>> batches = Lists.partition(recLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			Criteria recLinkIddCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), batch.toArray(), 8);
			Criteria criteria = formIdCriteria.and(recLinkIddCriteria);
			// The same query object is reused, and setCriteria replaces the previous batch's
			// criteria rather than adding to it.
			selectQuery.setCriteria(criteria);
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					recLinkIdVsCommentCountMap.put((Long) zcDataSet.getValue("RECORD_LINK_ID"), (Integer) zcDataSet.getValue("COMMENT_COUNT"));
				}
			}
		}
	}

	/**
	 * Sums the COMMENT_COUNT of matching posts one batch at a time and adds the batch sums into a
	 * Long. Example: with a batch size of 2 and ids [1, 2, 3], batch [1, 2] might sum to 4 and
	 * batch [3] have no post, giving 4. An empty list runs no query and returns 0.
	 */
	Long getTotalCommentCountForRecords(Long formId, List<Long> recordLinkIds) throws Exception {
		Long totalCommentCount = 0L;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(Column.getColumn("Post", "COMMENT_COUNT").summation());
		Join join = new Join("Post", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
		selectQuery.addJoin(join);
		Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), formId, 0);
		List<List<Long>> batches = Lists.partition(recordLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			Criteria recLinkIddCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), batch.toArray(), 8);
			Criteria criteria = formIdCriteria.and(recLinkIddCriteria);
			selectQuery.setCriteria(criteria);
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					// The sum is null when no post matches this batch
					Integer batchCommentCount = (Integer) zcDataSet.getValue(1);
					if (batchCommentCount != null) {
						totalCommentCount += batchCommentCount;
					}
				}
			}
		}
		return totalCommentCount;
	}

	/**
	 * Comment ids are gathered per record before any delete. Posts are then deleted through the
	 * join in batches, and tracking runs only after every batch has been deleted, so an exception
	 * from any delete propagates and nothing is reported to the tracker.
	 */
	void deletePostsForRecords(Long formId, List<Long> recordLinkIds) throws Exception {
		Map<Long, Set<Long>> recordLinkIdVsCommentIds = getAllCommentIdsForRecords(formId, recordLinkIds);
		DeleteQuery deleteQuery = new DeleteQueryImpl("Post");
		Join join = new Join("Post", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
		deleteQuery.addJoin(join);
		Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), formId, 0);
		List<List<Long>> batches = Lists.partition(recordLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			Criteria recLinkIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), batch.toArray(), 8);
			Criteria criteria = formIdCriteria.and(recLinkIdCriteria);
			deleteQuery.setCriteria(criteria);
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		}
		trackDeletedComments(formId, recordLinkIdVsCommentIds);
	}
	
	/**
	 * Same flow as deletePostsForRecords, but every record post of each listed form is removed
	 * with no record filter, and the collected comment ids are grouped first by form and then by
	 * record.
	 */
	void deletePostsForForms(List<Long> formIds) throws Exception {
		Map<Long, Map<Long, Set<Long>>> formIdVsRecordLinkIdVsCommentIds = getAllCommentIdsForForms(formIds);
		DeleteQuery deleteQuery = new DeleteQueryImpl("Post");
		Join join = new Join("Post", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
		deleteQuery.addJoin(join);
		List<List<Long>> batches = Lists.partition(formIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), batch.toArray(), 8);
			deleteQuery.setCriteria(formIdCriteria);
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		}
		// The tracker takes one form id per call, so each form's map of records to comment ids is
		// reported separately.
		for (Map.Entry<Long, Map<Long, Set<Long>>> entry : formIdVsRecordLinkIdVsCommentIds.entrySet()) {
			Long formId = entry.getKey();
			Map<Long, Set<Long>> recordLinkIdVsCommentIds = entry.getValue();
			trackDeletedComments(formId, recordLinkIdVsCommentIds);
		}
	}

	/**
	 * Returns null when this post id has no Record_Post row, for instance for a post of another
	 * type.
	 */
	RecordPostKey getRecordPostKey(Long postId) throws Exception {
		RecordPostKey recordPostKey = null;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "POST_ID"), postId, 0);
		selectQuery.setCriteria(postIdCriteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				recordPostKey = new RecordPostKey((Long) zcDataSet.getValue("FORM_ID"), (Long) zcDataSet.getValue("RECORD_LINK_ID"));
			}
		}
		return recordPostKey;
	}

	/**
	 * The id comes from CPAUtil.generateUniqueValue using the Post table's definition. The type is
	 * stored as its int value, and the comment count always starts at 0.
	 */
	private Long createPost(PostType postType) throws Exception {
		TableDefinition postTableDef = MetaDataUtil.getTableDefinitionByName("Post");
		Long postId = (Long) CPAUtil.generateUniqueValue(postTableDef, "POST_ID");
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(Column.getColumn("Post", "POST_ID"));
		columns.add(Column.getColumn("Post", "POST_TYPE"));
		columns.add(Column.getColumn("Post", "COMMENT_COUNT"));
		try (InsertStatement zcInsertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Post", columns);) {
			zcInsertStatement.setValue(1, BasicDataType.BIGINT, postId);
			zcInsertStatement.setValue(2, BasicDataType.TINYINT, postType.getIntValue());
			zcInsertStatement.setValue(3, BasicDataType.INTEGER, 0);
			zcInsertStatement.executeUpdate();
			return postId;
		}
	}

	/**
	 * Returns an empty set, never null, when the post has no comments.
	 */
	private Set<Long> getAllCommentIdsForPost(Long postId) throws Exception {
		Set<Long> commentIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "COMMENT_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		selectQuery.setCriteria(postIdCriteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				commentIds.add((Long) zcDataSet.getValue("COMMENT_ID"));
			}
		}
		return commentIds;
	}

	/**
	 * Does nothing when there are no ids or no key, so the tracker is only told about real
	 * deletions.
	 */
	private void trackDeletedComments(RecordPostKey recordPostKey, Set<Long> commentIds) throws Exception {
		if (commentIds.isEmpty() || recordPostKey == null) {
			return;
		}
		Long formId = recordPostKey.getFormId();
		Long recordLinkId = recordPostKey.getRecordLinkId();
		DataChangeTracker.trackDeletedComments(formId, recordLinkId, commentIds);
	}

	/**
	 * Joins Comment to Record_Post on POST_ID so each comment row carries its record link id.
	 * Records with no comments get no entry, so the map can hold fewer keys than recordLinkIds.
	 */
	private Map<Long, Set<Long>> getAllCommentIdsForRecords(Long formId, List<Long> recordLinkIds) throws Exception {
		Map<Long, Set<Long>> recordLinkIdVsCommentIds = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "COMMENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
		selectQuery.addJoin(new Join("Comment", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2));

		Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), formId, 0);
		List<List<Long>> batches = Lists.partition(recordLinkIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
		for (List<Long> batch : batches) {
			Criteria recLinkIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), batch.toArray(), 8);
			selectQuery.setCriteria(formIdCriteria.and(recLinkIdCriteria));

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					Long recordLinkId = (Long) zcDataSet.getValue("RECORD_LINK_ID");
					Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");
					// Groups comment ids by record; computeIfAbsent creates the set on the first
					// comment seen for a record.
					recordLinkIdVsCommentIds.computeIfAbsent(recordLinkId, k -> new HashSet<>()).add(commentId);
				}
			}
		}
		return recordLinkIdVsCommentIds;
	}
	
	/**
	 * Same as getAllCommentIdsForRecords but filtered only by form ids, and the result is nested
	 * as form id, then record link id, then the set of comment ids.
	 */
	private Map<Long, Map<Long, Set<Long>>> getAllCommentIdsForForms(List<Long> formIds) throws Exception {
		Map<Long, Map<Long, Set<Long>>> formIdVsRecordLinkIdVsCommentIds = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "COMMENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
        selectQuery.addJoin(new Join("Comment", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2));
        List<List<Long>> batches = Lists.partition(formIds, CPAConstants.DEFAULT_NO_OF_VALUES_FOR_IN_OPERATOR);
      for (List<Long> batch : batches) {
        Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), batch.toArray(), 8);
        selectQuery.setCriteria(formIdCriteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
          while (zcDataSet.next()) {
            Long formId = (Long) zcDataSet.getValue("FORM_ID");
            Long recordLinkId = (Long) zcDataSet.getValue("RECORD_LINK_ID");
            Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");
            formIdVsRecordLinkIdVsCommentIds.computeIfAbsent(formId, k -> new HashMap<>()).computeIfAbsent(recordLinkId, k -> new HashSet<>()).add(commentId);
          }
        }
      }
      return formIdVsRecordLinkIdVsCommentIds;
	}

	/**
	 * Skips records whose set is empty, and returns at once for an empty map.
	 */
	private void trackDeletedComments(Long formId, Map<Long, Set<Long>> recordLinkIdVsCommentIds) throws Exception {
		if (recordLinkIdVsCommentIds.isEmpty()) {
			return;
		}
		for (Map.Entry<Long, Set<Long>> entry : recordLinkIdVsCommentIds.entrySet()) {
			Long recordLinkId = entry.getKey();
			Set<Long> commentIds = entry.getValue();
			if (!commentIds.isEmpty()) {
				DataChangeTracker.trackDeletedComments(formId, recordLinkId, commentIds);
			}
		}
	}

	/**
	 * Reads the Post row through the Record_Post join in one query and keeps the key it was given,
	 * but unlike getPost(Long) it does not fill the top-level comment count. Returns null when no
	 * post matches the key.
	 */
	private Post getPost(PostKey postKey) throws Exception {
		if (postKey instanceof RecordPostKey) {
			Post post = null;
			RecordPostKey recordPostKey = (RecordPostKey) postKey;
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Post"));
			selectQuery.addSelectColumn(Column.getColumn("Post", "*"));
			Join join = new Join("Post", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
			selectQuery.addJoin(join);
			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIddCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			Criteria criteria = formIdCriteria.and(recLinkIddCriteria);
			selectQuery.setCriteria(criteria);
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (zcDataSet.next()) {
					post = new Post(postKey);
					post.setPostId((Long) zcDataSet.getValue("POST_ID"));
					post.setPostType(PostType.fromIntValue((Integer) zcDataSet.getValue("POST_TYPE")));
					post.setCommentCount((Integer) zcDataSet.getValue("COMMENT_COUNT"));
				}
			}
			return post;
		}
		throw new ConversationException(InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey :" + postKey);
	}
}
