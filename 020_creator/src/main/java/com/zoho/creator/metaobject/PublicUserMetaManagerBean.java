/*
 * Declares lookups that resolve users, workspaces and spaces from screen names, zids, custom
 * domains or G domains. It also declares reads for integration meta, throttle rules, properties,
 * orgs and partition windows. Several lookups have a companion invalidate method taking the same
 * key type, such as getCreatorUserIdByZid and invalidateCreatorUserIdForZid. Code that changes
 * such a mapping should call the matching invalidate method with that key. The invalidate methods
 * declare no checked exceptions.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cpa.clib.ValueList;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public interface PublicUserMetaManagerBean
{
    public Long getZCAccountID() throws DataAccessException;

    public Long getCreatorUserIdByScreenName(String screenName) throws DataAccessException;

    public Long getCreatorUserIdByZid(Long userId) throws DataAccessException;

    public Long getCreatorUserIdByCustomDomain(String customDomain) throws DataAccessException;

    /**
     * Takes the same screen-name string that is passed to getCreatorUserIdByScreenName.
     */
    public void invalidateCreatorUserIdForScreenName(String userName);

    public void invalidateCreatorUserIdForZid(Long zuserId);

    public Iterator<Row> getInvitedUserWorkspaces(String email) throws DataAccessException;

    public Set<Long> getGroupWorkspaceIds(Long creatorUserId) throws DataAccessException;

    public void invalidateGroupWorkspaceIds(Long creatorUserId);

    public Long getSpaceIdByGDomain(String gDomain) throws DataAccessException;

    public void invalidateSpaceIdForGDomain(String gDomain);

    public ZIDDetails getZIDDetailsByCreatorUserId(Long userId);

    public void invalidateZidDetailsForCreatorUserId(Long userId);

    /**
     * Unlike the creator-user-id variant above, this lookup declares DataAccessException.
     */
    public ZIDDetails getZIDDetailsByCustomDomain(String customDomain) throws DataAccessException;

    public void invalidateCreatorUserIdForCustomDomain(String customDomain);

    /**
     * All four ZCUsers members are deprecated, including their invalidate method, so the compiler
     * warns at each call site.
     */
    @Deprecated
    public ZCUsers getZCUsersByCreatorUserId(Long creatorUserId);
    @Deprecated
    public ZCUsers getZCUsersBySpaceId(Long spaceID) throws DataAccessException;
    @Deprecated
    public ZCUsers getZCUsersByScreenName(String screenName) throws DataAccessException;
    @Deprecated
    public void invalidateZCUserForCreatorUserId(Long personId);

    public IntegMeta getIntegMeta();

    /**
     * Declares MissingMetaObjectException rather than the DataAccessException used by the other
     * lookups here.
     */
    public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceVersionId, Long publicationId) throws MissingMetaObjectException;

    public void invalidateIntegrationMetaSegment();

    /**
     * Rules are nested by Throttle, then by Resource, with a ValueList of DynamicThrottlesRule for
     * each pair; the method declares plain Exception.
     */
    public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;

    public Iterator<Row> getCreatorProperties() throws DataAccessException;

    public ZCProperties.CreatorProperty getCreatorProperty(String propName);

    /**
     * Takes no key, unlike the per-user invalidate methods.
     */
    public void invalidateCreatorPropertySegment();

    @Deprecated
    public ZCDomain getZCDomain(String domainName) throws DataAccessException;

    public boolean hasUserAccessedToday(RegistryUser user);

    public LQProject getProject() throws LQException;

	    public CreatorOrg getCurrentOrg(Long org_ID) throws Exception;

    /**
     * time is a primitive long, so unlike the Long-keyed lookups it cannot be null.
     */
    public SizeWindow getWindow(Partition partition, long time) throws Exception;
}
