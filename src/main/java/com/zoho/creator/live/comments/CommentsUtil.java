/*
 * Static helpers that fetch post comments through ConversationManager and wrap them as ZCComment
 * or ZCCommentSet, look up application users for a view, and pull user ids out of comment text.
 * Each comment fetcher builds a Range or Pagination from its arguments, calls the manager once and
 * converts the result with getInstance. getAppUserDetails checks its parameters, then runs one
 * query over MyUsers joined through app users, profiles and profile components, first for prefix
 * matches and then for contains-only matches until the limit is filled. getMentionedUsers needs no
 * database access; no method keeps state between calls.
 */
package com.zoho.creator.live.comments;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.CommentSet;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.cpaimpl.conversation.Pagination;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class CommentsUtil {
	
	private static final Logger LOGGER = Logger.getLogger(CommentsUtil.class.getName());

	public static ZCCommentSet getAllComments(Long postId) throws Exception {
		
		CommentSet commentSet = ConversationManager.getAllComments(postId);
		
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(commentSet);
		
		return zcCommentSet;
	}
	
	/**
	 * startIndex and fetchCount go into the Range unchanged, so their meaning follows that Range;
	 * elsewhere in this class a first page is asked for with start 1.
	 */
	public static ZCCommentSet getTopLevelComments(Long postId, int startIndex, int fetchCount) throws Exception {
		
		Range range = new Range(startIndex, fetchCount);
		CommentSet commentSet = ConversationManager.getTopLevelComments(postId, range);
		
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(commentSet);
		
		return zcCommentSet;
	}
	
	public static ZCCommentSet getSiblingComments(Long postId, Long commentId, int fetchTypeVal, int limit, boolean isCommentInclusive) throws Exception {
		
		// Only the value 1 selects BEFORE; any other value, such as 0 or 2, selects AFTER.
		Pagination.FetchType fetchType = fetchTypeVal == 1 ? Pagination.FetchType.BEFORE : Pagination.FetchType.AFTER;
		Pagination paginationParams = new Pagination (commentId);
		// setInclusive is called only when the flag is true; otherwise the Pagination keeps its
		// own default.
		if (isCommentInclusive) {
			paginationParams.setInclusive();
		}
		
		// -1 means no limit was given, so Pagination's default limit applies; any other value,
		// including other negatives, is passed through.
		if (limit != -1) {
			paginationParams.setLimit(limit);
		}
		
		paginationParams.setFetchType(fetchType);
		
		CommentSet commentSet = ConversationManager.getSiblingComments(postId, paginationParams);
		
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(commentSet);
		
		return zcCommentSet;
	}
	
	public static ZCComment getComment(Long postId, Long commentId) throws Exception {
		
		Comment comment = ConversationManager.getComment(postId, commentId);
		
		ZCComment zcComment = ZCComment.getInstance(comment);
		
		return zcComment;
	}
	
	public static ZCComment getImmediateParentComment(Long postId, Long commentId) throws Exception {
		
		Comment parentComment = ConversationManager.getImmediateParentComment(postId, commentId);
		
		ZCComment zcComment = ZCComment.getInstance(parentComment);
		
		return zcComment;
	}
	
	/**
	 * zcComment must not be null, since its base comment is what the manager pages through.
	 */
	public static ZCCommentSet getImmediateChildComments(ZCComment zcComment, int startIndex, int fetchCount) throws Exception {

		Range range = new Range(startIndex, fetchCount);
		CommentSet replyCommentSet = ConversationManager.getImmediateChildComments(zcComment.getBaseComment(), range);
		ZCCommentSet zcCommentSet = ZCCommentSet.getInstance(replyCommentSet);
		return zcCommentSet;
	}

	/**
	 * Checks run in order: the view must exist, the search term must not be blank, and the limit
	 * must be non-null and strictly below the maximum, so a limit equal to the maximum is
	 * rejected.
	 */
	public static List<AppUserDetail> getAppUserDetails(AppUserDetailParams params, boolean isCustomerList) throws Exception {
		
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		ZCView zcView = metaManagerBean.getView(params.getViewId());
		if(zcView == null) {
			throw new IllegalArgumentException("Invalid view id given, view id : " + params.getViewId());
		}
		
		if(StringUtils.isBlank(params.getSearchTerm())) {
			throw new IllegalArgumentException("Invalid search term given, search term : <" + params.getSearchTerm() +">");
		}
		
		if(params.getLimit() == null) {
			throw new IllegalArgumentException("Limit should not be null");
		}
		
		if(params.getLimit() >= CommentConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS) {
			throw new IllegalArgumentException("Invalid limit " + params.getLimit() + " given for AppUserDetailsParams; The max limit is " + CommentConstants.MAX_NO_OF_USERS_IN_APP_USER_DETAILS);
		}
		
		List<AppUserDetail> appUserDetailList = null;
		
		switch (params.getSearchColumn()) {
		
			case EMAIL_ID:
			case NAME:
	
				// For an application that is not a permission-model app nothing is queried, and
				// the method returns null rather than an empty list.
				if(zcView.getApplication().isPermissionModelApp()) {

					Column searchColumn = null;
					switch (params.getSearchColumn()) {
					case EMAIL_ID:
						searchColumn = Column.getColumn("MyUsers", "EMAIL_ID");
						break;
					case NAME:
						searchColumn = Column.getColumn("MyUsers", "NAME");
						break;
					case USER_NAME:
						searchColumn = Column.getColumn("MyUsers", "USER_NAME");
						break;
					}
					
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_NAME"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers", "NAME"));
		
					selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
					selectQuery.addJoin(new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2));
					selectQuery.addJoin(new Join("Profiles", "Profile_Components", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 1));
		
					// A user qualifies only for this application and only through a profile that
					// grants this view's component or is named Administrator or Developer.
					Long applicationId = metaManagerBean.getView(params.getViewId()).getApplicationId();
					//Add criterion for retrieving only those app users who have access to the given component
					Criteria myAppUsersCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
					Criteria pageComponentCriteria = ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"), params.getViewId(), 0);
					Criteria profileNameCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[] { "Administrator", "Developer" }, 8);
					// The ZUID is compared against a minimum and the status against the deleted
					// value; both checks must hold together with the role check.
					Criteria zuidCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), CommentConstants.MIN_ZUID, 4);
					Criteria deletedUserCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1);
					zuidCriteria = zuidCriteria.and(deletedUserCriteria);
					
					String[] roles = null;
					// The customer list allows role "6" only, and the other list allows roles "1",
					// "3" and "4".
					if(isCustomerList) {
						roles = new String[] { "6" };
					} else {
						roles = new String[] { "1", "3", "4" };
					}
					Criteria roleCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), roles, 8);
					// The inactive filters are optional and are added to the application and
					// profile part of the criteria.
					Criteria criteria1 = myAppUsersCriteria.and(pageComponentCriteria.or(profileNameCriteria));
					
					if (!params.isIncludeInactiveAppUsers()) {
						Criteria activeAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "STATUS"), "Active", 0);
						criteria1 = criteria1.and(activeAppUserCriteria);
					}
					
					if (!params.isIncludeInactiveProfileUsers()) {
						Criteria activeProfileUserCriteria = ZCCriteria.get(Column.getColumn("Profiles", "STATUS"), "Active", 0);
						criteria1 = criteria1.and(activeProfileUserCriteria);
					}
					
					Criteria criteria2 = zuidCriteria.and(roleCriteria);
					Criteria criteria = criteria1.and(criteria2);
						
					//First get those users who matches startsWith query
					Criteria startsWithCriteria = ZCCriteria.get(searchColumn, params.getSearchTerm(), 10);
					// The first pass asks for at most limit rows from the start, so prefix matches
					// always come first in the result.
					selectQuery.setCriteria(criteria.and(startsWithCriteria));
					selectQuery.setRange(new Range(1, params.getLimit()));
					appUserDetailList = getAppUserDetailsFromSelectQuery(selectQuery);
					
		
					// The second pass runs only when the first came up short, and it negates the
					// prefix criterion so no user appears twice. For example, with limit 10 and 7
					// prefix hits, it asks for the 3 remaining rows and appends them.
					if (appUserDetailList.size() < params.getLimit()) {
						//Now, get those users who contains the search term
						Criteria containsCriteria = ZCCriteria.get(searchColumn, params.getSearchTerm(), 12);
						selectQuery.setCriteria(criteria.and(startsWithCriteria.negate()).and(containsCriteria));
						// The range for the remainder is built through the cpa Range and converted
						// with getMickeyRange.
						selectQuery.setRange(com.zoho.creator.cpa.query.Range.getInstance(1, params.getLimit() - appUserDetailList.size()).getMickeyRange());
						appUserDetailList.addAll(getAppUserDetailsFromSelectQuery(selectQuery));
					}
				}
		
				break;
			default:
				// Every other column, USER_NAME included, ends here with an exception before any
				// query runs.
				throw new IllegalArgumentException("Given search column is not supported, search column : " + params.getSearchColumn());
		}
		return appUserDetailList;
	}
		
	/**
	 * Rows are copied in the order the query returns them, and the try-with-resources closes the
	 * data set even when reading fails. The casts require USER_ID and ZUID to be Long values and
	 * the remaining columns to be String values.
	 */
	private static List<AppUserDetail> getAppUserDetailsFromSelectQuery (SelectQuery selectQuery) throws Exception{
		List<AppUserDetail> appUserDetailList = new ArrayList<AppUserDetail>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			while (zcDataSet.next()) {
				Long userId = (Long) zcDataSet.getValue("USER_ID");
				Long zuid = (Long) zcDataSet.getValue("ZUID");
				String emailId = (String) zcDataSet.getValue("EMAIL_ID");
				String userName = (String) zcDataSet.getValue("USER_NAME");
				String name = (String) zcDataSet.getValue("NAME");
				appUserDetailList.add(new AppUserDetail(userId, zuid, emailId, userName, name));
			}
			
		}
		return appUserDetailList;
	}
	
	public static List<Long> getMentionedUsers(String commentContent) throws Exception {

		List<Long> mentionedUsersList = new ArrayList<Long>();
		
		// The lookbehind and lookahead keep the braces out of the match, so each group holds only
		// the digits.
		String regex = "(?<=@\\{)[0-9]+(?=\\})"; //matches the numeric user id inside a "@{...}" mention
		Pattern mentionPattern = Pattern.compile(regex);
		Matcher matcher = mentionPattern.matcher(commentContent);
		// Ids are collected in order of appearance and duplicates are kept; "Hi @{123} and @{45}
		// @{123}" gives [123, 45, 123], while "@{12a}" gives nothing. A run of digits too large
		// for a long makes parseLong throw NumberFormatException, and null content makes
		// Pattern.matcher throw.
		while (matcher.find()) {
			Long userId = Long.parseLong(matcher.group());
			mentionedUsersList.add(userId);
		}

		return mentionedUsersList;
	}
}
