/*
 * Helpers for deleting an account's applications. They read every application id from
 * WebApplication, order ids by inter-app dependencies, step through that order one id at a time,
 * resolve the super-admin zuid and split delimited strings.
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
	 * Walks the ordered list. With appIds [5, 7, 9], a null current id gives 5, current 7 (index
	 * 1) gives 9, and current 9 (index 2, the last index) gives null to mark the end. An empty
	 * list with a null current id throws IndexOutOfBoundsException.
	 */
	public static Long getNextAppIdToDelete(List<Long> appIds, Long currentAppId) {
		Long nextAppId = null;
		if (Objects.isNull(currentAppId)) {
			nextAppId = appIds.get(0);
		} else {
			int index = appIds.indexOf(currentAppId);
			nextAppId = index + 1 == appIds.size() ? null : appIds.get(index + 1);
		}
		return nextAppId;
	}

	public static List<Long> getOrderedAppIds() throws Exception {
		List<Long> appIds = AccountDeletionUtil.getAppIdsForDeletion();
		InterAppDependencies interAppDependencies = new InterAppDependencies(appIds,
				BackupRestoreUtil.getAccountPopulationType());
		// These calls must run in this order: dependencies are filled before cycles are checked
		// and the order is computed, and only then is the order read and reversed in place.
		interAppDependencies.fillDependencies();
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIds = interAppDependencies.getOrderOfAppIds();
		Collections.reverse(appIds);
		return appIds;
	}

	/**
	 * Orders a given id list the same way as the no-argument version, instead of every application
	 * in WebApplication.
	 */
	public static List<Long> getOrderedAppIds(List<Long> appIds) throws Exception{
		InterAppDependencies interAppDependencies =  new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIds = interAppDependencies.getOrderOfAppIds();
		Collections.reverse(appIds);
		return appIds;
	}

	public static ArrayList<String> parseStringAsList(String value, char delimiter) {
		ArrayList<String> valueList = new ArrayList<String>();
		// StringUtils.split drops empty tokens, so "a,,b" with ',' yields [a, b]. A null value
		// makes split return null, and the loop then throws NullPointerException.
		for (String valueString : StringUtils.split(value, delimiter)) {
			valueList.add(valueString);
		}
		return valueList;
	}
	
	public static Set<String> parseStringAsSet(String value, char delimiter) {
        return Arrays.stream(StringUtils.split(value, delimiter)).collect(Collectors.toSet());
    }
	
	public static Long getAdminZuid() throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		if (BackupRestoreUtil.isMockDCMAccount(spaceId)) {
			// For a mock DCM account, the space id is replaced by the live mock's scope id before
			// the super-admin lookup.
			spaceId = MockDCMApi.getInstance().getLiveMockDCM(spaceId, true).getScopeId();
		}
		return (Long) MangoBean.newBiter(spaceId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> ZCAccountUsers.getInstance().getSuperAdminZuid()));
	}
	
	public static List<Long> getAppIdsForDeletion() throws Exception {
		List<Long> appIds = new ArrayList<Long>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        Column appIdColumn = new Column("WebApplication","APPLICATION_ID");
        selectQuery.addSelectColumn(appIdColumn);
        // The id is the only selected column, so index 1 holds it. Try-with-resources closes the
        // data set even if reading fails.
        try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
        	while (dataSet.next()) {
        		appIds.add((Long) dataSet.getValue(1));
        	}
        }
        return appIds;
	}
}
