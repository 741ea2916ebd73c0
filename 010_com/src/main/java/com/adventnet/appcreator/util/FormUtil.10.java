package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FormUtil {

    /**
     * Returns the form's detail rows merged with its super DO mapping and view configuration rows.
     * The form is resolved by name within the given app.
     */
    public static DataObject getFormDetailsByName(Long appId, String formName, boolean needFormDimDetails, boolean needFormAction, boolean needFCDetails, boolean needRefFCDetails, boolean needRelFCDetails, boolean needFBDetails, boolean needFCOnly) throws Exception {
        Long formID = AppScriptUtil.getFormIdForFormName(appId, formName);
        List formIDList = new ArrayList();
        formIDList.add(formID);
        DataObject dataObj = getFormDetails(formIDList, needFormDimDetails, needFormAction, needFCDetails, needRefFCDetails, needRelFCDetails, needFBDetails, null, needFCOnly);
        //Also fetch the form's super DO mapping and its view configuration rows
        Table table = new Table("Form");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        String[] baseTableColumns = {"FORM_ID"};
        String[] referencedTableColumns = {"FORM_ID"};
        Join join = new Join("Form", "Form_To_SuperDO", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"NVIEW_ID"};
        referencedTableColumns = new String[]{"VIEWID"};
        join = new Join("Form_To_SuperDO", "NviewConfiguration", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        selectQuery.setCriteria(new Criteria(new Column("Form", "FORM_ID"), formID, 0));
        // Selects every column of all three joined tables, so the merge brings in rows for each
        // table.
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
        dataObj.merge(dataObj1);
        return dataObj;
    }

    /**
     * Marks the alias confirmed and mirrors it into the public database when that database has no
     * alias for the same form link. Every exception is logged and swallowed, so callers never see
     * a failure despite the throws clause.
     */
    public static void confirmFormEmailAlias(HttpServletRequest request, Long emailAliasId) throws Exception {
        try {
            Persistence per = AppCreatorUtil.getPersistence("" + emailAliasId);
            UpdateQuery updateQuery = new UpdateQueryImpl("FormEmailAlias");
            Criteria updateQueryCriteria = new Criteria(new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID"), emailAliasId, 0);
            updateQuery.setCriteria(updateQueryCriteria);
            updateQuery.setUpdateColumn("STATUS", 1);
            per.update(updateQuery);
            SelectQuery formQuery = new SelectQueryImpl(new Table("FormEmailAlias"));
            formQuery.addSelectColumn(new Column("FormEmailAlias", "*"));
            Criteria selectQueryCriteria = new Criteria(new Column("FormEmailAlias", "FORM_EMAIL_ALIAS_ID"), emailAliasId, 0);
            formQuery.setCriteria(selectQueryCriteria);
            // Re-reads the row after the update, so the public copy is made only when the stored
            // status really reads 1.
            DataObject dobj = per.get(formQuery);
            Row aliasRow = dobj.getRow("FormEmailAlias");
            // A missing alias row or a null STATUS throws here and ends up only in the log.
            Integer confirmStatus = (Integer) aliasRow.get("STATUS");
            Long userZuid = (Long) aliasRow.get("USER_ZUID");
            String formAliasEmailId = (String) aliasRow.get("ALIAS_EMAIL_ID");
            Long formLinkId = (Long) aliasRow.get("FORM_LINK_ID");
            if (confirmStatus == 1) {
                SelectQuery formQueryPublic = new SelectQueryImpl(new Table("FormEmailAlias"));
                formQueryPublic.addSelectColumn(new Column("FormEmailAlias", "*"));
                // Looks up by FORM_LINK_ID rather than the alias id, so confirming twice, or a
                // second alias on the same link, adds no duplicate public row.
                Criteria selectQueryCriteriaPublic = new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"), formLinkId, 0);
                formQueryPublic.setCriteria(selectQueryCriteriaPublic);
                DataObject dobj1 = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(formQueryPublic);
                Row publicAliasRow = dobj1.getRow("FormEmailAlias");
                if (publicAliasRow == null) {
                    Row addPublicAliasRow = new Row("FormEmailAlias");
                    addPublicAliasRow.set("FORM_LINK_ID", formLinkId);
                    addPublicAliasRow.set("USER_ZUID", userZuid);
                    addPublicAliasRow.set("ALIAS_EMAIL_ID", formAliasEmailId);
                    addPublicAliasRow.set("STATUS", 1);
                    dobj1.addRow(addPublicAliasRow);
                    // The new row goes into the object read from the read persistence but is saved
                    // through the write persistence.
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(dobj1);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
        }
    }


    /**
     * True at the first component of the form whose multi-select display type marks a subform.
     * False when the form has no components or none has a multi-select row.
     */
    public static boolean hasSubForm(DataObject formDetailsDO, Long formID) throws Exception {
        boolean hasSubFormComp = false;
        Criteria formCriteria = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        Iterator itr = formDetailsDO.getRows("Form_Component", formCriteria);
        while (itr.hasNext()) {
            Row formCompRow = (Row) itr.next();
            Long formcompid = (Long) formCompRow.get("FORM_COMPONENT_ID");
            Criteria crit = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formcompid, 0);
            Row formMultiSelRow = formDetailsDO.getRow("Form_Multi_Select", crit);
            if (formMultiSelRow == null) {
                continue;
            }
            // A null DISPLAY_TYPE fails when it is unboxed here.
            int dispType = (Integer) formMultiSelRow.get("DISPLAY_TYPE");
            // Display types 97 and 99 mark subform components
            if (dispType == 97 || dispType == 99) {
                hasSubFormComp = true;
                break;
            }

        }
        return hasSubFormComp;
    }

    private static Logger logger = Logger.getLogger(FormUtil.class.getName());
}
