/*
 * Fetches a view definition as text from a server and turns it into a filled-in View object.
 * getViewDetails loads the values held from the constructor into the shared parameterList, builds
 * the URL, and calls getdefinition. getdefinition turns the map into NVPair parameters through
 * getNVPairObjectFromHashMap, sends the request and returns the response body with its line breaks
 * removed. The text is then tokenised and parsed with ANTLR, and validateView walks the resulting
 * tree. main runs this whole path from four command-line arguments.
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

    public static final String POST = "Post";
    String sharedBy;
    String viewLinkName;
    String appLinkName;
    String urlString = null;
    String ticket = null;
    /**
     * Filled only by getViewDetails. HashMap.put replaces existing keys, so calling it again on
     * the same instance resends the same five keys instead of adding to them.
     */
    HashMap<String, String> parameterList = new HashMap<>();

    /**
     * Only stores the values; no network work happens until getViewDetails. userZuid is sent under
     * the parameter name sharedBy.
     */
    public CreatorAgent(String userZuid, String viewLinkName, String appLinkName, String ticket) {
        this.sharedBy = userZuid;
        this.viewLinkName = viewLinkName;
        this.ticket = ticket;
        this.appLinkName = appLinkName;
    }

    /**
     * Sends the five parameters and throws if the fetch failed. Otherwise it parses the response
     * with the parser's view rule and passes the tree to validateView, so the returned View is
     * whatever that walk fills in.
     */
    public View getViewDetails() throws Exception {
        String output = null;
        parameterList.put("viewLinkName", viewLinkName);
        parameterList.put("sharedBy", sharedBy);
        parameterList.put("isApi", "true");
        parameterList.put("ticket", ticket);
        parameterList.put("appLinkName", appLinkName);
        // The host comes from the DomainUtil lookup for the key creatorservername; only the path
        // is fixed here.
        urlString = "http://" + DomainUtil.getRebrandDomainForKey("creatorservername") + "/showScriptEdit.do";
        // "POST" matches the "Post" constant because getdefinition ignores case. On failure
        // getdefinition returns the text "internal exception", which is then thrown as an
        // exception.
        output = CreatorAgent.getdefinition(urlString, parameterList, "POST");
        if ("internal exception".equals(output)) {
            throw new Exception("Unable to fetch view definition");
        }
        // The lexer feeds a buffered token stream, and the parser's view rule reads from that
        // stream to build the tree.
        ExpressionLexer expLex = new ExpressionLexer(new ANTLRCaseInSensitiveStringStream(output));
        CommonTokenStream tokenStream = new CommonTokenStream(expLex);
        ApplicationParser expParser = new ApplicationParser(tokenStream);
        ApplicationParser.view_return workFlowTree = expParser.view();
        CommonTree viewTree = (CommonTree) workFlowTree.getTree();
        //build view object here
        return validateView(viewTree);
    }

    /**
     * Every child of the view node is tested against an if-else chain, and the first branch that
     * matches handles it. Nodes are matched either by text, ignoring case, or by a numeric token
     * type. The collections declared below build up across the whole loop. Each setter is called
     * again after every addition, so its last call gets the collection with all entries so far.
     */
    public static View validateView(CommonTree view) {
        View viewObj = new View(view);
        // Child 0 is expected to hold the link name. A tree with no children makes getChild return
        // null, and the getText call then throws a NullPointerException.
        String viewname = view.getChild(0).getText();
        viewObj.setViewLinkName(viewname);
        List<String> filter = new ArrayList<>();
        HashMap<String, String> cstFilter = new HashMap<>();
        HashMap<String, String> colmdisp = new HashMap<>();
        List<String> viewCols = new ArrayList<>();
        List<String> sort = new ArrayList<>();
        List<String> group = new ArrayList<>();
        List<String> chartxAttri = new ArrayList();
        List<String> chartyAttri = new ArrayList();
        List<String> chtOPt = new ArrayList();
        HashMap<String, String> colWidth = new HashMap<>();
        List<String> custact = new ArrayList();

        // The loop starts at 0, so the name node is also checked against every branch.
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
            } else if (viewAttr.getType() == 122) {
                // The form name is the first grandchild. Criteria are read only when that node has
                // more than one child; with two children, for example, the criteria are child 1's
                // first child as a tree string.
                viewObj.setFormName(viewAttr.getChild(0).getChild(0).toString());

                int childcount = viewAttr.getChild(0).getChildCount();
                if (childcount > 1) {
                    viewObj.setCriteria(viewAttr.getChild(0).getChild(1).getChild(0).toStringTree());
                }
                CommonTree viewCol = (CommonTree) viewAttr.getChild(1);
                // k starts at 0, so the form node is scanned too. Only children of type 117, or
                // with the text CHARTATTRI, add anything.
                for (int k = 0; k < viewAttr.getChildCount(); k++) {
                    CommonTree eachcol = (CommonTree) viewAttr.getChild(k);
                    if (eachcol.getType() == 117) {
                        viewCols.add(eachcol.getChild(0).toString());
                        // A column's display name starts as its own name. The ATTRIBUTES loop
                        // below can replace it by putting to the same key.
                        colmdisp.put(eachcol.getChild(0).toString(), eachcol.getChild(0).toString());
                        viewObj.setColList(viewCols);
                        CommonTree attribute = (CommonTree) eachcol.getChild(1);
                        // A column node is expected to have a second child; without one, attribute
                        // is null and getText throws.
                        if (attribute.getText().equalsIgnoreCase("ATTRIBUTES")) {

                            for (int l = 0; l < attribute.getChildCount(); l++) {
                                if (attribute.getChild(l).getText().equalsIgnoreCase("VIEW_COLUMN_ATTRIBUTE")) {
                                    // Widths are keyed by column name. A second
                                    // VIEW_COLUMN_ATTRIBUTE for the same column replaces the
                                    // first.
                                    colWidth.put(eachcol.getChild(0).toString(), attribute.getChild(l).getChild(0).toStringTree());
                                    viewObj.setAttri(colWidth);

                                } else {
                                    // Any other attribute overwrites the display name, so with
                                    // several attributes the last one wins.
                                    colmdisp.put(eachcol.getChild(0).toString(), attribute.getChild(l).toStringTree());
                                    viewObj.setColdisplayname(colmdisp);
                                }

                            }
                        }
                    } else if (eachcol.getText().equalsIgnoreCase("CHARTATTRI")) {
                        // Each CHARTATTRI node adds one entry to each axis list, so the x and y
                        // values stay at the same index.
                        chartxAttri.add(eachcol.getChild(0).toStringTree());
                        viewObj.setxAxis(chartxAttri);
                        chartyAttri.add(eachcol.getChild(1).toStringTree());
                        viewObj.setyAxis(chartyAttri);
                    }
                }
            } else if (viewAttr.getType() == 100) {
                for (int j = 0; j < viewAttr.getChildCount(); j++) {
                    custact.add(viewAttr.getChild(j).toStringTree());
                    viewObj.setCustAction(custact);
                }
            } else if (viewAttr.getText().equalsIgnoreCase("SHOWCALENDAR")) {
                viewObj.setCalendardisp(viewAttr.getChild(0).toString());
            } else if (viewAttr.getText().equalsIgnoreCase("options")) {
                // The row value is child 1 of the first options child. The display record is read
                // only when a second options child exists.
                CommonTree row = (CommonTree) viewAttr.getChild(0);
                viewObj.setDisplayRow(row.getChild(1).toString());
                if (viewAttr.getChildCount() > 1) {
                    viewObj.setDisplayRecord(viewAttr.getChild(1).getChild(1).toStringTree());
                }

            } else if (viewAttr.getText().equalsIgnoreCase("CHARTOPTIONS")) {
                for (int m = 0; m < viewAttr.getChildCount(); m++) {

                    chtOPt.add(viewAttr.getChild(m).toStringTree());
                    viewObj.setChartoptions(chtOPt);
                }
            } //consider filter
            else if (viewAttr.getText().equalsIgnoreCase("filters")) {
                for (int j = 0; j < viewAttr.getChildCount(); j++) {
                    // A CUSTOM_FILTER adds its name to the filter list and maps that name to its
                    // definition tree. setFilters is called only in the else branch, so a filters
                    // node holding only custom filters leaves the View's filter list unset.
                    if (viewAttr.getChild(j).toString().equalsIgnoreCase("CUSTOM_FILTER")) {
                        filter.add(viewAttr.getChild(j).getChild(0).toString());
                        cstFilter.put(viewAttr.getChild(j).getChild(0).toString(), viewAttr.getChild(j).getChild(1).toStringTree());
                        viewObj.setCustomfilter(cstFilter);
                        viewObj.setCustomfilter(cstFilter);
                    } else {
                        filter.add(viewAttr.getChild(j).toString());
                        viewObj.setFilters(filter);
                        viewObj.setFilters(filter);
                    }
                }
            } else if (viewAttr.getType() == 356) {
                viewAttr.getChild(0).getText();
                // The first child's text decides between sort and group. All children, that first
                // one included, are added to the chosen list.
                if (viewAttr.getChild(0).getText().equalsIgnoreCase("sort")) {
                    sort.addAll(viewAttr.getChildren());
                    viewObj.setSort(sort);
                } else {
                    group.addAll(viewAttr.getChildren());
                    viewObj.setGroup(group);
                }
            } else if (viewAttr.getType() == 118) {
                // Boolean.valueOf returns true only for the text "true", ignoring case, so any
                // other value becomes false. Permission names not listed here are ignored.
                for (int n = 0; n < viewAttr.getChildCount(); n++) {
                    CommonTree eachpermi = (CommonTree) viewAttr.getChild(n);
                    if (eachpermi.getText().equalsIgnoreCase("add")) {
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
     * Returns the response text, or null when there is no response. Any exception is caught and
     * replaced by the sentinel text, so this method never throws. The connection is stopped in
     * every case.
     */
    public static String getdefinition(String urlString, HashMap parameterList, String method) {
        HTTPResponse response = null;
        HTTPConnection con = null;
        NVPair[] params = null;
        String responseString = null;
        try {

            URL url = new URL(urlString);
            con = new HTTPConnection(url);
            // The current time in milliseconds gives each call its own context name.
            con.setContext("CreatorAgent_" + System.currentTimeMillis());
            // An empty map leaves params null, and the request is then sent without parameters.
            if (parameterList.size() > 0) {
                params = getNVPairObjectFromHashMap(parameterList);
            }
            if (method.equalsIgnoreCase(POST)) {
                if (params != null) {
                    // url.getFile() passes the path plus any query, for example
                    // /showScriptEdit.do. The host was already given to the connection.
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
                //Strip line breaks from the response before parsing
                responseString = responseString.replaceAll("\n", "");
                responseString = responseString.replaceAll("\r", "");
            }

        } catch (Exception ex) {

            responseString = "internal exception";
        } finally {
            // This sits in finally so the connection is stopped after success or a caught
            // exception; con is null only if the URL or connection could not be created.
            if (con != null) {
                con.stop();
            }
        }

        return responseString;
    }

    /**
     * String, Integer and Long values become text; any other value, including null, is sent as an
     * empty string. The pair order follows HashMap iteration, which is unspecified. Null is
     * returned only for a null map.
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
     * Arguments are read in the order userZuid, viewLinkName, appLinkName, ticket. Fewer than four
     * throws ArrayIndexOutOfBoundsException, and the returned View is discarded.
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
