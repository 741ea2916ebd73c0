/*
 * Translates between the field labels of app-builder forms and the database table and column
 * behind them, by querying form metadata tables through either the cached or the direct
 * persistence of AppCreatorUtil. The per-form checks read formid, pageObject and
 * subFormsPageObject, so setFormDetails must run before any of them. getTableColFromNView turns a
 * label, or a dotted label that crosses one select reference, into "table.column". While doing so
 * it appends path rows to a caller-owned DataObject, fills a caller-owned Hashtable, and records
 * component ids and system columns on this instance for getCriteriaFormComponentList and
 * isSystemField. The getSymbolNameFromNView overloads go the other way, from a table and column
 * (optionally with a stored path) back to a label, joining referenced levels with dots.
 */
package com.adventnet.appcreator.alias;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SymbolAliasImpl
{
	/**
	 * Shared by all instances; the only log call is in the path branch of getSymbolNameFromNView.
	 */
	private static Logger out = Logger.getLogger(SymbolAliasImpl.class.getName());
    /**
     * Set only by the int constructor; getTableColFromNView takes its own lineNo parameter, which
     * shadows this field inside that method.
     */
    int lineNo = 0;
    /**
     * Grows across calls to getTableColFromNView on the same instance and is never cleared here.
     * Only the dotted-label branch checks for an existing id before adding, so the same id can
     * appear more than once.
     */
    List formComponentIDList = new ArrayList();
    /**
     * Form whose Form_Component rows the main-form checks filter on; it stays null until
     * setFormDetails runs.
     */
    Long formid = null;
    /**
     * Preloaded metadata that the main-form checks search in memory with getRow, without querying
     * persistence.
     */
    DataObject pageObject = null;
	/**
	 * Holds Page_Component and Form_Component rows of sub forms; the sub-form checks find a sub
	 * form by its Page_Component COMPONENT_NAME.
	 */
	DataObject subFormsPageObject = null;
    /**
     * COLUMN_NAME values of type-30 components met in getTableColFromNView; isSystemField answers
     * from this list.
     */
    List<String> systemFieds = new ArrayList<String>();
	
    public SymbolAliasImpl (int lineNo){
        this.lineNo = lineNo;
    }
	
	public SymbolAliasImpl(){}
	
    public DataObject getPageObject()
    {
        return pageObject;
    }
	
    /**
     * Leaves subFormsPageObject unchanged, so on a fresh instance the sub-form checks would still
     * see null.
     */
    public void setFormDetails(Long formid,DataObject pageObject)
    {
        this.formid = formid;
        this.pageObject = pageObject;
    }
	
    public void setFormDetails(Long formid,DataObject pageObject, DataObject subFormsPageObject)
    {
        this.formid = formid;
        this.pageObject = pageObject;
		this.subFormsPageObject = subFormsPageObject; 
    }
    
	//for sub form fields
	public DataObject getSubFormPageObject()
    {
        return subFormsPageObject;
    }
	
    /**
     * True only when pageObject has a Form_Component row with FORM_ID equal to formid and
     * LABEL_NAME equal to formcompName; no database call is made.
     */
    public boolean isAValidField(String formcompName) throws DataAccessException{
        Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),this.formid,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = pageObject.getRow("Form_Component",cr);

        if(formCompRow==null){
            return false;
        }
        return true;
    }
	
	//for sub form fields
	public boolean isAValidSubFormField(String formName, String formcompName) throws DataAccessException{
        // A sub form is located by name in subFormsPageObject, and its PAGE_COMPONENT_ID is then
        // used as the FORM_ID of its components. If no Page_Component matches, the criteria below
        // compare FORM_ID with null.
        Row pageCompRow = this.subFormsPageObject.getRow("Page_Component",
                                                  new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
        
		Long subFormId = null;
		if(pageCompRow != null)
		{
			subFormId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
        }
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),subFormId,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = subFormsPageObject.getRow("Form_Component",cr);

        if(formCompRow==null){
            return false;
        }
        return true;
    }
	
    /**
     * Show/hide is allowed exactly where set-value is, that is, for every component type except
     * 15.
     */
    public boolean isShowHideTaskApplicable(String formcompName) throws DataAccessException
    {
        return isSetValueApplicable(formcompName);
    }
	
	//for sub form fields
	public boolean isShowHideTaskApplicableForSubFormField(String formName,String formcompName) throws DataAccessException
    {
        return isSetValueApplicableForSubFormField(formName,formcompName);
    }
	
    /**
     * True only for COMPONENT_TYPE 12. The row is read without a null check, so the label must
     * exist in pageObject; isAValidField can confirm that first.
     */
    public boolean isASingleSelectComponent(String formcompName) throws DataAccessException
    {
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),this.formid,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = pageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        if (type.intValue() == 12  )
        {
            return true;
        }

        return false;
    }
	
	//for sub form fields
	public boolean isASingleSelectComponentOfSubForm(String formName,String formcompName) throws DataAccessException
    {
		// Same lookup chain as isAValidSubFormField; the sub form's component row is then read
		// directly, so the label must exist in that sub form.
		Row pageCompRow = this.subFormsPageObject.getRow("Page_Component",
                                                  new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
        
		
		Long subFormId = null;
		if(pageCompRow != null)
		{
			subFormId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
        }
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),subFormId,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = this.subFormsPageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        if (type.intValue() == 12  )
        {
            return true;
        }

        return false;
    }

    /**
     * True for types 12 and 13, false for all others; for example, type 13 gives true and type 15
     * gives false.
     */
    public boolean isClearTaskApplicable(String formcompName) throws DataAccessException
    {
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),this.formid,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = pageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        if (type.intValue() != 12 && type.intValue() != 13 )
        {
            return false;
        }

        return true;
    }

    /**
     * False only for type 15. Other types, including 12, 13 and 18, give true.
     */
    public boolean isSetValueApplicable(String formcompName) throws DataAccessException
    {
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),this.formid,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = pageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        if (type.intValue() == 15  )
        {
            return false;
        }

        return true;
    }
	
	//for sub form fields
	public boolean isSetValueApplicableForSubFormField(String formName,String formcompName) throws DataAccessException
    {
        // Sub-form form of the type-15 rule: the sub form is found by Page_Component
        // COMPONENT_NAME, then the component is found by label within it.
        Row pageCompRow = this.subFormsPageObject.getRow("Page_Component",
                                                  new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
        
		
		Long subFormId = null;
		if(pageCompRow != null)
		{
			subFormId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
        }
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),subFormId,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = this.subFormsPageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        
		if (type.intValue() == 15  )
        {
            return false;
        }
		return true;
    }

	/**
	 * True for types 15 and 18; this is the same type 15 that isSetValueApplicable rejects.
	 */
	public boolean isFileUploadField(String formcompName) throws DataAccessException
    {
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),this.formid,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = pageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        if (type.intValue() == 15 || type.intValue() == 18 )
        {
            return true;
        }
        return false;
    }
	
	//for sub form fields
	public boolean isSubFormFileUploadField(String formName,String formcompName) throws DataAccessException
    {
		// Uses the same type 15 and 18 test on a component found inside the named sub form.
		Row pageCompRow = this.subFormsPageObject.getRow("Page_Component",
                                                  new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
        
		
		Long subFormId = null;
		if(pageCompRow != null)
		{
			subFormId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
        }
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"),subFormId,0);
        Criteria cr1 = new Criteria(new Column("Form_Component","LABEL_NAME"),formcompName,0);
        cr = cr.and(cr1);

        Row formCompRow = this.subFormsPageObject.getRow("Form_Component",cr);
        Integer type = (Integer)formCompRow.get("COMPONENT_TYPE");
        
		if (type.intValue() == 15 || type.intValue() == 18)
        {
            return true;
        }
		return false;
    }

    /**
     * Form joined with its Page_Component, its components, their select options
     * and the referenced components and forms (aliased with the "Ref" prefix).
     */
    private static SelectQuery getSelectQueryForFormMetaData(){
        // The alias prefix here is "Ref", while the getSymbolNameFromNView helpers use "Ref_";
        // criteria added to this query must use "RefForm" and "RefForm_Component".
        final String REF = "Ref";
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null,"*"));

		String[] baseCols0 = new String[]{"FORM_ID"};
		String[] refCols0 = new String[]{"PAGE_COMPONENT_ID"};
		// A form's FORM_ID is matched against Page_Component.PAGE_COMPONENT_ID; COMPONENT_NAME of
		// that row is read as the form name.
		Join j0 = new Join("Form","Page_Component",baseCols0,refCols0,2);
		query.addJoin(j0);
		
		String[] baseCols1 = new String[]{"FORM_ID"};
		String[] refCols1 = new String[]{"FORM_ID"};
		Join j1 = new Join("Form","Form_Component",baseCols1,refCols1,2);
		query.addJoin(j1);

		String[] baseCols2 = new String[]{"FORM_COMPONENT_ID"};
		String[] refCols2 = new String[]{"FORM_COMPONENT_ID"};
		Join Join2 = new Join("Form_Component","Form_Select_Option",baseCols2,refCols2,1);
		query.addJoin(Join2);

		String[] baseCols3 = new String[]{"REF_FORM_COMPONENT_ID"};
		String[] refCols3 = new String[]{"FORM_COMPONENT_ID"};
		// Second copy of Form_Component, reached through the option's REF_FORM_COMPONENT_ID: the
		// component that a select option points at.
		Join Join3 = new Join("Form_Select_Option","Form_Component",baseCols3,refCols3,"Form_Select_Option",REF+"Form_Component",1);
		query.addJoin(Join3);

		String[] baseCols4 = new String[]{"FORM_ID"};
		String[] refCols4 = new String[]{"FORM_ID"};
		// RefForm is the form that owns the referenced component; its TABLE_NAME becomes the
		// target table of a reference.
		Join Join4 = new Join("Form_Component","Form",baseCols4,refCols4,REF+"Form_Component",REF+"Form",1);
		query.addJoin(Join4);
		return query;
    }

	/**
     * Returns "table alias.column name" for the given label name of the view's form.
     * A dotted label name is resolved through the referenced form and the path used
     * is appended to instanceRootPath; details are put into infoHash.
    */

    public String getTableColFromNView(String viewName,String lableName, DataObject instanceRootPath,int lineNo,Hashtable infoHash) throws Exception{
        // Passes goDeep true, which allows dotted labels and the fallback search through related
        // forms.
        return getTableColFromNView(viewName, lableName, instanceRootPath, lineNo, infoHash, true);
    }

	public String getTableColFromNView(String viewName,String lableName, DataObject instanceRootPath,int lineNo,Hashtable infoHash,boolean goDeep) throws Exception{

		Row parentPathRow= null;
		Object parentPathId= null;

		// A null view cannot be mapped to a form, so resolution stops with a CriteriaException
		// that carries the script line.
		if(viewName==null ) {
			throw new CriteriaException(lineNo,"Error at line:"+lineNo+ "\n"+lableName+" cannot be resolved" );
		}

		Long formID = AppCreatorUtil.getFormIDForNView(viewName);

		String refLableName = null;
		// The label is split at its last dot. For example, "Customer.City" becomes lableName
		// "Customer", resolved on this form, and refLableName "City", resolved on the form that
		// Customer refers to. With goDeep false, any dotted label is rejected.
		if(lableName.indexOf(".")!=-1){
                        if (!goDeep) {
                            throw new CriteriaException(lineNo,"Error at line:"+lineNo+ "\n"+lableName+" cannot be resolved" );
			}
			String locallableName = lableName.substring(0,lableName.lastIndexOf("."));
			refLableName = lableName.substring(lableName.lastIndexOf(".")+1 , lableName.length());
			lableName = locallableName;
		}

		final String REF = "Ref";

		// Fetches the metadata rows for the local label on this view's form, together with its
		// select option and referenced component if it has them.
		SelectQuery query = getSelectQueryForFormMetaData();
		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formID,0);
		cr = cr.and( new Criteria(new Column("Form_Component","LABEL_NAME"),lableName, 0));
		query.setCriteria(cr);

		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		String columnName = "";
		String tableName = "";
		String formName = "";
        Object formCompIDForAliasName=null;
		// Page_Component rows come only with a matching component. When present, the local
		// component id is also handed back to the caller as "formcomponentidvalue" and later
		// passed to path building as the alias key.
		if(dataObject.containsTable("Page_Component")){
			formName = dataObject.getFirstValue("Page_Component","COMPONENT_NAME").toString();
            formCompIDForAliasName = dataObject.getFirstValue("Form_Component","FORM_COMPONENT_ID");
            if(formCompIDForAliasName!=null){
                infoHash.put("formcomponentidvalue",formCompIDForAliasName);
            }
		}else{
			// Label not found on this form: a separate query fetches only the form's page
			// component, so that error messages can still name the form. The name is null if that
			// form has no page component either.
			SelectQuery selQuery= new SelectQueryImpl(new Table("Form"));
			selQuery.addSelectColumn(new Column(null,"*"));
			selQuery.setCriteria(new Criteria(new Column("Form","FORM_ID"), formID, 0));
			selQuery.addJoin(new Join("Form","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
			DataObject tempDO = AppCreatorUtil.getCachedPer().get(selQuery);
			formName = tempDO.containsTable("Page_Component") ?  (String)tempDO.getFirstValue("Page_Component","COMPONENT_NAME") : null ;
		}
		if(refLableName==null){
			// An empty result means the undotted label is not on this form. With goDeep the search
			// widens to forms referred to by this form's select components.
			if(dataObject.isEmpty()){
                            if(!goDeep){
                                 throw new CriteriaException(lineNo,"Error at line:"+lineNo+ "\nField "+lableName+" does not exist in the form "+formName );
                            }
                            // But this field may exist from a refernce form of this form.
                            Set<Long> formIDs = getRelatedFormIDs(formID);
                            // Operator 8 is given the whole array of related form ids, so a single
                            // query searches all of them; the first matching form is taken below.
                            cr = new Criteria(new Column("Form","FORM_ID"), formIDs.toArray(),8);
                            cr = cr.and(new Criteria(new Column("Form_Component","LABEL_NAME"),lableName, 0));
                            query = getSelectQueryForFormMetaData();
                            query.setCriteria(cr);
                            dataObject = AppCreatorUtil.getCachedPer().get(query);
                            if (dataObject != null && !dataObject.isEmpty()) {
                                Long refFormId = (Long) dataObject.getFirstValue("Form",
                                        "FORM_ID");
                                // A second query pins RefForm to the form that owns the label and
                                // Form to this view's form, which returns the select option that
                                // links the two.
                                Criteria refFormCriteria = new Criteria(new Column(REF + "Form",
                                "FORM_ID"), refFormId, 0);
                                refFormCriteria = refFormCriteria.and(new Criteria(new Column("Form",
                                "FORM_ID"), formID, 0));
                                
                                query = getSelectQueryForFormMetaData();
                                query.setCriteria(refFormCriteria);
                                DataObject refDataObject = AppCreatorUtil.getCachedPer().get(query);
                                refDataObject.getRow(REF + "Form_Component");
                                // A stored path for the linking relation table is reused when
                                // found. Its sequence-2 entry gives the alias of the referenced
                                // table. The path is appended to instanceRootPath, and the path id
                                // and sequence-2 row become the parent for the final path step.
                                DataObject pathObject = AppScriptUtil.getPathInfo((String) refDataObject.getRow("Form_Select_Option").get("TABLE_NAME"), null,null);
                                if(!pathObject.isEmpty()){
                                    infoHash.put("pathobject",pathObject);
                                    Criteria pathCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
                                    String tableAlias = (String)pathObject.getRow("Rename_Table_In_Path",pathCr).get("TABLE_ALIAS");
                                    infoHash.put("tablealias",tableAlias);
                                    instanceRootPath.append(pathObject);
                                    parentPathId=instanceRootPath.getFirstValue("Path_Definition","PATH_ID");
                                    parentPathRow = instanceRootPath.getRow("Rename_Table_In_Path",pathCr);
                                }else{
                                    // No stored path: a path from this form's table through the
                                    // relation table to the referenced table is added to
                                    // instanceRootPath, and its sequence-2 row is kept as the
                                    // parent the same way.
                                    String baseTableName = (String) refDataObject.getRow("Form").get("TABLE_NAME");
                                    String relTableName = (String) refDataObject.getRow("Form_Select_Option").get("TABLE_NAME");
                                    String refTableName = (String) refDataObject.getRow(REF + "Form").get("TABLE_NAME");

                                    AppScriptUtil.addToPathDefinition(instanceRootPath, baseTableName, relTableName, refTableName,null);
                                    parentPathId=instanceRootPath.getFirstValue("Path_Definition","PATH_ID");
                                    Criteria pathCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
                                    parentPathRow = instanceRootPath.getRow("Rename_Table_In_Path",pathCr);
                                }
                            }
			}
		} else {
               // From here the trailing label is resolved. The local component, which must be a
               // select with a referenced component, is recorded once in formComponentIDList.
               lableName = refLableName;
                    Row fromComponentRow = dataObject.getRow("Form_Component");
                    if (fromComponentRow != null && !formComponentIDList.contains(fromComponentRow.get("FORM_COMPONENT_ID"))) {
                        formComponentIDList.add(fromComponentRow.get("FORM_COMPONENT_ID"));
                    }
                    if (!dataObject.containsTable(REF + "Form_Component")) {
                        throw new CriteriaException(lineNo, "Error at line:" + lineNo + "\nField " + lableName + " does not exist in the form " + formName);
                    }

			Row refFormComponentRow = dataObject.getRow(REF+"Form_Component");

            // Same reuse-or-build logic as the fallback branch, but the path starts from this
            // form's table and the relation table of the local select option.
            DataObject pathObject = AppScriptUtil.getPathInfo((String)dataObject.getFirstValue("Form","TABLE_NAME"),(String)dataObject.getFirstValue("Form_Select_Option","TABLE_NAME"), null,null,null);
            if(!pathObject.isEmpty()){
               infoHash.put("pathobject",pathObject);
               Criteria pathCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
               String tableAlias = (String)pathObject.getRow("Rename_Table_In_Path",pathCr).get("TABLE_ALIAS");
               infoHash.put("tablealias",tableAlias);
               instanceRootPath.append(pathObject);
               parentPathId=instanceRootPath.getFirstValue("Path_Definition","PATH_ID");
               parentPathRow = instanceRootPath.getRow("Rename_Table_In_Path",pathCr);
            }else{
               String baseTableName = (String)dataObject.getRow("Form").get("TABLE_NAME");
               String relTableName = (String)dataObject.getRow("Form_Select_Option").get("TABLE_NAME");
               String refTableName = (String)dataObject.getRow(REF+"Form").get("TABLE_NAME");
               AppScriptUtil.addToPathDefinition(instanceRootPath, baseTableName,relTableName,refTableName,null);
               parentPathId=instanceRootPath.getFirstValue("Path_Definition","PATH_ID");
               Criteria pathCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
               parentPathRow = instanceRootPath.getRow("Rename_Table_In_Path",pathCr);
            }


	       // The trailing label is looked up on the form that owns the referenced component, and
	       // formName switches to that form for error messages.
	       cr = new Criteria(new Column("Form","FORM_ID"),refFormComponentRow.get("FORM_ID"),0);
		   cr = cr.and( new Criteria(new Column("Form_Component","LABEL_NAME"),lableName, 0));
		   query = getSelectQueryForFormMetaData();
		   query.setCriteria(cr);

		   dataObject = AppCreatorUtil.getCachedPer().get(query);
		   if(dataObject.containsTable("Page_Component")){
			formName = (String)dataObject.getFirstValue("Page_Component","COMPONENT_NAME");
           }
		}

        // dataObject now holds whichever query ran last: the local form, the related form found by
        // fallback, or the referenced form for a dotted label.
        Row formComponentRow =null;
        if(dataObject.containsTable("Form_Component")){
            formComponentRow = dataObject.getFirstRow("Form_Component");
        }
        Row refFormComponentRow = null;
        if(dataObject.containsTable(REF+"Form_Component")){
            refFormComponentRow = dataObject.getFirstRow(REF+"Form_Component");
        }
        // Stays -1 when no component row exists, which makes the type-based branches below fall
        // through to the reference branch or to the error.
        int type = -1;
		if(formComponentRow!= null){
			type = ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue();
        }

		// Plain field: a non-blank column on a component whose type is not 12, 13 or 30 maps
		// straight onto its own form's table. The table name also replaces any alias put in
		// infoHash earlier. For example, COLUMN_NAME "AMT" on table "Orders" gives "Orders.AMT".
		if(formComponentRow!=null && type!=12 &&  type!=13 && type!=30 && formComponentRow.get("COLUMN_NAME")!=null && !formComponentRow.get("COLUMN_NAME").toString().trim().equals("")){
			columnName =(String) formComponentRow.get("COLUMN_NAME");
			tableName =(String)dataObject.getRow("Form",formComponentRow).get("TABLE_NAME");
            infoHash.put("tablealias",tableName);
            if(!instanceRootPath.isEmpty()){
                infoHash.put("pathobject",instanceRootPath);
            }
			formComponentIDList.add(formComponentRow.get("FORM_COMPONENT_ID"));
		}  else if (refFormComponentRow!=null && refFormComponentRow.get("COLUMN_NAME")!=null) {
			columnName = (String)refFormComponentRow.get("COLUMN_NAME");
			tableName = (String)dataObject.getRow(REF+"Form").get("TABLE_NAME");
            String primeTable =(String)dataObject.getRow("Form").get("TABLE_NAME");

            DataObject pathObject = AppScriptUtil.getPathInfo(primeTable,(String)dataObject.getFirstValue("Form_Select_Option","TABLE_NAME"),parentPathId, parentPathRow,formCompIDForAliasName);
            if(!pathObject.isEmpty()){
                Criteria pathCr = null;
                // With a parent path, two earlier entries already exist, so the referenced table
                // of this hop is read at sequence 4 instead of sequence 2.
                if(parentPathRow!=null){
                    pathCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(4),0);
                }else{
                    pathCr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
                }
                String tableAlias = (String) pathObject.getRow("Rename_Table_In_Path", pathCr).get("TABLE_ALIAS");
                infoHash.put("tablealias", tableAlias);
                instanceRootPath.append(pathObject);
                infoHash.put("pathobject", instanceRootPath);
            }else{
               String baseTableName = (String)dataObject.getRow("Form").get("TABLE_NAME");
               String relTableName = (String)dataObject.getRow("Form_Select_Option").get("TABLE_NAME");
               // No stored path exists for this hop, so one is appended to instanceRootPath,
               // linked to parentPathRow and keyed by the local component id kept from the first
               // query.
               AppScriptUtil.addToPathDefinition(instanceRootPath, baseTableName,relTableName,tableName,parentPathRow,formCompIDForAliasName);
               infoHash.put("pathobject",instanceRootPath);
            }

			formComponentIDList.add(formComponentRow.get("FORM_COMPONENT_ID"));
		}
        else if(formComponentRow!=null && type==30){
			columnName = (String)formComponentRow.get("COLUMN_NAME");
			tableName = (String)dataObject.getRow("Form",formComponentRow).get("TABLE_NAME");
            infoHash.put("tablealias",tableName);
            if(!instanceRootPath.isEmpty()){
                infoHash.put("pathobject",instanceRootPath);
            }
			systemFieds.add(columnName);
            formComponentIDList.add(formComponentRow.get("FORM_COMPONENT_ID"));
		}
        else{
			// Reached when the component is missing, or when it has neither a usable column of its
			// own nor a referenced column.
			throw new CriteriaException(lineNo,"Error at line:"+lineNo+ "\nField "+lableName+" does not exist in the form "+formName );
		}
		// The result uses the real table name; the path alias the caller needs is the "tablealias"
		// entry in infoHash.
		return tableName+"."+columnName;
                }

    /**
     * returns the set of forms referred to by the select components of the given form.
     * @param formID
     * @return
     * @throws DataAccessException
     */
    private static Set<Long> getRelatedFormIDs(Long formID) throws DataAccessException {
        // Uses a third alias spelling, "REF_Form_Component", and selects only its columns, since
        // only the referenced components' FORM_ID is read.
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.setCriteria(new Criteria(new Column("Form","FORM_ID"), formID, 0));
        query.addSelectColumn(new Column("REF_Form_Component", "*"));
// Join with Form_Component ON (Form.FORM_ID=Form_Component.FORM_ID)
        Table baseTable = Table.getTable("Form");
        Table refTable = Table.getTable("Form_Component");
        String[] basCols = new String[]{"FORM_ID"};
        String[] refCols = new String[]{"FORM_ID"};
        Join join = new Join(baseTable,refTable,basCols,refCols, 2);
        query.addJoin(join);
// Join with Form_Select ON (Form_Component.FORM_COMPONENT_ID = Form_Select.FORM_COMPONENT_ID)
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Select");
        basCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable,refTable,basCols,refCols,2);
        query.addJoin(join);
// Join with Form_Select_Option ON (Form_Select.FORM_COMPONENT_ID = Form_Select_Option.FORM_COMPONENT_ID)
        baseTable = Table.getTable("Form_Select");
        refTable = Table.getTable("Form_Select_Option");
        basCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable,refTable,basCols,refCols,2);
        query.addJoin(join);
// Join with Form_Component as REF_Form_Component ON (Form_Select_Option.REF_FORM_COMPONENT_ID=REF_Form_Component.FORM_COMPONENT_ID)
        baseTable = Table.getTable("Form_Select_Option");
        refTable = Table.getTable("Form_Component", "REF_Form_Component");
        basCols = new String[]{"REF_FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable,basCols, refCols, 2);
        query.addJoin(join);
        // The result is cached, and the HashSet collapses several select components that point
        // into the same form down to one id.
        DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
        Set<Long> formIDs = new HashSet<Long>();
        Iterator<Row> iter = dataObj.getRows("REF_Form_Component");
        while (iter.hasNext()) {
            Row row = iter.next();
            formIDs.add((Long)row.get("FORM_ID"));
        }
        return formIDs;
    }


	/**
	 * Answers only from type-30 columns collected by earlier getTableColFromNView calls on this
	 * same instance.
	 */
	public boolean isSystemField(String colName){
		return systemFieds.contains(colName);
	}

	public String getSymbolNameFromNView(String viewName,String tableName,String colName,DataObject pathObjectOrRootPath) throws DataAccessException {
		// Uses isFetchCriteria false, so a sub form's RECORD_LINK_ID resolves to the sub form
		// label alone.
		return getSymbolNameFromNView(viewName, tableName, colName, pathObjectOrRootPath, new Boolean(false));
	}

	/**
	*   isFetchCriteria - when false, the RECORD_LINK_ID column of a sub form
	*   resolves to the sub form field's label alone.
	*/

	public String getSymbolNameFromNView(String viewName,String tableName,String colName,DataObject pathObjectOrRootPath, Boolean isFetchCriteria) throws DataAccessException {

		// For migrated or new forms, the added-user and modified-user columns are matched through
		// their _ID counterparts, because those are the columns the components carry.
		if(colName.equals(DataModelConstants.COLUMN_ADDEDUSER) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER)){
			if(FormUtil.isMigratedForm(tableName) || FormUtil.isNewForm(tableName)){
				colName = colName.equals(DataModelConstants.COLUMN_ADDEDUSER)?DataModelConstants.COLUMN_ADDEDUSER_ID:DataModelConstants.COLUMN_MODIFIEDUSER_ID;
			}
		}
		final String REF = "Ref_";
		Long formID = AppCreatorUtil.getFormIDForNView(viewName);
		// Without a path, the table is located through form metadata alone: either it is the
		// view's own table, or it is one or two select references away.
		if(pathObjectOrRootPath==null || pathObjectOrRootPath.isEmpty()){

			// Cached metadata of the view's form with its select options, referenced components
			// and their forms, joined with join type 1.
			DataObject tempDO1 = getFormsCompANDRefCompDetails(new Long[]{formID},true,1,null,null);
			   if(tempDO1.getRow("Form").get("TABLE_NAME").equals(tableName) ||  isGroupTable(tableName)){  // account level (group) tables are resolved like the form's own table
				   Criteria cr = new Criteria(new Column("Form_Component","COLUMN_NAME"),colName,0);
				   return (String)tempDO1.getValue("Form_Component","LABEL_NAME",cr);

			   }else{
                   // The table belongs to a form that one of this view's select components refers
                   // to directly.
                   Criteria cr = new Criteria(new Column(REF+"Form","TABLE_NAME"),tableName,0);
                   Row refFormRow = tempDO1.getRow(REF+"Form",cr);
                   if(refFormRow!=null){
                           Criteria refFormCompcr = new Criteria(new Column(REF+"Form_Component","FORM_ID"),refFormRow.get("FORM_ID"),0);
                       cr = refFormCompcr.and(new Criteria(new Column(REF+"Form_Component","COLUMN_NAME"),colName,0));
                       Row refFormCompRow = tempDO1.getRow(REF+"Form_Component",cr);
                       // If the referenced component itself holds the column, the answer is just
                       // the local select's label, because that field stands for the referenced
                       // value.
                       if(refFormCompRow!=null){
                        Row formSelOptRow = tempDO1.getRow("Form_Select_Option",refFormCompRow);
                        Row formCompRow = tempDO1.getRow("Form_Component",formSelOptRow);
                               return (String)formCompRow.get("LABEL_NAME");
                       }else{
                            // Otherwise the column is another field of the referenced form: the
                            // result is "selectLabel.fieldLabel", and the second label comes from
                            // a direct Form_Component query.
                            refFormCompRow = tempDO1.getRow(REF+"Form_Component",refFormCompcr);
                               Row formSelOptRow = tempDO1.getRow("Form_Select_Option",refFormCompRow);
                            Row formCompRow = tempDO1.getRow("Form_Component",formSelOptRow);
                               cr = new Criteria(new Column("Form_Component","FORM_ID"),refFormRow.get("FORM_ID"),0);
                            cr = cr.and(new Criteria(new Column("Form_Component","COLUMN_NAME"),colName,0));
                            DataObject tempDO2 = AppCreatorUtil.getPersistence().get("Form_Component",cr);
                               return formCompRow.get("LABEL_NAME")+"."+tempDO2.getFirstValue("Form_Component","LABEL_NAME");
                        }
                   }else{
                    // The table is two references away. Suppose form A has select "Customer"
                    // pointing to form B, and B has select "Region" pointing to the table's form
                    // C. The query over the B ids, filtered by table and column, yields Form B and
                    // its component "Region". The result is "Customer.Region".
                    Iterator<Row> refFormRowIter = tempDO1.getRows(REF+"Form");
                    List<Object> formIDList = new ArrayList<Object>();
                    while(refFormRowIter.hasNext()){
                        formIDList.add(refFormRowIter.next().get("FORM_ID"));
                    }
                       DataObject tempDO2 = getFormsCompANDRefCompDetails(formIDList.toArray(),false,2,tableName,colName);
                    Long refFormID = (Long)tempDO2.getRow("Form").get("FORM_ID");
                    cr = new Criteria(new Column(REF+"Form_Component","FORM_ID"),refFormID,0);
                    Row refFormCompRow = tempDO1.getRow(REF+"Form_Component",cr);
                    Row formSelOptRow = tempDO1.getRow("Form_Select_Option",refFormCompRow);
                    Row formCompRow = tempDO1.getRow("Form_Component",formSelOptRow);
                    return formCompRow.get("LABEL_NAME")+"."+tempDO2.getRow("Form_Component").get("LABEL_NAME");



                   }
               }
            }else{

			// A stored path is read by SEQUENCE_ID: 0 is the base table, 1 the first relation
			// table, 2 the first referenced table, and 3 and 4 the second hop; entries 2 to 4 may
			// be absent.
			Criteria cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(0),0);
			String baseTableName = (String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");

			// ATTRIBUTE_NAME of the base table's Tables_In_Path entry is the base column that
			// starts the path.
			cr = new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS_ID").toString(),0);
			String columnName = (String)pathObjectOrRootPath.getRow("Tables_In_Path",cr).get("ATTRIBUTE_NAME");

			cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(1),0);
			
			String relTableName_1 = (String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");

			cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
			String refTableName_1 = pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr)!=null?(String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME"):null;

			cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(3),0);
			String relTableName_2 = pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr)!=null?(String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME"):null;
            
            cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(4),0);
 			String refTableName_2 = pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr)!=null?(String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME"):null;

			// No referenced table means a group path. The group component is found through the
			// base column, and the grouped member through Form_Component_Group.
			if(refTableName_1==null){
				SelectQuery query= new SelectQueryImpl(new Table("Form_Component"));
				query.addSelectColumn(new Column(null,"*"));
				cr = new Criteria(new Column("Form_Component","COLUMN_NAME"), columnName, 0);
				query.addJoin(new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
				cr = cr.and(new Criteria(new Column("Form","TABLE_NAME"), baseTableName, 0));
				query.setCriteria(cr);

				DataObject tempDO = AppCreatorUtil.getPersistence().get(query);
				// Matches the first component with this column name in the base table's form. The
				// group component is then narrowed by the base table.
				String frmCmpID = tempDO.getFirstValue("Form_Component", "FORM_COMPONENT_ID").toString();

				tempDO = getGroupCompDetailDO(baseTableName,relTableName_1,frmCmpID);
				frmCmpID = tempDO.getFirstValue("Form_Component", "FORM_COMPONENT_ID").toString();
                String groupName = tempDO.getFirstValue("Form_Component", "LABEL_NAME").toString();

                // If the group component itself owns colName, the group label alone is returned,
                // without a member suffix.
                if( tempDO.getFirstValue("Form_Component", "COLUMN_NAME").toString().equals(colName) ){
                    return groupName+"";
                }

				query= new SelectQueryImpl(new Table("Form_Component"));
				query.addSelectColumn(new Column(null,"*"));
				String[] baseCols = new String[]{"FORM_COMPONENT_ID"};
				String[] refCols = new String[]{"GROUPED_FORM_COMPONENT_ID"};
				Table baseTable = new Table("Form_Component");
				Table refTable = new Table("Form_Component_Group");
				Join join = new Join(baseTable,refTable,baseCols,refCols, 2);
				query.addJoin(join);

				cr = new Criteria(new Column("Form_Component_Group","FORM_COMPONENT_ID"), frmCmpID, 0);
				cr = cr.and(new Criteria(new Column("Form_Component","COLUMN_NAME"), colName, 0));
				query.setCriteria(cr);

				tempDO = AppCreatorUtil.getPersistence().get(query);
               
				// The result has the form "groupLabel.memberLabel", where the member is the
				// grouped component whose column equals colName.
				return groupName +"."+tempDO.getFirstValue("Form_Component", "LABEL_NAME").toString();
			}else{
                out.log(Level.INFO,"getSymbolNameFromNView baseTableName ::: " + baseTableName + "  relTableName_1 ::: " + relTableName_1 + "  viewName :::: " + viewName + "   tableName ::: " + tableName + "   colName ::: " + colName);
                
                // Finds the first-level select component whose form uses the base table and whose
                // option uses the first relation table.
                DataObject tempDO = getCompDetailDO(baseTableName,relTableName_1);
				if(tempDO.getRow("Form").get("FORM_ID").equals(formID)){
                    Criteria refRefFCcr = new Criteria(new Column(REF+REF+"Form_Component","COLUMN_NAME"),colName,0);
					// One hop only: the answer depends on whether colName is the referenced
					// component's own column and whether the select is a sub form.
					if(relTableName_2 == null){
						if(tempDO.getFirstValue(REF+"Form_Component", "COLUMN_NAME").equals(colName)) {
							// isSubForm makes a direct query on each call. isFetchCriteria is
							// unboxed here, so it must not be null when this branch is reached.
							if(!isSubForm(tempDO.getFirstValue("Form_Component", "FORM_COMPONENT_ID")))
                                return (String)tempDO.getFirstValue("Form_Component", "LABEL_NAME");
							else if(isSubForm(tempDO.getFirstValue("Form_Component", "FORM_COMPONENT_ID"))  && colName.equals("RECORD_LINK_ID") && !isFetchCriteria)
								return (String)tempDO.getFirstValue("Form_Component", "LABEL_NAME");
                            else
                                return tempDO.getFirstValue("Form_Component","LABEL_NAME")+"."+tempDO.getValue(REF+REF+"Form_Component","LABEL_NAME",refRefFCcr);
                        }else{
                            return tempDO.getFirstValue("Form_Component","LABEL_NAME")+"."+tempDO.getValue(REF+REF+"Form_Component","LABEL_NAME",refRefFCcr);
                        }
					}else{
						// Two hops: the first-hop label is joined with the label of the component
						// that links the first referenced table through the second relation table.
						DataObject tempDO2 = getCompDetailDO(refTableName_1,relTableName_2);
						return tempDO.getFirstValue("Form_Component","LABEL_NAME")+"."+tempDO2.getFirstValue("Form_Component", "LABEL_NAME");
					}
				}else{
					// The path starts at a table other than the view's: the view form's component
					// that refers to that base table gives the prefix label.
					DataObject tempDO2 = getFormsCompANDRefCompDetails(new Long[]{formID},false,2,baseTableName,null);
					return tempDO2.getFirstValue("Form_Component","LABEL_NAME")+"."+tempDO.getFirstValue("Form_Component", "LABEL_NAME");
				}
			}
		}

    }

	/**
	 * Joins Form to its components, their select options, the referenced components and those
	 * components' forms, all using the given join type. Criteria with operator 8 over formIDS
	 * select the starting forms, and the optional filters narrow the results by Ref_Form table and
	 * Ref_Form_Component column. isCachePer chooses cached persistence over direct persistence.
	 */
	private DataObject getFormsCompANDRefCompDetails(Object[] formIDS,boolean isCachePer,int jointype,String tableName,String colName) throws DataAccessException{

		final String REF = "Ref_";
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null,"*"));

		Table baseTable = new Table("Form");
		Table refTable = new Table("Form_Component");
		String[] baseCols = new String[]{"FORM_ID"};
		String[] refCols = new String[]{"FORM_ID"};
		Join join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		baseTable = new Table("Form_Component");
		refTable = new Table("Form_Select_Option");
		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		baseTable = new Table("Form_Select_Option");
		refTable = new Table("Form_Component",REF+"Form_Component");
		baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		baseTable = new Table("Form_Component",REF+"Form_Component");
		refTable = new Table("Form",REF+"Form");
		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		join = new Join(baseTable,refTable,baseCols,refCols,jointype);
		query.addJoin(join);

		Criteria cr = new Criteria(new Column("Form","FORM_ID"),formIDS,8);
		if(tableName!=null ){
			cr = cr.and( new Criteria(new Column(REF+"Form","TABLE_NAME"),tableName, 0));
		}
		if(colName!=null ){
			cr = cr.and( new Criteria(new Column(REF+"Form_Component","COLUMN_NAME"),colName, 0));
		}
		query.setCriteria(cr);
		return isCachePer ?  AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
	}

	/**
	 * Returns the label of the first Form_Component row whose select option's relation table has
	 * no Rename_Table_In_Path entry, or "" when every one has one.
	 */
	private String getCorrectFirstLevelFieldName(DataObject tempDO) throws DataAccessException{

		Iterator<Row> itr = tempDO.getRows("Form_Select_Option");
		List relTableNameList = new ArrayList();
		while(itr.hasNext()){
			relTableNameList.add(itr.next().get("TABLE_NAME"));
		}

		List tableList = new ArrayList();
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		tableList.add("Tables_In_Path");

		// Loads the path tables for all relation tables in one query, so the loop below checks
		// each component in memory.
		Criteria cr = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"), relTableNameList.toArray(), 8);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList,cr);

		itr = tempDO.getRows("Form_Component");
		while(itr.hasNext()){
			Row formCompRow = itr.next();
			String relTableName = tempDO.getRow("Form_Select_Option",formCompRow).get("TABLE_NAME")+"";
			cr = new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"), relTableName, 0);
			if(dataObject.getRow("Rename_Table_In_Path", cr)==null){
				return formCompRow.get("LABEL_NAME")+"";
			}
		}
		return "";
	}
	/**
	 * True when a Form_Multi_Select row for the component has one of the display types in the
	 * sub-form list from DataModelConstants.
	 */
	private boolean isSubForm(Object formCmpID) throws DataAccessException{
		Criteria cr1 = new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"), formCmpID, 0);
		Criteria cr2 = new Criteria(new Column("Form_Multi_Select","DISPLAY_TYPE"), DataModelConstants.getMulSelSubFormTypeList(), 8);

		return !AppCreatorUtil.getPersistence().get("Form_Multi_Select", cr1.and(cr2)).isEmpty();
	}

	/**
	 * Same chain as getFormsCompANDRefCompDetails, with a fixed join type 2 and no cache. The
	 * extra join brings every component of the referenced form in as Ref_Ref_Form_Component, so
	 * callers pick from it by COLUMN_NAME.
	 */
	private DataObject getCompDetailDO(String baseTableName,String relTableName) throws DataAccessException{

		final String REF = "Ref_";
		Criteria pathObjectCriteria = new Criteria(new Column("Form","TABLE_NAME"),baseTableName,0);
		pathObjectCriteria = pathObjectCriteria.and(new Criteria(new Column("Form_Select_Option","TABLE_NAME"),relTableName,0));

		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null,"*"));
		String[] baseCols = new String[]{"FORM_ID"};
		String[] refCols = new String[]{"FORM_ID"};
		Table baseTable = new Table("Form");
		Table refTable = new Table("Form_Component");
		Join join = new Join(baseTable,refTable,baseCols,refCols, 2);
		query.addJoin(join);

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		baseTable = new Table("Form_Component");
		refTable = new Table("Form_Select_Option");
		join = new Join(baseTable,refTable,baseCols,refCols, 2);
		query.addJoin(join);

		baseCols = new String[]{"REF_FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};
		baseTable = new Table("Form_Select_Option");
		refTable = new Table("Form_Component",REF+"Form_Component");
		join = new Join(baseTable,refTable,baseCols,refCols, 2);
		query.addJoin(join);	

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		baseTable = new Table("Form_Component",REF+"Form_Component");
		refTable = new Table("Form",REF+"Form");
		join = new Join(baseTable,refTable,baseCols,refCols, 2);
		query.addJoin(join);
        baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};
		baseTable = new Table("Form",REF+"Form");
		refTable = new Table("Form_Component",REF+REF+"Form_Component");
		join = new Join(baseTable,refTable,baseCols,refCols, 2);
		query.addJoin(join);

		query.setCriteria(pathObjectCriteria);
		return AppCreatorUtil.getPersistence().get(query);
	}

	/**
	 * Fetches the base table's form together with only the component that has frmCmpID; the
	 * relTableName parameter takes no part in the criteria.
	 */
	private DataObject getGroupCompDetailDO(String baseTableName,String relTableName,String frmCmpID) throws DataAccessException{


		Criteria pathObjectCriteria = new Criteria(new Column("Form","TABLE_NAME"),baseTableName,0);
		pathObjectCriteria = pathObjectCriteria.and(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),frmCmpID,0));

		SelectQuery query = new SelectQueryImpl(new Table("Form"));
		query.addSelectColumn(new Column(null,"*"));
		String[] baseCols = new String[]{"FORM_ID"};
		String[] refCols = new String[]{"FORM_ID"};
		Table baseTable = new Table("Form");
		Table refTable = new Table("Form_Component");
		Join join = new Join(baseTable,refTable,baseCols,refCols, 2);
		query.addJoin(join);

		query.setCriteria(pathObjectCriteria);
		DataObject tempDO = AppCreatorUtil.getPersistence().get(query);
		return tempDO;
	}

	/**
	 * Returns the label of the first-level select component found from path entries 0 and 1. The
	 * sequence-2 entry is read as well, so it must be present.
	 */
	public String getSymbolNameFromNView(String tableName,DataObject pathObjectOrRootPath) throws DataAccessException{

		Criteria cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(0),0);
		String baseTableName = (String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");

		cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(1),0);
		String relTableName_1 = (String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");

		cr = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(2),0);
		String refTableName_1 = (String)pathObjectOrRootPath.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");

		DataObject tempDO = getCompDetailDO(baseTableName,relTableName_1);
		return (String)tempDO.getFirstValue("Form_Component","LABEL_NAME");
	}

	/**
	 * Returns the live list itself, so changes made by the caller also change what this instance
	 * accumulates.
	 */
	public List getCriteriaFormComponentList() {

		return formComponentIDList;
	}

	/**
	 * Throws DataAccessException on every call; resolution needs one of the overloads that take a
	 * path DataObject.
	 */
	public String getSymbolNameFromNView(String viewName,String tableName,String colName) throws DataAccessException{
		throw new DataAccessException("Error occurred");
	}

	/**
	 * Every dot becomes an underscore, so "Customer.Region" becomes "Customer_Region"; labels
	 * without a dot, and null, are returned unchanged.
	 */
	public String getSymbolNameFromNViewForJCG(String viewName,String tableName,String colName,DataObject pathObjectOrRootPath) throws DataAccessException {
		String symbolName = null;

		symbolName = getSymbolNameFromNView(viewName, tableName, colName, pathObjectOrRootPath);

		if(symbolName != null && symbolName.contains("."))
		{
			symbolName = symbolName.replace(".", "_") ;
		}

		return symbolName;
	}

	/**
	 * True when Account_Level_Table lists the table. This is a direct query on each call, made
	 * whenever the table is not the view's own.
	 */
	private boolean isGroupTable(String tableName) throws DataAccessException{
		SelectQuery query = new SelectQueryImpl(new Table("Account_Level_Table"));
		query.addSelectColumn(new Column(null,"*"));
		Criteria cr = new Criteria(new Column("Account_Level_Table","TABLE_NAME"), tableName, 0);
		query.setCriteria(cr);

		DataObject tempDO = AppCreatorUtil.getPersistence().get(query);
		if(tempDO.containsTable("Account_Level_Table")){
			return true;
		}
		return false;
	}

}
