/*
 * Singleton that checks comment and post requests before they are processed. The public methods
 * combine the private checks: comment primary keys, form existence, record-id lists, and @{userId}
 * mentions in content. Failures raise the platform's own IllegalArgumentException rather than
 * java.lang's, except for mention problems, which raise DataProcessException or
 * DataValidationException.
 */
package com.zoho.creator.cpaimpl.conversation.validator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpaimpl.conversation.Comment;
import com.zoho.creator.cpaimpl.conversation.postkey.PostKey;
import com.zoho.creator.cpaimpl.conversation.postkey.RecordPostKey;
import com.zoho.creator.cpaimpl.conversation.util.ConversationConstants;
import com.zoho.creator.cpaimpl.conversation.util.ConversationUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class ConversationValidator {
	private static final Logger LOGGER = Logger.getLogger(ConversationValidator.class.getName());
	private static final ConversationValidator INSTANCE = new ConversationValidator();

	private ConversationValidator() {

	}

	public static ConversationValidator getInstance() {
		return INSTANCE;
	}

	/**
	 * Getting child comments needs only the comment's primary key, meaning a non-null postId and
	 * commentId.
	 */
	public void validateCommentForGetImmediateChildComments(Comment comment) throws IllegalArgumentException {
		validateCommentPK(comment);
	}

	/**
	 * Checks run in order and the first failure throws. When isFirstComment is true, postId and
	 * commentId are not checked; otherwise postId must be set and commentId must be unset.
	 * Content, addedUser and a RecordPostKey are always required. Finally the key's form is loaded
	 * to find its application, against whose users the mentions are checked.
	 */
	public void validateCommentForInsert(Comment comment, PostKey postKey, boolean isFirstComment) throws Exception {
		if (!isFirstComment) {
			if (comment.getPostId() == null) {
				throw new IllegalArgumentException("Comment's postId should not be null");
			}
			if (comment.getCommentId() != null) {
				throw new IllegalArgumentException("Comment's commentId should be null");
			}
		}
		// The content must be checked for null here, because validateContentMentions runs a
		// matcher on it.
		if (comment.getContent() == null) {
			throw new IllegalArgumentException("Comment's content should not be null for insert");
		}
		if (comment.getAddedUser() == null) {
			throw new IllegalArgumentException("Comment's addedUser should not be null for insert");
		}
		if (postKey == null) {
			throw new IllegalArgumentException("PostKey should not be null");
		}
		// Only RecordPostKey carries a form id, so any other key type would leave the application
		// unknown.
		if (!(postKey instanceof RecordPostKey)) {
			throw new IllegalArgumentException("PostKey should be an instance of RecordPostKey");
		}
		Long formId = ((RecordPostKey) postKey).getFormId();

		validateContentMentions(comment.getContent(), CPAImplUtil.MMB.getForm(formId).getApplicationMeta().getApplicationId());
	}

	/**
	 * Unlike insert, update requires both postId and commentId and does not check addedUser. The
	 * content's mentions are validated the same way against the form's application.
	 */
	public void validateCommentForUpdate(Comment comment, PostKey postKey) throws Exception {
		validateCommentPK(comment);
		if (comment.getContent() == null) {
			throw new IllegalArgumentException("Comment's content should not be null for update");
		}
		if (postKey == null) {
			throw new IllegalArgumentException("PostKey should not be null");
		}
		if (!(postKey instanceof RecordPostKey)) {
			throw new IllegalArgumentException("PostKey should be an instance of RecordPostKey");
		}
		Long formId = ((RecordPostKey) postKey).getFormId();
		validateContentMentions(comment.getContent(), CPAImplUtil.MMB.getForm(formId).getApplicationMeta().getApplicationId());
	}

	// Every @{userId} mention must be a numeric id of a user of the application
	private void validateContentMentions(String content, Long appId) throws Exception {
		// Each match is handled in turn, and the first invalid mention stops validation.
		Matcher matcher = ConversationUtil.COMMENT_MENTION_PATTERN.matcher(content);
		while (matcher.find()) {
			Long userId;
			try {
				// A mention that is not numeric, such as "@{bob}" or "@{}", fails to parse and is
				// reported as DataProcessException.
				userId = Long.parseLong(matcher.group());
			} catch (Exception e) {
				throw new DataProcessException("Invalid mention content found");
			}
			// A numeric id that is not a user of the application raises DataValidationException,
			// so callers can tell malformed mentions from unknown users.
			if (!CPAImplUtil.MMB.getResource(appId).isAppUser(userId)) {
				throw new DataValidationException("Mentioned user not an application user");
			}
		}
	}

	public void validateCommentForDelete(Comment comment) throws IllegalArgumentException {
		validateCommentPK(comment);
	}

	/**
	 * The form must exist and the map may hold at most 1000 record link ids; 1001 keys are
	 * rejected. Every count must still be null, because the map is meant to be filled after
	 * validation.
	 */
	public void validateCommentCountMapForRecords(Long formId, Map<Long, Integer> recLinkIdVsCommentCountMap) throws DataAccessException, IllegalArgumentException {
		validateFormId(formId);
		validateRecordLinkIdsListLength(recLinkIdVsCommentCountMap.keySet());
		validateRecordLinkIdsList(recLinkIdVsCommentCountMap.keySet());
		validateCommentCountList(recLinkIdVsCommentCountMap.values());
	}

	public void validateDeletePostForRecords(Long formId, List<Long> recordLinkIds) throws DataAccessException, IllegalArgumentException {
		validateFormId(formId);
		validateRecordLinkIdsList(recordLinkIds);
	}

	/**
	 * An empty list passes without any lookup; otherwise each form id must be non-null and refer
	 * to an existing form.
	 */
	public void validateDeletePostForForms(List<Long> formIds) throws DataAccessException, IllegalArgumentException {
		for (Long formId : formIds) {
			validateFormId(formId);
		}
	}

	private void validateCommentPK(Comment comment) throws IllegalArgumentException {
		if (comment.getPostId() == null) {
			throw new IllegalArgumentException("Comment's postId should not be null");
		}
		if (comment.getCommentId() == null) {
			throw new IllegalArgumentException("Comment's commentId should not be null");
		}
	}

	private void validateFormId(Long formId) throws IllegalArgumentException, DataAccessException {
		if (formId == null) {
			throw new IllegalArgumentException("Given formId shouldn't be null");
		}
		// The form is loaded only to prove that it exists. A MissingMetaObjectException becomes
		// IllegalArgumentException, while DataAccessException propagates unchanged.
		try {
			CPAImplUtil.MMB.getForm(formId);
		}
		catch (MissingMetaObjectException e) {
			throw new IllegalArgumentException("Form doesn't exist for given formId");
		}
	}

	/**
	 * Only null is rejected; an empty collection is accepted.
	 */
	private void validateRecordLinkIdsList(Collection recordLinkIds) throws IllegalArgumentException {
		if (recordLinkIds == null) {
			throw new IllegalArgumentException("Given record link ids list shouldn't be null");
		}
	}

	private void validateRecordLinkIdsListLength(Collection recordLinkIds) throws IllegalArgumentException {
		if (recordLinkIds.size() > ConversationConstants.MAX_NO_OF_RECORD_IDS_FOR_COMMENT_COUNT) {
			throw new IllegalArgumentException("Given record link ids list size (" + recordLinkIds.size() + ") is greater than max allowed (" + ConversationConstants.MAX_NO_OF_RECORD_IDS_FOR_COMMENT_COUNT + ")");
		}
	}

	/**
	 * Any non-null count, including 0, is rejected.
	 */
	private void validateCommentCountList(Collection<Integer> commentCountMap) throws IllegalArgumentException {
		for (Integer value : commentCountMap) {
			if (value != null) {
				throw new IllegalArgumentException("recLinkIdVsCommentCountMap should have all values (commentCount) as null before trying to fill it");
			}
		}
	}
}
