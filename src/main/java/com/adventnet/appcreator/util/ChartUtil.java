/*
 * Builds and stores chart settings for a view in a persistence DataObject, and renders that chart
 * as a PNG for a servlet request. The write side picks x and y columns from a form's components
 * and links them to the view's sub view through View_Component and SubView_Components rows. It
 * then adds or updates Chart_View_Config, Chart_XYAxis_Config and Chart_YAxis_Config rows. The
 * render side in getChartImageURL fills one Hashtable in a fixed order: defaults, stored config,
 * request parameters, column indices and orientation, then the dataset and the JFreeChart object.
 * Each step reads keys that earlier steps put there, so that call order must be kept.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.CategoryStepRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYSeries;

/**
 * Stateless helper: every method is static, and the render steps pass state to each other only
 * through their arguments and the shared chart Hashtable.
 */
public class ChartUtil
{
    private static Logger logger = Logger.getLogger(ChartUtil.class.getName());
    
    /**
     * Derives default axes for a view from the form behind one of its sub views, then saves them
     * through setChartProperties with generic axis titles. Components of type 13 or 14, or whose
     * display name is "ID" in any case, are ignored. Types 5 to 7 become y candidates, and the
     * first other component becomes the x axis. For components A (type 1), B (type 6) and C (type
     * 7) in that order, xAxisID is A and yAxes is "B,C,"; String.split later drops the trailing
     * comma.
     */
    public static DataObject setDefaultChartProperties(DataObject viewCompsDO,Long viewID,String chartTitle, int chartType, boolean toPersistInDB,int chartWidth,int chartHeight,boolean showLegend) throws Exception
    {
        long xAxisID=-1,formCompID;
        int type;
        String dispName,yAxes="";
        // The sub view row is chosen by this view id together with a VIEW_ORDER value of 1, and
        // its FORM_ID selects the components scanned below.
        Criteria viewIDCri=new Criteria(new Column("Sub_View","VIEW_ID"), viewID,0);
        Criteria viewOrderCri= new Criteria(new Column("Sub_View","VIEW_ORDER"), 1,0);
        // FORM_ID is read without a null check, so such a sub view row must already be in
        // viewCompsDO.
        Row subViewRow=viewCompsDO.getRow("Sub_View",viewIDCri.and(viewOrderCri));
        Long formID=(Long)subViewRow.get("FORM_ID");
        Criteria formIDCri=new Criteria(new Column("Form_Component","FORM_ID"), formID,0);
        Iterator itr=viewCompsDO.getRows("Form_Component", formIDCri);
        while(itr.hasNext())
        {
            Row formCompRow=(Row)itr.next();
            type=(Integer)formCompRow.get("COMPONENT_TYPE");
            formCompID=(Long)formCompRow.get("FORM_COMPONENT_ID");
            dispName=(String)formCompRow.get("DISPLAY_NAME");
            if(type!=14 && type!=13 && !dispName.equalsIgnoreCase("ID"))
            {
                if((type>=5 && type<8) )
                {
                    // The y ids are collected as a comma-terminated string, and updateSubViewComps
                    // parses them back into a list.
                    yAxes+=formCompID+",";
                }
                else if(xAxisID==-1)
                {
                    // Only the first component outside types 5 to 7 is kept; later ones become
                    // neither x nor y.
                    xAxisID=formCompID;
                }
            }
        }
        // The ids passed in are form component ids. The returned hash holds the matching
        // SubView_Components ids, which are the values the chart config tables store.
        Hashtable chartHash=updateSubViewComps(viewCompsDO,formID,viewID,xAxisID,yAxes);
        xAxisID=(Long)chartHash.get("xAxisID");
        List yAxisIDs=(List)chartHash.get("yAxisIDs");
        // toPersistInDB decides whether setChartProperties also writes the result to the database.
        return setChartProperties(viewCompsDO,viewID,chartType,chartTitle,xAxisID,yAxisIDs,"X - Axis","Y - Axis",toPersistInDB,chartWidth,chartHeight,showLegend);
    }

    /**
     * Ensures the sub view shows the given form component. When no SubView_Components row links
     * the two, it adds a View_Component row at position seqNo with the trimmed display name, plus
     * the linking SubView_Components row. An existing link is left untouched. seqNo comes back
     * unchanged in both cases, so callers advance the counter themselves.
     */
    public static int checkAndAddSubViewComp(DataObject viewCompsDO, Long viewID, Long subViewID, Long formCompID, int seqNo) throws Exception
    {
        Criteria subViewIDCri=new Criteria(new Column("SubView_Components","SUBVIEW_ID"), subViewID,0);
        Criteria formCompIDCri=new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"), formCompID,0);
        Row subViewCompRow=viewCompsDO.getRow("SubView_Components", subViewIDCri.and(formCompIDCri));
        Row viewCompRow = viewCompsDO.getRow("View_Component");
        // A null lookup means the component is not on the sub view yet.
        if(subViewCompRow == null){
            Row formCompRow = new Row("Form_Component");
            formCompRow.set("FORM_COMPONENT_ID", formCompID);
            // Looks the Form_Component row up by using a row that holds only its key as the
            // pattern, so the component must already be present in viewCompsDO.
            formCompRow = viewCompsDO.getRow("Form_Component", formCompRow);
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            // The display name goes through trimDisplayNameForView before it becomes the column's
            // name in the view.
            displayName = AppCreatorUtil.trimDisplayNameForView(displayName);
            Row viewSeqRow = new Row("View_Component");
            viewSeqRow.set("VIEW_ID", viewID);
            viewSeqRow.set("DISPLAY_NAME", displayName);
            viewSeqRow.set("SEQUENCE_NUMBER",seqNo);
            viewCompsDO.addRow(viewSeqRow);
            subViewCompRow = new Row("SubView_Components");
            subViewCompRow.set("SUBVIEW_ID", subViewID);
            subViewCompRow.set("FORM_COMPONENT_ID", formCompID);
            // The link reads VIEW_COMPONENT_ID from the View_Component row just added, so the two
            // addRow calls must stay in this order.
            subViewCompRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
            viewCompsDO.addRow(subViewCompRow);
        }
        return seqNo;
    }

    /**
     * Links the x component and every y component to the sub view of formID in viewID, persists
     * the DataObject, then looks up their SubView_Components ids. Returns a Hashtable holding
     * "xAxisID" (one id) and "yAxisIDs" (a list). tempHash serves as a set of the wanted form
     * component ids; its values are never read.
     */
    public static Hashtable updateSubViewComps(DataObject viewCompsDO,Long formID,Long viewID, Long xAxisID, String yAxes) throws Exception
    {
        Hashtable tempHash=new Hashtable();
        Hashtable chartHash=new Hashtable();
        List yAxisIDs=new ArrayList();
        // An empty string gives an empty list. Splitting it would instead give one empty element,
        // which Long.parseLong rejects.
        List formCompIDs=yAxes.length()==0 ? new ArrayList() : Arrays.asList(yAxes.split(","));
        Iterator itr;
        int totCols=formCompIDs.size();
        long formCompID,subViewCompID;
        // When no x candidate was found, the first y id is taken as the x axis.
        if(xAxisID==-1)
        {
            xAxisID=Long.parseLong((String)(formCompIDs.get(0)));
            formCompIDs.remove(xAxisID);
        }
        tempHash.put(xAxisID,formID);
        Criteria formIDCri=new Criteria(new Column("Sub_View", "FORM_ID"), formID, 0);
        Criteria viewIDCri=new Criteria(new Column("Sub_View", "VIEW_ID"), viewID, 0);
        Row subViewRow=viewCompsDO.getRow("Sub_View",formIDCri.and(viewIDCri));
        Long subViewID=(Long)subViewRow.get("SUBVIEW_ID");
        // New components are numbered after the SEQUENCE_NUMBER of the first View_Component row in
        // the object, or from 1 when there is none. For example, a first row at 3 gives the x axis
        // 4 and the y axes 5, 6 and so on.
        int seqNo = 0;
        Row viewSequencingRow = viewCompsDO.getRow("View_Component");
        if(viewSequencingRow != null)
        {
            seqNo = (Integer)viewSequencingRow.get("SEQUENCE_NUMBER");
        }
        seqNo++;
        // The x axis is linked first, so it gets the lowest new sequence number.
        seqNo = checkAndAddSubViewComp(viewCompsDO,viewID,subViewID,xAxisID,seqNo);
        for(int i=0;i<totCols;i++)
        {
            formCompID=Long.parseLong((String)(formCompIDs.get(i)));
            tempHash.put(formCompID,formID);
            seqNo = checkAndAddSubViewComp(viewCompsDO,viewID,subViewID,formCompID,++seqNo);
        }
        // From here on the method works on the object returned by update, so the
        // SUBVIEW_COMPONENT_ID values read below come from that persisted object.
        viewCompsDO=AppCreatorUtil.getPersistence().update(viewCompsDO);
        seqNo = 0;
        // Rows whose form component is not in the wanted set are removed through the iterator.
        // Wanted rows are sorted into the x id and the y list.
        itr=viewCompsDO.getRows("SubView_Components");
        while(itr.hasNext())
        {
            Row subViewCompRow=(Row)itr.next();
            formCompID=(Long)subViewCompRow.get("FORM_COMPONENT_ID");
            if(tempHash.containsKey(formCompID)){
                subViewCompID=(Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
                // Both sides are unboxed to long, so ids are compared by value.
                if(formCompID==xAxisID)
                {
                    chartHash.put("xAxisID",subViewCompID);
                }
                else
                {
                    yAxisIDs.add(subViewCompID);
                }

            }else{
                itr.remove();
            }
        }
        // Renumbers every View_Component row 1, 2, 3 and so on in the iteration order of the
        // object, replacing the sequence numbers assigned above.
        Iterator itr1 = viewCompsDO.getRows("View_Component");
        while(itr1.hasNext()){
            Row viewCompRow = (Row)itr1.next();
            seqNo++;
            viewCompRow.set("SEQUENCE_NUMBER",seqNo);
            viewCompsDO.updateRow(viewCompRow);
            
        }
        chartHash.put("yAxisIDs",yAxisIDs);
        return chartHash;
    }
    
    /**
     * Adds or updates only the display fields of the view's Chart_View_Config row: title, width,
     * height and legend. Chart type and axes stay as they are. The row is added when absent and
     * updated otherwise; nothing is persisted here.
     */
    public static DataObject setDisplayProperties(DataObject dobj , long viewID, String chartTitle,  int chartWidth, int chartHeight, boolean showLegend) throws Exception
    {
        Row chartViewConfigRow=null,chartXYConfigRow=null;
        
        chartViewConfigRow=dobj.getRow("Chart_View_Config");
        chartXYConfigRow=dobj.getRow("Chart_XYAxis_Config");
       
        
        if(chartViewConfigRow==null)
        {
            chartViewConfigRow=new Row("Chart_View_Config");
            chartViewConfigRow.set("VIEW_ID",viewID);
            chartViewConfigRow.set("CHART_TITLE",chartTitle);
            chartViewConfigRow.set("CHART_WIDTH",chartWidth);
            chartViewConfigRow.set("CHART_HEIGHT",chartHeight);
            chartViewConfigRow.set("SHOW_LEGEND",showLegend);
           
            
            dobj.addRow(chartViewConfigRow);
        }
        else
        {
            chartViewConfigRow.set("CHART_TITLE",chartTitle);
            chartViewConfigRow.set("CHART_WIDTH",chartWidth);
            chartViewConfigRow.set("CHART_HEIGHT",chartHeight);
            chartViewConfigRow.set("SHOW_LEGEND",showLegend);
            
            dobj.updateRow(chartViewConfigRow);
        }
        return dobj;
    }
    
    /**
     * Saves chart type, display settings and axes for viewID into dobj. Y axis rows are first
     * deleted by a criterion built from the view id and the given ids, then added or updated one
     * per id. In the view config, a null title or legend and a width or height of -1 mean keep the
     * stored value. Passing -1 as the x axis id means no new XY row is created. The object is
     * persisted only when toPersistInDB is true.
     */
    public static DataObject setChartProperties(DataObject dobj, long viewID, int chartType, String chartTitle, long xAxisID, List yAxisIDs,  String xTitle, String yTitle, boolean toPersistInDB,int chartWidth,int chartHeight,Boolean showLegend) throws Exception
    {
        long yAxisID;
        int i,totalYCols=yAxisIDs.size();
        Row chartViewConfigRow=null,chartXYConfigRow=null,yConfigRow;
        
        Criteria delCri1 = new Criteria(new Column("Chart_YAxis_Config", "VIEW_ID"), viewID, 0);
        // getPrimitiveLongArray turns the id list into the criterion value, so yAxisIDs must hold
        // Long values, as the cast in the loop below also requires.
        Criteria delCri2 = new Criteria(new Column("Chart_YAxis_Config", "Y_AXIS_ID"), AppCreatorUtil.getPrimitiveLongArray(yAxisIDs), 9);
        Criteria delCri = delCri1.and(delCri2);
        dobj.deleteRows("Chart_YAxis_Config",delCri);
        
        for(i=0;i<totalYCols;i++)
        {
            yAxisID=(Long)yAxisIDs.get(i);
            Criteria addCri1 = new Criteria(new Column("Chart_YAxis_Config", "VIEW_ID"), viewID, 0);
            Criteria addCri2 = new Criteria(new Column("Chart_YAxis_Config", "Y_AXIS_ID"), yAxisID, 0);
            Criteria addCri = addCri1.and(addCri2);
            yConfigRow=dobj.getRow("Chart_YAxis_Config",addCri);
            // Looking up an existing row for this view and y id makes a repeated id update that
            // row instead of adding a duplicate.
            if(yConfigRow==null)
            {
              yConfigRow=new Row("Chart_YAxis_Config");
              yConfigRow.set("VIEW_ID",viewID);
              yConfigRow.set("Y_AXIS_ID",yAxisID);
              dobj.addRow(yConfigRow);
            }
            else
            {
                yConfigRow.set("Y_AXIS_ID",yAxisID);
                dobj.updateRow(yConfigRow);
            }
            
        }
        chartViewConfigRow=dobj.getRow("Chart_View_Config");
        chartXYConfigRow=dobj.getRow("Chart_XYAxis_Config");
       
        
        // The optional fields set in this block are set again below under the same conditions.
        // What this block itself contributes is the VIEW_ID and, when an x id was given, a new XY
        // row.
        if(chartViewConfigRow==null)
        {
            chartViewConfigRow=new Row("Chart_View_Config");
            chartViewConfigRow.set("VIEW_ID",viewID);
           
            if(chartTitle!=null)
                chartViewConfigRow.set("CHART_TITLE",chartTitle);
            if(chartWidth!=-1)
                chartViewConfigRow.set("CHART_WIDTH",chartWidth);
            if(chartHeight!=-1)
                chartViewConfigRow.set("CHART_HEIGHT",chartHeight);
            if(showLegend!=null)
                chartViewConfigRow.set("SHOW_LEGEND",showLegend);
            if(xAxisID!=-1)
            {
                chartXYConfigRow=new Row("Chart_XYAxis_Config");
                chartXYConfigRow.set("VIEW_ID",viewID);
            }
            
        }
        else if(chartXYConfigRow==null && xAxisID!=-1)
        {
            // When a view config exists but no XY row does, an XY row is created only if an x id
            // was passed.
            chartXYConfigRow=new Row("Chart_XYAxis_Config");
            chartXYConfigRow.set("VIEW_ID",viewID);
        }
        
        chartViewConfigRow.set("CHART_TYPE",chartType);
        if(chartTitle!=null)
            chartViewConfigRow.set("CHART_TITLE",chartTitle);
        if(chartWidth!=-1)
            chartViewConfigRow.set("CHART_WIDTH",chartWidth);
        if(chartHeight!=-1)
            chartViewConfigRow.set("CHART_HEIGHT",chartHeight);
        if(showLegend!=null)
            chartViewConfigRow.set("SHOW_LEGEND",showLegend);
       
        // The x id and both titles are written to whichever XY row exists, whether it is new or
        // was already stored.
        if(chartXYConfigRow != null)
        {
            chartXYConfigRow.set("X_AXIS_ID",xAxisID);
            chartXYConfigRow.set("X_TITLE",xTitle);
            chartXYConfigRow.set("Y_TITLE",yTitle);
        }
       
        // containsTable chooses between updating and adding. A view config already present in dobj
        // is updated; otherwise the new row is added, together with the XY row when there is one.
        if(dobj.containsTable("Chart_View_Config"))
        {
            dobj.updateRow(chartViewConfigRow);
            if (dobj.containsTable("Chart_XYAxis_Config"))
               dobj.updateRow(chartXYConfigRow);
            else if(chartXYConfigRow!=null)
               dobj.addRow(chartXYConfigRow);
        }
        else
        {
            dobj.addRow(chartViewConfigRow);
            if(chartXYConfigRow!=null)
               dobj.addRow(chartXYConfigRow);
        }
        // Without persisting, the caller gets dobj holding only in-memory changes.
        if(toPersistInDB)
            dobj = AppCreatorUtil.getPersistence().update(dobj);
        return dobj;
    }

    /**
     * Renders the chart for a view's data and returns the PNG file name produced by
     * ServletUtilities, which is also set as the request attribute "imgsrc". viewData is a list of
     * row lists, and its first entry is skipped. fcTypeList and fcIDList run in parallel and sit
     * one position behind dispNameList and each row list. viewParamsMap receives the resolved
     * type, category and axis ids for the caller.
     */
    public static String getChartImageURL(HttpServletRequest request, DataObject chartDO, String viewName, List viewData, List colNameList, List dispNameList, List fcTypeList, List fcIDList, HashMap viewParamsMap) throws Exception
    {
        // Defaults are chart type 101, legend shown, 780 by 350 pixels and generic axis titles;
        // the following steps may overwrite each of them.
        Hashtable chartHash=new Hashtable();
        chartHash.put("chartTitle",viewName);
        chartHash.put("chartType",101);
        chartHash.put("showLegend",true);
        chartHash.put("height",350);
        chartHash.put("width",780);
        chartHash.put("xTitle","X - Axis");
        chartHash.put("yTitle","Y - Axis");
        
        // Order matters: stored config overrides the defaults, request parameters override stored
        // config, and every later step reads the merged values.
        setPropertiesFromDO(chartDO,chartHash);
        setPropertiesFromRequest(request,chartHash);
        setColumnIndices(chartHash,dispNameList,fcTypeList,fcIDList);
        setOrientation(chartHash);
        setAttributesFromHash(request, viewParamsMap, chartHash);
        Dataset dataset = getDataset(chartHash,viewData,colNameList,dispNameList,fcTypeList);
        JFreeChart chart = getChart(request,dataset,chartHash);
        // The entity collection records the regions of the drawn chart while the PNG is written.
        ChartRenderingInfo info = new ChartRenderingInfo( new StandardEntityCollection() );
        // width and height may be request strings, so parse them
        String imgsrc = ServletUtilities.saveChartAsPNG(chart, Integer.parseInt(chartHash.get("width").toString()), Integer.parseInt(chartHash.get("height").toString()), info, request.getSession());
        chartHash.put("imgsrc",imgsrc);
        request.setAttribute("imgsrc", imgsrc);
        return imgsrc;
   }

   /**
    * Copies the resolved settings into viewParamsMap. These are chartType as "Chart_" plus the
    * number, its category name from getChartType, the x id, and the y ids joined with semicolons;
    * for example, [5, 7, 9] becomes "5;7;9". Must run after setColumnIndices, which stores xAxisID
    * as a Long.
    */
   private static void setAttributesFromHash(HttpServletRequest request, HashMap viewParamsMap, Hashtable chartHash) throws Exception
   {
        String yAxisIDs = "";
        viewParamsMap.put("chartType", "Chart_"+chartHash.get("chartType").toString());
        viewParamsMap.put("chartCategory", getChartType(Integer.parseInt(chartHash.get("chartType").toString())));
        viewParamsMap.put("xAxisID", ((Object)chartHash.get("xAxisID")));
        List yAxisIDList=(List)chartHash.get("yAxisIDs");
        // No separator follows the last id, and an empty list gives "".
        for(int axisCount=0; axisCount<yAxisIDList.size(); axisCount++)
        {
            String axisID = yAxisIDList.get(axisCount).toString();
            yAxisIDs = axisCount==(yAxisIDList.size()-1) ? (yAxisIDs+axisID) : (yAxisIDs+axisID+";");
        }
        viewParamsMap.put("yAxisIDs", yAxisIDs);
   }

   /**
    * Overwrites the defaults with stored values when chartDO has a Chart_View_Config row. The XY
    * and y rows are read only in that case, and y ids are collected in the object's iteration
    * order.
    */
   private static void setPropertiesFromDO(DataObject chartDO,Hashtable chartHash) throws Exception
   {
       Row chartViewRow,chartXYRow;
       if(chartDO.containsTable("Chart_View_Config"))
       {
            chartViewRow=chartDO.getRow("Chart_View_Config");
            chartHash.put("chartTitle",chartViewRow.get("CHART_TITLE"));
            chartHash.put("chartType",chartViewRow.get("CHART_TYPE"));
            chartHash.put("width",chartViewRow.get("CHART_WIDTH"));
            chartHash.put("height",chartViewRow.get("CHART_HEIGHT"));
            chartHash.put("showLegend",chartViewRow.get("SHOW_LEGEND"));
            if(chartDO.containsTable("Chart_XYAxis_Config"))
            {
                chartXYRow = chartDO.getRow("Chart_XYAxis_Config");
                chartHash.put("yTitle",chartXYRow.get("Y_TITLE"));
                chartHash.put("xTitle",chartXYRow.get("X_TITLE"));
                chartHash.put("xAxisID",chartXYRow.get("X_AXIS_ID"));
            }
            if(chartDO.containsTable("Chart_YAxis_Config"))
            {
                List yAxisIDs=new ArrayList();
                Iterator itr=chartDO.getRows("Chart_YAxis_Config");
                while(itr.hasNext())
                    yAxisIDs.add(((Row)itr.next()).get("Y_AXIS_ID"));

                chartHash.put("yAxisIDs",yAxisIDs);
            }
       }
   }
   
   /**
    * Reads optional request parameters; an absent parameter leaves the hash value as it is. Width,
    * height, x id and chart type are stored as strings, which is why later readers call toString
    * and parse them.
    */
   private static void setPropertiesFromRequest(HttpServletRequest request,Hashtable chartHash) throws Exception
   {
        String xID=request.getParameter("xAxisID");
        String xLabel=request.getParameter("xTitle");
        String yLabel=request.getParameter("yTitle");
        String yAxes=request.getParameter("yAxisIDs");
        String chartWidth=request.getParameter("chartWidth");
        String typeOfChart=request.getParameter("chartType");
        String chartHeight=request.getParameter("chartHeight");
        if(xLabel!=null)
          chartHash.put("xTitle", xLabel);
        if(yLabel!=null)
          chartHash.put("yTitle", yLabel);
        if(xID!=null)
          chartHash.put("xAxisID", xID);
        if(yAxes!=null)
        {
           List<String> yIDs= new ArrayList();
           yAxes = yAxes.replace(" ", "");
           // Accepts a list's own toString form as well as a plain list. "[12, 15]" loses its
           // spaces, then its first and last characters, then splits into 12 and 15; "12,15"
           // splits directly.
           if(yAxes.indexOf("[")!=-1)
           {
               yIDs = Arrays.asList(yAxes.substring(1, yAxes.length()-1).split(","));
           }
           else
           {
               yIDs = Arrays.asList(yAxes.split(","));
           }
           // A non-numeric element makes Long.parseLong throw NumberFormatException.
           if(yIDs.size() > 0)
           {
               List yAxisIDs = new ArrayList();
               int numCols=yIDs.size();
               for(int i=0;i<numCols;i++)
                   yAxisIDs.add(Long.parseLong(yIDs.get(i)));
               chartHash.put("yAxisIDs", yAxisIDs);
           }
        }
        if(chartWidth!=null)
            chartHash.put("width", chartWidth);
        if(chartHeight!=null)
            chartHash.put("height", chartHeight);
        // A value such as "Chart_301", the form written by setAttributesFromHash, becomes "301",
        // because substring(6) strips the six characters of "Chart_". Values without "Chart" are
        // ignored.
        if(typeOfChart!=null && typeOfChart.indexOf("Chart")!=-1)
            chartHash.put("chartType", typeOfChart.substring(6));
        
   }
    
   /**
    * Finds where the x and y columns sit in each data row by matching fcIDList against the x id
    * and the y list. Positions are stored as index plus 1: the component at fcIDList index 2 is
    * read from row column 3 and dispNameList entry 3. An x id with no match leaves xColIDX at 0.
    * Expects "xAxisID" and "yAxisIDs" to be in the hash, from the stored config or the request.
    */
   private static void setColumnIndices(Hashtable chartHash,List dispNameList,List fcTypeList,List fcIDList) throws Exception
   {
       int count,size=fcTypeList.size(),type,xColIDX=0;
       List yAxisIDs,seriesColIndices=new ArrayList();
       long fcID,xAxisID;
   
       yAxisIDs=(List)chartHash.get("yAxisIDs");
       // The x id may be a Long from the DataObject or a String from the request, so it goes
       // through toString and is stored back as a Long.
       xAxisID=Long.parseLong(chartHash.get("xAxisID").toString());
   
       for(count=0;count<size;count++)
       {
           type=(Integer)fcTypeList.get(count);
           fcID=Long.parseLong(fcIDList.get(count).toString());
           // A column that matches the x id is never also taken as a series, and seriesColIndices
           // follows the order of fcIDList, not the order of the y list. contains compares a boxed
           // long by equals, so the y list must hold Long values.
           if(fcID==xAxisID)
               xColIDX=count+1;
           else if(yAxisIDs.contains(fcID))
               seriesColIndices.add(count+1);    
       }
       chartHash.put("xAxisID",xAxisID);
       chartHash.put("xColIDX",xColIDX);
       chartHash.put("seriesColIndices",seriesColIndices);
       chartHash.put("yAxisIDs",yAxisIDs);
   }
    
   /**
    * Types 201 to 204, which getChart draws with the same bar builders as 101 to 104, are laid out
    * horizontally; every other type stays vertical.
    */
   private static void setOrientation(Hashtable chartHash) throws Exception
   {
       PlotOrientation orientation=PlotOrientation.VERTICAL;
       int chartType=Integer.parseInt(chartHash.get("chartType").toString());
       if(chartType>=201 && chartType<=204)
           orientation=PlotOrientation.HORIZONTAL;
       chartHash.put("orientation",orientation);
   }
    
   /**
    * Builds a pie dataset for types 401 and 402 and a category dataset for every other type. Each
    * series column becomes a ChartPoint named by its display name, and each data row becomes a
    * ChartPoint labelled with its x value. The row points are also saved in the hash under
    * "xAxes".
    */
   private static Dataset getDataset(Hashtable chartHash,List viewData,List colNameList,List dispNameList,List fcTypeList) throws Exception
   {
       Object xAxis;
       ChartPoint colCP[];
       Number val;
       List rowList;
       int i,totRows,rowIdx,index,j;
       List seriesColIndices;
       int chartType=Integer.parseInt(chartHash.get("chartType").toString());
       int xColIDX=Integer.parseInt(chartHash.get("xColIDX").toString());
       seriesColIndices=(List)chartHash.get("seriesColIndices");
       // There is one ChartPoint per series column, at positions 0, 1, 2 and so on, so series keep
       // the order of seriesColIndices.
       colCP=new ChartPoint[seriesColIndices.size()];
       Hashtable xySeriesList=new Hashtable();
       List xAxes = new ArrayList();
       totRows=viewData.size();
       for(i=0;i<colCP.length;i++)
       {
           String colName=(String)(dispNameList.get((Integer)seriesColIndices.get(i)));
           XYSeries s1 = new XYSeries(colName,true,false);
           xySeriesList.put(colName, s1);
           colCP[i]=new ChartPoint(colName,i);
       }
       // Both datasets are created, but only the one matching the chart type is filled and
       // returned.
       DefaultPieDataset pieDataset=new DefaultPieDataset();
       DefaultCategoryDataset catDataset=new DefaultCategoryDataset();
       // The loop starts at 1, so the first entry of viewData never becomes a data point.
       for(rowIdx=1;rowIdx<totRows;rowIdx++)
       {
           rowList=(List)viewData.get(rowIdx);
           // Position rowIdx-1 keeps categories in row order. A fresh object per row keeps rows
           // separate even when two of them share the same x value.
           xAxis=new ChartPoint((Comparable)rowList.get(xColIDX),rowIdx-1);
           xAxes.add(xAxis);
           for(j=0;j<colCP.length;j++)
           {
               index=(Integer)seriesColIndices.get(j);
               // Cell text goes through convertToNumber, so values it cannot read plot as 0.
               val = convertToNumber(rowList.get(index).toString());
               Comparable seriesColName=colCP[j];
               // The category dataset stores each value under its series point and its row point.
               if(chartType!=401 &&   chartType!=402)
               {
                   catDataset.addValue(val,seriesColName,(Comparable)xAxis);
               }
               else
               {
                   // A pie slice is the sum of all series values in its row. For the first series
                   // the key is still unknown, so getValue fails and the catch adds the key; each
                   // later series adds to that total. For example, series values 4 and 6 give a
                   // slice of 10.
                   double value = 0;
                   try{
                        value = pieDataset.getValue((Comparable)xAxis).doubleValue();
                   }
                   catch(Exception excp){
                        pieDataset.setValue((Comparable)xAxis, val);
                        continue;
                   }
                   value = value+val.doubleValue();
                   pieDataset.setValue((Comparable)xAxis, value);
               }
           }
       }
       // Only the two pie branches of getChart fetch this list.
       chartHash.put("xAxes",xAxes);
       if(chartType!=401 &&  chartType!=402)
           return catDataset;
       else
          return pieDataset;
   }
   
   /**
    * Builds the JFreeChart for the hash's chart type: 101/201 bar, 102/202 stacked bar, 103/203 3D
    * bar, 104/204 stacked 3D bar, 301 line, 302 step, 401 pie, 402 3D pie, 601 area, 602 stacked
    * area and 702 spider web. Any other type leaves the result null. The dataset must be the kind
    * getDataset built for the same type, because each branch casts it to a category or pie
    * dataset. Every branch sets a localized no-data message.
    */
   private static JFreeChart getChart(HttpServletRequest request, Dataset dataset,Hashtable chartHash) throws Exception
   {
       int chartType=Integer.parseInt(chartHash.get("chartType").toString());
       String chartTitle=chartHash.get("chartTitle").toString();
       String xTitle=chartHash.get("xTitle").toString();
       String yTitle=chartHash.get("yTitle").toString();
       PlotOrientation orientation=(PlotOrientation)chartHash.get("orientation");
       int chartWidth=Integer.parseInt(chartHash.get("width").toString());
       int chartHeight=Integer.parseInt(chartHash.get("height").toString());
       boolean showLegend=Boolean.parseBoolean(chartHash.get("showLegend").toString());
       JFreeChart chart = null;
       if(chartType == 101 || chartType ==201 )
       {
	 // The three flags after orientation request a legend as configured, tooltips, and no URLs.
	 chart = ChartFactory.createBarChart(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
         chart.setBackgroundPaint(Color.white);
	 CategoryPlot plot = (CategoryPlot) chart.getPlot();
         plot.setBackgroundPaint(Color.white);
         plot.setRangeGridlinePaint(Color.black);
         plot.setForegroundAlpha(0.90f);
                     plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
	 NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
	 // Integer tick units keep the value axis free of fractional steps. The 15% upper margin
	 // leaves room for item labels above the tallest bar.
	 rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	 rangeAxis.setUpperMargin(0.15);
         // Item labels print each bar's value, and bar width is capped at 5% of the available
         // space so a few bars do not become very wide.
         CategoryItemRenderer renderer = plot.getRenderer();
         renderer.setItemLabelsVisible(true);
         ((BarRenderer)renderer).setMaximumBarWidth(0.05);
         renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
         renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
         plot.setRenderer(renderer);
         CategoryAxis domainAxis=plot.getDomainAxis();
         // UP_45 rotates category labels so that long x values do not overlap.
         domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
       }
      else if(chartType == 102 || chartType ==202 )
      {
	 chart = ChartFactory.createStackedBarChart(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
	 CategoryPlot plot = (CategoryPlot) chart.getPlot();
         CategoryItemRenderer renderer = plot.getRenderer();
         renderer.setItemLabelsVisible(true);
         renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
         renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
         plot.setRenderer(renderer);
                     plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
	 NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
	 rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	 // Margins of 15% below and above the data range leave headroom around the stacks and their
	 // labels.
	 rangeAxis.setLowerMargin(0.15);
	 rangeAxis.setUpperMargin(0.15);
      }
      else if(chartType==103 || chartType ==203)
      {
         chart = ChartFactory.createBarChart3D(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
          CategoryPlot plot = (CategoryPlot) chart.getPlot();
          CategoryAxis axis=plot.getDomainAxis();
                     plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
          // Category labels are rotated up by pi/8, which is 22.5 degrees.
          axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI/8.0));
	  CategoryItemRenderer renderer = plot.getRenderer();
          renderer.setItemLabelsVisible(true);
          renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
          renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator());
          plot.setRenderer(renderer);
          BarRenderer r = (BarRenderer) renderer;
          // An item margin of 0.2 leaves gaps between the bars within each category.
          r.setMaximumBarWidth(0.05);
          r.setItemMargin(0.2);
      }
      else if(chartType == 104 || chartType ==204 )
      {
	  	chart = ChartFactory.createStackedBarChart3D(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
	 	CategoryPlot plot = (CategoryPlot) chart.getPlot();
                    plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
                BarRenderer renderer = (BarRenderer) plot.getRenderer();
                renderer.setDrawBarOutline(false);
                renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
                renderer.setItemLabelsVisible(true);
      }
      else if(chartType == 301)
      {
        // create a line chart
                        chart = ChartFactory.createLineChart(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
           
            // get a reference to the plot for further customisation...
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.black);
        plot.setForegroundAlpha(0.9f);
                     plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
        // Shapes are drawn with outlines and filled white, so data points appear as hollow markers
        // on the line.
        LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
        renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setItemLabelsVisible(true);
       
        renderer.setShapesVisible(true);
       
        renderer.setDrawOutlines(true);
        renderer.setUseFillPaint(true);
        renderer.setFillPaint(Color.white);
       
      }
     else if(chartType == 302)
     {
        // The step chart is assembled by hand from a CategoryStepRenderer and two new axes; the
        // true argument stretches the steps across the full category width.
        CategoryItemRenderer renderer = new CategoryStepRenderer(true);
        renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setItemLabelsVisible(true);
        CategoryAxis domainAxis = new CategoryAxis(xTitle);
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        // Zero domain margins let the first and last categories reach the plot edges.
        domainAxis.setLowerMargin(0.0);
        domainAxis.setUpperMargin(0.0);
        NumberAxis rangeAxis = new NumberAxis(yTitle);
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setLabelAngle(0.0d);
        CategoryPlot plot = new CategoryPlot((CategoryDataset)dataset, domainAxis, rangeAxis, renderer);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.black);        
                    plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
        chart = new JFreeChart(chartTitle, plot);
        chart.setBackgroundPaint(Color.white);
            }
     else if(chartType==401){

         List xAxes = (List)chartHash.get("xAxes");
         chart = ChartFactory.createPieChart(chartTitle, (PieDataset)dataset, showLegend, true, false);
                      PiePlot plot = (PiePlot) chart.getPlot();
		      plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
                      plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
	          plot.setCircular(false);
		      plot.setLabelGap(0.02);
		      // In this label pattern, {1} is the section value and {2} its percentage, each
		      // preceded by a localized word, and the two appear on separate lines.
		      plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
                                                                         AppCreatorUtil.getMessage(request, "zc.viewlive.value")+" = {1}\n"
                                                                        +AppCreatorUtil.getMessage(request, "zc.viewlive.percentage")+"={2}"
                                                                 ));
		      plot.setLabelBackgroundPaint(new Color(220, 220, 220));
                      plot.setLegendLabelToolTipGenerator(new StandardPieSectionLabelGenerator("Tooltip for legend item {0}"));

     }
      else if(chartType==402) 
      {
         List xAxes = (List)chartHash.get("xAxes");
         chart = ChartFactory.createPieChart3D(chartTitle, (PieDataset)dataset, showLegend, true, false);
                      PiePlot3D plot = (PiePlot3D) chart.getPlot();
          // The first slice starts at 270 degrees, slices are drawn 60% opaque, and a 33% interior
          // gap leaves space around the pie for labels.
          plot.setStartAngle(270);
          plot.setForegroundAlpha(0.60f);
          plot.setInteriorGap(0.33);
          plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
                                                                        AppCreatorUtil.getMessage(request, "zc.viewlive.value")+" = {1}\n"
                                                                       +AppCreatorUtil.getMessage(request, "zc.viewlive.percentage")+"={2}"
                                                                ));
 	  plot.setLabelBackgroundPaint(new Color(220, 220, 220));
                      plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
          plot.setLegendLabelToolTipGenerator(new StandardPieSectionLabelGenerator("Tooltip for legend item {0}"));
      
      }
      else if (chartType == 601 ) {
            // create an area chart
        chart = ChartFactory.createAreaChart(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
            
            // customize the chart...
        CategoryPlot plot = chart.getCategoryPlot();
        // Half-transparent areas let overlapping series show through one another.
        plot.setForegroundAlpha(0.5f);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.black);
                    plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
            
            // customize the axes...
        CategoryAxis domainAxis = plot.getDomainAxis();
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        domainAxis.setLowerMargin(0.0);
        domainAxis.setUpperMargin(0.0);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());      
        rangeAxis.setLabelAngle(0.0d);
  
        }

       else if (chartType == 602) {
            // create a stacked area chart
        chart = ChartFactory.createStackedAreaChart(chartTitle, xTitle, yTitle, (CategoryDataset)dataset, orientation, showLegend, true, false);
        chart.setBackgroundPaint(Color.white);
            
            // customize the chart...
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setForegroundAlpha(0.85f);
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.black);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                    plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));  
            // customize the renderer...
        CategoryItemRenderer renderer = plot.getRenderer();
        renderer.setItemLabelsVisible(true);
           
        }
       else if(chartType == 702){
         // The spider web plot takes the category dataset directly, and the chart uses the
         // standard title font and the legend flag from the hash.
         SpiderWebPlot plot = new SpiderWebPlot((CategoryDataset)dataset);
	 plot.setInteriorGap(0.40);
         plot.setToolTipGenerator(new StandardCategoryToolTipGenerator());
              plot.setNoDataMessage(AppCreatorUtil.getMessage(request, "zc.viewlive.smallnodataavailable"));
	 chart = new JFreeChart(chartTitle, TextTitle.DEFAULT_FONT, plot, showLegend);

        }
       return chart;
   }
   
   /**
    * Adds one Chart_View_Config row, one Chart_XYAxis_Config row and one Chart_YAxis_Config row
    * per y id for childViewID. Unlike setChartProperties, it looks nothing up, deletes nothing and
    * does not persist, so any rows already stored for that view are not updated.
    */
   public static DataObject setChartConfigRows(DataObject viewCreationDO,long childViewID, int chartType, String chartTitle, String xTitle, String yTitle, Object xAxisID, List yAxisIDs) throws Exception
   {
       Row chartViewConfigRow = new Row("Chart_View_Config");
       chartViewConfigRow.set("VIEW_ID", childViewID);
       chartViewConfigRow.set("CHART_TITLE", chartTitle);
       chartViewConfigRow.set("CHART_TYPE", chartType);
       viewCreationDO.addRow(chartViewConfigRow);
       
       Row chartXYAxisConfigRow = new Row("Chart_XYAxis_Config");
       chartXYAxisConfigRow.set("VIEW_ID",childViewID);
       chartXYAxisConfigRow.set("X_AXIS_ID", xAxisID);
       chartXYAxisConfigRow.set("X_TITLE", xTitle);
       chartXYAxisConfigRow.set("Y_TITLE", yTitle);
       viewCreationDO.addRow(chartXYAxisConfigRow);
       
       Iterator itr = yAxisIDs.iterator();
       while(itr.hasNext())
       {
           Row chartYAxisConfigRow = new Row("Chart_YAxis_Config");
           chartYAxisConfigRow.set("VIEW_ID",childViewID);
           chartYAxisConfigRow.set("Y_AXIS_ID", itr.next());
           viewCreationDO.addRow(chartYAxisConfigRow);
       }

       return viewCreationDO;
   }
   
   /**
    * Turns cell text into a Long or a Double, skipping grouping commas and a leading dollar sign;
    * text it cannot read gives 0. Examples: "1,234" gives Long 1234, "$1,234.50" gives Double
    * 1234.5, "-42" gives Long -42, "$5" gives Double 5.0, while "12 kg" and "4-2" give 0.
    */
   private static Number convertToNumber(String value)
   {
       if(value==null)
           return 0;
       value=value.trim();
       if(value.length()==0)
           return 0;
       StringBuilder str=new StringBuilder();
       // type 0 yields a Long and 2 yields a Double. A dollar sign before the digits or any
       // decimal point sets 2, so currency text always comes back as a Double.
       int type=0;
       boolean digitStarted=false;
       for(int i=0;i<value.length();i++)
       {
           char ch=value.charAt(i);
           if(Character.isDigit(ch))
           {
               digitStarted=true;
               str.append(ch);
           }
           else if(ch=='$' && digitStarted==false)
           {
               type=2;
           }
           else if(ch==',')
           {
               // grouping separators are skipped
           }
           else if(ch=='.')
           {
               type=2;
               str.append(ch);
           }
           else if(ch=='-' && digitStarted==false)
           {
               // A minus sign is kept only before the first digit; a minus sign after a digit
               // falls through to the final branch and gives 0.
               str.append(ch);
           }
           else
           {
               return 0;
           }
       }
       // Text with no digit at all, such as "$" or "-", gives 0.
       if(!digitStarted)
           return 0;

       if(type==0)
           return new Long(str.toString());
       return new Double(str.toString());
   }

   /**
   * Inner class to maintain ChartPoint
   */
   public static class ChartPoint implements Comparable
   {
       /**
        * Label value shown on the chart through toString; it plays no part in comparison.
        */
       Object data;
       int pos;
       ChartPoint(Object dataArg,int posArg)
       {
           data=dataArg;pos=posArg;
       }
       public int getPosition()
       {
           return pos;
       }
       /**
        * Orders points by position alone; for example, positions 3 and 1 give 2, so earlier rows
        * and series sort first. Because equals is not overridden, two points with the same label
        * remain distinct keys.
        */
       public int compareTo(Object grpPoint)
       {
           return pos-((ChartPoint)grpPoint).pos;
       }
       public String toString()
       {
           return data.toString();
       }

   } 

   /**
    * Maps a numeric chart type to a category name by its range. Any value outside the listed
    * ranges, including 101 to 104, falls back to "column_charts".
    */
   public static String getChartType(int chartType){
        String chType = "column_charts";
        if(chartType>=201 && chartType<=204)
            chType = "bar_charts";
        else if(chartType>=301 && chartType<=302)
            chType = "line_charts";
        else if(chartType>=401 && chartType<=402)
            chType = "pie_charts";
        else if(chartType>=501 && chartType<=502)
            chType = "scatter_charts";
        else if(chartType>=601 && chartType<=602)
            chType = "area_charts";
        else if(chartType>=701 && chartType<=702)
            chType = "web_charts";
        else if(chartType==801)
            chType = "bubble_charts";
        else if(chartType>=901 && chartType<=902)
            chType = "stock_charts";
        return chType;
    }

}
