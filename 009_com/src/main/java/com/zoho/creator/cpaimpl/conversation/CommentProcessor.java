/*
 * Stores and reads threaded comments for posts in the Comment table, and keeps two counters in
 * step with them: each comment's REPLY_COUNT and the post's COMMENT_COUNT in the Post table. Every
 * post has one root row with a null parent, written by insertRootComment. A comment inserted
 * without a parent hangs off that root at level 1, a reply to it sits at level 2, and deeper
 * inserts are refused. insertComment and deleteComment change the counters with arithmetic done
 * inside the database alongside the row change. The tree readers group fetched rows by parent id
 * and then link them recursively through constructCommentTree.
 */
package com.zoho.creator.cpaimpl.conversation;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cda.access.db.ZCUpdateStatement;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.conversation.exception.CommentProcessException;
import com.zoho.creator.cpaimpl.conversation.exception.PostProcessException;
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
 * Holds no mutable fields; every method builds and runs its own queries, so calls share nothing
 * through the instance.
 */
public class CommentProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(CommentProcessor.class.getName());
	
	/**
	 * Sole instance, created when the class loads and handed out by getInstance; the private
	 * constructor keeps other code from creating more.
	 */
	private static final CommentProcessor INSTANCE = new CommentProcessor();
	
	/**
	 * Index name passed as a USE hint when the root row is looked up by post id and parent id.
	 */
	private static final String COMMENT_TABLE_PARENT_COMMENT_ID_FK = "Comment_FK1";
	
	private CommentProcessor() {
	}
	
	/**
	 * Returns the single instance of {@link CommentProcessor} class
	 * 
	 * @return - instance of {@link CommentProcessor}
	 */
	public static CommentProcessor getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns true as soon as one row matches both ids, and false otherwise. POST_ID is selected
	 * only so the query has a column; its value is never read. Because the post id is also
	 * required, a comment id that belongs to another post counts as absent.
	 */
	Boolean checkCommentExists(Long postId, Long commentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "POST_ID"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
        Criteria criteria = postIdCriteria.and(commentIdCriteria);
        
        selectQuery.setCriteria(criteria);
        
        // Try-with-resources closes the data set even when next() throws.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            if (zcDataSet.next()) {
            	return true;
            }
        }
        
        return false;
	}
	
	/**
	 * Returns the id of the post's root comment, the row insertRootComment writes with a null
	 * parent, or null when the post has no such row. Only the first row read is used.
	 */
	Long getRootCommentId(Long postId) throws Exception {
		Long rootCommentId = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "COMMENT_ID"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        // Null is the parent value insertRootComment stores for the root, so this pairs the post
        // with its root row.
        Criteria parentCommentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), null, 0);
        Criteria criteria = postIdCriteria.and(parentCommentIdCriteria);
        
        selectQuery.setCriteria(criteria);
        
        // The USE hint on the COMMENT_TABLE_PARENT_COMMENT_ID_FK index steers this lookup, which
        // filters on the parent column.
        IndexHintClause idx = new IndexHintClause(IndexHintClause.IndexHint.USE, Collections.singletonList(COMMENT_TABLE_PARENT_COMMENT_ID_FK));
        selectQuery.addIndexHint(Table.getTable("Comment"), idx);
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
        	if (zcDataSet.next()) {
        		rootCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
        	}
        }
        
        return rootCommentId;
	}
	
	/**
	 * Reads the REPLY_COUNT of the post's root row. insertComment attaches parentless comments to
	 * the root and raises its count, and deleteComment lowers the parent's count. So this equals
	 * the number of level-1 comments: for example, three top-level comments and five replies give
	 * 3. Returns null when no root row exists.
	 */
	Integer getRootCommentReplyCount(Long postId) throws Exception {
		Integer rootCommentReplyCount = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        Criteria parentCommentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), null, 0);
        Criteria criteria = postIdCriteria.and(parentCommentIdCriteria);
        
        selectQuery.setCriteria(criteria);
        
        IndexHintClause idx = new IndexHintClause(IndexHintClause.IndexHint.USE, Collections.singletonList(COMMENT_TABLE_PARENT_COMMENT_ID_FK));
        selectQuery.addIndexHint(Table.getTable("Comment"), idx);
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
        	if (zcDataSet.next()) {
        		rootCommentReplyCount = (Integer) zcDataSet.getValue("REPLY_COUNT");
        	}
        }
        
        return rootCommentReplyCount;
	}
	
	/**
	 * Loads one comment with all its columns, or returns null when no row matches both ids. Child
	 * comments are not filled in.
	 */
	Comment getComment(Long postId, Long commentId) throws Exception {
		Comment comment = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
        Criteria criteria = postIdCriteria.and(commentIdCriteria);
        
        selectQuery.setCriteria(criteria);
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            if (zcDataSet.next()) {
            	// The ids come from the arguments rather than the row; they equal the matched
            	// row's values, since both ids are in the criteria.
            	comment = new Comment(postId, commentId);
            	comment.setParentCommentId((Long) zcDataSet.getValue("PARENT_COMMENT_ID"));
            	comment.setContent((String) zcDataSet.getValue("CONTENT"));
            	comment.setReplyCount((Integer) zcDataSet.getValue("REPLY_COUNT"));
            	comment.setLevel((Integer) zcDataSet.getValue("LEVEL"));
            	comment.setAddedUser((Long) zcDataSet.getValue("ADDED_USER"));
            	comment.setAddedTime((Long) zcDataSet.getValue("ADDED_TIME"));
            	comment.setModifiedTime((Long) zcDataSet.getValue("MODIFIED_TIME"));
            }
        }
        
        return comment;
	}
	
	/**
	 * Returns one page of direct replies to the given comment. They are ordered by ADDED_TIME,
	 * ascending when isAsc is true and descending otherwise, and the window comes from range. Only
	 * the argument's post and comment ids are read, so a Comment built with just those is enough.
	 * Deeper replies are not loaded, and no child sets are attached.
	 */
	CommentSet getImmediateChildComments(Comment comment, Range range, Boolean isAsc) throws Exception {
		CommentSet commentSet = new CommentSet();
		
		Long postId = comment.getPostId();
		Long commentId = comment.getCommentId();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        Criteria parentCommentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "PARENT_COMMENT_ID"), commentId, 0);
        selectQuery.setCriteria(postIdCriteria.and(parentCommentIdCriteria));
        
        SortColumn sortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), isAsc);
        selectQuery.addSortColumn(sortColumn);
        
        selectQuery.setRange(range);
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            while (zcDataSet.next()) {
            	Long childCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
            	Comment childComment = new Comment(postId, childCommentId);
            	// The parent id is taken from the argument, since the criteria already fixed it.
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
	 * Retrieves all the comments of a post
	 * 
	 * @param postId - post id of the post
	 * @param isAsc - Specifies the sorting order of comments based on creation date
	 * 
	 * @return - collection of {@link Comment} objects representing the comments (including replies) present in the post 
	 * 
	 * @throws Exception - if an exception occurs during processing and retrieving comments
	 */
	CommentSet getAllComments(Long postId, Boolean isAsc) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        selectQuery.setCriteria(postIdCriteria);
        
        SortColumn addedTimeSortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), isAsc);
        selectQuery.addSortColumn(addedTimeSortColumn);
        // Caps the read at Range(0, 50), so a post with more comments yields a partial tree. If
        // the root row falls outside that window, rootCommentId stays null, no group has a null
        // key, and the method returns an empty set.
        selectQuery.setRange(new Range(0, 50));
        
        Long rootCommentId = null;
        // Groups comments by parent id. The LinkedHashMap and in-order adds keep each group in the
        // query's ADDED_TIME order.
        Map<Long, CommentSet> parentCommentIdVsChildCommentSet = new LinkedHashMap<>();
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
        	while (zcDataSet.next()) {
        		// The root row is only remembered by its id and then skipped, so it never appears
        		// in the result; its children become the top level.
        		if (zcDataSet.getValue("PARENT_COMMENT_ID") == null) {
        			rootCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
        			continue;
        		}
        		
        		Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");
        		Comment comment = new Comment(postId, commentId);
        		
        		Long parentCommentId = (Long) zcDataSet.getValue("PARENT_COMMENT_ID");
        		comment.setParentCommentId(parentCommentId);
        		
        		comment.setContent((String) zcDataSet.getValue("CONTENT"));
        		comment.setReplyCount((Integer) zcDataSet.getValue("REPLY_COUNT"));
        		comment.setLevel((Integer) zcDataSet.getValue("LEVEL"));
        		comment.setAddedUser((Long) zcDataSet.getValue("ADDED_USER"));
        		comment.setAddedTime((Long) zcDataSet.getValue("ADDED_TIME"));
        		comment.setModifiedTime((Long) zcDataSet.getValue("MODIFIED_TIME"));
        		// Every comment starts with an empty child set, so one with no fetched replies
        		// still carries a set. constructCommentTree later hands comments that have replies
        		// their grouped set.
        		comment.addChildComments(new CommentSet());
        		
        		CommentSet childCommentSet = parentCommentIdVsChildCommentSet.get(parentCommentId);
        		if (childCommentSet == null) {
        			childCommentSet = new CommentSet();
        			parentCommentIdVsChildCommentSet.put(parentCommentId, childCommentSet);
        		}
        		
        		childCommentSet.addComment(comment);
        	}
        }
        
        // The top of the tree is the group whose parent is the root. For example, rows R (root), A
        // (parent R), B (parent R) and C (parent A) give groups R→{A,B} and A→{C}; A ends with
        // child C, and B keeps its empty set.
        CommentSet commentSet = parentCommentIdVsChildCommentSet.get(rootCommentId);
        if (commentSet == null) {
        	commentSet = new CommentSet();
        }
        constructCommentTree(commentSet, parentCommentIdVsChildCommentSet);
        
		return commentSet;
	}
	
	/**
	 * Inserts the root comment into comment table for the given post id
	 * 
	 * @param postId - post id of the post
	 * 
	 * @throws Exception if an exception occurs while inserting the root comment
	 */
	void insertRootComment(Long postId) throws Exception {
		// A fresh COMMENT_ID is generated through CPAUtil from the table definition before the row
		// is written.
		TableDefinition commentTableDef = MetaDataUtil.getTableDefinitionByName("Comment");
		Long commentId = (Long) CPAUtil.generateUniqueValue(commentTableDef, "COMMENT_ID");
		// One timestamp fills both ADDED_TIME and MODIFIED_TIME, so the two start equal.
		long currentTimeMillis = System.currentTimeMillis();
		
		// Parameter positions 1 to 9 below follow this set's insertion order, which LinkedHashSet
		// preserves. Reordering the adds without reordering the setValue calls would put values
		// into the wrong columns.
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(Column.getColumn("Comment", "POST_ID"));
        columns.add(Column.getColumn("Comment", "COMMENT_ID"));
        columns.add(Column.getColumn("Comment", "PARENT_COMMENT_ID"));
        columns.add(Column.getColumn("Comment", "CONTENT"));
        columns.add(Column.getColumn("Comment", "REPLY_COUNT"));
        columns.add(Column.getColumn("Comment", "LEVEL"));
        columns.add(Column.getColumn("Comment", "ADDED_USER"));
        columns.add(Column.getColumn("Comment", "ADDED_TIME"));
        columns.add(Column.getColumn("Comment", "MODIFIED_TIME"));
        
        try (ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement("Comment", columns)) {
			zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), postId);
			zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), commentId);
			// A null parent marks this row as the root, which getRootCommentId and the tree
			// readers depend on. The root also gets zero replies, level 0 and no added user.
			zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), null);
			zcInsertStatement.setValue(4, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.CHAR.name()), "");
			zcInsertStatement.setValue(5, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.TINYINT.name()), 0);
			zcInsertStatement.setValue(6, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.INTEGER.name()), 0);
			zcInsertStatement.setValue(7, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), null);
			zcInsertStatement.setValue(8, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), currentTimeMillis);
			zcInsertStatement.setValue(9, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), currentTimeMillis);
			
			zcInsertStatement.executeUpdate();
		}
	}
	
	/**
	 * Inserts the comment into comment table
	 * 
	 * @param comment - comment that needs to be inserted
	 * 
	 * @throws Exception if an exception occurs during insertion
	 */
	void insertComment(Comment comment) throws Exception {
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");
		Long commentId = (Long) CPAUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
		
		Long postId = comment.getPostId();
		Long parentCommentId = comment.getParentCommentId();
		long currentTimeMillis = System.currentTimeMillis();
		
		// A new comment starts with no replies. Level 1 is for a comment placed directly under the
		// root.
		int replyCount = 0;
		int level = 1;
		
		// With no parent given, the comment is attached to the root and the caller's object is
		// updated to show that parent. Level stays 1 without a lookup, since the root's children
		// are level 1.
		if (parentCommentId == null) {
			parentCommentId = getRootCommentId(postId);
			comment.setParentCommentId(parentCommentId);
		}
		else {
			// A reply sits one level below its parent. For example, replying to a level-1 comment
			// gives 2, and replying to that reply gives 3.
			level = getLevel(postId, parentCommentId) + 1;
		}
		
		// Only levels 1 and 2 pass, so a reply to a reply is refused before anything is written;
		// the caller's comment is carried in the exception.
		if (level > 2) {
			throw new CommentProcessException("Comment level(" + level + ") should not be greater than maximum allowed level(" + 2, comment);
		}
		
		LinkedHashSet<Column> columns = new LinkedHashSet<>();
        columns.add(Column.getColumn("Comment", "POST_ID"));
        columns.add(Column.getColumn("Comment", "COMMENT_ID"));
        columns.add(Column.getColumn("Comment", "PARENT_COMMENT_ID"));
        columns.add(Column.getColumn("Comment", "CONTENT"));
        columns.add(Column.getColumn("Comment", "REPLY_COUNT"));
        columns.add(Column.getColumn("Comment", "LEVEL"));
        columns.add(Column.getColumn("Comment", "ADDED_USER"));
        columns.add(Column.getColumn("Comment", "ADDED_TIME"));
        columns.add(Column.getColumn("Comment", "MODIFIED_TIME"));
        
        try (ZCInsertStatement zcInsertStatement = CreatorDataAccess.getInsertStatement("Comment", columns)) {
			zcInsertStatement.setValue(1, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), postId);
			zcInsertStatement.setValue(2, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), commentId);
			zcInsertStatement.setValue(3, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), parentCommentId);
			zcInsertStatement.setValue(4, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.CHAR.name()), comment.getContent());
			zcInsertStatement.setValue(5, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.INTEGER.name()), replyCount);
			zcInsertStatement.setValue(6, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.TINYINT.name()), level);
			zcInsertStatement.setValue(7, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), comment.getAddedUser());
			zcInsertStatement.setValue(8, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), currentTimeMillis);
			zcInsertStatement.setValue(9, MetaDataUtil.getJavaSQLType(CPAEnums.ColumnDataType.BIGINT.name()), currentTimeMillis);
			
			zcInsertStatement.executeUpdate();
		}
        
        // These run after the insert, so the counters move only once the row is written. The
        // parent's REPLY_COUNT (the root's, for a top-level comment) and the post's COMMENT_COUNT
        // each go up by 1.
        updateParentCommentReplyCount(postId, parentCommentId, ConversationEnums.OperationType.INCREMENT);
        incrementCommentCountInPost(postId);
        
		// The generated id is set on the caller's object last, so it is set only when every write
		// above has finished without throwing.
		comment.setCommentId(commentId);
	}
	
	/**
	 * Updates the comment in comment table
	 * 
	 * @param comment - comment that needs to be updated
	 * 
	 * @throws Exception if an exception occurs during updation
	 */
	void updateComment(Comment comment) throws Exception {
		// Changes only CONTENT and MODIFIED_TIME; parent, level and counters stay as they are.
		// Because both ids must match, nothing is updated when the comment id belongs to a
		// different post.
		UpdateQuery updateQuery = new UpdateQueryImpl("Comment");
		
		updateQuery.setUpdateColumn("CONTENT", comment.getContent());
		updateQuery.setUpdateColumn("MODIFIED_TIME", System.currentTimeMillis());
		
		Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), comment.getPostId(), 0);
		Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), comment.getCommentId(), 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		
		updateQuery.setCriteria(criteria);
		
		try (ZCUpdateStatement zcUpdateStatement = CreatorDataAccess.getUpdateStatement(updateQuery)) {
			zcUpdateStatement.executeUpdate();
		}
	}
	
	/**
	 * Deletes the comment from comment table
	 * 
	 * @param comment - comment that needs to be deleted
	 * 
	 * @throws Exception if an exception occurs during deletion
	 */
	void deleteComment(Comment comment) throws Exception {
		Long postId = comment.getPostId();
		Long commentId = comment.getCommentId();
		
		// The parent is read from the stored row rather than taken from the argument, so the right
		// parent's count is lowered even when the caller's object does not carry it.
		Long parentCommentId = getParentCommentId(comment.getPostId(), comment.getCommentId());
		
		// Both counter updates must run before the delete. decrementCommentCountInPost reads this
		// comment's REPLY_COUNT through a join on this very row, and once the row is gone its
		// criteria would match nothing.
		updateParentCommentReplyCount(postId, parentCommentId, ConversationEnums.OperationType.DECREMENT);
		decrementCommentCountInPost(postId, commentId);
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Comment");
		
		Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		
		deleteQuery.setCriteria(criteria);
		
		// Removes only the row matching both ids; rows of its replies are not matched by this
		// criteria.
		CreatorDataAccess.delete(deleteQuery);
	}
	
	/**
	 * Returns the LEVEL of one comment, or null when no row matches both ids.
	 */
	private Integer getLevel(Long postId, Long commentId) throws Exception {
		Integer level = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "LEVEL"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
        Criteria criteria = postIdCriteria.and(commentIdCriteria);
        
        selectQuery.setCriteria(criteria);
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            if (zcDataSet.next()) {
            	level = (Integer) zcDataSet.getValue("LEVEL");
            }
        }
        
        return level;
	}
	
	/**
	 * Returns the stored parent id. It is null both for the root row and when no row matches.
	 */
	private Long getParentCommentId(Long postId, Long commentId) throws Exception {
		Long parentCommentId = null;
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        selectQuery.addSelectColumn(Column.getColumn("Comment", "PARENT_COMMENT_ID"));
        
        Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
        Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
        Criteria criteria = postIdCriteria.and(commentIdCriteria);
        
        selectQuery.setCriteria(criteria);
        
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
        	if (zcDataSet.next()) {
        		parentCommentId = (Long) zcDataSet.getValue("PARENT_COMMENT_ID");
        	}
        }
        
        return parentCommentId;
	}
	
	/**
	 * Walks the set depth-first. Each comment whose id is a key in the map gets that group as its
	 * children, and the walk repeats on that group; comments with no group are left unchanged. The
	 * recursion goes only as deep as the stored levels.
	 */
	private void constructCommentTree(CommentSet commentSet, Map<Long, CommentSet> parentCommentIdVsChildCommentSet) {
		Iterator<Comment> iterator = commentSet.iterator();
		while (iterator.hasNext()) {
			Comment comment = iterator.next();
			
			CommentSet childCommentSet = parentCommentIdVsChildCommentSet.get(comment.getCommentId());
			if (childCommentSet != null) {
				comment.addChildComments(childCommentSet);
				constructCommentTree(childCommentSet, parentCommentIdVsChildCommentSet);
			}
		}
	}
	
	/**
	 * Adjusts REPLY_COUNT by 1 inside the UPDATE, as REPLY_COUNT plus or minus 1 according to
	 * operationType. The new value is computed from the stored one in one statement rather than
	 * read into Java and written back.
	 */
	private void updateParentCommentReplyCount(Long postId, Long commentId, ConversationEnums.OperationType operationType) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Comment");
		
		Column updateReplyCountColumn = Column.createOperation(operationType.getOperation(), Column.getColumn("Comment", "REPLY_COUNT"), 1);
		// The expression's column type is set to INT through MickeyVariationsAssist, as is done
		// for every arithmetic column in this class.
		MickeyVariationsAssist.getInstance().setColumnType(updateReplyCountColumn, CPAEnums.PostgresColumnType.INT);
		
		updateQuery.setUpdateColumn("REPLY_COUNT", updateReplyCountColumn);
		
		Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria= postIdCriteria.and(commentIdCriteria);
		
		updateQuery.setCriteria(criteria);
		
		try (ZCUpdateStatement zcUpdateStatement = CreatorDataAccess.getUpdateStatement(updateQuery)) {
			zcUpdateStatement.executeUpdate();
		}
	}
	
	/**
	 * Adds 1 to the post's COMMENT_COUNT in place. insertComment calls this once per comment,
	 * replies included.
	 */
	private void incrementCommentCountInPost(Long postId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		
		Column incCommentCountColumn = Column.createOperation(ConversationEnums.OperationType.INCREMENT.getOperation(), Column.getColumn("Post", "COMMENT_COUNT"), 1);
		MickeyVariationsAssist.getInstance().setColumnType(incCommentCountColumn, CPAEnums.PostgresColumnType.INT);
		
		updateQuery.setUpdateColumn("COMMENT_COUNT", incCommentCountColumn);
		
		Criteria criteria = CDACriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0);
		updateQuery.setCriteria(criteria);
		
		try (ZCUpdateStatement zcUpdateStatement = CreatorDataAccess.getUpdateStatement(updateQuery)) {
			zcUpdateStatement.executeUpdate();
		}
	}
	
	/**
	 * Lowers the post's COMMENT_COUNT by the deleted comment plus its counted replies. The join to
	 * Comment on POST_ID lets the expression read that comment's REPLY_COUNT, and the criteria
	 * pick the single comment row being deleted.
	 */
	private void decrementCommentCountInPost(Long postId, Long commentId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		
		Join join = new Join("Post", "Comment", new String[] {"POST_ID"}, new String[] {"POST_ID"}, 2);
		updateQuery.addJoin(join);
		
		// The deleted comment and all of its replies are subtracted from the post's comment count
		Column incReplyCountColumn = Column.createOperation(ConversationEnums.OperationType.INCREMENT.getOperation(), Column.getColumn("Comment", "REPLY_COUNT"), 1);
		// For example, a level-1 comment with REPLY_COUNT 3 lowers COMMENT_COUNT by 3 + 1 = 4,
		// while a reply with REPLY_COUNT 0 lowers it by 1.
		Column decCommentCountColumn = Column.createOperation(ConversationEnums.OperationType.DECREMENT.getOperation(), Column.getColumn("Post", "COMMENT_COUNT"), incReplyCountColumn);
		
		MickeyVariationsAssist.getInstance().setColumnType(incReplyCountColumn, CPAEnums.PostgresColumnType.INT);
		MickeyVariationsAssist.getInstance().setColumnType(decCommentCountColumn, CPAEnums.PostgresColumnType.INT);
		
		updateQuery.setUpdateColumn("COMMENT_COUNT", decCommentCountColumn);
		
		Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria = postIdCriteria.and(commentIdCriteria);
		
		updateQuery.setCriteria(criteria);
		
		try (ZCUpdateStatement zcUpdateStatement = CreatorDataAccess.getUpdateStatement(updateQuery)) {
			zcUpdateStatement.executeUpdate();
		}
	}
	
	/**
	 * Returns one page of level-1 comments, oldest first, for the record named by the key, joined
	 * through Record_Post on POST_ID and matched on FORM_ID and RECORD_LINK_ID. Only RecordPostKey
	 * keys are handled; any other kind raises PostProcessException. Child sets are not attached.
	 */
	private CommentSet getTopLevelComments(PostKey postKey, Range range) throws Exception {
		if (postKey instanceof RecordPostKey) {
			RecordPostKey recordPostKey = (RecordPostKey) postKey;
			
			CommentSet commentSet = new CommentSet();
			
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
			selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
			
			Join join = new Join("Comment", "Record_Post", new String[] {"POST_ID"}, new String[] {"POST_ID"}, 2);
			
			selectQuery.addJoin(join);
			
			Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIdCriteria = CDACriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			// Level 1 keeps out the root (level 0) and replies (level 2).
			Criteria levelCriteria = CDACriteria.get(Column.getColumn("Comment", "LEVEL"), 1, 0);
			
			selectQuery.setCriteria(formIdCriteria.and(recLinkIdCriteria).and(levelCriteria));
			
			SortColumn sortColumn = new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), true);
			selectQuery.addSortColumn(sortColumn);
			
			selectQuery.setRange(range);
			
			try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					Long postId = (Long) zcDataSet.getValue("POST_ID");
					Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");
					
					Comment comment = new Comment(postId, commentId);
					// Level is set from the criteria rather than read back from the row.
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
		else {
			throw new PostProcessException("Invalid type of PostKey was provided : ", postKey);
		}
	}
	
	/**
	 * Builds the comment tree for the record named by the key, like the post-id overload, but
	 * locates rows through Record_Post and has no sort column, so group order follows the order
	 * the database returns. It reads at most Range(0, 50) rows, and the result is empty when the
	 * root falls outside that window. Unlike the other overload, comments are not given an empty
	 * child set.
	 */
	private CommentSet getAllComments(PostKey postKey) throws Exception {
		if (postKey instanceof RecordPostKey) {
			RecordPostKey recordPostKey = (RecordPostKey) postKey;
			
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
			selectQuery.addSelectColumn(Column.getColumn("Comment", "*"));
			
			Join join = new Join("Comment", "Record_Post", new String[] {"POST_ID"}, new String[] {"POST_ID"}, 2);
			
			selectQuery.addJoin(join);
			
			Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Record_Post", "FORM_ID"), recordPostKey.getFormId(), 0);
			Criteria recLinkIdCriteria = CDACriteria.get(Column.getColumn("Record_Post", "RECORD_LINK_ID"), recordPostKey.getRecordLinkId(), 0);
			
			selectQuery.setCriteria(formIdCriteria.and(recLinkIdCriteria));
			
			selectQuery.setRange(new Range(0, 50));
			
			Long rootCommentId = null;
			Map<Long, CommentSet> parentCommentIdVsChildCommentSet = new LinkedHashMap<>();
			
			try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// The row with a null parent is treated as the root. Its id selects the top of
					// the tree, and the row itself is not added to any set.
					if (zcDataSet.getValue("PARENT_COMMENT_ID") == null) {
						rootCommentId = (Long) zcDataSet.getValue("COMMENT_ID");
						continue;
					}
					
					Long postId = (Long) zcDataSet.getValue("POST_ID");
					Long commentId = (Long) zcDataSet.getValue("COMMENT_ID");
					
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
					if (childCommentSet == null) {
						childCommentSet = new CommentSet();
						parentCommentIdVsChildCommentSet.put(parentCommentId, childCommentSet);
					}
					
					childCommentSet.addComment(comment);
				}
			}
			
			// Same linking step as getAllComments(Long, Boolean): the root's group becomes the top
			// level, and constructCommentTree attaches the rest.
			CommentSet commentSet = parentCommentIdVsChildCommentSet.get(rootCommentId);
			if (commentSet == null) {
				commentSet = new CommentSet();
			}
			constructCommentTree(commentSet, parentCommentIdVsChildCommentSet);
			
			return commentSet;
		}
		else {
			throw new PostProcessException("Invalid type of PostKey was provided : ", postKey);
		}
	}
	
	/**
	 * Selects the comment's REPLY_COUNT with lock set, so the read locks the matching row. The
	 * value is not used; next() is called once only to run the query.
	 */
	private void setCommentLock(Long postId, Long commentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));
		
		Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria= postIdCriteria.and(commentIdCriteria);
		
		selectQuery.setCriteria(criteria);
		selectQuery.setLock(true);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			zcDataSet.next();
		}
	}
	
	/**
	 * Like setCommentLock, but it joins Post on POST_ID and also selects COMMENT_COUNT, so the
	 * locked read covers the post row along with the comment row.
	 */
	private void setPostAndCommentLock(Long postId, Long commentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
		selectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));
		selectQuery.addSelectColumn(Column.getColumn("Post", "COMMENT_COUNT"));
		
		Join join = new Join("Comment", "Post", new String[] {"POST_ID"}, new String[] {"POST_ID"}, 2);
		selectQuery.addJoin(join);
		
		Criteria postIdCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postId, 0);
		Criteria commentIdCriteria = CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), commentId, 0);
		Criteria criteria= postIdCriteria.and(commentIdCriteria);
		
		selectQuery.setCriteria(criteria);
		selectQuery.setLock(true);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			zcDataSet.next();
		}
	}
}
