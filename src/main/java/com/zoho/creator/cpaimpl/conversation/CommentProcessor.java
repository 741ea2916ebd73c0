/*
 * Keeps each post's comments as a tree of rows in the Comment table and keeps the counters in the
 * Comment and Post tables in step with it. Each post has one parentless root row at level 0,
 * created by insertRootComment. Comments sit at level 1 under the root, and replies sit at level 2
 * under those. insertComment attaches a comment to the root when it is given no parent, then
 * raises the parent's REPLY_COUNT and the post's COMMENT_COUNT. deleteComment lowers both counters
 * before it removes the row. The read methods turn rows into Comment objects, and the tree readers
 * group rows by parent id and then link them with the recursive constructCommentTree, starting
 * from the root's children.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.ConversationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Holds no mutable state. Every method builds its own query and closes its data set or statement
 * in try-with-resources, so callers of the shared instance pass nothing to each other between
 * calls.
 */
public class CommentProcessor
{
	private static final Logger LOGGER = Logger.getLogger(CommentProcessor.class.getName());
	
	/**
	 * The only instance, because the constructor is private; getInstance hands it out.
	 */
	private static final CommentProcessor INSTANCE = new CommentProcessor();
	
	/**
	 * Index hint used by getRootCommentId and getRootCommentReplyCount, whose queries filter on
	 * PARENT_COMMENT_ID.
	 */
	private static final String COMMENT_TABLE_PARENT_COMMENT_ID_FK = "Comment_FK1";
	
	private CommentProcessor()
	{
		
	}
	
	public static CommentProcessor getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Returns the boxed result of next() on a one-column query. True means a row matches both the
	 * post id and the comment id, so a comment id that belongs to another post gives false.
	 */
	Boolean checkCommentExists(Long postId, Long commentId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "POST_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		selectQuery.setCriteria(criteria);
		
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			return zcDataSet.next();
		}
	}

	/**
	 * Finds the id of the post's root row, which insertRootComment writes with a null parent.
	 * Returns null when the post has no root. insertComment depends on this id to place comments
	 * that arrive without a parent.
	 */
	Long getRootCommentId(Long postId) throws Exception
	{
		Long rootCommentId = null;

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "COMMENT_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		// Null is passed as the PARENT_COMMENT_ID value so the query targets the parentless root
		// row rather than a child of some comment.
		Criteria parentCommentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), null, 0);
		Criteria criteria = postIdCriteria.and(parentCommentIdCriteria);
		selectQuery.setCriteria(criteria);
		// Asks the database to use the index named by COMMENT_TABLE_PARENT_COMMENT_ID_FK for this
		// lookup on the parent column.
		IndexHintClause idx = new IndexHintClause(IndexHintClause.IndexHint.USE, Collections.singletonList(COMMENT_TABLE_PARENT_COMMENT_ID_FK));
		selectQuery.addIndexHint(Table.getTable("Comment"), idx);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				rootCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
			}
		}

		return rootCommentId;
	}
	
	/**
	 * Reads the root row's REPLY_COUNT. insertComment raises this by one for each comment attached
	 * directly to the root, so the value counts level-1 comments. Returns null when the post has
	 * no root row.
	 */
	Integer getRootCommentReplyCount(Long postId) throws Exception
	{
		Integer rootCommentReplyCount = null;

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria parentCommentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), null, 0);
		Criteria criteria = postIdCriteria.and(parentCommentIdCriteria);
		selectQuery.setCriteria(criteria);
		IndexHintClause idx = new IndexHintClause(IndexHintClause.IndexHint.USE, Collections.singletonList(COMMENT_TABLE_PARENT_COMMENT_ID_FK));
		selectQuery.addIndexHint(Table.getTable("Comment"), idx);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				rootCommentReplyCount = (Integer) zcDataSet.getValue("REPLY_COUNT");
			}
		}

		return rootCommentReplyCount;

	}
	
	/**
	 * Loads one full row into a Comment whose post id and comment id come from the arguments.
	 * Returns null when no row matches both ids.
	 */
	Comment getComment(Long postId, Long commentId) throws Exception
	{
		Comment comment = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		selectQuery.setCriteria(criteria);
		
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(zcDataSet.next()) {
				comment = new Comment(postId, commentId);

				comment.setParentCommentId((Long)zcDataSet.getValue("PARENT_COMMENT_ID"));
				comment.setContent((String)zcDataSet.getValue("CONTENT"));
				comment.setReplyCount((Integer)zcDataSet.getValue("REPLY_COUNT"));
				comment.setLevel((Integer)zcDataSet.getValue("LEVEL"));
				comment.setAddedUser((Long)zcDataSet.getValue("ADDED_USER"));
				comment.setAddedTime((Long)zcDataSet.getValue("ADDED_TIME"));
				comment.setModifiedTime((Long)zcDataSet.getValue("MODIFIED_TIME"));
			}
		}
		
		return comment;
	}

	/**
	 * Returns the full row of the given comment's parent in one query. A missing comment or a
	 * missing parent row gives null without an exception.
	 */
	public Comment getImmediateParentComment(Long postId, Long commentId) throws Exception
	{
		Comment parentComment = null;
		
		// The inner query yields the PARENT_COMMENT_ID of the given comment. The outer query
		// compares COMMENT_ID against that derived column within the same post, so the parent row
		// comes back in a single round trip.
		SelectQuery subQuery = new SelectQueryImpl(Table.getTable("Comment"));
		subQuery.addSelectColumn(Column.getColumn("Comment", "PARENT_COMMENT_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		subQuery.setCriteria(criteria);
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
		commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), new DerivedColumn("subQueryAlias", subQuery), 0);
		criteria = postIdCriteria.and(commentIdCriteria);
		selectQuery.setCriteria(criteria);
		
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(zcDataSet.next()) {
				parentComment = new Comment(postId, (Long)zcDataSet.getValue("COMMENT_ID"));
				parentComment.setParentCommentId((Long)zcDataSet.getValue("PARENT_COMMENT_ID"));
				parentComment.setContent((String)zcDataSet.getValue("CONTENT"));
				parentComment.setReplyCount((Integer)zcDataSet.getValue("REPLY_COUNT"));
				parentComment.setLevel((Integer)zcDataSet.getValue("LEVEL"));
				parentComment.setAddedUser((Long)zcDataSet.getValue("ADDED_USER"));
				parentComment.setAddedTime((Long)zcDataSet.getValue("ADDED_TIME"));
				parentComment.setModifiedTime((Long)zcDataSet.getValue("MODIFIED_TIME"));
			}
		}
		// The root is stored with LEVEL 0, so this check fires when the parent found is the root.
		// Passing a level-1 comment throws, while passing a level-2 reply returns its level-1
		// parent.
		if(parentComment != null && parentComment.getLevel().intValue() < 1)
		{
			throw new ConversationException(ConversationException.InternalErrorCode.COMMENT_PROCESS_EXCEPTION, "Provided commentId should not be root comment");
		}
		return parentComment;
	}

	/**
	 * Loads one level of direct children of the given comment, ordered by ADDED_TIME ascending or
	 * descending as isAsc says and windowed by range. Grandchildren are not read, and no child
	 * sets are attached to the returned comments.
	 */
	CommentSet getImmediateChildComments(Comment comment, Range range, Boolean isAsc) throws Exception
	{
		CommentSet commentSet = new CommentSet();
		Long postId = comment.getPostId();
		Long commentId = comment.getCommentId();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));

		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria parentCommentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), commentId, 0);
		selectQuery.setCriteria(postIdCriteria.and(parentCommentIdCriteria));

		SortColumn sortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), isAsc);
		selectQuery.addSortColumn(sortColumn);
		selectQuery.setRange(range);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while (zcDataSet.next())
			{
				Long childCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
				Comment childComment = new Comment(postId, childCommentId);
				// Taken from the argument rather than the row, since the filter already guarantees
				// every fetched row has this parent.
				childComment.setParentCommentId(commentId);
				childComment.setContent((String) zcDataSet.getValue("CONTENT"));
				childComment.setReplyCount((Integer) zcDataSet.getValue("REPLY_COUNT"));
				childComment.setLevel((Integer) zcDataSet.getValue("LEVEL"));
				childComment.setAddedUser((Long) zcDataSet.getValue("ADDED_USER"));
				childComment.setAddedTime((Long) zcDataSet.getValue("ADDED_TIME"));
				childComment.setModifiedTime((Long) zcDataSet.getValue("MODIFIED_TIME"));

				commentSet.addComment(childComment);
			}
		}

		return commentSet;
	}

	/**
	 * Pages through the comments that share a parent and level with the anchor comment named in
	 * pagination, using the anchor's ADDED_TIME as the cursor instead of an offset.
	 */
	public CommentSet getSiblingComments(Long postId, Pagination pagination) throws Exception
	{
		Long addedTime;
		int level;
		Long parentCommentId;

		SelectQuery commentQuery = new SelectQueryImpl(Table.getTable("Comment"));
		commentQuery.addSelectColumn(Column.getColumn("Comment", "ADDED_TIME"));
		commentQuery.addSelectColumn(Column.getColumn("Comment", "LEVEL"));
		commentQuery.addSelectColumn(Column.getColumn("Comment", "PARENT_COMMENT_ID"));

		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), pagination.getCommentId(), 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		commentQuery.setCriteria(criteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(commentQuery))
		{
			// The anchor must exist, because its time, level and parent drive the second query. A
			// missing anchor throws before any sibling is read.
			if (zcDataSet.next() == true)
			{
				level = (Integer) zcDataSet.getValue("LEVEL");
				addedTime = (Long) zcDataSet.getValue("ADDED_TIME");
				parentCommentId = (Long) zcDataSet.getValue("PARENT_COMMENT_ID");
			}
			else
			{
				throw new ConversationException(ConversationException.InternalErrorCode.COMMENT_PROCESS_EXCEPTION, "Comment with given commentId " + pagination.getCommentId());
			}
		}

		SelectQuery siblingQuery = new SelectQueryImpl(Table.getTable("Comment"));
		siblingQuery.addSelectColumn(Column.getColumn("Comment", "*"));

		// Matching both level and parent restricts results to true siblings of the anchor, not
		// other comments at the same depth under a different parent.
		Criteria levelCriteria = ZCCriteria.get(Column.getColumn("Comment", "LEVEL"), level, 0);
		Criteria parentCommentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), parentCommentId, 0);
		// Comparison operator on ADDED_TIME, chosen by fetch direction and inclusiveness
		int operator;
		// AFTER gets one pair of operators and any other fetch type gets the other pair.
		// Inclusiveness picks within the pair, deciding whether the anchor's own ADDED_TIME can
		// match.
		if (pagination.getFetchType().equals(Pagination.FetchType.AFTER))
		{
			operator = (pagination.isInclusive()) ? 4 : 5;
		}
		else
		{
			operator = (pagination.isInclusive()) ? 6 : 7;
		}
		Criteria addedTimeCriteria = ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), addedTime, operator);
		siblingQuery.setCriteria(postIdCriteria.and(addedTimeCriteria).and(levelCriteria).and(parentCommentIdCriteria));
		// AFTER reads oldest first from the cursor. Other fetch types read newest first, so the
		// rows nearest the anchor fall inside the limit.
		boolean isAsc = pagination.getFetchType().equals(Pagination.FetchType.AFTER) ? true : false;

		SortColumn addedTimeSortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), isAsc);
		siblingQuery.addSortColumn(addedTimeSortColumn);

		// The Range is built from 0 and pagination.getLimit(), so at most that many siblings come
		// back per call.
		siblingQuery.setRange(new Range(0, pagination.getLimit()));

		CommentSet siblingComments = new CommentSet();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(siblingQuery))
		{
			while (zcDataSet.next())
			{
				Comment comment = new Comment(postId, (Long) zcDataSet.getValue("COMMENT_ID"));
				comment.setParentCommentId((Long) zcDataSet.getValue("PARENT_COMMENT_ID"));
				comment.setContent((String) zcDataSet.getValue("CONTENT"));
				comment.setReplyCount((Integer) zcDataSet.getValue("REPLY_COUNT"));
				comment.setLevel((Integer) zcDataSet.getValue("LEVEL"));
				comment.setAddedUser((Long) zcDataSet.getValue("ADDED_USER"));
				comment.setAddedTime((Long) zcDataSet.getValue("ADDED_TIME"));
				comment.setModifiedTime((Long) zcDataSet.getValue("MODIFIED_TIME"));

				// Descending rows go through addCommentAtFirst rather than addComment. For
				// example, a BEFORE fetch returning rows at times 90 then 80 is collected as 80,
				// 90, matching the order that AFTER produces.
				if (isAsc)
				{
					siblingComments.addComment(comment);
				}
				else
				{
					siblingComments.addCommentAtFirst(comment);
				}
			}
		}

		return siblingComments;
	}
	
	/**
	 * Builds the post's whole comment tree in one query. Rows are grouped by parent id, and then
	 * the root's children are linked down with constructCommentTree.
	 */
	CommentSet getAllComments(Long postId, Boolean isAsc) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		selectQuery.setCriteria(postIdCriteria);
		SortColumn addedTimeSortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), isAsc);
		selectQuery.addSortColumn(addedTimeSortColumn);
		// Only the first 50 rows by ADDED_TIME are read. Later comments are absent from the tree,
		// and if the root row falls outside those 50 the result is empty.
		selectQuery.setRange(new Range(0, 50));
		
		Long rootCommentId = null;
		// LinkedHashMap keeps each parent's children in fetch order, so the sort on ADDED_TIME
		// carries into every child set.
		Map<Long, CommentSet> parentCommentIdVsChildCommentSet = new LinkedHashMap<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				// The parentless row is the root. It contributes only its id, which selects the
				// top-level set below.
				if(zcDataSet.getValue("PARENT_COMMENT_ID") == null)
				{
					rootCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
				}
				else
				{
					Long commentId = (Long)zcDataSet.getValue("COMMENT_ID");
					Comment comment = new Comment(postId, commentId);

					Long parentCommentId = (Long) zcDataSet.getValue("PARENT_COMMENT_ID");
					comment.setParentCommentId(parentCommentId);
					comment.setContent((String)zcDataSet.getValue("CONTENT"));
					comment.setReplyCount((Integer)zcDataSet.getValue("REPLY_COUNT"));
					comment.setLevel((Integer) zcDataSet.getValue("LEVEL"));
					comment.setAddedUser((Long)zcDataSet.getValue("ADDED_USER"));
					comment.setAddedTime((Long)zcDataSet.getValue("ADDED_TIME"));
					comment.setModifiedTime((Long)zcDataSet.getValue("MODIFIED_TIME"));
					// Every non-root comment starts with an empty child set, so leaves have an
					// empty set rather than none. constructCommentTree calls addChildComments
					// again with the real set for comments that have replies.
					comment.addChildComments(new CommentSet());
					
					CommentSet childCommentSet = parentCommentIdVsChildCommentSet.get(parentCommentId);
					if(childCommentSet == null)
					{
						childCommentSet = new CommentSet();
						parentCommentIdVsChildCommentSet.put(parentCommentId, childCommentSet);
					}
					
					childCommentSet.addComment(comment);
				}
			}
		}
		
		// Example: rows R (root), A (parent R), B (parent A) and C (parent R) give the map {R: [A,
		// C], A: [B]}, so the result is [A, C] with B under A. When no root row was read,
		// rootCommentId stays null, no key matches, and an empty set is returned.
		CommentSet commentSet = parentCommentIdVsChildCommentSet.get(rootCommentId);
		if (commentSet == null)
		{
			commentSet = new CommentSet();
		}
		constructCommentTree(commentSet, parentCommentIdVsChildCommentSet);
		
		return commentSet;
	}

	/**
	 * Creates the post's root row: a new id, a null parent, empty content, zero replies, LEVEL 0,
	 * no user, and the same timestamp for added and modified. insertComment later finds this row
	 * through getRootCommentId.
	 */
	void insertRootComment(Long postId) throws Exception
	{
		TableDefinition commentTableDef = MetaDataUtil.getTableDefinitionByName("Comment");
		Long commentId = (Long) CPAUtil.generateUniqueValue(commentTableDef, "COMMENT_ID");

		Long currentTimeMillis = System.currentTimeMillis();

		// LinkedHashSet keeps insertion order, which is what makes the numeric positions in the
		// setValue calls line up with these columns.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(Column.getColumn("Comment", "POST_ID")); //1
		columns.add(Column.getColumn("Comment", "COMMENT_ID")); //2
		columns.add(Column.getColumn("Comment", "PARENT_COMMENT_ID")); //3
		columns.add(Column.getColumn("Comment", "CONTENT")); //4
		columns.add(Column.getColumn("Comment", "REPLY_COUNT")); //5
		columns.add(Column.getColumn("Comment", "LEVEL")); //6
		columns.add(Column.getColumn("Comment", "ADDED_USER")); //7
		columns.add(Column.getColumn("Comment", "ADDED_TIME")); //8
		columns.add(Column.getColumn("Comment", "MODIFIED_TIME")); //9
		
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", columns))
		{
			insertStatement.setValue(1, BasicDataType.BIGINT, postId);
			insertStatement.setValue(2, BasicDataType.BIGINT, commentId);
			insertStatement.setValue(3, BasicDataType.BIGINT, null);
			insertStatement.setValue(4, BasicDataType.CHAR, "");
			insertStatement.setValue(5, BasicDataType.TINYINT, 0);
			insertStatement.setValue(6, BasicDataType.INTEGER, 0);
			insertStatement.setValue(7, BasicDataType.BIGINT, null);
			insertStatement.setValue(8, BasicDataType.BIGINT, currentTimeMillis);
			insertStatement.setValue(9, BasicDataType.BIGINT, currentTimeMillis);
			
			insertStatement.executeUpdate();
		}
	}
	
	/**
	 * Inserts a comment at level 1 under the root, or one level below a given parent. Then it
	 * raises the parent's reply count and the post's comment count, and finally stores the
	 * generated id on the passed Comment.
	 */
	void insertComment(Comment comment) throws Exception
	{
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");
		Long commentId = (Long) CPAUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
		
		Long postId = comment.getPostId();
		Long parentCommentId = comment.getParentCommentId();
		
		Long currentTimeMillis = System.currentTimeMillis();
		int replyCount = 0;
		int level = 1;
		
		// A comment with no parent hangs off the post's root, and the resolved root id is written
		// back into the Comment. If the root row is missing, the parent stays null.
		if (parentCommentId == null)
		{
			parentCommentId = getRootCommentId(postId);
			comment.setParentCommentId(parentCommentId);
		}
		else
		{
			// Depth is the parent's LEVEL plus one. If the parent row is missing, getLevel returns
			// null and unboxing it throws NullPointerException before anything is written.
			level = getLevel(postId, parentCommentId) + 1;
		}
		
		// Example: a reply to a level-1 comment gets level 2 and is stored; a reply to that reply
		// would get level 3 and is rejected here before the insert.
		if(level > 2)
		{
			throw new ConversationException(ConversationException.InternalErrorCode.COMMENT_PROCESS_EXCEPTION, "Comment level [" + level + "] should not be greater than maximum allowed level[2] Given Comment [" + comment + "]");
		}
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
		columns.add(Column.getColumn("Comment", "POST_ID")); //1
		columns.add(Column.getColumn("Comment", "COMMENT_ID")); //2
		columns.add(Column.getColumn("Comment", "PARENT_COMMENT_ID")); //3
		columns.add(Column.getColumn("Comment", "CONTENT")); //4
		columns.add(Column.getColumn("Comment", "REPLY_COUNT")); //5
		columns.add(Column.getColumn("Comment", "LEVEL")); //6
		columns.add(Column.getColumn("Comment", "ADDED_USER")); //7
		columns.add(Column.getColumn("Comment", "ADDED_TIME")); //8
		columns.add(Column.getColumn("Comment", "MODIFIED_TIME")); //9
		
		try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", columns))
		{
			insertStatement.setValue(1, BasicDataType.BIGINT, postId);
			insertStatement.setValue(2, BasicDataType.BIGINT, commentId);
			insertStatement.setValue(3, BasicDataType.BIGINT, parentCommentId);
			insertStatement.setValue(4, BasicDataType.CHAR, comment.getContent());
			insertStatement.setValue(5, BasicDataType.INTEGER, replyCount);
			insertStatement.setValue(6, BasicDataType.TINYINT, level);
			insertStatement.setValue(7, BasicDataType.BIGINT, comment.getAddedUser());
			insertStatement.setValue(8, BasicDataType.BIGINT, currentTimeMillis);
			insertStatement.setValue(9, BasicDataType.BIGINT, currentTimeMillis);
			
			insertStatement.executeUpdate();
		}
		
		// The counters change only after the insert succeeds. The parent's REPLY_COUNT grows by
		// one, and the post's COMMENT_COUNT counts every comment and reply alike.
		updateParentCommentReplyCount(postId, parentCommentId, ConversationEnums.OperationType.INCREMENT);
		
		incrementCommentCountInPost(postId);
		
		// The id is set on the Comment last, so if a counter update throws, the caller's object
		// does not carry the new id.
		comment.setCommentId(commentId);
	}
	
	/**
	 * Rewrites only CONTENT and stamps MODIFIED_TIME with the current time. Level, parent and
	 * counters are untouched, and a missing row simply updates nothing here.
	 */
	void updateComment(Comment comment) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Comment");
		updateQuery.setUpdateColumn("CONTENT", comment.getContent());
		updateQuery.setUpdateColumn("MODIFIED_TIME", System.currentTimeMillis());
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), comment.getPostId(), 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), comment.getCommentId(), 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		updateQuery.setCriteria(criteria);
		
		try(UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery))
		{
			updateStatement.executeUpdate();
		}
	}
	
	/**
	 * Each step must run while the row still exists: the parent id and the comment's REPLY_COUNT
	 * are read from it before it is removed.
	 */
	void deleteComment(Comment comment) throws Exception
	{
		Long postId = comment.getPostId();
		Long commentId = comment.getCommentId();
		/**
		 * 0. Get ParentCommentId.
		 */
		
		Long parentCommentId = getParentCommentId(comment.getPostId(), comment.getCommentId());
		
		/**
		 * 1. update reply count -1 to immediate parent of commentId 
		 */
		
		updateParentCommentReplyCount(postId, parentCommentId, ConversationEnums.OperationType.DECREMENT);
		
		/**
		 * 2. decrease comment count of its post by this comment and its replies
		 */
		
		decrementCommentCountInPost(postId, commentId);
		
		// Only the row with this comment id is deleted by this query. Its replies are not removed
		// here, although the post count has already been reduced by their number.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Comment");
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		deleteQuery.setCriteria(criteria);
		
		CreatorDataAccess.getDBAccess().delete(deleteQuery);
	}

	/**
	 * Returns the comment's LEVEL, or null when no row matches both ids.
	 */
	private Integer getLevel(Long postId, Long commentId) throws Exception
	{
		Integer level = null;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "LEVEL"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		selectQuery.setCriteria(criteria);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				level = (Integer) zcDataSet.getValue("LEVEL");
			}
		}
		return level;
	}
	
	/**
	 * Returns the comment's PARENT_COMMENT_ID. Null covers both a missing row and the root row,
	 * whose parent is null.
	 */
	private Long getParentCommentId(Long postId, Long commentId) throws Exception
	{
		Long parentCommentId = null;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "PARENT_COMMENT_ID"));
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		selectQuery.setCriteria(criteria);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				parentCommentId = (Long) zcDataSet.getValue("PARENT_COMMENT_ID");
			}
		}
		return parentCommentId;
	}

	/**
	 * Walks a set depth first. For each comment it attaches the set found under that comment's id
	 * in the map, then recurses into that set. Recursion depth follows the tree's depth, which
	 * insertComment keeps to two levels below the root.
	 */
	private void constructCommentTree(CommentSet commentSet, Map<Long, CommentSet> parentCommentIdVsChildCommentSet)
	{
		Iterator<Comment> iterator = commentSet.iterator();

		while (iterator.hasNext())
		{
			Comment comment = iterator.next();

			CommentSet childCommentSet = parentCommentIdVsChildCommentSet.get(comment.getCommentId());

			if (childCommentSet != null)
			{
				comment.addChildComments(childCommentSet);

				constructCommentTree(childCommentSet, parentCommentIdVsChildCommentSet);
			}
		}
	}

	/**
	 * Adds or subtracts one from a single comment's REPLY_COUNT, depending on operationType. A
	 * null commentId leaves the criteria matching nothing useful, as with a post lacking a root.
	 */
	private void updateParentCommentReplyCount(Long postId, Long commentId, ConversationEnums.OperationType operationType) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Comment");
		
		// The arithmetic is built as a column expression, so the UPDATE computes the new value in
		// the database rather than reading the count into Java first.
		Column updateReplyCountColumn = Column.createOperation(operationType.getOperation(), Column.getColumn("Comment", "REPLY_COUNT"), 1);
		MickeyVariationsAssist.getInstance().setColumnType(updateReplyCountColumn, BasicDataType.INTEGER);
		
		updateQuery.setUpdateColumn("REPLY_COUNT", updateReplyCountColumn);
		
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);	
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		
		updateQuery.setCriteria(criteria);

		try(UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery))
		{
			updateStatement.executeUpdate();
		}
	}

	/**
	 * Raises the post's COMMENT_COUNT by one inside the UPDATE itself. insertComment calls it once
	 * per inserted comment, whatever its level.
	 */
	private void incrementCommentCountInPost(Long postId) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");

		Column incCommentCountColumn = Column.createOperation(ConversationEnums.OperationType.INCREMENT.getOperation(), Column.getColumn("Post", "COMMENT_COUNT"), 1);
		MickeyVariationsAssist.getInstance().setColumnType(incCommentCountColumn, BasicDataType.INTEGER);

		updateQuery.setUpdateColumn("COMMENT_COUNT", incCommentCountColumn);

		Criteria criteria = ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0);

		updateQuery.setCriteria(criteria);

		try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery))
		{
			updateStatement.executeUpdate();
		}
	}
	
	/**
	 * Lowers the post's COMMENT_COUNT by the deleted comment plus its direct replies. For example,
	 * a comment with REPLY_COUNT 3 on a post counting 10 leaves the post at 10 - (3 + 1) = 6.
	 */
	private void decrementCommentCountInPost(Long postId, Long commentId) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		// Joining Post to Comment on POST_ID lets one UPDATE read the deleted comment's
		// REPLY_COUNT while writing the post's COMMENT_COUNT.
		Join join = new Join("Post", "Comment", new String[]{"POST_ID"}, new String[]{"POST_ID"}, 2);
		updateQuery.addJoin(join);
		// REPLY_COUNT + 1 is the amount subtracted. The criteria on the Comment table pin that
		// value to the single comment being deleted.
		Column incReplyCountColumn = Column.createOperation(ConversationEnums.OperationType.INCREMENT.getOperation(), Column.getColumn("Comment", "REPLY_COUNT"), 1);
		Column decCommentCountColumn = Column.createOperation(ConversationEnums.OperationType.DECREMENT.getOperation(), Column.getColumn("Post", "COMMENT_COUNT"), incReplyCountColumn);			
		MickeyVariationsAssist.getInstance().setColumnType(incReplyCountColumn, BasicDataType.INTEGER);
		MickeyVariationsAssist.getInstance().setColumnType(decCommentCountColumn, BasicDataType.INTEGER);

		updateQuery.setUpdateColumn("COMMENT_COUNT", decCommentCountColumn);

		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		
		updateQuery.setCriteria(criteria);

		try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery))
		{
			updateStatement.executeUpdate();
		}
	}
	
	private CommentSet getTopLevelComments(PostKey postKey, Range range) throws Exception
	{
		/**
		 * Fetches the level 1 comments of the record's post, oldest first, within the given range.
		 */
		
		if(postKey instanceof RecordPostKey)
		{
			RecordPostKey recordPostKey = (RecordPostKey)postKey;
			CommentSet commentSet  = new CommentSet();
			
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
			selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
			// The join to Record_Post lets the form id and record link id of the RecordPostKey
			// select the post, without a separate lookup of its POST_ID.
			Join join = new Join("Comment", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
			selectQuery.addJoin(join);
			
			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			Criteria levelCriteria = ZCCriteria.get(Column.getColumn("Comment", "LEVEL"), 1, 0);

			selectQuery.setCriteria(formIdCriteria.and(recLinkIdCriteria).and(levelCriteria));
			
			SortColumn sortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), true);
			selectQuery.addSortColumn(sortColumn);
			selectQuery.setRange(range);
			
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				while(zcDataSet.next())
				{
					Long postId = (Long) zcDataSet.getValue("POST_ID");
					Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");
					
					Comment comment = new Comment(postId, commentId);
					// Set directly because the LEVEL criteria already guarantees 1.
					comment.setLevel(1);
					comment.setAddedTime((Long) zcDataSet.getValue("ADDED_TIME"));
					comment.setParentCommentId((Long) zcDataSet.getValue("PARENT_COMMENT_ID"));
					comment.setContent((String) zcDataSet.getValue("CONTENT"));
					comment.setAddedUser((Long) zcDataSet.getValue("ADDED_USER"));
					comment.setModifiedTime((Long) zcDataSet.getValue("MODIFIED_TIME"));
					comment.setReplyCount((Integer) zcDataSet.getValue("REPLY_COUNT"));
					
					commentSet.addComment(comment);
				}
			}
			
			return commentSet;
		}
		else
		{
			throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey ::" + postKey);
		}
	}
	
	/**
	 * Builds the comment tree for the post behind a RecordPostKey, in the same way as the postId
	 * overload. Any other key type throws.
	 */
	private CommentSet getAllComments(PostKey postKey) throws Exception
	{
		/**
			 * 1. get all comments from given post using selectQuery
			 * 2. iterate and construct comment tree and initialize CommentSetMap with key commentId and
			 * value CommentSet of its
			 * children.
			 * 3. iterate CommentSetMap and add commentSet as children comment.
		 */
		
		if(postKey instanceof RecordPostKey)
		{
			RecordPostKey recordPostKey = (RecordPostKey)postKey;

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
			selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
			Join join = new Join("Comment", "Record_Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
			selectQuery.addJoin(join);

			Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			
			selectQuery.setCriteria(formIdCriteria.and(recLinkIdCriteria));
			
			// At most 50 rows are read, and no sort column is set. Which rows fall inside the cap
			// and the order within each child set are therefore up to the database, unlike the
			// postId overload.
			selectQuery.setRange(new Range(0, 50));

			Long rootCommentId = null;
			Map<Long, CommentSet> parentCommentIdVsChildCommentSet = new LinkedHashMap<>();
			
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				while (zcDataSet.next())
				{
					// The row with a null parent is the root; it only supplies its id.
					if (zcDataSet.getValue("PARENT_COMMENT_ID") == null)
					{
						rootCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
						continue;
					}
					Long postId = (Long) zcDataSet.getValue("POST_ID");
					Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");

					// Unlike the postId overload, no empty child set is attached here, so a leaf
					// ends up without any child set.
					Comment comment = new Comment(postId, commentId);

					Long parentCommentId = (Long) zcDataSet.getValue("PARENT_COMMENT_ID");
					comment.setParentCommentId(parentCommentId);
					comment.setContent((String) zcDataSet.getValue("CONTENT"));
					comment.setReplyCount((Integer) zcDataSet.getValue("REPLY_COUNT"));
					comment.setLevel((Integer) zcDataSet.getValue("LEVEL"));
					comment.setAddedUser((Long) zcDataSet.getValue("ADDED_USER"));
					comment.setAddedTime((Long) zcDataSet.getValue("ADDED_TIME"));
					comment.setModifiedTime((Long) zcDataSet.getValue("MODIFIED_TIME"));

					CommentSet childCommentSet = parentCommentIdVsChildCommentSet.get(parentCommentId);
					if (childCommentSet == null)
					{
						childCommentSet = new CommentSet();
						parentCommentIdVsChildCommentSet.put(parentCommentId, childCommentSet);
					}

					childCommentSet.addComment(comment);

				}
			}
			
			// Only the root's children form the top level. When the root row was not among those
			// read, an empty set is returned.
			CommentSet commentSet = parentCommentIdVsChildCommentSet.get(rootCommentId);
			if (commentSet == null)
			{
				commentSet = new CommentSet();
			}

			constructCommentTree(commentSet, parentCommentIdVsChildCommentSet);
			
			return commentSet;
		}
		else
		{
			throw new ConversationException(ConversationException.InternalErrorCode.POST_PROCESS_EXCEPTION, "Invalid type of PostKey was provided. Given PostKey :" + postKey);
		}
	}
	
	/**
	 * This method is used to lock the Comment table for the given key like commentId
	 * 
	 * @param postId
	 *            - PostId of the post.
	 * @param commentId
	 *            - CommentId of the comment which is used to lock the comments while 'adding or updating or
	 *            deleting' a comment for the post.
	 */
	private void setCommentLock(Long postId, Long commentId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));

		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		selectQuery.setCriteria(criteria);
		// The select is marked for locking, so the matched comment row is held for the surrounding
		// transaction while counters are changed.
		selectQuery.setLock(true);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// The value read is discarded; the query is issued only for its lock.
			zcDataSet.next();
		}
	}
	
	/**
	 * This method is used to lock the Post and Comment rows
	 * 
	 * @param postId
	 *            - PostId which is used to lock the Post table while 'adding a comment' to the post
	 * @param commentId
	 *            - Comment id on which the reply count is incremented.
	 * @throws Exception - Exception thrown when trying to lock the rows
	 */
	private void setPostAndCommentLock(Long postId, Long commentId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));
		selectQuery.addSelectColumn(Column.getColumn("Post", "COMMENT_COUNT"));
		
		// The join brings the Post row into the locked select, so both the post's counter row and
		// the comment's row are covered by one query.
		Join join = new Join("Comment", "Post", new String[] { "POST_ID" }, new String[] { "POST_ID" }, 2);
		selectQuery.addJoin(join);
		
		Criteria postIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		
		selectQuery.setCriteria(criteria);
		selectQuery.setLock(true);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Nothing read here is used; reaching the row is what takes the lock on both tables.
			zcDataSet.next();
		}
	}
}
