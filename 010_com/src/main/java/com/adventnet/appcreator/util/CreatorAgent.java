/*
 * Fetches a view's script definition from a remote server and turns it into a View object.
 * getViewDetails fills the shared parameter map, builds the URL from a rebrand setting and calls
 * getdefinition, which converts the map into name-value pairs through getNVPairObjectFromHashMap,
 * sends the request and strips line breaks from the reply. The reply is lexed and parsed from the
 * grammar's view rule, and validateView walks the resulting tree, copying each recognised node
 * into the View. validateView is static and reads no instance state, so it can be used on any
 * parsed view tree. main runs a single lookup from four command-line arguments.
 */
package com.adventnet.appcreator.util;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;

import com.zoho.workengine.parser.grammar.ApplicationParser;
import com.zoho.workengine.parser.grammar.ExpressionLexer;
import com.zoho.workengine.parser.object.View;
import com.zoho.workengine.parser.tool.ANTLRCaseInSensitiveStringStream;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;

public class CreatorAgent {

	/**
	 * getdefinition compares against this value ignoring case, so "post" or "POST" also selects a
	 * POST request.
	 */
	public static final String POST = "Post";

	String viewLinkName;

	String sharedBy;

	String appLinkName;

	String urlString = null;

	String ticket = null;

	/**
	 * Kept as a field and refilled by getViewDetails, so repeated calls overwrite the same five
	 * keys rather than adding new ones.
	 */
	HashMap<String, String> parameterList = new HashMap<String, String>();

	/**
	 * The user id is stored as sharedBy and sent under that parameter name.
	 */
	public CreatorAgent(String userZuid, String viewLinkName, String appLinkName, String ticket) {
		this.sharedBy = userZuid;
		this.viewLinkName = viewLinkName;
		this.ticket = ticket;
		this.appLinkName = appLinkName;
	}

	public View getViewDetails() throws Exception {
		String output = null;
		this.parameterList.put("viewLinkName", this.viewLinkName);
		this.parameterList.put("sharedBy", sharedBy);
		this.parameterList.put("isApi", "true");
		this.parameterList.put("ticket", this.ticket);
		this.parameterList.put("appLinkName", this.appLinkName);
		// Only the host comes from the rebrand key "creatorservername"; the scheme and the path
		// are fixed here.
		urlString = "https://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/showScriptEdit.do";
		output = getdefinition(urlString, this.parameterList, POST);
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(output));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		// Parsing starts at the view rule, so the response text must be a single view definition.
		ApplicationParser.view_return workFlowTree = expParser.view();
		CommonTree viewTree = (CommonTree) workFlowTree.getTree();
		return(validateView(viewTree));

	}
	
	// Token type numbers below are the parser's node types for the view grammar
	public static View validateView(CommonTree view) {
		// Walks the parsed view tree and copies each recognised child into a new View. Child 0 is
		// taken as the link name. The remaining children are matched by text (ignoring case) or by
		// token type, and because this is an if/else-if chain, a node is handled only by the first
		// test it satisfies.
		View viewObj = new View(view);
		String viewname = view.getChild(0).getText();
		viewObj.setViewLinkName(viewname);
		List<String>filter = new ArrayList<>();
		HashMap<String,String>cstFilter = new HashMap<>();
		HashMap<String, String> colmdisp = new HashMap<String, String>();
		List<String>viewCols = new ArrayList<>();
		List<String> sort = new ArrayList<>();
		List<String> group = new ArrayList<>();
		List<String> chartxAttri = new ArrayList<>();
		List<String> chartyAttri = new ArrayList<>();
		List<String> chtOPt = new ArrayList<>();
		HashMap<String, String> colWidth = new HashMap<>();
		List<String>custact = new ArrayList<>();
		for(int i=0;i<view.getChildCount();i++) {
			CommonTree viewAttr = (CommonTree) view.getChild(i);
			if(viewAttr.getText().equalsIgnoreCase("VIEW_TYPE")) {
				viewObj.setViewType(viewAttr.getChild(0).toString());
			}
			else if(viewAttr.getText().equalsIgnoreCase("CHARTTYPE")) {
				viewObj.setChartType(viewAttr.getChild(0).toString());
			}
			else if(viewAttr.getText().equalsIgnoreCase("ATTRIBUTES")) {
				CommonTree displayName = (CommonTree) viewAttr.getChild(0);
				viewObj.setViewName(displayName.getChild(0).toString());
			}
			else if(viewAttr.getText().equalsIgnoreCase("title")) {
				viewObj.setCharttitle(viewAttr.getChild(0).toString());
			}
				else if(viewAttr.getType()==121){
			                 // In this branch, the first child's first child is the form name. A
			                 // second grandchild, when present, holds the criteria, which is
			                 // stored as a toStringTree string, e.g. "(== Status Open)".
			                 viewObj.setFormName(viewAttr.getChild(0).getChild(0).toString());
			                 int childcount=viewAttr.getChild(0).getChildCount();
			                 if(childcount>1) {
			                	 viewObj.setCriteria(viewAttr.getChild(0).getChild(1).getChild(0).toStringTree());
			                 }
			                
					         CommonTree viewCol = (CommonTree) viewAttr.getChild(1);
					         // Scans every child of this node, child 0 included, and keeps only
					         // column nodes and CHARTATTRI nodes.
					         for(int k=0;k<viewAttr.getChildCount();k++) {
					    			CommonTree eachcol = (CommonTree) viewAttr.getChild(k);
					    			if(eachcol.getType()==116) {
					    				viewCols.add(eachcol.getChild(0).toString());
					    				colmdisp.put(eachcol.getChild(0).toString(), eachcol.getChild(0).toString());
					    				viewObj.setColList(viewCols);
					    				CommonTree attribute=(CommonTree) eachcol.getChild(1);	
					    				if(attribute.getText().equalsIgnoreCase("ATTRIBUTES")) {
					    					
					    						
					    						for(int l=0;l<attribute.getChildCount();l++) {
					    							if(attribute.getChild(l).getText().equalsIgnoreCase("VIEW_COLUMN_ATTRIBUTE")) {
					    								// The width is keyed by column name, so if a column
					    								// lists two width attributes the last one wins.
					    								colWidth.put(eachcol.getChild(0).toString(),attribute.getChild(l).getChild(0).toStringTree());
					    								
					    								viewObj.setAttri(colWidth);
					    							}
					    							else {
					    								colmdisp.put(eachcol.getChild(0).toString(),attribute.getChild(l).toStringTree());
		    											viewObj.setColdisplayname(colmdisp);
					    								
					    							}
					    							
					    						}
					    						
					    					}
							        }
					    			else if(eachcol.getText().equalsIgnoreCase("CHARTATTRI")) {
					    				// The x and y entries are appended in pairs, so index i in
					    				// both lists belongs to the same CHARTATTRI node.
					    				chartxAttri.add(eachcol.getChild(0).toStringTree());
					    				viewObj.setxAxis(chartxAttri);
					    				chartyAttri.add(eachcol.getChild(1).toStringTree());
					    				viewObj.setyAxis(chartyAttri);
					    			}
					    		
					    		
					         }
				             }
				else if(viewAttr.getType() == 99) {
					for(int j=0;j<viewAttr.getChildCount(); j++) {
							custact.add(viewAttr.getChild(j).toStringTree());
							viewObj.setCustAction(custact);	
					}
				}
			else if(viewAttr.getText().equalsIgnoreCase("SHOWCALENDAR")) {
				viewObj.setCalendardisp(viewAttr.getChild(0).toString());
				
			}
			else if(viewAttr.getText().equalsIgnoreCase("options")) {
				// The display row is the second child of the first option; a second option, if
				// present, supplies the display-record subtree from its own second child.
				CommonTree row = (CommonTree) viewAttr.getChild(0);
				viewObj.setDisplayRow(row.getChild(1).toString());
				if(viewAttr.getChildCount()>1) {
					viewObj.setDisplayRecord(viewAttr.getChild(1).getChild(1).toStringTree());
				}
				
			}
			else if(viewAttr.getText().equalsIgnoreCase("CHARTOPTIONS")) {
				for(int m = 0; m<viewAttr.getChildCount(); m++) {
					chtOPt.add(viewAttr.getChild(m).toStringTree());
					viewObj.setChartoptions(chtOPt);
				}
			}
			else if(viewAttr.getText().equalsIgnoreCase("filters")) {
				for(int j=0;j<viewAttr.getChildCount(); j++) {
					// A custom filter adds its name to the filter list and maps that name to its
					// criteria subtree; any other child adds only its text to the list.
					if(viewAttr.getChild(j).toString().equalsIgnoreCase("CUSTOM_FILTER")) {
						filter.add(viewAttr.getChild(j).getChild(0).toString());
						cstFilter.put(viewAttr.getChild(j).getChild(0).toString(),viewAttr.getChild(j).getChild(1).toStringTree());
						
						viewObj.setCustomfilter(cstFilter);
						viewObj.setCustomfilter(cstFilter);
					}
					else {
						filter.add(viewAttr.getChild(j).toString());
						viewObj.setFilters(filter);
						viewObj.setFilters(filter);
					}
					
				}
			}
			else if(viewAttr.getType()==354) {
				viewAttr.getChild(0).getText();
				// The first child's text decides the case: "sort" goes to the sort list and
				// anything else goes to the group list. In both cases the whole child list is
				// added, including that leading node.
				if(viewAttr.getChild(0).getText().equalsIgnoreCase("sort")) {
					sort.addAll(viewAttr.getChildren());
					viewObj.setSort(sort);
				}
				else {
					group.addAll(viewAttr.getChildren());
					viewObj.setGroup(group);
				}
				
			}
			else if(viewAttr.getType()==117) {
				for(int n=0;n<viewAttr.getChildCount(); n++) {
					CommonTree eachpermi = (CommonTree) viewAttr.getChild(n);
					if(eachpermi.getText().equalsIgnoreCase("add")) {
						// Boolean.valueOf gives true only for the text "true" in any case; any
						// other value, such as "yes", becomes false. Permission names not listed
						// here are ignored.
						viewObj.setAllowadd(Boolean.valueOf(eachpermi.getChild(0).getText()));
					}
					else if(eachpermi.getText().equalsIgnoreCase("edit")) {
						viewObj.setAllowedit(Boolean.valueOf(eachpermi.getChild(0).getText()));
					}
					else if(eachpermi.getText().equalsIgnoreCase("bulk edit")) {
						viewObj.setAllowbulkedit(Boolean.valueOf(eachpermi.getChild(0).getText()));
					}
					else if(eachpermi.getText().equalsIgnoreCase("duplicate")) {
						viewObj.setAllowduplicate(Boolean.valueOf(eachpermi.getChild(0).getText()));
					}
					else if(eachpermi.getText().equalsIgnoreCase("delete")) {
						viewObj.setAllowdelete(Boolean.valueOf(eachpermi.getChild(0).getText()));
					}
				}
			}
		}
	return viewObj;
	}
	

	/**
	 * Sends one request and returns the reply body with every \n and \r removed, so a multi-line
	 * reply becomes one line. Any exception, including a bad URL or a null method, is caught and
	 * turned into the text "internal exception", which is returned in place of a body.
	 */
	public static String getdefinition(String urlString, HashMap parameterList, String method) {
		HTTPResponse response = null;
		NVPair[] params = null;
		String responseString = null;

		try {
			URL url = new URL(urlString);
			HTTPConnection con = new HTTPConnection(url);
			// Each connection gets a context named after the current time in milliseconds.
			con.setContext("CreatorAgent_" + System.currentTimeMillis());
			// With an empty map, params stays null and the request is sent without parameters.
			if (parameterList.size() > 0) {
				params = CreatorAgent.getNVPairObjectFromHashMap(parameterList);
			}

			if (method.equalsIgnoreCase(CreatorAgent.POST)) {
				if (params != null) {
					// url.getFile() supplies the path and query; the host was already given to the
					// connection.
					response = con.Post(url.getFile(), params);
				} else {
					response = con.Post(url.getFile());
				}
			} else {
				if (params != null) {
					response = con.Get(url.getFile(), params);
				} else {
					response = con.Get(url.getFile());
				}
			}
			if (response != null) {
				responseString = response.getText();
				responseString = responseString.replaceAll("\n", "");
				responseString = responseString.replaceAll("\r", "");
			}
		}
		catch (Exception ex) {
			responseString = "internal exception";
		}
		return responseString;
	}
	/**
	 * Builds one NVPair per map entry, with the array sized to the map, so every slot is filled in
	 * iteration order. String, Integer and Long values are converted to text; any other value,
	 * null included, is sent as the empty string. A null map returns null.
	 */
	private static NVPair[] getNVPairObjectFromHashMap(HashMap dataMap) {
		if (dataMap != null) {
			NVPair[] nvPair = new NVPair[dataMap.size()];
			Set keySet = dataMap.keySet();
			Iterator keyIterator = keySet.iterator();
			int index = 0;
			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				String value = "";
				Object tempValue = dataMap.get(key);
				if (tempValue instanceof String) {
					value = (String) tempValue;
				} else if (tempValue instanceof Integer) {
					value = ((Integer) tempValue).toString();
				} else if (tempValue instanceof Long) {
					value = ((Long) tempValue).toString();
				}
				nvPair[index] = new NVPair(key, value);
				index = index + 1;
			}
			return nvPair;
		}
		return null;
	}

	/**
	 * Expects the user id, view link name, app link name and ticket in that order; the returned
	 * View is discarded.
	 */
	public static void main(String[] args) throws Exception {
		String userZuid = args[0];
		String viewLinkName = args[1];
		String appLinkName = args[2];
		String ticket = args[3];
		CreatorAgent obj = new CreatorAgent(userZuid, viewLinkName, appLinkName, ticket);
		obj.getViewDetails();
	}
}
