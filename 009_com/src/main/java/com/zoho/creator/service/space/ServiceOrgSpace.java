/*
 * Creates and renames IAM service orgs of the type that a subclass supplies, and moves the mapped
 * space from the developer account to the user's own. The three-argument mapDataspace records a
 * default payment plan id, then runs the inherited mapping flow. generateScreenName picks a name
 * not yet used by an org of this type. generateSpaceId creates an org under the current screen
 * name and registers that name as its domain. handleMappingOrg renames the org and its domain to
 * the new screen name, then makes the user owner and drops the developer.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.service.exception.ServiceCreatorException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ServiceOrgSpace extends ServiceSpace {

    private static final Logger LOGGER = Logger.getLogger(ServiceOrgSpace.class.getName());
    /**
     * Default payment plan id, assigned only by the three-argument mapDataspace.
     */
    private Long paymentPlanId;
    public ServiceOrgSpace(String devSpaceId, Long environment) throws DataAccessException, MissingMetaObjectException, Exception {
        super(devSpaceId, environment);
    }

    public void mapDataspace(String email, String tobeMappedClientSpaceId, Long defaultPaymentPlanId) throws NumberFormatException, Exception {
        // Assigned before delegating, so the value is already in place while the inherited mapping
        // flow runs.
        paymentPlanId = defaultPaymentPlanId;
        super.mapDataspace(email, tobeMappedClientSpaceId);
    }

    @Override
    public String mapEDiscoveryDataspace(String email, String tobeMappedClientSpaceId) throws NumberFormatException, Exception {
        String selectedEDiscoveryDataSpace = super.mapEDiscoveryDataspace(email, tobeMappedClientSpaceId);
        return selectedEDiscoveryDataSpace;
    }
    /**
     * A value of -1 marks an unsupported service; generateSpaceId and handleMappingOrg throw
     * INVALID_ZOHO_SERVICE on it.
     */
    protected abstract int getServiceOrgType();
    @Override
    abstract int getSpaceType();
    @Override
    protected String getUserName() {
        return CreatorUser.getUserByEmail(this.email).getDisplayName();
    }

    @Override
    protected Long getUserZuid() {
        return CreatorUser.getUserByEmail(this.email).getZUID();
    }

    @Override
    protected String generateScreenName(String name) throws IAMException {
        // Lowercases the name and keeps only ASCII letters and digits, e.g. "My Org-1" becomes
        // "myorg1".
        String linkName = name.toLowerCase().replaceAll("[^a-zA-Z0-9]", "");
        linkName = CreatorIAMUtil.generateUserName(linkName, CreatorUser.getUserByEmail(this.email), false, true);
        ServiceOrgAPI serviceOrgApi =  IAMProxy.getInstance().getServiceOrgAPI();
        int count = 1;
        // The counter is appended to the previous candidate, not to the base. If "myorg1" is
        // taken, the next try is built from "myorg11", then from that result plus "2", so suffixes
        // pile up until a free name is found.
        while (serviceOrgApi.getServiceOrg(getServiceOrgType(), linkName) != null) {
            linkName = CreatorIAMUtil.generateUserName(linkName + count);
            count++;
        }
        return linkName;
    }

    @Override
    protected String generateZuidScreenName() throws IAMException {
        // Adds "1" to the current screen name before the uniqueness search, so the result never
        // equals the screen name unchanged.
        return generateScreenName(this.screenName + "1");
    }

    @Override
    protected Long generateSpaceId(long devZuid) throws IAMException, ServiceCreatorException {
        int orgType = getServiceOrgType();

        // Checked before any IAM call, so an unsupported type creates no org.
        if (orgType == -1) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
        }

        LOGGER.log(Level.SEVERE, "[ZCP][INFO] GENERATE SPACE ID - Getting ZSOID - zuid :: {0}, screenName :: {1}, serviceOrgType :: {2}", new String[] {String.valueOf(devZuid), this.screenName, String.valueOf(orgType)});
        ServiceOrgAPI serviceOrgApi =  IAMProxy.getInstance().getServiceOrgAPI();
        // The new org id (ZSOID) is what this method returns as the space id.
        long zsoid = serviceOrgApi.addServiceOrg(orgType, this.screenName, devZuid, null);
        ServiceOrgDomain serviceOrgDomain = new ServiceOrgDomain(this.screenName, true);
        serviceOrgApi.addDomain(orgType, zsoid, serviceOrgDomain);
        // Adds the developer as a member with role value 2, the same role handleMappingOrg gives
        // the mapped user.
        serviceOrgApi.addMember(orgType, zsoid, devZuid, 2);
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] GENERATE SPACE ID - Generated ZSOID :: {0}", zsoid);
        return zsoid;
    }

    @Override
    protected void handleMappingOrg() throws NumberFormatException, Exception {
        // Reads the old screen name before changeScreenName replaces it, because the domain rename
        // below needs the old value.
        Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(this.clientSpaceId));
        ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
        String oldScreenName = zidDetails.getScreenName();

        ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName);
        int orgType = getServiceOrgType();
        if (orgType == -1) {
            throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
        }
        // Any failure while renaming the org or its domain is only logged, so the owner transfer
        // after this block still runs.
        try{
            ServiceOrgAPI serviceOrgApi =  IAMProxy.getInstance().getServiceOrgAPI();
            ServiceOrg serviceOrg = serviceOrgApi.getServiceOrg(orgType, Long.parseLong(clientSpaceId));
            serviceOrg.setOrgName(screenName);
            serviceOrgApi.updateServiceOrgInfo(orgType, Long.parseLong(clientSpaceId), serviceOrg);
            List<ServiceOrgDomain> domains = serviceOrgApi.getDomains(orgType, Long.parseLong(clientSpaceId));
            if(domains != null && !domains.isEmpty()){
                if(domains.size() > 0){
                    // The first domain is taken as the current IAM name. If it differs from
                    // Creator's old screen name, the mismatch is only logged, and the IAM name is
                    // used as the source of the rename.
                    String iamScreenName = domains.get(0).getDomain();
                    if(!iamScreenName.equals(oldScreenName)){
                        LOGGER.log(Level.SEVERE, "[ZCP] [ZOHO ONE BOOKINGS SIGN UP FIX] IAM AND CREATOR SCREEN NAMES OF S.ORG NOT IN SYNC. IAM SCREEN NAME {0} CREATOR SCREEN NAME {1} SCOPE ID {2}", new Object[]{iamScreenName, oldScreenName, clientSpaceId});
                    }
                    serviceOrgApi.updateDomain(orgType, Long.parseLong(clientSpaceId), iamScreenName, screenName);
                }
            } else{
                // With no domains listed, falls back to renaming from Creator's old screen name.
                serviceOrgApi.updateDomain(orgType, Long.parseLong(clientSpaceId), oldScreenName, screenName);
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "[ZCP] HANDLE MAPPING ORG - ERROR", e);
            LOGGER.log(Level.SEVERE, "[ZCP] HANDLE MAPPING ORG - ERROR while updating the serviceOrg --> zsoid :: {0}, oldName :: {1}, newName :: {2}", new String[]{clientSpaceId, oldScreenName, screenName});
        }
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE MAPPING ORG - Map Dataspace MakeAsAdmin starts ZSOID :: {0}, ZUID :: {1}", new Object[] {clientSpaceId, zuid});
        ServiceOrgAPI serviceOrgApi =  IAMProxy.getInstance().getServiceOrgAPI();
        // The mapped user is made owner and added as a member before the developer account is
        // removed.
        serviceOrgApi.updateServiceOrgOwner(orgType, Long.parseLong(clientSpaceId), zuid);
        serviceOrgApi.addMember(orgType, Long.parseLong(clientSpaceId), zuid, 2);
        serviceOrgApi.deleteMember(orgType, Long.parseLong(clientSpaceId), devZuid);
        LOGGER.log(Level.SEVERE, "[ZCP][INFO] HANDLE MAPPING ORG - Map Dataspace MakeAsAdmin ends ZSOID :: {0}, ZUID :: {1}", new Object[] {clientSpaceId, zuid});
    }

    @Override
    protected abstract void handlePricing();
    
    @Override
    protected abstract void mappingHandler() throws Exception;
}
