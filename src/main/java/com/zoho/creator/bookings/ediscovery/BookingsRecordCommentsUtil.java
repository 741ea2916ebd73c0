/*
 * Supports backup and restore of record comments for Bookings apps. On backup, numeric user
 * mentions of the form @{id} are swapped for user info. restoreRecordComments reads comment rows
 * from a zip entry whose columns follow the two parallel column arrays. It creates a Post and
 * Record_Post for each top-level comment's record and inserts every comment in batches with
 * freshly generated ids. During that restore, mentions of the form @{Z:email} or @{P:email} are
 * swapped back to user ids. getFormsWithComments lists which of the given forms have at least one
 * record post.
 */
package com.zoho.creator.bookings.ediscovery;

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
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.internal.commons.io.SingleZipReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class BookingsRecordCommentsUtil
{

	private static final Logger LOGGER = Logger.getLogger(BookingsRecordCommentsUtil.class.getName());
	/**
	 * Type of each backup column, in the same order as RECORD_COMMENTS_COLUMN_NAME. Restore sets
	 * these on the zip reader, so data row index 0 is the record link id, 1 the comment id, 2 the
	 * parent comment id, 3 the content, 4 the reply count, 5 the level, 6 the added user, and 7
	 * and 8 the added and modified times.
	 */
	public static final ColumnDataType[] RECORD_COMMENT_COLUMN_DATA_TYPES = new ColumnDataType[]{BasicDataType.BIGINT
			,BasicDataType.BIGINT, BasicDataType.BIGINT, BasicDataType.CHAR, BasicDataType.INTEGER, BasicDataType.INTEGER, BasicDataType.CHAR, BasicDataType.BIGINT
			,BasicDataType.BIGINT};

	public static final String[] RECORD_COMMENTS_COLUMN_NAME = new String[]{"RECORD_LINK_ID"
			,"COMMENT_ID", "PARENT_COMMENT_ID", "CONTENT", "REPLY_COUNT", "LEVEL", "ADDED_USER", "ADDED_TIME", "MODIFIED_TIME"};


	/**
	 * Lookarounds keep the braces out of the match, so for "hi @{123}" the group is just "123".
	 */
	private static final Pattern MENTION_USER_ID_PATTERN = Pattern.compile("(?<=@\\{)[0-9]+(?=\\})");
	
	public static String replaceContentMentionsForBackup(String commentContent,Map<Long,String> userIdVsUserInfo) throws Exception
	{
		Matcher matcher = MENTION_USER_ID_PATTERN.matcher(commentContent);
		// The matcher scans the original text while replaceFirst edits the working copy. Each
		// match replaces the first remaining "@{id}" with "@{info}" escaped through escapeJava, so
		// repeated mentions of one user are replaced once per occurrence.
		while(matcher.find())
		{
			Long userId=Long.parseLong(matcher.group());
			String userEmailInfo=BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
			commentContent=commentContent.replaceFirst("@\\{"+userId+"\\}"
					,StringEscapeUtils.escapeJava("@{" + userEmailInfo + "}"));
		}
		return commentContent;
	}

	
	public static List<Long> getFormsWithComments(List<Long> allFormIds) throws Exception
	{
		List<Long> formsWithComments=new ArrayList<>();
		// Selects distinct FORM_ID values from Record_Post, restricted to the given ids. Value 1
		// of each dataset row is that id, and the result order is whatever the database returns.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID").distinct());
		Criteria formsInCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"),allFormIds.toArray(), QueryConstants.IN);
		selectQuery.setCriteria(formsInCriteria);
		try(ZCDataSet dataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while (dataSet.next())
			{
				formsWithComments.add((Long)dataSet.getValue(1));
			}
		}
		return formsWithComments;
	}


	public static void restoreRecordComments(ZCForm zcForm,SingleZipReader singleZipReader,BookingsAppRestoreDataImpl restoreData) throws Exception
	{
		// Map from record link ids in the backup to the ids created for this form during restore,
		// used to attach each new post to its restored record.
		Map<Long,Long> oldVsNewRecordLinkIds=restoreData.getFormOldVsNewRecordLinkIds().getInnerMap(zcForm.getFormId());
		singleZipReader.readHeaderRow();
		singleZipReader.setColumnDataTypes(RECORD_COMMENT_COLUMN_DATA_TYPES);
		Object[] fileValues=null;
		Long postId=null;
		Object value=null;
		Map<Long,Long> oldCommentIdVsNewCommentId = new HashMap<Long,Long>();
		Integer totalCommentCount=0;
		LinkedHashMap<Column, Object> columnVsObject = new LinkedHashMap<Column, Object>();
		Column column=Column.getColumn("Comment", "POST_ID");
		// All nine columns are prepared-statement placeholders; setValue positions 1 to 9 below
		// fill them in this insertion order.
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "COMMENT_ID");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "PARENT_COMMENT_ID");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "CONTENT");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "REPLY_COUNT");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "LEVEL");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "ADDED_USER");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "ADDED_TIME");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		column=Column.getColumn("Comment", "MODIFIED_TIME");
		columnVsObject.put(column,QueryConstants.PREPARED_STMT_CONST);
		TableDefinition tableDefinition=MetaDataUtil.getTableDefinitionByName("Comment");
		// Comment inserts are batched 200 at a time, whereas posts are written immediately as each
		// one is created.
		try(InsertStatement commentStatement=CreatorDataAccess.getDBAccess().getInsertStatement("Comment", columnVsObject
				,new WriteQueryOptions().setBatchLimit(200)))
		{
			while((fileValues=singleZipReader.readDataRow())!=null)
			{
				// A row with no parent and level 0 is a top-level comment and starts a new post.
				// The count gathered for the previous post is written first, then a new post is
				// created. The old-to-new comment id map is cleared, since parent ids only refer
				// to comments within the same post. Until the first such row, postId stays null.
				if(fileValues[2]==null && ((Integer)fileValues[5])==0)
				{
					if(totalCommentCount!=0)
					{
						updatePostCount(postId, totalCommentCount);
						totalCommentCount=0;
					}
					postId=createPostAndRecordPost(oldVsNewRecordLinkIds.get((Long)fileValues[0])
							, zcForm.getFormId());
					oldCommentIdVsNewCommentId.clear();
				}
				commentStatement.setValue(1, BasicDataType.BIGINT, postId);
				value=BackupRestoreUtil.generateUniqueValue(tableDefinition, "COMMENT_ID");
				// Every comment gets a new generated id, recorded against its old id so later
				// replies can look up their parent's new id. A parent not yet seen in this post
				// maps to null.
				oldCommentIdVsNewCommentId.put((Long)fileValues[1], (Long)value);
				commentStatement.setValue(2, BasicDataType.BIGINT, value);
				value=(fileValues[2] != null
						? (Long)oldCommentIdVsNewCommentId.get((Long)fileValues[2]) : null);
				commentStatement.setValue(3, BasicDataType.BIGINT, value);
				// Email mentions in the stored content are turned back into user ids of this
				// account.
				value=replaceContentMentionsForRestore(fileValues[3].toString(),restoreData.getUserInfoVsUserIds(),restoreData.getProximity());
				commentStatement.setValue(4, BasicDataType.CHAR, value);
				
				// The post's count is the sum of the REPLY_COUNT values of its rows. For example,
				// a top-level comment with reply count 2 and two replies with 0 gives 2. A sum of
				// 0 leaves the post at its initial count of 0.
				totalCommentCount=totalCommentCount+(Integer)fileValues[4];
				commentStatement.setValue(5, BasicDataType.INTEGER, fileValues[4]);
				commentStatement.setValue(6, BasicDataType.INTEGER, fileValues[5]);
				// ADDED_USER is kept as user info in the backup and is mapped back to a user id; a
				// null stays null.
				value = fileValues[6] != null 
						? BackupRestoreUtil.getUserIdFromUsersMap(restoreData.getUserInfoVsUserIds(),(String)fileValues[6]) : null;
				commentStatement.setValue(7, BasicDataType.BIGINT, value);
				commentStatement.setValue(8, BasicDataType.BIGINT, fileValues[7]);
				commentStatement.setValue(9, BasicDataType.BIGINT, fileValues[8]);
				commentStatement.addBatch();
			}
			// Writes the count for the last post, which no later top-level row would flush.
			if(totalCommentCount!=0)
			{
				updatePostCount(postId, totalCommentCount);
			}
			oldCommentIdVsNewCommentId.clear();
			// Sends any inserts still queued below the 200-row batch limit.
			commentStatement.executeBatch();
			commentStatement.clearBatch();
		}
	}

	/**
	 * Matches a Z: or P: prefix followed by an email address between "@{" and "}", with the braces
	 * left out of the match.
	 */
	private static final Pattern MENTION_EMAIL_ID_PATTERN = Pattern
            .compile("(?<=@\\{)(Z|P):([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})(\\.(([a-zA-Z]){2,15}))(?=\\})");

	private static String replaceContentMentionsForRestore(String commentContent,Map<String,Long> userInfoVsUserId,AppBackupRestoreEnums.AppProximity proximity) throws Exception
	{
		Matcher matcher = MENTION_EMAIL_ID_PATTERN.matcher(commentContent);
		while(matcher.find())
        {
			String userEmailInfo=matcher.group();
			Long userId=BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserId, userEmailInfo);
			commentContent=commentContent.replaceFirst(MENTION_EMAIL_ID_PATTERN.pattern(), userId.toString());
        }
		return commentContent;
	}	

	private static void updatePostCount(Long postId,Integer commentCount)throws Exception
	{
		// Overwrites COMMENT_COUNT on the post whose POST_ID equals the given id.
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		updateQuery.setUpdateColumn("COMMENT_COUNT", commentCount);
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, QueryConstants.EQUAL));
		DataAccess.update(updateQuery);
	}

	private static Long createPostAndRecordPost(Long recordLinkId,Long formId) throws Exception
	{
		// Creates the post with a freshly generated id, type RECORD_POST and count 0. It also adds
		// the Record_Post row tying the post to the form and record link, and persists both rows
		// in one update call.
		TableDefinition postTableDef =MetaDataUtil.getTableDefinitionByName("Post");
		Long postId=BackupRestoreUtil.generateUniqueValue(postTableDef, "POST_ID");
		DataObject dataObj = new WritableDataObject();
		Row postRow = new Row("Post");
		postRow.set("POST_ID", postId);
		postRow.set("POST_TYPE", ConversationEnums.PostType.RECORD_POST.getIntValue());
		postRow.set("COMMENT_COUNT", 0);
		dataObj.addRow(postRow);
		Row recordPostRow = new Row("Record_Post");
		recordPostRow.set("POST_ID",postId);
		recordPostRow.set("FORM_ID", formId);
		recordPostRow.set("RECORD_LINK_ID", recordLinkId);
		dataObj.addRow(recordPostRow);
		AppCreatorUtil.getPersistence().update(dataObj);
		return postId;
	}
}
