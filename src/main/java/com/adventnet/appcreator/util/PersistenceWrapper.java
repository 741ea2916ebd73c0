/*
 * Fetches rows as a DataObject by turning table names, personality names, criteria or row
 * templates into a SelectQuery with QueryConstructor and running it on a persistence handle from
 * AppCreatorUtil. Every public method is a thin overload: it builds or receives the query, then
 * hands it to one of the two private checkAndGet helpers, which are the only places that touch
 * persistence. Overloads that take a zoneId let that argument choose which persistence runs the
 * query, while the rest use the default one. No state is kept between calls, and a
 * DataAccessException is not caught here, so it reaches the caller.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;

public class PersistenceWrapper
{
    /**
     * A non-null zoneId selects the persistence for that zone and null falls back to the default
     * persistence, so calling any zone overload with null gives the same result as its zoneless
     * twin below.
     */
    private static DataObject checkAndGet(SelectQuery q, String zoneId) throws DataAccessException {
        if(zoneId!=null)
        {
            return AppCreatorUtil.getPersistence(zoneId).get(q);
        }
        return AppCreatorUtil.getPersistence().get(q);
    }
        
    /**
     * The single name is wrapped in a one-element list because QueryConstructor.get is given a
     * list of tables; for example a name T becomes the list [T] and the query covers that one
     * table.
     */
    public static DataObject get(String tableName , Criteria condition, String zoneId) throws DataAccessException {
        List<String> tableNames=new ArrayList<String>();
        tableNames.add(tableName);
        return checkAndGet(QueryConstructor.get(tableNames, condition),zoneId);
    }

    /**
     * Same wrapping as above, but rows are selected by matching the given Row instead of by a
     * Criteria.
     */
    public static DataObject get(String tableName , Row rowInstance, String zoneId) throws DataAccessException {
        List<String> tableNames=new ArrayList<String>();
        tableNames.add(tableName);
        return checkAndGet(QueryConstructor.get(tableNames, rowInstance),zoneId);
    }

    /**
     * List-taking overloads pass the caller's list to QueryConstructor as it is.
     */
    public static DataObject get(List tableNames , Criteria condition, String zoneId) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, condition),zoneId);
    }

    public static DataObject get(List tableNames, List rowInstances, String zoneId) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, rowInstances),zoneId);
    }

    public static DataObject get(List tableNames, Row rowInstance, String zoneId) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, rowInstance),zoneId);
    }

    /**
     * Both the required table list and the optional table list go to QueryConstructor along with
     * the condition, and how the optional tables join in is decided there.
     */
    public static DataObject get(List tableNames, List optionalTableNames, Criteria condition, String zoneId) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, optionalTableNames, condition),zoneId);
    }
    /**
     * The query runs exactly as given; only the zone choice is added here.
     */
    public static DataObject get(SelectQuery q, String zoneId) throws DataAccessException {
        return checkAndGet(q,zoneId);
    }

    /**
     * Personality overloads have QueryConstructor build the query from personality names instead
     * of table names, selecting rows by a Criteria, a list of rows or a single row.
     */
    public static DataObject getForPersonalities( List personalities, Criteria criteria, String zoneId ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonalities(personalities,criteria),zoneId);
    }

    public static DataObject getForPersonalities( List personalities, List instances, String zoneId ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonalities(personalities,instances),zoneId);
    }

    public static DataObject getForPersonalities( List personalities, Row instance, String zoneId ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonalities(personalities,instance),zoneId);
    }

    public static DataObject getForPersonality( String name, Criteria criteria, String zoneId ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonality(name,criteria),zoneId);
    }

    public static DataObject getForPersonality( String name, List instances, String zoneId ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonality(name,instances),zoneId);
    }

    public static DataObject getForPersonality( String name, Row instance, String zoneId ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonality(name,instance),zoneId);
    }

    // Variants without a zone always use the default persistence
    private static DataObject checkAndGet(SelectQuery q) throws DataAccessException {
        // Same call as the null-zone branch of the zone-aware helper above.
        return AppCreatorUtil.getPersistence().get(q);
    }
        
    /**
     * Each zoneless method mirrors the zone overload with the same other parameters and builds an
     * identical query.
     */
    public static DataObject get(String tableName , Criteria condition) throws DataAccessException {
        List<String> tableNames=new ArrayList<String>();
        tableNames.add(tableName);
        return checkAndGet(QueryConstructor.get(tableNames, condition));
    }

    public static DataObject get(String tableName , Row rowInstance) throws DataAccessException {
        List<String> tableNames=new ArrayList<String>();
        tableNames.add(tableName);
        return checkAndGet(QueryConstructor.get(tableNames, rowInstance));
    }

    public static DataObject get(List tableNames , Criteria condition) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, condition));
    }

    public static DataObject get(List tableNames, List rowInstances) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, rowInstances));
    }

    public static DataObject get(List tableNames, Row rowInstance) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, rowInstance));
    }

    public static DataObject get(List tableNames, List optionalTableNames, Criteria condition) throws DataAccessException {
        return checkAndGet(QueryConstructor.get(tableNames, optionalTableNames, condition));
    }
    /**
     * A prebuilt query skips QueryConstructor entirely.
     */
    public static DataObject get(SelectQuery q) throws DataAccessException {
        return checkAndGet(q);
    }

    public static DataObject getForPersonalities( List personalities, Criteria criteria ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonalities(personalities,criteria));
    }

    public static DataObject getForPersonalities( List personalities, List instances ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonalities(personalities,instances));
    }

    public static DataObject getForPersonalities( List personalities, Row instance ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonalities(personalities,instance));
    }

    public static DataObject getForPersonality( String name, Criteria criteria) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonality(name,criteria));
    }

    public static DataObject getForPersonality( String name, List instances ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonality(name,instances));
    }

    public static DataObject getForPersonality( String name, Row instance ) throws DataAccessException{
        return checkAndGet(QueryConstructor.getForPersonality(name,instance));
    }


}
