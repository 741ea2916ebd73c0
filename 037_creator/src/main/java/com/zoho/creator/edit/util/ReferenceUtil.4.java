package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ReferenceUtil
{
	/**
	 * Merges the per-component reference maps into resMap. The formScript, fieldScript and
	 * buttonScript entries are added as single maps. The Functions and Schedules entries are lists
	 * and are flattened into one list each.
	 */
	public static void joinScriptReferencesList(List<HashMap> scriptReferencesList,HashMap resMap){
		
		List formScriptList = new ArrayList();
		List fieldScriptList = new ArrayList();
		List buttonScriptList = new ArrayList();
		List existingFunctions = new ArrayList();
		List scheduleList = new ArrayList();
		List formScheduleList = new ArrayList();
		List cusScheduleList = new ArrayList();
		List scheduleConfigList = new ArrayList();
		
		for(HashMap valMap: scriptReferencesList){
			
			if(valMap.containsKey("formScript")){
				formScriptList.add((HashMap) valMap.get("formScript"));
			}
			
			if(valMap.containsKey("fieldScript")){
				fieldScriptList.add((HashMap) valMap.get("fieldScript"));
			}
			
			if(valMap.containsKey("buttonScript")){
				buttonScriptList.add((HashMap) valMap.get("buttonScript"));
			}
			if(valMap.containsKey("Functions")){
				existingFunctions.addAll((List) valMap.get("Functions"));
			}
			if(valMap.containsKey("Schedules(In Action Script)")){
				scheduleList.addAll((List) valMap.get("Schedules(In Action Script)"));
			}
			if(valMap.containsKey("Schedules(In Criteria)")){
				formScheduleList.addAll((List) valMap.get("Schedules(In Criteria)"));
			}
			if(valMap.containsKey("Schedules(In Custom Action Script)")){
				cusScheduleList.addAll((List) valMap.get("Schedules(In Custom Action Script)"));
			}
			if(valMap.containsKey("Schedules(In Configuration)")){
				scheduleConfigList.addAll((List) valMap.get("Schedules(In Configuration)"));
			}
		}
		
		// A key is put only when something was collected. With an empty input, resMap is left
		// unchanged, and existing values under these keys are replaced.
		if(!formScriptList.isEmpty()){
			resMap.put("formScript", formScriptList);
		}
		
		if(!fieldScriptList.isEmpty()){
			resMap.put("fieldScript", fieldScriptList);
		}
		
		if(!buttonScriptList.isEmpty()){
			resMap.put("buttonScript", buttonScriptList);
		}
		
		if(!existingFunctions.isEmpty()){
			resMap.put("Functions", existingFunctions);
		}
		
		if(!scheduleList.isEmpty()){
			resMap.put("Schedules(In Action Script)", scheduleList);
		}
		if(!formScheduleList.isEmpty()){
			resMap.put("Schedules(In Criteria)", formScheduleList);
		}
		if(!cusScheduleList.isEmpty()){
			resMap.put("Schedules(In Custom Action Script)", cusScheduleList);
		}
		if(!scheduleConfigList.isEmpty()){
			resMap.put("Schedules(In Configuration)", scheduleConfigList);
		}
	}
	
	public static HashMap<String,Object> getParentPageOfHtmlSnippet(Object pageComponentId) throws DataAccessException{
	
		HashMap<String,Object> pageMap=new HashMap<String,Object>();
		
		SelectQuery htmlQuery=new SelectQueryImpl(new Table("Page_Component"));
		htmlQuery.addSelectColumn(new Column(null,"*"));
		htmlQuery.addJoin(new Join("Page_Component","Page_Script", new String[]{"PAGE_COMPONENT_ID"},new String[]{"ZCPAGES_ID"},1));
		// Page_Script.SCRIPT_ID is matched against the given id; the page found is the component
		// whose PAGE_COMPONENT_ID equals ZCPAGES_ID.
		htmlQuery.setCriteria(ZCCriteria.get(new Column("Page_Script","SCRIPT_ID"),pageComponentId,0));
				
		DataObject htmlDO=PopulationUtil.getPersistence().get(htmlQuery);
		Iterator<Row> pageCompRows=htmlDO.getRows("Page_Component");
				
		// If several pages match, the last row read wins. The map stays empty when none match.
		while(pageCompRows.hasNext()){
			Row pageRow=pageCompRows.next();
			pageMap.put("pageDisplayName", pageRow.get("COMPONENT_NAME"));
			pageMap.put("pageCompId", pageRow.get("PAGE_COMPONENT_ID"));
		}
		
		return pageMap;
	}
	
	private static String getRefName(ZCApplication app,String refAppName,String formLinkName){
		if(app!=null){
			String appName=app.getApplicationLinkName();
			// Names from the same application are shown bare; otherwise they become "app -> form",
			// for example "crm -> Orders". A null app also gives the bare name.
			if(appName.equals(refAppName)){
				return formLinkName;
			}
			else{
				return refAppName+" -> "+formLinkName;
			}
		}
		return formLinkName;
	}
	
	public static void getFormScheduleReferredError(Long formID,HashMap scheduleConfig) throws Exception{
		SelectQuery schQuery=new SelectQueryImpl(new Table("ZC_Form_Event"));
		schQuery.addSelectColumn(new Column(null, "*"));
		schQuery.setCriteria(new Criteria(new Column("ZC_Form_Event", "FORM_ID"),formID,0));
		schQuery.addJoin(new Join("ZC_Form_Event", "ZC_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		DataObject schDO=PopulationUtil.getPersistence().get(schQuery);
		Iterator<Row> schRows=schDO.getRows("ZC_Event");
		List scheduleList = new ArrayList();
		while(schRows.hasNext()){
			Row schRow=schRows.next();
			// Stored names are already escaped. Decoding &amp; and &lt; first keeps encodeHTML
			// from escaping them a second time. &amp; is decoded before &lt;, so the order of
			// these calls changes the result.
			String eventName = ((String)schRow.get("EVENT_NAME")).replaceAll("&amp;","&").replaceAll("&lt;","<");
			scheduleList.add(IAMEncoder.encodeHTML(eventName) + " ( Form schedule )");
		}
		if(!scheduleList.isEmpty()){
			// The key is written only when some schedule matched. An earlier value under the same
			// key is replaced.
			scheduleConfig.put("Schedules(In Configuration)", scheduleList);
		}
	}
	
	public static void getFormScheduleFieldReferredError(Long fieldID,HashMap scheduleConfig,String curElemName) throws Exception{
	
		SelectQuery schQuery=new SelectQueryImpl(new Table("ZC_Event"));
		schQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),fieldID,0));
		schQuery.addSelectColumn(new Column("ZC_Event","EVENT_NAME"));
		schQuery.addSelectColumn(new Column("ZC_Event","EVENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Form_Event","DEVENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Data_Event","DEVENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Data_Event","START_DATE"));
		schQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		schQuery.addSelectColumn(new Column("ZC_Scheduler_CDate", "COMPONENT_ID"));
		schQuery.addJoin(new Join("ZC_Event", "ZC_Form_Event", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
		schQuery.addJoin(new Join("ZC_Form_Event", "ZC_Data_Event", new String[]{"DEVENT_ID"}, new String[]{"DEVENT_ID"}, 1));
		schQuery.addJoin(new Join("ZC_Data_Event", "ZC_Scheduler_CDate", new String[]{"START_DATE"}, new String[]{"COMPONENT_ID"}, 1));
		// The joins follow the chain event, form event, data event, scheduler date, form
		// component. Filtering on FORM_COMPONENT_ID therefore keeps only schedules whose start
		// date is taken from this field.
		schQuery.addJoin(new Join("ZC_Scheduler_CDate", "Form_Component", new String[]{"DATE"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		DataObject schDO=PopulationUtil.getPersistence().get(schQuery);
		Iterator<Row> schRows=schDO.getRows("ZC_Event");
		List scheduleList = new ArrayList();
		while(schRows.hasNext()){
			Row schRow=schRows.next();
			String eventName = ((String)schRow.get("EVENT_NAME")).replaceAll("&amp;","&").replaceAll("&lt;","<");
			HashMap scheduleMap = new HashMap();
			// Each entry is a map here, unlike the plain strings built for a whole form.
			// curElemName is added only when it is given.
			scheduleMap.put("scriptReferenceName",IAMEncoder.encodeHTML(eventName) + " ( Form schedule )");
			if(curElemName != null){
				scheduleMap.put("curElemName",IAMEncoder.encodeHTML(curElemName));
			}
			scheduleList.add(scheduleMap);
		}
		if(!scheduleList.isEmpty()){
			scheduleConfig.put("Schedules(In Configuration)", scheduleList);
		}
	}
	
	public static void generateNextURLMap(ZCApplication app,ZCForm form,ZCView view,List nextUrlRefList) throws Exception{
		HashMap nextUrlrefMap = new HashMap();
		nextUrlrefMap.put("referenceType","nextUrl");
		// Display names are HTML-encoded and link names go through encodeString. The view keys are
		// present only when a view is given.
		nextUrlrefMap.put("formDisplayName",IAMEncoder.encodeHTML(form.getDisplayName()));
		nextUrlrefMap.put("formLinkName",AppCreatorUtil.encodeString(form.getLinkName()));
		if(view != null){
			nextUrlrefMap.put("viewDisplayName",IAMEncoder.encodeHTML(view.getDisplayName()));
			nextUrlrefMap.put("viewLinkName",AppCreatorUtil.encodeString(view.getViewLinkName()));
		}
		nextUrlrefMap.put("appDisplayName",IAMEncoder.encodeHTML(app.getApplicationName()));
		nextUrlrefMap.put("appLinkName",AppCreatorUtil.encodeString(app.getApplicationLinkName()));
		nextUrlRefList.add(nextUrlrefMap);
	}
	
	public static List getNextURLRefError(ZCApplication app,String componentName,int type) throws Exception{
		List nextUrlRefList = new ArrayList();
		List<Long> formIds = app.getFormIds();
		Map<String,List<Long>> componentNameMap = new HashMap<String,List<Long>>();
		ZCForm refForm = null;
		for(Long formId : formIds){
			ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
			if(form.hasPreOnCommitXml()){
				InputStream inStream = form.getPreOnCommitXMLContent();
				// Rewinds the stream so the XML is parsed from its start.
				inStream.reset();
				DocumentBuilder db = SecurityUtil.getDocumentBuilder();
				Document dom = db.parse(inStream);
				// Only the first openurl element of each form is examined.
				Node openUrlNode = dom.getElementsByTagName("openurl").item(0);
				if(openUrlNode != null && openUrlNode.hasChildNodes()){
					Element openUrlElt = (Element)openUrlNode;
					Element typeElt = (Element)openUrlElt.getElementsByTagName("value").item(0);
					// An openurl value other than "url" is taken as the link name of a form or
					// view in the same app.
					if(!"url".equals(typeElt.getTextContent())){
						Element valueElt = (Element)openUrlElt.getElementsByTagName("value").item(0);
						String val = valueElt.getTextContent();
						// Maps each target link name to every form that redirects to it, so one
						// target can collect several forms.
						if(componentNameMap.get(val) == null){
							List<Long> idList = new ArrayList<Long>();
							idList.add(formId);
							componentNameMap.put(val,idList);
						}
						else{
							List<Long> idList = componentNameMap.get(val);
							idList.add(formId);
							componentNameMap.put(val,idList);
						}
					}
				}
			}	
		}	
		if(type == 2){
			ZCForm form = app.getForm(componentName);
			// When some form redirects to this form itself, only those forms are listed and its
			// views are not checked. The views are searched only when the form's own link name is
			// never a target.
			if(componentNameMap.containsKey(componentName)){
				for(Long formId : componentNameMap.get(componentName)){
					refForm = app.getForm(formId);
					// A form that redirects to itself is not reported as a reference to itself.
					if(!form.getFormId().equals(refForm.getFormId())){
						generateNextURLMap(app,refForm,null,nextUrlRefList);
					}
				}
			}
			else{
				List<Long> viewIds = form.getViewIdsList();
				for(Long viewID : viewIds){
					ZCView view = form.getView(viewID);
					String viewLinkName = view.getLinkName();
					if(componentNameMap.containsKey(viewLinkName)){
						for(Long formId : componentNameMap.get(viewLinkName)){
							refForm = app.getForm(formId);
							if(!form.getFormId().equals(refForm.getFormId())){
								generateNextURLMap(app,refForm,view,nextUrlRefList);
							}
						}
					}
				}
			}
		}
		else{
			// For types other than 2, componentName is matched directly and no form is skipped as
			// a self-reference.
			if(componentNameMap.containsKey(componentName)){
				for(Long formId : componentNameMap.get(componentName)){
					refForm = app.getForm(formId);
					generateNextURLMap(app,refForm,null,nextUrlRefList);
				}
			}
		}
		return nextUrlRefList;
	}
	
	public static HashMap getSavedViewReferences(Long viewId) throws Exception{
		Criteria savedViewsCri = ZCCriteria.get(new Column("Saved_Views","CHILD_VIEW_ID"), viewId, 0);
		SelectQuery savedViewsQuery = new SelectQueryImpl(new Table("Saved_Views"));
		savedViewsQuery.addSelectColumn(new Column(null,"*"));
		savedViewsQuery.addJoin(new Join("Saved_Views","Page_Component", new String[] {"CHILD_VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		// The alias parentViewRef lets Page_Component be joined a second time, on PARENT_VIEW_ID,
		// so the child row and the parent row can both be read from one result.
		savedViewsQuery.addJoin(new Join(new Table("Saved_Views"), new Table("Page_Component","parentViewRef"), new String[] {"PARENT_VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2));
		savedViewsQuery.setCriteria(savedViewsCri);
		DataObject savedViewsDO = PopulationUtil.getPersistence().get(savedViewsQuery);
		Iterator savedViewsItr=savedViewsDO.getRows("Saved_Views");
		HashMap childMap = new HashMap();
		// Only the first saved-view row is used. The map is empty when the view is not a saved
		// view.
		if(savedViewsItr.hasNext())
		{
			Row savedViewsRow = (Row)savedViewsItr.next();
			Row pageCompRow = GetRow.get(savedViewsDO,"Page_Component","PAGE_COMPONENT_ID",viewId);
			Long UserId = (Long)savedViewsRow.get("USER_ID");
			Long parentViewId=(Long)savedViewsRow.get("PARENT_VIEW_ID");
			Row parentViewRow=savedViewsDO.getRow("parentViewRef", new Criteria(new Column("parentViewRef","PAGE_COMPONENT_ID"), parentViewId, 0));
			childMap.put("email", ZCAccountUsers.getInstance().getEmailId(UserId));
			childMap.put("compName", IAMEncoder.encodeHTML(pageCompRow.get("COMPONENT_NAME").toString()));
			childMap.put("parentViewDisplayName",IAMEncoder.encodeHTML(parentViewRow.get("DISPLAY_NAME").toString()));
			childMap.put("parentViewLinkName",IAMEncoder.encodeHTML(parentViewRow.get("COMPONENT_NAME").toString()));
		}
		return childMap;
	}
					
	public static List<Long> getTemplateFileIDBasedComp(Long templateID) throws DataAccessException{
            
		SelectQuery wfQuery=new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
		wfQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
		wfQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
		wfQuery.setCriteria(new Criteria(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"),templateID,0));
          
		DataObject wfDO=PopulationUtil.getPersistence().get(wfQuery);
		Iterator<Row> wfRows=wfDO.getRows("WF_In_File_CommonComps");
		List<Long> fileIDList=new ArrayList<Long>();
		while(wfRows.hasNext()){
			Row wfRow=wfRows.next();
			// Rows with a null FILE_ID are skipped. Duplicate file IDs are kept.
			if(wfRow.get("FILE_ID") != null){
				fileIDList.add((Long)wfRow.get("FILE_ID"));
			}
		}
		return fileIDList;
	}
	
	public static List<Long> getFileIDBasedBPComp(Long compId,Long blueprintId) throws DataAccessException{
		SelectQuery stageQuery=new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
		stageQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
		stageQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
		stageQuery.setCriteria(new Criteria(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"),compId,0));
		
		SelectQuery blueprintQuery=new SelectQueryImpl(new Table("WF_In_File_CommonComps"));
		blueprintQuery.addSelectColumn(new Column("WF_In_File_CommonComps","FILE_ID"));
		blueprintQuery.addSelectColumn(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"));
		blueprintQuery.setCriteria(new Criteria(new Column("WF_In_File_CommonComps","COMMON_COMP_ID"),blueprintId,0));
		
		DataObject stagesDO=PopulationUtil.getPersistence().get(stageQuery);
		Iterator<Row> stageRows=stagesDO.getRows("WF_In_File_CommonComps");
		
		DataObject blueprintsDO=PopulationUtil.getPersistence().get(blueprintQuery);
		Iterator<Row> blueprintRows=blueprintsDO.getRows("WF_In_File_CommonComps");
		
		List<Long> fileIDList=new ArrayList<Long>();
		// The blueprint query only checks that the blueprint has some row. The file IDs returned
		// come from compId alone, and the list stays empty when blueprintId has no rows.
		if(blueprintRows.hasNext()){
			while(stageRows.hasNext()){
				Row wfRow=stageRows.next();
				if(wfRow.get("FILE_ID") != null){
					fileIDList.add((Long)wfRow.get("FILE_ID"));
				}
			}
		}
		return fileIDList;
	}
	
	/**
	 * Returns null when no file references the function. isCreator5 is unboxed, so it must not be
	 * null.
	 */
	public static HashMap getFunctionReferredPlaces(Long functionID,Boolean isCreator5) throws Exception{
		HashMap referredPlaces=null;
		List<Long> fileIDList=new ArrayList<Long>();
		fileIDList.addAll(getFileIDBasedFunction(functionID));
		if(!fileIDList.isEmpty()){
			if(isCreator5){
				referredPlaces	=	getFunctionReferencesForC5(fileIDList,null);
			}
			else{
				referredPlaces =	 getFunctionReferencesForC4(fileIDList);
			}
			// The common-component references are added to the same map built for C4 or C5.
			getFunctionReferencesForCommonComps(fileIDList,referredPlaces);
		}
		return referredPlaces;
	}
}
