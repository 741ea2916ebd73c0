/*
 * Reads form email aliases from the Form_Alias_Email table through query builders and the
 * data-access layer, answering lookups by address and by alias ID, paged and searched listings,
 * and counts. Lookups by address use a per-instance map that fetchEmailAliasMap loads once on
 * first use and never reloads. Every other method runs a fresh query on each call. Each query
 * reads result values by position, in the order its columns were added, and any ZCLSQLException is
 * logged and rethrown as an unchecked RuntimeException.
 */
package com.zoho.creator.emaildata.metaobject;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Alias_Email;
import com.zoho.creator.entitymodel.appcreator.Page_Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AccountEmailAliasMetaImpl implements AccountEmailAliasMeta {
    private static final Logger LOGGER = Logger.getLogger(AccountEmailAliasMetaImpl.class.getName());
    /**
     * Built lazily and assigned only after it is complete and wrapped unmodifiable. Being
     * volatile, it lets readers outside the lock see the finished map, not a partly built one.
     */
    private volatile Map<String, EmailAlias> emailAliasMap;

    /**
     * Each call returns a new instance, so each instance loads its own address map on first use.
     */
    public static AccountEmailAliasMeta getInstance() {
        return new AccountEmailAliasMetaImpl();
    }

    private AccountEmailAliasMetaImpl() {
    }

    @Override
    public EmailAlias getAliasEmail(String aliasEmailAddress) {
        Preconditions.checkNotNull(aliasEmailAddress, "Email Address cannot be null");

        // Double-checked locking: the outer check skips the lock once the map is loaded, and the
        // inner check stops a thread that waited on the lock from querying again. If
        // fetchEmailAliasMap throws, the field stays null and the next call retries the load.
        if (emailAliasMap == null) {
            //One time initialisation
            synchronized (this) {
              if (emailAliasMap == null) {
                  emailAliasMap = Collections.unmodifiableMap(fetchEmailAliasMap());
              }
            }
        }
        // The key match is an exact, case-sensitive String match, and an unknown address returns
        // null. The returned alias holds form ID, status and authorized users but not its address.
        return emailAliasMap.get(aliasEmailAddress);
    }

    @Override
    public Iterator<EmailAliasPreview> getAliasEmails(JSONObject filterDetails) {
        // getInt throws if page or per_page is missing. For example, page 3 with per_page 10 gives
        // startRange 20, so the range below is built with start 21 and count 10.
        int pageCnt = filterDetails.getInt("page");
        int perPageCnt = filterDetails.getInt("per_page");
        int startRange = (pageCnt -1) * perPageCnt;

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));
        // These joins supply the Page_Component and WebApplication columns selected below.
        selectQuery.addJoin(Form_Alias_Email.getReversedFormIdJoin(2));
        selectQuery.addJoin(Form.getReversedFormIdJoin(2));
        selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(2));

        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID"));
        Column aliasEmailAddressColumn = new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS");
        selectQuery.addSelectColumn(aliasEmailAddressColumn);
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "STATUS"));
        Column formNameColumn = new Column("Page_Component", "DISPLAY_NAME");
        selectQuery.addSelectColumn(formNameColumn);
        selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));

        // Rows are ordered by address, ascending, before the range cuts out one page.
        selectQuery.addSortColumn(new SortColumn(aliasEmailAddressColumn, true));
        selectQuery.setRange(new Range(startRange + 1, perPageCnt));

        // With a q value, the criteria are built on the address column or on the form display
        // name, both from the same search key.
        if(filterDetails.has("q")) {
            String searchKey = filterDetails.getString("q");
            Criteria criteria = ZCCriteria.get(aliasEmailAddressColumn, searchKey, 12);
            criteria = criteria.or(ZCCriteria.get(formNameColumn, searchKey, 12));
            selectQuery.setCriteria(criteria);
        }

        try {
            // This runs after the search criteria are set, so the app-admin filter receives the
            // full query and returns the query to run. Any failure here stops the listing.
            selectQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in app admin filter while fetching all form email aliases" ,e);
            throw new RuntimeException(e);
        }

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            // The list is created only when at least one row exists; an empty result falls through
            // to an empty iterator.
            if(zcDataSet.next()) {
                List<EmailAliasPreview> emailAliasList = new ArrayList<>();
                do {
                    // Positions 1 to 6 follow the order of the addSelectColumn calls. The preview
                    // constructor takes the app name before the form name, unlike the column
                    // order.
                    Long aliasId = (Long) zcDataSet.getValue(1);
                    String emailAddress  = (String) zcDataSet.getValue(2);
                    Status status = Status.fromIntValue((Integer) zcDataSet.getValue(3));
                    String formDisplayName = (String) zcDataSet.getValue(4);
                    Long formId = (Long) zcDataSet.getValue(5);
                    String appDisplayName = (String) zcDataSet.getValue(6);

                    EmailAliasPreview emailAliasPreview = new EmailAliasPreview( aliasId,  emailAddress,  status, appDisplayName, formDisplayName, formId);
                    emailAliasList.add(emailAliasPreview);
                } while (zcDataSet.next());
                return emailAliasList.iterator();
            }
        } catch (ZCLSQLException zclsqlException) {
            LOGGER.log(Level.SEVERE, "Exception while fetching all form email aliases" ,zclsqlException);
            throw new RuntimeException(zclsqlException);
        }
        return Collections.emptyIterator();
    }

    @Override
    public EmailAlias getAliasEmail(Long aliasId) {
        Preconditions.checkNotNull(aliasId, "Alias Id cannot be null");
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));

        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS"));
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "AUTHORIZED_USERS"));

        // Only the first row matching this alias ID is read.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID"), aliasId , 0));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String emailAddress = (String) zcDataSet.getValue(1);
                Long formId = (Long) zcDataSet.getValue(2);
                // Unlike the entries of the address map, this alias is built with its address and
                // without a status.
                AuthorizedUsers authorizedUsers = AuthorizedUsers.fromIntValue((Integer) zcDataSet.getValue(3));
                return new EmailAlias(emailAddress,formId, authorizedUsers);
            }
        } catch (ZCLSQLException e) {
            LOGGER.log(Level.SEVERE, "Exception while fetching form email alias with alias Id ::" +aliasId ,e);
            throw new RuntimeException(e);
        }
        // Null means no row has this alias ID.
        return null;
    }

    @Override
    public Integer getAliasEmailCount() {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));

        // Counts ALIAS_EMAIL_ID values over the whole table, with no criteria.
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID").count());

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if(dataSet.next()) {
                // Null is returned only if the count query yields no row.
                return (Integer) dataSet.getValue(1);
            }
        } catch(ZCLSQLException e) {
            LOGGER.log(Level.SEVERE, "Exception while fetching form email alias count." ,e);
            throw new RuntimeException(e);
        }

        return null;
    }

    @Override
    public Integer getEnabledAliasEmailCount() {

        SelectQuery countQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));

        Column column = Column.getColumn(null, "*").count();
        // Counts only rows whose STATUS holds the int value of Status.ENABLED.
        Criteria criteria = ZCCriteria.get(Column.getColumn("Form_Alias_Email", "STATUS"), Status.ENABLED.getIntValue(), 0);

        countQuery.addSelectColumn(column);
        countQuery.setCriteria(criteria);

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(countQuery)) {
            if(dataSet.next()) {
               return  (Integer) dataSet.getValue(1);
            }
        } catch (ZCLSQLException zclsqlException) {
            LOGGER.log(Level.SEVERE, "Exception while fetching form email aliases map." ,zclsqlException);
            throw new RuntimeException(zclsqlException);
        }
        return null;
    }

    /**
     * Reads every alias row into a HashMap keyed by address. If two rows share an address, the row
     * read later replaces the earlier one.
     */
    private Map<String, EmailAlias> fetchEmailAliasMap() {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));

        Column aliasEmailAddressColumn = new Column("Form_Alias_Email", "ALIAS_EMAIL_ADDRESS");
        selectQuery.addSelectColumn(aliasEmailAddressColumn);
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "FORM_ID"));
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "STATUS"));
        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "AUTHORIZED_USERS"));

        selectQuery.addSortColumn(new SortColumn(aliasEmailAddressColumn, true));

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if(zcDataSet.next()) {
                Map<String, EmailAlias>emailAliasInfoMap = new HashMap<>();
                do {
                    String emailAddress = (String) zcDataSet.getValue(1);
                    Long formId = (Long) zcDataSet.getValue(2);
                    Status status = Status.fromIntValue((Integer) zcDataSet.getValue(3));
                    AuthorizedUsers authorizedUsers = AuthorizedUsers.fromIntValue((Integer) zcDataSet.getValue(4));
                    // The address is the map key, so this constructor leaves it out.
                    EmailAlias emailAliasInfo = new EmailAlias(formId, status, authorizedUsers);
                    emailAliasInfoMap.put(emailAddress, emailAliasInfo);
                } while (zcDataSet.next());
                return emailAliasInfoMap;
            }
        } catch (ZCLSQLException zclsqlException) {
            LOGGER.log(Level.SEVERE, "Exception while fetching form email aliases map." ,zclsqlException);
            throw new RuntimeException(zclsqlException);
        }
        // An empty table yields an empty map. The caller still caches it, so later lookups return
        // null without querying again.
        return Collections.emptyMap();
    }

    @Override
    public Long getFormIdFromAliasId(Long aliasId) {
        Preconditions.checkNotNull(aliasId, "Alias Id cannot be null");
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Alias_Email"));

        selectQuery.addSelectColumn(new Column("Form_Alias_Email", "FORM_ID"));

        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID"), aliasId, 0));

        // Returns the FORM_ID of the first matching row, or null when no row matches.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if(zcDataSet.next()) {
                return (Long) zcDataSet.getValue(1);
            }
        } catch(ZCLSQLException e) {
            LOGGER.log(Level.SEVERE, "Exception while fetching form form id  from alias Id ::" + aliasId, e);
            throw new RuntimeException(e);
        }
        return null;
    }
}
