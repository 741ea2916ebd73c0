package com.zoho.creator.metaprovider;

import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.account.AccountWidgetsMeta;
import com.zoho.creator.metaobject.application.AppWidgetsMeta;
import com.zoho.creator.metaobject.share.AppResourceMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Callers reach the implementation only through getInstance, so one object loaded by reflection is
 * shared by all of them.
 */
public abstract class MetaDataProvider {

    private static final Logger LOGGER = Logger.getLogger(MetaDataProvider.class.getName());
    /**
     * This is assigned once, by the static block, before any static method can run.
     */
    private static MetaDataProvider instance;

    static {
        try {
            // The implementation is found by name when this class loads, so it must be on the
            // classpath, extend this class and have an accessible no-argument constructor. A wrong
            // name fails here at runtime, not at compile time.
            instance = (MetaDataProvider) Class.forName("com.zoho.creator.metaprovider.MetaDataProviderImpl").newInstance();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Failure during static initialization", ex);
            // Rethrowing makes class initialization fail with ExceptionInInitializerError, and
            // later uses of this class then fail with NoClassDefFoundError. Swallowing the
            // exception would instead leave instance null for every caller.
            throw new RuntimeException(ex);
        }
    }

    /**
     * This never returns null. If the static block completed, instance was set, and nothing here
     * reassigns it.
     */
    public static MetaDataProvider getInstance() {
        return instance;
    }

    /**
     * Return the Account Id of the current account.
     *
     * @return Long Account Id
     */
    public abstract Long getAccountId();

    /**
     * Return the valid user name for the given ZUID
     *
     * @param zuid User zuid is to get the user name
     * @return String be valid user name
     * @throws Exception when processing throws any exception.
     */
    public abstract String getUserName(Long zuid) throws Exception;

    /**
     * Return the valid user email address for the given ZUID
     *
     * @param zuid User zuid is to get the email address
     * @return String be valid email address
     * @throws Exception when processing throws any exception.
     */
    public abstract String getEmailId(Long zuid) throws Exception;

    /**
     * Let you know the user id from the given ZUID.
     *
     * @param zuid Long type of zuid
     * @return zuid as Long type
     * @throws Exception when processing throws any exception.
     */
    public abstract Long getZuid(Long zuid) throws Exception;

    /**
     * Let you know the user first and last name from the given ZUID.
     *
     * @param zuid Long type of zuid
     * @return String[] type first and last name index user first name value 0 and user last name 1.
     * @throws Exception when processing throws any exception.
     */
    public abstract String[] getName(Long zuid) throws Exception;

    /**
     * Let you know the logged in user current scope id.
     *
     * @return Scope id for current user logged in account type.
     * @throws Exception when processing cannot give valid scope id.
     */
    public abstract Long getScopeId() throws Exception;

    /**
     * Let you know the logged in user current creator space id.
     *
     * @return Creator's space id for current user logged in account type.
     * @throws Exception when processing cannot give valid creator space id.
     */
    public abstract Long getCreatorSpaceId() throws Exception;

    /**
     * Not to use in any new code.
     *
     * @param scope scope String type value to resolve.
     * @return Scope return resolved scope value.
     */
    @Deprecated
    public abstract String getResolvedScopeId(String scope) throws Exception;

    /**
     * This method to decrypt  custom api encrypted private auth value.
     *
     * @param encryptedValue pass encrypted private auth value.
     * @return decrypted private auth code.
     * @throws Exception if any exception mean decryption has some issues
     */
    public abstract String getDecryptedValueForCustomApiPrivateAuth(String encryptedValue) throws Exception;

    /**
     * This method to decrypt TaskQueue api encrypted public key.
     *
     * @param encryptedValue Encrypted public key.
     * @return Decrypted public key.
     * @throws Exception if any exception mean decryption has some issues
     */
    public abstract String getDecryptedValueForTaskQueueApiPublicAuth(String encryptedValue) throws Exception;

    /**
     * Let you know the current data center name.
     *
     * @return String current dc name.
     */
    public abstract String getCurrentDCName();

    /**
     * Update the App User Meta Data Modified Time
     *
     * @param appId  App user App Id
     */
    public abstract void updateAppUserModifiedTime(Long appId);

    /**
     * Get Account Widget Meta
     *
     * @return Account Widget Meta
     */
    public abstract AccountWidgetsMeta getAccountWidgetsMeta();

    /**
     * Get App Widget Meta
     *
     * @param appId App Id will be needed to find App Widget Meta
     * @return App Widget Meta
     */
    public abstract AppWidgetsMeta getAppWidgetsMeta(Long appId) throws MetaException;

    /**
     * Get App Resource Meta
     *
     * @param appId App Id will be needed to find App Resource Meta
     * @return App Resource Meta
     */
    public abstract AppResourceMeta getAppResourceMeta(Long appId) throws MetaException;

}
