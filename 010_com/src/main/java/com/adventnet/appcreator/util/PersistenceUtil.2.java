package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;

/**
 * Static helpers that read form component definitions through the persistence layer.
 */
public class PersistenceUtil 
{
	
	  /**
	   * Loads every Form_Component row matching criteria, together with its type-specific rows,
	   * group rows, picklist values, settings, criteria links and action rows, as one DataObject.
	   * The same criteria is set on every query. Each follow-up query holds only Form_Component
	   * plus its own joined tables, so criteria should refer only to Form_Component columns.
	   * labelSort and useCache are unboxed, so neither may be null. A call always runs 8 queries:
	   * the main one, group, picklist, settings, criteria links and 3 action queries. Up to 4 more
	   * run depending on what the main query returned, so there are at most 12 round trips.
	   */
	  public static DataObject getFormCompDetailsDO( Boolean labelSort, Boolean columnBasedSort , Boolean useCache,Criteria criteria, boolean nativeClient) throws DataAccessException{
		
		  
		  // Main query: Form_Component plus every type-specific table, all as left joins. A
		  // component is returned whether or not it has a row in any given subtype table.
		  SelectQuery query1 = new SelectQueryImpl(new Table("Form_Component"));
          // Selects columns from every joined table, so the subtype rows land in the same
          // DataObject. The containsTable checks further down depend on this.
          query1.addSelectColumn(new Column(null,"*"));
          
          
          // Criteria is set once here, and the joins added below do not change it.
          query1.setCriteria(criteria);
          
          // These four variables are reassigned for each join that follows. Only the last assigned
          // values matter when each Join is built.
          String baseTable = "Form_Component";
          String refTable = "Form_Text_Field";
          String[] baseCols = {"FORM_COMPONENT_ID"}; 
          String[] refCols = {"FORM_COMPONENT_ID"}; 
          Join join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
       
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Check_Box";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Text_Area";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Number_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Date_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_TimeField";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Plain_Text";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Auto_Number_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // From here, some joins hang off a subtype table rather than Form_Component. This one,
          // for example, uses Form_Text_Field as its base. Each such join must come after the join
          // that brings its base table in. A component with no text-field row also gets no
          // Form_Simple_Field row.
          baseTable = "Form_Text_Field";
          refTable = "Form_Simple_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Password_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Email_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Form_Currency chains through Form_Number_Field, which must be joined above this point.
          baseTable = "Form_Number_Field";
          refTable = "Form_Currency";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Phone_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Form_Percentage also chains through Form_Number_Field.
          baseTable = "Form_Number_Field";
          refTable = "Form_Percentage";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // The select-related tables from here chain through Form_Select, so they must stay after
          // the Form_Select join.
          baseTable = "Form_Select";
          refTable = "Form_Single_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Multi_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Option";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Criteria";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Criteria_Workflow";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Script_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_User_Input";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Mc_Camera_Properties";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_Script_Workflow";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_FromTo_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_File_Upload";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Image, media and URL fields chain through Form_Text_Field like the simple, password
          // and email fields above.
          baseTable = "Form_Text_Field";
          refTable = "Form_Image_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Media_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Text_Field";
          refTable = "Form_Url_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Sub_Form_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_Rich_Text_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Select";
          refTable = "Form_Select_Properties";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          
          baseTable = "Form_Select";
          refTable = "Form_Integ_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // Two levels deep: Form_Select, then Form_Multi_Select, then Form_SubForm_Field. Both
          // parent joins must already be in the query before this one is added.
          baseTable = "Form_Multi_Select";
          refTable = "Form_SubForm_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);


          baseTable = "Form_Select";
          refTable = "Form_Select_Workflow";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);


          baseTable = "Form_Component";
          refTable = "Form_System_Select";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_External_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_External_Link_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "System_Lookup_Template";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_Address_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);
          
          baseTable = "Form_Component";
          refTable = "Form_Section_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          baseTable = "Form_Component";
          refTable = "Form_AR_Field";
          baseCols = new String[]{"FORM_COMPONENT_ID"}; 
          refCols = new String[]{"FORM_COMPONENT_ID"}; 
          join = new Join(baseTable, refTable, baseCols, refCols, Join.LEFT_JOIN);
          
          query1.addJoin(join);

          // With labelSort, rows are ordered by LABEL_NAME only. Otherwise they are ordered by
          // DISPLAY_COLUMN, with ties broken by SEQUENCE_NUMBER, all ascending. Only the main
          // query is sorted; the follow-up queries add no sort columns.
          if(labelSort){
        	  query1.addSortColumn(new SortColumn(new Column("Form_Component","LABEL_NAME"),true));  
          }
          else{
        	  query1.addSortColumn(new SortColumn(new Column("Form_Component","DISPLAY_COLUMN"),true));
        	  query1.addSortColumn(new SortColumn(new Column("Form_Component","SEQUENCE_NUMBER"),true));
          }
          
          // useCache picks the cached or the direct persistence, and the same choice is used for
          // every fetch below. The main result stays in its own variable because the conditional
          // fetches further down test which tables it holds.
          DataObject dataObj1 = useCache ? AppCreatorUtil.getCachedPer().get(query1)	: AppCreatorUtil.getPersistence().get(query1);  
          
          // Every fetch is merged into this one object, and this object is what the caller
          // receives.
          DataObject returnDataObj = new WritableDataObject();
          returnDataObj.merge(dataObj1);
          
          // Follow-up queries select only the joined table's columns. They are still limited to
          // the components matched by the same criteria on Form_Component.
          SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(Column.getColumn("Form_Component_Group", "*"));
          query.addJoin(new Join("Form_Component","Form_Component_Group",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
          query.setCriteria(criteria);
        
          DataObject dataObj =useCache ? AppCreatorUtil.getCachedPer().get(query)	: AppCreatorUtil.getPersistence().get(query);  
          returnDataObj.merge(dataObj);
          
          // Picklist values are fetched for every matching component, whatever its type.
          query=new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(Column.getColumn("Form_Picklist_Value", "*"));
          query.addJoin(new Join("Form_Component","Form_Picklist_Value",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
          query.setCriteria(criteria);
          
          dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
          returnDataObj.merge(dataObj);
          
          // Runs only when the main result holds Form_Select_Option data, which saves a round trip
          // otherwise. Form_Select_Fields is reached through OPTION_ID, not the component id.
          if(dataObj1.containsTable("Form_Select_Option")){  	
        	    query = new SelectQueryImpl(new Table("Form_Component"));
        	    query.addSelectColumn(Column.getColumn("Form_Select_Fields", "*"));
        	    query.addJoin(new Join("Form_Component","Form_Select_Option",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	    query.addJoin(new Join("Form_Select_Option","Form_Select_Fields",new String[]{"OPTION_ID"},new String[]{"OPTION_ID"},2));
        	    query.setCriteria(criteria);
        	    
        	    dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query)	: AppCreatorUtil.getPersistence().get(query);
        	    returnDataObj.merge(dataObj);
        }
          // Integration rows are fetched only when Form_Select data came back.
          // Integration_Service_Module is joined on SERVICE_MODULE_ID from the integration row,
          // not on the component id.
          if(dataObj1.containsTable("Form_Select"))
          {
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(Column.getColumn("Form_Integration_Field", "*"));
        	  query.addSelectColumn(Column.getColumn("Integration_Service_Module", "*"));
        	  query.addJoin(new Join("Form_Component","Form_Integration_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.addJoin(new Join("Form_Integration_Field","Integration_Service_Module",new String[]{"SERVICE_MODULE_ID"},new String[]{"SERVICE_MODULE_ID"},2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
          }
          
          // Settings are fetched for every matching component, with no check on the main result.
          query = new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(Column.getColumn("Component_Settings", "*"));
          // Component_Settings points back to the component through RECORD_OWNER, not through a
          // FORM_COMPONENT_ID column.
          query.addJoin(new Join("Form_Component","Component_Settings",new String[]{"FORM_COMPONENT_ID"},new String[]{"RECORD_OWNER"},2));
          query.setCriteria(criteria);
          
          dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
          returnDataObj.merge(dataObj);

          query = new SelectQueryImpl(new Table("Form_Component"));
          query.addSelectColumn(new Column("Criteria_Components","*"));
          query.addJoin(new Join("Form_Component", "Criteria_Components", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
          query.setCriteria(criteria);
          
          dataObj=useCache ? AppCreatorUtil.getCachedPer().get(query) : AppCreatorUtil.getPersistence().get(query);
          returnDataObj.merge(dataObj);

          // Exclude-list rows are reached through Form_FromTo_Field. Only components that have a
          // from-to row can add any. The query is skipped when the main result has no from-to
          // data.
          if(dataObj1.containsTable("Form_FromTo_Field"))
          {
        	  query= new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("Form_FromTo_ExcludeList","*"));
        	  query.addJoin(new Join("Form_Component","Form_FromTo_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.addJoin(new Join("Form_FromTo_Field","Form_FromTo_ExcludeList",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
          }
          // Editor option rows are reached through Form_Rich_Text_Field. The query is skipped when
          // the main result holds no rich-text data.
          if(dataObj1.containsTable("Form_Rich_Text_Field"))
          {
        	  query= new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("Form_RichTextEditor_Options","*"));
        	  query.addJoin(new Join("Form_Component","Form_Rich_Text_Field",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.addJoin(new Join("Form_Rich_Text_Field","Form_RichTextEditor_Options",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        	  query.setCriteria(criteria);
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);

          }
          // The flag decides which of two sets of action tables is loaded, and the result holds
          // only that set. Code reading the returned object must branch on the same flag to find
          // its action rows.
          if(BusinessUtil.isNewPopulation())
          {
        	  // The file-action set: component file actions, sub-form file actions and the
        	  // workflow file-module links.
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("FormCompFileAction", "*"));
        	  query.addJoin(new Join("Form_Component", "FormCompFileAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);

        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("SubFormCompFileAction", "*"));
        	  query.addJoin(new Join("Form_Component", "SubFormCompFileAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
        	  
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("WF_In_File_ModuleComp", "*"));
        	  // WF_In_File_ModuleComp holds the component id in MODULE_COMPONENT_ID.
        	  query.addJoin(new Join("Form_Component", "WF_In_File_ModuleComp", new String[] {"FORM_COMPONENT_ID"}, new String[] {"MODULE_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
          }
          else
          {
        	  // The other set: component actions, sub-form component actions and workflow
        	  // component links.
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("FormCompAction", "*"));
        	  query.addJoin(new Join("Form_Component", "FormCompAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);

        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("SubFormComp_CompAction", "*"));
        	  // SubFormComp_CompAction holds the component id in SUB_FORM_COMPONENT_ID.
        	  query.addJoin(new Join("Form_Component", "SubFormComp_CompAction", new String[] {"FORM_COMPONENT_ID"}, new String[] {"SUB_FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);
        	  
        	  query = new SelectQueryImpl(new Table("Form_Component"));
        	  query.addSelectColumn(new Column("Workflow_FormComponents", "*"));
        	  query.addJoin(new Join("Form_Component", "Workflow_FormComponents", new String[] {"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2));
        	  query.setCriteria(criteria);
        	  
        	  dataObj = useCache ? AppCreatorUtil.getCachedPer().get(query): AppCreatorUtil.getPersistence().get(query);
        	  returnDataObj.merge(dataObj);        	  
          }
          // The returned object holds the main result plus every follow-up fetch that ran. Tables
          // for which no query ran, or which returned nothing, may be absent, so callers should
          // check containsTable before reading a table.
          return returnDataObj;
	 }
}
