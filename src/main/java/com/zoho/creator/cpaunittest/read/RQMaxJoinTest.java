/*
 * Two JUnit tests over form and field ids taken from ReadMeta. The first builds a record query
 * from 28 shuffled select field sets reached through lookup paths, validates it, and checks how
 * the generated select queries split their joins. The second runs a four-level nested query
 * through lookup paths and walks the records level by level. At each level, the first parent
 * record must hold exactly two children with names and ids 1 and 2, and the second parent must
 * hold none.
 */
package com.zoho.creator.cpaunittest.read;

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

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class RQMaxJoinTest extends ReadMeta
{
	@Test
	@Ignore("need to check soon by Alex Doe")
	public void rqMaxJoinTest() throws Exception
	{
		// Filled with nine two-hop lookup sets, nine one-hop lookup sets and nine direct fields,
		// all on the nine numbered fields built from each prefix and i, plus one address field: 28
		// entries in all.
		List<FormFieldSet> masterFormFieldSet = new ArrayList<FormFieldSet>();
		for(int i=1;i<=9;i++)
		{
			Long jEConsSponsEqTId=jEmployeeForm.getFormField(jEConsSponsEqT+i).getFormComponentId();
			masterFormFieldSet.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {jEConsSponsEqTId,consultancySponserLookUpId}),new Long[] {sponserEquityTypeLookUpId}));
		}
		for(int i=1;i<=9;i++)
		{
			Long jEConsSponsId=jEmployeeForm.getFormField(jEConsSpons+i).getFormComponentId();
			masterFormFieldSet.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {jEConsSponsId}),new Long[] {consultancySponserLookUpId}));
		}
		for(int i=1;i<=9;i++)
		{
			Long jEConsId=jEmployeeForm.getFormField(jECons+i).getFormComponentId();
			masterFormFieldSet.add(FormFieldSet.getInstance(new Long[] {jEConsId}));
		}
		masterFormFieldSet.add(FormFieldSet.getInstance(new Long[] {jEmployeeForm.getFormField(jEConsultancyAddressStr).getFormComponentId()}));
		// Shuffled so the join assertions below must hold whatever order the fields are added in.
		Collections.shuffle(masterFormFieldSet);
		RecordQuery recordQuery=RecordQuery.getInstance(jEmployeeForm.getFormId());		
		for(int i=0;i<masterFormFieldSet.size();i++)
		{
			recordQuery.addSelectField(masterFormFieldSet.get(i));
		}
		RecordQueryAssist rqAssist=new RecordQueryAssist(recordQuery);
		RecordQueryValidator recQueryValidator=rqAssist.getValidator();	
		// The cast picks the Integer overload of validateRange for a null argument.
		recQueryValidator.validateRange((Integer) null);
		
		recQueryValidator.validate();		
		// Each executable select query carries its own joins, so the query collection is where the
		// join split can be read.
		List<ExecutableSelectQuery> formSelQueries=rqAssist.getQueryCollection().getExecSelectQueries();
		Iterator<ExecutableSelectQuery> formSelQueryIterator=formSelQueries.iterator();
		List<Integer> joinCountList=new ArrayList<Integer>();
		while(formSelQueryIterator.hasNext())
		{
			ExecutableSelectQuery executableSelectQuery=formSelQueryIterator.next();
			joinCountList.add(executableSelectQuery.getSelectQuery().getJoins().size());
		}
		
		// The loop below reads exactly three entries, so it relies on this count.
		Assert.assertEquals("join count ",3,joinCountList.size());		
		int count=0;
		int totalCount=0;
		// Worked example: join counts of 50, 49 and 12 give count 2 (50 and 49 exceed 48) and
		// total 111, which passes both assertions.
		for(int i=0;i<3;i++)
		{
			if(joinCountList.get(i)>48)
			{
				count++;
			}
			totalCount=totalCount+joinCountList.get(i);
		}
		Assert.assertEquals("no of joins expected above 48: ",2,count);
		Assert.assertEquals("total expected joins",111,totalCount);
	}

	@Test
	public void joinLimitTest() throws Exception
	{
		RecordQuery rq=RecordQuery.getInstance(chfSuprFrmId);
		// The assertions read records in a fixed order, with id 1 before id 2 at every level, so
		// they depend on the order the query returns.
		rq.setDBSortOrder(true);
		rq.addSelectField(FormFieldSet.getInstance(new Long[] {chfSuprIdId, chfSuprNameId}));

		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {chfSuprRegSuprLookupId}), 
				new Long [] {regSuprNameId, regSuprIdId}));

		// This path and the two below all start at the same first lookup, so levels 2 and 3 hang
		// under the regional supervisor records.
		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {chfSuprRegSuprLookupId, areaSuprListId}), 
				new Long [] {areaSuprIdId, areaSuprNameId}));

		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {chfSuprRegSuprLookupId, drtWrkrListId}), 
				new Long [] {drtWrkrIdId, drtWrkrNameId}));

		rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {chfSuprRegSuprLookupId, areaSuprListId, wrkListId}), 
				new Long [] {wrkrIdId, wrkrNameId}));

		// Runs against the unit test data context, whose stored rows must match the names and ids
		// asserted below.
		RecordSet wrs1=QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);
		

		Iterator<Optional<Record>> csIter=wrs1.getRecords();
		// Optional.get throws if the first record is empty, so the test fails there rather than at
		// the value checks.
		Record cs1=csIter.next().get();

		Record cs2=csIter.next().get();
		
		Assert.assertTrue("unexpected chief supervisor records(level 0): ", !csIter.hasNext());
		Assert.assertEquals("cs1", cs1.getValue(chfSuprNameId));
		Assert.assertEquals(Long.valueOf(1), cs1.getValue(chfSuprIdId));
		Assert.assertEquals("cs2", cs2.getValue(chfSuprNameId));
		Assert.assertEquals(Long.valueOf(2), cs2.getValue(chfSuprIdId));
		
		Iterator<Record> rsIter1=cs1.getRelatedRecords(chfSuprRegSuprLookupId);
		Iterator<Record> rsIter2=cs2.getRelatedRecords(chfSuprRegSuprLookupId);

		// All regional supervisors belong to cs1, and cs2 must have no related records.
		Assert.assertTrue("unexpected regional supervisor records for cs2 : (level 1): ", !rsIter2.hasNext());
		
		Record rs1=rsIter1.next();
		Record rs2=rsIter1.next();
		
		Assert.assertTrue("unexpected regional supervisor records(level 1): ", !rsIter1.hasNext());
		Assert.assertEquals("rs1", rs1.getValue(regSuprNameId));
		Assert.assertEquals(Long.valueOf(1), rs1.getValue(regSuprIdId));
		Assert.assertEquals("rs2", rs2.getValue(regSuprNameId));
		Assert.assertEquals(Long.valueOf(2), rs2.getValue(regSuprIdId));

		
		// Area supervisors are reached by the second hop of the lookup path, and only rs1 owns
		// any.
		Iterator<Record> asIter1=rs1.getRelatedRecords(areaSuprListId);
		Iterator<Record> asIter2=rs2.getRelatedRecords(areaSuprListId);

		Assert.assertTrue("unexpected regional supervisor records for as2 : (level 1): ", !asIter2.hasNext());
		
		Record as1=asIter1.next();
		Record as2=asIter1.next();
		
		Assert.assertTrue("unexpected area supervisor records(level 2): ", !asIter1.hasNext());
		Assert.assertEquals("as1", as1.getValue(areaSuprNameId));
		Assert.assertEquals(Long.valueOf(1), as1.getValue(areaSuprIdId));
		Assert.assertEquals("as2", as2.getValue(areaSuprNameId));
		Assert.assertEquals(Long.valueOf(2), as2.getValue(areaSuprIdId));

		
		// Workers come from the third hop, and only as1 owns any, so its iterator must yield
		// exactly w1 and w2.
		Iterator<Record> wrIter1=as1.getRelatedRecords(wrkListId);
		Iterator<Record> wrIter2=as2.getRelatedRecords(wrkListId);

		Assert.assertTrue("unexpected worker supervisor records for as2 : (level 1): ", !wrIter2.hasNext());
		
		Record w1=wrIter1.next();
		Record w2=wrIter1.next();
		
		Assert.assertTrue("unexpected worker records(level 3): ", !wrIter1.hasNext());
		Assert.assertEquals("w1", w1.getValue(wrkrNameId));
		Assert.assertEquals(Long.valueOf(1), w1.getValue(wrkrIdId));
		Assert.assertEquals("w2", w2.getValue(wrkrNameId));
		Assert.assertEquals(Long.valueOf(2), w2.getValue(wrkrIdId));
	}
}
