/*
 * Supplies the pieces for deleting an account's applications one by one. getAppIdsForDeletion
 * reads every APPLICATION_ID from the WebApplication table, and getOrderedAppIds reorders those
 * ids by their inter-app dependencies and reverses the order. getNextAppIdToDelete then walks that
 * ordered list from a current position. getAdminZuid resolves the super-admin user id for the
 * current space, switching to the mapped scope first when the space is a mock account. The two
 * parse methods split a delimited string into a list or a set.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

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
	 * A null currentAppId starts the walk at the first id; otherwise it returns the id after
	 * currentAppId, or null once that id is last. For [5,7,9], 7 gives 9 and 9 gives null. An id
	 * not in the list gives index -1, so the first id comes back. A null currentAppId with an
	 * empty list throws IndexOutOfBoundsException.
	 */
	public static Long getNextAppIdToDelete(List<Long> appIds, Long currentAppId){
		Long nextAppId = null;
		if(Objects.isNull(currentAppId)) {
			nextAppId = appIds.get(0);
		} else {
			int index = appIds.indexOf(currentAppId);
			nextAppId = index+1 == appIds.size() ? null : appIds.get(index+1);
		}
		return nextAppId;
	}

	/**
	 * The three InterAppDependencies calls run as fill, check cycles, then read order. The list
	 * returned by getOrderOfAppIds is reversed in place and returned, so the caller's list is not
	 * the one handed back.
	 */
	public static List<Long> getOrderedAppIds(List<Long> appIds) throws Exception{
		InterAppDependencies interAppDependencies =  new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIds = interAppDependencies.getOrderOfAppIds();
		Collections.reverse(appIds);
		return appIds;
	}

	/**
	 * StringUtils.split merges adjacent delimiters and drops empty tokens, so "a,,b" with ','
	 * gives [a, b]. A null value makes split return null and the loop throw NullPointerException.
	 */
	public static ArrayList<String> parseStringAsList(String value,char delimiter){
		ArrayList<String> valueList =  new ArrayList<String> ();
		for (String valueString: StringUtils.split(value, delimiter)) {
			valueList.add(valueString);
		}
		return valueList;
	}

	/**
	 * Same splitting as the list version, but duplicates collapse and order is lost, so "a,b,a"
	 * gives {a, b}.
	 */
	public static Set<String> parseStringAsSet(String value, char delimiter){
		return Arrays.stream(StringUtils.split(value, delimiter)).collect(Collectors.toSet());
	}

	public static Long getAdminZuid() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		// fetch zuid of mock dcm scope
		if(BackupRestoreUtil.isMockDCMAccount(spaceId)) {
			spaceId = MockDCMApi.getInstance().getMockDCMFromMockScope(spaceId).getScopeId();
		}
		// The super-admin lookup goes through MangoBean with the possibly replaced space id as its
		// string argument. LuckyLambdas.rethrow wraps the lambda so the lookup's checked exception
		// can pass through bite.
		return MangoBean
				.newBiter(spaceId.toString())
				.bite(LuckyLambdas.rethrow(() -> ZCAccountUsers.getInstance().getSuperAdminZuid()));
	}

	public static List<Long> getAppIdsForDeletion() throws Exception{
		List<Long> appIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column appIdColumn = new Column("WebApplication", "APPLICATION_ID");
		selectQuery.addSelectColumn(appIdColumn);
		// Try-with-resources closes the data set even when a row fails. No filter is applied, so
		// every row of the table is read, and column 1 is the only selected column.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery);) {
			while(dataSet.next()) {
				appIds.add((Long)dataSet.getValue(1));
			}
		}
		return appIds;
	}
}
