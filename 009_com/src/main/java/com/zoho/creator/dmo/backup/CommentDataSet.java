/*
 * Exports record comments for backup, form by form, with two levels of keyset paging. A shared
 * prepared statement fetches up to 1000 posts of a form after the last post ID and maps each post
 * ID to its record link ID. For each post batch, a new comment statement is built with those post
 * IDs inlined, and it pages comments in (POST_ID, COMMENT_ID) order, 1000 at a time. hasNext()
 * drives both levels. getRow() turns the current comment into a nine-value row keyed by record
 * link ID instead of post ID.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCSelectStatement;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDataSet implements AutoCloseable
{
	private Map<Long,String> userIdVsUserInfo;
	/**
	 * The post query is shared by every FormCommentDataSet made from this object, and its
	 * parameters are rebound for each post batch.
	 */
	private ZCSelectStatement recordPostStatement;
	public CommentDataSet(Map<Long,String> userIdVsUserInfo) throws Exception
	{
		recordPostStatement = CreatorDataAccess.getSelectStatement(getPostSelectQuery());
		this.userIdVsUserInfo = userIdVsUserInfo;

	}

	public FormCommentDataSet getFormCommentDataSet(Long formId) throws Exception
	{
		return new FormCommentDataSet(formId);
	}

	@Override
	public void close() throws Exception
	{			
		recordPostStatement.close();
	}

	private SelectQuery getPostSelectQuery() throws Exception
	{
		SelectQuery recordPostSelectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		recordPostSelectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
		recordPostSelectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));

		Criteria formIdCriteria = CDACriteria.get(Column.getColumn("Record_Post", "FORM_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL);
		// Parameter 1 is the form ID and parameter 2 is the last post ID already fetched.
		// Ascending POST_ID order with a range of 1000 makes a batch's last row the start key for
		// the next batch.
		Criteria excludeFetchedPostCriteria = CDACriteria.get((Column) recordPostSelectQuery.getSelectColumns().get(0), QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN);
		recordPostSelectQuery.setCriteria(formIdCriteria.and(excludeFetchedPostCriteria));

		recordPostSelectQuery.addSortColumn(new SortColumn(new Column("Record_Post", "POST_ID"), true));

		recordPostSelectQuery.setRange(new Range(1,1000));
		return recordPostSelectQuery;
	}


	public class FormCommentDataSet implements AutoCloseable
	{
		private Long formId;
		private ZCDataSet recordPostDataSet;
		private ZCDataSet commentDataSet;
		/**
		 * Maps post ID to record link ID for the current post batch only and is cleared before
		 * each new batch; its size tells hasNext whether the batch was full.
		 */
		private Map<Long,Long> postIdVsRecordLinkId = new HashMap<Long,Long>(1000);
		private ZCSelectStatement commentStatement;
		/**
		 * Counts the comments read from the current comment page; it is reset to 0 whenever a page
		 * is run.
		 */
		private int recordCount;
		private Long lastFetchedPostId;
		/**
		 * Together with lastReadCommentPostId, forms the key (post ID, comment ID) of the last
		 * comment read, which starts the next comment page.
		 */
		private Long lastReadCommentPostId;
		private Long lastReadCommentId;

		public FormCommentDataSet(Long formId) throws Exception
		{
			this.formId = formId;
			// Starts from post ID 0 and runs the first post and comment pages at once.
			lastFetchedPostId = 0L;
			getPostDataSet();
		}

		public boolean hasNext() throws Exception
		{
			if(commentDataSet.next())
			{
				recordCount = recordCount + 1;
				lastReadCommentPostId = (Long) commentDataSet.getValue(1);
				lastReadCommentId = (Long) commentDataSet.getValue(2);
				return true;
			}
			else
			{
				// A full comment page means more comments may exist for the same posts, so the
				// next page starts after the last key read.
				if(recordCount == 1000)
				{
					Long lastFetchedPostId = lastReadCommentPostId;
					Long lastFetchedCommentId = lastReadCommentId;
					commentDataSet.close();
					getCommentDataSet(lastFetchedPostId,lastFetchedCommentId);
					if(commentDataSet.next())
					{
						recordCount = recordCount+ 1;
						return true;
					}
				}
				// Fewer than 1000 comments means this post batch is done; this includes an empty
				// refetch, which resets the count to 0. Later post batches are then tried until
				// one yields a comment or a batch returns fewer than 1000 posts.
				if(recordCount < 1000)
				{
					do
					{
						commentDataSet.close();
						// The comment statement has the post IDs built into its IN list, so it is
						// closed and rebuilt for each post batch.
						commentStatement.close();
						postIdVsRecordLinkId.clear();
						getPostDataSet();
						if(commentDataSet.next())
						{
							recordCount =  recordCount +1 ;
							return true;
						}
					}
					while(postIdVsRecordLinkId.size() == 1000);
				}
			}
			// Returns false once a post batch that is not full yields no comment row.
			return false;
		}

		public Object[] getRow() throws Exception
		{
			Object[] values = new Object[9];			
			// Slot 0 holds the record link ID of the comment's post, and slots 1 to 8 take result
			// columns 2 to 9, from COMMENT_ID to MODIFIED_TIME.
			values[0] = postIdVsRecordLinkId.get((Long) commentDataSet.getValue(1));
			for(int i = 1;i < 9;i ++)
			{
				// ADDED_USER IDs are replaced by user info, and mentions in CONTENT are rewritten,
				// both through userIdVsUserInfo; null values pass through unchanged.
				if(commentDataSet.getValue(i+1)!=null && commentDataSet.getColumnName(i+1).equals("ADDED_USER")) {
					values[i]=BackupRestoreUtil.getUserInfo((Long)commentDataSet.getValue(i+1),userIdVsUserInfo);
				}
				else if(commentDataSet.getValue(i+1)!=null && commentDataSet.getColumnName(i+1).equals("CONTENT")) {
					values[i]=RecordCommentsUtil.replaceContentMentionsForBackup((commentDataSet.getValue(i+1)).toString(), userIdVsUserInfo);
				}
				else
					values[i] = commentDataSet.getValue(i+1);
			}

			return values;
		}

		@Override
		public void close() throws Exception
		{
			// Closes this object's data sets and comment statement, while the shared post
			// statement is closed by the outer close().
			recordPostDataSet.close();
			commentDataSet.close();
			commentStatement.close();
		}

		private void getPostDataSet() throws Exception
		{
			recordPostStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), formId);//Setting formId
			recordPostStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), lastFetchedPostId);//Setting lastPK fetched
			recordPostDataSet = recordPostStatement.executeQuery();
			// lastFetchedPostId ends at the batch's last post, which is its highest because rows
			// come sorted by POST_ID.
			while(recordPostDataSet.next())
			{
				postIdVsRecordLinkId.put((Long) recordPostDataSet.getValue(1),(Long) recordPostDataSet.getValue(2));
				lastFetchedPostId = (Long) recordPostDataSet.getValue(1);
			}
			// Built only after the batch is read, because the post IDs go into the query as
			// literals.
			commentStatement = CreatorDataAccess.getSelectStatement(getCommentSelectQuery(postIdVsRecordLinkId.keySet().toArray()));
			getCommentDataSet(0L,0L);
			recordPostDataSet.close();
		}

		private void getCommentDataSet(Long lastFetchedPostId,Long lastFetchedCommentId) throws Exception
		{
			// Parameters 1 and 2 both take the post ID, for the 'POST_ID > ?' and 'POST_ID = ?'
			// parts, and parameter 3 takes the comment ID. Example: after (7, 40), the page holds
			// comments of post 7 with IDs above 40, then posts above 7.
			commentStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), lastFetchedPostId);//Setting lastPK fetched
			commentStatement.setValue(2, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), lastFetchedPostId);//Setting lastPK fetched
			commentStatement.setValue(3, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), lastFetchedCommentId);//Setting lastPK fetched
			recordCount = 0;
			commentDataSet = commentStatement.executeQuery();
		}

		private SelectQuery getCommentSelectQuery(Object[] postIds) throws Exception
		{
			SelectQuery commentSelectQuery = new SelectQueryImpl(Table.getTable("Comment"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "POST_ID"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "COMMENT_ID"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "PARENT_COMMENT_ID"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "CONTENT"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "REPLY_COUNT"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "LEVEL"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "ADDED_USER"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "ADDED_TIME"));
			commentSelectQuery.addSelectColumn(Column.getColumn("Comment", "MODIFIED_TIME"));

			Criteria postsInCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), postIds, QueryConstants.IN);
			// A row passes only if it comes after (last post, last comment) in the same order used
			// for sorting, so no comment is read twice across pages.
			Criteria excludeFetchedCommentsCriteria = CDACriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN).or(
					CDACriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL).and(
							CDACriteria.get(Column.getColumn("Comment", "COMMENT_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN)));
			commentSelectQuery.setCriteria(postsInCriteria.and(excludeFetchedCommentsCriteria));

			List<SortColumn> sortList = new ArrayList<SortColumn>();
			sortList.add(new SortColumn(Column.getColumn("Comment", "POST_ID"), true));
			sortList.add(new SortColumn(Column.getColumn("Comment", "COMMENT_ID"),true));
			commentSelectQuery.addSortColumns(sortList);

			commentSelectQuery.setRange(new Range(1,1000));
			return commentSelectQuery;
		}

	}	
}
