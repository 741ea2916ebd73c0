/*
 * Restores record comments from a backup archive and rewrites user mentions in both directions. At
 * backup, numeric "@{id}" mentions become user info through BackupRestoreUtil; at restore, each
 * data row read from the zip reader becomes a Comment row with a new COMMENT_ID, a remapped
 * parent, remapped mentions and a remapped added user. Each top-level comment starts a fresh Post
 * plus Record_Post pair, and the accumulated comment count is written back to that Post when the
 * next post begins or the rows run out.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;
import com.zoho.creator.dmo.restore.AppRestoreDataImpl;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class RecordCommentsUtil {

    private static final Logger LOGGER = Logger.getLogger(RecordCommentsUtil.class.getName());

    /**
     * The nine types line up by position with RECORD_COMMENTS_COLUMN_NAME and with the fileValues
     * indexes 0 to 8 used during restore, so reordering any of them breaks the casts there.
     */
    public static final ColumnDataType[] RECORD_COMMENT_COLUMN_DATA_TYPES = {
        BasicDataType.BIGINT,BasicDataType.BIGINT,BasicDataType.BIGINT,
        BasicDataType.CHAR,
        BasicDataType.INTEGER,
        BasicDataType.INTEGER,
        BasicDataType.CHAR,
        BasicDataType.BIGINT,BasicDataType.BIGINT
    };
	public static final String[] RECORD_COMMENTS_COLUMN_NAME = {"RECORD_LINK_ID","COMMENT_ID","PARENT_COMMENT_ID","CONTENT","REPLY_COUNT","LEVEL","ADDED_USER","ADDED_TIME","MODIFIED_TIME"};
    /**
     * The lookarounds keep the braces out of the match, so in "hi @{123}" the group is just "123".
     */
    private static final Pattern MENTION_USER_ID_PATTERN = Pattern.compile("(?<=@\\{)[0-9]+(?=\\})");

    /**
     * The matcher scans the unmodified input while each replaceFirst edits the working copy. For
     * "@{42} x @{42}", the first find swaps the first "@{42}"; the second find also yields 42 and
     * swaps the next one still left.
     */
    public static String replaceContentMentionsForBackup(String commentContent, Map<Long, String> userIdVsUserInfo) throws Exception{
        Matcher matcher = MENTION_USER_ID_PATTERN.matcher(commentContent);
        Long userId;
        String userEmailInfo;
        while(matcher.find()){
            userId = Long.parseLong(matcher.group());
            userEmailInfo = BackupRestoreUtil.getUserInfo(userId,userIdVsUserInfo);
            // User ID would be replaced with email ID, if the comment contains break-line string, StringEscape.escapeJava() is used
            commentContent = commentContent.replaceFirst("@\\{" + userId + "\\}", StringEscapeUtils.escapeJava("@{" + userEmailInfo + "}"));
        }
        return commentContent;
    }

    /**
     * Returns each FORM_ID found in Record_Post under a criteria built from allFormIds, with
     * duplicates removed by the distinct select.
     */
    public static List<Long> getFormsWithComments(List<Long> allFormIds) throws Exception {
        List<Long> formsWithComments = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
        selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID").distinct());
        Criteria formsInCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), allFormIds.toArray(), 8);
        selectQuery.setCriteria(formsInCriteria);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while(dataSet.next()){
                // The cast assumes the data set hands FORM_ID back as a Long.
                formsWithComments.add((Long) dataSet.getValue(1));
            }
        }
        return formsWithComments;
    }

    /**
     * restoreData must already hold the old-to-new record link ids for this form. Rows must arrive
     * with each top-level comment before its replies, because parent ids resolve only against
     * comments seen since the last top-level row.
     */
    public static void restoreRecordComments(ZCForm zcForm,ZipInputStreamReader zipInputStreamReader, AppRestoreDataImpl restoreData) throws Exception {
        Map<Long,Long> oldVsNewRecordLinkIds = restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId());
        // Consumes the header line first, so that readDataRow afterwards returns only data rows
        // parsed with the types set next.
        zipInputStreamReader.readHeaderRow();
        zipInputStreamReader.setColumnDataTypes(RECORD_COMMENT_COLUMN_DATA_TYPES);
        Map<Long,Long> oldCommentIdVsNewCommentId = new HashMap<>();
        // Insertion order fixes the placeholder positions, so setValue index 1 is POST_ID and
        // index 9 is MODIFIED_TIME.
        LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
        Column column = Column.getColumn("Comment", "POST_ID");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "COMMENT_ID");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "PARENT_COMMENT_ID");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "CONTENT");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "REPLY_COUNT");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "LEVEL");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "ADDED_USER");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "ADDED_TIME");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        column = Column.getColumn("Comment", "MODIFIED_TIME");
        columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment");
        
        // Rows are batched 50 at a time; anything left over is flushed by executeBatch at the end.
        try (InsertStatement commentStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Comment", columnVsObject, new WriteQueryOptions().setBatchLimit(50))) {
            Object value = null;
            Object fileValues[] = null;
            Long postId = null;
            Integer totalCommentCount=0;
            while((fileValues = zipInputStreamReader.readDataRow()) != null) {
            	// A row with no parent id and LEVEL 0 is treated as top-level. A reply row at
            	// level 1 keeps the current postId.
            	if(fileValues[2] == null && (int) fileValues[5] == 0) {
            		/*
            		 * A top level comment starts a new post. The modified time of the post is not restored.
            		 */
            		if(totalCommentCount != 0) {
            			// Writes the count of the previous post before a new one replaces postId.
            			updatePostCount(postId,totalCommentCount);
            			totalCommentCount = 0;
                    } 	
                	// If the old record link id has no mapping, get returns null and the
                	// Record_Post row is created with a null link.
                	postId = createPostAndRecordPost(oldVsNewRecordLinkIds.get((Long)fileValues[0]),zcForm.getFormId());
                	// Clearing the map keeps replies from resolving to comments of an earlier
                	// post.
                	oldCommentIdVsNewCommentId.clear();
            	}
                commentStatement.setValue(1, BasicDataType.BIGINT, postId);

                // The fresh id is stored against the old one so later replies can find their new
                // parent.
                value = BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
                oldCommentIdVsNewCommentId.put((Long)fileValues[1], (Long) value);
                commentStatement.setValue(2, BasicDataType.BIGINT, value);

                // If the parent was not seen within the current post, PARENT_COMMENT_ID is written
                // as null.
                value = fileValues[2] != null ? oldCommentIdVsNewCommentId.get((Long) fileValues[2]) : null;
                commentStatement.setValue(3, BasicDataType.BIGINT, value);

                value = replaceContentMentionsForRestore(fileValues[3].toString(),restoreData.getUserInfoVsUserIds(),restoreData.getProximity());
                commentStatement.setValue(4, BasicDataType.CHAR, value);

                // The post count sums each row's REPLY_COUNT rather than counting rows. A
                // top-level comment with REPLY_COUNT 2 and two replies with 0 gives 2.
                totalCommentCount+=(int)fileValues[4];
                
                commentStatement.setValue(5, BasicDataType.INTEGER, fileValues[4]);

                commentStatement.setValue(6, BasicDataType.INTEGER, fileValues[5]);

                // The stored user info is turned back into a user id using the target proximity; a
                // missing value stays null.
                value = fileValues[6] != null ? BackupRestoreUtil.getUserIdFromUsersMap(restoreData.getUserInfoVsUserIds(),(String) fileValues[6],restoreData.getProximity()) : null;
                commentStatement.setValue(7, BasicDataType.BIGINT, value);

                // Added and modified times are restored exactly as they were stored.
                commentStatement.setValue(8, BasicDataType.BIGINT, fileValues[7]);

                commentStatement.setValue(9, BasicDataType.BIGINT, fileValues[8]);
                
                commentStatement.addBatch();			
            }
            // Covers the last post, which no later top-level row triggers.
            if(totalCommentCount != 0) {
            	updatePostCount(postId,totalCommentCount);
            }
            oldCommentIdVsNewCommentId.clear();
            
            commentStatement.executeBatch();
            commentStatement.clearBatch();
            
        }
    }

    /**
     * Matches, inside "@{...}", a Z or P prefix, a colon and an email-like address whose final dot
     * part has 2 to 15 letters. The braces stay outside the match.
     */
    private static final Pattern MENTION_EMAIL_ID_PATTERN = Pattern.compile(
             "(?<=@\\{)(Z|P):([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@" +
                    "([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})" +
                    "(\\.(([a-zA-Z]){2,15}))(?=\\})");

    private static String replaceContentMentionsForRestore(String commentContent, Map<String,Long> userInfoVsUserId, AppBackupRestoreEnums.AppProximity proximity) throws Exception{
        Matcher matcher = MENTION_EMAIL_ID_PATTERN.matcher(commentContent);
        String userEmailInfo;
        Long userId;
        while(matcher.find()) {
            userEmailInfo = matcher.group();
            userId = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserId,userEmailInfo,proximity);
            commentContent = commentContent.replaceFirst(MENTION_EMAIL_ID_PATTERN.pattern(), userId.toString());
        }
        return commentContent;
    }
    
	/**
	 * Overwrites COMMENT_COUNT on the single Post row selected by postId. It runs once per post as
	 * the restore loop moves on.
	 */
	private static void updatePostCount(Long postId, Integer commentCount) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
        updateQuery.setUpdateColumn("COMMENT_COUNT", commentCount);
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Post", "POST_ID"),postId , 0));
        DataAccess.update(updateQuery);
        
	}

    /**
     * Builds a Post row of type RECORD_POST with count 0 and its Record_Post link in one
     * DataObject and persists both with a single update call. The returned id becomes POST_ID for
     * the comments that follow.
     */
    private static Long createPostAndRecordPost(Long recordLinkId, Long formId) throws Exception {
        TableDefinition postTableDef = MetaDataUtil.getTableDefinitionByName("Post");
        Long postId = BackupRestoreUtil.generateUniqueValue(postTableDef, "POST_ID");
        DataObject dataObj = new WritableDataObject();
        Row postRow = new Row("Post");
        postRow.set("POST_ID",postId);
        postRow.set("POST_TYPE", ConversationEnums.PostType.RECORD_POST.getIntValue());
        postRow.set("COMMENT_COUNT",0);
        dataObj.addRow(postRow);

        Row recordPostRow = new Row("Record_Post");
        recordPostRow.set("POST_ID",postId);
        recordPostRow.set("FORM_ID",formId);
        recordPostRow.set("RECORD_LINK_ID",recordLinkId);
        dataObj.addRow(recordPostRow);

        AppCreatorUtil.getPersistence().update(dataObj);
        return postId;
    }

}
