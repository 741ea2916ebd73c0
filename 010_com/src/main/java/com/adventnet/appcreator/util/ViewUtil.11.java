package com.adventnet.appcreator.util;

import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewData;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ViewUtil {

    private static Logger logger = Logger.getLogger(ViewUtil.class.getName());

    /**
     * Walks the criteria tree recursively and adds to viewQuery whatever joins and select columns
     * its leaf columns need. A node with no right criteria is handled as a leaf, and its own
     * column is resolved. Any exception is logged and swallowed, so the caller can get a partly
     * joined query and nothing is thrown from here.
     */
    public static void joinCriteriaTablesToQuery(WebApplication webApplication, View view, SelectQuery viewQuery, Criteria criteria, boolean addCritColumns)throws Exception
    {
        try
        {
            if(criteria != null)
            {
                Criteria leftCrit = criteria.getLeftCriteria();
                Criteria rightCrit = criteria.getRightCriteria();
                if(leftCrit != null)
                {
                    joinCriteriaTablesToQuery(webApplication, view, viewQuery, leftCrit, addCritColumns);
                }
                if(rightCrit != null)
                {
                    joinCriteriaTablesToQuery(webApplication, view, viewQuery, rightCrit, addCritColumns);
                }
                else
                {
                    Column critCol = criteria.getColumn();
                    if(critCol != null)
                    {
                        String critTableAlias = critCol.getTableAlias();
                        String columnAlias = critCol.getColumnAlias();
                        // The base table is added without an alias (see getViewData), so its alias
                        // is its table name. Any other alias has to come from a reference
                        // component.
                        if(!critTableAlias.equals(view.form.tableName))
                        {
                            Iterator formCompItr= view.form.formComponents.iterator();
                            while(formCompItr.hasNext())
                            {
                                FormComponent formComponent= (FormComponent) formCompItr.next();
                                if( (formComponent.componentType == 12) || (formComponent.componentType == 13) )
                                {
                                    if(view.form.aliasedFormComponents.contains(formComponent.formComponentID))
                                    {
                                        // For aliased components the alias becomes
                                        // "<formComponentID>_<referenced table>", e.g. component
                                        // 42 on table T gives "42_T". This writes into the shared
                                        // FormComponent, so later readers of refFormTableAlias see
                                        // the prefixed value.
                                        formComponent.refFormTableAlias = formComponent.formComponentID + "_" +formComponent.refFormComponent.form.tableName ;
                                    }
                                    if(formComponent.refFormTableAlias.equals(critTableAlias))
                                    {
                                        // The two joins are added once per alias: base table to
                                        // mapping table, then mapping table to the referenced
                                        // table under the alias. A second criterion on the same
                                        // reference reuses the existing join.
                                        if(!hasTableInQuery(viewQuery.getTableList(),critTableAlias))
                                        {
                                            viewQuery.addJoin(new Join (view.form.tableName, formComponent.mappingTableName,new String[]{formComponent.form.getPrimaryKey()} ,new String[]{formComponent.form.getPrimaryKey()}, 1));
                                            viewQuery.addJoin(new Join (new Table(formComponent.mappingTableName), new Table(formComponent.refFormComponent.form.tableName,formComponent.refFormTableAlias),new String[]{formComponent.refFormComponent.form.getPrimaryKey()}  ,new String[]{formComponent.refFormComponent.form.getPrimaryKey()} , 1));
                                            viewQuery.addSelectColumn(new Column(formComponent.mappingTableName,"*"));
                                            viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias,formComponent.refFormComponent.form.getPrimaryKey()));
                                        }
                                        if(!hasColumnInQuery(viewQuery.getSelectColumns(),formComponent.refFormTableAlias,columnAlias))
                                        {
                                            viewQuery.addSelectColumn(new Column(formComponent.refFormTableAlias,columnAlias));
                                        }
                                        // Only the first component whose alias matches is used.
                                        break;
                                    }
                                }
                            }
                        }
                        else
                        {
                            if(!hasColumnInQuery(viewQuery.getSelectColumns(),view.form.tableName,columnAlias))
                            {
                                viewQuery.addSelectColumn(new Column(view.form.tableName,columnAlias));
                            }
                        }
                    }
                }
            }
        }
        catch(Exception excp)
        {
            logger.log(Level.SEVERE, "Exception", excp);
        }
    }

    
    /**
     * Reads through the cached persistence when isCachedPer is set, otherwise straight from
     * persistence.
     */
    public static DataObject getViewData(SelectQuery viewQuery,boolean isCachedPer)throws Exception
    {
        DataObject viewDataDO = null;
        if(isCachedPer)
        {
            viewDataDO = AppCreatorUtil.getCachedPer().get(viewQuery);
        }
        else
        {
            viewDataDO = AppCreatorUtil.getPersistence().get(viewQuery);
        }
        return viewDataDO;
    }
    
    /**
     * Matches on table alias only. A null tableAlias throws NullPointerException.
     */
    public static boolean hasTableInQuery(List tableList, String tableAlias)
    {
        Iterator tableItr = tableList.iterator();
        while(tableItr.hasNext())
        {
            Table table= (Table)tableItr.next();
            if(tableAlias.equals(table.getTableAlias()))
            {
                return true;
            }
        }
        return false;
    }

    
    public static boolean hasColumnInQuery(List columnList, String tableAlias, String columnAlias)
    {
        Iterator columnItr = columnList.iterator();
        while(columnItr.hasNext())
        {
            Column column = (Column)columnItr.next();
            if(tableAlias.equals(column.getTableAlias()) && columnAlias.equals(column.getColumnAlias()))
            {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Matches on column alias alone, so a column of that name from any table counts.
     */
    public static boolean hasColumnInQuery(List columnList,  String columnAlias)
    {
        Iterator columnItr = columnList.iterator();
        while(columnItr.hasNext())
        {
            Column column = (Column)columnItr.next();           
            if(columnAlias.equals(column.getColumnAlias()))
            {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Resolves a criteria column to a FormComponent. The view's own form is tried first, then the
     * referenced forms whose table name matches the alias's table. The loop does not stop, so the
     * last matching form wins. Returns null when nothing matches.
     */
    public static FormComponent getFCFromViewQuery(SelectQuery viewQuery ,View view, String critTableAlias, String critColumnAlias)throws Exception{
        String critTableName = (String) viewQuery.getTableNameForTableAlias(critTableAlias);
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCForm zcForm = (ZCForm)mmb.getForm(view.formID);
        ZCFormField zcFormField = zcForm.getFormFieldBasedOnColumnName(critColumnAlias);
        FormComponent formComponent= null;
        if(zcFormField != null){
            formComponent = (FormComponent)view.form.getFCForColumnName(critColumnAlias);
        }else{
            Iterator refFormItr = view.form.refFormsMap.values().iterator();
            while(refFormItr.hasNext()){
                Form refForm= (Form)refFormItr.next();
                if(critTableName.equals(refForm.tableName)){
                    formComponent = (FormComponent)refForm.getFCForColumnName(critColumnAlias);
                }
            }
        }
        return formComponent;
    }
   
     
    /**
     * The steps below must keep this order. Each uses view.form as set by the one before, and the
     * aliased components must exist before joinCriteriaTablesToQuery builds aliases. On failure
     * the full context is logged and the exception rethrown.
     */
    public static WebApplication getMetaDataModelForView(DataObject appDetailsDO, Row webAppRow, Long zcViewID)throws Exception
    {
        WebApplication webApplication = new WebApplication(appDetailsDO, webAppRow);
        try{
            View view= (View)webApplication.getPageComponent(zcViewID);
            view.setForm(appDetailsDO);
            view.form.setRefFormComponents(appDetailsDO,true);
            view.form.setAliasedFormComponents();
            view.setFormComponents(appDetailsDO);
        }catch(Exception e){
            logger.log(Level.SEVERE,"viewid :"+zcViewID+"webAppRow : "+webAppRow+" appDetailsDO : "+appDetailsDO +" exception message : "+e.getMessage(),e);
            throw e;
        }
        return webApplication;
    }
    
    
    /**
     * Builds a query selecting RECORD_LINK_ID and the primary key of the view's form, joins the
     * tables that the base criteria refers to, and collects the primary keys in the order the
     * DataObject returns the rows.
     */
    public static ViewData getViewData(DataObject viewDetailsDO, Long viewID, Hashtable workflowTempHash) throws Exception
    {
        WebApplication webApplication = getMetaDataModelForView(viewDetailsDO, viewDetailsDO.getRow("WebApplication"), viewID);
        View view = (View)webApplication.getPageComponent(viewID);
        SelectQuery viewPKQuery = new SelectQueryImpl(new Table(view.form.tableName));
        viewPKQuery.addSelectColumn(new Column(view.form.tableName, "RECORD_LINK_ID"));
        viewPKQuery.addSelectColumn(new Column(view.form.tableName,view.form.getPrimaryKey()));
        Criteria baseCriteria = getBaseCriteriaForView(webApplication, view, workflowTempHash);
        joinCriteriaTablesToQuery(webApplication, view, viewPKQuery, baseCriteria, true);
        DataObject viewPKDataDO = getViewData(viewPKQuery, false);
        List<Long> viewPKList = new ArrayList<Long>();
        Iterator baseTableRowItr = viewPKDataDO.getRows(view.form.tableName);
        while(baseTableRowItr.hasNext())
        {
            Row baseTableRow = (Row)baseTableRowItr.next();
            viewPKList.add((Long)baseTableRow.get(view.form.getPrimaryKey()));
        }
        return (new ViewData(webApplication, viewID, viewPKList));
    }

    public static List getIsolatedFieldList(Hashtable baseColPropHash){
        List systemFieldList = new ArrayList();
        List userFieldList = new ArrayList();
        Enumeration hm = baseColPropHash.keys();
        while (hm.hasMoreElements()) {
            Long fid = (Long) hm.nextElement();
            List baseColList = (List) baseColPropHash.get(fid);
            // This changes the caller's lists. Calling the method twice on the same hash appends
            // the key twice.
            baseColList.add(fid);
            // Index 12 must hold an Integer sequence number, and index 0 the display name. The key
            // is appended before index 12 is read, so each list must already hold at least 13
            // entries. Below 1 means system field, the same test as "<= 0" in isSystemField.
            int sNo = (Integer) baseColList.get(12);
            if(sNo<1){
                systemFieldList.add(baseColList);
            }else{
                userFieldList.add(baseColList);
            }
        }
        // Pairwise swap sort, ascending by display name ignoring case, O(n^2). A null name throws.
        for (int i = 0; i < systemFieldList.size() - 1; i++) {
            for (int j = i + 1; j < systemFieldList.size(); j++) {
                List sysCurrList = (List) systemFieldList.get(i);
                String sysCurrDname = (String) sysCurrList.get(0);
                List sysNextList = (List) systemFieldList.get(j);
                String sysNextDname = (String) sysNextList.get(0);
                if (sysCurrDname.compareToIgnoreCase(sysNextDname) > 0) {
                    List tempList = new ArrayList();
                    tempList =(List)systemFieldList.get(i);
                    systemFieldList.set(i, (List)systemFieldList.get(j));
                    systemFieldList.set(j, tempList);
                }
            }
        }

        for (int i = 0; i < userFieldList.size() - 1; i++) {
            for (int j = i + 1; j < userFieldList.size(); j++) {
                List useCurrList = (List) userFieldList.get(i);
                String useCurrDname = (String) useCurrList.get(0);
                List useNextList = (List) userFieldList.get(j);
                String useNextDname = (String) useNextList.get(0);
                if (useCurrDname.compareToIgnoreCase(useNextDname) > 0) {
                    List tempList = new ArrayList();
                    tempList = (List) userFieldList.get(i);
                    userFieldList.set(i, (List) userFieldList.get(j));
                    userFieldList.set(j, tempList);
                }
            }
        }
        List fieldList = new ArrayList();
        fieldList.add(systemFieldList);
        fieldList.add(userFieldList);
        // Result is always two lists: index 0 system fields, index 1 user fields.
        return fieldList;
    }

    /**
     * Splits view components into system and user groups and sorts each by display name, ignoring
     * case. Returns [system entries, user entries] as Map.Entry lists of view component id to
     * name.
     */
    public static List getSortedIsolatedFieldList(SortedMap viewCompIDMap,SortedMap dispNameMap, Hashtable baseColPropHash ,DataObject viewCompsDO){
        List fieldMapList = new ArrayList();
        HashMap userSortedMap = new HashMap();
        HashMap systemSortedMap = new HashMap();
        Iterator viewCompIDItr = viewCompIDMap.values().iterator();
        while(viewCompIDItr.hasNext())
        {
            Long viewCompId = (Long)viewCompIDItr.next();
            String dName = (String) dispNameMap.get(viewCompId);
            Criteria crit = new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewCompId,0);
            try{
                Row subViewCompRow = viewCompsDO.getRow("SubView_Components",crit);
                // A component with no SubView_Components row counts as a user field.
                if(subViewCompRow == null){
                    userSortedMap.put(viewCompId,dName);
                }else{
                    Long fcid = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
                    if(!isSystemField(fcid,baseColPropHash)){
                        userSortedMap.put(viewCompId,dName);

                    }else{
                        systemSortedMap.put(viewCompId,dName);
                    }
                }
            }catch(Exception e){
                logger.log(Level.SEVERE, "Exception", e);
            }
        }
        // The input comes from a HashMap, so entries with equal names end up in no fixed order.
        ArrayList userSortedMapList = new ArrayList(userSortedMap.entrySet());
        Collections.sort(userSortedMapList,new Comparator(){

            public int compare(Object obj1, Object obj2) {
                Map.Entry e1 = (Map.Entry)obj1;
                Map.Entry e2 = (Map.Entry)obj2;
                String dname1 = (String)e1.getValue();
                String dname2 = (String)e2.getValue();
                return dname1.compareToIgnoreCase(dname2);
            }
        });
        ArrayList systemSortedMapList = new ArrayList(systemSortedMap.entrySet());
        Collections.sort(systemSortedMapList,new Comparator(){

            public int compare(Object obj1, Object obj2) {
                Map.Entry e1 = (Map.Entry)obj1;
                Map.Entry e2 = (Map.Entry)obj2;
                String dname1 = (String)e1.getValue();
                String dname2 = (String)e2.getValue();
                return dname1.compareToIgnoreCase(dname2);
            }
        });
        fieldMapList.add(systemSortedMapList);
        fieldMapList.add(userSortedMapList);
        return fieldMapList;
    }
    public static boolean isSystemField(Long subfcid,Hashtable baseColPropHash){
        boolean sysetmfield = false;
        Iterator it = baseColPropHash.keySet().iterator();
        while (it.hasNext()) {
            Long fcid = (Long) it.next();
            List colList = (List) baseColPropHash.get(fcid);
            // The sequence number is read before the id is compared, so every entry visited needs
            // an Integer at index 12. An id not in the hash gives false.
            int sNo = (Integer) colList.get(12);
            if(subfcid.equals(fcid)){
                if(sNo <= 0){
                    sysetmfield = true;
                }
                break;
            }
        }
        return sysetmfield;
    }

    /**
     * Maps each PROPERTY to a Boolean parsed from VALUE. Anything other than "true" (ignoring
     * case), including null, becomes false. For a repeated property the last row read wins.
     */
    public static HashMap getViewPropertiesMap(Long viewId) throws DataAccessException{

        HashMap viewPropertiesMap = new HashMap();
        int property = -1;
        String  propertyValue = "";
        SelectQuery viewPropQuery = new SelectQueryImpl(new Table("View_Properties"));
        viewPropQuery.addSelectColumn(new Column(null, "*"));
        Criteria viewPropCrit = new Criteria(new Column("View_Properties", "VIEW_ID"), viewId, 0);
        viewPropQuery.setCriteria(viewPropCrit);
        DataObject viewPropDo =  AppCreatorUtil.getPersistence().get(viewPropQuery);
        Iterator itr = viewPropDo.getRows("View_Properties");
        while(itr.hasNext())
        {
            Row viewPropRow = (Row) itr.next();
            property = (Integer) viewPropRow.get("PROPERTY");
            propertyValue = (String) viewPropRow.get("VALUE");
            boolean propValue = Boolean.parseBoolean(propertyValue);
            viewPropertiesMap.put(property,propValue);
        }
        return viewPropertiesMap;
    }
    /**
     * Keys must be Integer and values String. get(propKey) boxes the int back to Integer, so the
     * lookup matches. All additions and changes go out in one update. Properties missing from the
     * map are left as they are.
     */
    public static void addViewProperties(Long viewId , Map viewPropsMap)throws DataAccessException{
        Persistence pers = AppCreatorUtil.getPersistence();
        //get the view's existing view_properties
        Table table = new Table("View_Properties");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria c = new Criteria(new Column("View_Properties","VIEW_ID"),viewId,0);
        selectQuery.setCriteria(c);
        DataObject dobj = pers.get(selectQuery);
        Iterator it = viewPropsMap.keySet().iterator();
        while(it.hasNext()){
            int propKey = ((Integer)it.next()).intValue();
            String propValue = (String) viewPropsMap.get(propKey);
            dobj = addUpdateViewProps( dobj, viewId, propKey, propValue);
        }
        pers.update(dobj);
    }
    public static DataObject addUpdateViewProps(DataObject dobj,Long viewId ,int property , String propValue) throws DataAccessException{
        Row viewPropRow = dobj.getRow("View_Properties",new Criteria(new Column("View_Properties","PROPERTY"), Integer.valueOf(property), 0));
        if (viewPropRow != null) {
            String value = (String) viewPropRow.get("VALUE");
            // The row is marked for update only when the value differs. A null stored VALUE throws
            // here.
            if (!value.equals(propValue)) {
                viewPropRow.set("VALUE", propValue);
                dobj.updateRow(viewPropRow);
            }
        } else {
            viewPropRow = new Row("View_Properties");
            viewPropRow.set("VIEW_ID", viewId);
            viewPropRow.set("PROPERTY", Integer.valueOf(property));
            viewPropRow.set("VALUE", propValue);
            dobj.addRow(viewPropRow);
        }
        return dobj;
    }

    /**
     * Only removes the row from dobj; persisting is the caller's job.
     */
    public static DataObject removeViewProps(DataObject dobj,Long viewId ,int property) throws DataAccessException{
        Row viewPropRow = dobj.getRow("View_Properties",new Criteria(new Column("View_Properties","PROPERTY"), Integer.valueOf(property), 0));
        if (viewPropRow != null) {
            dobj.deleteRow(viewPropRow);
        }
        return dobj;
    }

    /**
     * Returns null when the view component id is not a Long. Otherwise returns only the rows for
     * property 14 of that component.
     */
    public static DataObject getViewComponentProperties(ViewComponentBean viewComponentBean) throws DataAccessException{
       DataObject vcProp = null;
       Persistence pers = AppCreatorUtil.getPersistence();
       SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Component_Properties"));
       selectQuery.addSelectColumn(new Column(null, "*"));
       if(viewComponentBean.getViewComponentID() instanceof Long){
            Criteria viewCompPropCriteria = new Criteria(new Column("View_Component_Properties","VIEW_COMPONENT_ID"),viewComponentBean.getViewComponentID(),0);
            viewCompPropCriteria = viewCompPropCriteria.and(new Criteria(new Column("View_Component_Properties" , "PROPERTY" ),Integer.valueOf(14),0));
            selectQuery.setCriteria(viewCompPropCriteria);
            vcProp = pers.get(selectQuery);
            return vcProp;
       }
        return null;
    }

    /**
     * Returns the SubView_Components rows of the given DataObject that have a
     * matching Criteria_Components entry, or an empty DataObject if there are none.
     */
    public static DataObject getViewCriteriaFormComponet(DataObject viewCompsDO) throws DataAccessException{
        List subViewCompIdList = new ArrayList();
        DataObject dobj = DataAccess.constructDataObject();
        Iterator itr = viewCompsDO.getRows("SubView_Components");
        while (itr.hasNext()) {
            Row subViewCompRow = (Row)itr.next();
            Long subViewCompId = (Long) subViewCompRow.get("SUBVIEW_COMPONENT_ID");
            subViewCompIdList.add(subViewCompId);
        }
        if(!subViewCompIdList.isEmpty()){
            SelectQuery critCompQuery = new SelectQueryImpl(new Table("SubView_Components"));
            critCompQuery.addSelectColumn(new Column(null, "*"));
            critCompQuery.addJoin(new Join("SubView_Components" ,"Criteria_Components",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
            critCompQuery.setCriteria(new Criteria(new Column("SubView_Components","SUBVIEW_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(subViewCompIdList), 8));
            dobj = AppCreatorUtil.getPersistence().get(critCompQuery);
        }
        return dobj;
    }

    public static boolean isFormCompSubForm( Long formComponentId ) throws MissingMetaObjectException ,Exception
    {
        ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        return zcFormField.isSubForm();
    }
    
    /**
     * True only for a subform whose referenced form has an inline form category.
     */
    public static boolean isBlankSubform( Long formComponentId ) throws MissingMetaObjectException ,Exception
    {
        ZCFormField zcFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
        if( zcFormField.isSubForm() )
        {
            return FormEnums.FormCategory.isInlineForm( ZCFormWrapper.getFormCategory(  zcFormField.getRefForm() ));
        }
        return false;
    }
    

    /**
     * Renumbers the view's components to 1..n in their current order, e.g. 2, 5, 9 becomes 1, 2,
     * 3. Persistence is touched only if some number changed. Errors are logged, not thrown.
     */
    public static void sortViewCompSeqNum(Long viewid)
    {
        //get the view's components ordered by sequence number
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("View_Component"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addSortColumn(new SortColumn("View_Component", "SEQUENCE_NUMBER", true));
        Criteria c = new Criteria(new Column("View_Component","VIEW_ID"),viewid,0);
        selectQuery.setCriteria(c);
        try{
            DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
            Iterator iter = dobj.getRows("View_Component");
            int seqcount = 1;
            boolean needsupdate = false;
            while(iter.hasNext())
            {
                Row row = (Row)iter.next();
                Integer seq = (Integer)row.get("SEQUENCE_NUMBER");
                if(seq.intValue() != seqcount)
                {
                    needsupdate = true;
                    row.set("SEQUENCE_NUMBER", new Integer(seqcount));
                    dobj.updateRow(row);
                }
                seqcount++;
            }
            if(needsupdate){
                dobj = AppCreatorUtil.getPersistence().update(dobj);
            }
        }catch(DataAccessException dae){
            logger.log(Level.SEVERE, "Exception", dae);
        }
    }

    /**
     * Delegates with null as the last argument.
     */
    public static DataObject updateViewCompProp(DataObject viewDetailsDobj, Long viewCompId, int property, boolean value)throws Exception {
        return updateViewCompProp(viewDetailsDobj, viewCompId, property, value,null);
    }
}
