/*
 * Looks up a domain name within the current account and, when found, returns the ZID of the
 * Creator_Zids row linked to it. getInstance joins Creator_Zids through Spaceids to GApps_Domain
 * and filters on account id and domain name. It wraps the result in an immutable holder whose
 * isDomain flag tells whether a match was found.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;

public class ZCDomain {
    private Boolean isDomain;
    private Long adminZuid;

    private ZCDomain(Long adminZuid, Boolean isDomain) {
        this.adminZuid = adminZuid;
        this.isDomain = isDomain;
    }

    public Boolean getIsDomain() {
        return isDomain;
    }

    public Long getAdminZuid() {
        return adminZuid;
    }

    /**
     * Null-safe form of getIsDomain; getInstance only ever stores TRUE or FALSE.
     */
    public boolean isDomain() {
        return Boolean.TRUE.equals(isDomain);
    }

    /**
     * The ZID of the account space that owns the domain (the same id as getAdminZuid).
     */
    public Long getSpaceId() {
        return adminZuid;
    }

    public static ZCDomain getInstance(String domainName) throws DataAccessException, Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Creator_Zids"));
        Join[] userJoins = { Spaceids.getCreatorUserIdJoin(2), GApps_Domain.getSpaceIdCreatorUserIdJoin(2) };
        query.addSelectColumn(new Column(null, "*"));
        for (Join join : userJoins) {
            query.addJoin(join);
        }
        // The account id comes from the current PublicUserMetaManagerBeanImpl instance, so the
        // same domain name can resolve differently per account.
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        query.setCriteria(CDACriteria.get(new Column("GApps_Domain", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
                .and(CDACriteria.get(new Column("GApps_Domain", "DOMAIN_NAME"), domainName, 0)));
        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPersistence().get(query);
        Row zuidRow = dataObject.getRow("Creator_Zids");
        // A null row means no match and gives a ZCDomain with a null ZID and isDomain false, never
        // null itself.
        if (zuidRow != null) {
            return new ZCDomain((Long) zuidRow.get("ZID"), Boolean.TRUE);
        } else {
            return new ZCDomain(null, Boolean.FALSE);
        }
    }
}
