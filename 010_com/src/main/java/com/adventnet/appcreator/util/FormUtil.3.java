package com.adventnet.appcreator.util;
import com.adventnet.appcreator.monitor.PredictUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.deluge.execute.WFHashHolder;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Picklist_Value;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers that build option data for form fields that take their choices from other forms or from
 * inline picklists.
 */
public class FormUtil 
{
	private static Logger logger = Logger.getLogger(FormUtil.class.getName());
	/**
	 * Method to get the data for related fields via add and edit/view details page.
	 * @param request
	 * @param sharedByZuid
	 * @param loginUserZuid
	 * @param formCompDetails
	 * @param formID
	 * @param relFieldsDataAndValueMap
	 * @param formFieldsList
	 * @param isSubform
	 * @param isForSheetView
	 * @throws Exception
	 */
	 @SuppressWarnings({ "unchecked", "rawtypes" })
 	public static void getDataForRelatedFields(HttpServletRequest request , String sharedByZuid , String loginUserZuid , DataObject formCompDetails , Long formID , HashMap<String, HashMap> relFieldsDataAndValueMap, List formFieldsList, boolean isSubform, boolean isForSheetView)throws Exception
	{
		// Fills the "data" and "value" maps of relFieldsDataAndValueMap with per-label option
		// lists, plus "<label>_HiddenDataList" and "<label>_HiddenValueList" for hidden options.
		// Per-field paging and search state is published as request attributes. The
		// "dynamicrelcache" and "relcache" maps are used only when isSubform is true.
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		Boolean isPortal = request.getAttribute("isPortal") != null ? (Boolean)request.getAttribute("isPortal") : false;
		Boolean isOrg = request.getAttribute("isOrg") != null ? (Boolean)request.getAttribute("isOrg") : false;
		String loginUser = null;
		String loginUserEmailId = null;
		// The login user's name and email are resolved differently for portal, organisation and
		// plain accounts. They feed the workflow and criteria template values below.
		if(isPortal)
		{
			HashMap<String,String> userDetails = ClientPortalUtil.getUserDetails(sharedByZuid,Long.parseLong(loginUserZuid));
			loginUser = userDetails.get("userName");
			loginUserEmailId = userDetails.get("emailId");
		}
		else if(isOrg)
		{
			MetaManagerBeanImpl.getInstance().getAccount();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			loginUser = zcAccountUsers.getUserName(zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginUserZuid)));//No I18N
			loginUserEmailId = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
		}
		else
		{
			loginUser = AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(loginUserZuid)));
			loginUserEmailId = AppCreatorUtil.getEmailFromUserName(loginUserZuid);
		}
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long applicationId = mmb.getForm(formID).getApplicationId();
		Long userID = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(loginUserZuid));
		HashMap relFieldsDataMap = relFieldsDataAndValueMap.get("data");//No I18N
		HashMap relFieldsValueMap = relFieldsDataAndValueMap.get("value");//No I18N
		HashMap<RelFieldKey,Map> dynamicRelCache = relFieldsDataAndValueMap.get("dynamicrelcache");//No I18N
		HashMap<String,Map> relCache = relFieldsDataAndValueMap.get("relcache");//No I18N
		
		HashMap relFieldsFormIDMap = new HashMap();
		HashMap searchFCIndexMap = new HashMap();
		// These maps are taken from the request when present, so results for several subforms
		// collect across calls, keyed by form ID.
		HashMap subFormRelFieldsFormIDMap = request.getAttribute("subFormRelFieldsFormIDMap") != null ? (HashMap)request.getAttribute("subFormRelFieldsFormIDMap") : new HashMap(); //No I18N
		HashMap subFormSearchFCIndexMap = request.getAttribute("subFormSearchFCIndexMap") != null ? (HashMap)request.getAttribute("subFormSearchFCIndexMap") : new HashMap(); //No I18N
		Iterator formSelItr = formCompDetails.getRows("Form_Select");//No I18N
		while(formSelItr.hasNext())
		{
			// Paging and grouping state is reset for each select field.
			int startIndex = 0;
			int totRecords = 0;
			int numOfObjects = 100;
			boolean isNext = false;
			Integer formCompType = null;
			Column groupByCol = null;
			
			Row formSelRow = (Row)formSelItr.next();
			int selectType = (Integer)formSelRow.get("SELECT_TYPE");//No I18N
			Boolean sortEnabled = (Boolean)formSelRow.get("SORT_ENABLED");//No I18N
			int srchOption = (Integer)formSelRow.get("SEARCH_OPTION");//No I18N
			Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option",formSelRow);//No I18N
			// From here on srchOption is never AUTO_SEARCH in this iteration, so the AUTO_SEARCH
			// tests below never hold.
			if(srchOption == DataModelConstants.AUTO_SEARCH)
			{
				srchOption = DataModelConstants.DISABLE_SEARCH;
			}
			Row formIntegRow = GetRow.get(formCompDetails,"Form_Integ_Field", "FORM_COMPONENT_ID", formSelRow);
			String dateFormat = (String)request.getAttribute("dateFormat");//No I18N
			String timeZone = (String)request.getAttribute("timeZone");//No I18N
			// Only select types 1, 4 and 5 with an option row are read from the referenced table.
			// Every other row takes the inline picklist path, which handles only component type
			// 29.
			if((formSelOptionRow!= null) && ((selectType == 1) || (selectType == 4) || (selectType == 5)))
			{
				Long baseFormCompID = (Long)formSelOptionRow.get("FORM_COMPONENT_ID");//No I18N
				Long refFormCompID= (Long)formSelOptionRow.get("REF_FORM_COMPONENT_ID");//No I18N
				Row baseFormCompRow = GetRow.formComponent(formCompDetails, baseFormCompID);
				// Fields that sit inside a subform are skipped here.
				if(AppScriptUtil.isSubformField(baseFormCompRow,formCompDetails))
				{
						logger.log(Level.FINE, "subFormcomp rel data fetch eliminated : {0}",baseFormCompRow);
						continue;
				}
				Row refFormCompRow = GetRow.formComponent(formCompDetails, refFormCompID);
				Row formSelCriRow = GetRow.get(formCompDetails,"Form_Select_Criteria", "FORM_COMPONENT_ID", formSelRow);
				Row formSelWorkflowRow = GetRow.get(formCompDetails,"Form_Select_Workflow", "FORM_COMPONENT_ID", formSelRow);
				Row formSelCriFileRow = GetRow.get(formCompDetails,"Form_Select_Criteria_Workflow", "FORM_COMPONENT_ID", formSelRow);
				// Under the new population model, dynamism comes from the criteria file row
				// instead of the workflow row.
				Boolean isDynamic = formSelWorkflowRow != null ? (Boolean)formSelWorkflowRow.get("IS_DYNAMIC") : Boolean.FALSE;//No I18N
				if(isNewPopulation) {
					isDynamic = formSelCriFileRow != null ? (Boolean)formSelCriFileRow.get("IS_DYNAMIC") : Boolean.FALSE;//No I18N
				}
				RelFieldKey relFieldKey = null;
				String labelName = (String)baseFormCompRow.get("LABEL_NAME");//No I18N
				// Static (non-dynamic) options depend only on the field, so subform rows reuse the
				// first result cached under the label name. The caches are read and written only
				// when isSubform is true.
				if(isSubform && !isDynamic && relCache.containsKey(baseFormCompRow.get("LABEL_NAME")))
				{
					Map subformDataAndValue = (Map)relCache.get(labelName);
					List relFieldDataList = (List)subformDataAndValue.get("data");
					List relFieldValueList = (List)subformDataAndValue.get("value");
					addDataAndValueList(formFieldsList,labelName,relFieldDataList,relFieldValueList);
					continue;
				}
				formCompType = (Integer)baseFormCompRow.get("COMPONENT_TYPE");//No I18N
				// Only fields that belong to the requested form are filled.
				if(((Long)baseFormCompRow.get("FORM_ID")).longValue() == formID.longValue())//No I18N
				{
					Row refFormRow = GetRow.form(formCompDetails, refFormCompRow);
					Long refFormID = (Long)refFormRow.get("FORM_ID");//No I18N
					String refTableName  = (String)refFormRow.get("TABLE_NAME");//No I18N
					String refColumnName = (String)refFormCompRow.get("COLUMN_NAME");//No I18N
					// The first primary-key column is used as the reference table's key.
					String refTablePKName = (String)MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0);
					int  refCompType = (Integer)refFormCompRow.get("COMPONENT_TYPE"); //No I18N
					Long baseFormID = (Long)baseFormCompRow.get("FORM_ID");//No I18N
					labelName = (String)baseFormCompRow.get("LABEL_NAME");//No I18N
					relFieldsFormIDMap.put(labelName,refFormID);
					Criteria formSelCrit = null;
					Map crAndJoinMap = null;
					if(formSelCriRow != null)
					{
						Hashtable workflowTempHash = new Hashtable();
						Long formSelCritExpId = (Long)formSelCriRow.get("CRITERIA_EXPRESSION_ID");//No I18N
						boolean hasLiveVariable = (Boolean)formSelCriRow.get("HAS_LIVE_VARIABLE");//No I18N
						// Admin details come from the sharing owner and login details from the
						// current user.
						AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash , AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid)))  , AppCreatorUtil.getEmailFromUserName(sharedByZuid), loginUser ,loginUserEmailId, AppCreatorUtil.getIPAddress (request));
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), baseFormID, new Long(sharedByZuid), null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
						formSelCrit = WorkEngineUtil.getCachedCriteriaForBooleanExp(formSelCritExpId,workflowTempHash,clientObject,hasLiveVariable,new ConnectionInterfaceImpl(clientObject.getAppId()));
						// Live-variable criteria depend on the request, so the page is marked as
						// not cacheable.
						if(hasLiveVariable)
						{
							request.setAttribute("canBeCached", "false");//No I18N
						}
						if(srchOption == DataModelConstants.ENABLE_SEARCH)
						{
							Long criteriaExpId = (Long)formSelCriRow.get("CRITERIA_EXPRESSION_ID");//No I18N
							Criteria criteriaCompCrit = new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"),criteriaExpId,0);//No I18N
							
							Iterator criteiaCompIterator = formCompDetails.getRows("Criteria_Components",criteriaCompCrit);//No I18N
							while(criteiaCompIterator.hasNext())
							{
								Row criteriaComp = (Row) criteiaCompIterator.next();
								Criteria refCompCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),criteriaComp.get("FORM_COMPONENT_ID"),0);//No I18N
								Row refFormComponentRow = formCompDetails.getRow("Form_Component", refCompCrit);//No I18N
								int refFCType = (Integer)refFormComponentRow.get("COMPONENT_TYPE");//No I18N
								// When the criteria refers to a type-13 component, rows are
								// grouped by the reference table's primary key. The grouping is
								// applied only where the capped range is set below.
								if(refFCType == 13)
								{
									groupByCol = new Column(refTableName, refTablePKName);
									break;
								}
							}
						}
					}
					else if(formSelWorkflowRow != null)
					{
						ExecuteWorkFlow exec = new ExecuteWorkFlow();
						Hashtable workflowTempHash = new Hashtable();
						AppScriptUtil.setAdminAndLoginDetails(workflowTempHash , AppCreatorUtil.getScreenNameFromZuid(Long.valueOf(Long.parseLong(sharedByZuid)))  , AppCreatorUtil.getEmailFromUserName(sharedByZuid), loginUser, loginUserEmailId , AppCreatorUtil.getIPAddress (request));
						// Only dynamic workflows receive the current form field values.
						if(isDynamic && formFieldsList != null)
						{
							AppScriptUtil.setWorkFlowTemplateValuesFormFieldDetails(workflowTempHash, formFieldsList, dateFormat);
						}
						ClientInterfaceImpl clientObject = new ClientInterfaceImpl((Long)request.getAttribute("appID"), baseFormID, new Long(sharedByZuid),null);
						clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedByZuid));
						
						exec.start("appcreatorgen" , (Long)formSelWorkflowRow.get("WORKFLOW_ID") ,workflowTempHash , clientObject ,true,false,new ConnectionInterfaceImpl(clientObject.getAppId()) );//No I18N
						WorkFlowMessage wfMessage = exec.getMessage();
						crAndJoinMap = wfMessage.getCriteriaAndJoinMap();
						relFieldKey = new RelFieldKey(labelName,(Criteria)crAndJoinMap.get("criteria"));//No I18N
						// Dynamic options depend on the criteria the workflow just produced. The
						// cache key therefore pairs the label with that criteria, and a different
						// criteria misses the cache.
						if(isSubform && isDynamic && dynamicRelCache.containsKey(relFieldKey))
						{
							Map subformDataAndValue = (Map)dynamicRelCache.get(relFieldKey);
							List relFieldDataList = (List)subformDataAndValue.get("data");
							List relFieldValueList = (List)subformDataAndValue.get("value");
							addDataAndValueList(formFieldsList,labelName,relFieldDataList,relFieldValueList);
							continue;
						}
						if(srchOption == DataModelConstants.ENABLE_SEARCH)
						{
							Long workFlowId = (Long)formSelWorkflowRow.get("WORKFLOW_ID");//No I18N
							Criteria workFlowCompCrit = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"),workFlowId,0);//No I18N
							
							Iterator workFlowCompIterator = formCompDetails.getRows("Workflow_FormComponents",workFlowCompCrit);//No I18N
							while(workFlowCompIterator.hasNext())
							{
								Row workFlowComp = (Row) workFlowCompIterator.next();
								Criteria refCompCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),workFlowComp.get("FORM_COMPONENT_ID"),0);//No I18N
								Row refFormComponentRow = formCompDetails.getRow("Form_Component", refCompCrit);//No I18N
								int refFCType = (Integer)refFormComponentRow.get("COMPONENT_TYPE");//No I18N
								if(refFCType == 13)
								{
									groupByCol = new Column(refTableName, refTablePKName);
									break;
								}
							}
						}
					}
					List<Long>aliasedFCList = new ArrayList<Long>();//No I18N
					SelectQuery refTableQuery = new SelectQueryImpl(new Table(refTableName));
					refTableQuery.addSelectColumn(new Column(refTableName, refTablePKName));
					refTableQuery.addSelectColumn(new Column(refTableName, "RECORD_LINK_ID"));//No I18N
					refTableQuery.addSelectColumn(new Column(refTableName, refColumnName));
					// Under the new population model, the Deluge file criteria overwrite any
					// crAndJoinMap the workflow branch built. isDynamic was also taken from this
					// same row.
					if(isNewPopulation && formSelCriFileRow != null) {
						Long fileID = (Long)formSelCriFileRow.get("FILE_ID");//No I18N
						Long lookupCompID = (Long)formSelCriFileRow.get("FORM_COMPONENT_ID");//No I18N
						HashMap<String, Object> workflowTempHash = new HashMap<String, Object>();
						Long adminZuid = Long.parseLong(sharedByZuid);
						AppScriptUtil.setAdminAndLoginDetails(workflowTempHash , AppCreatorUtil.getScreenNameFromZuid(adminZuid)  , AppCreatorUtil.getEmailFromUserName(sharedByZuid), loginUser, loginUserEmailId , AppCreatorUtil.getIPAddress (request));
						if(formFieldsList != null && !formFieldsList.isEmpty()) {
							AppScriptUtil.setWorkFlowTemplateValues(workflowTempHash, formFieldsList, dateFormat);
						}
						HashMap<String, Object> systemProps = (HashMap) request.getAttribute("systemProps");
						String appLinkName = (String) request.getAttribute("appLinkName");
						ZCApplication app = mmb.getApplication(appLinkName);
						ZCForm baseForm = (ZCForm)mmb.getForm( baseFormID);
						crAndJoinMap = DelugeCriteria.getCriteriaAndJoin(fileID, Long.valueOf(sharedByZuid), app, baseForm, lookupCompID, WFHashHolder.getInstance(workflowTempHash), systemProps, 11, isSubform);
					}
					DataObject refFormCompDO = DataAccess.constructDataObject();
					Row formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);//No I18N
					// Select type 4 adds the combined display fields, their joins and the
					// criteria.
					if(selectType == 4)
					{
						if(formSelFldsRow != null || formSelCrit != null)
						{
							List<String>critTableList = new ArrayList<String>();//No I18N
							aliasedFCList = TableGenerationUtil.getAliasedLookupFields(refFormID);
							Long refFormSelOptionID = (Long)formSelOptionRow.get("OPTION_ID");//No I18N
							Criteria formSelOptIDCri = new Criteria(new Column("Form_Select_Fields","OPTION_ID"),refFormSelOptionID,0);//No I18N
							
							if(formSelCrit != null)
							{
								refTableQuery.setCriteria(formSelCrit);
								ViewManager.getTableListInCriteria(formSelCrit,critTableList);
							}
							
							refFormCompDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refFormID, 0), false, true, true, false);
							List<String> compositeAliasList=new ArrayList<String>();//No I18N
							SortedMap<Integer, Column> sortCombinedFields = new TreeMap<Integer, Column>();
							Iterator refFormFCRowItr = refFormCompDO.getRows("Form_Component",new Criteria(new Column("Form_Component","FORM_ID") , refFormID , 0));//No I18N
							while(refFormFCRowItr.hasNext())
							{
								Row refFormFCRow = (Row)refFormFCRowItr.next();
								Long refFormFCID = (Long)refFormFCRow.get("FORM_COMPONENT_ID");//No I18N
								String refFormFCColName= (String)refFormFCRow.get("COLUMN_NAME");//No I18N
								Criteria formSelFldsCri = formSelOptIDCri.and(new Criteria(new Column("Form_Select_Fields","FORM_COMPONENT_ID"),refFormFCID,0));//No I18N
								Row currFormSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelFldsCri);//No I18N
								int refFldFCType = (Integer)refFormFCRow.get("COMPONENT_TYPE");//No I18N
								int refFldSeqNo = (Integer)refFormFCRow.get("SEQUENCE_NUMBER");//No I18N
								if((refFldFCType == 12) || (refFldFCType == 13)){
									Row refFormFSRow = GetRow.formSelect(refFormCompDO, refFormFCRow);
									Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);//No I18N
									Long refFormRefFCID = (Long)refFormFSORow.get("REF_FORM_COMPONENT_ID");//No I18N
									Row refFormRefFCRow = GetRow.formComponent(refFormCompDO, refFormRefFCID);
									Row refFormRefFormRow = GetRow.form(refFormCompDO, refFormRefFCRow);
									String refFormRefTblName = (String)refFormRefFormRow.get("TABLE_NAME");//No I18N
									String refFormRefTblAlias = refFormRefTblName;
									// Aliased lookup fields join their target table as
									// "<componentId>_<table>". For example, component 123 on table
									// T becomes "123_T". The read loop builds the same alias to
									// find the joined rows, so both places must stay in step.
									if(aliasedFCList.contains(refFormFCID))
									{
										refFormRefTblAlias = refFormFCID+"_"+refFormRefTblName;//No I18N
									}
									// A nested lookup is joined only if it is displayed or named
									// in the criteria. Any other nested lookup is skipped, so no
									// extra joins are added.
									if(currFormSelFldsRow == null && !critTableList.contains(refFormRefTblAlias))
									{
										continue;
									}
				
									String refFormRefMappTblName = (String)refFormFSORow.get("TABLE_NAME");//No I18N
									String refFormRefTblPKName = (String)MetaDataUtil.getTableDefinitionByName(refFormRefTblName).getPrimaryKey().getColumnList().get(0);
									String refFormRefColName = (String)refFormRefFCRow.get("COLUMN_NAME");//No I18N
				
									//1. JOIN - Lookup table --> MAPPING table --> LOOKUP REF table (--> LOOKUP REF MAPPING tables UP TO ONE LEVEL)
									if(!ViewUtil.hasTableInQuery(refTableQuery.getTableList(), refFormRefTblAlias))
									{
										refTableQuery.addJoin(new Join(refTableName, refFormRefMappTblName, new String[] {refTablePKName}, new String[] {refTablePKName}, 1));
										refTableQuery.addJoin(new Join(new Table(refFormRefMappTblName), new Table(refFormRefTblName,refFormRefTblAlias), new String[] {refFormRefTblPKName}, new String[] {refFormRefTblPKName}, 1));
										refTableQuery.addSelectColumn(new Column(refFormRefMappTblName, "*"));
										refTableQuery.addSelectColumn(new Column(refFormRefTblAlias,refFormRefTblPKName));
									}
									//2. Select LOOKUP REF table
									if(currFormSelFldsRow != null)
									{
										Column selectColumn = new Column(refFormRefTblAlias, refFormRefColName);
										if(!ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(),refFormRefColName))
										{	
											refTableQuery.addSelectColumn(selectColumn);
										}
										if(sortEnabled)
										{
											sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
										}
									}
								}
								else
								{
									if((currFormSelFldsRow != null) && (refFldFCType!=14))
									{
										Column selectColumn = new Column(refTableName, refFormFCColName);
										// Components with sequence number -2104 are read through
										// their group component's AL table. That table is joined
										// once per "<groupId>_<alTable>" alias and tracked in
										// compositeAliasList.
										if(refFldSeqNo == -2104) 
										{
											Row formCompGroup=refFormCompDO.getRow("REV_Form_Component_Group",new Criteria(new Column("REV_Form_Component_Group","GROUPED_FORM_COMPONENT_ID"),refFormFCID,0));//No I18N
											Row groupFormCompRow = refFormCompDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroup.get("FORM_COMPONENT_ID"),0));//No I18N
											Long groupFormCompID = (Long)groupFormCompRow.get("FORM_COMPONENT_ID");//No I18N
											Integer groupFormCompType = (Integer)groupFormCompRow.get("COMPONENT_TYPE");//No I18N
											String groupFormCompColName = (String)groupFormCompRow.get("COLUMN_NAME");//No I18N
											String alTableName=AppCreatorUtil.getALTableName(groupFormCompType);
											String alTableAlias = groupFormCompID+"_"+alTableName; //No I18N
											if(!compositeAliasList.contains(alTableAlias))
											{
												//1. JOIN LOOKUP table with COMPOSITE lookup component alTable
												Join compositeJoin = new Join(refTableName,alTableName,new String[]{groupFormCompColName},new String[]{alTableName+"_PK"},refTableName,alTableAlias,1); //No I18N
												refTableQuery.addJoin(compositeJoin);
												
												//2. Select compositeComponent's pk and the column name
												Column alTablePKColumn = new Column(alTableAlias, alTableName+"_PK" , alTableAlias+"_"+alTableName+"_PK"); //No I18N
												refTableQuery.addSelectColumn(alTablePKColumn);
												refTableQuery.addSelectColumn(new Column(refTableName,groupFormCompColName,refTableName+"_"+groupFormCompColName));
												compositeAliasList.add(alTableAlias);
											}
											
											//3. Select the column from the alias table
											selectColumn = new Column(alTableAlias, refFormFCColName, alTableAlias+"_"+refFormFCColName);
										}
										// The lookup's own display column is already selected
										// above, so it is not added twice.
										if((refFormFCID != refFormCompID) && !ViewUtil.hasColumnInQuery(refTableQuery.getSelectColumns(),refFormFCColName))
										{	
											refTableQuery.addSelectColumn(selectColumn);
										}
										if(sortEnabled)
										{
											sortCombinedFields.put((Integer)currFormSelFldsRow.get("DISPLAY_ORDER"), selectColumn);
										}
									}
								}
							}
							// The TreeMap orders sort columns by ascending DISPLAY_ORDER. For
							// example, orders 2 and 1 sort by the order-1 column first. Two fields
							// with the same order keep only the later column.
							Iterator<Integer> dispOrderItr = sortCombinedFields.keySet().iterator();
							while(dispOrderItr.hasNext())
							{
								int dispOrder = dispOrderItr.next();
								Column sortColumn = sortCombinedFields.get(dispOrder);
								refTableQuery.addSortColumn(new SortColumn(sortColumn,Boolean.TRUE));
							}
						}
						if(crAndJoinMap != null)
						{
							List joinList = null;
							if(isNewPopulation) {
								joinList = (List)crAndJoinMap.get("joindetails");//No I18N
							} else {
								Map joinDetailHash = (Map)crAndJoinMap.get("joindetails");//No I18N
								if((joinDetailHash != null)&&(joinDetailHash.containsKey("joinlist")))//No I18N
								{
									joinList = (List)joinDetailHash.get("joinlist");//No I18N
								}
							}
							if(joinList != null)
							{
								List addedJoinList = refTableQuery.getJoins();
								for(int i=0;i < joinList.size(); i++)
								{
									Join join = (Join)joinList.get(i);
									// Joins that the query already has are not added again,
									// because a duplicate would repeat the same table.
									if(!addedJoinList.contains(join))
									{
										refTableQuery.addJoin(join);
									}
								}
							}
							Criteria criteria = (Criteria)crAndJoinMap.get("criteria");//No I18N
							// This replaces any criteria set earlier from formSelCrit. Criteria
							// and joins from crAndJoinMap are applied only for select type 4,
							// because this block sits inside that branch.
							refTableQuery.setCriteria(criteria);
						}
					}
					// With no combined display fields, sorting falls back to the lookup's own
					// display column.
					if(sortEnabled && (formSelFldsRow == null))
					{
						refTableQuery.addSortColumn( new SortColumn(new Column(refTableName, refColumnName), Boolean.TRUE));
					}
					// SEQUENCE_NUMBER is selected because the read loop uses it for translation
					// keys and hidden flags. Options follow it whenever value sorting is off.
					if(selectType == 1)
					{
						refTableQuery.addSelectColumn(new Column(refTableName,"SEQUENCE_NUMBER"));//No I18N
						if(!sortEnabled)
						{
							refTableQuery.addSortColumn( new SortColumn(new Column(refTableName, "SEQUENCE_NUMBER"), Boolean.TRUE)); //No I18N
						}
					}
					Integer displayType = 0;
					boolean setRange = false;
					if(formCompType == 12)//No I18N
					{
						Row formSingleSelRow = formCompDetails.getRow("Form_Single_Select", formSelRow);
						if(formSingleSelRow != null)
						{
							displayType = (Integer)formSingleSelRow.get("DISPLAY_TYPE");//No I18N
						}
					}
					else
					{
						Row formMultiSelRow = formCompDetails.getRow("Form_Multi_Select", formSelRow);
						if(formMultiSelRow != null)
						{
							displayType = (Integer)formMultiSelRow.get("DISPLAY_TYPE");//No I18N
						}
					}
					// Only dropdown and multiselect display types (100, 102) on select type 4 get
					// the 200-row cap. Other display types fetch every row unless search, sheet
					// view or integration applies.
					if((displayType == 100 || displayType == 102) && selectType == 4)
					{
						setRange = true;
					}
					if(formIntegRow != null)
					{
						// Fetches numOfObjects + 1 rows (101 with the default of 100) so the extra
						// row can show that another page exists.
						refTableQuery.setRange(new Range(startIndex , (numOfObjects + 1)));
					}
					else if(setRange || isForSheetView || srchOption == DataModelConstants.ENABLE_SEARCH || srchOption == DataModelConstants.AUTO_SEARCH)//AUTO_SEARCH won't be possible here as we would have disabled it
					{
						if(groupByCol != null)
						{
							refTableQuery.addGroupByColumn(groupByCol);
						}
						// Fetches 201 rows so that reaching a 201st row proves there are more than
						// 200 matches; the read loop stops there and isSaturated reports it.
						refTableQuery.setRange(new Range(0 , (200 + 1)));
					}
					DataObject refTableDataDO = AppCreatorUtil.getCachedPer().get(refTableQuery);
					List relFieldDataList = new ArrayList();
					List relFieldValueList = new ArrayList();
					List hiddenRelFieldDataList = new ArrayList();
					List hiddenRelFieldValueList = new ArrayList();
					HashMap searchIndexMap = new HashMap();
					formSelFldsRow = formCompDetails.getRow("Form_Select_Fields", formSelOptionRow);//No I18N
					int count = 0;
					int searchCounter = 0;
					
					// Large lookups without search are logged, since every row is rendered as an
					// option.
					long lookupLogSize = refTableDataDO.size(refTableName); 
					if((lookupLogSize > 200) && (srchOption != DataModelConstants.ENABLE_SEARCH) && (selectType == 4))
					{
						String logMsg = "[ Costly Lookups Logging ] ";
						if((displayType == 101) || (displayType == 103)) 
						{
							logMsg += "(Radio and Checkbox) " ;//No I18N
						}
						else if((displayType == 100) || (displayType == 102)) 
						{
							logMsg += "(Dropdown and Multiselect) ";//No I18N
						}
						logMsg += " ::sharedByZuid:: "+sharedByZuid+" ::loginUserZuid:: "+ loginUserZuid + " ::refTableName:: "+ refTableName +" ::formID:: "+formID+" ::formCompID:: "+baseFormCompID;//No I18N
						logger.severe(logMsg);
					}
					if(lookupLogSize > 5000) {
						// Failures in raising the prediction event are only logged, so option
						// building continues.
						try {
							long referenceCount = refTableDataDO.size(refTablePKName);
							if(referenceCount > 25000) {
								Map<Object, Object> data = new HashMap<>();
								data.put("FORM_SEL_OPT_ROW", formSelOptionRow);
								data.put("SIZE", refTableDataDO.size(refTableName));
								PredictUtil.risePredictEventViaAsyncSchedule("TOO_MANY_OPTION_FETCH_FOR_REL_FIELD", data);//No I18N
							}
						} catch (Throwable t) {
							logger.log(Level.SEVERE, "Error", t);
						}
						logger.severe("[Lookup Limit Exceeds 5000] sharedByZuid :: "+sharedByZuid+" :: loginUserZuid :: "+ loginUserZuid + " :: refTableName :: "+ refTableName +" :: formID :: "+formID);
					}
					boolean isLogsCaptured = false;
					Iterator refTblDataRowItr = refTableDataDO.getRows(refTableName);
					while(refTblDataRowItr.hasNext())
					{
						// Integration fields are paged 100 at a time. The check runs before
						// next(), so the 101st row fetched is never read; it only sets isNext.
						// count is stepped back, so it equals the number of rows kept (at most
						// 100).
						if(formIntegRow != null)
						{
							startIndex = 1;
							if(++count >  numOfObjects)
							{
								isNext = true;
								--count;
								break;
							}
						}
						Row refTblDataRow = (Row)refTblDataRowItr.next();
						Object refFieldValue = refTblDataRow.get(refColumnName);
						searchCounter++;
						// The 201st row is dropped, so these modes add at most 200 entries.
						// searchCounter then stays at 201, which makes isSaturated false.
						if((srchOption == DataModelConstants.ENABLE_SEARCH || srchOption == DataModelConstants.AUTO_SEARCH || isForSheetView) && searchCounter == (200 + 1))
						{
							break;
						}
						// Date values are parsed with the database format: date-time for type 22
						// and date only for type 10.
						String dateFormatInDB = (refCompType == 22)?"yyyy-MM-dd HH:mm:ss":"yyyy-MM-dd";//No I18N
						if((refCompType == 10 || refCompType == 22) && (refFieldValue != null) && (!"".equals(refFieldValue.toString().trim())))
						{
							refFieldValue = DateTimeUtil.formatDateString(refFieldValue, dateFormatInDB);
							refFieldValue = DateTimeUtil.getDisplayDateValue(""+refFieldValue,refCompType , dateFormat, timeZone , "yyyy-MM-dd");//No I18N
						}
						Object refFieldData = refFieldValue;
						boolean isHiddenValue = false;
						// The display text is built per field in this order: separator, then
						// trailing spaces, then value. For example, fields A (no separator, 0
						// spaces) and B (separator "-", 1 space) give "A- B".
						if(formSelFldsRow != null)
						{
							String refFieldDataStr = "";
							Iterator formSelFldsRowItr =  formCompDetails.getRows("Form_Select_Fields", formSelOptionRow);
							while(formSelFldsRowItr.hasNext())
							{
								Row currFormSelFldsRow = (Row)formSelFldsRowItr.next();
								String fldSeperator = (String)currFormSelFldsRow.get("SEPARATOR");//No I18N
								int trailingSpaceCount = (Integer)currFormSelFldsRow.get("TRAILING_SPACE");//No I18N
								Long formSelFldsFCID = (Long)currFormSelFldsRow.get("FORM_COMPONENT_ID");//No I18N
								if(fldSeperator != null){
									refFieldDataStr += fldSeperator;
								}		
								for(int i = 0; i < trailingSpaceCount; i++)
								{
									refFieldDataStr += " ";
								}
								// A row with no component adds only its separator and spaces.
								if(formSelFldsFCID == null)
								{
									continue;
								}
								Row refFormFCRow = GetRow.formComponent(refFormCompDO, formSelFldsFCID);
								int formSelFldFCType = (Integer)refFormFCRow.get("COMPONENT_TYPE");//No I18N
								int formSelFldSeqNo = (Integer)refFormFCRow.get("SEQUENCE_NUMBER");//No I18N
								// isLogsCaptured lasts for the whole select field, so only the
								// first display field read is checked, and only once.
								if(!isLogsCaptured) {
									isLogsCaptured = true;
									List<Integer> supportedCompTypes = Arrays.asList(new Integer[]{1, 4, 5, 19, 7, 6, 31, 15, 8});
									if(!supportedCompTypes.contains(formSelFldFCType)) {
										logger.log(Level.SEVERE, "OLD LIVE LOOKUP LOGS - Unsupported Fields --> CompType - " + formSelFldFCType+" ,FormCompId - "+baseFormCompID);//No I18N
									}
								}
								Object currFieldValue = null;
								if(formSelFldSeqNo == -2104) 
								{
									Row formCompGroup=refFormCompDO.getRow("REV_Form_Component_Group",refFormFCRow);//No I18N
									Row groupFormCompRow = refFormCompDO.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroup.get("FORM_COMPONENT_ID"),0));//No I18N
									Long groupFormCompID = (Long)groupFormCompRow.get("FORM_COMPONENT_ID");//No I18N
									Integer groupFormCompType = (Integer)groupFormCompRow.get("COMPONENT_TYPE");//No I18N
									Object colVal = refTblDataRow.get((String)groupFormCompRow.get("COLUMN_NAME"));
									if(colVal != null)
									{
										String alTableName=AppCreatorUtil.getALTableName(groupFormCompType);
										String alTableAlias = groupFormCompID+"_"+alTableName; //No I18N
										Row alTableRow = refTableDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"),colVal,0));//No I18N
										currFieldValue = alTableRow.get((String)refFormFCRow.get("COLUMN_NAME"));
									}
								}
								else if((formSelFldFCType == 12) || (formSelFldFCType == 13))
								{
									Row refFormFSRow = GetRow.formSelect(refFormCompDO, refFormFCRow);
									Row refFormFSORow = refFormCompDO.getRow("Form_Select_Option", refFormFSRow);//No I18N
									Long refFormRefFCID = (Long)refFormFSORow.get("REF_FORM_COMPONENT_ID");//No I18N
									Row refFormRefFCRow = GetRow.formComponent(refFormCompDO, refFormRefFCID);
									Row refFormRefFormRow = GetRow.form(refFormCompDO, refFormRefFCRow);
									String refFormRefMappTblName = (String)refFormFSORow.get("TABLE_NAME");//No I18N
									String refFormRefTblName = (String)refFormRefFormRow.get("TABLE_NAME");//No I18N
									String refFormRefTblAlias = refFormRefTblName;
									if(aliasedFCList.contains(formSelFldsFCID))
									{
										refFormRefTblAlias = formSelFldsFCID+"_"+refFormRefTblName;//No I18N
									}
									Row refTblMappTblRow = refTableDataDO.getRow(refFormRefMappTblName, refTblDataRow);
									if(refTblMappTblRow != null)
									{
										Row refTblRefTblRow = refTableDataDO.getRow(refFormRefTblAlias, refTblMappTblRow);
										currFieldValue = refTblRefTblRow.get((String)refFormRefFCRow.get("COLUMN_NAME"));
									}
								}
								else{
									currFieldValue = refTblDataRow.get((String)refFormFCRow.get("COLUMN_NAME"));
								}
								// Null values become "" so the concatenation never adds the text
								// "null".
								if(currFieldValue == null){
									currFieldValue = "";
								}
								if((currFieldValue != null) && ("".equals(currFieldValue.toString().trim())!=true))
								{
									if((formSelFldFCType == 10) || (formSelFldFCType == 22))
									{
										String dateFormatFSF =  (formSelFldFCType == 22) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";//No I18N
										currFieldValue = DateTimeUtil.formatDateString(currFieldValue, dateFormatFSF);
										currFieldValue = DateTimeUtil.getDisplayDateValue(""+currFieldValue,formSelFldFCType , dateFormat, timeZone , "yyyy-MM-dd");//No I18N
									}
									else if((formSelFldFCType == 5) || (formSelFldFCType == 6) ||(formSelFldFCType == 7))
									{
										Row numRow = GetRow.get(formCompDetails,"Form_Number_Field", "FORM_COMPONENT_ID", formSelFldsFCID);//No I18N
										if(numRow != null)
										{
											int decimalLength = (Integer)numRow.get("DECIMAL_LENGTH");//No I18N
											currFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(currFieldValue, decimalLength);
											currFieldValue = trimDecimalValues(currFieldValue,decimalLength);
										}
									}
									else if(formSelFldFCType == 30) {
										MetaManagerBeanImpl.getInstance().getAccount();
										ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
										Criteria criteria = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), refFormFCRow.get("FORM_COMPONENT_ID"), 0);//No I18N
										Row lookupTemplateRow = AppCreatorUtil.getCachedPer().get("System_Lookup_Template", criteria).getRow("System_Lookup_Template");//No I18N
										currFieldValue = (lookupTemplateRow != null && lookupTemplateRow.get("TEMPLATE").equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue()))? zcAccountUsers.getEmailId((Long)currFieldValue): zcAccountUsers.getUserName((Long)currFieldValue);//No I18N
									}
									// Each value is HTML-encoded on its own. Separators and
									// spacing are appended unencoded.
									currFieldValue = IAMEncoder.encodeHTML(currFieldValue.toString());
								}
								refFieldDataStr += currFieldValue;
							}
							// Without search, spaces become &nbsp; so separators and trailing
							// spaces keep their width when shown as HTML.
							if(srchOption != DataModelConstants.ENABLE_SEARCH)
							{
								refFieldDataStr = refFieldDataStr.replaceAll(" ", "&nbsp;");
							}
							refFieldData = refFieldDataStr;
						}
						else if(refFieldData != null)
						{
							// Numeric display values are rounded to the field's decimal length.
							// The stored value is changed too only for sheet view or when feature
							// 201 is on.
							if((("".equals(refFieldData.toString().trim()))!=true) &&((refCompType == 5) || (refCompType == 6) ||(refCompType == 7)))
							{
								Row numRow = GetRow.get(formCompDetails,"Form_Number_Field", "FORM_COMPONENT_ID", refFormCompID);////No I18N
								int decimalLength = (Integer)numRow.get("DECIMAL_LENGTH");//No I18N
								refFieldData = AppCreatorUtil.getCurrValuesCorrectedToDecimal(refFieldData, decimalLength);
								if(isForSheetView || FeatureUtil.isFeatureEnabled(201)) {
									refFieldValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(refFieldValue, decimalLength);
								}
							}
							refFieldData = IAMEncoder.encodeHTML(refFieldData.toString());
							// Picklist options are translated by the key
							// "PicklistOption.<componentId>.<sequence>". A negative sequence marks
							// the option as hidden, and it goes to the hidden lists.
							if(selectType == 1 || selectType == 6)
							{
								Long sqNo = (Long)refTblDataRow.get("SEQUENCE_NUMBER");//No I18N
								if(BusinessUtil.isAppSecurityEnabledForUser(applicationId, userID)) {
									refFieldData =  AppScriptUtil.filterXssContent(TranslationUtil.getRebrandValue("PicklistOption."+baseFormCompID+"."+sqNo, refFieldData.toString()));
								} else {
									refFieldData =  AppCreatorUtil.detectAndFilterXSS(request, TranslationUtil.getRebrandValue("PicklistOption."+baseFormCompID+"."+sqNo, refFieldData.toString()));
								}
								if(sqNo!= null && sqNo < 0L)
								{
									isHiddenValue = true;
								}
							}
						}
						// The new sheet view stores each entry quoted, with inner quotes escaped.
						// For example, O'Neil becomes 'O&#39;Neil'.
						if(Boolean.valueOf(""+request.getAttribute("isNewSheetView")))//No I18N
						{
							String refFieldDataStr = String.valueOf(refFieldData);
							String refFieldValueStr = String.valueOf(refFieldValue);
							refFieldDataStr = AppCreatorUtil.filterXss(refFieldDataStr);
							if(refFieldDataStr.indexOf("'") != -1)//No I18N
							{
								refFieldDataStr = refFieldDataStr.replace("'", "&#39;");
							}
							refFieldValueStr = AppCreatorUtil.filterXss(refFieldValueStr);
							if(refFieldValueStr.indexOf("'") != -1)//No I18N
							{
								refFieldValueStr = refFieldValueStr.replace("'", "&#39;");
							}
							if(isHiddenValue)
							{
								hiddenRelFieldDataList.add("'"+refFieldDataStr+"'");//No I18N
								hiddenRelFieldValueList.add("'"+refFieldValueStr+"'");//No I18N
							}
							else
							{
								relFieldDataList.add("'"+refFieldDataStr+"'");//No I18N
								relFieldValueList.add("'"+refFieldValueStr+"'");//No I18N
							}
						}
						else
						{
							// This is grid view: sheet view without the new sheet view flag. Only
							// there is the stored value HTML-encoded as well.
							boolean isGridView = isForSheetView && (request.getAttribute("isNewSheetView") == null || (request.getAttribute("isNewSheetView") != null && !Boolean.valueOf(request.getAttribute("isNewSheetView").toString())));//No I18N
							Object refFieldValueObj = isGridView? IAMEncoder.encodeHTML(refFieldValue.toString()): refFieldValue;
							if(isHiddenValue)
							{
								hiddenRelFieldDataList.add(refFieldData);
								hiddenRelFieldValueList.add(refFieldValueObj);
							}
							else
							{
								relFieldDataList.add(refFieldData);
								relFieldValueList.add(refFieldValueObj);
							}
						}
					}
					// After paging, numOfObjects holds the count kept and is reported as endIndex.
					numOfObjects = count;
					relFieldsDataMap.put(labelName,relFieldDataList);
					relFieldsValueMap.put(labelName , relFieldValueList);
					relFieldsDataMap.put(labelName+"_HiddenDataList" , hiddenRelFieldDataList);//No I18N
					relFieldsValueMap.put(labelName+"_HiddenValueList" , hiddenRelFieldValueList);//No I18N
					if(formIntegRow!= null)
					{
						searchIndexMap.put("startIndex", startIndex);//No I18N
						searchIndexMap.put("endIndex", numOfObjects);//No I18N
						searchIndexMap.put("isNext", isNext);//No I18N
					}
					if(groupByCol!=null) {
						searchIndexMap.put("groupByColumnName", groupByCol.getColumnAlias());//No I18N
						searchIndexMap.put("groupByTableName", groupByCol.getTableAlias());//No I18N
					}
					// True when 200 or fewer rows were read. For example, 150 rows gives true, and
					// a capped read that stops at 201 gives false.
					searchIndexMap.put("isSaturated",searchCounter<=200);//No I18N
					searchIndexMap.put("srchOption",srchOption);//No I18N
					searchFCIndexMap.put(labelName,searchIndexMap);
					// Subform results are cached by criteria key when dynamic, or by label
					// otherwise, so later subform rows skip the query.
					if(isSubform) 
					{
						Map map = new HashMap();
						map.put("data",relFieldDataList);//No I18N
						map.put("value",relFieldValueList);//No I18N
						if(isDynamic) {
							dynamicRelCache.put(relFieldKey,map);
						}
						else {
							relCache.put(labelName,map);
						}
						addDataAndValueList(formFieldsList,labelName,relFieldDataList,relFieldValueList);
					}
				}
			}
			else
			{
				Long formCompId = (Long)formSelRow.get("FORM_COMPONENT_ID");
				Row formCompRow = GetRow.formComponent(formCompDetails, formCompId);
				formCompType = (Integer)formCompRow.get("COMPONENT_TYPE");//No I18N
				String labelName = (String) formCompRow.get("LABEL_NAME");//No I18N
				// Type 29 options come from field metadata: in value order when sorting is on,
				// otherwise in sequence order.
				if(formCompType == 29 ) {
					if(((Long)formCompRow.get("FORM_ID")).longValue() == formID.longValue())//No I18N
					{
						Boolean isOptionSortable = (Boolean)formSelRow.get("SORT_ENABLED");//No I18N
						ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
						Iterator<Form_Picklist_Value> iterator = isOptionSortable.booleanValue()?zcFormField.getValueSortedPickListValuesIterator(true):zcFormField.getSequenceSortedPickListValuesIterator();
						List relFieldValueList = new ArrayList();
						List relFieldDataList = new ArrayList();
						List hiddenRelFieldDataList = new ArrayList();//No I18N
						List hiddenRelFieldValueList =new ArrayList();//No I18N
						Object pickValue = null;
						while(iterator.hasNext()){
							Form_Picklist_Value picklistValue=iterator.next();
							pickValue = picklistValue.getOptionValue();
							fillInlineSingleSelectDataAndValue(request,formCompId,pickValue,picklistValue.getSequenceNumber(),relFieldValueList,relFieldDataList,isForSheetView);
						}
						// Choices stored with sequence number -1 are collected as hidden options.
						Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Value","FORM_COMPONENT_ID"), formCompId, 0);//No I18N
						Criteria negativeChoiceCriteria = ZCCriteria.get(new Column("Form_Picklist_Value","SEQUENCE_NUMBER"),-1,0);//No I18N
						negativeChoiceCriteria = negativeChoiceCriteria.and(frmCompCriteria); 
						DataObject negChoiceDO = formCompDetails.getDataObject("Form_Picklist_Value",negativeChoiceCriteria);//No I18N
						if(isOptionSortable){
							SortColumn sortColumn=new SortColumn(new Column("Form_Picklist_Value","OPTION_VALUE"),Boolean.TRUE);//No I18N
							negChoiceDO.sortRows("Form_Picklist_Value", new SortColumn[]{sortColumn});//No I18N
						}
						Iterator<Row> negChoiceIterator=negChoiceDO.getRows("Form_Picklist_Value");//No I18N
						while(negChoiceIterator.hasNext()){
							Row formPicklistValueRow = negChoiceIterator.next();
							pickValue = formPicklistValueRow.get("OPTION_VALUE");//No I18N
							fillInlineSingleSelectDataAndValue(request,formCompId,pickValue,-1,hiddenRelFieldDataList,hiddenRelFieldValueList,isForSheetView);
						}
						relFieldsValueMap.put(labelName , relFieldValueList);
						relFieldsDataMap.put(labelName , relFieldDataList);
						relFieldsDataMap.put(labelName+"_HiddenDataList" ,hiddenRelFieldDataList);//No I18N
						relFieldsValueMap.put(labelName+"_HiddenValueList" ,hiddenRelFieldValueList);//No I18N
						if(isSubform) {
							Map map = new HashMap();
							map.put("data",relFieldValueList);
							map.put("value",relFieldValueList);
							relCache.put(labelName,map);
							addDataAndValueList(formFieldsList,labelName,relFieldValueList,relFieldValueList);
						}
					}
				}
			}
		}
		// For subforms, the form-ID map keeps the first entry stored for a form, while the search
		// index map is replaced on every call.
		if(isSubform) 
		{
			if(!subFormRelFieldsFormIDMap.containsKey(formID))
			{
				subFormRelFieldsFormIDMap.put(formID, relFieldsFormIDMap);
			}
			request.setAttribute("subFormRelFieldsFormIDMap", subFormRelFieldsFormIDMap);
			request.setAttribute("subFormSearchFCIndexMap", subFormSearchFCIndexMap);
			subFormSearchFCIndexMap.put(formID, searchFCIndexMap);
		}
		else 
		{
			request.setAttribute("relFieldsFormIDMap", relFieldsFormIDMap);
			request.setAttribute("searchFCIndexMap", searchFCIndexMap);
		}
	}
}
