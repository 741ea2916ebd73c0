/*
 * Wraps two caches, CGCache keyed by segment and any object and FGCache keyed by segment and
 * string, so that a failure inside a wrapper is logged and becomes a null read or a skipped write.
 * Before a SelectQuery key is stored, its table names are checked for non-propagated tables: a set
 * classed as user tables by name prefix is checked against a list loaded from the
 * NonPropagatedTables table and kept in the CreatorStatic segment, any other set against the
 * nonCacheableTables list read once from cg_cache.properties. CG segment invalidations are
 * recorded in AppScriptUtil's set so getInvalidatedCacheSegments can report them as a comma list.
 * The class also keeps a table-to-application map in CreatorStatic and bumps an application's
 * modified time from MyAppUsers persistence requests.
 */
package com.adventnet.appcreator.persistence;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.zoho.cache.cg.CGCache;
import com.zoho.cache.fg.FGCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class CCDIUtil {

    private static final Logger LOGGER = Logger.getLogger(CCDIUtil.class.getName());

    /**
     * Resolved once at class load; it must stay above CG_CACHE_PROP because static fields
     * initialise in textual order and the map reads this path while being built.
     */
    private static final String CG_CACHE_PROP_FILE_RUL = ConfigUtil.getCreatorConfDir() + File.separator + "cg_cache.properties";

    /**
     * Filled by an instance initialiser on an anonymous HashMap; if the file is missing or
     * unreadable the error is logged and the map stays empty, since putAll runs only after load
     * succeeds. The raw cast lets the Properties entries be copied in, and the wrapper makes the
     * result read-only.
     */
    private static final Map<String, String> CG_CACHE_PROP = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            try {
                Properties temp = new Properties();
                try (InputStream propStream = new FileInputStream(new File(CG_CACHE_PROP_FILE_RUL))) {
                    temp.load(propStream);
                }
                this.putAll((Map) temp);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error", e);
            }
        }
    });

    /**
     * Comma-separated nonCacheableTables entries, each trimmed, so "A, B" yields {"A","B"}; a
     * missing key leaves the set empty and repeated names collapse. It must follow CG_CACHE_PROP
     * in the source for the same initialisation-order reason.
     */
    private static Set<String> nonPropagatedTables = Collections.unmodifiableSet(new HashSet<String>() {
        {
            String value = CG_CACHE_PROP.get("nonCacheableTables");
            if (value != null) {
                String[] array = value.split(",");
                for (String tableName : array) {
                    tableName = tableName.trim();
                    this.add(tableName);
                }
            }
        }
    });

    /**
     * Built from the permissionTables property the same way and read only through
     * getPermissionTables.
     */
    private static Set<String> permissionTables = Collections.unmodifiableSet(new HashSet<String>() {
        {
            String value = CG_CACHE_PROP.get("permissionTables");
            if (value != null) {
                String[] array = value.split(",");
                for (String tableName : array) {
                    tableName = tableName.trim();
                    this.add(tableName);
                }
            }
        }
    });

    /**
     * Keys inside the CreatorStatic CG segment: one for the cached user non-propagated table set,
     * one for the table-to-application map.
     */
    public enum CreatorStaticCacheSegKey {
        NON_PROP_TABLES,
        TABLE_APPID_MAP
    }

    public enum CreatorRedisCacheKey {
        FG_CACHE_FOR_USER_DETAILS,
    }

    /**
     * A null result means either a cache miss or a logged failure, and callers cannot tell which.
     */
    public static Object getFromCGCache(String segmentName,Object key) {
        Object obj = null;
        try {
            obj = CGCache.getInstance(segmentName).get(key);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", ex);
        }
        return obj;
    }

    public static void putToCGCache(String segmentName,Object key, Object value) {
        // A null key is logged and dropped rather than passed to the cache.
        if (key == null) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check### Given Key to cache is null");
            return;
        }
        try {
            // Queries touching non-propagated tables are not cached
            if (key instanceof SelectQuery) {
                // A null table list skips the check and the query is cached; an empty list reaches
                // containsUserTables, whose next() throws, and the catch below then drops the
                // value.
                if (((SelectQuery) key).getTableList() != null) {
                    if (CCDIUtil.containsNonPropagatedTables((SelectQuery) key)) {
                        return;
                    }
                }
            }
            CGCache.getInstance(segmentName).put(key, value);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", ex);
        }
    }

    /**
     * The segment name is recorded only after invalidate returns, so a failed invalidation is
     * logged and never reported by getInvalidatedCacheSegments.
     */
    public static void invalidate(String segmentName) {
        try {
            CGCache.getInstance(segmentName).invalidate();
            AppScriptUtil.cacheInvalidateSegments.get().add(segmentName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", ex);
        }
    }

    private static Set<String> getNonPropagagatedSystemTables() {
        return CCDIUtil.nonPropagatedTables;
    }

    /**
     * On a miss it reads the TABLENAME of every NonPropagatedTables row straight from the database
     * and caches the set, an empty one included. The store uses an enum key, so putToCGCache's
     * SelectQuery check does not recurse back into this method.
     */
    private static Set<String> getNonPropagagatedUserTables() throws Exception {
        Set<String> userNonPropagatedTables = (Set<String>) CCDIUtil.getFromCGCache("CreatorStatic",
                CreatorStaticCacheSegKey.NON_PROP_TABLES);

        if (userNonPropagatedTables == null) {
            userNonPropagatedTables = new HashSet<>();
            SelectQuery query = new SelectQueryImpl(new Table("NonPropagatedTables"));
            query.addSelectColumn(new Column(null, "*"));
            DataObject dataObject = DataAccess.get(query);
            Iterator<Row> iter = dataObject.getRows("NonPropagatedTables");
            while (iter.hasNext()) {
                userNonPropagatedTables.add((String) iter.next().get("TABLENAME"));
            }

            CCDIUtil.putToCGCache("CreatorStatic", CreatorStaticCacheSegKey.NON_PROP_TABLES, userNonPropagatedTables);
        }
        return userNonPropagatedTables;
    }

    /**
     * Only one list is checked: if the first name the set yields looks like a user table, the
     * database-backed list, otherwise the property-file list. For {"t_orders"} with t_orders
     * listed in NonPropagatedTables the sets meet and the result is TRUE. Any failure, including
     * an empty set, is rethrown as DataAccessException.
     */
    public static Boolean containsNonPropagatedTables(Set<String> tableList) throws DataAccessException {
        try {
            return !CCDIUtil.isDisJointSet(
                    (containsUserTables(tableList)) ? getNonPropagagatedUserTables() : getNonPropagagatedSystemTables(), tableList);
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        }
    }

    private static Set<String> getPermissionTables() {
        return permissionTables;
    }

    public static Boolean containsPermissionTables(Set<String> tableList) throws DataAccessException {
        try {
            return !CCDIUtil.isDisJointSet(getPermissionTables(), tableList);
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * Walks the smaller set and probes the larger, iterating set2 when sizes are equal. For
     * {"a","b"} and {"b","c","d"}, set1 is walked, "b" is found and FALSE is returned; if either
     * set is empty nothing can be found and the result is TRUE.
     */
    public static Boolean isDisJointSet(Set<String> set1, Set<String> set2) {
        Set<String> tempSet1;
        Set<String> tempSet2;
        if (set1.size() < set2.size()) {
            tempSet1 = set1;
            tempSet2 = set2;
        } else {
            tempSet1 = set2;
            tempSet2 = set1;
        }
        Iterator<String> iter = tempSet1.iterator();
        while (iter.hasNext()) {
            Object val = iter.next();
            if (tempSet2.contains(val)) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Table names go into a set, so a table listed twice counts once, before delegating to the Set
     * overload.
     */
    public static Boolean containsNonPropagatedTables(SelectQuery query) throws Exception {
        Set<String> tableList = new HashSet<>();
        Iterator<Table> itr = (query.getTableList()).iterator();
        while (itr.hasNext()) {
            tableList.add(itr.next().getTableName());
        }
        return containsNonPropagatedTables(tableList);
    }

    /**
     * Only the first element the iterator returns is examined, so a mixed set such as
     * {"t_a","SYS"} is classed by whichever name comes first in hash order. Prefix matching is
     * case-sensitive, so "T_a" is not a user table, and an empty set makes next() throw
     * NoSuchElementException.
     */
    public static Boolean containsUserTables(Set<String> tableList) throws DataAccessException {
        String tableName = tableList.iterator().next();
        return (tableName.startsWith("t_") || tableName.startsWith("rel_") || tableName.startsWith("alt_")
                || tableName.startsWith("A_") || tableName.startsWith("AH_")
                || tableName.startsWith("PH_"));
    }

    /**
     * A create uses the request's own data object; a modify re-reads MyAppUsers with the update
     * query's criteria when one exists, else uses its data object; a delete re-reads MyAppUsers
     * with the delete criteria. Other request types leave the object null and nothing happens.
     * Only the first MyAppUsers row's APPLICATION_ID is used, and failures are logged rather than
     * propagated.
     */
    public static void updateAppModTime(PersistenceRequest persistenceRequest) {
        DataObject dataObject = null;
        try {
            if (persistenceRequest instanceof CreatePersistenceRequest) {
                CreatePersistenceRequest createPersistenceRequest = ((CreatePersistenceRequest) persistenceRequest);
                dataObject = createPersistenceRequest.getDataObject();
            } else if (persistenceRequest instanceof ModifyPersistenceRequest) {
                ModifyPersistenceRequest modifyPersistenceRequest = (ModifyPersistenceRequest) persistenceRequest;
                if (modifyPersistenceRequest.getUpdateQuery() != null) {
                    Criteria criteria = modifyPersistenceRequest.getUpdateQuery().getCriteria();
                    dataObject = DataAccess.get("MyAppUsers", criteria);
                } else if (modifyPersistenceRequest.getDataObject() != null) {
                    dataObject = modifyPersistenceRequest.getDataObject();
                }
            } else if (persistenceRequest instanceof DeletePersistenceRequest) {
                DeletePersistenceRequest deletePersistenceRequest = (DeletePersistenceRequest) persistenceRequest;
                Criteria criteria = deletePersistenceRequest.getCriteria();
                dataObject = DataAccess.get("MyAppUsers", criteria);
            }
            if (dataObject != null) {
                Row row = dataObject.getFirstRow("MyAppUsers");
                Long applicationId = (Long) row.get("APPLICATION_ID");
                TableUpdateManager.getInstance().updateModifiedTime(applicationId);
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while updating appusers validity", exception);
        }
    }

    /**
     * The path is relative to the process working directory; the XPath collects the name attribute
     * of each table element directly under the data-dictionary root. On failure the error is
     * logged and whatever names were gathered so far are returned.
     */
    private static Set<String> getWorkEngineTableList() {
        Set<String> returnList = new HashSet<>();
        try {
            Document doc = null;
            XPathExpression expr = null;
            Properties dbfFeatures = new Properties();
            dbfFeatures.setProperty("http://xml.org/sax/features/namespaces", "true");
            DocumentBuilder builder
                = SecurityUtil.getDocumentBuilder(false, false, dbfFeatures);

            try (InputStream inputStream = new FileInputStream("./conf/WorkEngine/data-dictionary.xml")) {
                doc = (Document) builder.parse(inputStream);
            }
            XPathFactory xFactory = XPathFactory.newInstance();
            XPath xpath = xFactory.newXPath();
            expr = xpath.compile("/data-dictionary/table/@name");
            Object result = expr.evaluate(doc, XPathConstants.NODESET);
            NodeList nodes = (NodeList) result;
            for (int i = 0; i < nodes.getLength(); i++) {
                returnList.add(nodes.item(i).getNodeValue());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return returnList;
    }

    /**
     * On first use a ConcurrentHashMap is created and handed to the cache before the entry is
     * added, so the entry goes into that same map object. That map rejects a null tableId or appId
     * with NullPointerException, which is not caught here.
     */
    public static void putToTableAppIdCache(Long tableId, Long appId) {
        Map<Long, Long> map = (Map<Long, Long>) CCDIUtil.getFromCGCache("CreatorStatic",CreatorStaticCacheSegKey.TABLE_APPID_MAP);
        if(map == null){
            map = new ConcurrentHashMap<>();
            CCDIUtil.putToCGCache("CreatorStatic", CreatorStaticCacheSegKey.TABLE_APPID_MAP, map);
        }
        map.put(tableId, appId);
    }

    /**
     * Returns null when no map has been cached yet or the table has no entry.
     */
    public static Long getFromTableAppIdCache(Long tableId) {
        Map<Long, Long> map = (Map<Long, Long>) CCDIUtil.getFromCGCache("CreatorStatic",CreatorStaticCacheSegKey.TABLE_APPID_MAP);
        return (map == null) ? null : (Long) map.get(tableId);
    }
    
    public static Object getFromFGCache(String segmentName,String key) {
        Object obj = null;
        try {
            obj = FGCache.getInstance(segmentName).get(key);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", ex);
        }
        return obj;
    }
    
    /**
     * Unlike putToCGCache, there is no non-propagated table check; only a null key is rejected.
     */
    public static void putToFGCache(String segmentName,String key, Object value) {
        if (key == null) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check### Given Key to cache is null");
            return;
        }
        try {
            FGCache.getInstance(segmentName).put(key, value);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", ex);
        }
    }
    
    /**
     * Drops a single key, and unlike invalidate it does not record the segment in AppScriptUtil's
     * set.
     */
    public static void invalidateFGCache(String segmentName,String key) {
        try {
            FGCache.getInstance(segmentName).invalidate(key);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "###Meta_Null_Check###", ex);
        }
    }
    
    /**
     * Joins the recorded names with commas in the set's iteration order, e.g. {"A","B"} gives
     * "A,B", and returns null when nothing was recorded. The set is only read, not cleared.
     */
    public static String getInvalidatedCacheSegments(){
        Set<String> cacheInvalidateSegments = AppScriptUtil.cacheInvalidateSegments.get();
        StringBuilder cacheSegments;
        
        if(cacheInvalidateSegments.isEmpty()){
            return null;
        }
        cacheSegments = new StringBuilder();
        Iterator<String> segmentItr = cacheInvalidateSegments.iterator();
        cacheSegments.append(segmentItr.next());
        
        while(segmentItr.hasNext()){
            cacheSegments.append(",").append(segmentItr.next());
        }
        return cacheSegments.toString();
    }
}
