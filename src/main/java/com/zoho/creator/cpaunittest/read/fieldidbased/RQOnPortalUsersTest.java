/*
 * Reads the portal user test form once, before any test runs, and stores each record's two
 * portal-user values (by mail id and by mobile number) in two static lists. Each test then
 * compares one list with the expected ids from PortalUserTestAppReadUtil, and the lists are
 * emptied after all tests have run.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAPortalUserTestApp;
import com.zoho.creator.cpaunittest.read.util.PortalUserTestAppReadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RQOnPortalUsersTest {
	/**
	 * Filled in record order by initialize, so the comparison depends on the order of the elements
	 * as well as their values.
	 */
	private static final List<Long> ACTUAL_USER_IDS_BY_MAIL_IDS = new ArrayList<>();
	private static final List<Long> ACTUAL_USER_IDS_BY_MOBILE_NUMBERS = new ArrayList<>();
	private static final String USER_IDS_MISMATCH_MSG = "Expected and Actual Must be same";
	@BeforeAll
	public static void initialize() throws Exception {
		// Called first, ahead of the query and before the getters for the expected ids are used.
		PortalUserTestAppReadUtil.init();
		CPAPortalUserTestApp.PortalUserTestForm portalUserTestForm = CPAPortalUserTestApp.PortalUserTestForm.getInstance();
		Long portalUserTestFormId = portalUserTestForm.portalUserTestUTForm.getId();
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(portalUserTestFormId));
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { portalUserTestForm.portalUserByMailId.getId() }));
		recordQuery.addSelectField(FormFieldSet.getInstance(new Long[] { portalUserTestForm.portalUserByMobileNumber.getId() }));
		// Database sort order keeps the list order stable so it can match the expected lists.
		recordQuery.setDBSortOrder(true);
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		while(itr.hasNext()) {
			Optional<Record> optRecord = itr.next();
			// Empty Optionals add nothing to either list, so both lists grow together, one entry
			// per present record.
			if(optRecord.isPresent()) {
				Record record = optRecord.get();
				// The value is read by link name rather than by field id. A non-Long value throws
				// ClassCastException, while a null value is stored as null.
				ACTUAL_USER_IDS_BY_MAIL_IDS.add((Long)record.get(portalUserTestForm.portalUserByMailId.getLinkName()));
				ACTUAL_USER_IDS_BY_MOBILE_NUMBERS.add((Long)record.get(portalUserTestForm.portalUserByMobileNumber.getLinkName()));
			}
		}
	}
	
	/**
	 * The lists are static, so without this step a later run of initialize in the same JVM would
	 * append duplicate entries.
	 */
	@AfterAll
	public static void clear() {
		ACTUAL_USER_IDS_BY_MAIL_IDS.clear();
		ACTUAL_USER_IDS_BY_MOBILE_NUMBERS.clear();
	}
	
	@Test
	public void puByMailRQTest() {
		Assertions.assertEquals(PortalUserTestAppReadUtil.getExpectedUserIdsByMailIds(),
				ACTUAL_USER_IDS_BY_MAIL_IDS,USER_IDS_MISMATCH_MSG);
	}
	
	@Test
	public void puByMobileNumRQTest() {
		Assertions.assertEquals(PortalUserTestAppReadUtil.getExpectedUserIdsByMobileNumbers(),
				ACTUAL_USER_IDS_BY_MOBILE_NUMBERS,USER_IDS_MISMATCH_MSG);
	}
}
