/*
 * Reads a form's record comments in pages for backup, and can resume from a cursor made of post
 * id, comment id and added time. The outer class prepares one post query and shares its user
 * lookup with every FormCommentDataSet it creates. Each inner set loads up to 1000 posts after the
 * cursor post and maps each post to its record link. It then builds a comment query limited to
 * those posts and pages through the comments 1000 at a time. Callers alternate next() and
 * getRow(), and can save the three getters' values to resume later.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDataSet implements AutoCloseable {


    /**
     * User lookup shared by every inner set; getRow uses it to turn ADDED_USER ids and CONTENT
     * mentions into backup form.
     */
    private Map<Long, String> userIdVsUserInfo;
    /**
     * Prepared once and rebound for each form and post batch; inner sets call it again from
     * next(), so this object must stay open until they are done.
     */
    private SelectStatement recordPostStatement;

    public CommentDataSet(Map<Long, String> userIdVsUserInfo) throws Exception {
        recordPostStatement = CreatorDataAccess.getDBAccess().getSelectStatement(getPostSelectQuery());
        this.userIdVsUserInfo = userIdVsUserInfo;
    }

    /**
     * Creating the set runs its first post and comment queries at once; passing the getters'
     * values from an earlier set continues where that set stopped.
     */
    public FormCommentDataSet getFormCommentDataSet(Long formId, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
        return new FormCommentDataSet(formId, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);
    }

    @Override
    public void close() throws Exception {
        recordPostStatement.close();
    }

    private SelectQuery getPostSelectQuery() throws Exception {
        SelectQuery recordPostSelectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
        recordPostSelectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
        recordPostSelectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));

        // Placeholders 1 and 2 of this criteria are bound in getPostDataSet to the form id and the
        // cursor post id.
        Criteria formIdCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), QueryConstants.PREPARED_STMT_CONST, 0);
        Criteria excludeFetchedPostCriteria = ZCCriteria.get((Column) recordPostSelectQuery.getSelectColumns().get(0), QueryConstants.PREPARED_STMT_CONST, 4);
        recordPostSelectQuery.setCriteria(formIdCriteria.and(excludeFetchedPostCriteria));
        // Ascending POST_ID order plus the 1000-row range means the last row read in a batch holds
        // the batch's largest post id.
        recordPostSelectQuery.addSortColumn(new SortColumn(new Column("Record_Post", "POST_ID"), true));
        recordPostSelectQuery.setRange(new Range(1, 1000));
        return recordPostSelectQuery;
    }


    public class FormCommentDataSet implements AutoCloseable {

        private Long formId;
        private ZCDataSet recordPostDataSet,
                commentDataSet;
        /**
         * Holds one post batch: its keys become the comment query's post list, and its values fill
         * column 0 of each row; cleared between batches.
         */
        private Map<Long, Long> postIdVsRecordLinkId = new HashMap<>(1000);
        private SelectStatement commentStatement;
        /**
         * Rows taken from the current comment page; reaching 1000 means the page was full and more
         * comments may follow.
         */
        private int recordCount;
        /**
         * Posts in the current batch; 1000 means the post query may have more posts past this
         * batch.
         */
        private int postCount;
        private Long lastPostIdOfBatch;

        /**
         * Resume cursor, updated on every row returned so that a caller can store it and restart.
         */
        private Long lastFetchedPostId,
                lastFetchedCommentId,
                lastFetchedAddedTime;
        public FormCommentDataSet(Long formId, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
            this.formId = formId;
            this.lastFetchedPostId = lastFetchedPostId;
            this.lastFetchedCommentId = lastFetchedCommentId;
            this.lastFetchedAddedTime = lastFetchedAddedTime;
            getPostDataSet();
        }

        public Long getLastFetchedPostId() {
            return lastFetchedPostId;
        }

        public Long getLastFetchedCommentId() {
            return lastFetchedCommentId;
        }

        public Long getLastFetchedAddedTime() {
            return lastFetchedAddedTime;
        }

        /**
         * When the current comment page runs out, a full page of 1000 rows means more may remain
         * for the same post batch. The query is then rerun from the cursor. A shorter page ends
         * the batch, and the next post batch is loaded. Example: 2500 comments give pages of 1000,
         * 1000 and 500, and only the 500 page moves on. false is returned once a fresh page is
         * empty and no further post batch remains.
         */
        public boolean next() throws Exception {
            // Indexes 1, 2 and 8 follow the comment select order: POST_ID, COMMENT_ID and
            // ADDED_TIME.
            if (commentDataSet.next()) {
                lastFetchedPostId = (Long) commentDataSet.getValue(1);
                lastFetchedCommentId = (Long) commentDataSet.getValue(2);
                lastFetchedAddedTime = (Long) commentDataSet.getValue(8);
                recordCount++;
                return true;
            }
            // Keeps loading while batches are full, so a full batch of 1000 posts with no comments
            // still moves on to the following batch rather than ending the read.
            do {
                if (recordCount == 1000) {
                    commentDataSet.close();
                    getCommentDataSet();
                } else {
                    commentDataSet.close();
                    commentStatement.close();
                    postIdVsRecordLinkId.clear();
                    if (postCount == 1000) {
                        // The last comment read can belong to an earlier post than the batch's
                        // last post; jumping the cursor to lastPostIdOfBatch keeps the next post
                        // query from returning this batch's later posts again.
                        lastFetchedPostId = lastPostIdOfBatch;
                    }
                    getPostDataSet();
                }
                if (commentDataSet.next()) {
                    lastFetchedPostId = (Long) commentDataSet.getValue(1);
                    lastFetchedCommentId = (Long) commentDataSet.getValue(2);
                    lastFetchedAddedTime = (Long) commentDataSet.getValue(8);
                    recordCount++;
                    return true;
                }
            } while (postCount == 1000);
            return false;
        }

        /**
         * Row layout: index 0 is the record link id of the comment's post, and indexes 1 to 8 are
         * comment columns 2 to 9. For example, values[6] comes from column 7, ADDED_USER.
         */
        public Object[] getRow() throws Exception {
            Object[] values = new Object[9];
            values[0] = postIdVsRecordLinkId.get((Long)commentDataSet.getValue(1));
            for (int i = 1; i < 9; i++) {
                // Matches columns by name, so reordering the select list does not break the
                // conversions; null values are copied as they are.
                if (commentDataSet.getValue(i + 1) != null && commentDataSet.getColumnName(i + 1).equals("ADDED_USER")) {
                    values[i] = BackupRestoreUtil.getUserInfo((Long) commentDataSet.getValue(i + 1), userIdVsUserInfo);
                } else if(commentDataSet.getValue(i + 1) != null && commentDataSet.getColumnName(i + 1).equals("CONTENT")) {
                    values[i] = RecordCommentsUtil.replaceContentMentionsForBackup(commentDataSet.getValue(i + 1).toString(), userIdVsUserInfo);
                } else {
                    values[i] = commentDataSet.getValue(i + 1);
                }
            }
            return values;
        }


        @Override
        public void close() throws Exception {
            recordPostDataSet.close();
            commentDataSet.close();
            commentStatement.close();
        }

        private void getPostDataSet() throws Exception {
            // Binds the two placeholders in criteria order: form id first, then the cursor post
            // id.
            recordPostStatement.setValue(1, BasicDataType.BIGINT, formId);
            recordPostStatement.setValue(2, BasicDataType.BIGINT, lastFetchedPostId);
            recordPostDataSet = recordPostStatement.executeQuery();
            postCount = 0;
            // Because rows arrive sorted by POST_ID, lastPostIdOfBatch ends as the batch's largest
            // post id.
            while (recordPostDataSet.next()) {
                postIdVsRecordLinkId.put((Long) recordPostDataSet.getValue(1), (Long) recordPostDataSet.getValue(2));
                lastPostIdOfBatch = (Long) recordPostDataSet.getValue(1);
                postCount++;
            }

            // A new statement is needed per batch because the post list is part of the query text;
            // next() closes the old one before this runs.
            commentStatement = CreatorDataAccess.getDBAccess().getSelectStatement(getCommentSelectQuery(postIdVsRecordLinkId.keySet().toArray()));
            getCommentDataSet();
            // The comment query has already run by this point, so the post rows are no longer
            // needed.
            recordPostDataSet.close();
        }

        private void getCommentDataSet() throws Exception {
            // Six placeholders in criteria order: post id for the first alternative, post id and
            // added time for the second, then post id, added time and comment id for the third.
            commentStatement.setValue(1, BasicDataType.BIGINT, lastFetchedPostId);
            commentStatement.setValue(2, BasicDataType.BIGINT, lastFetchedPostId);
            commentStatement.setValue(3, BasicDataType.BIGINT, lastFetchedAddedTime);
            commentStatement.setValue(4, BasicDataType.BIGINT, lastFetchedPostId);
            commentStatement.setValue(5, BasicDataType.BIGINT, lastFetchedAddedTime);
            commentStatement.setValue(6, BasicDataType.BIGINT, lastFetchedCommentId);
            // Reset before the query so that next() counts only rows from this page.
            recordCount = 0;
            commentDataSet = commentStatement.executeQuery();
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

            Criteria postsInCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postIds, 8);
            // The three alternatives test post id, then post id with added time, then all three
            // cursor fields, following the same key order as the sort below.
            Criteria excludeFetchedCommentsCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, 5)
                    .or(ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, 0).and(ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 5)))
                    .or(ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, 0).and(ZCCriteria.get(Column.getColumn("Comment", "ADDED_TIME"), QueryConstants.PREPARED_STMT_CONST, 0)).and(ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), QueryConstants.PREPARED_STMT_CONST, 5)));
            commentSelectQuery.setCriteria(postsInCriteria.and(excludeFetchedCommentsCriteria));

            // Sorting by post id, added time and comment id gives the cursor a fixed total order,
            // so no comment falls between pages.
            List<SortColumn> sortList = new ArrayList<>();
            sortList.add(new SortColumn(Column.getColumn("Comment", "POST_ID"), true));
            sortList.add(new SortColumn(Column.getColumn("Comment", "ADDED_TIME"), true));
            sortList.add(new SortColumn(Column.getColumn("Comment", "COMMENT_ID"), true));
            commentSelectQuery.addSortColumns(sortList);
            // This range must match the 1000 checked against recordCount in next(); changing one
            // without the other would end a post batch early or fetch pages again.
            commentSelectQuery.setRange(new Range(1, 1000));
            return commentSelectQuery;
        }
    }
}
