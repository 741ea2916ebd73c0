package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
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
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.conversation.util.ConversationEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Utility class to differentiate commonly used methods for record comments separately.
 * This class can be added to appropriate Utility classes if more methods needs to be added or removed.
 */
public class RecordCommentsUtil {

	private static final Logger LOGGER = Logger.getLogger(RecordCommentsUtil.class.getName());

	/**
	 * Nine entries in the same order as RECORD_COMMENTS_COLUMN_NAME. Keep both arrays in step when
	 * adding or reordering columns.
	 */
	public static final ColumnDataType[] RECORD_COMMENT_COLUMN_DATA_TYPES = new ColumnDataType[] {
			BasicDataType.BIGINT, BasicDataType.BIGINT, BasicDataType.BIGINT, BasicDataType.CHAR,
			BasicDataType.INTEGER, BasicDataType.INTEGER, BasicDataType.CHAR, BasicDataType.BIGINT,
			BasicDataType.BIGINT, };

	public static final String[] RECORD_COMMENTS_COLUMN_NAME = new String[] { "RECORD_LINK_ID", "COMMENT_ID",
			"PARENT_COMMENT_ID", "CONTENT", "REPLY_COUNT", "LEVEL", "ADDED_USER", "ADDED_TIME", "MODIFIED_TIME", };

	/**
	 * In record comments content a mention of a user id looks like: "@{user id}"
	 * here it's a regex expression which will help to find group of numbers which follows pattern "@{<<Matched
	 * number>>}"
	 * Example: "123" returned back from the matcher if content is : @{123}
	 */
	private static final Pattern MENTION_USER_ID_PATTERN = Pattern.compile("(?<=@\\{)[0-9]+(?=\\})");

	/**
	 * Rewrites every "@{<digits>}" mention so that the digits become the user info looked up for
	 * that id, escaped with escapeJava. A digit run too long for a long makes parseLong throw
	 * NumberFormatException.
	 */
	public static String replaceContentMentionsForBackup(String commentContent, Map<Long, String> userIdVsUserInfo)
	    throws Exception {
		// The matcher scans the unmodified input. Replacements build a new commentContent, so the
		// longer replacement text never shifts the scan.
		Matcher matcher = MENTION_USER_ID_PATTERN.matcher(commentContent);
		while (matcher.find()) {
			Long userId = Long.parseLong(matcher.group());
			String userEmailInfo = BackupRestoreUtil.getUserInfo(userId, userIdVsUserInfo);
			// Mentions are handled left to right, and earlier ones no longer hold digits. That
			// makes the first remaining "@{id}" the one just found, even when the same id appears
			// more than once.
			commentContent = commentContent.replaceFirst("@\\{" + userId + "\\}",
			    Matcher.quoteReplacement(StringEscapeUtils.escapeJava("@{" + userEmailInfo + "}")));
		}
		return commentContent;
	}

	/**
	 * Returns the distinct ids from allFormIds that have at least one Record_Post row.
	 */
	public static List<Long> getFormsWithComments(List<Long> allFormIds) throws Exception {
		List<Long> formsWithComments = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "FORM_ID").distinct());
		Criteria formsInCriteria = ZCCriteria.get(Column.getColumn("Record_Post", "FORM_ID"),
		    allFormIds.toArray(), 8);
		selectQuery.setCriteria(formsInCriteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (dataSet.next()) {
				formsWithComments.add((Long) dataSet.getValue(1));
			}
		}

		return formsWithComments;

	}

	/**
	 * In record comments content a mention of a user email looks like: "@{Z:user email}" or "@{P:user email}"
	 * here it's a regex expression which will help to find the prefixed user email info which follows pattern
	 * "@{<<Matched info>>}".
	 * Example: "P:<<user email>>" returned back from the matcher if content is : @{P:<<user email>>}
	 */
	private static final Pattern MENTION_EMAIL_ID_PATTERN = Pattern.compile(
	    "(?<=@\\{)(Z|P):([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,63})@([a-zA-Z0-9]((\\.)?([a-zA-Z0-9\\-\\+\\_])){0,255})(\\.(([a-zA-Z]){2,15}))(?=\\})");

	/**
	 * Reverse of replaceContentMentionsForBackup: each "Z:" or "P:" email mention inside "@{...}"
	 * is replaced by the mapped user id. If the lookup yields null, toString throws
	 * NullPointerException.
	 */
	public static String replaceContentMentionsForRestore(String commentContent, Map<String, Long> userInfoVsUserId,
	    AppBackupRestoreEnums.AppProximity proximity)
	    throws Exception {
		Matcher matcher = MENTION_EMAIL_ID_PATTERN.matcher(commentContent);
		while (matcher.find()) {
			String userEmailInfo = matcher.group();
			Long userId = BackupRestoreUtil.getUserIdFromUsersMap(userInfoVsUserId, userEmailInfo);
			commentContent = commentContent.replaceFirst(MENTION_EMAIL_ID_PATTERN.pattern(), userId.toString());

		}

		return commentContent;

	}

	/**
	 * Overwrites COMMENT_COUNT with the given value rather than adding to it.
	 */
	public static void updatePostCount(Long postId, Integer commentCount) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Post");
		updateQuery.setUpdateColumn("COMMENT_COUNT", commentCount);
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Post", "POST_ID"), postId, 0));
		DataAccess.update(updateQuery);
	}

	/**
	 * Both rows go into one data object and are written by a single update call. The post starts
	 * with a comment count of 0, and the given postId is returned unchanged.
	 */
	public static Long createPostAndRecordPost(Long recordLinkId, Long formId, Long postId)
	    throws Exception {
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
	 * Method to fetch post's id and comment count using record link id
	 */
	public static Pair<Long, Integer> getPostVsTotalComment(Long recordLinkId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Post"));
		selectQuery.addSelectColumn(new Column("Post", "POST_ID"));
		selectQuery.addSelectColumn(new Column("Post", "COMMENT_COUNT"));
		selectQuery.addJoin(new Join("Post", "Record_Post", new String[] { "POST_ID" },
		    new String[] { "POST_ID" }, 2));
		selectQuery.setCriteria(
		    ZCCriteria.get(new Column("Record_Post", "RECORD_LINK_ID"), recordLinkId,
		        0));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			// Only the first matching row is read. Null means the record link has no post yet.
			if (!zcDataSet.next()) {
				return null;
			}
			return new Pair<>(
			    (Long) zcDataSet.getValue("POST_ID"),
			    (Integer) zcDataSet.getValue("COMMENT_COUNT"));
		}
	}

}
