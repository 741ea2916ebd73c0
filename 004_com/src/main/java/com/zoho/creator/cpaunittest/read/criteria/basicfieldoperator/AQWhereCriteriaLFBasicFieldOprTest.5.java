package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Checks how EQUAL, NOT_EQUAL, IN and NOT_IN criteria on the transition field, plain and negated,
 * count rows in Transition_Logs. Each test lists the expected transitions per Long key and
 * compares the count derived from that list with the aggregate count the query returns.
 */
public class AQWhereCriteriaLFBasicFieldOprTest {
	/**
	 * These static fields are shared by every test here, so all expected maps refer to the same
	 * transition objects that the criteria are built from.
	 */
	private static FormField transitionLogsTransitionIdLF;
	private static ZCMTransition acceptTicketTransition;
	private static ZCMTransition grantLeaveTransition;
	private static ZCMTransition approveByHRTransition;
	private static ZCMTransition closeRequestTransition;
	private static ZCMTransition approveByManagerTransition;
	private static ZCMTransition assignToTechnicianTransition;
	private static ZCMTransition assignToPitstopTransition;
	private static ZCMTransition approveTransition;
	private static ZCMTransition openRequestTransition;

	@Test
	public void negateEqualNullCriteriaTransitionLFTest() throws Exception {
		// This map lists 44 transitions across 12 keys. notEqualNullCriteriaTransitionLFTest uses
		// the same map, because negating "equals null" must match exactly the rows that "not
		// equals null" matches.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase
				.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL).negate());
		// The display message is only the assertion's failure text. Its SQL-like wording describes
		// the intent and is not run.
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL
				+ " select count(*) from Transition_Logs where transition equals null");
		// Integer.valueOf boxes the expected count so it is compared as an object with the
		// aggregate result.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void notEqualCriteriaTransitionLFTest() throws Exception {
		// The full 44-transition list minus the six Assign to Pitstop rows under keys 3, 7, 11,
		// 14, 15 and 20 leaves 38 transitions. Keys 1, 5, 10, 17, 18 and 19 have no Pitstop rows
		// and stay the same as in the full list.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition,
				BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition not equals Assign_to_Pitstop");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void notEqualNullCriteriaTransitionLFTest() throws Exception {
		// This must stay identical to the map in negateEqualNullCriteriaTransitionLFTest. Every
		// listed row has a transition, so "not equals null" should match all 44.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition));
		expectedMap.put(10L, Arrays.asList(approveByManagerTransition, approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// Casting null to Object keeps it as a single comparison value rather than leaving
		// overload resolution to pick an array form, as used by the IN tests.
		criteriaTestCase.setFieldCriteria(
				new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition not equals null");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void negateNotEqualCriteriaTransitionLFTest() throws Exception {
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		// This is the exact complement of notEqualCriteriaTransitionLFTest: 6 + 38 = 44. Keys with
		// no Pitstop row are left out instead of being mapped to an empty list.
		expectedMap.put(3L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(7L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(11L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(14L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(15L, Collections.singletonList(assignToPitstopTransition));
		expectedMap.put(20L, Collections.singletonList(assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF, assignToPitstopTransition,
				BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition equals Assign_to_Pitstop");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void negateNotEqualNullCriteriaTransitionLFTest() throws Exception {

		// No map is built here. Every log row has a transition, so "equals null" matches nothing
		// and the expected count is a literal 0.
		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(
				new FieldCriteria(transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL
				+ " select count(*) from Transition_Logs where transition equals null");
		// If log rows with an empty transition are ever added, this 0 and the null-based maps
		// above have to change together.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(0),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void inCriteriaTransitionLFTest() throws Exception {
		// Only keys that have Approve by Manager or Accept Ticket appear, giving 10 rows. Keys 3
		// and 20 have neither, so they are absent.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(5L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(7L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(10L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(11L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(14L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(15L, Collections.singletonList(acceptTicketTransition));
		expectedMap.put(17L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(18L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(19L, Collections.singletonList(approveByManagerTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// IN takes its values as an Object[]. Each element is a transition object, not an id.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { approveByManagerTransition, acceptTicketTransition }, BasicFieldOperator.IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.IN
				+ " select count(*) from Transition_Logs where transition inApprove_by_Manager,Accept_Ticket");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void negateInCriteriaTransitionLFTest() throws Exception {
		// This is the complement of inCriteriaTransitionLFTest: 34 + 10 = 44. Key 1 holds only
		// Approve by Manager, so it drops out completely.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(3L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition));
		expectedMap.put(10L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition,
				assignToTechnicianTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByHRTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { approveByManagerTransition, acceptTicketTransition }, BasicFieldOperator.IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.IN
				+ " select count(*) from Transition_Logs where transition inApprove_by_Manager,Accept_Ticket");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void notInCriteriaTransitionLFTest() throws Exception {
		// Removing Open Request and Approve by HR from the full list leaves 33 transitions. Keys
		// 1, 10 and 20 shrink accordingly.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(1L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(3L, Arrays.asList(approveTransition, assignToPitstopTransition));
		expectedMap.put(5L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(7L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition));
		expectedMap.put(10L, Collections.singletonList(approveByManagerTransition));
		expectedMap.put(11L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(14L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(15L, Arrays.asList(approveTransition, assignToPitstopTransition, assignToTechnicianTransition,
				acceptTicketTransition, closeRequestTransition));
		expectedMap.put(17L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(18L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(19L, Arrays.asList(approveByManagerTransition, grantLeaveTransition));
		expectedMap.put(20L, Arrays.asList(approveTransition, assignToPitstopTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { openRequestTransition, approveByHRTransition }, BasicFieldOperator.NOT_IN));
		criteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_IN
				+ " select count(*) from Transition_Logs where transition not inOpen_Request,Approve_by_HR");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}

	@Test
	public void negateNotInCriteriaTransitionLFTest() throws Exception {
		// This is the complement of notInCriteriaTransitionLFTest: 11 + 33 = 44. Each key has
		// exactly one of the two excluded transitions, so every list is a single element.
		Map<Long, List<ZCMTransition>> expectedMap = new LinkedHashMap<Long, List<ZCMTransition>>();
		expectedMap.put(3L, Collections.singletonList(openRequestTransition));
		expectedMap.put(5L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(7L, Collections.singletonList(openRequestTransition));
		expectedMap.put(10L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(11L, Collections.singletonList(openRequestTransition));
		expectedMap.put(14L, Collections.singletonList(openRequestTransition));
		expectedMap.put(15L, Collections.singletonList(openRequestTransition));
		expectedMap.put(17L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(18L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(19L, Collections.singletonList(approveByHRTransition));
		expectedMap.put(20L, Collections.singletonList(openRequestTransition));

		CriteriaTestCase criteriaTestCase = new CriteriaTestCase();
		// negate() on NOT_IN is expected to behave like IN over the same two values.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(transitionLogsTransitionIdLF,
				new Object[] { openRequestTransition, approveByHRTransition }, BasicFieldOperator.NOT_IN).negate());
		criteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_IN
				+ " select count(*) from Transition_Logs where transition not inOpen_Request,Approve_by_HR");
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(getCountFromMap(expectedMap)),
				criteriaTestCase.getAggCountResultFromTransitionLogs());
	}
	
}
