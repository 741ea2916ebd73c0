package com.adventnet.appcreator.api;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.deluge.adaptor.WorkEngineTreeAdaptor;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ApplicationParser_ExpressionParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUtil
{
	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

	/**
	 * Escapes the five predefined XML entities, so the result can go in element text or in a
	 * double-quoted attribute value. String.valueOf turns a null value into the text "null".
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeCdata(Object value) {
		// "]]>" would end a CDATA section early, so it is split across two sections: "a]]>b"
		// becomes "a]]]]><![CDATA[>b", which a parser reads back as "a]]>b".
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	

	/**
	 * Returns either the application block or the errorlist, never both, since the success part is
	 * built only when errList is empty. errList must not be null, and its keys must be Integer.
	 * Each frmList value needs at least two entries, display name then link id. Each viewList
	 * value needs at least three: display name, link id, form link name. Extra entries are
	 * ignored, and forms and views come out in map insertion order.
	 */
	public static String getFormAndViewXmlResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, LinkedHashMap viewList, int viewCnt, Hashtable errList){
		String errMessage = "";
		String successMessage = "";
		String finalOutput = "";
		
		if(errList.size()>0) {
			Iterator errIt=errList.keySet().iterator();
			while(errIt.hasNext()) {
				int code=(Integer) errIt.next();
				errMessage += "<error>";
				errMessage += "<code>"+code+"</code>";
				errMessage+="<message>"+escapeXml(errList.get(code))+"</message>" ;
				errMessage+="</error>";
			}
		}

		if(errMessage.equals("")) {
			successMessage += "<application name = \""+escapeXml(appName)+"\">";
			successMessage += "<formlist>";
			
                        successMessage += "<formcount>"+formCnt+"</formcount>";
			
			Iterator it=frmList.keySet().iterator();
			while(it.hasNext()) {
				String key=(String)it.next();
				successMessage +="<form>";
				List dummyList = (List) frmList.get(key);
				Iterator itList = dummyList.iterator();
				// Display names go inside CDATA, so they take escapeCdata rather than escapeXml.
				successMessage+="<displayname><![CDATA["+escapeCdata(itList.next())+"]]></displayname>";
				successMessage+="<componentname>"+escapeXml(key)+"</componentname>";
  				successMessage+="<linkid>"+escapeXml(itList.next())+"</linkid>";

				successMessage +="</form>";
			}
			successMessage += "</formlist>";
			
			Iterator itView=viewList.keySet().iterator();
			successMessage += "<viewlist>";
			
                        successMessage += "<viewcount>"+viewCnt+"</viewcount>";
			
			while(itView.hasNext()) {
				String viewKey = (String)itView.next();
				successMessage+="<view>";
				List dummy = (List) viewList.get(viewKey);
				Iterator itViewList = dummy.iterator();
				successMessage+="<displayname><![CDATA["+escapeCdata(itViewList.next())+"]]></displayname>";
				successMessage+="<componentname>"+escapeXml(viewKey)+"</componentname>";
				successMessage+="<linkid>"+escapeXml(itViewList.next())+"</linkid>";
				successMessage+="<formlinkname>"+escapeXml(itViewList.next())+"</formlinkname>";
				
				successMessage+="</view>";
			}
			successMessage += "</viewlist>";
			successMessage += "</application>";
		}
			
		if(!successMessage.equals("")) {
			finalOutput+=successMessage;
		}
		if(!errMessage.equals("")) {
			finalOutput+="<errorlist>"+errMessage+"</errorlist>";
		}
		
		return finalOutput;
	}

	/**
	 * Each successMsg value is a flat list of triples (operation name, criteria values, status),
	 * so its size must be a multiple of three. In headerList, the key "header" maps to the column
	 * names, and every other key is one record whose values line up with those names by position.
	 * Records are written only when the status is not "Failure" (any case). Their order follows
	 * Hashtable iteration, which is unspecified.
	 */
	public static String getViewXMLResponse(Hashtable errList,Hashtable successMsg,Hashtable headerList){
			String errMessage = "";
			StringBuffer successMessage = new StringBuffer();
			String finalOutput = "";
			if(errList != null)
			{
				Iterator errIt=errList.keySet().iterator();
				while(errIt.hasNext()) {
					int code=(Integer) errIt.next();
					errMessage += "<error>";
					errMessage += "<code>"+code+"</code>";
					String msg = "";
					msg = (String)errList.get(code);
					msg = msg.replace("<","&lt;");
					msg = msg.replace(">","&gt;");
					msg = msg.replace("/","\\/");
					msg = msg.replace("\\"," ");
					msg = msg.replace("\"","&quot;");
					
					errMessage+="<message>"+msg+"</message>" ;
					errMessage+="</error>";
				}
			}			
			if(successMsg != null)
			{
				Iterator msgIt = successMsg.keySet().iterator();
				while(msgIt.hasNext())
				{
					String formName = (String)msgIt.next();
					successMessage.append("<form name=\"");
					successMessage.append(escapeXml(formName));
					successMessage.append("\">");
					
					Iterator opIt = ((ArrayList)successMsg.get(formName)).iterator();
					while(opIt.hasNext())
					{
						String opName = (String)opIt.next();
						String values = (String)opIt.next();
						String status = (String)opIt.next();
						successMessage.append("<criteria>");
						successMessage.append(escapeXml(values));
						successMessage.append("</criteria>");
						successMessage.append("<records>");
						if(!status.equalsIgnoreCase("Failure") && headerList != null)
						{
							Iterator keyIt = headerList.keySet().iterator();
							while(keyIt.hasNext())
							{
								// A fresh header iterator per record makes each record start again
								// at the first column name.
								Iterator headerIt = ((ArrayList)headerList.get("header")).iterator();
								String keyValue = (String)keyIt.next();
								String colName = "";
								String colValue = "";
								// The "header" entry holds column names, not row data, so it
								// produces no record.
								if(!keyValue.equals("header"))
								{
									successMessage.append("<record>");
									while(headerIt.hasNext())
									{
										Iterator valIt = ((ArrayList)headerList.get(keyValue)).iterator();
										while(valIt.hasNext())
										{
											if(valIt.hasNext())
											{
												colName = (String)headerIt.next();
												try
												{
													successMessage.append("<column name=\"");
													successMessage.append(escapeXml(colName));
													successMessage.append("\">");
													successMessage.append("<value>");
													// The column data is wrapped in a CDATA section so that
													// characters such as "<>/\" do not break XML parsing
													successMessage.append("<![CDATA["); 
													successMessage.append(escapeCdata(valIt.next()));
													successMessage.append("]]>");

													successMessage.append("</value>");
												}
												catch (java.lang.NullPointerException npe)
												{
													successMessage.append("<column name=\"");
													successMessage.append(escapeXml(colName));
													successMessage.append(">");
													successMessage.append("</value>");
												}
												successMessage.append("</column>");
											}
										}
									}
									successMessage.append("</record>");
								}
							}
						}
						successMessage.append("</records>");
						successMessage.append("<status>");
						successMessage.append(escapeXml(status));
						successMessage.append("</status>");
						successMessage.append("</form>");
					}
				}
			}
			if(!successMessage.equals("")) {
				finalOutput = finalOutput + successMessage;
			}
			if(!errMessage.equals("")) {
				finalOutput = finalOutput + "<errorlist>"+errMessage+"</errorlist>";
			}
			return finalOutput;
	}


	/**
	 * Error output has the form {"errorlist":[{"error":[code,message]},...]}. Success output has
	 * the form
	 * {"application-name":[appName,{"formList":[{"formCount":n},form...],"viewList":[{"viewCount":n},view...]}]},
	 * with the count object always first in each array. An exception is logged, and whatever was
	 * built before it is used.
	 */
	public static String getFormAndViewJsonResponse(String appOwner, String loginUser, String appName, LinkedHashMap frmList, int formCnt, LinkedHashMap viewList, int viewCnt, Hashtable errList){
		String errMessage = "";
		String successMessage = "";
		String finalOutput = "";

		try
		{

			JSONObject errListJson = new JSONObject();
			if(errList.size()>0) 
			{
				JSONArray errListArray = new JSONArray();
				errListJson.put("errorlist",errListArray);
				Iterator itErr = errList.keySet().iterator();
				while(itErr.hasNext()) 
				{
					JSONObject errJson = new JSONObject();
					errListArray.put(errJson);
					JSONArray errArray = new JSONArray();
					errJson.put("error", errArray);
					Integer keyErr = (Integer)itErr.next();
					errArray.put(keyErr);
					errArray.put(errList.get(keyErr));
				}
			}
			// With no errors this is "{}", which later decides whether the success JSON is
			// returned.
			errMessage+=errListJson.toString();
				
			JSONObject appObj = new JSONObject();
			// If errors exist, appObj stays empty and serializes as "{}", so only the error JSON
			// is returned.
			if(errMessage.equals("{}") || errMessage.equals("")) 
			{
					
				JSONArray appNameArray = new JSONArray();
				appObj.put("application-name", appNameArray);
				appNameArray.put(appName);

				JSONObject frmListObj = new JSONObject();
				appNameArray.put(frmListObj);
				
				JSONArray frmListArr1 = new JSONArray();
				frmListObj.put("formList",frmListArr1);
				
				JSONObject fcount = new JSONObject();
				frmListArr1.put(fcount);

				JSONArray fcountArr = new JSONArray();
				fcount.put("formCount",formCnt);
				
				Iterator itFrm =frmList.keySet().iterator();
				while(itFrm.hasNext()) 
				{
					JSONObject frm = new JSONObject();
					frmListArr1.put(frm);
					String frmKey=(String)itFrm.next();

					frm.put("componentname", frmKey);
					
					List dummyList = (List) frmList.get(frmKey);
					Iterator itList = dummyList.iterator();
					frm.put("displayname", itList.next());
					frm.put("linkid", itList.next());
				}

				JSONArray viewListArr1 = new JSONArray();
				frmListObj.put("viewList",viewListArr1);

				JSONObject vcount = new JSONObject();
				viewListArr1.put(vcount);

				JSONArray vcountArr = new JSONArray();
				vcount.put("viewCount",viewCnt);
				
				Iterator itView=viewList.keySet().iterator();
				while(itView.hasNext()) 
				{
					JSONObject view = new JSONObject();
					viewListArr1.put(view);
					String viewKey = (String)itView.next();
					view.put("componentname", viewKey);	
					List dummy = (List) viewList.get(viewKey);
					Iterator itViewList = dummy.iterator();
					view.put("displayname", itViewList.next());
					view.put("linkid", itViewList.next());
					view.put("formlinkname", itViewList.next());
					// A fourth entry in a view's list is optional and only ever appears in the
					// JSON form, as componentid.
					if (itViewList.hasNext()) {
						view.put("componentid", itViewList.next());
					}
						
				}
			}
			successMessage+=appObj.toString();
				
		}catch(Exception jsonExp)
		{
			LOGGER.log(Level.SEVERE,"Exception",jsonExp);
		}	
			
		// "{}" here means errList was empty.
		if(errMessage.equals("{}"))
		{
			finalOutput+=successMessage;
		}
		if(successMessage.equals("{}") || successMessage.equals("") || successMessage==null)
		{
			finalOutput+=(errMessage);
		}
			
		return finalOutput;
	}

	
	/**
	 * The label "Default" and the empty namespace stand for the same thing. "Default" becomes ""
	 * for the lookup, and "" is shown as "Default" in the output. A null path or function yields
	 * an empty string. Arguments are numbered from 0 in sqno, and argumentcount and arguments are
	 * left out when the function takes none. On an exception the text built so far is returned.
	 */
	public static String getFunctionArgsXMLResponse(Long appID, String path, String function)
	{
		StringBuilder finalOutput = new StringBuilder();
		try
		{
			if(path != null && function != null)
			{
				finalOutput = finalOutput.append("<namespace>");
				// Look up with "" when the caller passed "Default", since the blank namespace is
				// stored under that key.
				List argsList = AppScriptUtil.getListFunctionArgs(appID, (path.equals("Default")) ? "" : path, function);
				if(path.equals(""))
				{
					path = "Default";
				}
				finalOutput = finalOutput.append("<path>" + escapeXml(path) + "</path>");
				finalOutput = finalOutput.append("<function>");
				finalOutput = finalOutput.append("<name>" + escapeXml(function) + "</name>");
				if(argsList.size() > 0)
				{
					finalOutput = finalOutput.append("<argumentcount>" + argsList.size() + "</argumentcount>");
					finalOutput = finalOutput.append("<arguments>");
					for(int i=0; i<argsList.size(); i++)
					{
						Hashtable argHash = (Hashtable)argsList.get(i);
						finalOutput = finalOutput.append("<argument sqno=\""+i+"\">");
						finalOutput = finalOutput.append("<datatype>" + escapeXml(argHash.get("type")) + "</datatype>");
						finalOutput = finalOutput.append("<name>" + escapeXml(argHash.get("name")) + "</name>");
						finalOutput = finalOutput.append("</argument>");
					}
					finalOutput = finalOutput.append("</arguments>");
				}
				finalOutput = finalOutput.append("</function>");
				finalOutput = finalOutput.append("</namespace>");
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		return finalOutput.toString();
	}
 
	 /**
	  * Lists every namespace and its functions, with a blank (after trim) namespace key shown as
	  * "Default". Argument details are added only for the function whose namespace label and name
	  * both equal path and function. A return type is written for every function.
	  */
	 public static String getFunctionXMLResponse(Long appID, String path, String function)
	 {
			StringBuilder finalOutput = new StringBuilder();
			try
			{
				Hashtable workflowDetails = AppScriptUtil.getAppWorkflowDetails(appID);
				SortedMap nameSpaceMap = (SortedMap)workflowDetails.get("namespaces");
				finalOutput = finalOutput.append("<namespacecount>" + nameSpaceMap.size() + "</namespacecount>");
				
				Iterator naItr = nameSpaceMap.keySet().iterator();
				while(naItr.hasNext())
				{
					String key = (String)naItr.next();
					SortedMap nameSpaceDet = (SortedMap)nameSpaceMap.get(key);
					
					String nameSpace = "";
					if(key.trim().equals(""))
					{
						nameSpace = "Default";
					}
					else
					{
						nameSpace = key;
					}

					finalOutput = finalOutput.append("<namespace>");
					finalOutput = finalOutput.append("<path>" + escapeXml(nameSpace) + "</path>");
					if(nameSpaceDet != null)
					{
						finalOutput = finalOutput.append("<functioncount>" + nameSpaceDet.size() + "</functioncount>");
						finalOutput = finalOutput.append("<functions>"); 
						Iterator nItr1 = nameSpaceDet.keySet().iterator();
						while(nItr1.hasNext())
						{
							Hashtable workflowHash = (Hashtable)nameSpaceDet.get(nItr1.next());
							String wfName = (String)workflowHash.get("name");
							finalOutput = finalOutput.append("<function>");
							finalOutput = finalOutput.append("<name>" + escapeXml(wfName) + "</name>");
							if(path != null && path.equals(nameSpace) && function != null && function.equals(wfName))
							{
								// Turn the "Default" label back into the blank key before the
								// argument lookup.
								if(path.equals("Default"))
								{
									path = "";
								}
								List argsList = AppScriptUtil.getListFunctionArgs(appID, path, function);
								if(argsList.size() > 0)
								{
									finalOutput = finalOutput.append("<argumentcount>" + argsList.size() + "</argumentcount>");
									finalOutput = finalOutput.append("<arguments>");
									for(int i=0; i<argsList.size(); i++)
									{
										Hashtable argHash = (Hashtable)argsList.get(i);
										finalOutput = finalOutput.append("<argument sqno=\""+i+"\">");
										finalOutput = finalOutput.append("<datatype>" + escapeXml(argHash.get("type")) + "</datatype>");
										finalOutput = finalOutput.append("<name>" + escapeXml(argHash.get("name")) + "</name>");
										finalOutput = finalOutput.append("</argument>");
									}
									finalOutput = finalOutput.append("</arguments>");
								}
							}
							Long workflowid = (Long)workflowHash.get("workflowid");
							String returnDataType = WELUtil.getWorkflowReturnType(workflowid);
							finalOutput = finalOutput.append("<returntype>" + escapeXml(returnDataType) + "</returntype>");
							finalOutput = finalOutput.append("</function>");
						}
						finalOutput = finalOutput.append("</functions>");
					}
					finalOutput = finalOutput.append("</namespace>");
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception",e);
			}
			return finalOutput.toString();
		}
	 
	/**
	 * For callers that have no use for the collected components, this passes a fresh list that is
	 * then dropped.
	 */
	public static Criteria parseAndGetCriteriaObject(String appOwner, DataObject dobj, String criteria, Hashtable errList, StringBuffer buff, String type, ZCForm zcform) throws Exception {
		List<String> criteriaCompList = new ArrayList<>();
		return parseAndGetCriteriaObject(appOwner, dobj, criteria, errList, buff, type, zcform, criteriaCompList);
	}

	/**
	 * The stream ignores case when matching keywords, and the whole text must parse as one boolean
	 * expression. The walk starts with an empty relational operator and no Criteria to build on.
	 */
	public static Criteria parseAndGetCriteriaObject(String appOwner, DataObject dobj, String criteria, Hashtable errList, StringBuffer buff, String type, ZCForm zcform, List<String> criteriaCompList) throws Exception {
		// Parse the criteria text as a boolean expression and walk the resulting tree
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(criteria));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		WorkEngineTreeAdaptor workEngineTreeadap = new WorkEngineTreeAdaptor(tokenStream);
		expParser.setTreeAdaptor(workEngineTreeadap);
		ApplicationParser_ExpressionParser.booleanExpression_return workFlowTree = expParser.booleanExpression();
		CommonTree appTree = (CommonTree) workFlowTree.getTree();
		return getCriteriaObjectForTree(appOwner, dobj, "", appTree, errList, buff, type, null, zcform, criteriaCompList);
	}
	 
	/**
	 * Only AND/OR nodes with children recurse, and they combine just the first two children. Each
	 * side starts from the same incoming ct and an empty operator. Leaves and every other node
	 * type become a single Criteria. criteriaCompList is shared across the whole recursion.
	 */
	private static Criteria getCriteriaObjectForTree(String appOwner, DataObject dobj, String relOperator, CommonTree tree, Hashtable errList, StringBuffer buff, String type, Criteria ct, ZCForm zcform, List<String> criteriaCompList) {
    	int childCount = tree.getChildCount();
        int treeType = tree.getType();
        if (childCount == 0) {
            ct = getCriteriaObject(appOwner, dobj, tree, ct, relOperator, errList, buff, type, zcform, criteriaCompList);
        } else if (treeType == 750 || treeType == 749) {
            // 750 is a logical AND node, 749 a logical OR node
            Criteria cri0 = getCriteriaObjectForTree(appOwner, dobj, "", (CommonTree) tree.getChild(0), errList, buff, type, ct, zcform, criteriaCompList);
            Criteria cri1 = getCriteriaObjectForTree(appOwner, dobj, "", (CommonTree) tree.getChild(1), errList, buff, type, ct, zcform, criteriaCompList);
            if (treeType == 750) {
                ct = cri0.and(cri1);
            } else {
                ct = cri0.or(cri1);
            }
        } else {
            ct = getCriteriaObject(appOwner, dobj, tree, ct, relOperator, errList, buff, type, zcform, criteriaCompList);
        }
        return ct;
    }
	
    /**
     * Unwraps exactly one level: a node with a single child is replaced by that child, except for
     * type 28. Deeper single-child chains are not followed.
     */
    public static CommonTree childCommonTree(CommonTree ct){
		if(ct.getChildCount() == 1 && ct.getType() != 28){
			 return (CommonTree)ct.getChild(0);
		}
		else{
			return ct;
		}
	}
}
