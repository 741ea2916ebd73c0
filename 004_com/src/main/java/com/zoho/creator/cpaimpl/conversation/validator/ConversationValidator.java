/*
 * Checks conversation inputs before comment, pagination and post-deletion operations run. It
 * throws DataValidationException for missing or malformed values, LimitationException for sizes
 * over fixed caps, and DataProcessException for bad mentions. Each public method runs its checks
 * in a fixed order and stops at the first failure, so the reported error comes from the earliest
 * failing check. Insert and update share the post key and mention checks: the form ID from a
 * RecordPostKey leads to the form's application, whose users decide whether each @{id} mention is
 * accepted.
 */
package com.zoho.creator.cpaimpl.conversation.validator;

import com.adventnet.persistence.DataAccessException;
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
     * Reading a comment only needs its post ID and comment ID to be present.
     */
    public static void validateCommentForGetOpr(Comment comment) throws DataValidationException {
        validateCommentPK(comment);
    }

    /**
     * Checks run in this order: comment ID, fetch type, then limit. The limit must fall between 1
     * and 50, so 0 raises DataValidationException while 51 raises LimitationException.
     */
    public static void validatePaginationParams(Pagination paginationParams) throws DataValidationException, LimitationException {
        if (paginationParams.getCommentId() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Comment ID"});
        } else if (paginationParams.getFetchType() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FetchType"});
        } else if (paginationParams.getLimit() <= 0) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                    new Object[]{"Pagination Params Limit", paginationParams.getLimit()});
        } else if (paginationParams.getLimit() > 50) {
            throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,
                    new Object[]{"Pagination Params Limit", paginationParams.getLimit(), 50});
        }
    }


    public static void validateCommentForInsert(Comment comment, PostKey postKey, boolean isFirstComment) throws Exception {

        // For a later comment the post ID must be given and the comment ID must be left unset. For
        // the first comment, neither ID is checked here.
        if (!isFirstComment) {
            if(comment.getPostId() == null){
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                        new Object[]{"Comment's Post ID"});
            }

            else if (comment.getCommentId() != null) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[]{"Comment's Comment ID"});
            }
        }
        if(comment.getContent() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                    new Object[]{"Comment's Content"});
        }
        if(comment.getAddedUser() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                    new Object[]{"Comment's AddedUser"});
        }
        if(postKey == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PostKey"});
        }
        // Only record post keys are accepted, since the form ID they carry is what leads to the
        // application whose users may be mentioned.
        if(!(postKey instanceof RecordPostKey)){
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                    new Object[]{"instance of PostKey", postKey.getClass().getName()});
        }

        Long formId = ((RecordPostKey) postKey).getFormId();
        // Mentions are checked last, after the null and type checks. This step loads the form and
        // its application's resource.
        validateContentMentions(comment.getContent(), CPAImplUtil.MMB.getForm(formId).getApplicationId());
    }

    public static void validateCommentForUpdate(Comment comment, PostKey postKey) throws Exception {
        // Unlike insert, an update needs both IDs and does not require an added user.
        validateCommentPK(comment);
        
        if(comment.getContent() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Comment's Content"});
        }
        if(postKey == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PostKey"});
        }
        if(!(postKey instanceof RecordPostKey)){
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of PostKey", postKey.getClass().getName()});
        }

        Long formId = ((RecordPostKey) postKey).getFormId();
        validateContentMentions(comment.getContent(), CPAImplUtil.MMB.getForm(formId).getApplicationId());
    }

    /**
     * Each @{...} group found by the shared pattern must parse as a long and name a user of the
     * given application. "@{abc}" or "@{}" fails parsing, and "@{42}" fails if user 42 is not an
     * app user. Content with no mentions passes untouched.
     */
    private static void validateContentMentions(String content, Long appId) throws Exception {
        Matcher m = ConversationUtil.COMMENT_MENTION_PATTERN.matcher(content);
        while (m.find()) {
            long userId;
            try {
                userId = Long.parseLong(m.group());
            } catch (Exception e) {
                throw new DataProcessException("Invalid mention content found");
            }
            if (!CPAImplUtil.MMB.getResource(appId).isAppUser(userId)) {
                throw new DataProcessException("Mentioned user not an application user");
            }
        }
    }


    public static void validateCommentForDelete(Comment comment) throws DataValidationException {
        validateCommentPK(comment);
    }


    /**
     * Checks the form, then the key count, then the keys, then that every value is still null. The
     * map is expected to carry record link IDs with counts not yet filled in.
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
     * Each form ID is checked in list order, and the first invalid one stops the loop. An empty
     * list passes.
     */
    public static void validateDeletePostForForms(List<Long> formIds) throws DataAccessException, DataValidationException {
        for (Long formId : formIds) {
            validateFormId(formId);
        }
    }

    private static void validateCommentPK(Comment comment) throws DataValidationException {
        
        if (comment.getPostId() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                    new Object[]{"Comment's Post ID"});
        }
        if (comment.getCommentId() == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,
                    new Object[]{"Comment's Comment ID"});
        }
    }

    /**
     * A null ID is rejected up front. Otherwise the form is loaded: a MissingMetaObjectException
     * becomes a DataValidationException that keeps it as the cause, while a DataAccessException
     * passes through unchanged.
     */
    private static void validateFormId(Long formId) throws DataValidationException, DataAccessException{
        if (formId == null) {
             throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Form ID"});
        }
        try {
            CPAImplUtil.MMB.getForm(formId);
        }
        catch (MissingMetaObjectException e) {
            throw new DataValidationException("Invalid Form ID is given :" + formId, e);
        }
     }
    
    /**
     * Only null is rejected here; an empty collection is accepted.
     */
    private static void validateRecordLinkIdsList(Collection<Long> recordLinkIds) throws DataValidationException {
        if(recordLinkIds == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"RecordLink IDs List"});
        }
    }

    private static void validateRecordLinkIdsListLength(Collection<Long> recordLinkIds) throws LimitationException {
        // Up to 1000 record link IDs are allowed. A count of 1001 raises MAX_LIMIT_EXCEEDED,
        // reporting the actual size and the cap.
        if(recordLinkIds.size() > 1000){
            throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[]{"Record Link IDs", recordLinkIds.size(), 1000});
        }
    }

    private static void validateCommentCountList(Collection<Integer> commentCountMap) throws DataValidationException {
        for (Integer value : commentCountMap) {
            // A single non-null count, even 0, fails the whole map.
            if (value != null) {
                throw new DataValidationException("recLinkIdVsCommentCountMap should have all values (commentCount) as null before trying to fill it");
            }
        }
    }

}
