package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkflowReferenceUtil {
	
	public static Map<Integer, String> wfPageAliasMap;


	

	/**
	 * Adds one entry per workflow to the reference map, grouped by type. Approval, blueprint and
	 * batch types (2, 10, 11 to 13) are handed to their own fillers through their link rows, and
	 * nothing is added when a link row is missing. All other types are keyed by WORKFLOW_ID, and
	 * the first row seen wins.
	 */
	private static void fillWorkflowDetails(Row wfRow, DataObject dob, Map workflowRef) throws Exception {
		
		int wfType = (int) wfRow.get("TYPE");
		Map wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType));
			// The list for this type is registered even for the delegated types, which add their
			// entries elsewhere.
			if (wfList == null) {
				wfList = new HashMap();
				workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType), wfList);
			}

			if( wfType == 2) {

				// approval workflow
				Row approvalRow = dob.getRow("Approval",
						dob.getRow("Approval_Step",
								dob.getRow("Approval_Step_Action",
										dob.getRow("Approval_Step_Action_Task", wfRow))));
				if (approvalRow != null) {
					fillApprovalDetails(approvalRow, dob, workflowRef);
				}
			}else if( wfType == 10) {
				// blueprint workflow
				Row blueprintRow = dob.getRow("Blueprint",
						dob.getRow("Transition",
								dob.getRow("Manual_Transition", wfRow)));
				if (blueprintRow != null) {
					fillBlueprintRow(blueprintRow, dob, workflowRef);
				}
			}else if (wfType == 11) {

				Row batchWorkflowRow = dob.getRow("BatchVsInitWorkflowAlias",
						dob.getRow("BatchInitVsAppWorkflowAlias", wfRow));

				if (batchWorkflowRow != null) {
					fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef,
							BatchProcessUtil.BatchWorkflowType.INITIALIZATIONWF);
				}
			} else if (wfType == 12) {

				Row batchWorkflowRow = dob.getRow("BatchVsExecuteWorkflowAlias",
						dob.getRow("BatchExecuteVsAppWorkflowAlias", wfRow));
				if (batchWorkflowRow != null) {
					fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef, BatchProcessUtil.BatchWorkflowType.EXECUTIONWF);
				}
			} else if (wfType == 13) {

				// success and failure workflows share the same type; fall back to the failure link
				BatchProcessUtil.BatchWorkflowType workflowtype = BatchProcessUtil.BatchWorkflowType.SUCCESSWF;

				Row batchWorkflowRow = dob.getRow("BatchVsSuccessWorkflowAlias",
						dob.getRow("BatchSuccessVsAppWorkflowAlias", wfRow));

				// The success link is tried first. The type switches to FAILUREWF whenever it is
				// missing, even if the failure link is missing too, in which case nothing is
				// filled.
				if (batchWorkflowRow == null) {
					batchWorkflowRow = dob.getRow("BatchVsFailureWorkflowAlias",
							dob.getRow("BatchFailureVsAppWorkflowAlias", wfRow));
					workflowtype = BatchProcessUtil.BatchWorkflowType.FAILUREWF;
				}

				if (batchWorkflowRow != null) {
					fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef, workflowtype);
				}
			} else {
				String workflowId = String.valueOf(wfRow.get("WORKFLOW_ID"));
				Map wfMap = (Map) wfList.get(workflowId);
				if (wfMap == null) {
					int workflowType = (int) wfRow.get("TYPE");
					wfMap = new HashMap();
					wfMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) wfRow.get("NAME")));
					wfMap.put("workflow_link_name", (String) wfRow.get("LINK_NAME"));
					// Any positive STATUS counts as enabled here, whereas batch entries require
					// STATUS == 1.
					wfMap.put("workflow_enabled", (((int) wfRow.get("STATUS")) > 0));
					wfMap.put("workflow_type", workflowType);
					wfMap.put("CreatorComponentType", getWorkflowCreatorComponentType(workflowType));
					Row pageCompRow = null;
					// Type 3 reaches its page through form events, type 4 has no page, and all
					// other types go through workflow events. wfPageAliasMap must therefore hold
					// an alias for each type that reaches these lookups.
					if (wfType == 3) {
						Row formEventsRow = dob.getRow("App_Workflow_Form_Events", wfRow);
						pageCompRow = dob.getRow(wfPageAliasMap.get(wfType), formEventsRow);
					} else if (wfType != 4) {
						Row eventsRow = dob.getRow("App_Workflow_Events", wfRow);
						pageCompRow = dob.getRow(wfPageAliasMap.get(wfType), eventsRow);
					}
					if (pageCompRow != null) {
						wfMap.put("form_display_name",
								IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
						wfMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
					}
					// Reads the WebApplication row under the FormWFVsApp alias that
					// addWebApplicationJoinAndColumns gives it, so the two names must stay in
					// step.
					Row appRow = dob.getRow("FormWFVsApp", wfRow);
					wfMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					wfMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					wfMap.put("app_id", appRow.get("APPLICATION_ID"));
					wfList.put(workflowId, wfMap);
				}
			}
	}

	private static void fillBatchWorkflowRow(Row batchWorkflowRow, DataObject dob, Map workflowRef,
			BatchProcessUtil.BatchWorkflowType workflowtype) throws DataAccessException {
		// Expects workflowRef to already hold a "batch_workflow" map; none is created here.
		Map wfList = (Map) workflowRef.get("batch_workflow");
		String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));

		Map batchProcessMap = (Map) wfList.get(batchProcessId);
		// Entries are keyed by BATCH_PROCESS_ID, so the first workflow type seen for a batch
		// process decides its page and application details; later ones are ignored.
		if (batchProcessMap == null) {
			batchProcessMap = new HashMap();

			batchProcessMap.put("workflow_display_name",
					IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
			batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
			batchProcessMap.put("workflow_enabled", (((int) batchWorkflowRow.get("STATUS")) == 1));
			// Always 14, whatever batch type (11, 12 or 13) led here, so that it matches the batch
			// entry in getWorkflowCreatorComponentType.
			batchProcessMap.put("workflow_type", 14);
			batchProcessMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BATCH_WORKFLOW);

			Row pageCompRow = null;

			String pageComponentTableAlias = "";
			String webApplicationTableAlias = "";

			switch (workflowtype) {
			case INITIALIZATIONWF:
				pageComponentTableAlias = "BatchInitWFVSPageAlias";
				webApplicationTableAlias = "BatchInitVSAppAlias";
				break;
			case EXECUTIONWF:
				pageComponentTableAlias = "BatchExecuteWFVSPageAlias";
				webApplicationTableAlias = "BatchExecuteVSAppAlias";
				break;
			case SUCCESSWF:
				pageComponentTableAlias = "BatchSuccessWFVSPageAlias";
				webApplicationTableAlias = "BatchSuccessVSAppAlias";
				break;
			case FAILUREWF:
				pageComponentTableAlias = "BatchFailureWFVSPageAlias";
				webApplicationTableAlias = "BatchFailureVSAppAlias";
				break;
			default:
				break;
			}

			pageCompRow = dob.getRow(pageComponentTableAlias, batchWorkflowRow);

			if (pageCompRow != null) {
				batchProcessMap.put("form_display_name",
						IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
				// The application is reached through the page component row, not the batch row, so
				// a missing page leaves the app keys unset.
				Row appRow = dob.getRow(webApplicationTableAlias, pageCompRow);

				if (appRow != null) {
					batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					batchProcessMap.put("app_id", (Long) appRow.get("APPLICATION_ID"));
				}

			}
			wfList.put(batchProcessId, batchProcessMap);
		}

	}

	/**
	 * Follows the same link chains as fillWorkflowDetails for types 11 to 13, including the
	 * success-then-failure fallback for 13. Returns null for other types or when no link exists.
	 */
	protected static Row getBatchWorkflowRow(Row workflowRow, DataObject workflowDataObject)
			throws DataAccessException {

		int batchWorkflowType = (int) workflowRow.get("TYPE");
		Row batchWorkflowRow = null;

		switch (batchWorkflowType) {
		case 11:
			batchWorkflowRow = workflowDataObject.getRow("BatchVsInitWorkflowAlias",
					workflowDataObject.getRow("BatchInitVsAppWorkflowAlias", workflowRow));
			break;
		case 12:
			batchWorkflowRow = workflowDataObject.getRow("BatchVsExecuteWorkflowAlias",
					workflowDataObject.getRow("BatchExecuteVsAppWorkflowAlias",
							workflowRow));
			break;
		case 13:
			batchWorkflowRow = workflowDataObject.getRow("BatchVsSuccessWorkflowAlias",
					workflowDataObject.getRow("BatchSuccessVsAppWorkflowAlias", workflowRow));
			if (batchWorkflowRow == null) {
				batchWorkflowRow = workflowDataObject.getRow("BatchVsFailureWorkflowAlias",
						workflowDataObject.getRow("BatchFailureVsAppWorkflowAlias",
								workflowRow));
			}
			break;
		default:
			break;
		}

		return batchWorkflowRow;
	}

	/**
	 * Types 1, 6 and 8 all map to FORMWORKFLOW, and 3 and 4 map to SCHEDULE_WORKFLOW. Batch
	 * workflows map only from 14, so types 11 to 13 throw like any other unlisted value.
	 */
	public static PackageConstants.CreatorComponentType getWorkflowCreatorComponentType(int workflowType) throws Exception {
		PackageConstants.CreatorComponentType creatorComponentType = null;
		
			switch (workflowType) {
			case 1:
			case 6:
			case 8:
				creatorComponentType = PackageConstants.CreatorComponentType.FORMWORKFLOW;
				break;
				
			case 2:
				creatorComponentType = PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW;
				break;
				
			case 3:
			case 4:
				creatorComponentType = PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW;
				break;
				
			case 5:
				creatorComponentType = PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
				break;
				
			case 7:
				creatorComponentType = PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW;
				break;
				
			case 10:
				creatorComponentType = PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW;
				break;
				
			case 14:
				creatorComponentType = PackageConstants.CreatorComponentType.BATCH_WORKFLOW;
				break;
				
			default:
				throw new Exception("Unsupported workflow type passed."+ "Passed Workflow Type value is  " + workflowType);
		}   
		return creatorComponentType;
	}

	/**
	 * Unlike the component type, type 8 gets its own key, "pre_on_commit", separate from the other
	 * form workflows.
	 */
	private static String getWorkflowTypeString(int workflowType) throws Exception{
		String workflowTypeString="";
			switch(workflowType) {
			case 1 :
			case 6 :
				workflowTypeString="form_workflows"; 
				break;
				
			case 2:  
				workflowTypeString="approvals";
				break;
				
			case 3:
			case 4:  
				workflowTypeString="schedules"; 
				break;
				
			case 5 : 
				workflowTypeString="custom_actions"; 
				break;
				
			case 7: 
				workflowTypeString="payments"; 
				break;
				
			case 8: 
				workflowTypeString="pre_on_commit"; 
				break;
				
			case 10:
				workflowTypeString="blueprint_workflow";
				break;
				
			case 14:
				workflowTypeString = "batch_workflow";
				break;
				
			default:
				throw new Exception("Unsupported workflow type passed. Passed Workflow Type value is  " + workflowType);
			}

		return workflowTypeString;
	}

	
	private static void fillGroupCriteriaRef(DataObject dob, Map workflowRef) throws Exception {
		// Every group row is reported, with no filtering.
		Iterator<Row> wfGrpRows = dob.getRows("App_Workflow_Groups");
		while(wfGrpRows.hasNext()) {
			Row wfGrpRow = wfGrpRows.next();
			Row wfRow = dob.getRow("App_Workflows", wfGrpRow);
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
	
	
	private static void fillActionRef(DataObject dob, Map workflowRef, List<Long> fieldsToCheck, List<Long> fileIds ) throws Exception {
		Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext()) {
			Row wfActionRow = wfActionRows.next();
			boolean skipAction = false;
			int actionType = (int) wfActionRow.get("TYPE");
			if(actionType == 17) {
				int customProType = (int) wfActionRow.get("CUSTOM_PROCESS_TYPE");
				if(customProType == 100) {
					Long fileID = (Long) wfActionRow.get("CUSTOM_PROCESS_ID");
					if(fileIds.contains(fileID)) {
						skipAction = true;
					}
				}
				Iterator<Row> wfActionFieldRow = dob.getRows("App_Workflow_Action_Fields", wfActionRow);
				while(wfActionFieldRow.hasNext()) {
					Row actionRow =wfActionFieldRow.next();
					Long formCompId = (Long) actionRow.get("FORM_COMPONENT_ID");
					if(fieldsToCheck.contains(formCompId)) {
						// For custom process type 100 a matching field clears the skip, even one
						// set just above because the file is in fileIds. For example, type 100
						// with its file listed and one field in fieldsToCheck still gets reported,
						// while any other process type with that field is skipped. Actions of a
						// type other than 17 are never skipped.
						skipAction = customProType == 100 ? false : true;
					}
				}
			}
			if(!skipAction) {
				Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
				Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
				fillWorkflowDetails(wfRow, dob, workflowRef);
			}
		}
	}
	
	
	private static void fillRunAFunctionTaskRef(DataObject dob, Map workflowRef) throws Exception {
		// Unlike fillActionRef, every action row is reported, with no type or field check.
		Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext()) {
			Row wfActionRow = wfActionRows.next();
			Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
			Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
	
	
	/**
	 * Entries are keyed by FUNCTION_ID, and the first row wins. A function with no namespace row
	 * is shown under "Default".
	 */
	private static void fillFunctionRef(DataObject dob, Map workflowRef) throws DataAccessException {
		Iterator<Row> funcRows = dob.getRows("Custom_Workflow");
		while(funcRows.hasNext()) {
			Row funcRow = funcRows.next();
			String functionId = String.valueOf(funcRow.get("FUNCTION_ID"));
			Map funcList = (Map) workflowRef.get("function_workflow");
			if (funcList == null) {
				funcList = new HashMap();
				workflowRef.put("function_workflow", funcList);
			}
			Map functionMap = (Map) funcList.get(functionId);
			if(functionMap == null) {
				functionMap = new HashMap();
				functionMap.put("function_name", funcRow.get("FUNCTION_NAME").toString());
				Row nameSpaceRow = dob.getRow("NameSpace", funcRow);
				// The namespace is HTML-encoded, but the function name above is not.
				functionMap.put("function_name_space", nameSpaceRow == null ? "Default" : IAMEncoder.encodeHTML(nameSpaceRow.get("NAMESPACE").toString()));
				Row appRow = dob.getRow("WebApplication", dob.getRow("Application_Functions", funcRow));
				functionMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
				functionMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
				functionMap.put("app_id", appRow.get("APPLICATION_ID"));
				functionMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FUNCTION);
				funcList.put(functionId, functionMap);
			}
		}
	}
	
	
	private static void fillCriteriaRef(DataObject dob, Map workflowRef) throws DataAccessException {
		Iterator<Row> batchRowItr = dob.getRows("Batch_Process");
		while(batchRowItr.hasNext()) {
			Row batchWorkflowRow = batchRowItr.next();
			Map wfList = (Map) workflowRef.get("batch_workflow");
			if (wfList == null) {
				wfList = new HashMap();
				workflowRef.put("batch_workflow", wfList);
			}
			String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));
			Map batchProcessMap = (Map) wfList.get(batchProcessId);
			// Entries made here carry no app_id or CreatorComponentType. Since the map is shared
			// under "batch_workflow" and keyed by BATCH_PROCESS_ID, whichever of this method or
			// fillBatchWorkflowRow fills an id first decides which keys it has.
			if (batchProcessMap == null) {
				batchProcessMap = new HashMap();
				batchProcessMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
				batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
				batchProcessMap.put("workflow_enabled", (((int) batchWorkflowRow.get("STATUS")) == 1));
				batchProcessMap.put("workflow_type", 14);
				
				Row pageCompRow = dob.getRow("Page_Component", batchWorkflowRow);
				if (pageCompRow != null) {
					batchProcessMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
					batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
					Row appRow = dob.getRow("WebApplication", pageCompRow);
					if (appRow != null) {
						batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
						batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					}
				}
				wfList.put(batchProcessId, batchProcessMap);
			}
		}
	}
	
	private static SelectQuery getAppWorkflowQuery() throws Exception {
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		return workflowQuery;
	}

	/**
	 * Selects the same App_Workflows columns as getAppWorkflowQuery, for queries that start from
	 * App_Workflow_Groups instead.
	 */
	protected static SelectQuery joinAppWorkflowGroupsToAppWorkflowsAndSelectColumns(SelectQuery workflowQuery) {
		workflowQuery.addJoin(
				new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"), new String[] { "WORKFLOW_ID" },
						new String[] { "WORKFLOW_ID" }, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		return workflowQuery;
	}
	
	protected static SelectQuery getFunctionQuery() {
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		return workflowQuery;
	}
	
	protected static void joinWorkflowFilesToCustomWorkflowAndSelectColumns(SelectQuery functionQuery) {
		// Matches Workflow_Files.WORKFLOW_ID against Custom_Workflow.FILE_ID.
		functionQuery.addJoin(new Join("Workflow_Files", "Custom_Workflow", new String[] { "WORKFLOW_ID" },
				new String[] { "FILE_ID" }, 2));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
	}

	private static SelectQuery addWebApplicationJoinAndColumns(SelectQuery workflowQuery) throws Exception {
		// WebApplication is joined under the alias FormWFVsApp; fillWorkflowDetails looks rows up
		// by this alias.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"),
				new Table("WebApplication", "FormWFVsApp"),
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(
				new Column("FormWFVsApp", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "LINK_NAME"));
		return workflowQuery;
	}

}
