/*
 * Handles a request that updates kanban cards. Field initializers read the form id and the source
 * and target group link names from the request. executeBean parses the JSON-encoded label and id
 * lists and passes them, with the request's value tables, to ZohoCreator.updateKanbanRecord.
 * getStatusHandler wraps the resulting context in an inner handler. That handler walks the
 * per-record results, stores the last validate, commit and update messages in fields of the outer
 * object, and renders card HTML for each record that ends with a success message. It then builds a
 * JSON array of group counts, messages, script and card HTML, most of it keyed with the form id
 * suffix, and returns it through sendJSONArray.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.LayoutUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below are shared with the inner status handler, which writes them while reading record
 * results and reads them again to build the response.
 */
public class UpdateKanbanRecordEvent extends Record {

	Logger logger = Logger.getLogger(UpdateKanbanRecordEvent.class.getName());
	String recordlinkID = request.getParameter("recLinkId");
	/**
	 * Like the other initializers, this runs after super(request) returns. Long.parseLong throws
	 * NumberFormatException when formid is absent or not a whole number, so construction fails
	 * before executeBean runs.
	 */
	Long formID = Long.parseLong(request.getParameter("formid"));
	/**
	 * Concatenating with "" turns an absent parameter into the text "null", so this field and the
	 * next are never null; getGroupCountJson uses them as JSON keys and as the groups to count.
	 */
	String fromGroupLinkName ="" + request.getParameter("fromGroupLinkName");
	String toGroupLinkName ="" + request.getParameter("toGroupLinkName");
	/**
	 * Stays null until a record passes validation or a commit supplies a message, and
	 * processResponse resets it for each record, so after the loop it reflects the last non-null
	 * context.
	 */
	String successMsg = null;
	String successMsgDuration = "";
	String errorMsg = "";
	String zcErrMsg = "";
	String statusMsg = "";
	String generatedjs = "";
	String statusMsgCheck = "";
	/**
	 * Keeps whatever the most recent on-validate result set, so a later record without validate
	 * results does not clear it.
	 */
	boolean isScriptCancelSubmit = false;

	public UpdateKanbanRecordEvent(HttpServletRequest request) {
		super(request);
	}

	/**
	 * Parses SelLabel and updateIdList, then runs the kanban update; the context it returns is
	 * what getStatusHandler receives.
	 */
	protected LiveUpdateContext executeBean() throws Exception
	{
		Hashtable valueTable = AppCreatorUtil.getValueTable(request);
		Hashtable multiValuetable = AppCreatorUtil.getValuesTable(request);
		// Each parameter must hold a JSON array of strings, otherwise makeArray throws and the
		// update never starts.
		String[] updatedCompArr = makeArray(request.getParameter("SelLabel"));
		String[] updateIdArray = makeArray(request.getParameter("updateIdList"));
		Hashtable errorTable = new Hashtable();
		Map<String,Hashtable> recMap = new HashMap<String,Hashtable>();
		recMap.put("htbl", valueTable);
		recMap.put("mulhtbl", multiValuetable);
		recMap.put("errortbl", errorTable);
		return ZohoCreator.updateKanbanRecord(request, updateIdArray, valueTable, multiValuetable, updatedCompArr);
	}
	
	/**
	 * Converts JSON array text to a String array of the same length and order, e.g.
	 * "[\"4\",\"9\"]" gives {"4","9"} and "[]" gives an empty array; bad JSON throws
	 * JSONException.
	 */
	private String[] makeArray(String stringArr) throws JSONException
	{
		JSONArray arr = new JSONArray(stringArr);
		String[] valArr = new String[arr.length()];
		for(int i=0,l=arr.length();i<l;i++)
		{
			// The cast throws ClassCastException for non-string elements, so ["4"] works but [4]
			// fails.
			valArr[i] = (String)arr.get(i);
		}
		return valArr;
	}
	
	/**
	 * The handler is an inner-class instance bound to this event, so it reads and writes this
	 * event's message fields.
	 */
	protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception
	{
		return new UpdateKanbanRecordStatusHandler(context);
	}

	/**
	 * Turns the update context into the client's JSON status array, rendering fresh card HTML for
	 * each updated record.
	 */
	class UpdateKanbanRecordStatusHandler extends StatusHandler{

		public UpdateKanbanRecordStatusHandler(LiveUpdateContext context) throws Exception{
			super(context);
		}

		private Map<String, Object> getContextMap(ZCView view , ViewAttribute viewAttr) {
			Map<String,Object> contextMap = new Hashtable<String,Object>();
			try{
				contextMap.put("serverURL",viewAttr.getServerPrefix());
				contextMap.put("sharedBy",viewAttr.getScopeName());
				contextMap.put("sharedByZUID",viewAttr.getScopeZuid());
				contextMap.put("appLinkName",view.getApplication().getApplicationLinkName());
				contextMap.put("viewLinkName",view.getViewLinkName());
				Variables variables = (Variables) AuthUtil.variables.get();
				contextMap.put("adminuserid",ZCAccountUsers.getInstance().getSuperAdminEmail());
				contextMap.put("loginuserid",variables.getLogin().getLoginEmail() == null ? "" : variables.getLogin().getLoginEmail());
				contextMap.put("loginuser",variables.getLogin().getLoginName());
				contextMap.put("ipaddress",variables.getIPAddress());
				String privateLink = viewAttr.getPrivateLink();
				if(StringUtils.isNotEmpty(privateLink)) {
					contextMap.put("privateLink",privateLink);
				}
			}catch(Exception e)
			{
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
			return contextMap;
		}
		

		/**
		 * Returns the skeleton with every mapped placeholder replaced; placeholders with no entry
		 * in the map stay in the text unchanged.
		 */
		private String processTemplateWithData(String oneTemplateSkeleton, JSONObject oneRecordData,
				Map<String, String> viewIdsToLinkname) throws JSONException{

			// Entries are applied in the map's insertion order, and String.replace swaps every
			// occurrence of a placeholder, not only the first.
			for(Map.Entry entry : viewIdsToLinkname.entrySet()) {
				Object data = oneRecordData.has( entry.getValue().toString() ) ? ( oneRecordData.get(entry.getValue().toString())) : null;
				// Each ${key} is replaced by the HTML-encoded value of the field its label names.
				// For example, "${c1}" mapped to "Status" with {"Status":"Open"} becomes "Open".
				// Absent or empty values become "&nbsp;", so the card cell keeps its place.
				oneTemplateSkeleton = oneTemplateSkeleton.replace("${"+entry.getKey().toString()+"}",  data != null && !"".equals(data) ? IAMEncoder.encodeHTML(String.valueOf(data)) : "&nbsp;");
			}
			
			return oneTemplateSkeleton;
		}
		
		/**
		 * Builds a card's HTML from the layout of the view's first card data block, substituting
		 * values from one fetched record row.
		 */
		private String getUpdatedRecordHtml(Long recordLinkId,ViewAttribute viewAttr, JSONObject updatedRecordArray) throws JSONException, Exception{
			//process template skeleton based on the identifiers
			ZCView view = mainContext.getView();
			ZCViewTemplate zcReportTemplate = view.getReportTemplate(1 , 1); 
			ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
			
			DataBlock quickDataBlockView = (DataBlock) quickViewBlock.getDataBlocks().get(0);//Card data block
			
			int layoutType = quickDataBlockView.getLayoutType();
			
			// For default layouts, the placeholder meta and HTML come from ViewBlockUtil's
			// templates for the layout type as it stands after setSuitableLayoutInfo. If no
			// template exists for that type, both are empty and the card renders as an empty
			// string.
			if(ViewConstants.DEFAULT_LAYOUTS.contains(layoutType))
			{
				quickDataBlockView.setIsSwitch(true);
				ViewBlockUtil.setSuitableLayoutInfo(quickDataBlockView,1);
				Map<Integer, JSONObject> report_templates = ViewBlockUtil.getReport_templates();	
				JSONArray placeHolderMeta =  report_templates.get(quickDataBlockView.getLayoutType()) != null ? report_templates.get(quickDataBlockView.getLayoutType()).getJSONArray("placeholderMeta") : new JSONArray();
				quickDataBlockView.setPlaceHolderMeta(placeHolderMeta);
				String dataBlockHtml = report_templates.get(quickDataBlockView.getLayoutType()) != null ? report_templates.get(quickDataBlockView.getLayoutType()).getJSONObject("templateMeta").getJSONArray("mainLayout")
			                   .getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
				quickDataBlockView.setHtml(dataBlockHtml);
				// Puts back the layout type read before the switch, since setSuitableLayoutInfo
				// was used only to pick the template.
				quickDataBlockView.setLayoutType(layoutType);
			}
			
			// Every placeholder id of the layout is collected so ids without a configured field
			// can still be blanked later.
			JSONArray pcm = quickDataBlockView.getPlaceHolderMeta();
			
			List<String> identifiers = new ArrayList<String>();
			for(int i=0,length = pcm.length();i<length;i++) {
				identifiers.add(pcm.getJSONObject(i).get("id").toString());
			}
			
			JSONObject report_template_config = new JSONObject();
			
			Iterator<DataBlockField> fieldConfig = quickDataBlockView.getFields().iterator();
			
			while(fieldConfig.hasNext()) {
				DataBlockField dataBlockField = fieldConfig.next();
				// Fields marked none are skipped. For the rest, the second dot-separated part of
				// the identifier becomes the key, e.g. "block.c2" gives "c2"; an identifier with
				// no dot throws ArrayIndexOutOfBoundsException.
				if(!dataBlockField.isNone())
				report_template_config.put(dataBlockField.getIdentifier().split("\\.")[1],dataBlockField.getViewComponentId());
			}
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			Map<String,String> viewIdsToLinkname  = new LinkedHashMap();
			Iterator<String> jsonKeys = report_template_config.keys();
			
			boolean isMultiLinePresented = false;
			while(jsonKeys.hasNext()) {
				String oneKey = jsonKeys.next();
				// Keys are visited in the JSON object's key order, and each value is parsed back
				// to the view component id stored above.
				Long viewComponentId = Long.parseLong(report_template_config.get(oneKey).toString());
				ZCViewField viewField = mmb.getViewField(viewComponentId);
				// A missing view field still gets a key mapped to "", so its placeholder is
				// blanked rather than left as ${key}.
				if(Objects.isNull(viewField)) {
					viewIdsToLinkname.put(oneKey,"");
					logger.severe("View field object not present for view component ID ::"+viewComponentId);
					continue;
				}
				ZCFormField formField = viewField.getFormField();
				String labelName = formField.getLabelName();
				boolean isLocalSubView = viewField.isInLocalSubView();
				ZCFormField mappingSelectField = viewField.getMappingSelectField();
				// A composite field inside a local subview is looked up by its parent group's
				// label instead of its own.
				if(isLocalSubView && formField.isCompositeComponent())
				{
					ZCFormField parentField = formField.getParentGroupField();
					labelName = parentField.getLabelName();	
				}
				
				// Outside local subviews, values are nested under the mapping select field, e.g.
				// mapping "Customer" and label "Name" give "Customer.Name"; composites use the
				// parent group label after the dot.
				if(!isLocalSubView)
				{
					if(formField.isCompositeComponent())
					{
						ZCFormField groupFld = formField.getParentGroupField();
						labelName = mappingSelectField.getLabelName()+"."+groupFld.getLabelName();
					}
					else
					{
						labelName = viewField.getMappingSelectField().getLabelName()+"."+labelName;
					}
				}
				// Once any field's component type is in DESCRIPTION_INCLUDE_FIELDS the flag stays
				// true, and customizeHTMLContent receives it below.
				if(!isMultiLinePresented) {
					isMultiLinePresented = LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(formField.getComponentType().getIntValue());
				}
				// Custom action fields map to "", so their placeholder renders as "&nbsp;".
				viewIdsToLinkname.put(oneKey,viewField != null && !viewField.isCustomAction() ? labelName : ""); 
				if(Objects.isNull(viewField)) {
					logger.severe("View field object not present for view component ID ::"+viewComponentId);
				}
			}
			
			//if the view is custom layout , then the fields may not be configured in the viewIdsToLinkname. So
			//update values as empty for all the placeholder which are not present while iterating over the record data
			Set<String> currentKeyset = viewIdsToLinkname.keySet();
			identifiers.stream().filter(oneIdentifier -> !currentKeyset.contains(oneIdentifier)).forEach(oneIdentifier -> {
				viewIdsToLinkname.put(oneIdentifier,"");
			});
			
			String layoutHtml = quickDataBlockView.getHtml(); 
			// Layout customization runs before substitution, so any placeholders it adds are
			// replaced too.
			layoutHtml = LayoutUtil.customizeHTMLContent(recordLinkId, layoutHtml, isMultiLinePresented, quickDataBlockView);
			return processTemplateWithData(layoutHtml,updatedRecordArray, viewIdsToLinkname);
		}
		
		/**
		 * Returns an object holding record counts for the source and target groups. If both names
		 * are equal, the second put overwrites the first key.
		 */
		private JSONObject getGroupCountJson(ZCFormField formfieldobj) throws Exception{
			JSONObject groupCountJson = new JSONObject();
			Criteria cri = null;
			// A lookup field with an empty group name, or a single-select field that is not a
			// lookup, gets "" instead of a count. Otherwise LiveUtil counts the records that match
			// that group, e.g. {"Open":3,"Closed":5}.
			if((formfieldobj.isLookupField()  && "".equals(fromGroupLinkName)) || (formfieldobj.isSingleSelectField() && !formfieldobj.isLookupField()))
			{
				groupCountJson.put(fromGroupLinkName,"");
			}
			else
			{
				cri = LiveUtil.getCountCriteria(formfieldobj, fromGroupLinkName);
				Integer fromGroupCount = LiveUtil.getTotalRecords(formfieldobj,cri, "count");
				groupCountJson.put(fromGroupLinkName,fromGroupCount);
			}
			if((formfieldobj.isLookupField() && "".equals(toGroupLinkName)) || (formfieldobj.isSingleSelectField() && !formfieldobj.isLookupField())) {
				groupCountJson.put(toGroupLinkName,"");
			}
			else {
				cri = LiveUtil.getCountCriteria(formfieldobj, toGroupLinkName);
		     	Integer toGroupCount = LiveUtil.getTotalRecords(formfieldobj,cri, "count");
				groupCountJson.put(toGroupLinkName,toGroupCount);
			}
			return groupCountJson;
		}
		
		/**
		 * Messages are taken from each record's results in turn, so the last record that set a
		 * message decides the response text. The response entries are then appended in a fixed
		 * order.
		 */
		protected Status processResponse() throws Exception
		{

			JSONArray alertMsgsList = new JSONArray();
			JSONObject updatedHTMlList = new JSONObject();
			JSONObject infoMsg = new JSONObject();
			JSONArray infoList = new JSONArray();
			ZCView view = mainContext.getView();
			ViewAttribute viewAttr = CreatorAttribute.getViewAttribute(request, view );
			Finder finder  = Finder.getInstance(view,viewAttr);
			// Rows are read as element 0's "data" array, indexed by each context's position in the
			// iteration.
			JSONArray updatedRecordArray = (JSONArray)finder.getData();
			JSONArray processedRecLinkIdList = new JSONArray();
			int recCount = 0;
			Iterator<FormRecordContext> recordContextItr = mainContext.getRecordContextIterator();
			while (recordContextItr.hasNext())
			{

				FormRecordContext recordContext = recordContextItr.next();
				if(recordContext != null)
				{
					if((zcErrMsg == null || "".equals(zcErrMsg)))
					{
						boolean status = true;
						RecordContextResult recordContextResult = recordContext.getRecordContextResult();
						// On-validate results replace the alert list, cancel flag, script, error,
						// status and pass state for this record.
						if(recordContextResult.hasOnValidateResults())
						{
							RecordContextResult.OnValidateResults onValidateResult = recordContextResult.getOnValidateResults();
							alertMsgsList = onValidateResult.getAlertMessage();
							isScriptCancelSubmit = onValidateResult.isScriptCancelSubmit();
							generatedjs = onValidateResult.getGeneratedJs();
							errorMsg = onValidateResult.getErrorMsg();
							statusMsg = onValidateResult.getStatusMsg();
							status = onValidateResult.getStatus();
							if(onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().length() > 0)
							{
								infoMsg.put("12", onValidateResult.getInfoMessage());
							}
							if(generatedjs == null || "".equals(generatedjs))
							{
								// An empty script is replaced with an empty doaction function, so
								// the client always receives a callable.
								generatedjs = "function doaction(recType) \n {\n\n}";
							}
						}

						// Any form data validation error marks the record failed, even if the
						// validate script passed.
						if(recordContextResult.getFormDataValidateErrors().size() > 0) {
							status = false;
						}

						successMsg = null;
						if(!isScriptCancelSubmit && status)
						{
							// successMsg is cleared for each record, so it is only set for a passing record.
							successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.message.updatemsg");

						}
						// Commit results override the error, status and script. Their success
						// message, HTML-encoded, replaces the default only when it is non-null.
						if(recordContextResult.hasOnCommitResults())
						{
							RecordContextResult.OnCommitResults onCommitReslut = recordContextResult.getOnCommitResults();
							onCommitReslut = recordContextResult.getOnCommitResults();
							errorMsg = onCommitReslut.getErrorMsg();
							statusMsg = onCommitReslut.getStatusMsg();
							generatedjs = onCommitReslut.getGeneratedJs();
							successMsg = (onCommitReslut.getSuccessMsg() != null ? IAMEncoder.encodeHTML(onCommitReslut.getSuccessMsg()) : successMsg);
							successMsgDuration = onCommitReslut.getSuccessMsgDuration();
							if(onCommitReslut.getInfoMessage() != null && onCommitReslut.getInfoMessage().length() > 0)
							{
								infoMsg.put("13", onCommitReslut.getInfoMessage());
							}

							if(generatedjs == null || "".equals(generatedjs))
							{
								generatedjs = "function doaction(recType) \n {\n\n}";
							}

						}
						// Update results replace only the error message and add their info message
						// under a separate key.
						if(recordContextResult.hasOnUpdateResults())
						{
							RecordContextResult.OnUpdateResults onUpdateResults = recordContextResult.getOnUpdateResults();

							errorMsg = onUpdateResults.getErrorMsg();
							if(onUpdateResults.getInfoMessage() != null && onUpdateResults.getInfoMessage().length() > 0)
							{
								infoMsg.put("10", onUpdateResults.getInfoMessage());
							}

						}

						// Once set, statusMsgCheck stays "Error" for the rest of the loop and
						// later suppresses the msg entry.
						if(errorMsg != null && statusMsg != null && !errorMsg.equals(statusMsg))
						{
							statusMsgCheck = "Error";
						}

						// The record's link id is recorded for custom actions, and its card HTML
						// is built from the row at the same position as this context.
						if(successMsg != null && updatedRecordArray.length() != 0)
						{
							processedRecLinkIdList.put(recordContext.getRecordLinkId().toString());
							updatedHTMlList.put(recordContext.getRecordLinkId()+"",getUpdatedRecordHtml((Long)recordContext.getRecordLinkId(),viewAttr,updatedRecordArray.getJSONObject(0).getJSONArray("data").getJSONObject(recCount)));
						}
					}
				}
				// The counter advances even for null contexts, so it keeps matching positions in
				// the fetched data array.
				recCount++;

			}
			
			
			// The first form field name is what getGroupCountJson counts against.
			String formField = (String) mainContext.getFormFieldList().get(0);
			JSONObject updatedGroupCountList = new JSONObject();
			// Group counts are computed only when at least one card was rendered and the view has
			// kanban group counts turned on.
			if(updatedHTMlList.length() != 0 && view.getKanbanGroupCountStat() )
			{
				updatedGroupCountList.put("updatedGroupCountList"+formID,getGroupCountJson(mainContext.getForm().getFormField(formField)));
			}
			
			JSONArray statusArray = new JSONArray();
			JSONObject errorsMsg = new JSONObject();
			// The array holds a reference to errorsMsg, so the success entry added to it later
			// still appears in the output.
			statusArray.put(updatedGroupCountList);
			statusArray.put(errorsMsg);
			// A non-empty error message replaces the status text sent in the msg entry.
			if(errorMsg != null && !"".equals(errorMsg))
			{
				statusMsg = errorMsg;
			}
			if(successMsg != null)
			{
				errorsMsg.put("success"+formID, successMsg);
			}
			JSONObject msgMsg = new JSONObject();
			// The status text is sent only when no error mismatch was flagged and no script
			// cancelled the submit; otherwise msg is sent empty.
			if("".equals(statusMsgCheck) && !isScriptCancelSubmit)
			{
				msgMsg.put("msg"+formID, statusMsg);

			}
			else
			{
				msgMsg.put("msg"+formID, "");

			}

			statusArray.put(msgMsg);
			if(successMsgDuration != "" && successMsgDuration != null)
			{
				JSONObject successDurationMsg = new JSONObject();
				successDurationMsg.put("successMsgDuration"+formID, successMsgDuration);
				statusArray.put(successDurationMsg);
			}
			JSONObject alerMsg = new JSONObject();
			alerMsg.put("alert"+formID, alertMsgsList);
			statusArray.put(alerMsg);

			if(infoList.length() > 0 && !"".equals(infoList.get(0)) && infoList.get(0) != null)
			{
				JSONObject infoMsgObj = new JSONObject();
				infoMsgObj.put("UserMsgs", infoList);
				infoMsg.put("InfoMsg", infoMsgObj);
			}
			JSONObject infMsg = new JSONObject();
			infMsg.put("info"+formID, infoMsg);

			statusArray.put(infMsg);
			JSONObject genjsMsg = new JSONObject();
			// The script entry is always present, using the last script a record produced.
			genjsMsg.put("generatedjs"+formID, generatedjs);
			statusArray.put(genjsMsg);

			// At this point statusMsg equals errorMsg, so an error whose text contains "Duplicate"
			// is left out of the errorMsg entry.
			if(errorMsg != null && !"".equals(errorMsg) && !isScriptCancelSubmit && statusMsg.indexOf("Duplicate") == -1)
			{
				JSONObject errMsg = new JSONObject();
				errMsg.put("errorMsg"+formID, errorMsg);
				statusArray.put(errMsg);
			}
			if(isScriptCancelSubmit)
			{
				JSONObject cancelSubmit = new JSONObject();
				cancelSubmit.put("scriptCancelSubmit", isScriptCancelSubmit);
				statusArray.put(cancelSubmit);
			}
			if(updatedHTMlList.length() != 0)
			{
				JSONObject htmlList = new JSONObject();
				htmlList.put("updatedhtmllist"+formID, updatedHTMlList);
				statusArray.put(htmlList);
			}
			// Custom-action data is added only when cards were rendered and the view defines at
			// least one custom action type; it pairs ViewUtil's record id object with the
			// processed link ids.
			if(updatedHTMlList.length() != 0 && view.getViewActionCustomTypeIterator().hasNext())
			{
				JSONObject customActionJson = new JSONObject();
				JSONObject custActionInfo = ViewUtil.getRecordIdsForCustomAction(finder, false, null);
				customActionJson.put("CUSTACTIONRECIDOBJ", custActionInfo.getJSONObject("custActionRecIdObj"));
				customActionJson.put("PROCESSEDRECIDLIST", processedRecLinkIdList);
				statusArray.put(customActionJson);
			}

			// The assembled array is handed to sendJSONArray, whose status becomes this handler's
			// result.
			return sendJSONArray(statusArray);
		}
	

	}

	

}
