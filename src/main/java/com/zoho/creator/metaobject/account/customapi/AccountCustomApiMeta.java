package com.zoho.creator.metaobject.account.customapi;

import com.zoho.creator.entitymodel.appcreator.Custom_Api;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Authorization;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Custom_Response_Codes;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Function;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Request_Body;
import com.zoho.creator.entitymodel.appcreator.Custom_Api_Response;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.Iterator;

/**
 * Contains all functions needed to fetch information that are needed for performing runtime logics related to Custom Api for a given account
 */
public interface AccountCustomApiMeta {

    /**
     * Fetches an iterator containing all custom apis created in the account
     *
     * @return Iterator of <code>Custom_Api</code>
     */
    Iterator<Custom_Api> getCustomApiEntities();

    /**
     * Returns custom api id corresponding to a given linkname
     *
     * @param apiLinkName
     * @return Long id
     */
    Long getCustomApiIdFromLinkName(String apiLinkName);

    /**
     * Fetches custom api corresponding to the given id
     *
     * @param apiId
     * @return instance of <code>Custom_Api</code>
     */
    Custom_Api getCustomApiEntity(Long apiId);

    /**
     * Fetches request details of the given custom api
     *
     * @param apiId
     * @return instance of <code>Custom_Api_Request</code>
     */
    Custom_Api_Request getCustomApiRequest(Long apiId);

    /**
     * Fetches request body details of the given custom api
     *
     * @param apiId
     * @return instance of <code>Custom_Api_Request_Body</code>
     */
    Custom_Api_Request_Body getCustomApiRequestBody(Long apiId);

    /**
     * Fetches authorization details of the given custom api
     *
     * @param apiId
     * @return instance of <code>Custom_Api_Authorization</code>
     */
    Custom_Api_Authorization getCustomApiAuthorization(Long apiId);

    /**
     * Fetches whether the given user is authorized to access the given api
     *
     * @param apiId
     * @param userId
     * @return <code>true</code> if given user is authorized to access the given api else <code>false</code>
     */
    boolean isApiAuthorizedForUser(Long apiId, Long userId);

    /**
     * Fetches private authentication details of the given custom api
     *
     * @param apiId
     * @return instance of <code>CustomApiPrivateAuthentication</code>
     */
    CustomApiPrivateAuthentication getCustomApiPrivateAuthentication(Long apiId);

    /**
     * Fetches function details of the given custom api
     *
     * @param apiId
     * @return instance of <code>Custom_Api_Function</code>
     */
    Custom_Api_Function getCustomApiFunction(Long apiId);

    /**
     * Fetches custom workflow of the given custom api
     *
     * @param apiId
     * @return instance of <code>Custom_Workflow</code>
     */
    Custom_Workflow getCustomWorkflow(Long apiId);

    /**
     * Fetches response details of the given custom api
     *
     * @param apiId
     * @return instance of <code>Custom_Api_Response</code>
     */
    Custom_Api_Response getCustomApiResponse(Long apiId);

    /**
     * Fetches iterator containing custom response codes of the given custom api
     *
     * @param apiId
     * @return Iterator of <code>Custom_Api_Custom_Response_Codes</code>
     */
    Iterator<Custom_Api_Custom_Response_Codes> getCustomApiCustomResponseCodes(Long apiId);

    /**
     * Returns an instance of Custom_Api_Custom_Response_Codes for the given API ID and custom response code.
     *
     * @param apiId the ID of the API
     * @param customResponseCode the custom response code
     * @return the Custom_Api_Custom_Response_Codes instance for the specified API ID and custom response code
     */
    Custom_Api_Custom_Response_Codes getCustomApiCustomResponseCodes(Long apiId, Integer customResponseCode);

    /**
     * Holds the private key of one custom api in decrypted form, together with the time the api
     * was published.
     */
    class CustomApiPrivateAuthentication {
        Long apiId;
        String privateKey;
        Long publishedDateTime;

        /**
         * The constructor is package-private, so only classes in this package build instances. The
         * key is decrypted here, once, so the encrypted value is never stored.
         */
        CustomApiPrivateAuthentication(Long apiId, String encryptedPrivateKey, Long publishedDateTime) throws Exception {
            this.apiId = apiId;
            // If decryption fails, the exception propagates and no instance is created.
            this.privateKey = MetaDataProvider.getInstance().getDecryptedValueForCustomApiPrivateAuth(encryptedPrivateKey);
            this.publishedDateTime = publishedDateTime;
        }

        /**
         * Id of the custom api this key belongs to.
         */
        public Long getApiId() {
            return apiId;
        }

        /**
         * Returns the decrypted key, not the stored encrypted value.
         */
        public String getPrivateKey() {
            return privateKey;
        }

        /**
         * Published time as read from PUBLISHED_DATETIME. It may be null if that column is null.
         */
        public Long getPublishedDateTime() {
            return publishedDateTime;
        }
    }
}
