/*
 * Works out how the org for a space id is set up: its org type, its Creator version and, for one
 * type, a bundle org id. All three are computed once, in the constructor. If the current service
 * org is a Creator-type org, a ZohoOne org is looked up for the space id, and its account type
 * picks the branch. CREATORPLUS with a c6 creator_version property gives a Creator bundle, ZOHOONE
 * gives a ZohoOne bundle, and no ZohoOne org gives standalone. Any other service org is
 * standalone, and versions not fixed by a property come from OrgUtil.getCreatorVersion.
 */
package com.zoho.creator.metaobject.authorization;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.zoho.accounts.AccountsConstants;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorOrg {
    
    private static final Logger LOGGER = Logger.getLogger(CreatorOrg.class.getName());
    /**
     * All three fields are set only by fetchCurrentOrgDetails; in the CREATORPLUS branch they stay
     * null unless a creator_version property with value c6 is found.
     */
    private OrgConstants.CreatorOrgType creatorOrgType;
    private OrgConstants.Version version;
    /**
     * Set only in the CREATOR_BUNDLE case, from the ZohoOne org id, so callers should check the
     * org type before reading it.
     */
    private Long bundleOrgId;

    public CreatorOrg(Long scopeId) throws Exception {
        fetchCurrentOrgDetails(scopeId);
    }

    public OrgConstants.CreatorOrgType getCreatorOrgType() {
        return creatorOrgType;
    }

    public OrgConstants.Version getVersion() {
        return version;
    }

    public long getBundleOrgId() {
        return bundleOrgId;
    }

    /**
     * Builds a fresh instance on each call, so each call repeats the service org and ZohoOne
     * lookups.
     */
    public static CreatorOrg getInstance(Long spaceId) throws Exception {
        return new CreatorOrg(spaceId);
    }

    private void fetchCurrentOrgDetails(Long spaceId) throws Exception {
        ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
        if (Objects.nonNull(serviceOrg) && serviceOrg.getOrgType() == AccountsConstants.ServiceOrgType.CREATOR.getType()) {
            LOGGER.log(Level.SEVERE, "CREATORORG :: Service Org - Org Type :: {0} for zid :: {1} ", new Object[]{serviceOrg.getOrgType(), spaceId});
            ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
            if (zoOrg != null) {
                LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: {0} for zid :: {1} ", new Object[]{zoOrg.getAccountType(), spaceId});
                if (zoOrg.getAccountType() != null && "CREATORPLUS".equals(zoOrg.getAccountType())) {
                	JSONArray propertiesArray = (JSONArray) zoOrg.getProperty("properties");
                    if (propertiesArray != null) {
                        for (int i = 0; i < propertiesArray.length(); i++) {
                            JSONObject propertyJSON = propertiesArray.getJSONObject(i);
                            if (propertyJSON.getString(OrgConstants.PROP_NAME).equals(OrgConstants.CREATOR_VERSION)) {
                                if (propertyJSON.getString(OrgConstants.PROP_VALUE).equals("c6")) {
                                    LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: CREATORPLUS , C6 Property enabled for zid :: {0} ", new Object[]{spaceId});
                                    this.version = OrgConstants.Version.CREATOR_6;
                                    this.creatorOrgType = OrgConstants.CreatorOrgType.CREATOR_BUNDLE;
                                    this.bundleOrgId = zoOrg.getOrgId();
                                }
                            }
                        }
                    }
                } else if (zoOrg.getAccountType() != null && "ZOHOONE".equals(zoOrg.getAccountType())) {
                    // Here the presence of the signup flag alone selects version 6; its value is
                    // not read.
                    this.version = serviceOrg.getProperty(OrgConstants.C6_SIGNUP_ENABLED) != null ? OrgConstants.Version.CREATOR_6 : OrgUtil.getCreatorVersion(spaceId);
                    this.creatorOrgType = OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE;
                }
            } else {
                // Boolean.valueOf is true only for "true", ignoring case, so a flag of "false" or
                // "yes" falls back to the stored version from OrgUtil.
                this.version = (serviceOrg.getProperty(OrgConstants.C6_SIGNUP_ENABLED) != null && Boolean.valueOf(serviceOrg.getProperty(OrgConstants.C6_SIGNUP_ENABLED))) ? OrgConstants.Version.CREATOR_6 : OrgUtil.getCreatorVersion(spaceId);
                this.creatorOrgType = OrgConstants.CreatorOrgType.STANDALONE;
            }
        } else {
            this.version = OrgUtil.getCreatorVersion(spaceId);
            this.creatorOrgType = OrgConstants.CreatorOrgType.STANDALONE;
        }
    }
}
