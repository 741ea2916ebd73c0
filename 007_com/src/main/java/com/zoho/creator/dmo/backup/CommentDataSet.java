/*
 * Streams the comments of one form's record posts for backup, page by page, and turns each comment
 * into a row that starts with its post's record link id. The outer object prepares one post query,
 * shaped by the backup mode, and keeps it open across forms. getFormCommentDataSet stores the
 * capture window and opens a FormCommentDataSet at the cursor carried in the params. That inner
 * set reads up to 1000 posts, prepares a comment query for those posts, and next walks comment
 * pages of up to 1000 rows before moving to the next post page. Only the outer close releases the
 * post statement.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommentDataSet implements AutoCloseable {

	private final SelectStatement recordPostStatement;
	private final Map<Long, String> userIdVsUserInfo;
	/**
	 * Not final: each getFormCommentDataSet call overwrites it, and every inner set reads it when
	 * binding parameters, so the latest call's window is the one applied.
	 */
	private BackupCaptureWindow backupCaptureWindow;
	/**
	 * Fixed for the object's life; only DELTA_BACKUP and TIME_BOUND_FULL_BACKUP add time filters
	 * and bind window parameters, and any other mode uses just the form and cursor filters.
	 */
	private final AppBackupRestoreEnums.BackupMode backupMode;

	public CommentDataSet(Map<Long, String> userIdVsUserInfo, AppBackupRestoreEnums.BackupMode backupMode) throws Exception {
		this.backupMode = backupMode;
		this.userIdVsUserInfo = userIdVsUserInfo;
        // Prepared once, so the criteria shape is fixed by backupMode here; each form and post
        // page only rebinds values on this shared statement.
        recordPostStatement = CreatorDataAccess.getDBAccess().getSelectStatement(getPostSelectQuery());
	}

	public FormCommentDataSet getFormCommentDataSet(Long formId, CommentsDataBackupParams params) throws Exception {
		// Null cursor values become 0 and are bound as the starting position of the first post and
		// comment queries.
		Long lastFetchedPostId = params.getLastPrimaryPK() != null ? params.getLastPrimaryPK() : 0L;
		Long lastFetchedCommentId = params.getLasFetchedCommentId() != null ? params.getLasFetchedCommentId() : 0L;
		Long lastFetchedAddedTime = params.getLastFetchedAddedTime() != null ? params.getLastFetchedAddedTime() : 0L;
		// Must be stored before the inner constructor runs, because that constructor executes both
		// queries at once and binds the window values.
		this.backupCaptureWindow = params.getBackupCaptureWindow();
		return new FormCommentDataSet(formId, lastFetchedPostId,lastFetchedCommentId, lastFetchedAddedTime);
    }

	@Override
	public void close() throws Exception {
        recordPostStatement.close();
	}

    public class FormCommentDataSet implements AutoCloseable {
        private ZCDataSet recordPostDataSet;
		private final Long formId;
		private ZCDataSet commentDataSet;
		/**
		 * Post id to record link id for the current post page; its key set becomes the comment
		 * query's post list and decides when next switches pages.
		 */
		private final Map<Long, Long> postIdVsRecordLinkId = new HashMap<>(1000);
		private SelectStatement commentStatement;
		/**
		 * Rows read from the current comment page; getCommentDataSet resets it, and 1000 matches
		 * the comment query's range, marking a full page.
		 */
		private int recordCount;
		/**
		 * Cursor of the last row returned by next, bound into every later post and comment query.
		 */
		private Long lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime;

		public FormCommentDataSet(Long formId, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
			this.formId = formId;
			this.lastFetchedPostId  = lastFetchedPostId;
			this.lastFetchedCommentId = lastFetchedCommentId;
			this.lastFetchedAddedTime = lastFetchedAddedTime;
			// Runs the first post and comment queries, so next can be called straight after
			// construction.
			getPostDataSet();
		}



		/**
		 * These three getters mirror the three values getFormCommentDataSet reads from params,
		 * giving the position of the last row returned.
		 */
		public Long getLastFetchedPostId(){
			return this.lastFetchedPostId;
		}


		public Long getLastFetchedCommentId(){
			return this.lastFetchedCommentId;
		}

		public Long getLastFetchedAddedTime(){
			return this.lastFetchedAddedTime;
		}

		/**
		 * Returns false only when no later post page remains. Fewer than 1000 rows on
		 * one comment page moves the cursor to the next post page.
		 */
		public boolean next() throws Exception {
			// Columns 1, 2 and 8 are POST_ID, COMMENT_ID and ADDED_TIME in select order; they
			// advance the cursor.
			if (commentDataSet.next()) {
				lastFetchedPostId = (long)commentDataSet.getValue(1);
				lastFetchedCommentId = (long) commentDataSet.getValue(2);
				lastFetchedAddedTime = (long) commentDataSet.getValue(8);
				recordCount++;
				return true;
			}
			// An empty map means the post query found nothing, so there is nothing to page and
			// next returns false.
			while (!postIdVsRecordLinkId.isEmpty()) {
			// A full page means more comments may remain for the current posts
			if(recordCount == 1000){
				commentDataSet.close();
				// The rebinding uses the cursor just advanced, so the new page begins after the
				// last row returned and keeps the same post list.
				getCommentDataSet();
			}
			else{
				commentDataSet.close();
				commentStatement.close();
				// For example, if the page held posts 101 to 250, the cursor moves to 250 and the
				// next post query is bound from 250.
				lastFetchedPostId = Collections.max(postIdVsRecordLinkId.keySet());
				postIdVsRecordLinkId.clear();
				getPostDataSet();
				// The next page starts at the last post of this one, so that post alone means no
				// later post page.
				if (postIdVsRecordLinkId.keySet().equals(Collections.singleton(lastFetchedPostId))) {
					break;
				}
			}
			// Retries the refreshed set; an empty one moves on to the next post page.
			if (commentDataSet.next()) {
				lastFetchedPostId = (long)commentDataSet.getValue(1);
				lastFetchedCommentId = (long) commentDataSet.getValue(2);
				lastFetchedAddedTime = (long) commentDataSet.getValue(8);
				recordCount++;
				return true;
			}
			}

			return false;
		}

		/**
		 * Call only after next returned true. Slot 0 is the record link id of the row's post;
		 * slots 1 to 8 hold columns 2 to 9, COMMENT_ID through MODIFIED_TIME, so the raw post id
		 * is not in the row.
		 */
		public Object[] getRow() throws Exception {
			Object[] values = new Object[9];
			values[0] = postIdVsRecordLinkId.get((long)commentDataSet.getValue(1));
			for (int i = 1; i < 9; i++) {
				// Matching by column name rather than position; non-null ADDED_USER becomes user
				// info from the shared map, non-null CONTENT gets its mentions rewritten, and
				// nulls and other columns are copied as they are.
				if((commentDataSet.getValue(i + 1) != null)  && commentDataSet.getColumnName(i + 1).equals("ADDED_USER")){
					values[i] = BackupRestoreUtil.getUserInfo((long)commentDataSet.getValue(i + 1),CommentDataSet.this.userIdVsUserInfo);
				}
				else if((commentDataSet.getValue(i + 1) != null) && commentDataSet.getColumnName(i + 1).equals("CONTENT")){
					values[i] = RecordCommentsUtil.replaceContentMentionsForBackup(commentDataSet.getValue(i + 1).toString(), CommentDataSet.this.userIdVsUserInfo);
				}
				else{
					values[i] = commentDataSet.getValue(i + 1);
				}
			}
			return values;
		}

		@Override
		public void close() throws Exception {
            // The post data set was already closed at the end of getPostDataSet.
            recordPostDataSet.close();
            commentDataSet.close();
			commentStatement.close();
		}

		/**
		 * Binds the form id and post cursor, fills the map from up to 1000 post rows, then opens
		 * the first comment page for those posts.
		 */
		private void getPostDataSet() throws Exception {
            CommentDataSet.this.recordPostStatement.setValue(1, BasicDataType.BIGINT, formId);
            CommentDataSet.this.recordPostStatement.setValue(2, BasicDataType.BIGINT, lastFetchedPostId);
			applyTimeValuesForPostDataSet();
            recordPostDataSet = CommentDataSet.this.recordPostStatement.executeQuery();
			while (recordPostDataSet.next()) {
				postIdVsRecordLinkId.put((long) recordPostDataSet.getValue(1), (long) recordPostDataSet.getValue(2));
			}
			// A new statement per post page, because the post ids are built into the query rather
			// than bound.
			commentStatement = CreatorDataAccess.getDBAccess().getSelectStatement(getCommentSelectQuery(postIdVsRecordLinkId.keySet().toArray()));
			getCommentDataSet();
            // Closed once the map is filled; later steps read only the map.
            recordPostDataSet.close();
		}

		/**
		 * Window parameters take slots 3 and 4 after form id and post cursor, in the order
		 * applyTimeCriteriaForPost appends them: start then end for delta, end alone for
		 * time-bound full.
		 */
		private void applyTimeValuesForPostDataSet() throws Exception {
			if(Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP) ){
            	CommentDataSet.this.recordPostStatement.setValue(3, BasicDataType.BIGINT, CommentDataSet.this.backupCaptureWindow.getWindowEndTime());
			}else if(Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.DELTA_BACKUP)){
				CommentDataSet.this.recordPostStatement.setValue(3, BasicDataType.BIGINT, CommentDataSet.this.backupCaptureWindow.getWindowStartTime());
				CommentDataSet.this.recordPostStatement.setValue(4, BasicDataType.BIGINT, CommentDataSet.this.backupCaptureWindow.getWindowEndTime());
			}
		}

		private void getCommentDataSet() throws Exception {
			// Slots 1 to 6 follow the placeholder order in excludeFetchedCommentsCriteria: post;
			// post and time; post, time and comment.
			commentStatement.setValue(1, BasicDataType.BIGINT, lastFetchedPostId);
			commentStatement.setValue(2, BasicDataType.BIGINT, lastFetchedPostId);
			commentStatement.setValue(3, BasicDataType.BIGINT, lastFetchedAddedTime);
			commentStatement.setValue(4, BasicDataType.BIGINT, lastFetchedPostId);
			commentStatement.setValue(5, BasicDataType.BIGINT, lastFetchedAddedTime);
			commentStatement.setValue(6, BasicDataType.BIGINT, lastFetchedCommentId);
			applyTimeValuesForCommentDataSet();
			// Reset before each page so next can tell a full page of 1000 from a short one.
			recordCount =0;
			commentDataSet = commentStatement.executeQuery();
		}

		/**
		 * Window values take slots 7 and 8, after the six cursor placeholders, in the order
		 * applyTimeCriteriaForComment appends them.
		 */
		private void applyTimeValuesForCommentDataSet() throws Exception {
			if(Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP) ){
				commentStatement.setValue(7, BasicDataType.BIGINT, CommentDataSet.this.backupCaptureWindow.getWindowEndTime());
			}else if(Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.DELTA_BACKUP)){
				commentStatement.setValue(7, BasicDataType.BIGINT, CommentDataSet.this.backupCaptureWindow.getWindowStartTime());
				commentStatement.setValue(8, BasicDataType.BIGINT, CommentDataSet.this.backupCaptureWindow.getWindowEndTime());
			}
		}

		private SelectQuery getCommentSelectQuery(Object[] postIds) throws Exception {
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
			// The post ids are passed as values, not placeholders, limiting comments to the
			// current post page.
			Criteria postsInCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postIds, 8);
			// Resume after the last fetched (post, added time, comment) position
			Criteria excludeFetchedCommentsCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, 5)
					.or(ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, 0)
					.and(ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 5)))
					.or(ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, 0)
					.and(ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 0))
					.and(ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), QueryConstants.PREPARED_STMT_CONST, 5)));
			Criteria commentCriteria = postsInCriteria.and(excludeFetchedCommentsCriteria);
			applyTimeCriteriaForComment(commentSelectQuery,commentCriteria);
			List<SortColumn> sortList = new ArrayList<SortColumn>();
			// Sorting by post, added time, then comment id keeps the order consistent with the
			// cursor criteria, so each page resumes exactly where the last stopped.
			sortList.add(new SortColumn(Column.getColumn("Comment", "POST_ID"), true));
			sortList.add(new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), true));
			sortList.add(new SortColumn(Column.getColumn("Comment", "COMMENT_ID"), true));
			commentSelectQuery.addSortColumns(sortList);
			// One page of at most 1000 rows; next compares recordCount with this size.
			commentSelectQuery.setRange(new Range(1, 1000));
			return commentSelectQuery;
		}
	}

	private SelectQuery getPostSelectQuery() throws Exception{
		SelectQuery recordPostSelectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		recordPostSelectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
		recordPostSelectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
		Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), QueryConstants.PREPARED_STMT_CONST, 0);
		// Compares POST_ID, the first select column, with the bound cursor post id.
		Criteria excludeFetchedPostCriteria = ZCCriteria.get((Column) recordPostSelectQuery.getSelectColumns().get(0), QueryConstants.PREPARED_STMT_CONST, 4);
		Criteria postQueryCriteria = formIdCriteria.and(excludeFetchedPostCriteria);
		applyTimeCriteriaForPost(recordPostSelectQuery,postQueryCriteria);
		recordPostSelectQuery.addSortColumn(new SortColumn(new Column("Record_Post", "POST_ID"), true));
		// Post pages hold up to 1000 rows, sorted by post id so the map's largest key is the
		// page's last post.
		recordPostSelectQuery.setRange(new Range(1, 1000));
		return recordPostSelectQuery;
	}

	private void applyTimeCriteriaForPost(SelectQuery recordPostSelectQuery, Criteria postQueryCriteria) {
		if(Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.DELTA_BACKUP) || Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP)) {
			// The join lets the window filter posts by comment ADDED_TIME, so only posts with
			// comments in the window are listed.
			addCommentJoin(recordPostSelectQuery);
			applyTimeCriteriaForComment(recordPostSelectQuery, postQueryCriteria);
			Criteria windowEndCriteria = ZCCriteria.get(Column.getColumn("Comment","ADDED_TIME"),QueryConstants.PREPARED_STMT_CONST, 7);
			if(Objects.equals(backupMode,AppBackupRestoreEnums.BackupMode.DELTA_BACKUP)){
				Criteria windowStartCriteria = ZCCriteria.get(Column.getColumn("Comment","ADDED_TIME"),QueryConstants.PREPARED_STMT_CONST, 4);
				postQueryCriteria = postQueryCriteria.and(windowStartCriteria.and(windowEndCriteria));
			}else{
				postQueryCriteria = postQueryCriteria.and(windowEndCriteria);
			}
		}
		// Final criteria: form id, post cursor, then window start and end, matching parameter
		// slots 1 to 4.
		recordPostSelectQuery.setCriteria(postQueryCriteria);
	}

	/**
	 * Appends the window criteria after the given criteria, so their placeholders follow all
	 * earlier ones; other modes set the criteria unchanged.
	 */
	private void applyTimeCriteriaForComment( SelectQuery selectQuery, Criteria criteria) {
		if (Objects.equals(backupMode, AppBackupRestoreEnums.BackupMode.DELTA_BACKUP) || Objects.equals(backupMode, AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP)) {
			Criteria windowEndCriteria = ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 7);
			if (Objects.equals(backupMode, AppBackupRestoreEnums.BackupMode.DELTA_BACKUP)) {
				Criteria windowStartCriteria = ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 4);
				criteria = criteria.and(windowStartCriteria.and(windowEndCriteria));
			} else {
				criteria =  criteria.and(windowEndCriteria);
			}
		}
		selectQuery.setCriteria(criteria);
	}

	private void addCommentJoin(SelectQuery recordPostSelectQuery) {
		// With this join a post can come back once per matching comment; the map keeps one entry
		// per post id, but duplicate rows still count toward the 1000-row page.
		Join commentJoin = new Join("Record_Post","Comment",new String[]{"POST_ID"},new String[]{"POST_ID"},2);
		recordPostSelectQuery.addJoin(commentJoin);
	}
}
