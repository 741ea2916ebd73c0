/*
 * Builds a SelectQuery from table names, rows, criteria or personality names with QueryConstructor
 * and answers it from the per-user cached persistence returned by AppCreatorUtil.getCachedPer.
 * Every overload funnels into checkAndGet, which first lets RelationalAPI rewrite the query and
 * then runs it. Each overload that takes a user has a twin without that argument, which passes
 * null as the user. Failures from the cached fetch reach callers as DataAccessException.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CachedPersistenceWrapper
{
	private static final Logger LOGGER = Logger.getLogger(CachedPersistenceWrapper.class.getName());

	/**
	 * If RelationalAPI cannot rewrite the query, the error is logged and the caller's original
	 * query runs unchanged; only a successful rewrite replaces q. Any exception from getCachedPer
	 * or from the fetch, checked or unchecked, is wrapped in DataAccessException.
	 */
	private static DataObject checkAndGet(SelectQuery q, String user) throws DataAccessException
	{
		try
		{
			q = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(q);
		}
		catch (QueryConstructionException qce)
		{
			LOGGER.log(Level.SEVERE, "Exception", qce);
		}
		try
		{
			return AppCreatorUtil.getCachedPer(user).get(q);
		}
		catch (Exception ee)
		{
			throw new DataAccessException(ee);
		}
	}

	/**
	 * Single-table forms wrap the name in a one-element list so they can reuse the list-based
	 * QueryConstructor builders.
	 */
	public static DataObject get(String tableName, Criteria condition, String user) throws DataAccessException
	{
		List<String> tableNames = new ArrayList<>();
		tableNames.add(tableName);
		return checkAndGet(QueryConstructor.get(tableNames, condition), user);
	}

	public static DataObject get(String tableName, Row rowInstance, String user) throws DataAccessException
	{
		List<String> tableNames = new ArrayList<>();
		tableNames.add(tableName);
		return checkAndGet(QueryConstructor.get(tableNames, rowInstance), user);
	}

	public static DataObject get(List tableNames, Criteria condition, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, condition), user);
	}

	public static DataObject get(List tableNames, List rowInstances, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, rowInstances), user);
	}

	public static DataObject get(List tableNames, Row rowInstance, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, rowInstance), user);
	}

	/**
	 * optionalTableNames goes to QueryConstructor as a list separate from tableNames, alongside
	 * the criteria.
	 */
	public static DataObject get(List tableNames, List optionalTableNames, Criteria condition, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, optionalTableNames, condition), user);
	}

	public static DataObject get(SelectQuery q, String user) throws DataAccessException
	{
		return checkAndGet(q, user);
	}

	/**
	 * Personality lookups build their query with QueryConstructor.getForPersonalities or
	 * getForPersonality instead of get, then follow the same rewrite-and-fetch path.
	 */
	public static DataObject getForPersonalities(List personalities, Criteria criteria, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonalities(personalities, criteria), user);
	}

	public static DataObject getForPersonalities(List personalities, List instances, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonalities(personalities, instances), user);
	}

	public static DataObject getForPersonalities(List personalities, Row instance, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonalities(personalities, instance), user);
	}

	public static DataObject getForPersonality(String personalityName, Criteria criteria, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonality(personalityName, criteria), user);
	}

	public static DataObject getForPersonality(String personalityName, List instances, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonality(personalityName, instances), user);
	}

	public static DataObject getForPersonality(String personalityName, Row instance, String user) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonality(personalityName, instance), user);
	}

	/**
	 * From here on the overloads mirror those above but hand null to getCachedPer as the user, so
	 * whatever cached persistence it returns for no user answers the query.
	 */
	public static DataObject get(String tableName, Criteria condition) throws DataAccessException
	{
		List<String> tableNames = new ArrayList<>();
		tableNames.add(tableName);
		return checkAndGet(QueryConstructor.get(tableNames, condition), null);
	}

	public static DataObject get(String tableName, Row rowInstance) throws DataAccessException
	{
		List<String> tableNames = new ArrayList<>();
		tableNames.add(tableName);
		return checkAndGet(QueryConstructor.get(tableNames, rowInstance), null);
	}

	public static DataObject get(List tableNames, Criteria condition) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, condition), null);
	}

	public static DataObject get(List tableNames, List rowInstances) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, rowInstances), null);
	}

	public static DataObject get(List tableNames, Row rowInstance) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, rowInstance), null);
	}

	public static DataObject get(List tableNames, List optionalTableNames, Criteria condition) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.get(tableNames, optionalTableNames, condition), null);
	}

	/**
	 * Takes a prebuilt query, which still goes through the RelationalAPI rewrite before it runs.
	 */
	public static DataObject get(SelectQuery q) throws DataAccessException
	{
		return checkAndGet(q, null);
	}

	public static DataObject getForPersonalities(List personalities, Criteria criteria) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonalities(personalities, criteria), null);
	}

	public static DataObject getForPersonalities(List personalities, List instances) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonalities(personalities, instances), null);
	}

	public static DataObject getForPersonalities(List personalities, Row instance) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonalities(personalities, instance), null);
	}

	public static DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonality(personalityName, criteria), null);
	}

	public static DataObject getForPersonality(String personalityName, List instances) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonality(personalityName, instances), null);
	}

	public static DataObject getForPersonality(String personalityName, Row instance) throws DataAccessException
	{
		return checkAndGet(QueryConstructor.getForPersonality(personalityName, instance), null);
	}
}
