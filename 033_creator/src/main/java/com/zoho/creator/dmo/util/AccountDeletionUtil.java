/*
 * Works out which applications to delete when an account is removed, and in what order.
 * getOrderedAppIds loads every application id, orders the ids by their dependencies on one another
 * and reverses that order. getNextAppIdToDelete then walks the resulting list one id per call,
 * taking the last deleted id and returning the next one.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class AccountDeletionUtil
{
	private static final Logger LOGGER = Logger.getLogger(AccountDeletionUtil.class.getName());

	/**
	 * A null currentAppId starts the walk at the first id, so the list must not be empty then. For
	 * [5, 7, 9], 7 gives 9 and 9 gives null, which ends the walk. An id not in the list gives
	 * index -1, so the first id comes back.
	 */
	public static Long getNextAppIdToDelete(List<Long> appIds, Long currentAppId)
	{
		Long nextAppId = null;
		if(Objects.isNull(currentAppId))
		{
			nextAppId = appIds.get(0);
		}
		else
		{
			int index = appIds.indexOf(currentAppId);
			nextAppId = (index + 1 == appIds.size()) ? null : appIds.get(index + 1);
		}
		return nextAppId;
	}

	public static List<Long> getOrderedAppIds() throws Exception
	{
		List<Long> appIds = getAppIdsForDeletion();

		InterAppDependencies interAppDependencies = new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
		// Dependencies must be filled before the cycle check and ordering step, which works from
		// them.
		interAppDependencies.fillDependencies();
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIds = interAppDependencies.getOrderOfAppIds();

		// Reverses the list returned by getOrderOfAppIds itself, not a copy.
		Collections.reverse(appIds);

		return appIds;
	}

	public static ArrayList<String> parseStringAsList(String value, char delimiter)
	{
		ArrayList<String> valueList = new ArrayList<String>();
		// StringUtils.split treats adjacent delimiters as one and drops empty tokens: "a,,b" with
		// ',' gives [a, b], and an empty value gives an empty list.
		for(String valueString : StringUtils.split(value, delimiter))
		{
			valueList.add(valueString);
		}
		return valueList;
	}

	public static Set<String> parseStringAsSet(String value, char delimiter)
	{
		// Duplicate tokens collapse into one, and token order is not kept.
		return Arrays.stream(StringUtils.split(value, delimiter)).collect(Collectors.toSet());
	}

	private static List<Long> getAppIdsForDeletion() throws Exception
	{
		List<Long> appIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID"); 
		selectQuery.addSelectColumn(appIdColumn);
		// No criteria are added, so every WebApplication row is read; try-with-resources closes
		// the data set even if reading fails.
		try(ZCDataSet dataSet =  CPADataAccess.getZCDataSet(selectQuery))
		{
			while(dataSet.next())
				appIds.add((Long) dataSet.getValue(1));
		}
		return appIds;
	}
}
