/*
 * Fetches a view's definition as text from the Creator server over HTTP, parses it with the
 * grammar's lexer and parser into an ANTLR tree, and walks that tree into a View object.
 * getViewDetails fills the instance parameter map from the constructor's values and posts it
 * through getdefinition, which turns the map into name-value pairs with
 * getNVPairObjectFromHashMap. It then hands the parsed view tree to validateView. main runs this
 * whole path once from four command-line arguments.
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

public class CreatorAgent
{

	String sharedBy;
	
	String viewLinkName;

	String appLinkName;
	
	String urlString = null;
	
	String ticket =null;
   
	/**
	 * Shared across calls: getViewDetails writes the same five keys each time, so repeated calls
	 * overwrite earlier values rather than adding to them.
	 */
	HashMap<String,String> parameterList = new HashMap<>();
	
	/**
	 * Matched case-insensitively in getdefinition, so the "POST" that getViewDetails passes
	 * selects the POST branch.
	 */
	public static final String POST = "Post";

	public CreatorAgent(String userZuid,String viewLinkName,String appLinkName,String ticket) {
		sharedBy = userZuid;
		this.viewLinkName = viewLinkName;
		this.ticket =ticket;
		this.appLinkName=appLinkName;
	}

	public View getViewDetails() throws Exception
	{
		String output = null;
		parameterList.put("viewLinkName", viewLinkName);
		parameterList.put("sharedBy", sharedBy);
		parameterList.put("isApi", "true");
		parameterList.put("ticket", ticket);
		parameterList.put("appLinkName",appLinkName);
		// The host comes from the rebrand value for "creatorservername"; the path is fixed.
		urlString = "https://"+BusinessUtil.getRebrandValForKey("creatorservername")+"/showScriptEdit.do";
		// getdefinition never throws: on failure it returns a fixed text, and that text is what
		// the lexer then reads.
		output = getdefinition(urlString,parameterList,"POST");
		ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(output));
		CommonTokenStream tokenStream = new CommonTokenStream(expLex);
		ApplicationParser expParser = new ApplicationParser(tokenStream);
		// view() is the grammar rule that parses a whole view; any parse exception it throws
		// leaves this method through its throws clause.
		ApplicationParser.view_return workFlowTree = expParser.view();
		CommonTree viewTree= (CommonTree) workFlowTree.getTree();
		return validateView(viewTree);
	}

	// Numeric checks below compare against token types of the application grammar.
	public static View validateView(CommonTree view)
	{
		View viewObj = new View(view);
		// Assumes the root has at least one child; the first child's text becomes the link name,
		// and that child is also visited again by the loop below.
		String viewname = view.getChild(0).getText();
		viewObj.setViewLinkName(viewname);
		List<String> filter = new ArrayList<>();
		HashMap<String,String> cstFilter = new HashMap<>();
		HashMap<String,String> colmdisp = new HashMap<>();
		List<String> viewCols = new ArrayList<>();
		List<String> sort = new ArrayList<>();
		List<String> group = new ArrayList<>();
		List<String> chartxAttri = new ArrayList<>();
		List<String> chartyAttri = new ArrayList<>();
		List<String> chtOPt = new ArrayList<>();
		HashMap<String,String> colWidth = new HashMap<>();
		List<String> custact = new ArrayList<>();
		// Each top-level child is tested against the branches in order, by text (case-insensitive)
		// or by token type, and only the first branch that matches runs; children matching none
		// are ignored.
		for(int i=0;i<view.getChildCount();i++)
		{
			CommonTree viewAttr = (CommonTree)view.getChild(i);
			if(viewAttr.getText().equalsIgnoreCase("VIEW_TYPE"))
			{
				viewObj.setViewType(viewAttr.getChild(0).toString()); 
			}
			else if(viewAttr.getText().equalsIgnoreCase("CHARTTYPE"))
			{
				viewObj.setChartType(viewAttr.getChild(0).toString());
			}
			else if(viewAttr.getText().equalsIgnoreCase("ATTRIBUTES"))
			{
				CommonTree displayName = (CommonTree)viewAttr.getChild(0);
				viewObj.setViewName(displayName.getChild(0).toString());
			}
			else if(viewAttr.getText().equalsIgnoreCase("title"))
			{
				viewObj.setCharttitle(viewAttr.getChild(0).toString());
			}
			else if(viewAttr.getType() == 120)
			{
				// In this branch, child 0 holds the form name as its first child and, when it has
				// a second child, a criteria subtree; the later children describe columns.
				viewObj.setFormName(viewAttr.getChild(0).getChild(0).toString());
				int childcount = viewAttr.getChild(0).getChildCount();
				if(childcount > 1)
				{
					// The criteria is kept as toStringTree of the criteria node's first child, so
					// it is stored as tree text rather than as a node.
					viewObj.setCriteria(viewAttr.getChild(0).getChild(1).getChild(0).toStringTree());
				}
				CommonTree viewCol = (CommonTree) viewAttr.getChild(1);
				// k starts at 0, so the form node is checked too, but only nodes of type 115 or
				// text CHARTATTRI add anything.
				for (int k = 0; k < viewAttr.getChildCount(); k++) 
				{
					CommonTree eachcol = (CommonTree) viewAttr.getChild(k);
					if(eachcol.getType() == 115)
					{
						// The display name defaults to the column name itself and is replaced only
						// if a non-width attribute follows.
						viewCols.add(eachcol.getChild(0).toString());	
						colmdisp.put(eachcol.getChild(0).toString(),eachcol.getChild(0).toString());
						viewObj.setColList(viewCols);
						// Each column node is expected to have a second child holding its
						// attributes.
						CommonTree attribute = (CommonTree) eachcol.getChild(1);
						if(attribute.getText().equalsIgnoreCase("ATTRIBUTES"))
						{
							for(int l=0;l<attribute.getChildCount();l++)
							{
								if(attribute.getChild(l).getText().equalsIgnoreCase("VIEW_COLUMN_ATTRIBUTE"))
								{
									colWidth.put(eachcol.getChild(0).toString(),attribute.getChild(l).getChild(0).toStringTree());
									viewObj.setAttri(colWidth);
								}
								else
								{
									// If a column has several non-width attributes, each
									// overwrites the previous one, so the last one wins.
									colmdisp.put(eachcol.getChild(0).toString(),attribute.getChild(l).toStringTree());
									viewObj.setColdisplayname(colmdisp);
								}
							}
						}
					}
					else if(eachcol.getText().equalsIgnoreCase("CHARTATTRI"))
					{
						// X and y are appended together, so index i of both axis lists comes from
						// the same CHARTATTRI node.
						chartxAttri.add(eachcol.getChild(0).toStringTree());
						viewObj.setxAxis(chartxAttri);
						chartyAttri.add(eachcol.getChild(1).toStringTree());
						viewObj.setyAxis(chartyAttri);
					}
				}
			}
			else if (viewAttr.getType() == 98) 
			{
				for (int j = 0; j < viewAttr.getChildCount(); j++)
				{
					custact.add(viewAttr.getChild(j).toStringTree());
					viewObj.setCustAction(custact);
				}
			}
			else if(viewAttr.getText().equalsIgnoreCase(("SHOWCALENDAR")))
			{
				viewObj.setCalendardisp(viewAttr.getChild(0).toString());
			}
			else if(viewAttr.getText().equalsIgnoreCase("options"))
			{
				CommonTree row = (CommonTree)viewAttr.getChild(0);
				// The display row is the second child of the first option node; the display record
				// is read only when a second option node exists.
				viewObj.setDisplayRow(row.getChild(1).toString());
				if(viewAttr.getChildCount() > 1)
				{
					viewObj.setDisplayRecord(viewAttr.getChild(1).getChild(1).toStringTree());
				}
			}
			else if(viewAttr.getText().equalsIgnoreCase("CHARTOPTIONS"))
			{
				for(int m=0;m<viewAttr.getChildCount();m++)
				{
					chtOPt.add(viewAttr.getChild(m).toStringTree());
					viewObj.setChartoptions(chtOPt);
				}
			}
			else if(viewAttr.getText().equalsIgnoreCase("filters"))
			{
				for(int j = 0; j < viewAttr.getChildCount(); j++)
				{
					// Custom filters add their name to the same filter list as plain filters and
					// also map that name to their criteria tree text.
					if(viewAttr.getChild(j).toString().equalsIgnoreCase("CUSTOM_FILTER"))
					{
						filter.add(viewAttr.getChild(j).getChild(0).toString());
						cstFilter.put(viewAttr.getChild(j).getChild(0).toString(),viewAttr.getChild(j).getChild(1).toStringTree());
						viewObj.setCustomfilter(cstFilter);	
						viewObj.setCustomfilter(cstFilter);	
					}
					else
					{
						filter.add(viewAttr.getChild(j).toString());
						viewObj.setFilters(filter);
						viewObj.setFilters(filter);
					}
				}
			}
			else if(viewAttr.getType() == 331)
			{
				String alignment = viewAttr.getChild(0).getText();
				// A first child with text "sort" selects sorting and any other text selects
				// grouping; the whole child list, including that first child, is added.
				if(viewAttr.getChild(0).getText().equalsIgnoreCase("sort"))
				{
					sort.addAll(viewAttr.getChildren());
					viewObj.setSort(sort);
				}
				else
				{
					group.addAll(viewAttr.getChildren());
					viewObj.setGroup(group);
				}
			}
			else if(viewAttr.getType() == 116)
			{
				for(int n=0;n<viewAttr.getChildCount();n++)
				{
					CommonTree eachpermi = (CommonTree)viewAttr.getChild(n);
					if(eachpermi.getText().equalsIgnoreCase("add"))
					{
						// Boolean.valueOf is true only for the text "true" in any case, so "yes"
						// or "1" give false; permission names not listed here are ignored.
						viewObj.setAllowadd(Boolean.valueOf((eachpermi.getChild(0).getText())));
					}
					else if(eachpermi.getText().equalsIgnoreCase("edit"))
					{
						viewObj.setAllowedit(Boolean.valueOf((eachpermi.getChild(0).getText())));
					}
					else if(eachpermi.getText().equalsIgnoreCase("bulk edit"))
					{
						viewObj.setAllowbulkedit(Boolean.valueOf((eachpermi.getChild(0).getText())));
					}
					else if(eachpermi.getText().equalsIgnoreCase("duplicate"))
					{
						viewObj.setAllowduplicate(Boolean.valueOf((eachpermi.getChild(0).getText())));
					}
					else if(eachpermi.getText().equalsIgnoreCase("delete"))
					{
						viewObj.setAllowdelete(Boolean.valueOf((eachpermi.getChild(0).getText())));
					}

				}
			}
		}

		return viewObj;
	}
	public static String getdefinition(String urlString, HashMap parameterList, String method) 
	{
		HTTPResponse response = null;
		NVPair[] params = null;
		String responseString = null;
		try 
		{
			URL url = new URL(urlString);
			HTTPConnection con = new HTTPConnection(url);
			// The context name includes the current time in milliseconds, so calls made in
			// different milliseconds get different context names.
			con.setContext("CreatorAgent_" + System.currentTimeMillis());
			// An empty map sends no parameters and uses the no-argument Post or Get call.
			if (parameterList.size() > 0) 
			{
				params = getNVPairObjectFromHashMap(parameterList);
			}
			// Any method text other than POST, in any case, is sent as a GET; url.getFile()
			// supplies the path and any query string.
			if (method.equalsIgnoreCase(POST)) 
			{
				if (params != null) 
				{
					response = con.Post(url.getFile(), params);
				} 
				else 
				{
					response = con.Post(url.getFile());
				}
			}
			else 
			{
				if (params != null) 
				{
					response = con.Get(url.getFile(), params);
				} 
				else 
				{
					response = con.Get(url.getFile());
				}
			}
			// If no response object is returned, the method returns null.
			if (response != null)
			{
				responseString = response.getText();
				// Line breaks are removed, not replaced with spaces: "a\r\nb" becomes "ab".
				responseString = responseString.replaceAll("\n", "");
				responseString = responseString.replaceAll("\r", "");
			}
		} 
		catch (Exception ex) 
		{
			// Any exception, including one from reading the body, becomes this fixed text, so
			// callers always get a string and never an exception.
			responseString = "internal exception";
		}
		return responseString;
	}
	private static NVPair[] getNVPairObjectFromHashMap(HashMap dataMap) 
	{
		if (dataMap != null) 
		{
			// The array holds one entry per map key, in the map's iteration order; a null map
			// gives null rather than an empty array.
			NVPair[] nvPair = new NVPair[dataMap.size()];
			Set keySet = dataMap.keySet();
			Iterator keyIterator = keySet.iterator();
			int index = 0;
			while (keyIterator.hasNext()) 
			{
				String key = (String) keyIterator.next();
				String value = "";
				Object tempValue = dataMap.get(key);
				// Only String, Integer and Long values are converted; null or any other type is
				// sent as an empty string, so {"n": 5} gives NVPair("n", "5").
				if (tempValue instanceof String) 
				{
					value = (String) tempValue;
				} 
				else if (tempValue instanceof Integer) 
				{
					value = ((Integer) tempValue).toString();
				} 
				else if (tempValue instanceof Long) 
				{
					value = ((Long) tempValue).toString();
				}
				nvPair[index] = new NVPair(key, value);
				index = index + 1;
			}
			return nvPair;
		} 
		else 
		{
			return null;
		}
	}
    public static void main(String[] args) throws Exception
	{
		// Expects four arguments in this order; fewer cause an ArrayIndexOutOfBoundsException, and
		// the resulting View is discarded.
		String userZuid = args[0];
		String viewLinkName = args[1];
		String appLinkName = args[2];
		String ticket = args[3];
		CreatorAgent obj = new CreatorAgent(userZuid,viewLinkName,appLinkName,ticket);
		obj.getViewDetails();
	}

}
