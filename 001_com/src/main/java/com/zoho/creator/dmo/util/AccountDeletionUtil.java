/*
 * Builds and walks an ordered list of application ids. getOrderedAppIds reads every id from
 * WebApplication, orders them through InterAppDependencies and reverses that order, and
 * getNextAppIdToDelete steps through such a list one id at a time. Two helpers split a delimited
 * string into a list or a set.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.dmo.backup.InterAppDependencies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class AccountDeletionUtil {

	private static final Logger LOGGER = Logger.getLogger(AccountDeletionUtil.class.getName());

	/**
	 * Returns the first id for a null currentAppId and otherwise the id after it, or null past the
	 * end: for [5, 7, 9], 7 gives 9 and 9 gives null. An id that is absent gives index -1, so the
	 * first element comes back; with duplicates, the first occurrence is used.
	 */
	public static Long getNextAppIdToDelete(List<Long> appIds , Long currentAppId) {

		Long nextAppId = null;

		if(Objects.isNull(currentAppId)) {
			nextAppId = appIds.isEmpty() ? null : appIds.get(0);
		}
		else {
			int index = appIds.indexOf(currentAppId);

			nextAppId = (index + 1 == appIds.size() ? null : appIds.get(index + 1));
		}

		return nextAppId;
	}
	
	public static List<Long> getOrderedAppIds() throws Exception {
		
		List<Long> appIds = getAppIdsForDeletion();
		
		InterAppDependencies interAppDependencies = new InterAppDependencies(appIds ,BackupRestoreUtil.getAccountPopulationType() );
		interAppDependencies.fillDependencies();

		interAppDependencies.checkCyclesAndFillOrderOfApps();
		
		appIds = interAppDependencies.getOrderOfAppIds();
		
		Collections.reverse(appIds);
		return appIds;
	}
	
	/**
	 * value must not be null, as StringUtils.split returns null for it; adjacent delimiters yield
	 * no empty entries, so "a,,b" gives [a, b].
	 */
	public static ArrayList<String> parseStringAsList(String value, char delimiter) {
		ArrayList<String> valueList = new ArrayList<>();
		for(String valueString : StringUtils.split(value, delimiter)) {
			valueList.add(valueString);
		}
		return valueList;
	}
	
	public static Set<String> parseStringAsSet(String value, char delimiter) {
		// Duplicates collapse and order is not kept: "a,b,a" gives {a, b}.
		return Arrays.stream(StringUtils.split(value, delimiter)).collect(Collectors.toSet());
	}
	
	private static List<Long> getAppIdsForDeletion() throws Exception
	{
		List<Long> appIds = new ArrayList<>();

		SelectQuery selectQuery  = new SelectQueryImpl(new Table("WebApplication"));

		Column appIdColumn       =   new Column("WebApplication","APPLICATION_ID");
		
		selectQuery.addSelectColumn(appIdColumn);

		// Try-with-resources closes the data set even if reading a row throws.
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery))
		{
			while(dataSet.next())
			{
				appIds.add((Long) dataSet.getValue(1));
			}
		}

		return appIds;
	}
}
