/*
 * Backs up and restores record comments. For backup, replaceContentMentionsForBackup swaps the
 * numeric user IDs in @{...} mentions for user info, and getFormsWithComments finds which of the
 * given forms have any Record_Post rows. For restore, restoreRecordComments reads comment rows
 * from an open zip entry in the column order of RECORD_COMMENTS_COLUMN_NAME. It creates a new Post
 * and Record_Post for each top-level comment and maps old comment and record link IDs to new ones.
 * It also turns mentions back into user IDs, queues inserts into Comment, and sets each post's
 * COMMENT_COUNT.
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCInsertStatement;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;
import com.zoho.creator.dmo.restore.RestoreDataImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.AppProximity;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ColumnDataType;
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
	 * Parsing types for the restore columns, matched by position to RECORD_COMMENTS_COLUMN_NAME.
	 * restoreRecordComments casts dataRow entries on this basis, e.g. index 1 COMMENT_ID to Long
	 * and index 4 REPLY_COUNT to Integer, so reordering one array without the other breaks those
	 * casts.
	 */
	public static final ColumnDataType[] RECORD_COMMNET_COLUMN_DATA_TYPES = 
		{
			ColumnDataType.BIGINT,
			ColumnDataType.BIGINT,
			ColumnDataType.BIGINT,
			ColumnDataType.CHAR,
			ColumnDataType.INTEGER,
			ColumnDataType.INTEGER,
			ColumnDataType.CHAR,
			ColumnDataType.BIGINT,
			ColumnDataType.BIGINT
		};
	
	/**
	 * Column order of the comment file; the dataRow indexes in restoreRecordComments follow it,
	 * from 0 for RECORD_LINK_ID to 8 for MODIFIED_TIME.
	 */
	public static final String[] RECORD_COMMENTS_COLUMN_NAME = {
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
	 * The lookbehind and lookahead keep the braces out of the match, so in "hi @{42}" group()
	 * returns just "42".
	 */
	private static final Pattern MENTION_USER_ID_PATTERN = Pattern.compile("(?<=@\\{)[0-9]+(?=\\})");
	
	
	/**
	 * @return returns comment content. User ID will be replaced with user info
	 */
	public static String replaceContentMentionsForBackup(String commentContent, Map<Long, String> userIdVsUserInfo) throws Exception {
		// The matcher scans the original text while replacements go into commentContent. Each
		// found ID replaces the first remaining "@{id}" of that value, so two mentions of the same
		// ID are replaced one per match.
		Matcher matcher = MENTION_USER_ID_PATTERN.matcher(commentContent);
		
		while (matcher.find()) {
		    Long userId = Long.parseLong(matcher.group());
		    String userEmailInfo = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
		    // escapeJava is applied to the whole "@{info}" text, so quotes or backslashes in the
		    // user info come out escaped.
		    commentContent = commentContent.replaceFirst("@\\{"+userId+"\\}", StringEscapeUtils.escapeJava("@{"+userEmailInfo+"}"));
		}
		
		return commentContent;
	}
	
	/**
	 * @param allFormIds list of all the form IDs of an app
	 * @return returns all the form ID's that have comments associated with them
	 */
	public static List<Long> getFormsWithComments(List<Long> allFormIds) throws Exception {
		// Only forms from allFormIds are checked, and the DISTINCT select returns each form once
		// however many posts it has.
		List<Long> formsWithComments = new ArrayList<>();
		
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));	//No I18N
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID").distinct()); //No I18N
		
		Criteria formsInCriteria = CDACriteria.get(Column.getColumn("Record_Post", "FORM_ID"), allFormIds.toArray(), QueryConstants.IN); //No I18N
		selectQuery.setCriteria(formsInCriteria);
		
		try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				// Column 1 is the only selected column, FORM_ID.
				formsWithComments.add((Long)dataSet.getValue(1));
			}
		}
		
		return formsWithComments;
	}
	
	/**
	 * Rows must come grouped. A row with no parent and LEVEL 0 opens a new post, and every
	 * following row goes into that post until the next such row, so any rows before the first
	 * top-level row get a null POST_ID.
	 */
	public static void restoreRecordComments(ZCForm zcForm, ZipInputStreamReader zipInputStreamReader, RestoreDataImpl restoreData) throws Exception {
		// Maps this form's backed-up RECORD_LINK_IDs to the IDs of the restored records.
		Map<Long,Long> oldVsNewRecordLinkIds = restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId());
		
		// The header row is skipped, and the types must be set before readDataRow so values come
		// back as Long, Integer or String rather than text.
		zipInputStreamReader.readHeaderRow();
		zipInputStreamReader.setColumnDataTypes(RECORD_COMMNET_COLUMN_DATA_TYPES);
		Object[] dataRow = null;
		// Old-to-new COMMENT_ID map, cleared at each new post, so a parent resolves only to an
		// earlier comment of the same post.
		Map<Long, Long> oldCommentIdVsNewCommentId = new HashMap<>();
		Object value = null;
		Long postId = null;
		
		// Insertion order matters: the statement positions 1 to 9 set below follow the order in
		// which columns are put here.
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<>();
		
		Column column = Column.getColumn("Comment","POST_ID"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","COMMENT_ID"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","PARENT_COMMENT_ID"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","CONTENT"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","REPLY_COUNT"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","LEVEL"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","ADDED_USER"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","ADDED_TIME"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		column = Column.getColumn("Comment","MODIFIED_TIME"); //No I18N
		columnVsObject.put(column, QueryConstants.PREPARED_STMT_CONST);
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName("Comment"); //No I18N
		
		// Running sum of the REPLY_COUNT values of the current post's rows, written to
		// Post.COMMENT_COUNT when the post ends.
		Integer totalCommentCount = 0;
		
		try(ZCInsertStatement commentStatement = CreatorDataAccess.getInsertStatement("Comment", columnVsObject, 200)) { //No I18N
			
			while ((dataRow = zipInputStreamReader.readDataRow()) != null) {
				// A top-level row first writes the previous post's count, then creates a new post.
				// E.g. rows A (level 0, 2 replies), B and C (0 replies), then D (level 0) give A's
				// post COMMENT_COUNT 2 before D's post is created.
				if (dataRow[2] == null && (Integer)dataRow[5] == 0) {
					if (totalCommentCount != 0) {
						updatePostCount(postId,totalCommentCount); // updates post count
						totalCommentCount = 0;
					}
					
					// Post and Record_Post rows are saved at once through persistence, outside the
					// comment batch.
					postId = createPostAndRecordPost(oldVsNewRecordLinkIds.get((Long)dataRow[0]), zcForm.getFormId());
					
					oldCommentIdVsNewCommentId.clear();
				}
				
				//POST_ID
				commentStatement.setValue(1, MetaDataUtil.getJavaSQLType(ColumnDataType.BIGINT.name()), postId);
				
				//COMMENT_ID
				value = BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID"); //No I18N
				// A new COMMENT_ID is generated for every row and recorded, so later replies in
				// this post can point to it.
				oldCommentIdVsNewCommentId.put((Long)dataRow[1], (Long)value);
				commentStatement.setValue(2, MetaDataUtil.getJavaSQLType(ColumnDataType.BIGINT.name()), value);
				
				//PARENT_COMMENT_ID
				value = dataRow[2] != null ? oldCommentIdVsNewCommentId.get((Long)dataRow[2]) : null;
				// A parent not yet seen in this post maps to null, the same as a top-level
				// comment.
				commentStatement.setValue(3, MetaDataUtil.getJavaSQLType(ColumnDataType.BIGINT.name()), value);
				
				//CONTENT
				value = replaceContentMentionsForRestore(dataRow[3].toString(),restoreData.getUserInfoVsUserIds(), restoreData.getProximity());
				// Mentions that backup wrote as user info are turned back into the target users'
				// IDs.
				commentStatement.setValue(4, MetaDataUtil.getJavaSQLType(ColumnDataType.CHAR.name()), value);
				
				//REPLY_COUNT
				totalCommentCount += (Integer)dataRow[4];
				commentStatement.setValue(5, MetaDataUtil.getJavaSQLType(ColumnDataType.INTEGER.name()), dataRow[4]);
				
				//LEVEL
				commentStatement.setValue(6, MetaDataUtil.getJavaSQLType(ColumnDataType.INTEGER.name()), dataRow[5]);
				
				//ADDED_USER
				value = dataRow[6] != null ? BackupRestoreUtil.getUserIdFromUsersMap(restoreData.getUserInfoVsUserIds(), (String)dataRow[6], restoreData.getProximity()) : null;
				// ADDED_USER comes as user info text and is resolved through the same users map;
				// null stays null.
				commentStatement.setValue(7, MetaDataUtil.getJavaSQLType(ColumnDataType.BIGINT.name()), value);
				
				//ADDED_TIME
				commentStatement.setValue(8, MetaDataUtil.getJavaSQLType(ColumnDataType.BIGINT.name()), dataRow[7]);
				
				//MODIFIED_TIME
				commentStatement.setValue(9, MetaDataUtil.getJavaSQLType(ColumnDataType.BIGINT.name()), dataRow[8]);
				
				// Queues the row; executeBatch after the loop sends whatever is still queued.
				commentStatement.addBatch();
			}
			
			// The last post has no following top-level row to trigger its count update, so it is
			// done here.
			if (totalCommentCount != 0) {
				updatePostCount(postId,totalCommentCount); // updates post count
			}
			
			oldCommentIdVsNewCommentId.clear();
			
			// Posts and their counts were written by separate calls, so they stay saved if this
			// batch fails.
			commentStatement.executeBatch();
			commentStatement.clearBatch();
		}
	}
	
	// Matches the user info inside a mention, e.g. @{Z:user@host.example}
	private static final Pattern MENTION_EMAIL_ID_PATTERN = Pattern.compile("(?<=@\\{)(Z|P):([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})(\\.(([a-zA-Z]){2,15}))(?=\\})");
	
	/**
	 * Reverses the backup step: each match is the Z: or P: user info inside a mention, resolved to
	 * a user ID in the target app. replaceFirst reruns the same pattern on the current string, so
	 * it replaces the first remaining mention's info. The braces are kept, so the mention ends up
	 * as "@{42}" when the info maps to 42.
	 */
	private static String replaceContentMentionsForRestore(String commentContent, Map<String, Long> userInfoVsUserId, AppProximity proximity) throws Exception {
		Matcher matcher = MENTION_EMAIL_ID_PATTERN.matcher(commentContent);
		
		while (matcher.find()) {
		    String userEmailInfo = matcher.group();
		    Long userId = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserId, userEmailInfo, proximity);
		    
		    commentContent = commentContent.replaceFirst(MENTION_EMAIL_ID_PATTERN.pattern(), userId.toString());
		}
		
		return commentContent;
	}
	
	/**
	 * Sets COMMENT_COUNT of a single Post row with one direct update query.
	 */
	private static void updatePostCount(Long postId, Integer commentCount) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		updateQuery.setUpdateColumn("COMMENT_COUNT", commentCount); //No I18N
		updateQuery.setCriteria(CDACriteria.get(Column.getColumn("Post","POST_ID"), postId, QueryConstants.EQUAL)); //No I18N
		
		DataAccess.update(updateQuery);
	}
	
	/**
	 * Generates a POST_ID and saves a record-type Post with a zero count, together with the
	 * Record_Post row linking it to the form and record, in one persistence update.
	 * updatePostCount fills in the real count later.
	 */
	private static Long createPostAndRecordPost(Long recordLinkId, Long formId) throws Exception {	//No I18N
		TableDefinition postTableDef = MetaDataUtil.getTableDefinitionByName("Post"); //No I18N
		Long postId = BackupRestoreUtil.generateUniqueValue(postTableDef, "POST_ID");
		
		DataObject dataObj = new WritableDataObject();
		Row postRow = new Row("Post"); //No I18N 
		postRow.set("POST_ID", postId);
		postRow.set("POST_TYPE", ConversationEnums.PostType.RECORD_POST.getIntValue());
		postRow.set("COMMENT_COUNT", 0);
		dataObj.addRow(postRow);
		
		Row recordPostRow = new Row("Record_Post"); //No I18N 
		recordPostRow.set("POST_ID", postId);
		recordPostRow.set("FORM_ID", formId);
		recordPostRow.set("RECORD_LINK_ID", recordLinkId);
		dataObj.addRow(recordPostRow);
		
		AppCreatorUtil.getPersistence().update(dataObj);
		
		return postId;
	}
}
