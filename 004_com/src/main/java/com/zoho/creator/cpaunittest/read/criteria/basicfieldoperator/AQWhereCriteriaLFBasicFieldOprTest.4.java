package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMTransition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

/**
 * Test methods that check basic field operator criteria against blueprint stage and transition log fields.
 */
public class AQWhereCriteriaLFBasicFieldOprTest
{
  /**
   * Blueprint stage link field on emp. Across the stage tests, the expected lists cover employees
   * 1 to 20: 7 have no stage (2, 4, 6, 8, 12, 13, 16) and the other 13 have one.
   */
  private static FormField empBPStageLinkField;
  /**
   * Transition link field of the Transition_Logs rows; the transition fields below are the values
   * compared against it.
   */
  private static FormField transitionLogsTransitionIdLF;
  private static ZCMFormPicklistOption leaveGrantedStage;
  private static ZCMFormPicklistOption closedStage;
  private static ZCMFormPicklistOption assignedToPitstopStage;
  private static ZCMFormPicklistOption managerApprovedStage;
  private static ZCMFormPicklistOption inProgressStage;
  private static ZCMFormPicklistOption appliedStage;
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
  public void equalsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from emp where blueprintStage equals null");
    criT.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
    // Only the size of the expected list is compared with the aggregate count. The ids record
    // which employees make up the 7 counted rows.
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateEqualsCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Negating EQUAL does not bring in rows with no stage. Of the 13 staged employees, the 4 in
    // Leave Granted (5, 17, 18, 19) drop out, leaving 9.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, AQWhereCriteriaLFBasicFieldOprTest.leaveGrantedStage, BasicFieldOperator.EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where blueprintStage equals Leave Granted");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 9L, 10L, 11L, 14L, 15L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateEqualsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Negated equals-null expects the 13 staged employees, the same set as not-equals-null.
    // Together with the 7 no-stage rows they make up all 20.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from emp where blueprintStage equals null");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void notEqualsCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Rows with no stage are left out of NOT_EQUAL too. The 13 staged employees minus the 3 in
    // Closed (11, 14, 15) leaves 10.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, AQWhereCriteriaLFBasicFieldOprTest.closedStage, BasicFieldOperator.NOT_EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals Closed");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void notEqualsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals null");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateNotEqualsCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Negating NOT_EQUAL gives back exactly the Closed rows, again without the no-stage rows. So
    // this test and the plain NOT_EQUAL one split the 13 staged employees as 10 + 3.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, AQWhereCriteriaLFBasicFieldOprTest.closedStage, BasicFieldOperator.NOT_EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals Closed");
    criT.setExpectedResultList(Arrays.asList(11L, 14L, 15L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateNotEqualsBPStageLFWithDiffFormCompTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // The Open option here belongs to another form component. The expected empty result means no
    // emp row matches such an option, so the negated NOT_EQUAL keeps nothing.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"), BasicFieldOperator.NOT_EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals Sponsor form BPStage's Open");
    criT.setExpectedResultList(new ArrayList<>());
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateNotEqualsNullCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Negated not-equals-null expects the same 7 no-stage employees as the plain equals-null test.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, (Object) null, BasicFieldOperator.NOT_EQUAL).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_EQUAL + " select count(*) from emp where blueprintStage not equals null");
    criT.setExpectedResultList(Arrays.asList(2L, 4L, 6L, 8L, 12L, 13L, 16L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void inCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // The 4 employees in these three stages are 1, 3, 7 and 20. The negated test below expects the
    // other 9 staged employees, and no-stage rows appear in neither.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.assignedToPitstopStage,
      AQWhereCriteriaLFBasicFieldOprTest.managerApprovedStage,
      AQWhereCriteriaLFBasicFieldOprTest.inProgressStage
    }, BasicFieldOperator.IN));
    criT.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  /**
   * With a null element, the expected set is the IN result (1, 3, 7, 20) plus the 7 no-stage rows,
   * 11 in all.
   */
  @Ignore("As of now, null value for MultiValue BasicFieldOpr is not handled properly for Comp Master Key")
  @Test
  public void inCriteriaNullArgBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.assignedToPitstopStage,
      AQWhereCriteriaLFBasicFieldOprTest.managerApprovedStage,
      null,
      AQWhereCriteriaLFBasicFieldOprTest.inProgressStage
    }, BasicFieldOperator.IN));
    criT.setDisplayMsge(BasicFieldOperator.IN + " select empNo where blueprintStage inAssigned to Pitstop,Manager Approved,null,In Progress");
    criT.setExpectedResultList(Arrays.asList(1L, 2L, 3L, 4L, 6L, 7L, 8L, 12L, 13L, 16L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateInCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.assignedToPitstopStage,
      AQWhereCriteriaLFBasicFieldOprTest.managerApprovedStage,
      AQWhereCriteriaLFBasicFieldOprTest.inProgressStage
    }, BasicFieldOperator.IN).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.IN + " select count(*) from emp where blueprintStage inAssigned to Pitstop,Manager Approved,In Progress");
    criT.setExpectedResultList(Arrays.asList(5L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void notInCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Applied holds only employee 9. The 13 staged employees minus Leave Granted's 4 (5, 17, 18,
    // 19) and Applied's 1 leaves these 8.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.leaveGrantedStage,
      AQWhereCriteriaLFBasicFieldOprTest.appliedStage
    }, BasicFieldOperator.NOT_IN));
    criT.setDisplayMsge(BasicFieldOperator.NOT_IN + " select count(*) from emp where blueprintStage not inLeave Granted,Applied");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 7L, 10L, 11L, 14L, 15L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void notInCriteriaBPStageLFWithDiffFormCompTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Options from another form component exclude nothing here, so all 13 staged employees are
    // expected and only the no-stage rows are left out.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Open"),
      new ZCMFormPicklistOption(new ZCMFormComponent(2000000129003L), "Applied")
    }, BasicFieldOperator.NOT_IN));
    criT.setDisplayMsge(BasicFieldOperator.NOT_IN + " select count(*) from emp where blueprintStage not in Sponsor form BPStage's Leave Granted,Applied");
    criT.setExpectedResultList(Arrays.asList(1L, 3L, 5L, 7L, 9L, 10L, 11L, 14L, 15L, 17L, 18L, 19L, 20L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void negateNotInCriteriaBPStageLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    // Negating NOT_IN gives exactly the rows in Leave Granted or Applied: 4 + 1 = 5, still without
    // the no-stage rows.
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.empBPStageLinkField, new Object[] {
      AQWhereCriteriaLFBasicFieldOprTest.leaveGrantedStage,
      AQWhereCriteriaLFBasicFieldOprTest.appliedStage
    }, BasicFieldOperator.NOT_IN).negate());
    criT.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_IN + " select count(*) from emp where blueprintStage not inLeave Granted,Applied");
    criT.setExpectedResultList(Arrays.asList(5L, 9L, 17L, 18L, 19L));
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(criT.getExpectedResultList().size()), criT.getAggCountResultFromEmp());
  }

  @Test
  public void equalCriteriaTransitionLFTest() throws Exception
  {
    // Expected Grant_Leave log rows per employee, one each for the four employees in the Leave
    // Granted stage. getCountFromMap turns the map into the expected count.
    Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
    empIdVsTransitions.put(5L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    empIdVsTransitions.put(17L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    empIdVsTransitions.put(18L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    empIdVsTransitions.put(19L, Collections.singletonList(AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition));
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.transitionLogsTransitionIdLF, AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition, BasicFieldOperator.EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals Grant_Leave");
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(getCountFromMap(empIdVsTransitions)), criT.getAggCountResultFromTransitionLogs());
  }

  @Test
  public void equalNullCriteriaTransitionLFTest() throws Exception
  {
    CriteriaTestCase criT = new CriteriaTestCase();
    criT.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.transitionLogsTransitionIdLF, (Object) null, BasicFieldOperator.EQUAL));
    criT.setDisplayMsge(BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals null");
    criT.setExpectedResultList(new ArrayList<>());
    // The expected 0 means no transition log row lacks a transition. The 0 is asserted directly
    // rather than taken from the empty list above.
    Assert.assertEquals(criT.getDisplayMsge(), Integer.valueOf(0), criT.getAggCountResultFromTransitionLogs());

  }

  @Test
  public void negateEqualCriteriaTransitionLFTest() throws Exception
  {
    // Per employee, the logged transitions other than Grant_Leave; the lists hold 40 transitions
    // in all. Negation applies to each log row, so 5, 17, 18 and 19 stay in with their manager and
    // HR approvals.
    Map<Long, List<ZCMTransition>> empIdVsTransitions = new LinkedHashMap<>();
    empIdVsTransitions.put(1L, new ArrayList<>(Collections.singletonList(approveByManagerTransition)));
    empIdVsTransitions.put(3L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
    empIdVsTransitions.put(5L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(7L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition)));
    empIdVsTransitions.put(10L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(11L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
    empIdVsTransitions.put(14L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
    empIdVsTransitions.put(15L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition, assignToTechnicianTransition, acceptTicketTransition, closeRequestTransition)));
    empIdVsTransitions.put(17L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(18L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(19L, new ArrayList<>(Arrays.asList(approveByManagerTransition, approveByHRTransition)));
    empIdVsTransitions.put(20L, new ArrayList<>(Arrays.asList(approveTransition, openRequestTransition, assignToPitstopTransition)));
    CriteriaTestCase criTFieldCri = new CriteriaTestCase();
    criTFieldCri.setFieldCriteria(new FieldCriteria(AQWhereCriteriaLFBasicFieldOprTest.transitionLogsTransitionIdLF, AQWhereCriteriaLFBasicFieldOprTest.grantLeaveTransition, BasicFieldOperator.EQUAL).negate());
    criTFieldCri.setDisplayMsge("Negate : " + BasicFieldOperator.EQUAL + " select count(*) from Transition_Logs where transition equals Grant_Leave");
    Assert.assertEquals(criTFieldCri.getDisplayMsge(), Integer.valueOf(getCountFromMap(empIdVsTransitions)), criTFieldCri.getAggCountResultFromTransitionLogs());
  }
}
