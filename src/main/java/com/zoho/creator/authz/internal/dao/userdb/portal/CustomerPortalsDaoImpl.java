/*
 * Reads and updates portal rows in the Customer_Portals table and looks up portal users in the
 * MyUsers and MyAppUsers tables. Most readers build a SelectQuery, run it through
 * CreatorDataAccess, and map each row from the ZCDataSet into a value, a list, a Triple or a
 * PortalUser. They either wrap ZCLSQLException in RuntimeException or, in the last two methods,
 * declare it to the caller. Writers build an UpdateQuery and hand it to a persistence layer.
 * Besides a static logger, the class keeps no state between calls, so the methods can be called in
 * any order.
 */
package com.zoho.creator.authz.internal.dao.userdb.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.dao.userdb.portal.CustomerPortalsDao;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalSenderEmail;
import com.zoho.creator.authz.portal.info.PortalDomainInfo;
import com.zoho.creator.authz.portal.info.PortalUser;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang3.tuple.Triple;

/**
 * Each method opens its own data set in try-with-resources, so result sets close even when row
 * mapping throws.
 */
public class CustomerPortalsDaoImpl extends CustomerPortalsDao {
    private static final Logger LOGGER = Logger.getLogger(CustomerPortalsDaoImpl.class.getName());

    /**
     * For a given iamzaid, checking whether the giver user is already exist in user table.
     * @param iamZAID IAM_portalZuid
     * @param emailIdOrMobileNumber User emailId/MobileNumber
     * @return true if the user already exists in the portal's application
     */
    @Override
    public boolean checkForPortalUserDuplicateEntries(String iamZAID, String emailIdOrMobileNumber) throws DataAccessException {
        // Null checks come before the emptiness checks so that a null argument fails with its own
        // message rather than a NullPointerException from isEmpty().
        Preconditions.checkNotNull(emailIdOrMobileNumber, "EmailId/Mobile Number is null");
        Preconditions.checkNotNull(iamZAID, "zaid/IAM_Portal_ID is null");

        Preconditions.checkArgument(!emailIdOrMobileNumber.isEmpty(), "EmailId/Mobile Number is empty");
        Preconditions.checkArgument(!iamZAID.isEmpty(), "zaid/IAM_Portal_ID is empty");

        // Zero is the "no portal found" marker tested below; if no Customer_Portals row matches
        // the IAM id, the method returns false without consulting the user table.
        long applicationId = 0l;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "IAM_PORTAL_ID"), iamZAID, 0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // If several rows share the IAM id, each pass overwrites applicationId, so only the
            // last row read decides which application is checked.
            while (dataSet.next()) {
                applicationId = (Long)dataSet.getValue("APPLICATION_ID");
            }
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }

        if (applicationId != 0l) {
            // A second lookup, by application and contact, decides the answer; any non-null user
            // id counts as a duplicate.
            return ClientPortalUtil.getPortalUserId(applicationId, emailIdOrMobileNumber) != null;
        }

        return false;
    }

    /**
     * Retrieves the APPLICATION_ID for given client_portal_id
     * @param portalId CustomerPortals.PORTAL_ID
     * @return APPLICATION_ID of Portal App
     */
    @Override
    public Long getApplicationIdFromPortalId(long portalId) {
        // Any non-positive id is rejected here, although the message speaks of null.
        Preconditions.checkArgument(portalId > 0, "Portal Id cannot be null");

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalId, 0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // No matching portal yields null rather than an exception, so callers must check the
            // result before unboxing.
            if (!dataSet.next()) {
                return null;
            }
            return (Long)dataSet.getValue("APPLICATION_ID");
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used to update the sender Email.
     * @param senderEmailDetails Sender Email Details
     */
    @Override
    public void updatePortalSenderEmail(PortalSenderEmail senderEmailDetails) throws DataAccessException {
        Preconditions.checkArgument(senderEmailDetails != null, "Invalid PortalSenderEmail bean passed");

        String email = senderEmailDetails.isDefault() ? "Default" : senderEmailDetails.getEmail();

        UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
        updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), senderEmailDetails.getPortalId(), 0));
        // The reply-to address is always overwritten with the same value as the sender, so this
        // method cannot set the two separately.
        updateQuery.setUpdateColumn("FROM_EMAIL", email);
        updateQuery.setUpdateColumn("REPLYTO_EMAIL", email);
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * To get the authentication details of portals app.
     * AUTHENTICATION_MODES column value of CustomerPortals will be stored as bit values.
     * @param portalId Portal ID
     * @return AUTHENTICATION_MODES saved value
     */
    @Override
    public Integer getAuthenticationDetails(long portalId) {
        // This read only selects AUTHENTICATION_MODES; the bit decoding is left to the caller.
        Preconditions.checkArgument(portalId > 0, "Portal Id cannot be null");

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "AUTHENTICATION_MODES"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "PORTAL_ID"), portalId, 0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (!dataSet.next()) {
                return null;
            }
            // Returns the raw bit field, or null when no row exists for the id.
            return (Integer) dataSet.getValue("AUTHENTICATION_MODES");
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * To update the authentication details of portals app.
     * AUTHENTICATION_MODES column value of CustomerPortals will be stored as bit values.
     * @param portalId Portal ID
     * @param authenticationBitValue Authentication mode bit values' id
     */
    @Override
    public void updateAuthenticationModes(long portalId, int authenticationBitValue) throws DataAccessException {
        // This writes the combined integer as given, replacing whatever bits were stored before,
        // so callers must merge modes themselves before calling.
        Preconditions.checkArgument(portalId > 0, "Invalid Portal ID Passed");

        UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "PORTAL_ID"), portalId, 0));
        updateQuery.setUpdateColumn("AUTHENTICATION_MODES", authenticationBitValue);
        // Unlike the other writers in this class, this update goes through ZohoCreatorUtil's lite
        // persistence.
        ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    /**
     * Sets AUTHENTICATION_MODES on every portal whose id is in portalIds to the single bit value
     * of the given mode, replacing any previously combined modes rather than adding to them. The
     * array itself must be non-null, while its contents are passed to the criteria unchecked.
     */
    @Override
    public void updateAuthenticationMode(Long[] portalIds, PortalConstants.AuthenticationMode authenticationMode) throws DataAccessException {
        Preconditions.checkNotNull(portalIds, "'portalIds' parameter cannot be 'null'.");
        Preconditions.checkNotNull(authenticationMode, "'authenticationMode' parameter cannot be 'null'.");
        UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
        updateQuery.setUpdateColumn("AUTHENTICATION_MODES", authenticationMode.getBitValue());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Customer_Portals", "PORTAL_ID"), portalIds, 8));
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * @param offset batch number of portals
     * @param batchLimit number of portal information to be retrieved from database in 1 batch
     * @return An instance of {@link PortalDomainInfo}
     */
    @Override
    public List<PortalDomainInfo> getPortalDomainInfo(int offset, int batchLimit) {
        // Returns one page of portals with their optional custom domain and their application link
        // name, ordered by PORTAL_ID.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        // Select columns
        selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("My_Domains", "MY_DOMAIN_ID"));
        selectQuery.addSelectColumn(new Column("My_Domains", "DOMAIN_NAME"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        // Join conditions
        selectQuery.addJoin(new Join("Customer_Portals", "My_Domains", new String[] {"CUSTOM_DOMAIN"}, new String[] {"MY_DOMAIN_ID"}, Join.LEFT_JOIN));
        // The LEFT JOIN keeps portals without a custom domain, leaving MY_DOMAIN_ID and
        // DOMAIN_NAME null. The INNER JOIN drops any portal whose APPLICATION_ID has no
        // WebApplication row.
        selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
        // Ascending PORTAL_ID order keeps batches stable across calls, so consecutive offsets
        // neither repeat nor skip rows while the table is unchanged.
        selectQuery.addSortColumn(new SortColumn(new Column("Customer_Portals", "PORTAL_ID"), true));
        // The criteria from AppCreatorUtil narrow the portals further; this is the only filter, so
        // it also decides which rows count toward each page.
        selectQuery.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
        // Pagination
        int startIndex = (offset * batchLimit) - batchLimit;
        selectQuery.setRange(new Range(startIndex + 1, batchLimit));

        List<PortalDomainInfo> portalDomains = new ArrayList<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Constructor arguments follow PortalDomainInfo's order, not the select order:
                // application id first, then IAM portal id, domain id, domain name and link name.
                portalDomains.add(new PortalDomainInfo(
                    (Long) zcDataSet.getValue("APPLICATION_ID"),
                    (Long) zcDataSet.getValue("IAM_PORTAL_ID"),
                    (Long) zcDataSet.getValue("MY_DOMAIN_ID"),
                    (String) zcDataSet.getValue("DOMAIN_NAME"),
                    (String) zcDataSet.getValue("LINK_NAME")
                ));
            }
        } catch (ZCLSQLException exception) {
            throw new RuntimeException(exception);
        }
        return portalDomains;
    }

    /**
     * @param offset batch number of portals
     * @param batchLimit number of portal identifiers to be retrieved from database in 1 batch
     * @return a list of Triple Object of Portal Identifier. Triple object contains 'portal-id', 'iam-portal-zaaid', 'application-id'
     */
    @Override
    public List<Triple<Long, Long, Long>> getPortalIdentifiers(int offset, int batchLimit) {
        // Same paging and filtering as getPortalDomainInfo, but without the domain join, so only
        // portal, IAM and application ids come back.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        // Select columns
        selectQuery.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        // Join conditions
        selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] { "APPLICATION_ID" }, Join.INNER_JOIN));
        selectQuery.addSortColumn(new SortColumn(new Column("Customer_Portals", "PORTAL_ID"), true));
        selectQuery.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
        // Pagination
        int startIndex = (offset * batchLimit) - batchLimit;
        // Range start is one-based. Example: offset 2 with batchLimit 50 gives startIndex 50, so
        // rows 51 to 100 are read.
        selectQuery.setRange(new Range(startIndex + 1, batchLimit));

        List<Triple<Long, Long, Long>> portalIdentifiers = new ArrayList<>();
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // The Triple keeps the order portal id, IAM portal id, application id; readers use
                // getLeft, getMiddle and getRight in that order.
                portalIdentifiers.add(Triple.of((Long) zcDataSet.getValue("PORTAL_ID"), (Long) zcDataSet.getValue("IAM_PORTAL_ID"), (Long) zcDataSet.getValue("APPLICATION_ID")));
            }
        } catch (ZCLSQLException exception) {
            throw new RuntimeException(exception);
        }
        return portalIdentifiers;
    }

    /**
     * @return a list containing zaaids of all Zoho One associated portals. By filtering all non-zoho one associated portals means those portals whose {@code managed_by} is not {@link PortalConstants.MANAGED_BY#ZOHO_DIRECTORY}.
     * @throws ZCLSQLException
     */
    @Override
    public List<Long> getZohoOneAssociatedPortalZaaids() throws ZCLSQLException {
        // Unlike the paged listings, this read fetches every matching portal in one query, with no
        // range or sort order.
        List<Long> portalZaaids = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        selectQuery.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
        // Only rows whose MANAGED_BY equals the ZOHO_DIRECTORY constant's value are selected.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "MANAGED_BY"), PortalConstants.MANAGED_BY.ZOHO_DIRECTORY.getValue(), 0));

        // There is no catch here: ZCLSQLException reaches the caller as the declared checked
        // exception.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                portalZaaids.add((Long) dataSet.getValue("IAM_PORTAL_ID"));
            }
        }
        return portalZaaids;
    }

    /**
     * Returns the portal users of one application whose ZUIDs appear in zuids, each carrying a
     * privilege map with only that application. ZUIDs with no matching portal-user row are simply
     * absent from the result. A user linked to the application more than once would appear once
     * per link.
     */
    @Override
    public List<PortalUser> getPortalUsersInfoFromZuids(Long applicationId, Long[] zuids) throws ZCLSQLException {
        List<PortalUser> portalUsers = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
        // The inner join on USER_ID keeps only users who have a MyAppUsers row, so both USER_ID
        // columns selected below hold the same value on every row.
        selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));

        // Select order matters: positions 7 and 13 used below depend on it. Adding or moving a
        // column before MyAppUsers.STATUS shifts those indexes.
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
        selectQuery.addSelectColumn(new Column("MyUsers", "NAME"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_NAME"));
        selectQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
        selectQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));

        selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "STATUS"));

        // Three conditions must all hold: the ZUID is in the given array, the membership belongs
        // to applicationId, and the user has the portal-user role. Users with other roles are left
        // out even if their ZUID is listed.
        selectQuery.setCriteria(ZCCriteria.get(
                new Column("MyUsers", "ZUID"), zuids, 8).and(
                        ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0)
                ).and(
                        ZCCriteria.get(new Column("MyUsers", "ROLE"), PortalConstants.ROLE_PORTAL_USERS, 0)));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                // Both tables have a STATUS column, so those are read by position (7: MyUsers, 13: MyAppUsers)
                PortalUser user = new PortalUser(
                        (Long) dataSet.getValue("USER_ID"),
                        (Long) dataSet.getValue("ZUID"),
                        (String) dataSet.getValue("EMAIL_ID"),
                        (String) dataSet.getValue("MOBILE_NUMBER"),
                        (String) dataSet.getValue("NAME"),
                        (String) dataSet.getValue("USER_NAME"),
                        (String) dataSet.getValue(7),
                        (String) dataSet.getValue("CONFIRMATION_STATUS"));

                PortalUser.AppPrivilege appPrivilege = PortalUser.AppPrivilege.newBuilder()
                        .withProfileId((Long) dataSet.getValue("PROFILE_ID"))
                        .withStatus(AppUser.Status.fromStringValue((String) dataSet.getValue(13))).build();

                // Map.of builds a one-entry immutable map and throws NullPointerException if
                // applicationId is null, so applicationId must be non-null whenever a row matches.
                user.setAppPrivileges(Map.of(applicationId, appPrivilege));
                portalUsers.add(user);
            }
        }

        // An empty list means no ZUID matched a portal user of that application, not that the
        // lookup failed.
        return portalUsers;
    }
}
