/*
 * Declares application lookups: an app's name, whether domain restriction and environments are
 * enabled, publish and share migration progress checks keyed by an agId, a String-keyed map of
 * environment app ids, and tracking of user deletion in ADLM for an account.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Map;

public interface AppHelper {
    String getApplicationName(Long appId) throws MetaException;

    boolean isDomainRestrictionEnabled(final Long appId) throws MetaException;

    /**
     * Unlike its neighbours, declares no checked exception.
     */
    boolean isEnvironmentEnabled(Long appId);

    boolean isAppPublishInProgress(Long agId) throws Exception;

    boolean isShareMigrationInitiated(Long agId) throws Exception;

    public Map<String, Long> getEnvironmentAppIds(Long appId) throws MissingMetaObjectException;

    public void trackUserDeletionInADLM(Long accountId) throws MissingMetaObjectException, UserException;
}
