package com.adventnet.appcreator.api;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApiUtil {
	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

	/**
	 * Returns null when the cached lookup throws DataAccessException.
	 */
	public static DataObject getFormDetails(String appOwner,String appLink,String formName){
    		Table table = new Table("WebApplication");
    		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
    		selectQuery.addSelectColumn(new Column(null,"*"));
			String baseTableColumns[] = new String[]{"APPLICATION_ID"};
			String referencedTableColumns[] = new String[]{"APPLICATION_ID"};
			// INNER join drops applications with no page components; the LEFT joins keep
			// components that are not forms, with empty Form and Form_Component columns. A form's
			// FORM_ID equals its PAGE_COMPONENT_ID.
			Join join = new Join("WebApplication","Page_Component",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component","Form",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"FORM_ID"};
          	referencedTableColumns = new String[]{"FORM_ID"};
          	join = new Join("Form","Form_Component",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
          	selectQuery.addJoin(join);
			Criteria cct = new Criteria(new Column("WebApplication","LINK_NAME"),appLink,Criteria.EQUAL);
			// System components are excluded, so only a user component of that name is found.
			cct = cct.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
			cct = cct.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,Criteria.EQUAL));
    		selectQuery.setCriteria(cct);
			DataObject dobj = null;
			try {
					 dobj = CachedPersistenceWrapper.get(selectQuery);
			}catch(DataAccessException dae) {  
			  LOGGER.log(Level.SEVERE, "Exception", dae);
			}
    		return dobj;
	}






	/**
	 * Same lookup as the form version, joining AppCreator_Views on VIEW_ID instead of Form.
	 */
	public static DataObject getViewDetails(String appOwner,String appLink,String viewName){
		
			Table table = new Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            selectQuery.addSelectColumn(new Column(null,"*"));
            String baseTableColumns[] = new String[]{"APPLICATION_ID"};
            String referencedTableColumns[] = new String[]{"APPLICATION_ID"};
            Join join = new Join("WebApplication","Page_Component",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
            selectQuery.addJoin(join);
            baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
            referencedTableColumns = new String[]{"VIEW_ID"};
            join = new Join("Page_Component", "AppCreator_Views",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            Criteria criteria=ZCCriteria.get(new Column("WebApplication","LINK_NAME"),appLink,Criteria.EQUAL);
            criteria=criteria.and(ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),viewName,Criteria.EQUAL));
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
            selectQuery.setCriteria(criteria);
			DataObject dobj = null;
			try {
					 dobj = CachedPersistenceWrapper.get(selectQuery);
			}catch(DataAccessException dae) {  
			  LOGGER.log(Level.SEVERE, "Exception", dae);
			}
			return dobj;
	}






	/**
	 * Matches COMPONENT_NAME alone, with no application filter, so a name used in several
	 * applications of this persistence yields all of them. A null formName returns null without a
	 * query.
	 */
	public static DataObject getFormDetails(String appOwner,String formName){
			Long fid = null;
		 if(formName == null)
		 {
			 return null;
		 }
		 String getName = "COMPONENT_NAME";
		 Table table = new Table("Page_Component");
		 SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		 selectQuery.addSelectColumn(new Column(null, "*"));
		 Join jn = new Join("Page_Component","Form",new String[] {"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, Join.INNER_JOIN);
		 selectQuery.addJoin(jn);
		 Criteria c=new Criteria(new Column("Page_Component",getName),formName,Criteria.EQUAL);
		 selectQuery.setCriteria(c);
		 DataObject dobj=null;
		 try{
			 // If getting the persistence or the query throws, the empty object built here is
			 // returned instead of null.
			 dobj = DataAccess.constructDataObject();
			 Persistence pers = AppCreatorUtil.getPersistence(appOwner);
			 dobj = pers.get(selectQuery);
		 }catch(DataAccessException dae){
			 LOGGER.log(Level.SEVERE, "Exception", dae);
		 }catch(Exception ee){
			 LOGGER.log(Level.SEVERE, "Exception", ee);
		 }
		 return dobj;
	}
    public static DataObject getFormAndFcDetailsDataObject(String appOwner, String appLink, String formName, boolean sharing){
       return getFormAndFcDetailsDataObject(appOwner, appLink, formName, sharing, false);
    }
    /**
     * Loads an application's page component by link and name with its form and form components,
     * sorted by SEQUENCE_NUMBER ascending. nativeClient adds buttons, actions and select data;
     * sharing adds the My_Shared_Components rows of every matched page component.
     */
    public static DataObject getFormAndFcDetailsDataObject(String appOwner, String appLink, String formName, boolean sharing, boolean nativeClient){
    		Table table = new Table("WebApplication");
    		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			SortColumn scol = new SortColumn("Page_Component", "SEQUENCE_NUMBER", true);
			selectQuery.addSortColumn(scol);
    		selectQuery.addSelectColumn(new Column(null,"*"));
			String baseTableColumns[] = new String[]{"APPLICATION_ID"};
			String referencedTableColumns[] = new String[]{"APPLICATION_ID"};
			Join join = new Join("WebApplication","Page_Component",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component","Form",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"FORM_ID"};
          	referencedTableColumns = new String[]{"FORM_ID"};
          	join = new Join("Form","Form_Component",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
          	selectQuery.addJoin(join);
            // These joins are added only for native clients.
            if(nativeClient) {
                baseTableColumns = new String[]{"FORM_ID"};
                referencedTableColumns = new String[]{"FORM_ID"};
                join = new Join("Form","Form_Button",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Component","FormCompAction",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Component","Form_Select",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Select","Form_Select_Properties",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Select","Form_Multi_Select",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                join = new Join("Form_Select","Form_Select_Option",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"REF_FORM_COMPONENT_ID"};
                referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                // Form_Component is already joined, so the component an option refers to through
                // REF_FORM_COMPONENT_ID needs the alias Form_Component1.
                join = new Join("Form_Select_Option","Form_Component",baseTableColumns , referencedTableColumns,"Form_Select_Option", "Form_Component1", Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                // Second copies of Page_Component and WebApplication under the aliases
                // Page_Component1 and WebApplication1 give each form its own page component and
                // application; the criteria below name the unaliased tables, so they still filter
                // only the main rows.
                baseTableColumns = new String[]{"FORM_ID"};
                referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                join = new Join("Form", "Page_Component",baseTableColumns , referencedTableColumns, Join.LEFT_JOIN);
                join = new Join("Form", "Page_Component",baseTableColumns , referencedTableColumns,"Form", "Page_Component1", Join.LEFT_JOIN);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"APPLICATION_ID"};
                referencedTableColumns = new String[]{"APPLICATION_ID"};
                join = new Join("Page_Component", "WebApplication",baseTableColumns , referencedTableColumns, Join.INNER_JOIN);
                join = new Join("Page_Component", "WebApplication",baseTableColumns , referencedTableColumns, "Page_Component1", "WebApplication1", Join.INNER_JOIN);
                selectQuery.addJoin(join);
            }
			Criteria cct = new Criteria(new Column("WebApplication","LINK_NAME"),appLink,Criteria.EQUAL);
			cct = cct.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
			cct = cct.and(new Criteria(new Column("Page_Component","COMPONENT_NAME"),formName,Criteria.EQUAL));
    		selectQuery.setCriteria(cct);
			DataObject dobj = null;
			Long pageId = null; 
            DataObject dobj1 = null;
			try {
				// Share rows are merged into this fresh object, not into the object returned by
				// the cached lookup.
				dobj1 = DataAccess.constructDataObject();
				dobj = AppCreatorUtil.getCachedPer(appOwner).get(selectQuery);
				dobj1.merge(dobj);
				if(sharing){
					List<Long> pageCompIds = new ArrayList();
					Iterator iter = dobj.getRows("Page_Component");
					while(iter.hasNext()){
						Row pgCompRow = (Row) iter.next();
						pageCompIds.add((Long) pgCompRow.get("PAGE_COMPONENT_ID"));
					}
					Table table1 = new Table("My_Shared_Components");
					SelectQueryImpl selQuery = new SelectQueryImpl(table1);
					selQuery.addSelectColumn(new Column(null,"*"));
					selQuery.setCriteria(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"), getPrimitiveLongArray(pageCompIds), Criteria.IN));
					DataObject shareDobj =  AppCreatorUtil.getCachedPer(appOwner).get(selQuery);
					dobj1.merge(shareDobj);
				}
			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception", dae);
				// Any lookup failure returns null rather than a partly filled object.
				return null;
			}
                return dobj1;
	}

	/**
	 * The criterion compares LINK_NAME with appName, so this returns appName when such an
	 * application exists and null otherwise or on any exception.
	 */
	public static String getLinkName( String appOwner, String appName) {
		String getName = "LINK_NAME";
		String linkName=null;
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("WebApplication","*"));
		Criteria c=new Criteria(new Column("WebApplication",getName),appName,Criteria.EQUAL);
		selectQuery.setCriteria(c);
		try{
			Persistence pers = AppCreatorUtil.getPersistence(appOwner);
			DataObject dobj = pers.get(selectQuery);
			Row row=dobj.getRow("WebApplication");
			if(row !=null){
				linkName=(String)row.get("LINK_NAME");
			}
		}catch(DataAccessException daex){
			LOGGER.log(Level.SEVERE, "Exception", daex);
		}catch(Exception linkExp){
			LOGGER.log(Level.SEVERE, "Exception", linkExp);
		}
		return linkName;
	}
	public static Join getJoin(String baseTable, String refTable, String baseCol, String refCol, int type){
		return new Join(baseTable, refTable,new String[]{baseCol}, new String[]{refCol}, type);
	}

	 /**
	  * Both joins are INNER, so only a non-system page component that is a form in that
	  * application counts; any exception gives false.
	  */
	 public static boolean isFormPresent(String linkName, String formName){
		 try{
			 Table table = new Table("WebApplication");
			 SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			 selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
			 selectQuery.addJoin(getJoin("WebApplication","Page_Component","APPLICATION_ID","APPLICATION_ID",Join.INNER_JOIN));
			 selectQuery.addJoin(getJoin("Page_Component", "Form","PAGE_COMPONENT_ID","FORM_ID",Join.INNER_JOIN));
			 Criteria criteria = new Criteria(new Column("WebApplication", "LINK_NAME"),linkName, Criteria.EQUAL);
			 criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"),false,Criteria.EQUAL));
			 criteria = criteria.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), formName, Criteria.EQUAL));
			 selectQuery.setCriteria(criteria);
			 DataObject dataObj = AppCreatorUtil.getCachedPer().get(selectQuery);
			 return(dataObj.getRow("Form")!=null);
		 }catch(Exception e){
			 LOGGER.log(Level.SEVERE, "ERROR", e);
			 return false;
		 }
	 }

	/**
	 * A view is present when the named component exists and an AppCreator_Views row has its
	 * PAGE_COMPONENT_ID as VIEW_ID; any exception gives false.
	 */
	public static boolean isViewPresent(String linkName, String viewName){
       
		 Long pgCmpId = null;
		 String getName = "FORM_ID";
		 try{
			 DataObject dobj = AppCreatorUtil.getFormAndViewDetailsDataObject(linkName,false);
			 Criteria crit = new Criteria(new Column("Page_Component","COMPONENT_NAME"), viewName, Criteria.EQUAL);
			 Row r = dobj.getRow("Page_Component",crit);
			 if(r == null){
				 return false;
			 }
			 pgCmpId = (Long)r.get("PAGE_COMPONENT_ID");
			 Criteria viewCrit = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), pgCmpId, Criteria.EQUAL);
			 Row row = dobj.getRow("AppCreator_Views",viewCrit);
			 if(row == null){
				 return false;
			 }
				 return true;
		 } catch(Exception eisValid){
			 LOGGER.log(Level.SEVERE, "Exception", eisValid);
			 return false;
		 }
	 }
	 /**
	  * Returns every Form_Component of form fid, or null if the lookup throws.
	  */
	 public static DataObject getDataObject(String appOwner, Long fid){
		 DataObject dobject = null;
		 try{
			 Persistence per = AppCreatorUtil.getPersistence(appOwner);
			 Table tab = new Table("Form_Component");
			 SelectQueryImpl selectQuery= new SelectQueryImpl(tab);
			 selectQuery.addSelectColumn(new Column("Form_Component","*"));
			 Criteria cri = new Criteria(new Column("Form_Component","FORM_ID"),fid,Criteria.EQUAL);
			 selectQuery.setCriteria(cri);
			 dobject = per.get(selectQuery);
		 } catch(Exception dobjEx){
			 LOGGER.log(Level.SEVERE, "Exception", dobjEx);
		 }
		 return dobject;
	 }
	 /**
	  * Returns true only when every key of htbl except "timeZone" and "dateFormat" matches a
	  * LABEL_NAME of a Form_Component of form fid; an empty htbl gives true. statusDesc must hold
	  * a List under "errors", or the exception is caught and the result is false.
	  */
	 private static boolean isValidColumnName(String appOwner,Long fid, Hashtable htbl, Hashtable statusDesc){
		 String colname = null;
		 String lbname = null;
		 try{
			 ((List)statusDesc.get("errors")).clear();
			 if(!htbl.isEmpty()){
				 Iterator it = htbl.keySet().iterator();
				 while(it.hasNext()){
					 colname = (String)it.next();
					 lbname = colname;
					 if(colname.equals("timeZone") || colname.equals("dateFormat")){
						 continue;
					 }
					 Criteria crit = new Criteria(new Column("Form_Component","LABEL_NAME"),colname,Criteria.EQUAL);
					 // The components are fetched again for every key; if that lookup fails it
					 // returns null and the resulting exception makes the check false.
					 DataObject dobject = getDataObject(appOwner, fid);
					 Row row = dobject.getRow("Form_Component",crit);
					 if(row == null){
						 // The list was cleared on entry, so the first unknown name is always
						 // recorded, in a new list that replaces the old one.
						 if(((List)statusDesc.get("errors")).isEmpty()){
							 statusDesc.put("errors",new ArrayList());
							 ((List)statusDesc.get("errors")).add("Invalid Column Name\""+colname+"\"");
							 return false;
						 }
						 return false;
						}
					}
					return true;
			 }
			 return true;
		 } catch(Exception colExp){
			 LOGGER.log(Level.SEVERE, "Exception", colExp);
			 return false;
		 }
	 }
    /**
     * Appends one condition, e.g. ("Age", "30", ">", "AND") gives " AND Age > 30"; a null
     * relOperator leaves out the leading connector.
     */
    public static StringBuffer getValuesForCriteria(String keyname,String keyvalue,String  operator, String relOperator,StringBuffer buf){
		if(relOperator!=null){
			buf.append(" ");
			buf.append(relOperator);
			buf.append(" ");
		}
		  buf.append(keyname);
		  buf.append(" ");
		  buf.append(operator);
		  buf.append(" ");
		  buf.append(keyvalue);
		  return buf;
	}
    	  /**
    	   * The name is escaped as an attribute and the value wrapped in CDATA, e.g. ("Name",
    	   * "Bo") gives <field name="Name"><value><![CDATA[Bo]]></value></field>.
    	   */
    	  public static StringBuffer getNewValuesForXML(String elementName,String updValue,StringBuffer buff ){
			buff.append("<field name=\""+escapeXmlAttribute(elementName)+"\">");
			buff.append("<value><![CDATA["+escapeCData(updValue)+"]]></value>");
			buff.append("</field>");
			return buff;
		}
	private static String escapeXmlAttribute(String value){
		if(value == null){
			return null;
		}
		// "&" is replaced first so the entities added after it are not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	private static String escapeCData(String value){
		if(value == null){
			return null;
		}
		// Splits every "]]>" across two CDATA sections: "a]]>b" becomes "a]]]]><![CDATA[>b", which
		// inside the outer wrapper reads back as "a]]>b".
		return value.replace("]]>", "]]]]><![CDATA[>");
	}
     /**
      * Builds a readable summary of an operation; operation must be non-null, and one not matching
      * add, delete, view or update gives "". Key order follows Hashtable iteration.
      */
     public static String getValues( String operation,Hashtable htbl,Hashtable mulHtbl,Hashtable newvalhtbl) {
		 String values = "";
		 if(operation.equalsIgnoreCase("add")) {
			 values = "";
			 if(htbl != null) {
				  Iterator it = htbl.keySet().iterator();
				  while(it.hasNext()) {
					 String key = it.next().toString();
					 // creator_API is never listed among the values.
					 if(key.equalsIgnoreCase("creator_API")){
						 continue;
					 }
					 values = values + key+" = "+htbl.get(key);
					 if(it.hasNext()){
						 values = values+" , ";
					 }
				 }
			 }
			 if(mulHtbl != null){
				 String keyName = null;
				 int length = 0;
				 Iterator getKeyIterator = mulHtbl.keySet().iterator();
				 while(getKeyIterator.hasNext()) {
					 keyName = ""; 
					 keyName = (String)getKeyIterator.next();
					 values = values + keyName +" = \"";
					 String []getValue = (String[])mulHtbl.get(keyName);
					 length = getValue.length;
					 for(int i = 0;i < length;i++) {
						 values = values + getValue[i];
						 if(i < length - 1) {
							 values = values + ",";
						 }
					 }
					 values = values + "\"";
					 if(getKeyIterator.hasNext()) {
						 values = values + " , ";
					 }
				 }
			 }
				 // Braces anywhere in the result become spaces, e.g. "{a}" becomes " a ".
				 values = values.replace('{',' ');
				 values = values.replace('}',' ');

		 }
		 // mulHtbl holds each label's operator here, and htbl must be non-null: {Age=5} with
		 // {Age=">"} gives " Age > 5", terms joined by " AND ".
		 if(operation.equalsIgnoreCase("delete")||operation.equalsIgnoreCase("view")){
			 String lbname = null;
			 values = "";
			 Iterator it = htbl.keySet().iterator();
			 while(it.hasNext()){
				 lbname = (String)it.next();
				 if(values != ""){
					 values = values+" AND ";
				 }
				 values =  values + " "+lbname+" "+(String)mulHtbl.get(lbname)+" "+htbl.get(lbname);

			 }
		 }
		 // Conditions come first, then " SET " and each new value: {ID=1}, {ID="=="}, {Name=Bo}
		 // gives "ID == 1 SET  Name = Bo".
		 if(operation.equalsIgnoreCase("update")){
			 String lbname = null;
			 values = "";
			 Iterator itUpd = htbl.keySet().iterator();
			 while(itUpd.hasNext()){
				 lbname = (String)itUpd.next();
				 if(values != ""){
					 values = values+" AND ";
				 }
				 values = values + lbname+" "+(String)mulHtbl.get(lbname)+" "+htbl.get(lbname);
			 }
			 Iterator itNew = newvalhtbl.keySet().iterator();
			 values = values +" SET ";
			 while(itNew.hasNext()){
				 lbname = (String)itNew.next();
				 values = values+" "+lbname+" = "+newvalhtbl.get(lbname);
			 }
		 }
	 	return values;
 }
}
