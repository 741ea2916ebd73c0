/*
 * Handles a grid-view save request by reading the edited rows from an XML "data" parameter, saving
 * them in one call and answering with a JSON array that describes each row's outcome. execute
 * passes the XML to getDataFromXmlString, which builds a map from record Id to field label to
 * value. From that map it takes the record ids and the field names, passes all three to
 * ZohoCreator.saveGridRecord, then walks the returned per-record contexts to sort them into
 * errors, error lists and success lists. When no row reports an error or a message, a single
 * localized success message is sent instead, and failures become a 500 status.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Overrides execute itself, so requests run the single save flow below instead of the
 * DispatchAction method lookup.
 */
public class GridRecordAction extends DispatchAction{

	private static Logger logger = Logger.getLogger(GridRecordAction.class.getName());
	/**
	 * Returns null in every path, so Struts forwards nowhere; the JSON body or error status
	 * written to the response is the whole answer.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try
		{
			// A missing or non-numeric formID throws here and ends in the catch block with an error
			// status.
			Long formLinkID=Long.valueOf(Long.parseLong(request.getParameter("formID")));
			String viewLinkName=request.getParameter("viewLinkName");			
			// appID and sharedBy are read as request attributes, not parameters, so they are
			// expected to be set before this action runs.
			Long appID=(Long)request.getAttribute("appID");
			String sharedByZuid=(String)request.getAttribute("sharedBy");
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp=mmb.getApplication(appID);
			// viewMeta is used only to choose the error format further down.
			ZCView viewMeta=zcApp.getView(viewLinkName);
			
			String dataString = request.getParameter("data");
			// The parser never returns null: a bad or missing data string gives an empty or
			// partial map, which reaches the save call as zero or fewer records instead of failing
			// here.
			HashMap<String, HashMap<String, Object>> dataMap = getDataFromXmlString(dataString);
			
			boolean isError = false;
			
			// Record ids come in HashMap key order, which need not match the order of the records
			// in the XML.
			String[] recLinkIDs = new String[dataMap.size()];
			List<String> gridFieldList = new ArrayList<String>();
			if(dataMap != null) {
				Iterator itr = dataMap.keySet().iterator();
				int i =0;
				while(itr.hasNext()) {
					recLinkIDs[i] = (String)itr.next();
					i++;
				}
				// Field names are taken from the first id in key order only, so a field that
				// appears only in other records is not in gridFieldList.
				if(dataMap.size() > 0 && recLinkIDs.length > 0) {
					HashMap<String, Object> keyValueMap = dataMap.get(recLinkIDs[0]);
					Iterator<String> fieldNameItr = keyValueMap.keySet().iterator();
					while(fieldNameItr.hasNext()) {
						String fieldName = fieldNameItr.next();
						gridFieldList.add(fieldName);
					}
				}
			}
			
			// mainContext may be null; then no record results are read, isError stays false and
			// only the generic success message is sent.
			LiveUpdateContext mainContext = ZohoCreator.saveGridRecord(request,recLinkIDs, dataMap, gridFieldList);
			Iterator<FormRecordContext> recordContextItr = null;
			if(mainContext != null)	{
				recordContextItr = mainContext.getRecordContextIterator();
			}
			
			JSONArray responseArr = new JSONArray();
			JSONObject recErrorsObj = new JSONObject();
			if(recordContextItr != null)	{
				JSONArray recErrorsArr = new JSONArray();
				JSONArray errorListArray = new JSONArray();
				JSONArray successListArray = new JSONArray();
				while(recordContextItr.hasNext()) {
					FormRecordContext recordContext = recordContextItr.next();
					RecordContextResult recordContextResult = recordContext.getRecordContextResult();
					
					// Each record lands in at most one place: errors (save or validation errors),
					// errorList (a failed on-validate with messages) or successList (messages
					// without failure); a record with no message adds nothing.
					JSONObject recErrorObj = new JSONObject();
					List errorList = new ArrayList();
					// A general error message takes precedence, and the form's validation errors
					// are used only when there is none.
					if(recordContextResult.getErrorMsg() != null) {
						errorList.add(recordContextResult.getErrorMsg());
					}
					if(errorList == null || errorList.isEmpty()) {
						errorList= recordContextResult.getFormDataValidateErrors();
					}
					if(errorList!=null && errorList.size() > 0) {
						isError = true;
						// view type 6 reports label and message separately for each error
						if(viewMeta.getType() == 6) {
							JSONArray recNewErrorsArr = new JSONArray();
							for (int i = 0; i < errorList.size(); i++) {
								String tempStr = (String) errorList.get(i);
								String labelName="";
								// Each error is split at the first "*": "Name*is required" gives
								// label "Name" and message "is required". A string without "*"
								// gets an empty label and the whole string as message.
								labelName = tempStr.indexOf("*") < 0 ? "" : tempStr.substring(0, tempStr.indexOf("*"));					
								String errorMsg = tempStr.substring(tempStr.indexOf("*")+1);
								errorMsg = errorMsg.replace("<strong>", "");
								errorMsg = errorMsg.replace("</strong>", "");
								JSONObject ErrorObj = new JSONObject();
								ErrorObj.put("lableName", labelName);
								ErrorObj.put("errorMSg", errorMsg);
								recNewErrorsArr.put(ErrorObj);
							}
							// Record ids are HTML-encoded before being used as JSON keys, so the
							// client sees the encoded id.
							recErrorObj.put(IAMEncoder.encodeHTML(recordContext.getRecordLinkId().toString()),recNewErrorsArr);
							recErrorsArr.put(recErrorObj);
						}
						else {
							// Other view types get one string per record: the errors "a*Bad" and
							// "Empty" become "1 . Bad.2 . Empty.<br>", the second kept whole
							// because indexOf gives -1 and substring starts at 0.
							StringBuffer errorsStr = new StringBuffer();
							for (int i = 0; i < errorList.size(); i++) {
								String tempStr = (String) errorList.get(i);
								tempStr = tempStr.substring(tempStr.indexOf("*")+1);
								errorsStr.append(i + 1 + " . " + tempStr + ".");
							}
							String recError = errorsStr.toString() + "<br>";
							recErrorObj.put(IAMEncoder.encodeHTML(recordContext.getRecordLinkId().toString()), recError);
							recErrorsArr.put(recErrorObj);
						}
					}						
					else {
						String statusMsg = "";
						String errorMsg ="";
						boolean isRecordError = false;
						StringBuffer infoMsg = new StringBuffer();
						StringBuffer alertMsg = new StringBuffer();
						// Trigger results are read in the order validate, commit, update:
						// statusMsg and errorMsg keep the last one present, while the info texts
						// of all three are joined. Only on-validate sets isRecordError, from a
						// false status, and supplies the alert, its first entry only.
						if(recordContextResult.hasOnValidateResults())
						{
							RecordContextResult.OnValidateResults onValidateResult=recordContextResult.getOnValidateResults();
							statusMsg=onValidateResult.getStatusMsg();
							isRecordError = !onValidateResult.getStatus();
							isError = isError || isRecordError;
							errorMsg = onValidateResult.getErrorMsg();
							if(onValidateResult.getAlertMessage()!=null && onValidateResult.getAlertMessage().length()>0)
							{
								alertMsg.append(onValidateResult.getAlertMessage().get(0));
							}
							if(onValidateResult.getInfoMessage()!=null && onValidateResult.getInfoMessage().has("onvalidateinfo"))
							{
								infoMsg.append(onValidateResult.getInfoMessage().get("onvalidateinfo"));
							}
						}
						if(recordContextResult.hasOnCommitResults())
						{
							RecordContextResult.OnCommitResults onCommitresult=recordContextResult.getOnCommitResults();
							statusMsg=onCommitresult.getStatusMsg();
							errorMsg=onCommitresult.getErrorMsg();
							if(onCommitresult.getInfoMessage()!=null && onCommitresult.getInfoMessage().has("oncommitinfo"))
							{
								infoMsg.append(onCommitresult.getInfoMessage().get("oncommitinfo"));
							}
						}
						if(recordContextResult.hasOnUpdateResults())
						{
							RecordContextResult.OnUpdateResults onUpdateResult=recordContextResult.getOnUpdateResults();
							statusMsg=onUpdateResult.getStatusMsg();
							errorMsg=onUpdateResult.getErrorMsg();
							if(onUpdateResult.getInfoMessage()!=null && onUpdateResult.getInfoMessage().has("onupdateinfo"))
							{
								infoMsg.append(onUpdateResult.getInfoMessage().get("onupdateinfo"));
							}
						}
						// The status and msg entries are added together and only when errorMsg is
						// non-empty, so a status without an error message is not reported.
						JSONArray recStatusArray = new JSONArray();
						JSONObject recStatusObj = new JSONObject();
						if(errorMsg != null && !"".equals(errorMsg))	{
							JSONObject statusObj = new JSONObject();
							statusObj.put("status", statusMsg);
							recStatusArray.put(statusObj);
							JSONObject msgObj = new JSONObject();
							msgObj.put("msg", errorMsg);
							recStatusArray.put(msgObj);
						}
						if(!"".equals(infoMsg.toString()))	{
							JSONObject infoObj = new JSONObject();
							infoObj.put("info", infoMsg);
							recStatusArray.put(infoObj);
						}
						if(!"".equals(alertMsg.toString()))	{
							JSONObject alertObj = new JSONObject();
							alertObj.put("alert", alertMsg);
							recStatusArray.put(alertObj);
						}
						
						// For example, a record whose on-validate status is false with error "Too
						// low" goes to errorList as {id: [{status: statusMsg}, {msg: "Too low"}]}.
						if(recStatusArray.length() > 0)	{
							recStatusObj.put(IAMEncoder.encodeHTML(recordContext.getRecordLinkId().toString()), recStatusArray);
							if(isRecordError) {
								errorListArray.put(recStatusObj);
							}
							else {
								successListArray.put(recStatusObj);
							}
						}
					}
				}
				// Parts are appended in the order errorList, successList, errors, and an empty
				// part is left out.
				if(errorListArray.length() > 0)	{
					JSONObject errorListObj = new JSONObject();
					errorListObj.put("errorList", errorListArray);
					responseArr.put(errorListObj);
				}
				if(successListArray.length() > 0)	{
					// A non-empty successList also sets isError, so per-record messages replace
					// the generic success message added below.
					isError = true;
					JSONObject successListObj = new JSONObject();
					successListObj.put("successList", successListArray);
					responseArr.put(successListObj);
				}
				if(recErrorsArr.length() > 0)	{
					recErrorsObj.put("errors", recErrorsArr);
					responseArr.put(recErrorsObj);
				}
			}
			// isError is still false only when no record had an error or reported any message; the
			// body is then [{"success": localized update message}].
			if(!isError){			
					JSONObject succObj = new JSONObject();
					succObj.put("success", AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.message.updatemsg"));
					responseArr.put(succObj);				
			}
			
			// The encoding is set before getWriter, since a writer already obtained would not pick
			// up a later encoding change.
			response.setCharacterEncoding("UTF-8");
			response.setContentType("application/json");
			PrintWriter out = response.getWriter();
			out.print(responseArr);
		}
		catch(Exception excp)
		{
			// Any failure is logged and, if nothing was sent yet, reported as a server error.
			logger.log(Level.SEVERE, "********** Grid View (New Code Base) Hanging ***********", excp);
			// Once output is committed no status can be sent, so the client keeps whatever was
			// already written.
			if(!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		return null;
	}
	
	/**
	 * Expects record elements with an Id attribute, each holding element children with a label
	 * attribute. Each child holds either value elements or CF elements with their own label.
	 * Whitespace text between fields is skipped.
	 */
	public static HashMap<String, HashMap<String, Object>> getDataFromXmlString(String dataString)
	{
	 	// Returned even when parsing fails, then holding the records read before the failure.
	 	HashMap<String, HashMap<String, Object>> recmap = new HashMap<String, HashMap<String, Object>>();		
		try {
			DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
			InputSource inputSource = new InputSource();		
			inputSource.setCharacterStream(new StringReader(dataString));		
			Document xmldoc = builder.parse(inputSource);
			// Record elements are found at any depth, in document order.
			NodeList recNodes = xmldoc.getElementsByTagName("record");
			int totalRecFields= recNodes.getLength();
			for (int i = 0; i < totalRecFields; i++) {
				HashMap<String, Object> fldValMap = new HashMap<String, Object>();
				Node eachRecNode = recNodes.item(i);
				Element eachRecElem = (Element)eachRecNode;
				NodeList fldNodes = eachRecElem.getChildNodes();
				int totalFlds=fldNodes.getLength();
				for(int j=0; j<totalFlds; j++)
				{
					Node eachFldNode = fldNodes.item(j);
					// Only direct element children of a record count as fields.
					if(eachFldNode.getNodeType() != Node.ELEMENT_NODE)
					{
						continue;
					}
					Element eachFldElement = (Element)eachFldNode;
					// value and CF elements are searched at any depth under the field element, not
					// only as its direct children.
					NodeList valNodes =  eachFldElement.getElementsByTagName("value");
					List<String> dataValList = new ArrayList<String>();
					int totalvals = valNodes.getLength();
					for(int k=0;k<totalvals;k++)
					{
						Node eachValNode = valNodes.item(k);
						dataValList.add(eachValNode.getTextContent());
					}
					
					final NodeList compositeValNodes = eachFldElement.getElementsByTagName("CF");
					int totalCompVals = compositeValNodes.getLength();
					// A field with at least one CF element maps to a CompositeData of CF labels
					// and texts; otherwise it maps to its list of value texts, which is empty when
					// it has no value elements.
					if(totalCompVals>0)
					{
						HashMap compMap = new HashMap();
						CompositeData cd = new CompositeData();
						for(int l=0;l<totalCompVals;l++)
						{
							Node eachValNode = compositeValNodes.item(l);						
							cd.setCD(((Element)eachValNode).getAttribute("label"), eachValNode.getTextContent());
						}
						fldValMap.put(eachFldElement.getAttribute("label"), cd);
					}
					else
					{
						fldValMap.put(eachFldElement.getAttribute("label"), dataValList);
					}
				}				
				// A repeated record Id replaces the earlier record's fields, just as a repeated
				// field label within one record keeps only the last field.
				recmap.put(eachRecElem.getAttribute("Id"), fldValMap);				
			}
		} catch (Exception e) {
			// Any parse error, including the one a null dataString raises in StringReader, is
			// logged at INFO and not rethrown, so the caller goes on with the partial map.
			logger.log(Level.INFO, e.getMessage(), e);
		}
		
		return recmap;
	}

}
