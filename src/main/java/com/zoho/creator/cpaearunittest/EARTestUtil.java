/*
 * Test helpers that seed a form with generated records, compare the results of two record queries,
 * and check the audit columns of form components. The insert methods build one RecordSet under a
 * WriteModerator backed by EARTestDataSanitizer and fill each record through WriteTestFormHelper.
 * They persist the set through the CPA_UNITTEST QueryManager and then invalidate "CounterCache".
 * compare loads both queries through that same context, walks the records in step, and hands each
 * select field to compareIndividualRecords, which recurses along relationship paths.
 */
package com.zoho.creator.cpaearunittest;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class EARTestUtil {
		
	/**
	 * Appends numberOfValuesToAdd entries to a list the caller must supply as mutable; indices 2,
	 * 4 and 6 become null and every other index becomes "127.20.40." plus the index, so a count of
	 * 8 gives .0, .1, null, .3, null, .5, null, .7.
	 */
	public static void addIPAddresses(List<String> ipAddressList, int numberOfValuesToAdd)
	{
		String st = "127.20.40";
		for (int index = 0; index < numberOfValuesToAdd; index++) {
			if (index == 2 || index == 4 || index == 6) {
				ipAddressList.add(null);
			}
			else {
				StringBuilder ipAddress = new StringBuilder();
				ipAddressList.add(ipAddress.append(st).append(".").append(index).toString());
			}
		}
	}

	
	/**
	 * Delegates to the shared helper, always scoped to the app name "CPAEARTestApp".
	 */
	public static void deleteAllExistingData(Long formId) throws Exception {
		WriteTestFormHelper.INSTANCE.clearAllFormData("CPAEARTestApp", formId);
	}

	public static void fillDefaultValues(Record record, ZCForm form) throws Exception {
		WriteTestFormHelper.INSTANCE.fillDefaultValues(record, form);
	}

	/**
	 * Every record is added to one RecordSet and written in a single persistRecordSet call; a
	 * count of zero persists an empty set.
	 */
	public static void insertNewRecordsWithDefaultValues(ZCForm zcform, int totalRecordsToInsert) throws Exception {
		RecordSet rs = RecordSet.getInstance(zcform.getFormId());
		rs.setWriteModerator(new WriteModerator(new EARTestDataSanitizer()));
		for (int index = 0; index < totalRecordsToInsert; index++) {
			Record record = Record.getInstance(zcform.getFormId());
			fillDefaultValues(record, zcform);
			rs.addRecord(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		// Runs only after the persist returns, so a failed write throws before the cache is
		// invalidated.
		CCDIUtil.invalidate("CounterCache");
	}

	/**
	 * Defaults are filled first and the listed components are then set to null, so the nulls
	 * override the defaults; an empty array yields records with defaults only.
	 */
	public static void insertNewRecordsWithNullValues(ZCForm zcform, Long[] formCompIds, int totalRecordsToInsert) throws Exception {
		RecordSet rs = RecordSet.getInstance(zcform.getFormId());
		rs.setWriteModerator(new WriteModerator(new EARTestDataSanitizer()));
		for (int index = 0; index < totalRecordsToInsert; index++) {
			Record record = Record.getInstance(zcform.getFormId());
			fillDefaultValues(record, zcform);
			for (Long formCompId : formCompIds) {
				record.set(formCompId, null);
			}
			rs.addRecord(record);
		}
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(rs);
		CCDIUtil.invalidate("CounterCache");
	}

	/**
	 * With a relationship path, follows the first hop in both records and compares the related
	 * records pairwise with the path shortened by one hop, or with no path on the last hop;
	 * without a path, it compares the values position by position. The actual field set must have
	 * at least as many component ids as the expected one, and the actual path is cut to the
	 * expected path's length.
	 */
	private static boolean compareIndividualRecords(Record expected, Record actual, FormFieldSet expectedFormFieldSet,
			FormFieldSet actualFormFieldSet) throws Exception {
		if (expectedFormFieldSet.getRelationshipPath() != null) {
			Iterator<Record> expectedRelatedRecordsIterator = expected.getRelatedRecords(expectedFormFieldSet.getRelationshipPath().getPathCompIds()[0]);
			Iterator<Record> actualRelatedRecordsIterator = actual.getRelatedRecords(actualFormFieldSet.getRelationshipPath().getPathCompIds()[0]);
			FormFieldSet expectedNewFormFieldSet;
			FormFieldSet actualNewFormFieldSet;
			Long[] pathCompIds = expectedFormFieldSet.getRelationshipPath().getPathCompIds();
			if (pathCompIds.length == 1) {
				expectedNewFormFieldSet = FormFieldSet.getInstance(expectedFormFieldSet.getFormCompIds());
				actualNewFormFieldSet = FormFieldSet.getInstance(actualFormFieldSet.getFormCompIds());
			}
			else {
				expectedNewFormFieldSet = FormFieldSet.getInstance(
						RelationshipPath.getInstance(Arrays.copyOfRange(pathCompIds, 1, pathCompIds.length)),
						expectedFormFieldSet.getFormCompIds());
				actualNewFormFieldSet = FormFieldSet.getInstance(RelationshipPath
								.getInstance(Arrays.copyOfRange(actualFormFieldSet.getRelationshipPath().getPathCompIds(),
										 1, pathCompIds.length)),
						actualFormFieldSet.getFormCompIds());
			}
			// Keeps looping while either side still has related records, so unequal counts reach
			// the check below and return false instead of being silently ignored.
			while (expectedRelatedRecordsIterator.hasNext() || actualRelatedRecordsIterator.hasNext()) {
				if (!expectedRelatedRecordsIterator.hasNext() || !actualRelatedRecordsIterator.hasNext()) {
					return false;
				}
				Record expectedRelatedRecord = expectedRelatedRecordsIterator.next();
				Record actualRelatedRecord = actualRelatedRecordsIterator.next();
				if (!compareIndividualRecords(expectedRelatedRecord, actualRelatedRecord, expectedNewFormFieldSet,
						actualNewFormFieldSet)) {
					return false;
				}
			}
		} 
		else {
			int index = 0;
			Long[] expectedFormCompIds = expectedFormFieldSet.getFormCompIds(); 
			Long[] actualFormCompIds = actualFormFieldSet.getFormCompIds();
			while (index < expectedFormCompIds.length) {
				Object ob1 = expected.getValue(expectedFormCompIds[index]);
				Object ob2 = actual.getValue(actualFormCompIds[index]);
				index++;
				// Two nulls count as equal; otherwise equals() decides, and any mismatch throws
				// with both values instead of returning false.
				if ((ob1 == null && ob2 == null) || (ob1 != null && ob2 != null && ob1.equals(ob2))) {
					continue;
				} else {
					throw new Exception("mismatch of value : <br><br>Expected Entity : "+ob1+"<br><br>Record at DB : "+ob2);
				}
			}
		}
		return true;
	}

	/**
	 * Records are matched by iteration order, not by key; the method returns false on differing
	 * sizes or when either side yields an empty Optional.
	 */
	public static boolean compare(RecordQuery expectedValuesRQ, RecordQuery actualValuesRQ) throws Exception {
		RecordSet expectedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(expectedValuesRQ);
		RecordSet actualRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(actualValuesRQ);
		if(expectedRS.size() != actualRS.size()) {
			return false;
		}
		Iterator<Optional<Record>> expectedRecords = expectedRS.getRecords();
		Iterator<Optional<Record>> actualRecords = actualRS.getRecords();
		while(expectedRecords.hasNext() && actualRecords.hasNext()) {
			Optional<Record> expectedOptionalRecord = expectedRecords.next();
			Optional<Record> actualOptionalRecord = actualRecords.next();
			
			if(!(expectedOptionalRecord.isPresent() && actualOptionalRecord.isPresent())) {
				return false;
			}

			Record expectedRecord = expectedOptionalRecord.get();
			Record actualRecord = actualOptionalRecord.get();

			// The select-field iterators are recreated for each record pair; every field is cast
			// to FormFieldSet, and the actual query needs at least as many select fields as the
			// expected one.
			Iterator<ComponentFieldSet> expectedSelectFields = expectedValuesRQ.getSelectFields().iterator();
			Iterator<ComponentFieldSet> actualSelectFields = actualValuesRQ.getSelectFields().iterator();
			while (expectedSelectFields.hasNext()) {
				if (!compareIndividualRecords(expectedRecord, actualRecord, (FormFieldSet) expectedSelectFields.next(), (FormFieldSet) actualSelectFields.next())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true only if every Form_Component row for the given ids was modified by the current
	 * user within 2000 ms of the moment this method starts; no matching rows also gives true.
	 */
	public static boolean compareModifiedByAndModifiedTime(Long[] formCompIds) throws Exception {
		long expectedModifiedTime = System.currentTimeMillis();
		Long expectedModifiedUser = AppCreatorAuthUtil.getUserID(String.valueOf(CreatorIAMUtil.getCurrentUser().getZUID()));
		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Component"));
		selQuery.addSelectColumn(new Column("Form_Component", "MODIFIED_BY"));
		selQuery.addSelectColumn(new Column("Form_Component", "MODIFIED_DATETIME"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIds, 8));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery)){
			while (dataSet.next()) {
				// The indexes 1 and 2 follow the order in which the select columns were added
				// above.
				Long actualModifiedUser = (Long) dataSet.getValue(1);
				Long actualModifiedTime = (Long) dataSet.getValue(2);
				// The absolute difference is used, so a row is rejected whichever side of now it
				// falls on: with now at 10,000 and a modified time of 7,500, the gap of 2,500
				// exceeds 2000 and the method returns false.
				if(Math.abs(expectedModifiedTime - actualModifiedTime) > 2000) {
					return false;
				}
				if (!actualModifiedUser.equals(expectedModifiedUser)) {
					return false;
				}
			}
		}
		return true;

	}
}
