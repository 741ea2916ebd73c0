/*
 * Fetches a view definition as script text over HTTP and turns it into a View object.
 * getViewDetails fills the shared parameterList field, builds the server URL from a rebrand
 * setting, and hands both to getdefinition, which sends the request after
 * getNVPairObjectFromHashMap turns the map into name/value pairs. The returned text is lexed and
 * parsed with the ANTLR grammar, and validateView walks the top-level children of the resulting
 * tree, copying each recognised node into the View. main runs that whole path once from
 * command-line arguments.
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
	String sharedBy;
	String viewLinkName;
	String appLinkName;
	String urlString = null;

	String ticket = null;
	/**
	 * Request parameters for getViewDetails; held on the instance, so repeated calls overwrite the
	 * same five keys rather than adding new ones.
	 */
	HashMap<String, String> parameterList = new HashMap();

	/**
	 * Compared with equalsIgnoreCase in getdefinition, so the "POST" passed by getViewDetails
	 * matches this value.
	 */
	public static final String POST = "Post";

	public CreatorAgent(String userZuid, String viewLinkName, String appLinkName, String ticket) {

		this.sharedBy = userZuid;
		this.viewLinkName = viewLinkName;
		this.ticket = ticket;
		this.appLinkName = appLinkName;
	}

	public View getViewDetails() throws Exception {
		ExpressionLexer expLex = null;
		ApplicationParser.view_return workFlowTree = null;

		String output = null;
		parameterList.put("viewLinkName", viewLinkName);
		parameterList.put("sharedBy", sharedBy);
		parameterList.put("isApi", "true");
		parameterList.put("ticket", ticket);
		parameterList.put("appLinkName", appLinkName);
		// The host is read from the rebrand key on every call, not cached in the instance.
		urlString = "http://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/showScriptEdit.do";
		output = CreatorAgent.getdefinition(urlString, parameterList, "POST");

		// getdefinition has already removed every CR and LF, so the lexer receives the whole
		// definition as a single line.
		expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(output));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);

		// The tree returned by the view rule is expected to hold the view link name as its first
		// child, which validateView reads before anything else.
		workFlowTree = expParser.view();
		CommonTree viewTree = (CommonTree) (workFlowTree.getTree());

		return validateView(viewTree);

	}

	/**
	 * Walks only the direct children of the view root, testing each against the else-if chain in
	 * order, so a node whose text matches an earlier branch never reaches a later token-type test.
	 * The lists and maps are built locally and set on the View again after each addition, so the
	 * View ends up holding these same collection objects.
	 */
	public static View validateView(CommonTree view) {

		View viewObj = null;
		viewObj = new View(view);

		CommonTree viewCol = null;
		CommonTree attribute = null;
		// Child 0 is read as the link name, so a root with no children throws here.
		String viewname = view.getChild(0).getText();
		viewObj.setViewLinkName(viewname);

		ArrayList<String> filter = new ArrayList<String>();
		HashMap<String, String> cstFilter = new HashMap<String, String>();
		HashMap<String, String> colmdisp = new HashMap<String, String>();
		List viewCols = null;
		viewCols = new ArrayList();
		ArrayList<String> sort = new ArrayList<String>();
		ArrayList<String> group = new ArrayList<String>();
		ArrayList<String> chartxAttri = new ArrayList<String>();
		ArrayList<String> chartyAttri = new ArrayList<String>();
		ArrayList<String> chtOPt = new ArrayList<String>();
		HashMap<String, String> colWidth = new HashMap<String, String>();
		ArrayList<String> custact = new ArrayList<String>();

		// numeric values below are parser token types
		for (int i = 0; i < view.getChildCount(); i++) {

			CommonTree viewAttr = (CommonTree) view.getChild(i);
			if (viewAttr.getText().equalsIgnoreCase("VIEW_TYPE")) {
				viewObj.setViewType(viewAttr.getChild(0).toString());
			} else if (viewAttr.getText().equalsIgnoreCase("CHARTTYPE")) {
				viewObj.setChartType(viewAttr.getChild(0).toString());
			} else if (viewAttr.getText().equalsIgnoreCase("ATTRIBUTES")) {
				CommonTree displayName = (CommonTree) viewAttr.getChild(0);
				viewObj.setViewName(displayName.getChild(0).toString());
			} else if (viewAttr.getText().equalsIgnoreCase("title")) {
				viewObj.setCharttitle(viewAttr.getChild(0).toString());
			} else if (viewAttr.getType() == 120) {
				// The first child holds the form name; when it has a second child, the subtree
				// under that child's first child becomes the criteria string.
				viewObj.setFormName(viewAttr.getChild(0).getChild(0).toString());
				int childcount = viewAttr.getChild(0).getChildCount();
				if (childcount > 1) {
					viewObj.setCriteria(viewAttr.getChild(0).getChild(1).getChild(0).toStringTree());
				}

				viewCol = (CommonTree) viewAttr.getChild(1);
				// Scans every child of this node, including child 0, but only children of type 115
				// or with text CHARTATTRI are used.
				for (int k = 0; k < viewAttr.getChildCount(); k++) {
					CommonTree eachcol = (CommonTree) viewAttr.getChild(k);
					if (eachcol.getType() == 115) {
						viewCols.add(eachcol.getChild(0).toString());
						// The display name defaults to the column name and is replaced below when
						// the attributes node has a child other than VIEW_COLUMN_ATTRIBUTE.
						colmdisp.put(eachcol.getChild(0).toString(), eachcol.getChild(0).toString());
						viewObj.setColList(viewCols);

						attribute = (CommonTree) eachcol.getChild(1);
						if (attribute.getText().equalsIgnoreCase("ATTRIBUTES")) {
							for (int l = 0; l < attribute.getChildCount(); l++) {
								if (attribute.getChild(l).getText().equalsIgnoreCase("VIEW_COLUMN_ATTRIBUTE")) {
									// Maps the column name to the subtree text of the first child
									// of the VIEW_COLUMN_ATTRIBUTE node.
									colWidth.put(eachcol.getChild(0).toString(), attribute.getChild(l).getChild(0).toStringTree());
									viewObj.setAttri(colWidth);
								} else {
									colmdisp.put(eachcol.getChild(0).toString(), attribute.getChild(l).toStringTree());
									viewObj.setColdisplayname(colmdisp);
								}
							}

						}
					} else if (eachcol.getText().equalsIgnoreCase("CHARTATTRI")) {
						// Each CHARTATTRI node adds one x entry and one y entry, so the two axis
						// lists stay the same length.
						chartxAttri.add(eachcol.getChild(0).toStringTree());
						viewObj.setxAxis(chartxAttri);
						chartyAttri.add(eachcol.getChild(1).toStringTree());
						viewObj.setyAxis(chartyAttri);

					}
				}

			} else if (viewAttr.getType() == 98) {
				for (int j = 0; j < viewAttr.getChildCount(); j++) {
					custact.add(viewAttr.getChild(j).toStringTree());
					viewObj.setCustAction(custact);
				}
			} else if (viewAttr.getText().equalsIgnoreCase("SHOWCALENDAR")) {
				viewObj.setCalendardisp(viewAttr.getChild(0).toString());
			} else if (viewAttr.getText().equalsIgnoreCase("options")) {
				CommonTree row = (CommonTree) viewAttr.getChild(0);
				// The display row is the second child of the first options child; a second options
				// child supplies the display record from its own second child.
				viewObj.setDisplayRow(row.getChild(1).toString());
				if (viewAttr.getChildCount() > 1) {
					viewObj.setDisplayRecord(viewAttr.getChild(1).getChild(1).toStringTree());

				}
			} else if (viewAttr.getText().equalsIgnoreCase("CHARTOPTIONS")) {
				for (int m = 0; m < viewAttr.getChildCount(); m++) {
					chtOPt.add(viewAttr.getChild(m).toStringTree());
					viewObj.setChartoptions(chtOPt);
				}
			} else if (viewAttr.getText().equalsIgnoreCase("filters")) {
				for (int j = 0; j < viewAttr.getChildCount(); j++) {
					// A CUSTOM_FILTER child adds its name to the filter list and maps that name to
					// its second child's subtree; any other child adds only its own text.
					if (viewAttr.getChild(j).toString().equalsIgnoreCase("CUSTOM_FILTER")) {
						filter.add(viewAttr.getChild(j).getChild(0).toString());
						cstFilter.put(viewAttr.getChild(j).getChild(0).toString(),viewAttr.getChild(j).getChild(1).toStringTree());
						viewObj.setCustomfilter(cstFilter);
						viewObj.setCustomfilter(cstFilter);
					} else
					{
						filter.add(viewAttr.getChild(j).toString());
						viewObj.setFilters(filter);
					viewObj.setFilters(filter);
					}

				}
			} else if (viewAttr.getType() == 330) {
				viewAttr.getChild(0).getText();
				// The first child decides whether all children, including that first one, go into
				// sort or into group.
				if (viewAttr.getChild(0).getText().equalsIgnoreCase("sort")) {
					sort.addAll(viewAttr.getChildren());
					viewObj.setSort(sort);
				} else {
					group.addAll(viewAttr.getChildren());
					viewObj.setGroup(group);
				}
			} else if (viewAttr.getType() == 116) {
				for (int n = 0; n < viewAttr.getChildCount(); n++) {
					CommonTree eachpermi = (CommonTree) viewAttr.getChild(n);
					if (eachpermi.getText().equalsIgnoreCase("add")) {
						// Boolean.valueOf gives true only for the text true in any letter case, so
						// a value such as yes sets the permission to false; permissions not listed
						// here are not set.
						viewObj.setAllowadd(Boolean.valueOf(eachpermi.getChild(0).getText()));
					} else if (eachpermi.getText().equalsIgnoreCase("edit")) {
						viewObj.setAllowedit(Boolean.valueOf(eachpermi.getChild(0).getText()));
					} else if (eachpermi.getText().equalsIgnoreCase("bulk edit")) {
						viewObj.setAllowbulkedit(Boolean.valueOf(eachpermi.getChild(0).getText()));
					} else if (eachpermi.getText().equalsIgnoreCase("duplicate")) {
						viewObj.setAllowduplicate(Boolean.valueOf(eachpermi.getChild(0).getText()));
					} else if (eachpermi.getText().equalsIgnoreCase("delete")) {
						viewObj.setAllowdelete(Boolean.valueOf(eachpermi.getChild(0).getText()));
					}
				}

			}

		}
		return viewObj;

	}

	/**
	 * Sends one request and returns the body with all CR and LF characters removed, so a\r\nb
	 * becomes ab. Any exception, from building the URL through reading the body, makes it return
	 * the literal text internal exception instead; a null response gives null.
	 */
	public static String getdefinition(String urlString, HashMap parameterList, String method) {
		HTTPResponse response = null;
		NVPair[] params = null;
		String responseString = null;
		try {
			URL url = new URL(urlString);

			HTTPConnection con = new HTTPConnection(url);
			// The context is a fixed prefix followed by the current time in milliseconds, so
			// connections made in different milliseconds get different contexts.
			con.setContext(("CreatorAgent_" + System.currentTimeMillis()));
			// An empty map leaves params null, which selects the overloads that send no form data.
			if (parameterList.size() > 0) {
				params = getNVPairObjectFromHashMap(parameterList);
			}
			if (method.equalsIgnoreCase(POST)) {
				if (params != null) {
					// url.getFile() gives only the path and any query, e.g. /showScriptEdit.do,
					// since the connection already holds the host.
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
		} catch (Exception ex) {
			responseString = "internal exception";
		}
		return responseString;

	}

	/**
	 * Builds one NVPair per entry in key-set iteration order; String, Integer and Long values
	 * become their text, and any other value, including null, becomes an empty string. Keys are
	 * cast to String, so a non-String key throws ClassCastException. A null map gives null.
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
				index++;
			}
			return nvPair;
		}
		return null;
	}

	/**
	 * Reads the first four arguments in the order user id, view link name, app link name and
	 * ticket; fewer than four throws ArrayIndexOutOfBoundsException. The parsed View is not used.
	 */
	public static void main(String args[]) throws Exception {
		String userZuid = args[0];
		String viewLinkName = args[1];
		String appLinkName = args[2];
		String ticket = args[3];

		CreatorAgent obj = new CreatorAgent(userZuid, viewLinkName, appLinkName, ticket);
		obj.getViewDetails();
	}

}
