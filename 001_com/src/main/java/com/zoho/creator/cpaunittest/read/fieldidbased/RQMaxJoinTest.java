/*
 * Checks how record queries that follow lookup chains are turned into SQL joins, and how the
 * related records they fetch nest. rqMaxJoinTest builds a large, shuffled set of select fields,
 * validates the query, and checks the join counts of the select queries it is split into.
 * joinLimitTest reads a four-level lookup hierarchy through QueryManager and checks, level by
 * level, that only the first record at each level has children.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.ExecutableSelectQuery;
import com.zoho.creator.cpaimpl.tmodel.assist.RecordQueryAssist;
import com.zoho.creator.cpaimpl.validator.RecordQueryValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class RQMaxJoinTest extends ReadMeta {
	
	@Disabled("need to check soon by Sam Taylor")
	@Test
	public void rqMaxJoinTest() throws Exception {
		
		List<FormFieldSet> masterFormFieldSet=new ArrayList<>();
		
		// Each pass adds a field set that goes two hops, from the i-th jEConsSponsEqT field
		// through consultancySponserLookUpId, and selects sponserEquityTypeLookUpId, so these nine
		// field sets carry the longest paths.
		for(int i=1;i<=9;i++) {
			Long jEConsSponsEqTId=jEmployeeForm.getFormField(jEConsSponsEqT + i).getFormComponentId();
			masterFormFieldSet.add(
					FormFieldSet.getInstance(
							RelationshipPath.getInstance(
									jEConsSponsEqTId, consultancySponserLookUpId
									), sponserEquityTypeLookUpId
							)
					);
		}
		
		// These nine field sets go one hop, through the i-th jEConsSpons field, and select
		// consultancySponserLookUpId.
		for(int i=1;i<=9;i++) {
			Long jEConsSponsId=jEmployeeForm.getFormField(jEConsSpons + i).getFormComponentId();
			
			masterFormFieldSet.add(
					FormFieldSet.getInstance(
							RelationshipPath.getInstance(
									jEConsSponsId), consultancySponserLookUpId
							)
					);
		}	
		
		// Nine field sets on the form itself with no path, plus one more below, give 9 + 9 + 9 + 1
		// = 28 field sets in all.
		for(int i=1;i<=9;i++) {
			Long jEConsId=jEmployeeForm.getFormField(jECons + i).getFormComponentId();
			masterFormFieldSet.add(
					FormFieldSet.getInstance(jEConsId)
					);
		}
		
		masterFormFieldSet.add(FormFieldSet.getInstance(jEmployeeForm.getFormField(jEConsultancyAddressStr).getFormComponentId()));
		
		// The later checks only count and sum joins, so they must hold whatever order the fields
		// are added in; shuffling exercises a different order on each run.
		Collections.shuffle(masterFormFieldSet);
		
		
		// here created record query
		RecordQuery recordQuery=RecordQuery.getInstance(jEmployeeForm.getFormId());
		
		for(FormFieldSet formFieldSet:masterFormFieldSet) {
			recordQuery.addSelectField(formFieldSet);
		}
		// Added fields to Record query created
		
		RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery);
		
		RecordQueryValidator recQueryValidator = rqAssist.getValidator();
		// The null is cast to Integer to pick that overload, and this call runs before validate()
		// and before the query collection is read.
		recQueryValidator.validateRange((Integer)null);
		recQueryValidator.validate();
		
		List<ExecutableSelectQuery> formSelQueries=rqAssist.getQueryCollection().getExecSelectQueries();
		
		Iterator<ExecutableSelectQuery> formSelQueryIterator=formSelQueries.iterator();
		
		List<Integer> joinCountList=new ArrayList<>();
		
		while(formSelQueryIterator.hasNext()) {
			ExecutableSelectQuery executableSelectQuery=formSelQueryIterator.next();
			
			joinCountList.add(executableSelectQuery.getSelectQuery().getJoins().size());
		}
		
		// Exactly three select queries are expected, which also keeps the get(i) calls below
		// within range.
		Assertions.assertEquals(3,joinCountList.size(),"join count ");
		
		int count=0;
		int totalCount=0;
		for(int i=0;i<3;i++) {
			if(joinCountList.get(i) > 48) {
				count++;
			}
			totalCount+=joinCountList.get(i);
		}
		
		// Two queries above 48 joins means those two hold at least 49 + 49 = 98 of the 111 joins,
		// which leaves the third query with at most 13.
		Assertions.assertEquals(2, count,"no of joins expected above 48: ");
		Assertions.assertEquals(111,totalCount,"total expected joins");
	}
	
	@Test
	public void joinLimitTest() throws Exception {
		// The hierarchy runs from chief supervisor, through the regional supervisor lookup, to the
		// area supervisor list and then the worker list, and each level is read with
		// getRelatedRecords.
		RecordQuery rq = RecordQuery.getInstance(chfSuprFrmId);
		// The checks below read records by position, such as cs1 before cs2, so they depend on the
		// order the query returns them in.
		rq.setDBSortOrder(true);
		
		rq.addSelectField(FormFieldSet.getInstance(chfSuprIdId,chfSuprNameId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(chfSuprRegSuprLookupId), regSuprNameId, regSuprIdId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(chfSuprRegSuprLookupId, areaSuprListId), areaSuprIdId, areaSuprNameId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(chfSuprRegSuprLookupId, drtWrkrListId), drtWrkrIdId, drtWrkrNameId));
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(chfSuprRegSuprLookupId, areaSuprListId, wrkListId), wrkrIdId, wrkrNameId));

		QueryManager qm = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		RecordSet wrs1 = qm.getRecordSet(rq);
		Iterator<Optional<Record>> csIter = wrs1.getRecords();
		// Optional.get() throws if the slot is empty, and next() throws if there are fewer than
		// two records, so either case fails the test before the assertions run.
		Record cs1 = csIter.next().get();
		Record cs2 = csIter.next().get();
		
		Assertions.assertFalse(csIter.hasNext(), "unexpected chief supervisor records(level 0): ");
		
		Assertions.assertEquals("cs1", cs1.getValue(chfSuprNameId));
		Assertions.assertEquals(1L, cs1.getValue(chfSuprIdId));
		Assertions.assertEquals("cs2", cs2.getValue(chfSuprNameId));
		Assertions.assertEquals(2L, cs2.getValue(chfSuprIdId));

		Iterator<Record> rsIter1 = cs1.getRelatedRecords(chfSuprRegSuprLookupId);
		Iterator<Record> rsIter2 = cs2.getRelatedRecords(chfSuprRegSuprLookupId);
		// cs2 has no regional supervisors, so every nested record below hangs from cs1.
		Assertions.assertFalse(rsIter2.hasNext(), "unexpected regional supervisor records for cs2 : (level 1): ");
		Record rs1 = rsIter1.next();
		Record rs2 = rsIter1.next();
		
		Assertions.assertFalse(rsIter1.hasNext(), "unexpected regional supervisor records(level 1): ");
		
		Assertions.assertEquals("rs1", rs1.getValue(regSuprNameId));
		Assertions.assertEquals(1L, rs1.getValue(regSuprIdId));
		Assertions.assertEquals("rs2", rs2.getValue(regSuprNameId));
		Assertions.assertEquals(2L, rs2.getValue(regSuprIdId));

		Iterator<Record> asIter1 = rs1.getRelatedRecords(areaSuprListId);
		Iterator<Record> asIter2 = rs2.getRelatedRecords(areaSuprListId);
		// As at the level above, only the first record, rs1, has children, and this pattern
		// repeats down to the workers.
		Assertions.assertFalse(asIter2.hasNext(), "unexpected regional supervisor records for as2 : (level 1): ");
		Record as1 = asIter1.next();
		Record as2 = asIter1.next();

		Assertions.assertFalse(asIter1.hasNext(), "unexpected area supervisor records(level 2): ");
		
		Assertions.assertEquals("as1", as1.getValue(areaSuprNameId));
		Assertions.assertEquals(1L, as1.getValue(areaSuprIdId));
		Assertions.assertEquals("as2", as2.getValue(areaSuprNameId));
		Assertions.assertEquals(2L, as2.getValue(areaSuprIdId));
		
		Iterator<Record> wrIter1 = as1.getRelatedRecords(wrkListId);
		Iterator<Record> wrIter2 = as2.getRelatedRecords(wrkListId);
		Assertions.assertFalse(wrIter2.hasNext(), "unexpected worker supervisor records for as2 : (level 1): ");
		Record w1 = wrIter1.next();
		Record w2 = wrIter1.next();

		Assertions.assertFalse(wrIter1.hasNext(), "unexpected worker records(level 3): ");
		
		// The worker level is the deepest, at two lookup hops past the chief supervisor, with
		// names and ids checked in order just as at each level above.
		Assertions.assertEquals("w1", w1.getValue(wrkrNameId));
		Assertions.assertEquals(1L, w1.getValue(wrkrIdId));
		Assertions.assertEquals("w2", w2.getValue(wrkrNameId));
		Assertions.assertEquals(2L, w2.getValue(wrkrIdId));
	}
	
}
