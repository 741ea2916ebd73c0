/*
 * Saves a user's column layout for one view from a single request. It first loads the view's
 * subviews, components, paths, links and properties into one in-memory DataObject. It then walks a
 * comma-separated list of column specs. New shown columns become staged rows in a second
 * DataObject, existing shown columns get their display name and properties updated, and columns
 * not marked "show" are queued for removal. After the loop it builds merge rows, deletes removed
 * components, adds the staged rows and saves the edited view rows. Finally it can drop emptied
 * subviews and renumber component sequence numbers.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Overrides execute itself, so DispatchAction's method-name dispatch is not used and every request
 * to this action runs the same save logic.
 */
public class ColUpdate extends DispatchAction
{
    /**
     * Nearly every failure below is logged here at SEVERE and then swallowed, so one bad step does
     * not stop the rest of the save; only the final add of staged rows is rethrown.
     */
    private static final Logger LOGGER = Logger.getLogger(ColUpdate.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws java.io.IOException, ServletException 
    {
        // Both ids are required: a missing or non-numeric vid or basesubvid makes the Long
        // constructor throw NumberFormatException out of execute before anything is read or
        // written.
        Long vid=new Long(request.getParameter("vid"));
        Long basesubvid=new Long(request.getParameter("basesubvid"));
        // cols is a comma-separated list of request parameter names, and each of those parameters
        // holds one colon-delimited column spec.
        String cols=request.getParameter("cols");
        String sharedBy = request.getParameter("sharedBy");
        // Stays null when the user lookup throws, in which case the User_View_Comps lookup below
        // is matched against a null USER_ID.
        Long sharedByID = null;
        try{
            sharedByID = AppCreatorAuthUtil.getUserID(sharedBy);
        }
        catch(Exception ee){
            LOGGER.log(Level.SEVERE,"Exception", ee);
        }


        // One query pulls the whole view so that later per-column lookups are getRow calls on this
        // DataObject instead of database round trips; the criteria keep only rows whose Sub_View
        // and View_Component both belong to vid.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("SubView_Components","Sub_View",new String[]{"SUBVIEW_ID"},new String[]{"SUBVIEW_ID"},Join.INNER_JOIN));
        selectQuery.addJoin(new Join("SubView_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("Sub_View","User_View_Comps",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("SubView_Components","Sub_Form_Views",new String[]{"SUBVIEW_COMPONENT_ID"},new String[]{"SUBVIEW_COMPONENT_ID"},Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("View_Component","Linked_View_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("View_Component","View_Component_Properties",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},Join.LEFT_JOIN));
        selectQuery.addJoin(new Join("Sub_View","SubView_Path",new String[]{"SUBVIEW_ID"},new String[]{"REFERENCE_SUBVIEW_ID"},Join.LEFT_JOIN));
        Criteria c= new Criteria(new Column("Sub_View","VIEW_ID"),vid,QueryConstants.EQUAL);
        Criteria c1= new Criteria(new Column("View_Component","VIEW_ID"),vid,QueryConstants.EQUAL);
        selectQuery.setCriteria(c.and(c1));

        DataObject viewDetails = null;
        DataObject subFormViewDetails = null;
        try
        {
            // viewDetails is both a lookup source and an edit target: display-name changes made to
            // its rows are written back by the update near the end.
            viewDetails = AppCreatorUtil.getPersistence().get(selectQuery);
        }
        catch(DataAccessException dae)
        {
            LOGGER.log(Level.SEVERE,"Exception", dae);
        }
        boolean updateUVC = false;

        try
        {   
            // When the sharing user already has User_View_Comps rows for this view, every newly
            // created column also gets one, so the shared copy keeps showing it.
            Row UVCRow = viewDetails.getRow("User_View_Comps", new Criteria(new Column("User_View_Comps","USER_ID"),sharedByID,QueryConstants.EQUAL));
            if(UVCRow!=null){
                    updateUVC = true;
            }
        }
        catch(Exception uvce)
        {
            LOGGER.log(Level.SEVERE,"Exception", uvce);
        }


        List svidList=new ArrayList();
        DataObject toAddObj=null;
        try
        {
            // toAddObj gathers every new row created while the specs are processed, and it is
            // added in one persistence call near the end.
            toAddObj=AppCreatorUtil.getPersistence().constructDataObject();
        }
        catch(DataAccessException e){}

        // lastSeq and lastViewOrder are read from the database at most once, when first needed,
        // and after that are only incremented locally, so several new columns in one request get
        // consecutive numbers; -1 marks lastViewOrder as not yet read.
        boolean lastSeqFound=false;
        int lastSeq=0;
        int lastViewOrder=-1;
        String[] compIDs=cols.split(",");
        // Holds SUBVIEW_COMPONENT_IDs of existing columns that were sent without "show"; they are
        // deleted after the loop.
        List delSvcidList=new ArrayList();

    int sfSeq=1;
    // mergeMap maps a primary view component id to the list of components merged into it, and
    // primVCIDMap maps a subview id to its primary. For merged columns A, B, C in subview 5 they
    // end as {5:A} and {A:[B, C]}.
    HashMap mergeMap = new HashMap();
    HashMap primVCIDMap = new HashMap();
    // Set when any shown column is merged, which triggers the sequence renumbering at the end.
    boolean isColReorederNeeded = false;
        for(int i=0;i<compIDs.length;i++)
        {
            // Spec fields by position: 0 form component id, optionally "-" and a mapping select
            // component; 1 "show" or not; 2 display name; 3 subview component id; 4 subview id; 5
            // form id; 6 "enablesum" or "enablelink"; 7 "merge"; 8 separator. For
            // "12-40:show:Name:::7", fcid is 12, mapSelComp 40, svcid and svid stay null (empty
            // strings fail to parse), and refFormId is 7.
            String vals=request.getParameter(compIDs[i]);
            String[] split=vals.split(":");
            String first=split[0];
            String[] ids=first.split("-");
            Long fcid=Long.parseLong(ids[0]);
            Long linkViewID = null;
            Long mapSelComp = null;

            // mapSelComp is set only when the first field has the "fcid-id" form; otherwise it
            // stays null and the SubView_Path lookups below match on null.
            if(ids.length==2)
            {
                mapSelComp=Long.parseLong(ids[1]); 
            }

            Long svcid=null;
            try
            {
                // Each optional field is parsed in its own try, so a missing field (array index
                // out of range) or an empty or non-numeric one just leaves that value null.
                svcid=Long.parseLong(split[3]);
            }
            catch(Exception e){}

            Object svid=null;
            try
            {
                svid=Long.parseLong(split[4]);
                // svidList keeps each subview id from the request once; it limits the
                // empty-subview cleanup to these subviews.
                if(svidList.indexOf(svid)==-1)
                {
                    svidList.add(svid);
                }
            }
            catch(Exception e){}

            Long refFormId = null;

            try
            {
                refFormId = Long.parseLong(split[5]);
            }
            catch(Exception e){}

            // Field 6 holds a single flag, so a column can be summed or linked but not both.
            boolean isSum = Boolean.FALSE;
            try
            {
                isSum = "enablesum".equals(split[6]); //NO I18N
            }
            catch(Exception e){}
            boolean isLink = Boolean.FALSE;
            try
            {
                isLink = "enablelink".equals(split[6]); //NO I18N
            }
            catch(Exception e){}
            
            boolean isMerge = Boolean.FALSE;
            String sep = null;
      // Trailing spaces are counted from the end of the separator and cut off, then stored
      // separately. "-  " gives separator "-" and a count of 2, and "  " gives "" and 2. If field
      // 8 is missing, isMerge stays true with a null separator and a count of 0.
      int trailingSpaceCount = 0;
            try
            {
                isMerge = "merge".equals(split[7]); //NO I18N
                if(isMerge){
          sep = split[8];
                    StringCharacterIterator seperatorItr=new StringCharacterIterator(sep);
                    char tempSep=seperatorItr.last();
                    while(tempSep != StringCharacterIterator.DONE)
                    {
                        if(tempSep==' ')
                        {
                            trailingSpaceCount=trailingSpaceCount+1;
                        }
                        else
                        {
                            break;
                        }
                        tempSep=seperatorItr.previous();
                    }
                    sep=sep.substring(0,sep.length()-trailingSpaceCount);
          }
            }
            catch(Exception e){}

            if(isLink)
            {
                // The linked view id comes from a separate parameter named "lookuplinkview" plus
                // the form component id, and is read only for link columns.
                if((request.getParameter("lookuplinkview"+fcid))!= null)
                {
                    try
                    {
                        linkViewID=Long.parseLong(request.getParameter("lookuplinkview"+fcid));
                    }
                    catch(Exception e){}
                }
            }

            // For every existing column, shown or not, the merge rows that make it a merged-in
            // component are deleted at once in the database; merge links are then rebuilt only
            // from this request's specs.
            if(svcid!= null)
            {
                try{
                    Criteria subViewCompCrit = new Criteria(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"), svcid, QueryConstants.EQUAL);
                    Row subViewCompRow = viewDetails.getRow("SubView_Components", subViewCompCrit);
                    Long viewCompId = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
                    Criteria mergeCrit = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
                    AppCreatorUtil.getPersistence().delete(mergeCrit);
                }
                catch(DataAccessException dae){
                    LOGGER.log(Level.SEVERE,"Exception", dae);
                }
            }		
            Object svcidTemp=null;
            Object viewCompIdTemp=null;

            // Any value other than "show" in field 1 means hide; a hidden column that was never
            // saved (no svcid) is simply ignored.
            if(split[1].equals("show"))
            {
        if(isMerge)
        {
          isColReorederNeeded = true;
        }
                if(svcid==null)
                {
                    // first check whether reference subview is already present
                    if(svid==null)
                    {
                        Row svcRow=null;
                        try
                        {
                            svcRow=viewDetails.getRow("SubView_Path",new Criteria(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"),mapSelComp,QueryConstants.EQUAL));
                        }
                        catch(DataAccessException dae)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae);
                        }
                        if(svcRow!=null)
                        {
                            svid=svcRow.get("REFERENCE_SUBVIEW_ID");
                        }
                    }
                    // Next, a SubView_Path staged earlier in this request is checked, so two new
                    // columns reached through the same mapping component share one new subview
                    // instead of creating two.
                    if(svid==null)
                    {
                        Row svcRow=null;
                        try
                        {
                            svcRow=toAddObj.getRow("SubView_Path",new Criteria(new Column("SubView_Path","MAPPING_SELECT_COMPONENT"),mapSelComp,QueryConstants.EQUAL));
                        }
                        catch(DataAccessException dae)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae);
                        }
                        if(svcRow!=null)
                        {
                            svid=svcRow.get("REFERENCE_SUBVIEW_ID");
                        }
                    }
                    // A new Sub_View gets a VIEW_ORDER one past the view's current highest, or 2
                    // if the view has no subviews. With a highest of 3, the first new subview gets
                    // 4 and the next gets 5.
                    if(svid==null)
                    {
                        Row toAdd=new Row("Sub_View");
                        toAdd.set("VIEW_ID", vid);
                        toAdd.set("FORM_ID",refFormId);
                        if(lastViewOrder==-1)
                        {
                            try
                            {
                                SelectQuery query = new SelectQueryImpl(new Table("Sub_View"));
                                query.addSelectColumn(new Column("Sub_View","*"));
                                Criteria crit=new Criteria(new Column("Sub_View","VIEW_ID"),vid,QueryConstants.EQUAL);
                                query.setCriteria(crit);
                                // Sorting VIEW_ORDER descending makes the first row the current
                                // maximum.
                                query.addSortColumn(new SortColumn(new Column("Sub_View","VIEW_ORDER"),false));
                                DataObject dobj=AppCreatorUtil.getCachedPer().get(query);
                                Row firstRow= dobj.getFirstRow("Sub_View");
                                if(firstRow!=null)
                                {
                                    lastViewOrder =(Integer) firstRow.get("VIEW_ORDER");
                                }
                            }
                            catch(Exception dae)
                            {
                                LOGGER.log(Level.SEVERE,"Exception", dae);
                            }
                        }
                        if(lastViewOrder==-1)
                        {
                            lastViewOrder=2;
                        }
                        else
                        {
                            lastViewOrder++;
                        }
                        toAdd.set("VIEW_ORDER",lastViewOrder);
                        // The id read from this unsaved row is what the SubView_Path and
                        // SubView_Components rows below point to, which keeps them tied to this
                        // Sub_View when toAddObj is added.
                        svid=toAdd.get("SUBVIEW_ID");
                        try
                        {
                            toAddObj.addRow(toAdd);
                        }
                        catch(DataAccessException dae)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae);
                        }

                        // Links the base subview to the new reference subview through the mapping
                        // component; this staged row is what the toAddObj lookup above finds for
                        // later columns.
                        Row toAdd1=new Row("SubView_Path");
                        toAdd1.set("LOCAL_SUBVIEW_ID", basesubvid);
                        toAdd1.set("REFERENCE_SUBVIEW_ID", svid);
                        toAdd1.set("MAPPING_SELECT_COMPONENT", mapSelComp);
                        try
                        {
                            toAddObj.addRow(toAdd1);
                        }
                        catch(DataAccessException dae)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae);
                        }
                    }
                    // The view's highest SEQUENCE_NUMBER is read only for the first new column.
                    // With a maximum of 6, two new columns get 7 and 8; with no components,
                    // lastSeq stays 0 and the first one gets 1.
                    if(!lastSeqFound)
                    {
                        try
                        {
                            SelectQuery query = new SelectQueryImpl(new Table("View_Component"));
                            query.addSelectColumn(new Column("View_Component","*"));
                            Criteria crit=new Criteria(new Column("View_Component","VIEW_ID"),vid,QueryConstants.EQUAL);
                            query.setCriteria(crit);
                            query.addSortColumn(new SortColumn(new Column("View_Component","SEQUENCE_NUMBER"),false));
                            DataObject dobj=AppCreatorUtil.getCachedPer().get(query);
                            Row firstRow= dobj.getFirstRow("View_Component");
                            if(firstRow!=null)
                            {
                                lastSeq =(Integer) firstRow.get("SEQUENCE_NUMBER");
                            }
                        }
                        catch(Exception dae)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae);
                        }
                        lastSeqFound=true;
                    }
                    if(lastSeqFound)
                    {
                        lastSeq++;
                    }
                    Row toAdd1 = new Row("View_Component");
                    toAdd1.set("VIEW_ID", vid);
                    toAdd1.set("SEQUENCE_NUMBER", lastSeq);
                    // Specs are split on ':', so a colon in a display name arrives as
                    // ZC_COLON_CONSTANT and is turned back into ':' here.
                    toAdd1.set("DISPLAY_NAME", AppCreatorUtil.findReplace(split[2],DataModelConstants.ZC_COLON_CONSTANT,":")); //NO I18N
                    viewCompIdTemp=toAdd1.get("VIEW_COMPONENT_ID");
                    try
                    {
                        toAddObj.addRow(toAdd1);
                    }
                    catch(DataAccessException dae)
                    {
                        LOGGER.log(Level.SEVERE,"Exception", dae);
                    }
                    // Ties the form component to the new view component inside the resolved
                    // subview, using both staged ids.
                    Row toAdd=new Row("SubView_Components");
                    toAdd.set("SUBVIEW_ID", svid);
                    toAdd.set("FORM_COMPONENT_ID",fcid);
                    toAdd.set("VIEW_COMPONENT_ID",viewCompIdTemp);
                    svcidTemp=toAdd.get("SUBVIEW_COMPONENT_ID");
                    try
                    {
                        toAddObj.addRow(toAdd);
                    }
                    catch(DataAccessException dae)
                    {
                        LOGGER.log(Level.SEVERE,"Exception", dae);
                    }

                    // The first merged column seen in a subview becomes the primary; each later
                    // merged column in the same subview is appended to the primary's list with its
                    // separator and trailing-space count, in the order of cols.
                    if(isMerge)
                    {
            Object primaryVCID = primVCIDMap.get(svid);
            if(primaryVCID == null){
              primVCIDMap.put(svid, viewCompIdTemp);
              mergeMap.put(viewCompIdTemp, new ArrayList());
            }
            else
            {
              List mergeCompList = (List)mergeMap.get(primaryVCID);
              HashMap mergeCompMap = new HashMap();
              mergeCompMap.put("VCID", viewCompIdTemp);
            mergeCompMap.put("SEPARATOR", sep);
            mergeCompMap.put("TRAILING_SPACE", trailingSpaceCount);
              mergeCompList.add(mergeCompMap);
            }
                    }
                    // Only new columns get a property row written directly; existing ones go
                    // through ViewUtil.updateViewCompProp with the same property code 1.
                    if(isSum)
                    {
                        Row sumViewCompPropRow = new Row("View_Component_Properties");
                        sumViewCompPropRow.set("VIEW_COMPONENT_ID", viewCompIdTemp);//NO I18N
                        sumViewCompPropRow.set("SUBVIEW_COMPONENT_ID", svcidTemp);//NO I18N
                        sumViewCompPropRow.set("PROPERTY",Integer.valueOf(1));//NO I18N
                        sumViewCompPropRow.set("VALUE","true");//NO I18N

                        try
                        {
                            toAddObj.addRow(sumViewCompPropRow);
                        }
                        catch(DataAccessException dae2)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae2);//No I18N
                        }
                    }
                    if(updateUVC)
                    {
                        Row toAddUVC = new Row("User_View_Comps");//NO I18N
                        toAddUVC.set("USER_ID", sharedByID);//NO I18N
                        toAddUVC.set("VIEW_ID", vid);//NO I18N
                        toAddUVC.set("SUBVIEW_COMPONENT_ID", svcidTemp);//NO I18N
                        toAddUVC.set("VIEW_COMPONENT_ID", viewCompIdTemp);//NO I18N
                        try
                        {
                            toAddObj.addRow(toAddUVC);
                        }
                        catch(DataAccessException dae2)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae2);//No I18N
                        }
                    }
                    // linkViewID is only ever set when isLink is true, so this block runs just for
                    // link columns; LINKED_TO stays null if the lookuplinkview parameter was
                    // absent or not numeric.
                    if(linkViewID != null || isLink){
                        Row toAddLinkedViewRow = new Row("Linked_View_Components");
                        toAddLinkedViewRow.set("SUBVIEW_COMPONENT_ID", svcidTemp);//NO I18N
                        toAddLinkedViewRow.set("VIEW_COMPONENT_ID", viewCompIdTemp);//NO I18N
                        toAddLinkedViewRow.set("LINKED_TO", linkViewID);//NO I18N
                        if(isLink)
                        {
                            Row viewCompPropRow = new Row("View_Component_Properties");
                            viewCompPropRow.set("SUBVIEW_COMPONENT_ID", svcidTemp); //NO I18N
                            viewCompPropRow.set("VIEW_COMPONENT_ID",viewCompIdTemp); //NO I18N
                            viewCompPropRow.set("PROPERTY",Integer.valueOf(4));  //NO I18N
                            viewCompPropRow.set("VALUE","true"); //NO I18N
                            try
                            {
                                toAddObj.addRow(viewCompPropRow);
                            }
                            catch(DataAccessException dae)
                            {
                                LOGGER.log(Level.SEVERE,"Exception",dae); //No I18N
                            }
                        }
                        try
                        {
                            toAddObj.addRow(toAddLinkedViewRow);
                        }
                        catch(DataAccessException dae2)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae2);//No I18N
                        }
                    }
                }
                else
                {
                    // update the actual component
                    Long viewCompId = null;
                    // For an existing column, the display name is changed on the viewDetails row
                    // and saved by the later update, while property rows returned by
                    // ViewUtil.updateViewCompProp are merged into toAddObj.
                    Criteria subViewCompCrit = new Criteria(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"), svcid, QueryConstants.EQUAL);
                    try
                    {
                        Row subViewCompRow = viewDetails.getRow("SubView_Components", subViewCompCrit);
                        viewCompId = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
                    }
                    catch(Exception exp){
                        LOGGER.log(Level.SEVERE,"Exception",exp); //No I18N
                    }
                    Criteria crit=new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"),viewCompId,QueryConstants.EQUAL);
                    Row viewSeqRow =null;
                    try
                    {
                        viewSeqRow=viewDetails.getRow("View_Component",crit);
                    }
                    catch(DataAccessException dae)
                    {
                        LOGGER.log(Level.SEVERE,"Exception", dae);
                    }
                    if(viewSeqRow!=null)
                    {
                        viewSeqRow.set("DISPLAY_NAME", AppCreatorUtil.findReplace(split[2],DataModelConstants.ZC_COLON_CONSTANT,":"));   //NO I18N                     
                        try
                        {
                            viewDetails.updateRow(viewSeqRow);
                        }
                        catch(DataAccessException dae)
                        {
                            LOGGER.log(Level.SEVERE,"Exception", dae);
                        }
                    }
                    try
                    {
                        DataObject returnDobj = ViewUtil.updateViewCompProp(viewDetails, viewCompId, 1, isSum);
                        toAddObj.merge(returnDobj);
                    }
                    catch(Exception exp){
                        LOGGER.log(Level.SEVERE,"Exception",exp); //No I18N
                    }

                    try
                    {
                        DataObject returnDobj = ViewUtil.updateViewCompProp(viewDetails, viewCompId, 4, isLink, linkViewID);
                        toAddObj.merge(returnDobj);
                    }
                    catch(Exception exp){
                        LOGGER.log(Level.SEVERE,"Exception",exp); //No I18N
                    }

                    // Merge handling for an existing column matches the new-column case, but uses
                    // the stored view component id and the subview id sent in the request.
                    if(isMerge)
                    {
            Object primaryVCID = primVCIDMap.get(svid);
            if(primaryVCID == null){
              primVCIDMap.put(svid, viewCompId);
              mergeMap.put(viewCompId, new ArrayList());
            }
            else
            {
              List mergeCompList = (List)mergeMap.get(primaryVCID);
              HashMap mergeCompMap = new HashMap();
              mergeCompMap.put("VCID", viewCompId);
            mergeCompMap.put("SEPARATOR", sep);
            mergeCompMap.put("TRAILING_SPACE", trailingSpaceCount);
              mergeCompList.add(mergeCompMap);
            }
                    }

                }
            }
            else
            {
                if(svcid!=null)
                {
                    delSvcidList.add(svcid);
                }
            }
        }   
        // Builds one View_Component_Merge row per merged-in component, with DISPLAY_ORDER counting
        // from 1 within each primary. A with [B, C] gives (A, B, 1) and (A, C, 2); the primary
        // gets no row. A failure here stops any remaining merge rows from being staged.
        try
    {
      Iterator mergePrimeSVCIDKeyItr = mergeMap.keySet().iterator();
      while(mergePrimeSVCIDKeyItr.hasNext())
      {
        Object primeVCID = mergePrimeSVCIDKeyItr.next();
        List mergeCompList = (List)mergeMap.get(primeVCID);
        if(mergeCompList.size()>0)
        {
          int displayOrder = 0;
          Iterator itr = mergeCompList.iterator();
          while(itr.hasNext())
          {
            HashMap mergeCompMap = (HashMap)itr.next();
            Object mergeVCID = mergeCompMap.get("VCID");
      String separator = (String)mergeCompMap.get("SEPARATOR");
            int trailSpaceCount = (Integer)mergeCompMap.get("TRAILING_SPACE");
            Row viewCompMergeRow = new Row("View_Component_Merge");
            viewCompMergeRow.set("PRIMARY_VIEW_COMPONENT_ID",primeVCID);
            viewCompMergeRow.set("MERGE_VIEW_COMPONENT_ID", mergeVCID);
            viewCompMergeRow.set("SEPARATOR", separator);
            displayOrder = displayOrder+1;
            viewCompMergeRow.set("DISPLAY_ORDER", displayOrder);
      viewCompMergeRow.set("TRAILING_SPACE", trailSpaceCount);
            toAddObj.addRow(viewCompMergeRow);
          }
        }
      }
    }
    catch(DataAccessException dae)
    {
      LOGGER.log(Level.SEVERE,"Exception", dae); //No I18N
    }
        // Loads each queued subview component with its View_Component, removes the View_Component
        // rows from that DataObject with deleteRowIgnoreFK, and writes the change back with
        // update.
        if(delSvcidList.size()>0)
        {
            SelectQuery sql = new SelectQueryImpl(new Table("SubView_Components"));
            sql.addSelectColumn(new Column(null, "*"));
            sql.addJoin(new Join("SubView_Components", "View_Component", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, Join.INNER_JOIN));
            sql.setCriteria(new Criteria(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(delSvcidList), QueryConstants.IN));

            try
            {
                DataObject delDobj = AppCreatorUtil.getPersistence().get(sql);

                Iterator<Row> subViewCompItr = delDobj.getRows("SubView_Components");
                while(subViewCompItr.hasNext()){
                    Row subViewCompRow = subViewCompItr.next();
                    Row viewcompRow = delDobj.getRow("View_Component",subViewCompRow);
                    delDobj.deleteRowIgnoreFK(viewcompRow);
                }

                AppCreatorUtil.getPersistence().update(delDobj);
            }
            catch(Exception e)
            {
                LOGGER.log(Level.SEVERE,"Exception", e);
            }
        }

        try
        {
            // The only failure that ends the request: it is rethrown as ServletException. The
            // merge and component deletions above are already written by then.
            AppCreatorUtil.getPersistence().add(toAddObj);
        }
        catch(DataAccessException dae)
        {
            LOGGER.log(Level.SEVERE,"Exception", dae);
            throw new ServletException(dae);
        }
        try
        {
            // Saves the display-name edits made on viewDetails rows during the loop.
            viewDetails=AppCreatorUtil.getPersistence().update(viewDetails);
        }
        catch(DataAccessException dae)
        {
            LOGGER.log(Level.SEVERE,"Exception", dae);
        }
        // clear sub views with no components
        if(delSvcidList.size()>0)
        {
            selectQuery=new SelectQueryImpl(new Table("Sub_View"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            String baseTableColumns[]={"SUBVIEW_ID"};
            String refTableColumns[]={"SUBVIEW_ID"};
            Join join= new Join("Sub_View","SubView_Components",baseTableColumns,refTableColumns,Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            c=new Criteria(new Column("Sub_View","SUBVIEW_ID"),AppCreatorUtil.getPrimitiveLongArray(svidList),QueryConstants.IN);
            selectQuery.setCriteria(c);
            try
            {
                DataObject dobj=AppCreatorUtil.getCachedPer().get(selectQuery);
                Iterator iter =dobj.getRows("Sub_View");
                List delSubIds=new ArrayList();
                while(iter.hasNext())
                {
                    Row row=(Row)iter.next();
                    Long sid=(Long)row.get("SUBVIEW_ID");
                    Criteria crit=new Criteria(new Column("SubView_Components","SUBVIEW_ID"),sid,QueryConstants.EQUAL);
                    Row svcompRow=dobj.getRow("SubView_Components",crit);
                    if(svcompRow==null)
                    {
                        delSubIds.add(sid);
                    }
                }
                int size=delSubIds.size();
                if(size>0)
                {
                    Criteria delSubCriteria=new Criteria(new Column("Sub_View","SUBVIEW_ID"),AppCreatorUtil.getPrimitiveLongArray(delSubIds),QueryConstants.IN);
                    try
                    {
                        AppCreatorUtil.getPersistence().delete(delSubCriteria);
                    }
                    catch(Exception e)
                    {
                        LOGGER.log(Level.SEVERE,"Exception", e);
                    }
                }

            }
            catch(DataAccessException dae)
            {
                LOGGER.log(Level.SEVERE,"Exception", dae);
            }
            ViewUtil.sortViewCompSeqNum(vid);
        }
    // Renumbers the view's components from 1 in ascending SEQUENCE_NUMBER order, skipping
    // merged-in components in the main pass and numbering them right after their primary. With
    // A=1, B=2, C=3 and C merged into A, the result is A=1, C=2, B=3.
    if(isColReorederNeeded)
    {
      try
      {
        SelectQuery sq = new SelectQueryImpl(new Table("View_Component"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join("View_Component", "View_Component_Merge", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"PRIMARY_VIEW_COMPONENT_ID"}, Join.LEFT_JOIN));
        sq.addSortColumn(new SortColumn(new Column("View_Component","SEQUENCE_NUMBER"),true));
        sq.setCriteria(new Criteria(new Column("View_Component", "VIEW_ID"), vid, QueryConstants.EQUAL));
        DataObject dob = AppCreatorUtil.getPersistence().get(sq);
        
        int newSNo = 0;
        Iterator itr = dob.getRows("View_Component");
        while(itr.hasNext())
        {
          Row viewCompRow = (Row)itr.next();
          Long viewCompId = (Long)viewCompRow.get("VIEW_COMPONENT_ID");
          Criteria crit = new Criteria(new Column("View_Component_Merge", "MERGE_VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
          Row mergeRow = dob.getRow("View_Component_Merge", crit);
          if(mergeRow == null)
          {
            newSNo = newSNo+1;
            viewCompRow.set("SEQUENCE_NUMBER", newSNo);
            dob.updateRow(viewCompRow);
            
            Criteria mergeCrit = new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"), viewCompId, QueryConstants.EQUAL);
            // Merged components of one primary are numbered in the order getRows returns their
            // merge rows.
            Iterator mergeItr = dob.getRows("View_Component_Merge", mergeCrit);
            while(mergeItr.hasNext())
            {
              newSNo = newSNo+1;
              Row mergeCompRow = (Row)mergeItr.next();
              Long mergeViewCompId = (Long)mergeCompRow.get("MERGE_VIEW_COMPONENT_ID");
              Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), mergeViewCompId, QueryConstants.EQUAL);
              viewCompRow = dob.getRow("View_Component", viewCompCrit);
              viewCompRow.set("SEQUENCE_NUMBER", newSNo);
              dob.updateRow(viewCompRow);
            }
          }
        }
        AppCreatorUtil.getPersistence().update(dob);
      }
      catch(DataAccessException dae)
      {
        LOGGER.log(Level.SEVERE,"Exception", dae);
      }
    }
        // Returning null tells Struts that no forward is needed; this method writes nothing to the
        // response.
        return null;

    }
}
