/*
 * Checks COUNT aggregates over the portal-user test form for a mail-id field and a mobile-number
 * field, each with and without grouping on that same field. initialize runs all four queries once
 * through getAggregateSet and stores the results in static fields. The four tests only compare
 * those stored values with fixed expectations, and clear resets them after the class. The grouped
 * results are kept as ordered lists, so a change in group order fails just as a wrong count does.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.aggregate;

import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAPortalUserTestApp;
import com.zoho.creator.cpaunittest.app.UTFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AQOnPortalUsersTest 
{
	private static final int EXPECTED_COUNT_WITHOUT_GROUP_BY = 8; //Since, select count(ID AS PortalUserID) from PortalUserTest;
	
	/**
	 * These group counts add up to 8 (2+1+2+1+1+1), matching the ungrouped total. assertEquals on
	 * lists compares the elements one by one, in order.
	 */
	private static final List<Integer> EXPECTED_COUNT_WITH_GROUP_BY_ON_MAIL = Arrays.asList(2,1,2,1,1,1); //select count(ID AS PortalUserID) from PortalUserTest group by PortalUserByMailId;
	
	/**
	 * These also add up to 8 (2+1+1+1+3), so five mobile-number groups cover the same eight
	 * records.
	 */
	private static final List<Integer> EXPECTED_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER = Arrays.asList(2,1,1,1,3); //select count(ID AS PortalUserID) from PortalUserTest group by PortalUserByMobileNumber;
	
	/**
	 * Set in initialize. If the ungrouped query returns no rows, the value stays 0 and the test
	 * reports a mismatch against 8.
	 */
	private static int actualCountWithoutGroupByOnMail = 0;
	
	private static int actualCountWithoutGroupByOnMN = 0;
	
	private static final List<Integer> ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL = new ArrayList<Integer>();
	
	private static final List<Integer> ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER = new ArrayList<Integer>();
	
	private static CPAPortalUserTestApp.PortalUserTestForm portalUserTestForm = null;
	
	private static Long portalUserTestFormId = null;
	
	private static final String COUNT_MISMATCH_MSG = "Expected and Actual Count Must be same";
	
	@BeforeAll
	public static void initialize() throws Exception
	{
		portalUserTestForm = CPAPortalUserTestApp.PortalUserTestForm.getInstance();
		// Must be set before the helpers below are called, because getAggregateSet builds its
		// record store from this id.
		portalUserTestFormId = portalUserTestForm.portalUserTestUTForm.getId();
		
		// Each helper sends its own query and writes to a separate field, so the order of these
		// four calls does not change any value.
		initializeActualCountWithGroupOnMailId();
		initializeActualCountWithGroupOnMobileNum();
		
		initializeActualCountWithoutGroupOnMailId();
		initializeActualCountWithoutGroupOnMobileNum();
	}
	
	@AfterAll
	public static void clear()
	{
		// The final lists are cleared in place rather than replaced, and the counts go back to 0,
		// so a later run in the same JVM starts empty.
		actualCountWithoutGroupByOnMail = 0;
		actualCountWithoutGroupByOnMN = 0;
		ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL.clear();
		ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER.clear();
	}
	
	@Test
	public void puByMailWithoutGroupByTest()
	{
		Assertions.assertEquals(EXPECTED_COUNT_WITHOUT_GROUP_BY, actualCountWithoutGroupByOnMail, COUNT_MISMATCH_MSG);
	}
	
	@Test
	public void puByMobileNumWithoutGroupByTest()
	{
		Assertions.assertEquals(EXPECTED_COUNT_WITHOUT_GROUP_BY, actualCountWithoutGroupByOnMN, COUNT_MISMATCH_MSG);
	}
	
	@Test
	public void puByMailWithGroupByTest()
	{
		Assertions.assertEquals(EXPECTED_COUNT_WITH_GROUP_BY_ON_MAIL, ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL, COUNT_MISMATCH_MSG);
	}
	
	@Test
	public void puByMobileNumWithGroupByTest()
	{
		Assertions.assertEquals(EXPECTED_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER, ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER, COUNT_MISMATCH_MSG);
	}
	
	private static void initializeActualCountWithGroupOnMailId() throws Exception
	{
		AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMailId, true);
		for(AggregateRow row : aggregateSet)
		{
			// The count is in column 2 because the group-by field is added to the query before the
			// count field and takes column 1.
			ACTUAL_COUNT_WITH_GROUP_BY_ON_MAIL.add((Integer)row.getValue(2));
		}
	}
	
	private static void initializeActualCountWithGroupOnMobileNum() throws Exception
	{
		AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMobileNumber, true);
		for(AggregateRow row : aggregateSet)
		{
			ACTUAL_COUNT_WITH_GROUP_BY_ON_MOBILE_NUMBER.add((Integer)row.getValue(2));
		}
	}
	
	private static void initializeActualCountWithoutGroupOnMailId() throws Exception
	{
		AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMailId, false);
		for(AggregateRow row : aggregateSet)
		{
			// Without grouping, the count is in column 1. The loop keeps only the last row's
			// value, and one row is expected. The (int) cast on an Object casts to Integer and
			// unboxes it, so it throws if the value is of any other type.
			actualCountWithoutGroupByOnMail = (int) row.getValue(1);
		}
	}
	
	private static void initializeActualCountWithoutGroupOnMobileNum() throws Exception
	{
		AggregateSet aggregateSet = getAggregateSet(portalUserTestForm.portalUserByMobileNumber, false);
		for(AggregateRow row : aggregateSet)
		{
			actualCountWithoutGroupByOnMN = (int) row.getValue(1);
		}
	}
	
	private static AggregateSet getAggregateSet(UTFormField utFormField, boolean isGroupByNeeded) throws Exception
	{
		// A new query is built on each call, scoped to the stored form id.
		AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(portalUserTestFormId));
		FormField formField = FormField.getInstance(utFormField.getId());
		// When grouping, the counted field is also the grouping key, so each row pairs one field
		// value with its count.
		if(isGroupByNeeded)
		{
			GroupByField groupByField = GroupByField.getInstance(formField);
			aggregateQuery.addGroupByField(groupByField);
		}
		
		AggregateField countField = AggregateField.getInstance(formField, AggregateField.Operation.COUNT);
		aggregateQuery.addAggregateField(countField);
		// Runs in the CPA_UNITTEST data context, like the record queries in the other tests.
		return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getAggregateSet(aggregateQuery);
	}
}
