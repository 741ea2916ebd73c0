/*
 * Turns the stored definition of one view or report, found by its ID, into a block of script text.
 * getViewString is the entry point. It loads the view's rows and appends output lines one at a
 * time to the shared sbVector, then passes that vector and tabLength to
 * GenerationUtil.generateBufferFromVector to build the returned string. The private helpers
 * resolve form, field, criteria and merge details from the loaded DataObjects, and
 * generateCustomAction appends action blocks to the same vector. The setters for icon,
 * duplicate-report criteria, record summary and tab length take effect only if called before
 * getViewString, and sbVector is never cleared, so a second call appends new output after the
 * earlier lines.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.recordsummary.object.RecordSummary;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class GenerateView
{
	private static Logger out = Logger.getLogger(GenerateView.class.getName());
	/**
	 * Set by both constructors. Read by getViewString to load the view, and by the three criteria
	 * helpers, which build their workflow mapper from it.
	 */
	Long viewID = null;
    /**
     * Ordered output lines, one entry per line, each ending in a newline. Some entries, such as
     * group properties or the custom layout configuration string, hold text taken as is. Every "("
     * or "{" entry added here is matched by a later ")" or "}" entry in the same branch.
     */
    Vector sbVector = new Vector();
    /**
     * Passed unchanged to GenerationUtil.generateBufferFromVector when the buffer is built at the
     * end of getViewString.
     */
    int tabLength = 0;
    /**
     * When non-null, this replaces the stored display name and the displayname line is written
     * even if it matches the link name. When null, the line appears only if the stored display
     * name differs from the link name.
     */
    String dupViewDispName = null;
    /**
     * Used only when isDupReport is true. It replaces the converted base criteria after "show  all
     * rows  from  <form> " and is written as is. getBaseCriteria's own output arrives already
     * wrapped in square brackets.
     */
    String dupReportCriteria = "";
    private boolean isDupReport = false;
    /**
     * Takes effect only for list views (view type 1), and only when RecordSummary finds a template
     * link name for the view.
     */
    boolean generateRecordSummary = false;
    /**
     * A non-empty icon forces the options block. The icon line itself is written only when
     * CustomThemeUtil accepts the name, either as a prefixed name it strips or as a valid name for
     * viewIconType.
     */
    private String viewIcon;
    private String viewIconType;
    
    public String getViewIconType() {
        return viewIconType;
    }

    public void setViewIconType(String viewIconType) {
        this.viewIconType = viewIconType;
    }
    
    public void setGenerateRecordSummary(boolean generateRecordSummary) {
        this.generateRecordSummary = generateRecordSummary;
    }

    public Long getViewID(){
        return viewID;
    }
    
    public void setViewID(Long viewID){
        this.viewID = viewID;
    }
    
    public String getDupReportCriteria() {
        return dupReportCriteria;
    }

    public void setDupReportCriteria(String dupReportCriteria) {
        this.dupReportCriteria = dupReportCriteria;
    }

    public boolean isDupReport() {
        return isDupReport;
    }

    public void setDupReport(boolean isDupReport) {
        this.isDupReport = isDupReport;
    }   

	public GenerateView(Long viewID)
	{
        setViewID(viewID);
	}
    
    public GenerateView(Long viewID, String dupViewDispName)
    {
        setViewID(viewID);
        this.dupViewDispName = dupViewDispName;
    }
    
    public String getViewIcon()
    {
        return viewIcon;
    }
    
    public void setViewIcon(String viewIcon)
    {
        this.viewIcon = viewIcon;
    }

    /**
     * Loads the base form of the view with its page component, form components, application page,
     * super data object configuration and component groups, all in one query. The form ID comes
     * from Form_To_View when that table is present, otherwise from the Sub_View row whose
     * VIEW_ORDER is 1. When the view has more than one sub-view, the Form_Component rows of every
     * sub-view's form are merged in, so fields of joined forms can be resolved by ID from the
     * returned object.
     */
    public static DataObject getFormDetails(DataObject viewDataObject) throws DataAccessException
    {
        SelectQuery query = null;
        query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column(null,"*"));
        if(viewDataObject.containsTable("Form_To_View"))
        {
            Row formToViewRow = viewDataObject.getRow("Form_To_View"); 
            Criteria cr = new Criteria(new Column("Form","FORM_ID"),formToViewRow.get("FORM_ID"),0);
            query.setCriteria(cr);
        }
        else
        {
            Criteria sCr = new Criteria(new Column("Sub_View","VIEW_ORDER"),new Integer(1),0);
            Row baseSubViewRow = viewDataObject.getRow("Sub_View", sCr);
            Criteria cr = new Criteria(new Column("Form","FORM_ID"),baseSubViewRow.get("FORM_ID"),0);
            query.setCriteria(cr);
        }
        String[] baseCols2 = {"FORM_ID"};
        String[] refCols2 = {"PAGE_COMPONENT_ID"};
        Join j2 = new Join("Form","Page_Component",baseCols2,refCols2,2);
        query.addJoin(j2);
        String[] baseCols3 = {"FORM_ID"};
        String[] refCols3 = {"FORM_ID"};
        Join j3 = new Join("Form","Form_Component",baseCols3,refCols3,1);
        query.addJoin(j3);
        String[] baseCols4 = {"PAGE_ID"};
        String[] refCols4 = {"PAGE_ID"};
        Join j4 = new Join("Page_Component","Application_Page",baseCols4,refCols4,2);
        query.addJoin(j4);
        String[] baseCols5 = {"FORM_ID"};
        String[] refCols5 = {"FORM_ID"};
        Join j5 = new Join("Form","Form_To_SuperDO",baseCols5,refCols5,2);
        query.addJoin(j5);
        String[] baseCols6 = {"NVIEW_ID"};
        String[] refCols6 = {"VIEWID"};
        Join j6 = new Join("Form_To_SuperDO","NviewConfiguration",baseCols6,refCols6,2);
        query.addJoin(j6);
        String[] baseCols7 = {"FORM_COMPONENT_ID"};
        String[] refCols7 = {"FORM_COMPONENT_ID"};
        Join j7 = new Join("Form_Component","Form_Component_Group",baseCols7,refCols7,1);
        query.addJoin(j7);
        
        DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
        // The ID list is built from every Sub_View row, the base one included, so the base form's
        // components are fetched a second time and merged into the object.
        if(viewDataObject.size("Sub_View")>1)
        {
            Criteria viewCri = new Criteria(new Column("Sub_View","VIEW_ORDER"),new Integer(1),1);
            Iterator <Row>itr = viewDataObject.getRows("Sub_View");
            List formIDList = new ArrayList();
            while(itr.hasNext())
            {
                Row subViewRow = itr.next();
                formIDList.add(subViewRow.get("FORM_ID"));
            }
            Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),formIDList.toArray(),8);
            dataObject.merge(AppCreatorUtil.getPersistence().get("Form_Component",cr));
        }
        return dataObject;
    }

    
    /**
     * Returns the form's link name. getViewString writes it after "show  all  rows  from  " and
     * passes it to getCustomRelatedFunction for arguments of type 3.
     */
    private String getFormName(DataObject formObject) throws DataAccessException
    {
        return (String)formObject.getFirstValue("Page_Component", "COMPONENT_NAME");
    }
    /**
     * Gives the prefix for a field that comes from a joined sub-view. It finds the sub-view's
     * SubView_Path row and returns the label of the base-form lookup field named by
     * MAPPING_SELECT_COMPONENT, plus a dot. For example, a lookup labelled Customer yields
     * "Customer.", so the field is written as "Customer.Name". Fields of the base sub-view have no
     * path row and get "".
     */
    private String getRefFormCompString(DataObject formObject, DataObject viewDataObject, Row subViewComponentRow) throws DataAccessException
    {
        Row subViewRow = viewDataObject.getRow("Sub_View", subViewComponentRow);
        Row subPathRow = viewDataObject.getRow("SubView_Path",subViewRow);
        String componentName = "";
        if(subPathRow != null)
        {
            Criteria cr2 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),subPathRow.get("MAPPING_SELECT_COMPONENT"),0);
            Row fCompRow = formObject.getRow("Form_Component",cr2);
            componentName = (String)fCompRow.get("LABEL_NAME") + ".";
        }
        return componentName;
    }
    /**
     * True when this view component is the primary side of at least one View_Component_Merge row,
     * that is, other columns are merged into it.
     */
    private boolean isSubFormMergeField(DataObject viewObject,Long viewComponentID) throws DataAccessException{
        Criteria cr = new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"),viewComponentID,0);
        return (viewObject.getRow("View_Component_Merge",cr)!=null);
    }
    /**
     * True when this view component is merged into another column, that is, it appears as
     * MERGE_VIEW_COMPONENT_ID in some merge row.
     */
    private boolean isParticipatedMergeField(DataObject viewObject,Long viewComponentID) throws DataAccessException{
        Criteria cr = new Criteria(new Column("View_Component_Merge","MERGE_VIEW_COMPONENT_ID"),viewComponentID,0);
        return (viewObject.getRow("View_Component_Merge",cr)!=null);
    }
    /**
     * For each merge row whose primary is the given component, collects separator, display order,
     * trailing space count, the merged column's view component fields and its field name into a
     * map. The maps are keyed by DISPLAY_ORDER in a sorted map. Two rows with the same display
     * order leave only the later one, because TreeMap.put replaces the earlier entry.
     */
    private SortedMap getSubFormMergeFields(DataObject formObject,DataObject viewObject,Long viewComponentID) throws DataAccessException{
        SortedMap mergeCompSortedMap = Collections.synchronizedSortedMap(new TreeMap());
        Criteria primaryCompcri = new Criteria(new Column("View_Component_Merge","PRIMARY_VIEW_COMPONENT_ID"),viewComponentID,0);
        Iterator primayCompIterator = viewObject.getRows("View_Component_Merge",primaryCompcri);
        while(primayCompIterator.hasNext()){
            HashMap mergeCompMap = new HashMap();
            Row primaryCompRow = (Row)primayCompIterator.next();
            Criteria subViewCompcri = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),primaryCompRow.get("MERGE_VIEW_COMPONENT_ID"),0);
            // The merged column's form component is reached through its SubView_Components row,
            // then named through getFormComponentName. A composite subfield therefore appears as
            // "Group.Field".
            Object formCompId = viewObject.getRow("SubView_Components",subViewCompcri).get("FORM_COMPONENT_ID");
            Criteria cri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
            Criteria mergeCompcri = new Criteria(new Column("View_Component","VIEW_COMPONENT_ID"),primaryCompRow.get("MERGE_VIEW_COMPONENT_ID"),0);
            Row mergeCompRow = viewObject.getRow("View_Component",mergeCompcri);
            
            mergeCompMap.put("Separator",primaryCompRow.get("SEPARATOR"));
            mergeCompMap.put("DisplayOrder",primaryCompRow.get("DISPLAY_ORDER"));
            mergeCompMap.put("TrailingSpace",primaryCompRow.get("TRAILING_SPACE"));
            mergeCompMap.put("ViewCompID",mergeCompRow.get("VIEW_COMPONENT_ID"));
            mergeCompMap.put("ViewID",mergeCompRow.get("VIEW_ID"));
            mergeCompMap.put("SeqNo",mergeCompRow.get("SEQUENCE_NUMBER"));
            mergeCompMap.put("ColumnWidth",mergeCompRow.get("COLUMN_WIDTH"));
            
            mergeCompMap.put("DisplayName",(getFormComponentName(formObject,(Long)formCompId)));
            mergeCompSortedMap.put(primaryCompRow.get("DISPLAY_ORDER"),mergeCompMap);
        }
        return mergeCompSortedMap;
    }
	/**
	 * A composite field is named by its group label when it is the primary group field, otherwise
	 * as "Group.Field", e.g. "Address.City". Any failure while reading meta data is logged and
	 * rethrown as a DataAccessException.
	 */
	private String getFormComponentName(DataObject formObject, Long formComponentID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,0);
        String componentName = null;
		Row formCompRow = formObject.getRow("Form_Component",cr);
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCForm form = (ZCForm) mmb.getForm((Long)formCompRow.get("FORM_ID"));
            ZCFormField ffield = form.getFormField(formComponentID);
            componentName = ffield.isCompositeComponent() ? (ffield.isPrimaryGroupField() ? ffield.getGroupField().getLabelName() : ffield.getGroupField().getLabelName()+"."+ffield.getLabelName()) : ffield.getLabelName();
        }catch(Exception e){
            out.log(Level.SEVERE,"Error while fetching meta - Inside getFormComponentName :: " + formComponentID, e);
            throw new DataAccessException(e.getMessage());
        }
		return componentName;
	}

    /**
     * Reads COMPONENT_TYPE from the preloaded form object and unboxes it. The row must exist in
     * formObject, which getFormDetails fills for the base form and for every sub-view form.
     */
    private int getFormComponentType(DataObject formObject, Long formComponentID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,0);
		Row formCompRow = formObject.getRow("Form_Component",cr);
        int componentType = (Integer)formCompRow.get("COMPONENT_TYPE");
		return componentType;
	}
    
    /**
     * Returns the stored IS_ENCRYPTED flag as is. getViewString unboxes it directly, so every form
     * component it reaches needs a non-null value.
     */
    private Boolean getIsEncrypted(DataObject formObject,Long formComponentID) throws DataAccessException
        {
            Criteria cr = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formComponentID,0);
            Row formCompRow = formObject.getRow("Form_Component",cr);
            Boolean isEncrypted = (Boolean) formCompRow.get("IS_ENCRYPTED");
            return isEncrypted;
        }
    
	/**
	 * Gives "" when the view has no base criteria expression. Otherwise the expression tree is
	 * rendered to script text by AppScriptUtil, with a fresh symbol alias object, and wrapped in
	 * square brackets. An expression rendered as X becomes "[X]". Any failure is logged and
	 * rethrown as a DataAccessException carrying only the message.
	 */
	private String getBaseCriteria(DataObject dataObject, Long criteriaExpID, String superDOName) throws DataAccessException
	{
		String cString = "";
		if(criteriaExpID == null)
		{
			return cString;
		}
		try
		{
            SymbolAliasImpl sym = new SymbolAliasImpl();
			cString = "[" + AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromViewID(viewID,dataObject),criteriaExpID,superDOName, sym) + "]";
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception", e);
			throw new DataAccessException(e.getMessage());
		}
		return cString;
	}
    
    /**
     * Works the same way as getBaseCriteria but wraps the text in parentheses, giving "(X)". It is
     * used for custom action conditions and conditional formatting rules. A null expression ID
     * gives "".
     */
    private String getConditionCriteria(DataObject dataObject, Long criteriaExpID, String superDOName) throws DataAccessException
    {
        String cString = "";
        if(criteriaExpID == null)
        {
            return cString;
        }
        try
        {
            SymbolAliasImpl sym = new SymbolAliasImpl();
            cString = "(" + AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromViewID(viewID,dataObject),criteriaExpID,superDOName,sym) + ")";
        }
        catch(Exception e)
        {
            out.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
        }
        return cString;
    }
    
    /**
     * Builds one filter line from a View_To_Criteria row: the criteria name passed through
     * GenerationUtil.addQuotes, then "  :  ", then the rendered expression and a newline. Unlike
     * the two helpers above, it has no null guard for the expression ID.
     */
    private String getCriteriaString(DataObject dataObject, Row row,String superDOName) throws DataAccessException
	{
		String cString = "";

		try
		{
            SymbolAliasImpl sym = new SymbolAliasImpl();
			cString = GenerationUtil.addQuotes(""+row.get("CRITERIA_NAME")) + "  :  " + AppScriptUtil.getBooleanExpressionString(CreatorWorkflowMapper.createFromViewID(viewID,dataObject),(Long)row.get("CRITERIA_EXPRESSION_ID"),superDOName,sym) + "\n";
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception", e);
			throw new DataAccessException(e.getMessage());
		}
		return cString;
	}
    
    /**
     * Looks for the View_Properties row of this view with PROPERTY 17. Only when its VALUE parses
     * as true (Boolean.parseBoolean, case-insensitive) does it return "display record count =
     * true\n". A missing row, a null value or any other text gives null, and callers then write no
     * properties block.
     */
    private static String getGroupProperties(DataObject dataObject, Long viewID) throws DataAccessException
    {
        Criteria viewPropCrit = new Criteria(new Column("View_Properties", "VIEW_ID"), viewID, 0);
        int propKey = 17;
        viewPropCrit = viewPropCrit.and(new Criteria(new Column("View_Properties", "PROPERTY"), Integer.valueOf(propKey), 0));
        Row viewPropRow = dataObject.getRow("View_Properties", viewPropCrit);
        String groupProps = null;
        if(viewPropRow != null) {
            Boolean propVal = Boolean.parseBoolean((String)viewPropRow.get("VALUE"));
            if(propVal) {
                groupProps = "display record count = "+propVal+"\n";
            }
        }
        return groupProps;
    }

    /**
     * Maps a SubView_Components ID to a form component ID. A subfield listed in
     * Form_Component_Group as GROUPED_FORM_COMPONENT_ID is replaced by its group parent. Each call
     * runs getFormDetails and so a fresh persistence query; the calendar options call it up to
     * four times.
     */
    private static Long getFormCompFromViewComp(DataObject dataObject, Long subViewComponentID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"),subViewComponentID,0);
        Row subViewComponentRow = dataObject.getRow("SubView_Components", cr);
		DataObject formObject = getFormDetails(dataObject);
        Long formCompId = (Long) subViewComponentRow.get("FORM_COMPONENT_ID");
        Row formCompGroupRow = formObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
        if(formCompGroupRow != null) {
            formCompId = (Long) formCompGroupRow.get("FORM_COMPONENT_ID");
        }
        return formCompId;
    }

	/**
	 * Writes the script for the view in two ways. When AppScriptUtil finds no report components,
	 * it writes a full view: keyword and name, displayname and template, source form with base
	 * criteria, columns, filters, group by, sort by, options, permission, custom actions,
	 * conditional formatting and related groups, in that order. Otherwise it writes a report
	 * block. Either way the collected lines are formatted with tabLength and returned.
	 */
	public String getViewString() throws DataAccessException,MetaDataException,GenerationException
	{	

        DataObject reportDO = AppScriptUtil.getReportComponents(viewID);
        // An empty report object selects the view path; any report component rows select the
        // report path at the end of this method.
        if(reportDO.isEmpty()){
            DataObject dataObject = PersistenceUtil.getViewComponents(viewID, true);
            // Dimension details are merged only when ViewUtil returns an object, so later lookups
            // find them alongside the view components.
            DataObject viewDimDO = ViewUtil.getViewDimensionDetails(viewID,true);
            if(viewDimDO != null) {
                dataObject.merge(viewDimDO);
            }
            // Each entry is a Hashtable describing one custom function bound to the view. The
            // column loop writes those tied to a view component, and the header section later
            // writes those flagged for the view header or record menu. Both passes may store a
            // "condition" entry in the same Hashtable.
            List functionList = (List) AppScriptUtil.getLiveFunction(viewID);

            Row appCreatorRow = dataObject.getRow("AppCreator_Views");
            int viewType = (Integer)appCreatorRow.get("VIEW_TYPE");
            int chart_type = 0;
        
            String viewDispName = (String) dataObject.getRow("Page_Component").get("DISPLAY_NAME");
            String viewLabelName = (String) dataObject.getRow("Page_Component").get("COMPONENT_NAME");
            // Link names that fail AppScriptUtil's component-name check are quoted before use in
            // the opening line.
            if (!AppScriptUtil.validateViewComponentName(viewLabelName)) {
                viewLabelName = GenerationUtil.addQuotes(viewLabelName);
            }
            
            // The view type chooses the opening keyword: 1 list, 2 calendar, 3 summary, 4 grid, 5
            // chart, 6 spreadsheet, 9 custom_layout, 15 timeline. Any other type writes no opening
            // line, but the body below is still produced.
            if(viewType == 2)
            {
                sbVector.add("calendar  " + viewLabelName + "\n");                
            }
            else if(viewType == 1)
            {
                sbVector.add("list  " + viewLabelName + "\n");
            }
            else if(viewType == 3)
            {
                sbVector.add("summary  " + viewLabelName + "\n");                
            }
            else if(viewType == 4)
            {
                sbVector.add("grid  " + viewLabelName + "\n");                
            }
            else if(viewType == 6)
            {
                sbVector.add("spreadsheet  " + viewLabelName + "\n");                
            }
            else if(viewType == 5)
            {
                sbVector.add("chart  " + viewLabelName + "\n");                
            }
            else if(viewType == 9) {
                sbVector.add("custom_layout  "+ viewLabelName + "\n");                
            }	
            else if(viewType == 15){
                sbVector.add("timeline  "+ viewLabelName + "\n");
            }

            // The base form object serves every field-name, type and lookup-prefix helper call
            // below. Its NviewConfiguration VIEWNAME is passed to each criteria conversion as the
            // super data object name.
            DataObject formObject = getFormDetails(dataObject);
            Row superDORow = formObject.getRow("NviewConfiguration");
            String superDOName = (String)superDORow.get("VIEWNAME");
            
            //Displayname,Criteria,Filter
            
            sbVector.add("{\n");
            
            if(dupViewDispName != null) {
                sbVector.add("displayname = "+GenerationUtil.addQuotes(this.dupViewDispName) + "\n");
            }
            else {
                if(!viewDispName.equals(viewLabelName)) {
                    sbVector.add("displayname = "+GenerationUtil.addQuotes(viewDispName) + "\n");
                }
            }
            // The template line is written only for list views when the caller enabled record
            // summaries and a template link name exists.
            if(generateRecordSummary && viewType == 1) {
                String templateLinkName = new RecordSummary().getTemplateLinkName(viewID);
                if(templateLinkName != null) {
                    sbVector.add("template = "+templateLinkName+"\n");
                }
            }
            Long baseCritExpID = null;
            // The base criteria expression ID stays null when the view has no View_To_BaseCriteria
            // table, and getBaseCriteria then returns "".
            if(dataObject.containsTable("View_To_BaseCriteria"))
            {
                Row viewToBaseCrit = dataObject.getRow("View_To_BaseCriteria");
                baseCritExpID =  (Long)viewToBaseCrit.get("CRITERIA_EXPRESSION_ID");
            }
            
            String baseCriteria = getBaseCriteria(dataObject , baseCritExpID, superDOName);            		
            // A duplicate report takes its criteria text from the setter instead of the converted
            // expression. The conversion above still runs first, so its failures still propagate.
            if(this.isDupReport) {
                baseCriteria = getDupReportCriteria();
            }
           out.log(Level.INFO,"View Definition String Print :::::" + sbVector.toString());
           
            String formName = getFormName(formObject);

		// With no criteria the line still ends in a space, as in "show  all  rows  from  Orders
		// \n".
		sbVector.add("show  all  rows  from  " +  formName + " " + baseCriteria + "\n");
		
        // Columns are grouped by SEQUENCE_NUMBER. Each group list holds the matching
        // SubView_Components row, or null for a View_Component with no sub-view row. Such rows are
        // also kept in customMap under the same number so the custom-action branch can find them.
        SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
        HashMap customMap = new HashMap();
		// Charts (type 5) get no column list; the code continues with filters.
		if(viewType != 5)
		  {
            Iterator ctts = dataObject.getRows("View_Component");

            while(ctts.hasNext()) {
                Row curRow = (Row)ctts.next();
                Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
                Row subViewRow = dataObject.getRow("SubView_Components", curRow);
                if(subViewRow == null){
                    customMap.put(seqNumber,curRow);
                }
                if(sortedTasks.get(seqNumber) == null) {
                    ArrayList list = new ArrayList();
                    // A null entry is added on purpose. It makes the loop below take the
                    // custom-action branch for this sequence number.
                    list.add(subViewRow);
                    sortedTasks.put(seqNumber, list);
                }
                else {
                  ArrayList list = (ArrayList)sortedTasks.get(seqNumber);
                  list.add(subViewRow);
                }
            }
            int size = sortedTasks.size();
            int cnt = 0;
            if(size > 0)
            {
                sbVector.add("(\n");
            }
            
            // Removing firstKey each time drains the groups in ascending sequence order. cnt
            // counts groups only for the log line in the custom-action branch.
            while(sortedTasks.size() > 0) {
                Object key = sortedTasks.firstKey();
                ArrayList list = (ArrayList)sortedTasks.remove(key);
                cnt++;
                
                for(int index = 0 ; index < list.size() ; index++) {
                    Row subViewComponentRow = (Row)list.get(index);
                    // A non-null row is a real field column; null marks a custom action column
                    // written from functionList.
                    if(subViewComponentRow != null)
                    {
                        Row viewSequencingRow = dataObject.getRow("View_Component", subViewComponentRow);
                        Iterator viewCompPropItr = dataObject.getRows("View_Component_Properties", viewSequencingRow);

                        String refCompString = getRefFormCompString(formObject,dataObject,subViewComponentRow);
                        String formComponentName = getFormComponentName(formObject,(Long)subViewComponentRow.get("FORM_COMPONENT_ID"));
                        // formComponentType may be reassigned by display-format property 14 below.
                        // The type checks of any later property rows and the grid check further
                        // down then see the group parent's type.
                        int formComponentType = getFormComponentType(formObject,(Long)subViewComponentRow.get("FORM_COMPONENT_ID"));
                        Boolean isEncrypted = getIsEncrypted(formObject, (Long)subViewComponentRow.get("FORM_COMPONENT_ID"));
                        String formCompString = formComponentName;
                        String displayName = (String)viewSequencingRow.get("DISPLAY_NAME");
                        
                        boolean isSubFormMergeField = isSubFormMergeField(dataObject,(Long)viewSequencingRow.get("VIEW_COMPONENT_ID"));
                        boolean isParticipatedMergeField = isParticipatedMergeField(dataObject,(Long)viewSequencingRow.get("VIEW_COMPONENT_ID"));
                        Long formCompId = (Long) subViewComponentRow.get("FORM_COMPONENT_ID");
                        Criteria formCompcri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
                        Row formCompRow = formObject.getRow("Form_Component", formCompcri);

                        Row grpFrmCompRow = formObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                        // A field column is skipped only when all three hold: it belongs to a
                        // component group, its form component's SEQUENCE_NUMBER is -2104, and it
                        // is merged into another column. Any column that fails one of these is
                        // written.
                        if(grpFrmCompRow == null || -2104 != ((Integer)formCompRow.get("SEQUENCE_NUMBER")).intValue() || !isParticipatedMergeField){
                            String mergeFieldString = refCompString.replace(".", "") + " as "+refCompString +formCompString;
                            if(isSubFormMergeField){
                                // getSubFormMergeFields runs here for primary merge columns, so
                                // any lookup failure in it propagates out of getViewString.
                                SortedMap mergeCompSortedMap = getSubFormMergeFields(formObject, dataObject, (Long)viewSequencingRow.get("VIEW_COMPONENT_ID"));
                                // Merge entries are read by the keys 1 through the map size, in
                                // that order.
                                for (int mergeCompInd = 1; mergeCompSortedMap.size() >= mergeCompInd; mergeCompInd++) {
                                    HashMap mergeCompMap = (HashMap) mergeCompSortedMap.get(mergeCompInd);
                                    String separator =(String) mergeCompMap.get("Separator");
                                    String mergeColumnDispName = (String) mergeCompMap.get("DisplayName");
                                    int trailingSpace = ((Integer) mergeCompMap.get("TrailingSpace")).intValue();
                                    for (int i = 0; i < trailingSpace; i++) {
                                        separator += " ";
                                    }
                                    mergeFieldString += " + \""+separator+"\" + "+refCompString+mergeColumnDispName;
                                }
                            }
                                                
                            // These defaults stand unless a View_Component_Properties row sets
                            // them. The decision labels start as "true" and "false", so setting
                            // only one label still writes both Select and Unselect.
                            boolean totalNeeded = Boolean.FALSE;
                            boolean averageNeeded= Boolean.FALSE;
                            boolean minNeeded = Boolean.FALSE;
                            boolean MaxNeeded =Boolean.FALSE;
                            boolean isWidthPresent = false;
                            boolean isHeightPresent = false;
                            int width = 0;
                            int height = 0;
                            String selectedDecision = "true";
                            String unSelectedDecision = "false";
                            String dispFormatValue = "";
                            String dispValue = "";
                            boolean isDecisionOption = false;
                            boolean isDispValueOption = false;
                            boolean isDispFormatValueOption = false;
                            String encrColDispType = null;
                            Integer nVal = 0;
                            boolean isEncrCol = false;
                            Boolean onDemVal = false;
                            
                            // An encrypted field always sets isEncrCol, which alone is enough to
                            // open a property block for the column further down.
                            if(isEncrypted) {
                                isEncrCol = true;
                            }
                            
                            List<String> formatNames = new ArrayList<String>();
                            List<String> dispFields = new ArrayList<String> ();
                            
                            // Each property row sets one option by its PROPERTY code, and codes
                            // with no case are ignored. If a code repeats, the last row read wins,
                            // except for code 14, whose format names accumulate in formatNames.
                            while(viewCompPropItr.hasNext())
                            {
                                Row viewComPropRow = (Row)viewCompPropItr.next();
                                int property = (Integer)viewComPropRow.get("PROPERTY");
                                
                                switch(property)
                                {
                                    // The VALUE text is parsed as a boolean and later written as
                                    // OnDemVal for the hideAll, showFirstN and showLastN display
                                    // types.
                                    case 21: 
                                        onDemVal = Boolean.parseBoolean(viewComPropRow.get("VALUE").toString());
                                        break;
                                    // Encryption display type. It is written as EncrColDispType
                                    // and decides which of EncrNVal and OnDemVal follow.
                                    case 20: 
                                        encrColDispType = (String)viewComPropRow.get("VALUE");
                                        break;
                                    // Integer.parseInt throws NumberFormatException on non-numeric
                                    // text. Nothing in getViewString catches it, so it propagates
                                    // to the caller.
                                    case 19:
                                        nVal = Integer.parseInt(viewComPropRow.get("VALUE").toString());
                                        break;
                                    case 1:
                                    {
                                        // Boolean.valueOf yields true only for "true", ignoring
                                        // case. Codes 1, 2, 6 and 7 feed the display aggregate
                                        // list built after the loop.
                                        totalNeeded = Boolean.valueOf((String)viewComPropRow.get("VALUE"));
                                        break;
                                    }
                                    case 2:
                                    {
                                        averageNeeded = Boolean.valueOf((String)viewComPropRow.get("VALUE"));
                                        break;
                                    }
                                    case 6:
                                    {
                                        minNeeded = Boolean.valueOf((String)viewComPropRow.get("VALUE"));
                                        break;
                                    }
                                    case 7:
                                    {
                                        MaxNeeded = Boolean.valueOf((String)viewComPropRow.get("VALUE"));
                                        break;
                                    }   
                                    case 8:
                                    {
                                        // Width is parsed for every field type, but it marks
                                        // isWidthPresent only for component type 20. Only that
                                        // case writes "width = <n>px"; other types take their
                                        // width from View_Column_Width_Config instead.
                                        width = Integer.parseInt((String)viewComPropRow.get("VALUE"));
                                        if(formComponentType == 20){
                                            isWidthPresent = true;
                                        }
                                        break;
                                    } 
                                    case 9:
                                    {
                                        // Height is written only when the width flag is also set,
                                        // so a type 20 column with a height row but no width row
                                        // writes no size line.
                                        height = Integer.parseInt((String)viewComPropRow.get("VALUE"));
                                        if(formComponentType == 20){
                                            isHeightPresent = true;
                                        }
                                        break;
                                    }
                                    case 11:
                                    {
                                        // Either decision label marks the option. The Select and
                                        // Unselect lines are written only for non-grid views.
                                        selectedDecision =(String)viewComPropRow.get("VALUE");
                                        isDecisionOption = true;
                                        break;
                                    }
                                    case 12:
                                    {
                                        unSelectedDecision = (String)viewComPropRow.get("VALUE");
                                        isDecisionOption = true;
                                        break;
                                    }
                                    case 14:
                                    {
                                        // For a composite subfield, the stored value is translated
                                        // through the group parent's type into a format option and
                                        // an optional selection string. For parent types 33 and
                                        // 34, the selection string picks which subfields appear in
                                        // displayformat. Without a group row the raw value is used
                                        // as the format option.
                                        String actualVal = (String)viewComPropRow.get("VALUE");
                                        grpFrmCompRow = formObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                                        dispFormatValue = actualVal;
                                        if(grpFrmCompRow !=null) {
                                            formComponentType = getFormComponentType(formObject, (Long)grpFrmCompRow.get("FORM_COMPONENT_ID"));
                                            dispFormatValue = ViewConstants.FieldDisplayFormat.getDisplayFormattingOption(actualVal, formComponentType);
                                            String binVal = ViewConstants.FieldDisplayFormat.getCompositeDisplayPropertyValue(actualVal, formComponentType);
                                            if(binVal != null)
                                            {
                                                dispValue = binVal;
                                                formCompId = (Long)grpFrmCompRow.get("FORM_COMPONENT_ID");
                                                if(((formComponentType == 34) || (formComponentType == 33)))
                                                {
                                                    Iterator<Row>  formCompGroupRows = formObject.getRows("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "FORM_COMPONENT_ID"), formCompId, 0));
                                                    while(formCompGroupRows.hasNext())
                                                    {
                                                        Row formCompGroupRow = formCompGroupRows.next();
                                                        Row formCmpRow = dataObject.getRow("Form_Component",new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"),0));
                                                        String colName = (String)formCmpRow.get("COLUMN_NAME");
                                                        // Latitude and longitude subfields never enter
                                                        // displayformat, whatever their selection digit.
                                                        if(("latitude".equals(colName) || "longitude".equals(colName))){
                                                            continue;
                                                        }
                                                        // The subfield's SEQUENCE_NUMBER indexes the
                                                        // selection string from 1. For example, dispValue
                                                        // "101" over subfields numbered 1, 2 and 3 keeps the
                                                        // labels of subfields 1 and 3.
                                                        int idx = (Integer) formCompGroupRow.get("SEQUENCE_NUMBER");
                                                        if(dispValue.charAt(idx-1) == '1')
                                                            dispFields.add((String) formCmpRow.get("LABEL_NAME"));
                                                    }
                                                    isDispValueOption = true;
                                                }
                                            }
                                        }
                                        // A value of "0" or blank means no format options.
                                        // Otherwise each format resolved for the type adds its
                                        // link name, and the names are later written as "enable  =
                                        // a,b".
                                        if(!dispFormatValue.equals("0") && StringUtils.isNotBlank(dispFormatValue))
                                        {
                                            List<ViewConstants.FieldDisplayFormat> fieldFmts = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(formComponentType, dispFormatValue);
                                            for (ViewConstants.FieldDisplayFormat fieldFmt : fieldFmts) {
                                                formatNames.add(fieldFmt.getLinkName());
                                            }
                                            dispFormatValue=StringUtils.join(formatNames, ",");
                                            isDispFormatValueOption = true;
                                        }
                                        break;
                                    }
                                }
                                
                            }
                            
                            // The aggregate order is fixed at total, average, min, max whatever
                            // the order of the property rows. For example, total and max give
                            // "total,max".
                            String display = "";
                            
                            if(totalNeeded)
                            {
                                display +="total";
                            }
                            if(averageNeeded)
                            {
                                if(!display.equals(""))
                                {
                                    display = display + ",";
                                }
                                display += "average";                             
                            }
                            if(minNeeded)
                            {
                                if(!display.equals(""))
                                {
                                    display = display + ",";
                                }
                                display += "min";                             
                            }
                            if(MaxNeeded)
                            {
                                if(!display.equals(""))
                                {
                                    display = display + ",";
                                }
                                display += "max";                             
                            }
                            
                            // The field is given a quoted alias when the column's display name
                            // differs from its field name, for example Name as "Full Name" written
                            // through GenerationUtil.addQuotes.
                            if(!formComponentName.equals(displayName)){
                                formCompString = formCompString + " as " +GenerationUtil.addQuotes(""+displayName);
                            }
                                                        
			    // The column line is written before its optional property block, so the block's
			    // parentheses follow the field they configure.
			    sbVector.add(refCompString + formCompString + "\n");
                            // Only list, grid, spreadsheet, summary and calendar views (types 1,
                            // 4, 6, 3, 2) read width and link settings. Columns of any other view
                            // type, encrypted ones included, get no property block.
                            if((viewType == 1) || (viewType == 4) || (viewType == 6) || (viewType == 3) || (viewType == 2))
                            {
                            Criteria subWidthCR = new Criteria(new Column("View_Column_Width_Config", "SUBVIEW_COMPONENT_ID"), subViewComponentRow.get("SUBVIEW_COMPONENT_ID"), 0);
                            Row subCompWidthRow = dataObject.getRow("View_Column_Width_Config",subWidthCR);
                            List<String>tableList=new ArrayList();
                            tableList.add("Linked_View_Components");
                            Criteria linkedViewCR = new Criteria(new Column("Linked_View_Components", "SUBVIEW_COMPONENT_ID"), subViewComponentRow.get("SUBVIEW_COMPONENT_ID"), 0);
                            Row linkedViewCmpRow = dataObject.getRow("Linked_View_Components",linkedViewCR);
                            List<String> propList = new ArrayList();
                            // Stored column widths apply only to list and grid views; linked views
                            // only to list and summary views.
                            boolean containsWidthProp = (subCompWidthRow != null) && ((viewType == 1)||(viewType == 4));
                            boolean containsLinkProp = (linkedViewCmpRow != null) && ((viewType == 1)||(viewType == 3));
                            
                        if(containsWidthProp || containsLinkProp || !display.equals("") || isWidthPresent || isDecisionOption || isDispValueOption || isDispFormatValueOption || isEncrCol)
                            {
                            // A grid column of component type 9 with no stored width writes no
                            // property block. The remaining rows that share this sequence number
                            // are still written.
                            if((viewType == 4) && (formComponentType == 9) && !containsWidthProp)
                               {
                                continue;
                               }	                        
                                sbVector.add("(\n");
                                // A type 20 component's own width takes precedence over the stored
                                // column width. The stored width is written with the unit text
                                // DataModelConstants gives for UNIT_OF_WIDTH, for example "width =
                                // 150" followed by that text.
                                if(isWidthPresent)
                                {
                                    sbVector.add("width = "+width+"px\n");
                                    if(isHeightPresent)
                                    {
                                        sbVector.add("height = "+height+"px\n");
                                    }
                                }
                                else{
                                    if(containsWidthProp)
                                        sbVector.add("width = " + subCompWidthRow.get("COLUMN_WIDTH")+ DataModelConstants.getUnitOfWidthStr((Integer)(subCompWidthRow.get("UNIT_OF_WIDTH")))+"\n");
                                }
                                
                                // A link to a non-system page component is written by its link
                                // name as "view = ..."; a link to a system component writes
                                // "isLinkEnabled = true" instead.
                                if(containsLinkProp)
                                {
                                    Criteria linkCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), linkedViewCmpRow.get("LINKED_TO"), 0);
                                    Row pageCmpRow = (Row) dataObject.getRow("Page_Component", linkCR);
                                    String viewName = (String) pageCmpRow.get("COMPONENT_NAME");
                                    boolean isSystemComponent = (Boolean) pageCmpRow.get("IS_SYSTEM_COMPONENT");
                                    if(!isSystemComponent) {
                                        sbVector.add("view = " + viewName+"\n");         
                                    }
                                    else {
                                        sbVector.add("isLinkEnabled = true \n");
                                    }
                                }
                                
                                if(!display.equals(""))
                                {
                                    sbVector.add("display = "+display+"\n");
                                }
                                            
                            // Grid views get no decision labels and no display format lines.
                            if(viewType != 4)
                                   {
                                    if(isDecisionOption)
                                    {
                                        sbVector.add("Select = "+"\""+selectedDecision+"\"\n");
                                        sbVector.add("Unselect = "+"\""+unSelectedDecision+"\"\n");
                                    }
                                    if(isDispValueOption || isDispFormatValueOption){
                                        if(isDispValueOption)
                                            sbVector.add("displayformat = ["+StringUtils.join(dispFields, "+\"\"+")+"]"+"\n");
                                        if(isDispFormatValueOption)
                                        {
                                            StringBuffer fname = new StringBuffer("enable  = ");
                                            for (int i=0;i<formatNames.size();i++){
                                                fname.append(formatNames.get(i));
                                                fname.append(i!=formatNames.size()-1?",":"");
                                            }
                                            fname.append("\n");
                                            sbVector.add(fname.toString());
                                        }
                                    }
                                   }
                                   // With an explicit display type, showFirstN and showLastN add
                                   // EncrNVal, and hideAll, showFirstN and showLastN add OnDemVal.
                                   // With no stored type, the column is written as hideAll with
                                   // its OnDemVal.
                                   if(isEncrCol) {
                                       if(encrColDispType != null){
                                           sbVector.add("EncrColDispType = "+encrColDispType+"\n");
                                           if(encrColDispType.equals("showFirstN") || encrColDispType.equals("showLastN")){
                                               sbVector.add("EncrNVal = "+nVal+"\n");
                                           }
                                           if(encrColDispType.equals("hideAll") || encrColDispType.equals("showFirstN") || encrColDispType.equals("showLastN")){
                                               sbVector.add("OnDemVal = "+onDemVal+"\n");
                                           }
                                       }
                                       else if(encrColDispType == null && isEncrypted){
                                           encrColDispType = "hideAll";
                                           sbVector.add("EncrColDispType = "+encrColDispType+"\n");
                                           sbVector.add("OnDemVal = "+onDemVal+"\n");
                                       }
                                   }
                                sbVector.add(")\n");                                
                            }                        
                        }
                     }
                    }
                        else{
                            // Custom-action columns are looked up by the sequence number of the
                            // current group.
                            Row viewComponentRow = (Row)customMap.get(key);
                            out.log(Level.INFO,"GENERATEVIEW LOG VIEWDEFINTION FORMING "+viewDispName);
                            out.log(Level.INFO,"GENERATEVIEW LOG CUSTOMMAP "+customMap+ " COUNT "+cnt);
                            out.log(Level.INFO,"GENERATEVIEW LOG VIEWCOMPROW "+viewComponentRow);
                            // Every function whose "viewcompid" equals this column's view
                            // component is written as a "custom action" block. A criteria
                            // expression, when present, is first converted and stored in the
                            // Hashtable as "condition".
                            Long viewCompID = (Long) viewComponentRow.get("VIEW_COMPONENT_ID");
                            for(int fi =0;fi<functionList.size();fi++) {
                                Hashtable functionHash = (Hashtable)functionList.get(fi);
                                if(viewCompID.equals((Long)functionHash.get("viewcompid"))) {
                                    Long criteriaExpId = (Long)functionHash.get("criteriaExpId");
                                    if(criteriaExpId != null){
                            
                                        String customActionCriteria = getConditionCriteria(dataObject,criteriaExpId,superDOName);
                                        functionHash.put("condition", customActionCriteria);
                                    }
                                    generateCustomAction(functionHash,true);
                                }
                            }
                        }                        
                    }
                    
                }
            
            if(size > 0)
            {
                sbVector.add(")\n");
            }
          }
		// A filters block is written when either table has rows. Auto-criteria field names come
		// first, then one named criteria line per View_To_Criteria row.
		Iterator it = dataObject.getRows("View_To_Criteria");
        
        Iterator ita = dataObject.getRows("View_To_AutoCriteria");
        
        if(it.hasNext() || ita.hasNext())
		{
		    sbVector.add("filters \n");
		    sbVector.add("(\n");
            
			while(ita.hasNext())
			{
            	Row row = (Row)ita.next();
			    sbVector.add(getFormComponentName(formObject,(Long)row.get("FORM_COMPONENT_ID")) +"\n");
			}
            
	        while(it.hasNext())
	        {
	            Row row = (Row)it.next();
		        sbVector.add(getCriteriaString(dataObject, row,superDOName));
	        }
	        sbVector.add(")\n");
				
		}
            Criteria viewcr = new Criteria(new Column("View_Grouping", "VIEW_ID"), viewID, 0);
            Iterator groupItr = dataObject.getRows("View_Grouping", viewcr);
            // The group by block puts the optional properties block first, then one line per
            // grouping row with its direction.
            if(groupItr.hasNext()) {
                sbVector.add("group by\n");
                sbVector.add("(\n");
                String groupProps = getGroupProperties(dataObject, viewID);
                if(groupProps != null) {
                    sbVector.add("properties\n");
                    sbVector.add("(\n");
                    sbVector.add(groupProps);
                    sbVector.add(")\n");
                }
                while(groupItr.hasNext())
                {
                    Row viewSortRow = (Row)groupItr.next();
                    Criteria cri = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewSortRow.get("VIEW_COMPONENT_ID"),0);
                    out.log(Level.INFO,"criteria for GenerateView grouping ::: "+cri);
                    Row sortSubViewRow = dataObject.getRow("SubView_Components",cri);                
                    cri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),sortSubViewRow.get("FORM_COMPONENT_ID"),0);
                    Row sortFormCompRow = dataObject.getRow("Form_Component",cri);
                    String refCompString = getRefFormCompString(formObject,dataObject,sortSubViewRow);
                    Long formCompId = (Long) sortSubViewRow.get("FORM_COMPONENT_ID");
                    // Grouping by a subfield names its group parent instead, through
                    // Form_Component_Group. The sort section below uses the subfield's own ID.
                    Row formCompGroupRow = formObject.getRow("Form_Component_Group", new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formCompId, 0));
                    if(formCompGroupRow != null) {
                        formCompId = (Long) formCompGroupRow.get("FORM_COMPONENT_ID");
                    }
                    String formComponentName = getFormComponentName(formObject,formCompId);
                    String formCompString = formComponentName;
                    // SORT_BY equal to the ascending value writes "   ascending"; any other value
                    // writes "   descending".
                    if((viewSortRow.getInt("SORT_BY")).intValue() == ViewConstants.SortType.ASCENDING.getValue())
                    {
                        formCompString = formCompString + "   ascending";
                    }
                    else
                    {
                        formCompString = formCompString + "   descending";
                    }
                    sbVector.add(refCompString + formCompString + "\n");
                }
                sbVector.add(")\n");
            }
            else {
                // Without grouping rows, a true record-count property is still wrapped in a group
                // by block that contains only the properties block.
                String groupProps = getGroupProperties(dataObject, viewID);
                if(groupProps != null) {
                    sbVector.add("group by\n");
                    sbVector.add("(\n");
                    sbVector.add("properties\n");
                    sbVector.add("(\n");
                    sbVector.add(groupProps);
                    sbVector.add(")\n");
                    sbVector.add(")\n");
                }
            }
            
            // The sort rows are matched on VIEW_ID of this view, and each line gets the same
            // lookup prefix and direction text as grouping.
            viewcr = viewcr.and(new Criteria(new Column("View_Sorting", "VIEW_ID"), viewID, 0));
            Iterator sortItr = dataObject.getRows("View_Sorting", viewcr);
            if(sortItr.hasNext())
            {
                sbVector.add("sort by\n");
                sbVector.add("(\n");
                while(sortItr.hasNext())
                {
                    Row viewSortRow = (Row)sortItr.next();
                    Criteria cri = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewSortRow.get("VIEW_COMPONENT_ID"),0);
                    Row sortSubViewRow = dataObject.getRow("SubView_Components",cri);                
                    cri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),sortSubViewRow.get("FORM_COMPONENT_ID"),0);
                    Row sortFormCompRow = dataObject.getRow("Form_Component",cri);
                    String refCompString = getRefFormCompString(formObject,dataObject,sortSubViewRow);
                    String formComponentName = getFormComponentName(formObject,(Long)sortSubViewRow.get("FORM_COMPONENT_ID"));
                    String formCompString = formComponentName;
                    if((viewSortRow.getInt("SORT_BY")).intValue() == ViewConstants.SortType.ASCENDING.getValue())
                    {
                        formCompString = formCompString + "   ascending";
                    }
                    else
                    {
                        formCompString = formCompString + "   descending";
                    }
                    sbVector.add(refCompString + formCompString + "\n");
                }
                sbVector.add(")\n");	
            }

            // optionFlag decides whether an options block is written at all. The tests below
            // mirror the lines the block can hold, so the block is not opened empty in the usual
            // cases.
            int optionFlag = 0;
            boolean isLeftAligned = true;

            Row viRow = dataObject.getRow("AppCreator_Views");
            boolean allowEdit = (Boolean) viRow.get("ALLOW_EDIT");
            Criteria cr= new Criteria(new Column("View_Properties","PROPERTY"),Integer.valueOf(16),0);
            Row menuAlignmentRow = dataObject.getRow("View_Properties",cr);
            // View_Properties PROPERTY 16 holds the menu alignment. A value other than "true"
            // forces the options block and writes "menu alignment = left and right".
            if(menuAlignmentRow != null) {
                isLeftAligned = Boolean.parseBoolean((String)menuAlignmentRow.get("VALUE"));
                if(!isLeftAligned) {
                    optionFlag =1;
                }
            }
            int vType = (Integer)viRow.get("VIEW_TYPE");
            int pageSize = (Integer)viRow.get("PAGE_SIZE");
            
            // A non-calendar view with a page size other than 10 or 0 forces options. For example,
            // 25 on a list view writes "display rows = 25", while a chart forces the block but
            // gets no display rows line.
            if( (vType != 2) && (pageSize != 10 && pageSize != 0))
            {
                optionFlag = 1;
            }
            else
            {
                // A summary view forces options when its flat layout has a records-per-row value
                // other than 2 or 0, or a label width other than -1.
                if((vType == 3))
                {
                    Row flatViRow = dataObject.getRow("Flat_View_Configuration");
                    if(flatViRow != null)
                    {
                        int recordSize = (Integer)flatViRow.get("COLUMN_SIZE");
                        int colwidth = (Integer)flatViRow.get("LABEL_WIDTH");
                        if(!(recordSize == 2 || recordSize == 0) || (colwidth != -1))
                        {
                            optionFlag = 1;
                        }
                    }

                }
                // A calendar forces options whenever its start date field resolves to a
                // Form_Component row. The block then carries the display type, week start and
                // field lines.
                if((vType == 2))
                {
                    Row calViewRow = dataObject.getRow("Calendar_View_Conf");
                    Long formCompId = (Long) getFormCompFromViewComp(dataObject, (Long) calViewRow.get("SUBVIEW_COMPONENT_ID"));
                    Iterator pIter = null;
                    List tableNames = new ArrayList();
                    Criteria c ;
                    tableNames.add("Form_Component");
                    c = new Criteria(
                            new Column("Form_Component", "FORM_COMPONENT_ID"), 
                            formCompId, 0);   
                    DataObject dobj = CachedPersistenceWrapper.get(tableNames, c);
                    pIter = dobj.getRows("Form_Component");
                   if(pIter.hasNext()) { optionFlag = 1; } 
                }

            }

            // An icon alone is enough to open the options block, even when all other settings are
            // defaults.
            if(optionFlag == 0 && StringUtils.isNotEmpty(getViewIcon())) {
                optionFlag = 1;
            }
            if(optionFlag == 1)
            {
                sbVector.add("options\n");
                sbVector.add("(\n");
                Row viRow1 = dataObject.getRow("AppCreator_Views");
                boolean allowEdit1 = (Boolean) viRow1.get("ALLOW_EDIT");
                int vType1 = (Integer)viRow1.get("VIEW_TYPE");
                int pageSize1 = (Integer)viRow1.get("PAGE_SIZE");	    
                if( (vType1 != 2) && (vType1 != 5) && (pageSize1 != 10) && (pageSize1 != 0))
                {
                    sbVector.add("display rows = "+pageSize1+"\n");
                }
                if(vType1 == 3)
                {
                    Row flatViRow = dataObject.getRow("Flat_View_Configuration");
                    if(flatViRow != null)
                    {
                        int recordSize = (Integer)flatViRow.get("COLUMN_SIZE");
                        int colwidth = (Integer)flatViRow.get("LABEL_WIDTH");
                        int colwidthsel = (Integer)flatViRow.get("LABEL_WIDTHSEL");
                        String widthsel;
                        if(recordSize != 2 && recordSize !=0) {
                            sbVector.add("display records per row = "+recordSize+"\n");
                        }
                        // LABEL_WIDTHSEL 2 gives pixels; any other value gives percent. For
                        // example, width 30 with selector 1 writes "label width = 30%".
                        if(colwidth != -1) {
                            if(colwidthsel == 2) {
                                widthsel="px";
                            } else {
                                widthsel="%";
                            }
                            sbVector.add("label width = "+colwidth+widthsel+"\n");
                        }
                    }
                }
                if(vType1 == 2)
                {
                    Row calViewRow = dataObject.getRow("Calendar_View_Conf");
                    Row calViewDeviceMappingRow = dataObject.getRow("Calendar_View_Conf");                
                    Long formCompId = (Long) getFormCompFromViewComp(dataObject, (Long) calViewRow.get("SUBVIEW_COMPONENT_ID"));
                    Long endfrmCompId = null;
                    Long dispfrmCompId = null;
                    Iterator pIter = null;
                    Criteria c = null;
                    // A missing DISPLAY_VIEW_TYPE defaults to month. Week and day map to their own
                    // strings, and any other value is written as month.
                    Integer calDisplayType = calViewDeviceMappingRow.get("DISPLAY_VIEW_TYPE") != null ?(Integer) calViewDeviceMappingRow.get("DISPLAY_VIEW_TYPE") : DataModelConstants.MONTH ;
                    Integer weekstarton =(Integer) calViewRow.get("WEEK_STARTS_ON");
                    String  calDisplayTypeStr = DataModelConstants.MONTH_STR;
                    if(calDisplayType == DataModelConstants.WEEK)
                    {
                        calDisplayTypeStr = DataModelConstants.WEEK_STR;
                    }
                    else if(calDisplayType == DataModelConstants.DAY)
                    {
                        calDisplayTypeStr = DataModelConstants.DAY_STR;
                    }
                    // The start, optional end and optional display fields are collected into one
                    // list and fetched from CachedPersistenceWrapper in a single call.
                    List <Long>compList= new ArrayList();
                    HashMap<String, Long> attributesMap = new HashMap<String, Long>();
                    compList.add(formCompId);
                    attributesMap.put("startDate", formCompId);
                    if(calViewRow.get("ENDDATE_COMPONENT_ID")!=null){
                         endfrmCompId = getFormCompFromViewComp(dataObject, (Long) calViewRow.get("ENDDATE_COMPONENT_ID"));
                         compList.add(endfrmCompId);
                         attributesMap.put("endDate", endfrmCompId);
                    }  
                    if(calViewRow.get("DISPLAY_COMPONENT_ID")!= null){
                        dispfrmCompId = getFormCompFromViewComp(dataObject, (Long) calViewRow.get("DISPLAY_COMPONENT_ID"));
                        compList.add(dispfrmCompId);
                        attributesMap.put("displayField", dispfrmCompId);
                    }
                    Long longArray[] = compList.toArray(new Long[compList.size()]);
                    List tableNames = new ArrayList();
                    tableNames.add("Form_Component");
                    c = new Criteria(
                                new Column("Form_Component", "FORM_COMPONENT_ID"), longArray, 8);
                    DataObject dobj = CachedPersistenceWrapper.get(tableNames, c);
                    Iterator tempItr = dobj.getRows("Form_Component");
                    sbVector.add("display type = " + calDisplayTypeStr+"\n");
                    sbVector.add("week start day = " + DataModelConstants.getDayString(weekstarton) + "\n");
                    String startDate = null, endDate = null, displayDate = null;
                    // Each attribute's field label is found by its ID. A failed lookup is logged
                    // at INFO and that line is left out. Output order is display field, start
                    // date, end date, whatever order the HashMap returns.
                    for (Map.Entry<String, Long> entry : attributesMap.entrySet()) {
                        String attr = entry.getKey();
                        Long compId = entry.getValue();
                        try {
                            Row row = dobj.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), compId, 0));
                            String label = (String) row.get("LABEL_NAME");
                            if (attr == "startDate") {
                                startDate = label;
                            } else if (attr == "endDate") {
                                endDate = label;
                            } else if (attr == "displayField") {
                                displayDate = label;
                            }
                        } catch (DataAccessException ex) {
                            out.log(Level.INFO, ex.getMessage(), ex);
                        }
                    }
                    if(displayDate != null) {
                        sbVector.add("display field = " + displayDate + "\n");
                    }
                    if(startDate != null) {
                        sbVector.add("start date = " + startDate + "\n");
                    }
                    if(endDate != null) {
                        sbVector.add("end date = " + endDate + "\n");
                    }
                }
                if(vType1 == 9)
                {
                	
                    // The custom layout configuration string from ReportUtil, for this space and
                    // view, is appended as one entry without changes.
                    String customReportConfigString = ReportUtil.getCustomReportConfigString(AppCreatorUtil.getZohoSpaceId(),(Long) getViewID());
                    sbVector.add(customReportConfigString);
                }
            
                if(!isLeftAligned) {
                    sbVector.add("menu alignment = left and right\n");            
                }
                
                // A name CustomThemeUtil accepts as a prefixed icon is written without its prefix.
                // Otherwise the icon type must be non-blank and accepted together with the name.
                // An icon that fails both checks still forces the block but writes no icon line.
                if(CustomThemeUtil.isValidFAIconName(getViewIcon()))
                {
                    sbVector.add("icon = \"" + CustomThemeUtil.stripFAPrefix(getViewIcon()) + "\"\n");
                }
                else if((getViewIconType() != null) && StringUtils.isNotBlank(getViewIconType()) && CustomThemeUtil.isValidNucleoIconName(getViewIconType(), getViewIcon())) {
                    sbVector.add("icon = \"" + getViewIcon() + "\"\n");
                }
                sbVector.add(")\n");
            }
            Row viRow1 = dataObject.getRow("AppCreator_Views");
            boolean allowAdd = (Boolean) viRow1.get("ALLOW_ADD");
            boolean allowDelete = (Boolean) viRow1.get("ALLOW_DELETE");
            boolean allowEdit1 = (Boolean) viRow1.get("ALLOW_EDIT");
            boolean allowBulkEdit = (Boolean) viRow1.get("ALLOW_BULKEDIT");
            boolean allowDuplicate = (Boolean) viRow1.get("ALLOW_DUPLICATE");
            
            // A permission block appears only when at least one flag is set. Its lines follow the
            // fixed order add, duplicate, edit, bulk edit, delete.
            if((allowAdd) || (allowDelete) || (allowEdit1) ||(allowBulkEdit) || (allowDuplicate)){
                sbVector.add("permission\n");
                sbVector.add("(\n");
                if(allowAdd)
                {
                    sbVector.add("add = true\n");
                }
                if(allowDuplicate)
                {                
                    sbVector.add("duplicate = true\n");
                }
                if(allowEdit1)
                {                
                    sbVector.add("edit = true\n");
                }
                if(allowBulkEdit)
                {                
                    sbVector.add("bulk edit = true\n");
                }
                if(allowDelete)
                {                
                    sbVector.add("delete = true\n");
                }
                sbVector.add(")\n");
            }
            if(functionList.size() > 0) {
                boolean isHeaderAction = true;
                for (int fi = 0; fi < functionList.size(); fi++){
                    Hashtable functionHash = (Hashtable)functionList.get(fi);
                    
                    // A function joins the header list when it is flagged for the view header or
                    // the record menu and is not shown for each record. The "custom actions ("
                    // opener is written once, at the first match, and the closer only if any
                    // matched.
                    if ((functionHash.get("show action in view header") == "true" || (Boolean) functionHash.get("showInRecordMenu")) &&  functionHash.get("show action for each record") == "false"){
                        if(isHeaderAction){
                            sbVector.add("custom actions\n");
                            sbVector.add("(\n"); 
                        }
                        Long criteriaExpId = (Long)functionHash.get("criteriaExpId");
                        if(criteriaExpId != null){
                
                            String customActionCriteria = getConditionCriteria(dataObject,criteriaExpId,superDOName);
                            functionHash.put("condition", customActionCriteria);
                        }
                        generateCustomAction(functionHash,false);
                        isHeaderAction = false;
                    }
                }
                if(!isHeaderAction)
                    sbVector.add(")\n"); 
                    
            }

            // Each rule is written as its quoted name in braces, with an optional parenthesised
            // condition, a fields list and a quoted format. A blank line separates rules. A null
            // FORMATTING_STYLE becomes an empty string before quoting.
            Iterator conFormateRuleItr = dataObject.getRows("Conditional_Formatting_Rule");
            if(conFormateRuleItr.hasNext()) {
                sbVector.add("conditional formatting\n");
                sbVector.add("(\n");

                while(conFormateRuleItr.hasNext()){    
                    Row conFormateRuleRow = (Row) conFormateRuleItr.next();                
                    String ruleName = (String) conFormateRuleRow.get("RULE_NAME");
                    Long criteriaExpId = (Long) conFormateRuleRow.get("CRITERIA_EXPRESSION_ID");
                    sbVector.add(GenerationUtil.addQuotes(ruleName) + "\n");
                    sbVector.add("{\n");
                    
                    if(criteriaExpId != null){
                        String conFormateCriteria = getConditionCriteria(dataObject, criteriaExpId,superDOName);
                        sbVector.add("condition = "+conFormateCriteria+"\n");
                    }
                    
                    String formattingOptions = "";
                    if(conFormateRuleRow.get("FORMATTING_STYLE") != null) {
                        formattingOptions = (String) conFormateRuleRow.get("FORMATTING_STYLE");
                    }
                    
                    Iterator conFormateItr = dataObject.getRows("Conditional_Formatting",new Criteria(new Column("Conditional_Formatting","RULE_ID"),conFormateRuleRow.get("RULE_ID"),0));
                    List<String> FieldList = new ArrayList();
                    while(conFormateItr.hasNext()){
                        Row conFormateRow = (Row) conFormateItr.next();
                        Long viewCompId = (Long) conFormateRow.get("VIEW_COMPONENT_ID");
                        Row subViewComponentRow = (Row)dataObject.getRow("SubView_Components",new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewCompId,0));
                        String refCompString = getRefFormCompString(formObject,dataObject,subViewComponentRow);
                        String formComponentName = getFormComponentName(formObject,(Long)subViewComponentRow.get("FORM_COMPONENT_ID"));
                        String formCompString = formComponentName;
                            // The list is printed by List.toString, so the line reads like "fields
                            // = [Name, Customer.City]". Field names are not quoted.
                            FieldList.add(refCompString + formComponentName);
                    }
                    if(FieldList.size()>0)
                    {
                            sbVector.add("fields = "+FieldList+"\n");
                    }
                
                    String formattingOptionsStr = GenerationUtil.addQuotes(formattingOptions);
                    sbVector.add("format = "+formattingOptionsStr+"\n");
                    sbVector.add("}\n");
                    if(conFormateRuleItr.hasNext())
                    {
                        sbVector.add("\n");
                    }
                }
                sbVector.add(")\n");
            }
            // Every related group writes all Related_List rows of the view object, since the inner
            // query has no group criteria. Internal lists are rebuilt from metadata, custom lists
            // from their function, and rows of neither kind write nothing.
            Iterator relatedGroupItr = dataObject.getRows("Related_Group");
            // Any exception in this section is logged and rethrown as a DataAccessException.
            try{
                MetaManagerBean mmbi=MetaManagerBeanImpl.getInstance();
                if(relatedGroupItr.hasNext()){
                    sbVector.add("relatedgroups\n");
                    sbVector.add("(\n");
                    while(relatedGroupItr.hasNext()){
                        sbVector.add("relatedgroup ");
                        Row relatedGroupRow = (Row)relatedGroupItr.next();
                        String groupLinkName = (String) relatedGroupRow.get("LINK_NAME");
                        String groupDisplayName = (String) relatedGroupRow.get("DISPLAY_NAME");
                        sbVector.add(groupLinkName+"\n");
                        sbVector.add("(\n");
                        sbVector.add("displayname = "+GenerationUtil.addQuotes(groupDisplayName)+"\n");
                        Iterator relatedListItr = dataObject.getRows("Related_List");
                        if(relatedListItr.hasNext()){
                            while(relatedListItr.hasNext()){
                                Row relatedListRow = (Row) relatedListItr.next();
                                String relatedLinkName = (String)relatedListRow.get("LINK_NAME");
                                String relatedDisplayName = (String)relatedListRow.get("DISPLAY_NAME");
                                Row internalRelatedListRow = dataObject.getRow("Internal_Related_List",relatedListRow);
                                Row customRelatedListRow = dataObject.getRow("Custom_Related_List",relatedListRow);
                                if(internalRelatedListRow != null){
                                    sbVector.add("relatedlist ");
                                    sbVector.add(relatedLinkName+"\n");
                                    sbVector.add("(\n");
                                    sbVector.add("displayname = "+GenerationUtil.addQuotes(relatedDisplayName)+"\n");
                                    Long autoViewId = (Long) internalRelatedListRow.get("AUTO_VIEW_ID");
                                    Long formComponentId = (Long) internalRelatedListRow.get("FORM_COMPONENT_ID");
                                    // An internal related list is rebuilt from its auto view's
                                    // metadata. It gets the lookup field as Form.Field, the source
                                    // form with the auto view's base criteria in brackets, one
                                    // line per view field with its quoted display name, and the
                                    // auto view's filters when it has any.
                                    ZCView view = mmbi.getView(autoViewId);
                                    ZCForm form = view.getBaseForm();
                                    ZCFormField lookupField = form.getFormField(formComponentId);
                                    String fieldName = form.getLinkName() + "." + lookupField.getDelugeName();
                                    sbVector.add("based on field "+fieldName+"\n");
                                    String autoBaseCriteria = view.getBaseCriteiraString();
                                    if (autoBaseCriteria != null) {
                                        autoBaseCriteria = "[" + autoBaseCriteria + "]";
                                    }
                                    autoBaseCriteria = autoBaseCriteria!=null?autoBaseCriteria:"";
                                    sbVector.add("show  all  rows  from  " + form.getLinkName() + " " + autoBaseCriteria + "\n");
                                    sbVector.add("(\n");
                                    Collection<ZCViewField> viewFields = view.getViewFields();
                                    for (Iterator iterator = viewFields.iterator(); iterator.hasNext();) {
                                        ZCViewField zcViewField = (ZCViewField) iterator.next();
                                        ZCFormField zcFormField = zcViewField.getFormField();
                                        sbVector.add(zcFormField.getDelugeName()+ " as " + GenerationUtil.addQuotes(zcViewField.getDisplayName()) + "\n");
                                    }
                                    sbVector.add(")\n");
                                    if(!view.getAutoFilters().isEmpty()) {
                                        sbVector.add("filters \n");
                                        sbVector.add("(\n");
                                        for (ZCFormField zcFormField : view.getAutoFilters()) {
                                            sbVector.add(zcFormField.getDelugeName()+ "\n");       
                                        }
                                        sbVector.add(")\n");
                                    }
                                    sbVector.add(")\n");
                                }
                                else if(customRelatedListRow != null){
                                    sbVector.add("customrelatedlist ");
                                    sbVector.add(relatedLinkName+"\n");
                                    sbVector.add("(\n");
                                    sbVector.add("displayname = "+GenerationUtil.addQuotes(relatedDisplayName)+"\n");
                                    // getCustomRelatedFunction returns "" on any failure, so this
                                    // can write "function = " with nothing after it.
                                    String function = getCustomRelatedFunction(dataObject, formObject, customRelatedListRow, formName);
                                    sbVector.add("function = "+function+"\n");
                                    sbVector.add(")\n");
                                }
                            }
                        }
                        sbVector.add(")\n");
                    }
                    sbVector.add(")\n");
                }
            }
            catch(Exception e){
                out.log(Level.SEVERE, "Related List Generattion Exception "+e.getMessage());
                throw new DataAccessException(e.getMessage());
            }
            sbVector.add("}\n");
        }
        else{
            Row pcRow = reportDO.getRow("Page_Component");
            Row parentPCRow = reportDO.getRow("ParentPageComponent");
            Row appRepRow = reportDO.getRow("AppCreator_Reports");
            Long parentPageCompId = (Long) parentPCRow.get("PAGE_COMPONENT_ID");
            String parentCompName = (String) parentPCRow.get("COMPONENT_NAME");
            boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(parentPageCompId);
            // A creator auto view writes its report type keyword, display name, parent, icon and
            // source form. Then every Form_Component row of the report becomes a column line
            // written as lookup prefix, label, "as" and the quoted ZR table column name.
            if(isCreatorAutoView){
                Row baseSubViewRow = reportDO.getRow("Sub_View",new Criteria(new Column("Sub_View","VIEW_ORDER"),Integer.valueOf(1),0));
                Row formPCRow = reportDO.getRow("FormPageComponent",new Criteria(new Column("FormPageComponent","PAGE_COMPONENT_ID"),baseSubViewRow.get("FORM_ID"),0));
                String reportType = DataModelConstants.getStringforReportTypeIntDs((Integer)appRepRow.get("REPORT_TYPE"));
                sbVector.add(reportType +" "+pcRow.get("COMPONENT_NAME")+"\n");
                sbVector.add("{\n");
                sbVector.add("displayname = "+GenerationUtil.addQuotes(""+pcRow.get("DISPLAY_NAME"))+"\n");
                sbVector.add("based on " + parentCompName+"\n");
                if(CustomThemeUtil.isValidFAIconName(getViewIcon()))
                {
                    sbVector.add("icon = \"" + CustomThemeUtil.stripFAPrefix(getViewIcon()) + "\"\n");
                }
                else if((getViewIconType() != null) && StringUtils.isNotBlank(getViewIconType()) && CustomThemeUtil.isValidNucleoIconName(getViewIconType(), getViewIcon())) {
                    sbVector.add("icon = \"" + getViewIcon() + "\"\n");
                }
                sbVector.add("show  all  rows  from  " + formPCRow.get("COMPONENT_NAME")+"\n");
                sbVector.add("(\n");
                Iterator<Row> formCompItr = reportDO.getRows("Form_Component");
                while(formCompItr.hasNext()){
                    Row formCompRow = formCompItr.next();
                    Row subviewCompRow = reportDO.getRow("SubView_Components",formCompRow);
                    Row zrTableSelRow = reportDO.getRow("ZRTable_Select_Columns",subviewCompRow);
                    Row zrTableColumnsRow = reportDO.getRow("ZRTable_Columns",zrTableSelRow);
                    // Only a Sub_View row matching both criteria gives a prefix. The lookup field
                    // is sought first among the report's form components, then among
                    // RefFormComponent rows.
                    Criteria cric = new Criteria(new Column("Sub_View","SUBVIEW_ID"),subviewCompRow.get("SUBVIEW_ID"),0);
                    cric = cric.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),Integer.valueOf(1),1));
                    String componentName="";
                    Row subViewRow = reportDO.getRow("Sub_View",cric);
                    if(subViewRow != null)
                    {
                        Row subPathRow = reportDO.getRow("SubView_Path",subViewRow);
                        if(subPathRow != null)
                        {
                            Row fCompRow = reportDO.getRow("Form_Component",
                                    new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),subPathRow.get("MAPPING_SELECT_COMPONENT"), 0));

                            if (fCompRow == null) {
                                fCompRow = reportDO.getRow("RefFormComponent",
                                            new Criteria(new Column("RefFormComponent","FORM_COMPONENT_ID"),subPathRow.get("MAPPING_SELECT_COMPONENT"), 0));
                            }
                            componentName = (String)fCompRow.get("LABEL_NAME") + ".";
                        }
                    }
                    String labelName = ""+formCompRow.get("LABEL_NAME");
                    String columnName = GenerationUtil.addQuotes(""+zrTableColumnsRow.get("COLUMN_NAME"));
                    sbVector.add(componentName+labelName+" as "+columnName+"\n");
                }
                sbVector.add(")\n");
                sbVector.add("}\n");
            }
            else{
                // Other report types write only a header block: name, display name, type, parent
                // component and icon. They have no column list.
                sbVector.add("report "+pcRow.get("COMPONENT_NAME")+"\n");
                sbVector.add("{\n");
                sbVector.add("displayname = "+GenerationUtil.addQuotes((String) pcRow.get("DISPLAY_NAME"))+"\n");
                sbVector.add("type = "+ DataModelConstants.getStringforReportTypeInt((Integer)appRepRow.get("REPORT_TYPE")) +"\n");
                sbVector.add("based on " + parentPCRow.get("COMPONENT_NAME")+"\n");
                if(CustomThemeUtil.isValidFAIconName(getViewIcon()))
                {
                    sbVector.add("icon = \"" + CustomThemeUtil.stripFAPrefix(getViewIcon()) + "\"\n");
                }
                else if((getViewIconType() != null) && StringUtils.isNotBlank(getViewIconType()) && CustomThemeUtil.isValidNucleoIconName(getViewIconType(), getViewIcon())) {
                    sbVector.add("icon = \"" + getViewIcon() + "\"\n");
                }
                sbVector.add("}\n");
            }
        }

	    StringBuffer sb = new StringBuffer();
	    // The accumulated lines are formatted with the current tabLength. Because sbVector keeps
	    // its contents, later calls return this output again, followed by new lines.
	    GenerationUtil.generateBufferFromVector(sb,sbVector,tabLength);
	    return sb.toString();
    }
    
    /**
     * Gives "" when the form's page component sits on the same page as the view's. Otherwise it
     * gives the name from the first Application_Page row of the form object.
     */
    private String getPageName(DataObject formDO, DataObject viewDO) throws DataAccessException
    {
        if(formDO.getFirstValue("Page_Component", "PAGE_ID").equals(viewDO.getFirstValue("Page_Component", "PAGE_ID")))
        {
            return "";
        }
        else
        {
            Row row = (Row)formDO.getFirstRow("Application_Page");
            return (String) row.get("PAGE_NAME");
        }
    }
    
    public int getTabLength()
    {
	    return tabLength;
    }
    
    /**
     * The value takes effect only if set before getViewString, which reads it when formatting the
     * lines.
     */
    public void setTabLength(int tabLength)
    {
	    this.tabLength=tabLength;
	
    }

        /**
         * Appends one custom action block to sbVector. The function name gets the path prefix
         * first, then the application link name with hyphens turned into underscores. For example,
         * app "my-app", path "lib" and function "run" give "my_app.lib.run". Arguments are the
         * "formcompname" values joined by ", ". isRowDisplay chooses a "custom action" heading
         * over a bare quoted name.
         */
        public void generateCustomAction(Hashtable functionHash,boolean isRowDisplay){
            String displayname = (String)functionHash.get("displayname");
            String functionname = (String)functionHash.get("functionname");
            String funcAppName=(String) functionHash.get("applicationLinkName");
            String pathname=(String) functionHash.get("path");
            
            if(pathname!=null && !pathname.equals("")){
                functionname=pathname+"."+functionname;
            }
            if(funcAppName!=null)
            {
                funcAppName=funcAppName.replaceAll("-","_");
                functionname=funcAppName+"."+functionname;
            }
            String function_str = "";

            List argList = (List)functionHash.get("arglist");
            for(int arg =0; arg<argList.size();arg++)
            {
                Hashtable argHash = (Hashtable)argList.get(arg);
                
                if(!function_str.equals(""))
                {
                    function_str = function_str + ", ";
                }

                function_str = function_str + argHash.get("formcompname");
            }
            if(isRowDisplay) {
                sbVector.add("custom action " + GenerationUtil.addQuotes(displayname) +"\n");
            }
            else {
                sbVector.add(GenerationUtil.addQuotes(displayname) +"\n");
            }
            sbVector.add("(\n");
            sbVector.add("function = " + functionname + "(" + function_str +")" + "\n");
            // The header flag is compared as the string "true". "showInRecordMenu" is unboxed
            // directly, so callers must supply a Boolean for it.
            if(functionHash.get("show action in view header") == "true")
            {
                sbVector.add("show action in view header = "+(String) functionHash.get("show action in view header")+"\n");
            }
            if((Boolean)functionHash.get("showInRecordMenu"))
            {
                sbVector.add("show action in edit record menu = "+(Boolean) functionHash.get("showInRecordMenu")+"\n");
            }
            // execType 1 marks an action run on a collection of records; a missing execType writes
            // nothing.
            if(functionHash.get("execType") != null && (Integer)functionHash.get("execType") == 1)
            {
                sbVector.add("execute action for collection of records\n");
            }
            if(functionHash.get("headername") != null)
            {
                sbVector.add("column header = "+ GenerationUtil.addQuotes((String) functionHash.get("headername"))+"\n");
            }
            if(functionHash.get("successmsg") != null)
            {
                sbVector.add("success message = "+GenerationUtil.addQuotes((String)functionHash.get("successmsg"))+"\n");
            }
            // "condition" is set by getViewString before the call when the function has a criteria
            // expression, already wrapped in parentheses.
            if(functionHash.get("condition") != null)
            {
                sbVector.add("condition = "+ (String) functionHash.get("condition")+"\n");
            }
            sbVector.add(")\n");
    }

    /**
     * Builds the function call text for a custom related list from its workflow function and
     * RL_Argument_Conf rows. Type 1 arguments give a form field label, type 2 a constant value,
     * type 3 the form name, and other types are left out. It returns "" when there is no
     * WORKFLOW_ID or on any exception, which is logged at INFO.
     */
    private String getCustomRelatedFunction(DataObject dataObject, DataObject formObject, Row customRelatedListRow, String formName){
         String function="";
        try{
            if(customRelatedListRow.get("WORKFLOW_ID")!= null){
                Long workflowId = (Long)customRelatedListRow.get("WORKFLOW_ID");
                ZCFunctions zcf = MetaManagerBeanImpl.getInstance().getFunction(workflowId ,false);
                String nameSpace = zcf.getNameSpace();
                String functionName = zcf.getFunctionName();
                Iterator<Row> rlArgumentRows = dataObject.getRows("RL_Argument_Conf", customRelatedListRow);
                String argumentString = "(";
                while(rlArgumentRows.hasNext()) {
                    Row row = rlArgumentRows.next();
                    Integer argumentType = (Integer)row.get("ARGUMENT_TYPE");
                    if(argumentType.intValue() == 1){
                        Long formCompId = (Long)row.get("FORM_COMPONENT_ID");
                        Criteria formCompcri = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompId, 0);
                        Row formCompRow = formObject.getRow("Form_Component", formCompcri);
                        String labelName = (String)formCompRow.get("LABEL_NAME");
                        argumentString += labelName+", ";          
                    }
                    else if(argumentType.intValue() == 2){
                        String constantValue = (String)row.get("CONSTANT_VALUE");
                        argumentString += constantValue+", ";
                    }
                    else if(argumentType.intValue() == 3){
                        String constantValue = (String)row.get("CONSTANT_VALUE");
                        argumentString += formName+", ";
                    }
                }
                // Cuts the trailing ", " when any argument was added. For example, "(Name, 10, "
                // becomes "(Name, 10" and then "(Name, 10)". With no arguments the text stays "("
                // and becomes "()".
                argumentString = argumentString.length()>1 ? argumentString.substring(0, argumentString.length()-2) : argumentString;
                argumentString+=")";
                // A non-empty namespace is joined with a dot, as in "ns.fetch(Name)"; an empty one
                // leaves the bare function name.
                function = nameSpace.length()>0 ? nameSpace+"." : "" ;
                function+=functionName + argumentString;
            }
        }
        catch(Exception e){
            out.log(Level.INFO, e.getMessage());
        }
        return function;
    }
}
