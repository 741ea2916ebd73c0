/*
 * Extends the shared workflow constants with report-specific ones, so a static import of this
 * class also brings in every key, description and setter name of AppWorkflowPropertyConstants. It
 * adds the record event description given to the model and an enum that pairs each report
 * sub-event with a number and a name.
 */
package com.zoho.creator.edit.workflow.aiservice.reportworkflow.property;

import com.zoho.creator.edit.workflow.aiservice.property.AppWorkflowPropertyConstants;

public class ReportWorkflowPropertyConstants extends AppWorkflowPropertyConstants 
{
	public static final String FETCH_TOOL = "";
	public static final String REPORT_WORKFLOW_PROP_OBJ = "reportWorkflowPropObj";
	
	/**
	 * The modes named in this text, RECORD and BULK, are spelled differently from the enum names
	 * below, single_record and bulk_record.
	 */
	public static final String RECORD_EVENT_TYPE_DESC = "Defines how the report workflow action executes when records satisfy the report criteria. "
							+ "In report workflows, the term record refers to form records collected from form submissions and filtered by the report configuration. "
							+ "There are two execution modes. "
							+ "RECORD: The workflow runs once for each individual form record that enters or leaves the report result. "
							+ "Use this when the action depends on the specific record data such as updating fields, sending per record emails, validations, or assigning values. "
							+ "BULK: The workflow runs once for the entire set of form records affected by the report. "
							+ "Use this when the action must process the collection as a whole such as summary calculation, batch updates, exporting data, or sending a single consolidated notification. "
							+ "The agent must select RECORD when the behavior targets individual records and BULK when the behavior targets the dataset as a whole.";
	
	/**
	 * getIntValue and getStringValue return the number and name stored with each constant:
	 * SINGLE_RECORD holds 8 and single_record, and BULK_RECORD holds 9 and bulk_record.
	 */
	public enum ReportWorkflowSubEventType
	{
		SINGLE_RECORD(8, "single_record"),
		BULK_RECORD(9, "bulk_record");
		
		private final int subEventType;
		private final String subEventTypeName;
		
		private ReportWorkflowSubEventType(int subEventType, String subEventTypeName) 
		{
			this.subEventType = subEventType;
			this.subEventTypeName = subEventTypeName;
		}
		
		public int getIntValue() 
		{
			return subEventType;
		}
		
		public String getStringValue() 
		{
			return subEventTypeName;
		}
		
	}
	

}
