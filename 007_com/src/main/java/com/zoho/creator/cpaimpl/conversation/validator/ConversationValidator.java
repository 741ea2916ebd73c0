/*
 * Static checks run before conversation comment operations. Each public method throws
 * DataValidationException or LimitationException on the first bad argument and otherwise returns
 * normally. Insert and update also resolve the form behind a RecordPostKey, take its application
 * ID, and require every mention in the content to name an active user of that application. The
 * record and form methods confirm that form IDs exist through the metadata bean. They share
 * private helpers for the primary-key, form-ID and record-link checks.
 */
package com.zoho.creator.cpaimpl.conversation.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.Pagination;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ConversationValidator {
	
	/**
	 * A get needs only the post ID and the comment ID that together form the key.
	 */
	public static void validateCommentForGetOpr(Comment comment) throws DataValidationException {
		validateCommentPK(comment);
	}
	
	/**
	 * Accepts a limit from 1 to 50 inclusive. A limit of 0 or less raises a validation error, and
	 * 51 or more raises a limitation error. The comment ID and fetch type must be non-null and are
	 * checked before the limit.
	 */
	public static void validatePaginationParams(Pagination paginationParams) throws DataValidationException, LimitationException {
		if(paginationParams.getCommentId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment ID"});
		}
		if(paginationParams.getFetchType() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FetchType"});
		}
		if(paginationParams.getLimit() <= 0) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Pagination Params Limit", paginationParams.getLimit()});
		}
		if(paginationParams.getLimit() > 50) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Pagination Params Limit", paginationParams.getLimit(), 50});
		}
	}
	
	/**
	 * When isFirstComment is true, the post and comment IDs are not checked at all. Otherwise the
	 * post ID must be set and the comment ID must be absent. Content, added user and a
	 * RecordPostKey are required in every case.
	 */
	public static void validateCommentForInsert (Comment comment, PostKey postKey, boolean isFirstComment) throws Exception {
		if(! isFirstComment) {
			if(comment.getPostId() == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment's Post ID"});
			}
			if(comment.getCommentId() != null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Comment's Comment ID"});
			}
		}
		if(comment.getContent() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment's Content"});
		}
		if(comment.getAddedUser() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment's AddedUser"});
		}
		if(postKey == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"PostKey"});
		}
		if(! (postKey instanceof RecordPostKey)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of PostKey", postKey.getClass().getName()});						
		}
		// The key's form ID leads to the form's application, and mentioned users are checked
		// against it. Any exception from getForm here propagates as is, unlike validateFormId,
		// which converts a missing form.
		Long formId = ((RecordPostKey) postKey).getFormId();
		validateContentMentions(comment.getContent(), CPAImplUtil.MMB.getForm(formId).getApplicationId());
	}
	
	/**
	 * Update requires the full key plus content but, unlike insert, does not require an added
	 * user.
	 */
	public static void validateCommentForUpdate(Comment comment, PostKey postKey) throws Exception {
		validateCommentPK(comment);
		if(comment.getContent() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment's Content"});
		}
		if(postKey == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"PostKey"});
		}
		if(! (postKey instanceof RecordPostKey)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of PostKey", postKey.getClass().getName()});						
		}
		Long formId = ((RecordPostKey) postKey).getFormId();
		validateContentMentions(comment.getContent(), CPAImplUtil.MMB.getForm(formId).getApplicationId());
	}
	
	/**
	 * Each pattern match must parse as a long user ID. A match that does not parse, or a user who
	 * is not an active user of appId, raises a DataProcessException at the first failure. Content
	 * with no matches passes.
	 */
	private static void validateContentMentions(String content, Long appId) throws Exception {
		Matcher mt = ConversationUtil.COMMENT_MENTION_PATTERN.matcher(content);
		while (mt.find()) {
			long userId;
			try {
				userId = Long.parseLong(mt.group());
			} catch (Exception e) {
				throw new DataProcessException("Invalid mention content found");
			}
			if(! AppUserHelperImpl.getInstance().isActiveAppUser(appId, userId)) {
				throw new DataProcessException("Mentioned user not an application user");
			}
		}
	}
	
	public static void validateCommentForDelete(Comment comment) throws DataValidationException {
		validateCommentPK(comment);
	}
	
	/**
	 * The key set may hold at most 1000 entries, so 1001 keys raises a LimitationException. Every
	 * value must still be null because the counts are filled in afterwards. An empty map passes.
	 */
	public static void validateCommentCountMapForRecords(Long formId, Map<Long, Integer> recLinkIdVsCommentCountMap) throws DataAccessException, DataValidationException, LimitationException {
		validateFormId(formId);
		validateRecordLinkIdsListLength(recLinkIdVsCommentCountMap.keySet());
		validateRecordLinkIdsList(recLinkIdVsCommentCountMap.keySet());
		validateCommentCountList(recLinkIdVsCommentCountMap.values());
	}
	
	public static void validateDeletePostForRecords(Long formId, List<Long> recordLinkIds) throws DataAccessException, DataValidationException {
		validateFormId(formId);
		validateRecordLinkIdsList(recordLinkIds);
	}
	
	/**
	 * Stops at the first null or unknown form ID; an empty list passes.
	 */
	public static void validateDeletePostForForms(List<Long> formIds) throws DataAccessException, DataValidationException {
		for (Long formId : formIds) {
			validateFormId(formId);
		}
	}
	
	private static void validateCommentPK(Comment comment) throws DataValidationException {
		if(comment.getPostId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment's Post ID"});
		}
		if(comment.getCommentId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Comment's Comment ID"});
		}
	}
	
	/**
	 * Existence is checked by loading the form and discarding it. A MissingMetaObjectException
	 * becomes a DataValidationException that names the ID.
	 */
	private static void validateFormId(Long formId) throws DataValidationException, DataAccessException {
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		try {
			CPAImplUtil.MMB.getForm(formId);
		} catch (MissingMetaObjectException e) {
			throw new DataValidationException("Invalid Form ID is given :"+formId, e);
		}
	}
	
	/**
	 * Only null is rejected; an empty collection is accepted.
	 */
	private static void validateRecordLinkIdsList(Collection<Long> recordLinkIds) throws DataValidationException {
		if(recordLinkIds == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"RecordLink IDs List"});
		}
	}
	
	private static void validateRecordLinkIdsListLength(Collection<Long> recordLinkIds) throws LimitationException {
		if(recordLinkIds.size() > 1000) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Record Link IDs", recordLinkIds.size(), 1000});
		}
	}
	
	/**
	 * Values must be null, so any filled-in count, even 0, is rejected.
	 */
	private static void validateCommentCountList(Collection<Integer> commentCountMap) throws DataValidationException {
		for (Integer value : commentCountMap) {
			if(value != null) {
				throw new DataValidationException("recLinkIdVsCommentCountMap should have all values (commentCount) as null before trying to fill it");
			}
		}
	}
}
