/*
 * Rewrites user mentions in record comment text for backup and restore, and manages the Post and
 * Record_Post rows that link a record to its comment post and comment count. Backup turns each
 * @{numericId} into an escaped @{userInfo}, and restore maps the prefixed email form back to
 * @{numericId}. The two rows are created together, read back by record link, and the count is
 * overwritten separately.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;
import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class RecordCommentsUtil {
	
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(RecordCommentsUtil.class.getName());
	
	/**
	 * Nine types lined up by index with the nine names in RECORD_COMMENTS_COLUMN_NAME, so a change
	 * to one array needs the same change at the same index in the other.
	 */
	public static final ColumnDataType RECORD_COMMENT_COLUMN_DATA_TYPES[] = new ColumnDataType[] { 
		BasicDataType.BIGINT, 
		BasicDataType.BIGINT, 
		BasicDataType.BIGINT, 
		BasicDataType.CHAR, 
		BasicDataType.INTEGER, 
		BasicDataType.INTEGER, 
		BasicDataType.CHAR, 
		BasicDataType.BIGINT, 
		BasicDataType.BIGINT
	};

	public static final String RECORD_COMMENTS_COLUMN_NAME[] = new String[] { 
		"RECORD_LINK_ID", //No I18N
		"COMMENT_ID", //No I18N
		"PARENT_COMMENT_ID", //No I18N
		"CONTENT", //No I18N
		"REPLY_COUNT", //No I18N
		"LEVEL", //No I18N
		"ADDED_USER", //No I18N
		"ADDED_TIME", //No I18N
		"MODIFIED_TIME" //No I18N
	};
	
	/**
	 * The lookarounds keep the braces out of the match, so for "hi @{123}" group() returns just
	 * "123".
	 */
	private static final Pattern MENTION_USER_ID_PATTERN = Pattern.compile("(?<=@\\{)[0-9]+(?=\\})");
	
	public static String replaceContentMentionsForBackup(String commentContent, Map<Long,String> userIdVsUserInfo) throws Exception {
		Matcher matcher = MENTION_USER_ID_PATTERN.matcher(commentContent);
		// The matcher scans the original text while edits go into the copy; replaceFirst rewrites
		// the earliest still-numeric mention of that id, so "@{5} and @{5}" is found twice and
		// both are rewritten in order.
		while(matcher.find()) {
			// Digits beyond the range of long make parseLong throw NumberFormatException, which
			// aborts the whole rewrite.
			Long userId = Long.parseLong(matcher.group());
			String userEmailInfo = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
			commentContent = commentContent.replaceFirst("@\\{"+userId+"\\}", StringEscapeUtils.escapeJava("@{"+userEmailInfo+"}"));
		}
		return commentContent;
	}
	
	public static List<Long> getFormsWithComments(List<Long> allFormIds) throws Exception {
		List<Long> formsWithComments = new ArrayList<Long>();
		// Selects distinct FORM_ID values under a criteria built from the given ids, so each form
		// appears once; the list follows result-set order, not input order.
		SelectQuery selectQuery =  new SelectQueryImpl(com.adventnet.ds.query.Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID").distinct());
		Criteria formsInCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"), allFormIds.toArray(), 8);
		selectQuery.setCriteria(formsInCriteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while(dataSet.next()) {
				formsWithComments.add((Long) dataSet.getValue(1));
			}
		}
		return formsWithComments;
	}
	
	private static final Pattern MENTION_EMAIL_ID_PATTERN = Pattern.compile("(?<=@\\{)(Z|P):([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})(\\.(([a-zA-Z]){2,15}))(?=\\})");

	public static String replaceContentMentionsForRestore(String commentContent, Map<String,Long> userInfoVsUserId, AppBackupRestoreEnums.AppProximity proximity) throws Exception {
		Matcher matcher = MENTION_EMAIL_ID_PATTERN.matcher(commentContent);
		while(matcher.find()) {
			String userEmailInfo = matcher.group();
			Long userId = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserId, userEmailInfo, proximity);
			// Replacing by the pattern hits the earliest remaining email mention, which is the one
			// just matched because earlier ones are already numeric; the lookarounds keep @{ and
			// }, giving "@{42}". The lookup must return a non-null id for toString to succeed.
			commentContent = commentContent.replaceFirst(MENTION_EMAIL_ID_PATTERN.pattern(), userId.toString());
		}
		return commentContent;
	}
	
	/**
	 * Sets commentCount as the absolute value, not an increment, on the matching Post row.
	 */
	public static void updatePostCount(Long postId, Integer commentCount) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		updateQuery.setUpdateColumn("COMMENT_COUNT", commentCount);
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0));
		DataAccess.update(updateQuery);
	}
	
	/**
	 * Both rows share the caller's postId and are persisted by one update call on a single data
	 * object; the Post row starts with COMMENT_COUNT 0.
	 */
	public static Long createPostAndRecordPost(Long recordLinkId, Long formId, Long postId) throws Exception {
		DataObject dataObj = new WritableDataObject();
		Row postRow = new Row("Post");
		postRow.set("POST_ID", postId);
		postRow.set("POST_TYPE", ConversationEnums.PostType.RECORD_POST.getIntValue());
		postRow.set("COMMENT_COUNT", 0);
		dataObj.addRow(postRow);

		Row recordPostRow = new Row("Record_Post");
		recordPostRow.set("POST_ID", postId);
		recordPostRow.set("FORM_ID", formId);
		recordPostRow.set("RECORD_LINK_ID", recordLinkId);
		dataObj.addRow(recordPostRow);
		AppCreatorUtil.getPersistence().update(dataObj);
		return postId;
	}
	
	/**
	 * Returns the post id and stored count for the post joined to this record link, or null when
	 * none exists; only the first row is read.
	 */
	public static Pair<Long, Integer> getPostVsTotalComment(Long recordLinkId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(com.adventnet.ds.query.Table.getTable("Post"));
		selectQuery.addSelectColumn(new Column("Post", "POST_ID"));
		selectQuery.addSelectColumn(new Column("Post", "COMMENT_COUNT"));
		selectQuery.addJoin(new Join("Post", "Record_Post", new String [] { "POST_ID" }, new String [] { "POST_ID" }, 2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Record_Post", "RECORD_LINK_ID"), recordLinkId, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(!zcDataSet.next()) {
				return null;
			}
			return new Pair<>((Long)zcDataSet.getValue("POST_ID"), (Integer) zcDataSet.getValue("COMMENT_COUNT"));
		}
	}

}
