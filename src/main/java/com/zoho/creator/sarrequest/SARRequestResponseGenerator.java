/*
 * Builds the JSON answers for a request to find a user's data by a search term inside one scope. A
 * generator holds the scope id, an optional set of app ids to search and the term.
 * getUserDataResponse passes the generator itself to a UserDataSearch, which reads these values
 * through the getters, while getSystemTablesResponse queries a fixed set of system tables in that
 * scope directly. RESPONSE_EXCLUDE_COLUMNS is a package-visible set of record audit and status
 * column names.
 */
package com.zoho.creator.sarrequest;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.bean.CDABeanProvider;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.entitymodel.appcreator.Form_Email_Field;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SARRequestResponseGenerator {
    private static final Logger LOGGER = Logger.getLogger(
            SARRequestResponseGenerator.class.getName());
    /**
     * Built as an anonymous HashSet subclass filled in its initializer; it stays mutable and is
     * shared by every reader in the package.
     */
    static final Set<String> RESPONSE_EXCLUDE_COLUMNS = new HashSet<String>() {
            {
                add(DataModelConstants.COLUMN_RECORDLINKID);
                add(DataModelConstants.COLUMN_ADDEDUSER);
                add(DataModelConstants.COLUMN_ADDEDTIME);
                add(DataModelConstants.COLUMN_MODIFIEDUSER);
                add(DataModelConstants.COLUMN_MODIFIEDTIME);
                add(DataModelConstants.COLUMN_ADDEDUSER_ID);
                add(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
                add("RECORD_TYPE");
                add("RECORD_STATUS");
            }
    };
    private final long scopeId;
    private final Optional<Set<Long>> searchableAppIds;
    private final String searchTerm;
    private final UserDataSearch userDataSearch;

    /**
     * Private, so instances come only from getInstance; the search implementation is fixed to
     * Search360DataSearchImpl here.
     */
    private SARRequestResponseGenerator(final long scopeId, final Optional<Set<Long>> searchableAppIds, final String searchTerm) {
        this.scopeId = scopeId;
        this.searchableAppIds = searchableAppIds;
        this.searchTerm = searchTerm;
        this.userDataSearch = new Search360DataSearchImpl();
    }

    /**
     * Creates a new generator on each call; nothing is cached per scope.
     */
    public static SARRequestResponseGenerator getInstance(final long scopeId, final Optional<Set<Long>> searchableAppIds, final String searchTerm) {
        return new SARRequestResponseGenerator(scopeId, searchableAppIds, searchTerm);
    }

    public long getScopeId() {
        return scopeId;
    }

    public Optional<Set<Long>> getSearchableAppIds() {
        return searchableAppIds;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * Delegates to the configured UserDataSearch and, on failure, logs the scope, app ids and term
     * before rethrowing the same exception.
     */
    public JSONArray getUserDataResponse() throws Exception {
        try {
            return userDataSearch.searchInApps(this);
        }
        catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Exception :: scopeId : " + scopeId
                            + ", appIds : " + searchableAppIds
                            + ", searchTerm : " + searchTerm, e);
            throw e;
        }
    }

    /**
     * For each system table, selects the key and searched columns of rows where any searched
     * column meets the search term, and adds one entry {Table_Name, Values} for each table that
     * returned rows. Table order in the array follows HashMap iteration, not the order in which
     * the tables are put.
     */
    public JSONArray getSystemTablesResponse() throws Exception {
        // First column of each list is the primary key; the rest are searched
        Map<String, List<String>> tablesAndColumns = new HashMap<String, List<String>>() {{
            put("MyUsers", Arrays.asList(MyUsers.getPKColumnDetails()[0], "EMAIL_ID"));
            put("Form_Email_Field", Arrays.asList(Form_Email_Field.getPKColumnDetails()[0],
                    "INITIAL_VALUE", "DEFAULT_VALUE"));
            put("Customer_Portals", Arrays.asList(Customer_Portals.getPKColumnDetails()[0], "FROM_EMAIL", "REPLYTO_EMAIL"));
        }};
        JSONArray matchedValuesJson = new JSONArray();
        // Reads go through a read-only bean bound to this generator's scope id.
        ReadOnlyPersistence bean = CDABeanProvider.getReadOnlyPersistenceBean(false, String.valueOf(scopeId));
        for(Map.Entry<String, List<String>> entry : tablesAndColumns.entrySet()) {
            SelectQuery query = new SelectQueryImpl(Table.getTable(entry.getKey()));
            query.addSelectColumns(entry.getValue().stream().map(columnName -> Column.getColumn(entry.getKey(), columnName)).collect(Collectors.toList()));
            Criteria criteria = null;
            // Combines one condition against searchTerm per searched column with or; for
            // Customer_Portals, a match in either FROM_EMAIL or REPLYTO_EMAIL selects the row.
            for(String columnName : entry.getValue().subList(1, entry.getValue().size())) {
                criteria = criteria != null ? criteria.or(CDACriteria.get(Column.getColumn(entry.getKey(), columnName), searchTerm, 12 )) : CDACriteria.get(Column.getColumn(entry.getKey(), columnName), searchTerm, 12 );
            }
            // Each table lists at least one searched column, so criteria is never null here;
            // requireNonNull would fail fast if a table were added with only its key.
            query.setCriteria(Objects.requireNonNull(criteria));
            DataObject dataObject = bean.get(query);
            if (dataObject.containsTable(entry.getKey())) {
                JSONObject valuesObject = new JSONObject();
                JSONObject tableSpecificObject = new JSONObject().put("Table_Name", entry.getKey()).put("Values", valuesObject);
                matchedValuesJson.put(tableSpecificObject);
                // Only the first matching row of each table is reported, even when several rows
                // match.
                Row row = dataObject.getRow(entry.getKey());
                for(String columnName : entry.getValue()) {
                    valuesObject.put(columnName, row.get(columnName));
                }
            }
        }

        return matchedValuesJson;
    }
}
