/*
 * Resolves names written in a log-view query into internal numeric ids: application, page
 * component, custom API, event pipeline, user zuid and user registry ids. The lookups go through
 * the metadata manager and account user singletons. Most lookups first run checkNull and
 * checkEmpty on their input, then query the metadata, then null-check the result, so a bad value
 * is reported as a LogViewQueryParserException carrying one of the ErrorCode values below.
 * getPageComponentId and getPortalUserRegistryIDSet take an application id, such as the one
 * returned by getAppId.
 */
package com.zoho.creator.cframework.zlquery.logs.transformer;

import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.User_Registry;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.customapi.AccountCustomApiMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TransformerUtil {


    public static Long getAppId(String appLinkName) throws Exception {
        // checkNull runs before checkEmpty so a null name gets its own code; checkEmpty would also
        // reject null, but under the EMPTY code.
        checkNull(appLinkName, ErrorCode.APPLICATION_NAME_CANNOT_BE_NULL, null);
        checkEmpty(appLinkName, ErrorCode.APPLICATION_NAME_CANNOT_BE_EMPTY, null);

        try {
            return MetaManagerBeanImpl.getInstance().getApplicationId(appLinkName);
        }
        catch (MetaException e) {
            // A failed lookup is reported as INVALID_APPLICATION_NAME, with the rejected name
            // under the "FieldValue" key and the MetaException kept as the cause.
            throw new LogViewQueryParserException(ErrorCode.INVALID_APPLICATION_NAME, null, Collections.singletonMap("FieldValue", appLinkName), e);
        }
    }

    public static Long getPageComponentId(Long appId, String componentLinkName) throws Exception {
        checkNull(appId, ErrorCode.APPLICATION_MUST_BE_SPECIFIED_TO_SEARCH_BY_COMPONENT, null);
        checkNull(componentLinkName, ErrorCode.COMPONENT_NAME_CANNOT_BE_NULL, null);
        checkEmpty(componentLinkName, ErrorCode.COMPONENT_NAME_CANNOT_BE_EMPTY, null);

        // A null from getComponentId means no component with that link name exists in the
        // application, and the next check turns it into INVALID_COMPONENT_NAME.
        Long pageComponentId = MetaManagerBeanImpl.getInstance().getApplication(appId).getComponentId(componentLinkName);
        checkNull(pageComponentId, ErrorCode.INVALID_COMPONENT_NAME, null);
        return pageComponentId;
    }

    /**
     * There is no throws clause, yet the checks below throw LogViewQueryParserException, so that
     * exception must be unchecked.
     */
    public static Long getCustomApiId(String customApiLinkName) {
        checkNull(customApiLinkName, ErrorCode.CUSTOM_API_NAME_CANNOT_BE_NULL, null);
        checkEmpty(customApiLinkName, ErrorCode.CUSTOM_API_NAME_CANNOT_BE_EMPTY, null);
        AccountCustomApiMeta customApiMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountCustomApiMeta();
        Long customApiId = customApiMeta.getCustomApiIdFromLinkName(customApiLinkName);
        checkNull(customApiId, ErrorCode.INVALID_CUSTOM_API_NAME, null);
        return customApiId;
    }

    public static Long getEventPipelineId(String eventPipelineLinkName) {
        checkNull(eventPipelineLinkName, ErrorCode.EVENT_PIPELINE_NAME_CANNOT_BE_NULL, null);
        checkEmpty(eventPipelineLinkName, ErrorCode.EVENT_PIPELINE_NAME_CANNOT_BE_EMPTY, null);
        Long eventPipelineId;
        try {
            eventPipelineId = MetaManagerBeanImpl.getInstance().getAccount().getTaskQueueIdFromLinkName(eventPipelineLinkName);
        }
        catch (MetaException exception) {
            // A MetaException here is reported under the generic EXCEPTION_WHILE_PARSING_QUERY
            // code, while an unknown name that simply returns null is reported as
            // INVALID_EVENT_PIPELINE_NAME below.
            throw new LogViewQueryParserException(LogViewQueryParserException.ErrorCode.EXCEPTION_WHILE_PARSING_QUERY, null, Collections.singletonMap("FieldValue", eventPipelineLinkName), exception);
        }
        checkNull(eventPipelineId, ErrorCode.INVALID_EVENT_PIPELINE_NAME, null);
        return eventPipelineId;
    }

    public static Long getZuidFromEmail(String userMail) throws Exception {
        checkNull(userMail, ErrorCode.USER_MAIL_CANNOT_BE_NULL, null);
        checkEmpty(userMail, ErrorCode.USER_MAIL_CANNOT_BE_EMPTY, null);
        // Resolution takes two steps: the email maps to an account user id, then that user's
        // entity supplies the zuid that is returned.
        Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(userMail);
        checkNull(userId, ErrorCode.INVALID_USER_MAIL, null);
        return ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
    }

    public static Long getZuidFromMobileNumber(String mobileNumber) throws Exception {
        checkNull(mobileNumber, ErrorCode.USER_MOBILE_NUMBER_CANNOT_BE_NULL, null);
        checkEmpty(mobileNumber, ErrorCode.USER_MOBILE_NUMBER_CANNOT_BE_EMPTY, null);
        // Works like getZuidFromEmail, except the lookup key is the mobile number string exactly
        // as given.
        Long userId = ZCAccountUsers.getInstance().getUserIdFromMobileNumber(mobileNumber);
        checkNull(userId, ErrorCode.INVALID_MOBILE_NUMBER, null);
        return ZCAccountUsers.getInstance().getMyUserEntity(userId).getZuid();
    }

    /**
     * Returns a set with at most one element: the portal id of the first customer portal entity
     * the iterator yields. An application with no portals gives an empty set.
     */
    public static Set<Long> getPortalUserRegistryIDSet(Long appId) throws Exception {
        checkNull(appId, ErrorCode.APPLICATION_MUST_BE_SPECIFIED_TO_FILTER_BY_PORTAL_USER, null);

        Set<Long> portalUserIdSet = new HashSet<>();
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
        Iterator<Customer_Portals> customerPortalEntities = zcApplication.getCustomerPortalEntities();
        if (customerPortalEntities.hasNext()) {
            portalUserIdSet.add(customerPortalEntities.next().getPortalId());
        }
        return portalUserIdSet;
    }

    /**
     * Collects up to two registry ids: the organisation user registry and the public user's
     * registry. Null ids are skipped, and if both ids are equal the HashSet keeps only one.
     */
    public static Set<Long> getAccountUserRegistryIDSet() throws Exception {
        Set<Long> orgUserIdSet = new HashSet<>();
        User_Registry orgUserRegistryEntity = MetaManagerBeanImpl.getInstance().getAccount().getOrgUserRegistryEntity();
        Long orgUserRegistryId = orgUserRegistryEntity.getRegistryId();
        if (orgUserRegistryId != null) {
            orgUserIdSet.add(orgUserRegistryId);
        }
        Long publicUserId = ZCAccountUsers.getInstance().getPublicUserId();
        MyUsers myUsersEntity = ZCAccountUsers.getInstance().getMyUserEntity(publicUserId);
        Long publicUserRegistryId = myUsersEntity.getRegistryId();
        if (publicUserRegistryId != null) {
            orgUserIdSet.add(publicUserRegistryId);
        }
        return orgUserIdSet;
    }

    /**
     * Turns a query value into an iterator over its elements. A Collection or Object[] is iterated
     * directly. Any other value, such as a single String or an int[] (which is not an Object[]),
     * gives an empty iterator rather than a one-element one.
     */
    public static Iterator<?> getIterator(Object fieldValues) {
        checkNull(fieldValues, ErrorCode.VALUES_CANNOT_BE_NULL, null);
        if (fieldValues instanceof Collection) {
            return ((Collection<?>) fieldValues).iterator();
        }
        if (fieldValues instanceof Object[]) {
            return Arrays.asList((Object[]) fieldValues).iterator();
        }
        return Collections.emptyIterator();
    }

    public static void checkNull(Object o,CreatorZLQueryException.ErrorCode errorCode,String message) {
        if(o == null) {
            // The message may be null, and no parameter map is attached.
            throw new LogViewQueryParserException(errorCode,message, null);
        }
    }

    public static void checkEmpty(String s,CreatorZLQueryException.ErrorCode errorCode,String message) {
        // isEmpty only checks length, so a whitespace-only value such as "  " passes this check.
        if(s == null || s.isEmpty()) {
            throw new LogViewQueryParserException(errorCode,message, null);
        }
    }

    /**
     * Implements CreatorZLQueryException.ErrorCode so these constants can be passed to checkNull,
     * checkEmpty and the LogViewQueryParserException constructor.
     */
    public enum ErrorCode implements CreatorZLQueryException.ErrorCode {

        //Parse error
        APPLICATION_NAME_CANNOT_BE_NULL,
        APPLICATION_NAME_CANNOT_BE_EMPTY,
        APPLICATION_MUST_BE_SPECIFIED_TO_SEARCH_BY_COMPONENT,
        APPLICATION_MUST_BE_SPECIFIED_TO_FILTER_BY_PORTAL_USER,
        INVALID_APPLICATION_NAME,

        COMPONENT_NAME_CANNOT_BE_NULL,
        COMPONENT_NAME_CANNOT_BE_EMPTY,
        INVALID_COMPONENT_NAME,
        INVALID_CUSTOM_API_NAME,
        INVALID_EVENT_PIPELINE_NAME,

        INVALID_USER_MAIL,
        INVALID_MOBILE_NUMBER,
        USER_MAIL_CANNOT_BE_NULL,
        USER_MAIL_CANNOT_BE_EMPTY,
        USER_MOBILE_NUMBER_CANNOT_BE_NULL,
        USER_MOBILE_NUMBER_CANNOT_BE_EMPTY,
        CUSTOM_API_NAME_CANNOT_BE_NULL,
        CUSTOM_API_NAME_CANNOT_BE_EMPTY,
        EVENT_PIPELINE_NAME_CANNOT_BE_NULL,
        EVENT_PIPELINE_NAME_CANNOT_BE_EMPTY,

        VALUES_CANNOT_BE_NULL
    }
}
