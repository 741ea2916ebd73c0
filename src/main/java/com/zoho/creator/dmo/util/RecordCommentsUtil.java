/*
 * Supports record comment threads for backup, restore and counting. Backup and restore rewrite
 * mention tokens in comment text in opposite directions. Numeric "@{id}" mentions become escaped
 * user-info mentions, and "Z:"/"P:" email mentions become numeric ids. Both directions resolve
 * users through BackupRestoreUtil maps passed in by the caller. createPostAndRecordPost inserts
 * the Post and Record_Post pair that ties a post to a form record, and getPostVsTotalComment and
 * getFormsWithComments read back through Record_Post. recalculatePostAndReplyCountsFromDB derives
 * reply counts from Comment rows and finishes through updatePostCount, so COMMENT_COUNT matches
 * the freshly counted replies.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class RecordCommentsUtil {

    private static final Logger LOGGER = Logger.getLogger(RecordCommentsUtil.class.getName());

    /**
     * Parallel to RECORD_COMMENTS_COLUMN_NAME: the type at index i belongs to the column name at
     * the same index, so both arrays must keep their nine entries in the same order.
     */
    public static final ColumnDataType[] RECORD_COMMENT_COLUMN_DATA_TYPES = new ColumnDataType[] {
        BasicDataType.BIGINT, // RECORD_LINK_ID
        BasicDataType.BIGINT, // COMMENT_ID
        BasicDataType.BIGINT, // PARENT_COMMENT_ID
        BasicDataType.CHAR, // CONTENT
        BasicDataType.INTEGER, // REPLY_COUNT
        BasicDataType.INTEGER,  // LEVEL
        BasicDataType.CHAR,  // ADDED_USER
        BasicDataType.BIGINT,  // ADDED_TIME
        BasicDataType.BIGINT // MODIFIED_TIME
    };

    public static final String[] RECORD_COMMENTS_COLUMN_NAME = new String[] {
        "RECORD_LINK_ID",
        "COMMENT_ID",
        "PARENT_COMMENT_ID",
        "CONTENT",
        "REPLY_COUNT",
        "LEVEL",
        "ADDED_USER",
        "ADDED_TIME",
        "MODIFIED_TIME"
    };

    /**
     * Lookbehind and lookahead keep the braces out of the match, so for "@{42}" group() returns
     * just "42".
     */
    private static final Pattern MENTION_USER_ID_PATTERN = Pattern.compile("(?<=@\\{)[0-9]+(?=\\})");

    public static String replaceContentMentionsForBackup(String commentContent, Map<Long, String> userIdVsUserInfo) throws Exception {
        Matcher matcher = MENTION_USER_ID_PATTERN.matcher(commentContent);
        // The matcher walks the original text while commentContent is rewritten, and each
        // replaceFirst swaps the first remaining "@{id}" for that id. A user mentioned twice is
        // therefore found twice, and both mentions are replaced in turn.
        while (matcher.find()) {
            // A digit run longer than a long can hold makes parseLong throw NumberFormatException,
            // which propagates out of the method.
            Long userId = Long.parseLong(matcher.group());
            String userEmailInfo = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
            // escapeJava escapes quotes, backslashes and control characters in the built mention.
            // quoteReplacement then keeps any backslash or $ from being read as a group reference
            // by replaceFirst.
            commentContent = commentContent.replaceFirst("@\\{"+userId+"\\}", Matcher.quoteReplacement(StringEscapeUtils.escapeJava("@{" + userEmailInfo + "}")));
        }

        return commentContent;
    }

    /**
     * Returns each form id from allFormIds that has at least one Record_Post row, once each
     * because of DISTINCT; forms without record posts are left out.
     */
    public static List<Long> getFormsWithComments(List<Long> allFormIds) throws Exception {
        List<Long> formsWithComments = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
        selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID").distinct());
        Criteria formsInCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), allFormIds.toArray(), QueryConstants.IN);
        selectQuery.setCriteria(formsInCriteria);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
            while (dataSet.next()) {
                // Index 1 is the single DISTINCT FORM_ID column.
                formsWithComments.add((Long) dataSet.getValue(1));
            }
        }

        return formsWithComments;
    }

    /**
     * Matches a "Z:" or "P:" prefix followed by an email-shaped address whose final label has 2 to
     * 15 letters. The match must sit between "@{" and "}", and the braces are not included.
     */
    private static final Pattern MENTION_EMAIL_ID_PATTERN = Pattern.compile("(?<=@\\{)(Z|P):([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})(\\.(([a-zA-Z]){2,15}))(?=\\})");

    public static String replaceContentMentionsForRestore(String commentContent, Map<String, Long> userInfoVsUserId, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
        Matcher matcher = MENTION_EMAIL_ID_PATTERN.matcher(commentContent);
        while (matcher.find()) {
            String userEmailInfo = matcher.group();
            Long userId = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserId, userEmailInfo);
            commentContent = commentContent.replaceFirst(MENTION_EMAIL_ID_PATTERN.pattern(), userId.toString());
        }

        return commentContent;
    }

    /**
     * Writes commentCount as the absolute COMMENT_COUNT of the post rather than adding to it.
     */
    public static void updatePostCount(Long postId,Integer commentCount) throws Exception  {
      UpdateQuery updateQuery = new UpdateQueryImpl("Post");
      updateQuery.setUpdateColumn("COMMENT_COUNT", commentCount);
      updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Post","POST_ID"),postId,QueryConstants.EQUAL));
      DataAccess.update(updateQuery);

    }

    /**
     * Rebuilds REPLY_COUNT per parent and the post's COMMENT_COUNT from Comment rows with LEVEL >
     * 0. Example: parent A has 2 replies and parent B has 1, giving A=2, B=1 and COMMENT_COUNT=3.
     * A parent with no remaining replies gets no group row, so its REPLY_COUNT stays at the 0 it
     * is reset to first.
     */
    public static void recalculatePostAndReplyCountsFromDB(Long postId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Comment"));
        Column parentCol = Column.getColumn("Comment", "PARENT_COMMENT_ID");
        // Counting COMMENT_ID per group gives the number of replies under each parent.
        Column countCol = Column.getColumn("Comment", "COMMENT_ID").count();
        selectQuery.addSelectColumn(parentCol);
        selectQuery.addSelectColumn(countCol);

        Criteria postCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, QueryConstants.EQUAL);
        Criteria levelCriteria = ZCCriteria.get(Column.getColumn("Comment", "LEVEL"), 0, QueryConstants.GREATER_THAN);
        selectQuery.setCriteria(postCriteria.and(levelCriteria));

        // Grouping by parent gives one result row per parent comment that still has replies.
        selectQuery.setGroupByClause(new GroupByClause(Collections.singletonList(parentCol)));

        Map<Long, Integer> parentIdVsChildCount = new LinkedHashMap<>();
        int totalCommentCount = 0;

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                Long parentCommentId = (Long) dataSet.getValue(1);
                // Read through Number so whatever numeric type the count comes back as converts to
                // int.
                int count = ((Number) dataSet.getValue(2)).intValue();
                parentIdVsChildCount.put(parentCommentId, count);
                totalCommentCount += count;
            }
        }

        // Every REPLY_COUNT of the post is reset to 0 before the per-parent counts are written.
        UpdateQuery resetReplyCountQuery = new UpdateQueryImpl("Comment");
        resetReplyCountQuery.setUpdateColumn("REPLY_COUNT", 0);
        resetReplyCountQuery.setCriteria(ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), postId, QueryConstants.EQUAL));
        DataAccess.update(resetReplyCountQuery);

        // With no replies the batch is skipped, yet COMMENT_COUNT is still written below as 0.
        if (!parentIdVsChildCount.isEmpty()) {
            LinkedHashSet<Column> updateColumns = new LinkedHashSet<>();
            updateColumns.add(Column.getColumn("Comment", "REPLY_COUNT"));

            // Placeholders are bound by position after the update column: 1 is REPLY_COUNT, 2 is
            // POST_ID and 3 is the parent COMMENT_ID, matching the setValue calls below.
            Criteria updateCriteria = ZCCriteria.get(Column.getColumn("Comment", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL)
                    .and(ZCCriteria.get(Column.getColumn("Comment", "COMMENT_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.EQUAL));

            try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement("Comment", updateColumns, updateCriteria)) {
                for (Map.Entry<Long, Integer> entry : parentIdVsChildCount.entrySet()) {
                    updateStatement.setValue(1, BasicDataType.INTEGER, entry.getValue());
                    updateStatement.setValue(2, BasicDataType.BIGINT, postId);
                    updateStatement.setValue(3, BasicDataType.BIGINT, entry.getKey());
                    updateStatement.addBatch();
                }
                // All parent updates run as one batch, and try-with-resources closes the statement
                // afterwards.
                updateStatement.executeBatch();
            }
        }

        // Written after the reply counts, using the sum of all grouped counts.
        updatePostCount(postId, totalCommentCount);
    }


    /**
     * Inserts a Post of type RECORD_POST with COMMENT_COUNT 0, plus a Record_Post row linking the
     * same POST_ID to the form and record link. Both rows go through one persistence update. The
     * caller supplies postId, and it is returned unchanged.
     */
    public static Long createPostAndRecordPost(Long recordLinkId,Long formId,Long postId) throws  Exception{
        DataObject dataObj=new WritableDataObject();
        Row postRow=new Row("Post");
        postRow.set("POST_ID",postId);
        postRow.set("POST_TYPE",ConversationEnums.PostType.RECORD_POST.getIntValue());
        postRow.set("COMMENT_COUNT",0);
        dataObj.addRow(postRow);
        Row recordPostRow=new Row("Record_Post");
        recordPostRow.set("POST_ID",postId);
        recordPostRow.set("FORM_ID",formId);
        recordPostRow.set("RECORD_LINK_ID",recordLinkId);
        dataObj.addRow(recordPostRow);
        AppCreatorUtil.getPersistence().update(dataObj);
        return postId;

        
    }

    /**
     * Joins Post to Record_Post on POST_ID to find the post for a record link. Only the first row
     * is read, and a record link without a post returns null.
     */
    public static Pair<Long,Integer> getPostVsTotalComment(Long recordLinkId) throws Exception{
      SelectQuery selectQuery=new SelectQueryImpl(Table.getTable("Post"));
      selectQuery.addSelectColumn(new Column("Post","POST_ID"));
      selectQuery.addSelectColumn(new Column("Post","COMMENT_COUNT"));
      
      selectQuery.addJoin(new Join("Post", "Record_Post", new String[] {"POST_ID"},
                 new String[] {"POST_ID"}, Join.INNER_JOIN));
      selectQuery.setCriteria(ZCCriteria.get(new Column("Record_Post", "RECORD_LINK_ID"), recordLinkId, QueryConstants.EQUAL));
      try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
        if(zcDataSet.next()){
          return  new Pair((Long)zcDataSet.getValue("POST_ID"),(Integer)zcDataSet.getValue("COMMENT_COUNT"));
        }
        else{

          return null;
        }
      }


    }



    
}
