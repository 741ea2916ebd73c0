/*
 * Integration tests for bidirectional lookups when records are inserted. Each test persists some
 * target records, then persists a batch of source records that point at both saved and unsaved
 * targets, using either the record object or its record-link value. It then queries the source
 * form with the lookup's fields joined in and checks which targets each source ends up linked to.
 * The expected values show that a target reclaimed by a later source drops out of every earlier
 * source, so the checks depend on insert order and on the query returning sources in that same
 * order. All data goes through the CPA_UNITTEST context, and inherited cleanup runs around every
 * test.
 */
package com.zoho.creator.cpaunittest.write.insert;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Form ids, field ids, form metadata and the comparison and concatenation helpers used below come
 * from WriteMeta. Tests run in any order, so each one builds all of its own data.
 */
@SuppressWarnings("unused")
public class BidirectionalFieldInsertTest extends WriteMeta {

	/**
	 * Holds the shared helper singleton, set once per class in init; the instance methods read it
	 * without a null check, so init must run first.
	 */
	private static WriteTestFormHelper writeHelper;
	
	@BeforeClass
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;
	}
	
	/**
	 * Clearing both before and after each test means a test that fails halfway does not leave
	 * records behind that would shift the positional checks in the next test.
	 */
	@Before
	public void clearDataBeforeTest() throws Exception {
		clearAllFormData();
	}
	
	@After
	public void clearDataAfterTest() throws Exception {
		clearAllFormData();
	}
	
	

	@Test
	public void insertTestFromCustomerSide() throws Exception {
		//passport records
		Record ppt2 = Record.getInstance(passportFormId);
		// Default values go in first so the explicit id set next is not overwritten by a default.
		writeHelper.fillDefaultValues(ppt2, passportForm);
		ppt2.set(passportNoId, 2L);
		
		Record cus0 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus0, customerForm);
		cus0.set(customerIdId, 0L);
		// ppt2 has not been saved yet; persisting cus0 must also create ppt2. cus2 later reads
		// ppt2's record-link value, which depends on this.
		cus0.set(customerPassportLookup, ppt2);
		
		RecordSet dummy = RecordSet.getInstance(customerFormId);
		dummy.addRecord(cus0);
		// This first persist is a separate batch, so cus0 already owns ppt2 before the main batch
		// runs.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(dummy);

		// newPassport4 is never persisted on its own; it is saved only through the lookups on cus3
		// and cus4.
		Record newPassport4 = Record.getInstance(passportFormId);
		writeHelper.fillDefaultValues(newPassport4, passportForm);
		newPassport4.set(passportNoId, 4L);

		
		//customer records
		Record cus1 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus1, customerForm);
		cus1.set(customerIdId, 1L);
		cus1.set(customerPassportLookup, ppt2);

		Record cus2 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus2, customerForm);
		cus2.set(customerIdId, 2L);
		// This sets the lookup by ppt2's record-link value instead of the record object, so both
		// forms of lookup value are covered. The cast to Object picks the untyped set overload.
		cus2.set(customerPassportLookup, (Object)ppt2.getValue(passportRecordLinkId));
		
		Record cus3 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus3, customerForm);
		cus3.set(customerIdId, 3L);
		cus3.set(customerPassportLookup, newPassport4);
		
		Record cus4 = Record.getInstance(customerFormId);
		writeHelper.fillDefaultValues(cus4, customerForm);
		cus4.set(customerIdId, 4L);
		cus4.set(customerPassportLookup, newPassport4);
		
		// Insert order here (cus1, cus2, cus3, cus4) decides which customer keeps each passport
		// when several claim it in one batch.
		RecordSet wrs0 = RecordSet.getInstance(customerFormId);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);
		wrs0.addRecord(cus4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
		
		//assert
		RecordQuery cusPassQuery = RecordQuery.getInstance(customerFormId);  
		// The expected list below is positional, so results must come back in persist order: cus0,
		// cus1, cus2, cus3, cus4.
		cusPassQuery.setDBSortOrder(true);
		cusPassQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm), customerIdId)));
		// This joins the passport's default fields and passport number through the lookup, so
		// getRelatedRecord can return a filled passport for comparison.
		cusPassQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(customerPassportLookup), concatenate(writeHelper.getDefaultFormComponentIds(passportForm), passportNoId)));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(cusPassQuery);
		Iterator<Optional<Record>> iterator = wrs1.getRecords(); 
		// Worked trace: ppt2 is claimed by cus0, then cus1, then cus2, so only cus2 keeps it.
		// newPassport4 is claimed by cus3, then cus4, so only cus4 keeps it. That gives null,
		// null, ppt2, null, newPassport4.
		List<Record> expectedRecords = new ArrayList<Record>(Arrays.asList(null, null, ppt2, null, newPassport4));
		List<Record> actualRecords = new ArrayList<Record>();
		while(iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			// Empty entries are skipped, not added as null. Any gap would shorten actualRecords
			// and move later entries out of line with the expected list.
			if(optionalRecord.isPresent()) {
				Record cus = optionalRecord.get();
				// A customer whose passport was taken over is expected to give null here, which
				// matches the null entries in the expected list.
				Record ppt = cus.getRelatedRecord(customerPassportLookup);
				actualRecords.add(ppt);
			}
		}
		
		
		// The last argument, 0, is passed straight to the inherited comparison.
		Assert.assertTrue(compare(expectedRecords, actualRecords, passportForm, 0));
	}
	
	@Test
	public void insertTest() throws Exception {
		//account records
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId, 1L);
		
		Record acc2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc2, accountForm);
		acc2.set(accountNoId, 2L);

		Record acc3 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc3, accountForm);
		acc3.set(accountNoId, 3L);
		
		// newAcc4 stays unsaved and is left out of accRS; it is created only when the branch batch
		// persists it through br2 and br3.
		Record newAcc4 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAcc4, accountForm);
		newAcc4.set(accountNoId, 4L);
		
		RecordSet accRS = RecordSet.getInstance(accountFormId);
		accRS.addRecord(acc1);
		accRS.addRecord(acc2);
		accRS.addRecord(acc3);
		
		// acc1 to acc3 must be saved here, because br1 and br2 read their record-link values
		// before the branch batch is persisted.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(accRS);
		
		//branch records
		Record br0 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br0, branchForm);
		br0.set(branchIdId, 0L);
		// addValue appends to a multi-value lookup, so br0 starts linked to two accounts.
		br0.addValue(branchAccountBiDirLookUpId, acc1);
		br0.addValue(branchAccountBiDirLookUpId, acc2);
		RecordSet dummy = RecordSet.getInstance(branchFormId);
		dummy.addRecord(br0);
		// Persisting br0 on its own first gives acc1 and acc2 an existing owner that the later
		// batch has to take over.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(dummy);
		
		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		br1.set(branchIdId, 1L);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchIdId, 2L);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchIdId, 3L);
				
		// Worked trace of the final owners: acc1 goes br0 to br1; acc2 goes br0 to br1 to br2;
		// acc3 goes br1 to br2; newAcc4 goes br2 to br3. So br0 ends with none, br1 with acc1, br2
		// with acc2 and acc3, and br3 with newAcc4.
		br1.addValue(branchAccountBiDirLookUpId, acc1.getValue(accountRecordLinkId)); //lookup value using rec link - acc1
		br1.addValue(branchAccountBiDirLookUpId, acc2); //acc2
		br1.addValue(branchAccountBiDirLookUpId, acc3); //acc3
		
		br2.addValue(branchAccountBiDirLookUpId, acc2); //acc2
		br2.addValue(branchAccountBiDirLookUpId, acc3.getValue(accountRecordLinkId)); //lookup value using rec link - acc3
		br2.addValue(branchAccountBiDirLookUpId, newAcc4); //newAcc4
		
		br3.addValue(branchAccountBiDirLookUpId, newAcc4); //newAcc4
		
		// Insert order br1, br2, br3 decides which branch wins a shared account. Reordering these
		// lines changes the expected lists below.
		RecordSet branchRS = RecordSet.getInstance(branchFormId);
		branchRS.addRecord(br1);
		branchRS.addRecord(br2);
		branchRS.addRecord(br3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);
		
		RecordQuery branchQuery = RecordQuery.getInstance(branchFormId);  
		branchQuery.setDBSortOrder(true);
		// Selecting account number and the auto-number field through the lookup fills the related
		// records the comparisons read.
		branchQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchAccountBiDirLookUpId), 
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId))); 
		
		RecordSet brRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(branchQuery);
		Iterator<Optional<Record>> iterator = brRecordSet.getRecords(); 
		// next().get() throws if the iterator is exhausted or the entry is empty, which fails the
		// test before any comparison runs.
		Record perBr0 = iterator.next().get(); //per: performed
		// An empty expected list checks that br0 lost both of its original accounts to later
		// branches.
		List<Record> list0 = new ArrayList<Record>(); 
		List<Record> perList0 = new ArrayList<Record>();
		
		// Related records are collected in the order they are returned, and compared against
		// expected lists written in the order the accounts were added.
		Iterator<Record> accIterator = perBr0.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()) {
			perList0.add(accIterator.next());
		}
		
		Assert.assertTrue(compare(list0, perList0, accountForm, 0));

		
		Record perBr1 = iterator.next().get(); //per: performed
		List<Record> list1 = new ArrayList<Record>(Arrays.asList(acc1)); 
		List<Record> perList1 = new ArrayList<Record>();
		
		accIterator = perBr1.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()) {
			perList1.add(accIterator.next());
		}
		
		Assert.assertTrue(compare(list1, perList1, accountForm, 0));
		
		
		Record perBr2 = iterator.next().get(); //per: performed
		// acc2 and acc3 stay with br2 because no branch after br2 in the batch references either
		// of them.
		List<Record> list2 = new ArrayList<Record>(Arrays.asList(acc2, acc3)); 
		List<Record> perList2 = new ArrayList<Record>();
		
		accIterator = perBr2.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()) {
			perList2.add(accIterator.next());
		}
		
		Assert.assertTrue(compare(list2, perList2, accountForm, 0));
		
		Record perBr3 = iterator.next().get(); //per: performed

		List<Record> list3 = new ArrayList<Record>(Arrays.asList(newAcc4)); 
		List<Record> perList3 = new ArrayList<Record>();
		
		accIterator = perBr3.getRelatedRecords(branchAccountBiDirLookUpId);
		while(accIterator.hasNext()) {
			perList3.add(accIterator.next());
		}
		
		Assert.assertTrue(compare(list3, perList3, accountForm, 0));
		
		// This confirms that exactly four branches exist: br0 and the three from the batch.
		Assert.assertTrue(!iterator.hasNext());
	}
	
	/**
	 * Repeats insertTest step for step on a second lookup field, so both bidirectional lookups
	 * must give the same last-writer-wins result.
	 */
	@Test
	public void insertTestForManyToOne() throws Exception {
		Record acc1 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc1, accountForm);
		acc1.set(accountNoId, 1L);
		
		Record acc2 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc2, accountForm);
		acc2.set(accountNoId, 2L);

		Record acc3 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(acc3, accountForm);
		acc3.set(accountNoId, 3L);
		
		Record newAcc4 = Record.getInstance(accountFormId);
		writeHelper.fillDefaultValues(newAcc4, accountForm);
		newAcc4.set(accountNoId, 4L);
		
		RecordSet accRS = RecordSet.getInstance(accountFormId);
		accRS.addRecord(acc1);
		accRS.addRecord(acc2);
		accRS.addRecord(acc3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(accRS);
		
		//branch records
		Record br0 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br0, branchForm);
		br0.set(branchIdId, 0L);
		// br0's starting accounts go through the second lookup field, so the takeover checked
		// below happens on that field only.
		br0.addValue(branchAccountBiDirLookUp1Id, acc1);
		br0.addValue(branchAccountBiDirLookUp1Id, acc2);
		RecordSet dummy = RecordSet.getInstance(branchFormId);
		dummy.addRecord(br0);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(dummy);
		
		Record br1 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br1, branchForm);
		br1.set(branchNameId, "1");
		br1.set(branchIdId, 1L);
		
		Record br2 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br2, branchForm);
		br2.set(branchNameId, "2");
		br2.set(branchIdId, 2L);
		
		Record br3 = Record.getInstance(branchFormId);
		writeHelper.fillDefaultValues(br3, branchForm);
		br3.set(branchNameId, "3");
		br3.set(branchIdId, 3L);
				
		br1.addValue(branchAccountBiDirLookUp1Id, acc1.getValue(accountRecordLinkId)); //lookup value using rec link - acc1
		br1.addValue(branchAccountBiDirLookUp1Id, acc2); //acc2
		br1.addValue(branchAccountBiDirLookUp1Id, acc3); //acc3
		
		br2.addValue(branchAccountBiDirLookUp1Id, acc2); //acc2
		br2.addValue(branchAccountBiDirLookUp1Id, acc3.getValue(accountRecordLinkId)); //lookup value using rec link - acc3
		// newAcc4 is unsaved here too, so this batch inserts it through br2's lookup before br3
		// claims it.
		br2.addValue(branchAccountBiDirLookUp1Id, newAcc4); //newAcc4
		
		br3.addValue(branchAccountBiDirLookUp1Id, newAcc4); //newAcc4
		
		RecordSet branchRS = RecordSet.getInstance(branchFormId);
		branchRS.addRecord(br1);
		branchRS.addRecord(br2);
		branchRS.addRecord(br3);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(branchRS);
		
		RecordQuery branchQuery = RecordQuery.getInstance(branchFormId);  
		branchQuery.setDBSortOrder(true);
		// The query must join the same lookup field that was written, or getRelatedRecords below
		// would have no account fields to read.
		branchQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(branchAccountBiDirLookUp1Id), 
				concatenate(writeHelper.getDefaultFormComponentIds(accountForm), accountNoId, accAutoNumberId))); 

		RecordSet brRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(branchQuery);
		Iterator<Optional<Record>> iterator = brRecordSet.getRecords(); 
		Record perBr0 = iterator.next().get(); 
		List<Record> list0 = new ArrayList<Record>(); 
		List<Record> perList0 = new ArrayList<Record>();
		
		Iterator<Record> accIterator = perBr0.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()) {
			perList0.add(accIterator.next());
		}
		
		// As in insertTest, br0 is expected to end with no accounts, since every account it held
		// was reclaimed.
		Assert.assertTrue(compare(list0, perList0, accountForm, 0));

		
		Record perBr1 = iterator.next().get(); 
		List<Record> list1 = new ArrayList<Record>(Arrays.asList(acc1)); 
		List<Record> perList1 = new ArrayList<Record>();
		
		accIterator = perBr1.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()) {
			perList1.add(accIterator.next());
		}
		
		Assert.assertTrue(compare(list1, perList1, accountForm, 0));
		
		
		Record perBr2 = iterator.next().get(); //per: performed
		List<Record> list2 = new ArrayList<Record>(Arrays.asList(acc2, acc3)); 
		List<Record> perList2 = new ArrayList<Record>();
		
		accIterator = perBr2.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()) {
			perList2.add(accIterator.next());
		}
		
		Assert.assertTrue(compare(list2, perList2, accountForm, 0));
		
		Record perBr3 = iterator.next().get(); //per: performed

		List<Record> list3 = new ArrayList<Record>(Arrays.asList(newAcc4)); 
		List<Record> perList3 = new ArrayList<Record>();
		
		accIterator = perBr3.getRelatedRecords(branchAccountBiDirLookUp1Id);
		while(accIterator.hasNext()) {
			perList3.add(accIterator.next());
		}
		
		// newAcc4 is expected only under br3, the last branch in the batch to reference it.
		Assert.assertTrue(compare(list3, perList3, accountForm, 0));
		
		// Checks that no branch records beyond the four built here exist after the batch.
		Assert.assertTrue(!iterator.hasNext());
	}
	
}
