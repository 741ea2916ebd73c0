package com.adventnet.appcreator.util;

import com.adventnet.appcreator.action.GenerateScriptUINew;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppScriptUtil {

    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    /**
     * Builds one variable element per form component, in the order given by FieldNameComparator,
     * with type, display name, id and any lookup target.
     */
    public static String getVariablesXml(DataObject formObject, Hashtable aliasHash) throws DataAccessException {
        Comparator comp = new FieldNameComparator();
        SortedMap sortedTasks = new TreeMap(comp);
        HashMap varHash = getFormComponentTypesAsHash(formObject, null, true, new ArrayList()); // No I18N
        sortedTasks.putAll(varHash);
        Iterator itr = sortedTasks.keySet().iterator();
        String xml = "<variables>";// No I18N
        Row formRow = formObject.getRow("Form");
        while(itr.hasNext()){
            String varName = (String)itr.next();
            // The type is read from the unsorted map, so the lookup uses equals and hashCode
            // rather than the comparator.
            String type = (String)varHash.get(varName);
            xml += "<variable>";// No I18N
            xml += "<name>"+varName+"</name>";// No I18N
            xml += "<type>"+type+"</type>";// No I18N
            // Each variable name is a LABEL_NAME, and its Form_Component row is found again by
            // that label.
            Criteria cr = new Criteria(new Column("Form_Component","LABEL_NAME"),varName,0);// No I18N
            Row formCompRow = formObject.getRow("Form_Component",cr);// No I18N
            int ctype = (Integer) formCompRow.get("COMPONENT_TYPE");// No I18N
            long id = (Long)formCompRow.get("FORM_COMPONENT_ID");// No I18N
            String colName = (String)formCompRow.get("COLUMN_NAME");// No I18N
            String dname = (String)formCompRow.get("DISPLAY_NAME");// No I18N
            // Only the display name is wrapped in CDATA; the other values are inserted as they
            // are.
            xml += "<dname><![CDATA["+dname+"]]></dname>";// No I18N
            xml += "<ctype>"+ctype+"</ctype>";// No I18N
            xml += "<id>"+id+"</id>";// No I18N
            // Column and table are written only for components bound to a column; tname is this
            // form's own table.
            if(colName != null && !"".equals(colName)){// No I18N
                xml += "<colname>"+colName+"</colname>";// No I18N
                xml += "<tname>"+formRow.get("TABLE_NAME")+"</tname>";// No I18N
            }
            String refForm = null;
            Criteria selectCr = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"),id,0);  // No I18N  
            Row selectRow = formObject.getRow("Form_Select",selectCr); // No I18N
            if(selectRow != null){
                xml += "<selecttype>"+selectRow.get("SELECT_TYPE")+"</selecttype>";// No I18N
            }
            Criteria optCr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),id,0); // No I18N
            Row optRow = formObject.getRow("Form_Select_Option",optCr); // No I18N
            // Lookup fields point at a component of another form; its column and table are written
            // after this field's own ones.
            if(optRow != null){
                Criteria refFc = new Criteria(new Column("refForm_Component", "FORM_COMPONENT_ID"), optRow.get("REF_FORM_COMPONENT_ID"), 0); // No I18N
                Row refFcRow = formObject.getRow("refForm_Component", refFc); // No I18N
                colName = (String) refFcRow.get("COLUMN_NAME"); // No I18N
                xml += "<colname>"+colName+"</colname>";// No I18N
                if(formObject.getRow("refForm", refFcRow) != null){// No I18N
                    xml += "<tname>"+formObject.getRow("refForm", refFcRow).get("TABLE_NAME")+"</tname>";// No I18N
                    // Aliases are keyed by the option row's TABLE_NAME; without an entry, the
                    // referenced form's own table name serves as the alias.
                    if(aliasHash.get(optRow.get("TABLE_NAME")) == null){// No I18N
                        xml += "<talias>"+formObject.getRow("refForm", refFcRow).get("TABLE_NAME")+"</talias>";// No I18N
                    }else{
                        xml += "<talias>"+aliasHash.get(optRow.get("TABLE_NAME"))+"</talias>";// No I18N
                    }
                }
                // A referenced component's FORM_ID equals its form's PAGE_COMPONENT_ID;
                // getFormIdsList joins Page_Component to Form on the same pair.
                Criteria refPc = new Criteria(new Column("refPage_Component","PAGE_COMPONENT_ID"), refFcRow.get("FORM_ID"), 0); // No I18N
                Row refPcRow = formObject.getRow("refPage_Component", refPc);// No I18N
                refForm = (String) refPcRow.get("COMPONENT_NAME");// No I18N
            }
            // Always written; String concatenation turns a null refForm into the text "null" for
            // fields that are not lookups.
            xml += "<refform>"+refForm+"</refform>";// No I18N
            xml += "</variable>";// No I18N
        }
        xml += "</variables>";// No I18N
        return xml;
    }
    
    /**
     * JSON counterpart of getVariablesXml; it also expands collection fields and never throws a
     * DataAccessException from its body.
     */
    @Deprecated
    public static JSONArray getVariablesJSON(Long appID, DataObject formObject, Hashtable aliasHash, boolean isRecursive) throws DataAccessException {
    	 JSONArray fieldsList = new JSONArray();
    	 JSONObject fieldDetail = null;
    	try {
			Comparator comp = new FieldNameComparator();
			SortedMap sortedTasks = new TreeMap(comp);
			HashMap fieldsHash = getFormComponentTypesAsHash(formObject,
					null, true, new ArrayList(),true,true); // No I18N
			sortedTasks.putAll(fieldsHash);
			Iterator itr = sortedTasks.keySet().iterator();
			Row formRow = formObject.getRow("Form");
			while (itr.hasNext()) {
				// A new object is made for every label, but one skipped by the continue below is
				// never added to the list.
				fieldDetail = new JSONObject();
				String varName = (String) itr.next();
				String type = (String) fieldsHash.get(varName);// No I18N

				// Collection fields arrive typed "collection_<id>"; the prefix is 11 characters,
				// so "collection_42" yields form id 42 and the type is reported as plain
				// "collection".
				if (type.startsWith("collection_")) {
					String collformidstr = (String) type.substring(11);
					Long collformid = Long.parseLong(collformidstr);
					fieldDetail.put("collformid", type.substring(11));// No I18N
					Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), type.substring(11),0); // No I18N
					String formname = (String) AppCreatorUtil.getPersistence().get("Page_Component", cr).getFirstValue("Page_Component", "COMPONENT_NAME");
					fieldDetail.put("collformname", formname);// No I18N
					type = "collection";
					
					// The nested call passes false, so subform details go only one level deep,
					// however the subforms are nested.
					if(isRecursive){
						fieldDetail.put("subformfieldDetails",GenerateScriptUINew.getFormFieldDetails(appID,collformid, false));
					}
				}
			
				fieldDetail.put("fieldLinkName", varName);
				fieldDetail.put("type", type);// No I18N
				Criteria cr = new Criteria(new Column("Form_Component","LABEL_NAME"), varName, 0);// No I18N
				cr = cr.and(new Criteria(new Column("Form_Component","COMPONENT_TYPE"), Integer.valueOf(26), 1));// No I18N
				Row formCompRow = formObject.getRow("Form_Component", cr);// No I18N
				if (formCompRow == null) {// happens when only a component of type 26 has this label
					continue;
				}
				int ctype = (Integer) formCompRow.get("COMPONENT_TYPE");// No I18N
				long id = (Long) formCompRow.get("FORM_COMPONENT_ID");// No I18N
				String colName = (String) formCompRow.get("COLUMN_NAME");// No I18N
				String dname = (String) formCompRow.get("DISPLAY_NAME");// No I18N
				fieldDetail.put("fieldName", dname);// No I18N
				fieldDetail.put("ctype", ctype);// No I18N
				fieldDetail.put("id", String.valueOf(id));// No I18N
				if (colName != null && !"".equals(colName)) {// No I18N
				}
				// With org.json, putting a null value removes the key, so a component without a
				// column yields no colName entry.
				fieldDetail.put("colName", colName);// No I18N
				fieldDetail.put("tname", (Object) formRow.get("TABLE_NAME"));// No I18N
				String refForm = null;
				Criteria selectCr = new Criteria(new Column("Form_Select","FORM_COMPONENT_ID"), id, 0);// No I18N
				Row selectRow = formObject.getRow("Form_Select", selectCr);// No I18N
				if (selectRow != null) {
					fieldDetail.put("selectType", (Object) selectRow.get("SELECT_TYPE"));// No I18N
				}
				Criteria optCr = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), id, 0);// No I18N
				Row optRow = formObject.getRow("Form_Select_Option", optCr);// No I18N
				if (optRow != null) {
					Criteria refFc = new Criteria(new Column("refForm_Component", "FORM_COMPONENT_ID"), optRow.get("REF_FORM_COMPONENT_ID"), 0);// No I18N
					Row refFcRow = formObject.getRow("refForm_Component", refFc);// No I18N
					colName = (String) refFcRow.get("COLUMN_NAME");// No I18N
					fieldDetail.put("colName", colName);// No I18N
					if (formObject.getRow("refForm", refFcRow) != null) {// No I18N
						fieldDetail.put("tname", (Object) formObject.getRow("refForm", refFcRow).get("TABLE_NAME"));// No I18N
						if (aliasHash.get(optRow.get("TABLE_NAME")) == null) {// No I18N
							fieldDetail.put("talias", (Object) formObject.getRow("refForm", refFcRow).get("TABLE_NAME"));// No I18N
						} else {
							fieldDetail.put("talias", aliasHash.get(optRow.get("TABLE_NAME")));// No I18N
						}
					}
					Criteria refPc = new Criteria(new Column("refPage_Component", "PAGE_COMPONENT_ID"), refFcRow.get("FORM_ID"), 0);// No I18N
					Row refPcRow = formObject.getRow("refPage_Component", refPc);// No I18N
					refForm = (String) refPcRow.get("COMPONENT_NAME");// No I18N
				}
				// A field that is not a lookup leaves refForm null, so the key is absent from its
				// JSON object.
				fieldDetail.put("refForm", refForm);// No I18N
				fieldsList.put(fieldDetail);
			}
		} catch (Exception ex) {
			out.log(Level.SEVERE, "Exception", ex);
		}
		return fieldsList;
	}

    public static String getSharingVariablesXml(Long appid, List shareList) throws Exception {
        String returnString = "";// No I18N
        // An empty list gives an empty string; otherwise all three wrappers are written, even for
        // types with no match.
        if (shareList.size() > 0) {
            String pageStr = "<sharepages>";// No I18N
            String formStr = "<shareforms>";// No I18N
            String viewStr = "<shareviews>";// No I18N
            for (int i = 0; i < shareList.size(); i++) {
                String type = (String) shareList.get(i);
                // Unknown types are skipped; a repeated type appends its block again, with element
                // numbering restarting at 0.
                if (type.equals("section")) {// No I18N
                    pageStr += getSharePageXml(appid);
                } else if (type.equals("form")) {// No I18N
                    formStr += getShareFormXml(appid);
                } else if (type.equals("view")) {// No I18N
                    viewStr += getShareViewXml(appid);
                }
            }
            pageStr += "</sharepages>";// No I18N
            formStr += "</shareforms>";// No I18N
            viewStr += "</shareviews>";// No I18N
            returnString = pageStr + formStr + viewStr;
        }
        return returnString;
    }
    public static String getSharePageXml(Long appid) throws Exception {

        DataObject pageDO = PersistenceUtil.getPageDetailsForApplication(appid);
        int i=0;
        String xmlString = "";// No I18N
        Iterator pageItr = pageDO.getRows("Application_Page");// No I18N
        while(pageItr.hasNext()){
            Row appPageRow = (Row) pageItr.next();
            // Element names carry a running index (section0, section1, ...), so each page gets its
            // own tag.
            xmlString += "<section"+i+"><id>";// No I18N
            xmlString += appPageRow.get("PAGE_ID");// No I18N
            xmlString += "</id><name><![CDATA[";// No I18N
            xmlString += appPageRow.get("PAGE_LINK_NAME");// No I18N
            xmlString += "]]></name><displayname><![CDATA[";// No I18N
            xmlString += appPageRow.get("PAGE_NAME");// No I18N
            xmlString +=  "]]></displayname></section"+i+">";// No I18N
            i++;
        }
        return xmlString;
    }
    public static String getShareFormXml(Long appid) throws Exception {
        String xmlString = "";// No I18N
        // Rows from getFormIdsList hold id at index 0, component name at 1 and display name at 4,
        // sorted by component name.
        List formList = getFormIdsList(appid, true);// No I18N
        for (int i = 0; i < formList.size(); i++) {
            List formDetList = (List) formList.get(i);

            xmlString += "<form" + i + "><id>";// No I18N
            xmlString += formDetList.get(0);
            xmlString += "</id><name><![CDATA[";// No I18N
            xmlString += formDetList.get(1);
            xmlString += "]]></name><displayname><![CDATA["; // No I18N
            xmlString += formDetList.get(4);
            xmlString += "]]></displayname></form" + i + ">";// No I18N
        }
        return xmlString;
    }
     public static String getShareViewXml(Long appid) throws Exception {
        String xmlString = "";
        List viewList = getAllViewIdsListForApp(appid, true);
        for (int i = 0; i < viewList.size(); i++) {
            List viewDetList = (List) viewList.get(i);

            xmlString += "<view" + i + "><id>";// No I18N
            xmlString += viewDetList.get(0);
            xmlString += "</id><name><![CDATA[";// No I18N
            xmlString += viewDetList.get(2);
            xmlString += "]]></name><displayname><![CDATA["; // No I18N
            xmlString += viewDetList.get(1);
            xmlString += "]]></displayname></view" + i + ">";// No I18N
        }
        return xmlString;
    }
    public static String getFormsXml(List<Long> formIDList) throws DataAccessException, MetaDataException {
        String returnString = "";// No I18N
        for (int i = 0; i < formIDList.size(); i++) {
            Long formID = formIDList.get(i);
            returnString += FormFieldJSONUtil.getFormXml(formID, Boolean.FALSE);
        }
        return returnString;
    }
    public static String getFormNamesXml(Long appID) throws DataAccessException {
        List formIDNameList = getFormIdsList(appID, true);// No I18N
        String xml = "<forms>";// No I18N
        for (int i = 0; i < formIDNameList.size(); i++) {
            List list = (List) formIDNameList.get(i);
            // Index 3 holds FORM_TYPE, as built by getFormIdsList.
            if(((Integer)list.get(3)) <= 1){// only form types up to 1
                xml += "<form>";// No I18N
                xml += "<id>" + list.get(0) + "</id>";// No I18N
                xml += "<name>" + list.get(1) + "</name>";// No I18N
                xml += "</form>";// No I18N
            }
        }
        xml += "</forms>";// No I18N

        return xml;
    }
    /**
     * Builds an unsaved workflow of two units in memory; each template, task template and workflow
     * template id reuses its unit id.
     */
    public static DataObject createDummyWorkflow() throws DataAccessException {
    	DataObject dataObject = DataAccess.constructDataObject();

    	//Adding required statements to dataObject
    	Row statement1 = new Row("Statements");// No I18N
    	statement1.set("STATEMENT_ID", 1);// No I18N
    	dataObject.addRow(statement1);

    	// Adding required workflowUnit to dataObject
    	Row workflowUnit1 = new Row("Workflow_Unit");// No I18N
    	workflowUnit1.set("WORKFLOW_UNIT_ID", 1);// No I18N
    	dataObject.addRow(workflowUnit1);
    	Row templates1 = new Row("Templates");// No I18N
    	templates1.set("TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(templates1);
    	Row taskTemplates1 = new Row("Task_Templates");// No I18N
    	taskTemplates1.set("TASK_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	taskTemplates1.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(taskTemplates1);
    	Row workflowTemplates = new Row("Workflow_Templates");// No I18N
    	workflowTemplates.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(workflowTemplates);

    	Row  statements2 = new Row("Statements");// No I18N
    	statements2.set("STATEMENT_ID", 2);// No I18N
    	dataObject.addRow(statements2);

    	Row workflowUnit2 = new Row("Workflow_Unit");// No I18N
    	workflowUnit2.set("WORKFLOW_UNIT_ID", 2);// No I18N
    	dataObject.addRow(workflowUnit2);
    	Row templates2 = new Row("Templates");// No I18N
    	templates2.set("TEMPLATE_ID", workflowUnit2.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(templates2);
    	Row taskTemplates2 = new Row("Task_Templates");// No I18N
    	taskTemplates2.set("TASK_TEMPLATE_ID", workflowUnit2.get("WORKFLOW_UNIT_ID"));// No I18N
    	// Both task templates belong to workflow template 1, so unit 2 has no Workflow_Templates
    	// row of its own.
    	taskTemplates2.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	dataObject.addRow(taskTemplates2);

    	Row workflowStatements1 = new Row("Workflow_Statements");// No I18N
    	workflowStatements1.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	workflowStatements1.set("STATEMENT_ID", statement1.get("STATEMENT_ID"));// No I18N
    	workflowStatements1.set("WORKFLOW_UNIT_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	// Statements are chained 1 then 2; statement 2 points to 0 and is the last one.
    	workflowStatements1.set("NEXT_STATEMENT_ID", statements2.get("STATEMENT_ID"));// No I18N
    	dataObject.addRow(workflowStatements1);

    	Row workflowStatements2 = new Row("Workflow_Statements");// No I18N
    	workflowStatements2.set("WORKFLOW_TEMPLATE_ID", workflowUnit1.get("WORKFLOW_UNIT_ID"));// No I18N
    	workflowStatements2.set("STATEMENT_ID", statements2.get("STATEMENT_ID"));// No I18N
    	workflowStatements2.set("WORKFLOW_UNIT_ID", workflowUnit2.get("WORKFLOW_UNIT_ID"));// No I18N
    	workflowStatements2.set("NEXT_STATEMENT_ID", 0);// No I18N		
    	dataObject.addRow(workflowStatements2);
    	
    	return dataObject;
    }
    
    /**
     * Returns one list per form: [form id, component name, FORM_LINK_ID, FORM_TYPE, display name].
     * Returns null if the query fails.
     */
    public static List getFormIdsList(Long appid, boolean isCompAsc) {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
        String[] baseTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        String[] referencedTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        // The joins walk from the application through layout, tabs and pages to each page
        // component and its form.
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        referencedTableColumns = new String[]{"LAYOUT_ID"};//No I18N
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};//No I18N
        referencedTableColumns = new String[]{"PAGE_ID"};//No I18N
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};//No I18N
        referencedTableColumns = new String[]{"PAGE_ID"};//No I18N
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};//No I18N
        referencedTableColumns = new String[]{"FORM_ID"};//No I18N
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);

         // true sorts by component name; false sorts by display name, both ascending.
         if(isCompAsc)//sort based on component name
        {
            selectQuery.addSortColumn(new SortColumn("Page_Component", "COMPONENT_NAME", true));//No I18N
        }else{ // sort based on display name
             selectQuery.addSortColumn(new SortColumn("Page_Component", "DISPLAY_NAME", true));//No I18N
        }
        selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));//No I18N
        Long pageId = null;
        try {
            // Read through the cache wrapper, unlike getCompNamesList, which queries persistence
            // directly.
            DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
            Iterator iter = dobj.getRows("Page_Component");
            List<List> flist = new ArrayList<List>();
            while (iter.hasNext()) {
            Row row = (Row) iter.next();
            Long formid = (Long) row.get("PAGE_COMPONENT_ID");
            // The Form row matched to this component through PAGE_COMPONENT_ID = FORM_ID.
            Row formRow = dobj.getRow("Form", row);//No I18N
            Long formLinkID = (Long)formRow.get("FORM_LINK_ID");//No I18N
            String fname = (String) row.get("COMPONENT_NAME");
            String dispname = (String) row.get("DISPLAY_NAME");
            int formType = (Integer) formRow.get("FORM_TYPE");//No I18N
            List list = new ArrayList();
            list.add(formid);
            list.add(fname);
            list.add(formLinkID); //index-2
            list.add(formType); //index-3
            list.add(dispname);
            flist.add(list);
        }
            return flist;
        }
        catch (DataAccessException dae) {
        out.log(Level.SEVERE,"Exception",dae);//No I18N
        }
        return null;
    }
    
    /**
     * Returns lower-cased component names of the application, an empty list for a null id, and
     * null if the query fails.
     */
    public static List getCompNamesList(Long appid) {
    	if(appid==null){
    		return new ArrayList();
    	}
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
        String[] baseTableColumns = new String[]{"APPLICATION_ID"};//No I18N
        String[] referencedTableColumns = new String[]{"APPLICATION_ID"};//No I18N
        Join join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);//No I18N
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));//No I18N
        Long pageId = null;
        try {
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Iterator iter = dobj.getRows("Page_Component");
			List<String> compNamesList = new ArrayList<String>();
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				String compName = (String) row.get("COMPONENT_NAME");
				// Names are lower-cased so callers can compare them case-insensitively.
				compNamesList.add(compName.toLowerCase());
			}
			return compNamesList;
		} catch (DataAccessException dae) {
			out.log(Level.SEVERE, "Exception", dae);
		}
        return null;
    }

    public static Row getFormRowFromAppID(Long appID, String formName, int lineNO, Hashtable infoHash) throws DataAccessException, PopulateException {
        return getFormRowFromAppID(appID, formName, lineNO, infoHash, "Form");
    }
    /**
     * Finds the named component in the application and returns its Form row, or its
     * AppCreator_Views row when compType is "View".
     */
    public static Row getFormRowFromAppID(Long appID, String formName, int lineNO, Hashtable infoHash, String compType) throws DataAccessException, PopulateException {
        //get the component row using application id and component name
        String pcTableName = "Form";
        // Any compType other than "View" reads the Form table.
        if (compType.equals("View")) {
            pcTableName = "AppCreator_Views";
        }
        Criteria cr = null;
        cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
        cr = cr.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Layout");
        tableList.add("Tab_Layout");
        tableList.add("Application_Page");
        tableList.add("Page_Component");
        tableList.add(pcTableName);
        DataObject localDataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
        int size = localDataObject.size("Page_Component");
        Row refFormRow = null;
        // lineNO is used only in this error, so the failure can be reported against the script
        // line that named the component.
        if (size < 1) {
            throw new PopulateException(lineNO, "Error at line:" + lineNO + "\n" + compType + " " + formName + " does not exist in this application ");
        }
        refFormRow = localDataObject.getRow(pcTableName);
        // Hashtable rejects null values, so the page name, page id and component name must all be
        // set for this to succeed.
        infoHash.put("pagename", localDataObject.getRow("Application_Page").get("PAGE_NAME"));
        infoHash.put("pageid", localDataObject.getRow("Application_Page").get("PAGE_ID"));
        infoHash.put("formname", localDataObject.getRow("Page_Component").get("COMPONENT_NAME"));
        return refFormRow;
    }

}
