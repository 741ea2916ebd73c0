/*
 * Two read tests over the unit-test data context: one checks how a query with many lookup paths is
 * split into executable select queries, and one checks the nested records returned along a
 * four-level relationship chain. The form and field ids they use come from the inherited ReadMeta.
 * In the first test, the query is built, handed to RecordQueryAssist, validated, and then the
 * joins in each generated select query are counted. In the second, the query is run through
 * QueryManager and the record tree is walked level by level, checking that each parent has exactly
 * the expected children.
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
import com.zoho.creator.cpaunittest.util.UTUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class RQMaxJoinTest extends ReadMeta {
	
	/**
	 * While this annotation is present the test is skipped, so its join-count expectations are not
	 * checked on a normal run.
	 */
	@Disabled("need to check soon by Alex Doe")
    @Test
	public void rqMaxJoinTest() throws Exception {
		
		// Ends with 28 field sets: 9 from each of the three loops plus the single address field.
		List<FormFieldSet> masterFormFieldSet = new ArrayList<>();
		// For i from 1 to 9, the index is appended to the base field name to find the matching
		// employee field.
		for(int i =1;i<=9;i++) {
			Long jEConsSponsEqTId = jEmployeeForm.getFormField(jEConsSponsEqT+i).getFormComponentId();
			// Two-hop path: from the numbered employee field through consultancySponserLookUpId,
			// selecting sponserEquityTypeLookUpId at the far end.
			FormFieldSet formFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { jEConsSponsEqTId,consultancySponserLookUpId }),
					new Long[] {sponserEquityTypeLookUpId});
			masterFormFieldSet.add(formFieldSet);
		}
		for(int i =1;i<=9;i++) {
			Long jEConsSponsId = jEmployeeForm.getFormField(jEConsSpons+i).getFormComponentId();
			// One-hop path from the numbered field, selecting consultancySponserLookUpId itself.
			FormFieldSet formFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {jEConsSponsId }),
					new Long[] {consultancySponserLookUpId});
			masterFormFieldSet.add(formFieldSet);
		}
		for(int i =1;i<=9;i++) {
			Long jEConsId = jEmployeeForm.getFormField(jECons+i).getFormComponentId();
			// Plain field on the employee form, with no relationship path.
			FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] {jEConsId });
			masterFormFieldSet.add(formFieldSet);
		}
		
		FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[]{jEmployeeForm.getFormField(jEConsultancyAddressStr).getFormComponentId()
		});
		masterFormFieldSet.add(formFieldSet);
		
		// The selection order is randomized, so the assertions below check only counts and totals,
		// not which query holds which fields.
		Collections.shuffle(masterFormFieldSet);
		
		RecordQuery recordQuery = RecordQuery.getInstance(jEmployeeForm.getFormId());
		for(FormFieldSet formFieldSets:masterFormFieldSet) {
			recordQuery.addSelectField(formFieldSets);
		}
		
	      
		 // The assist builds the validator and the split query collection from the record query
		 // and the unit-test query parameters.
		 RecordQueryAssist rqAssist = new RecordQueryAssist(recordQuery,  UTUtil.UT_QUERY_PARAMS);
		 RecordQueryValidator recQueryValidator = rqAssist.getValidator();
	     // validateRange runs with a null argument, before validate, and ahead of reading the
	     // query collection.
	     recQueryValidator.validateRange((Integer) null);
	     recQueryValidator.validate();
	     List<ExecutableSelectQuery> formSelQueries = rqAssist.getQueryCollection().getExecSelectQueries();
	     Iterator<ExecutableSelectQuery> formSelQueryIterator = formSelQueries.iterator();
	     List<Integer> joinCountList = new ArrayList<Integer>();
	     while(formSelQueryIterator.hasNext()) {
	    	 ExecutableSelectQuery executableSelectQuery = formSelQueryIterator.next();
	    	 // Records one join count per executable select query, in the order the collection
	    	 // returns them.
	    	 joinCountList.add(executableSelectQuery.getSelectQuery().getJoins().size());
	     }
	     // The selected fields must be spread over exactly three select queries.
	     Assertions.assertEquals(3, joinCountList.size() ,"join count ");
	     
	  
	int count = 0;
		int totalCount = 0;
		// Reads indices 0 to 2 only, which the size check above guarantees exist. For example,
		// counts 50, 50 and 11 give count 2 and total 111 and pass, while a query with exactly 48
		// joins is not counted.
		for (int i = 0; i < 3; i++) {
			if (joinCountList.get(i) > 48) {
				count++;
			}
			totalCount += joinCountList.get(i);
		}
	     
	     Assertions.assertEquals(2, count,"no of joins expected above 48: ");
	     Assertions.assertEquals(111, totalCount ,"total expected joins");
		
		
	
	}
	
	/**
	 * Selects along the chain chief supervisor, regional supervisor, area supervisor and worker,
	 * taking an id and a name field at each level.
	 */
	@Test
	public void joinLimitTest() throws Exception {
		RecordQuery rq = RecordQuery.getInstance(chfSuprFrmId);
		// The assertions rely on a fixed order (cs1 before cs2, rs1 before rs2, and so on), so
		// database sort order is requested.
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(new Long[] { chfSuprIdId, chfSuprNameId }));
		rq.addSelectField(
				FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { chfSuprRegSuprLookupId }),
						new Long[] { regSuprNameId, regSuprIdId }));
		rq.addSelectField(
				FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { chfSuprRegSuprLookupId, areaSuprListId }),
						new Long[] { areaSuprIdId, areaSuprNameId }));
		rq.addSelectField(
				FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { chfSuprRegSuprLookupId, drtWrkrListId }),
						new Long[] { drtWrkrIdId, drtWrkrNameId }));
		// The deepest path is three hops, reaching workers through the area supervisor list.
		rq.addSelectField(FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { chfSuprRegSuprLookupId, areaSuprListId, wrkListId }),
				new Long[] { wrkrIdId, wrkrNameId }));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		Iterator<Optional<Record>> csIter = wrs1.getRecords();
		
		// chief supervisor records
		Record cs1 = csIter.next().get();
		// get() throws if the Optional is empty, and next() throws if fewer records exist, so
		// either case fails the test.
		Record cs2 = csIter.next().get();
		Assertions.assertFalse(csIter.hasNext(), "unexpected chief supervisor records(level 0): ");
		Assertions.assertEquals("cs1",  cs1.getValue(chfSuprNameId));
		Assertions.assertEquals(Long.valueOf(1),  cs1.getValue(chfSuprIdId));
		
		Assertions.assertEquals("cs2",  cs2.getValue(chfSuprNameId));
		Assertions.assertEquals(Long.valueOf(2),  cs2.getValue(chfSuprIdId));
		
		// regional supervisor records
		Iterator<Record> rsIter1 = cs1.getRelatedRecords(chfSuprRegSuprLookupId);
		// Only cs1 is expected to own regional supervisors, so the iterator for cs2 must be empty.
		Iterator<Record> rsIter2 = cs2.getRelatedRecords(chfSuprRegSuprLookupId);
		Assertions.assertFalse(rsIter2.hasNext(), "unexpected regional supervisor records for cs2 : (level 1): ");
		Record rs1 = rsIter1.next();
		Record rs2 = rsIter1.next();
		Assertions.assertFalse(rsIter1.hasNext(), "unexpected regional supervisor records(level 1): ");
		Assertions.assertEquals("rs1", rs1.getValue(regSuprNameId));	
		Assertions.assertEquals(Long.valueOf(1), rs1.getValue(regSuprIdId));
		Assertions.assertEquals("rs2", rs2.getValue(regSuprNameId));	
		Assertions.assertEquals(Long.valueOf(2), rs2.getValue(regSuprIdId));
		
		// area supervisor records
		Iterator<Record> asIter1 = rs1.getRelatedRecords(areaSuprListId);
		// Area supervisors hang only under rs1, so the iterator for rs2 must be empty.
		Iterator<Record> asIter2 = rs2.getRelatedRecords(areaSuprListId);
		Assertions.assertFalse(asIter2.hasNext(), "unexpected regional supervisor records for as2 : (level 1): ");
		Record as1 = asIter1.next();
		Record as2 = asIter1.next();
		Assertions.assertFalse(asIter1.hasNext(), "unexpected area supervisor records(level 2): ");
		Assertions.assertEquals("as1", as1.getValue(areaSuprNameId));	
		Assertions.assertEquals(Long.valueOf(1), as1.getValue(areaSuprIdId));
		Assertions.assertEquals("as2", as2.getValue(areaSuprNameId));	
		Assertions.assertEquals(Long.valueOf(2), as2.getValue(areaSuprIdId));
		
		// worker records for as1
		Iterator<Record> wrIter1 = as1.getRelatedRecords(wrkListId);
		// Workers are expected only under as1, so the iterator for as2 must be empty.
		Iterator<Record> wrIter2 = as2.getRelatedRecords(wrkListId);
		Assertions.assertFalse(wrIter2.hasNext(), "unexpected worker supervisor records for as2 : (level 1): ");
		Record w1 = wrIter1.next();
		Record w2 = wrIter1.next();
		Assertions.assertFalse(wrIter1.hasNext(), "unexpected worker records(level 3): ");
		Assertions.assertEquals("w1", w1.getValue(wrkrNameId));	
		Assertions.assertEquals(Long.valueOf(1), w1.getValue(wrkrIdId));
		Assertions.assertEquals("w2", w2.getValue(wrkrNameId));	
		Assertions.assertEquals(Long.valueOf(2), w2.getValue(wrkrIdId));
		
	}

}
