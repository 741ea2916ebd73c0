package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.RelTableDetailsHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.populationlayer.Module;
import com.zoho.creator.util.CoreUtils;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PopulationUtil {

  /**
   * Shared by all static helpers here. Several of them log and swallow exceptions rather than
   * rethrow.
   */
  private static Logger logger =  Logger.getLogger(PopulationUtil.class.getName());

  public static String getEncryptionColumnName(String columnName, Long id){
    String formattedName = trimFormString(columnName);

    String formIDStr = id.toString();
    int formIDLen = formIDStr.length();
    // The label part is capped at 25 minus the id's digit count before "_enc_" and the id are
    // appended. For id 12345 the cap is 20, giving "<20 chars>_enc_12345". A null id throws
    // NullPointerException.
    int labelNameLen = 25 - formIDLen; //To keep columnname length <= 25
    if(formattedName.length() > labelNameLen && labelNameLen > 0)
    {
      formattedName = formattedName.substring(0, labelNameLen);
    }
    String returnString = formattedName + "_enc_" + id;

    return returnString;
  }



  /**
   * <p>Checks whether a given LinkName is "default" in nature</p>
   *
   * @param componentLinkName linkName to be checked
   * @return <code>true</code> if it is default, otherwise <code>false</code>
   */
  public static boolean isDefaultField(String componentLinkName)
  {
    return Fields.defaultFieldColumns.containsKey(componentLinkName) || FormConstants.GEO_FIELDS_LIST.contains(componentLinkName) || FormConstants.IP_FIELDS_LIST.contains(componentLinkName);
  }



  /**
   * <p>
   * Returns the Default Generated Column Name based on LinkName.
   * </p>
   * <p>
   * For System generated fields returns it's internal columnName otherwise <code>null</code>.
   * </p>
   *
   * @param componentLinkName linkName to check.
   * @return String
   */
  public static String getDefaultGenColumnName(String componentLinkName)
  {
    return Fields.defaultFieldColumns.get(componentLinkName);
  }


  public static void adjustSequenceNumber(Long formID, int sequenceNumber, boolean isFromDeleteField) {
    try {
      SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
      Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formID,
          0)
          .and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), sequenceNumber,
              4)
              .and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0,
                  5)));
      if (MetaManagerBeanImpl.getInstance().getForm(formID).isThirdpartyForm()) {
        crit = crit.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), 3, 1));
      }
      sq.setCriteria(crit);
      DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);
      Row formCompRow = null;
      Boolean isAdjustRequired = false;
      int tempSeqNo;
      Iterator itr = dob.getRows("Form_Component");
      while (itr.hasNext()) {
        formCompRow = (Row) itr.next();
        tempSeqNo = (Integer) formCompRow.get("SEQUENCE_NUMBER");
        // On insert, rows are written only if some row already holds sequenceNumber. For example,
        // inserting at 3 over rows 3,4,5 stores 4,5,6, while rows 4,5 alone are left unchanged. On
        // delete, every selected row moves down by one.
        if (tempSeqNo == sequenceNumber || isFromDeleteField) {
          isAdjustRequired = true;
        }
        tempSeqNo = !isFromDeleteField ? tempSeqNo + 1 : tempSeqNo - 1;
        formCompRow.set("SEQUENCE_NUMBER", tempSeqNo);
        dob.updateRow(formCompRow);
      }
      if (isAdjustRequired) {
        ZohoCreatorUtil.getPersistenceLite().update(dob);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Exception", e);
    }
  }


  public static void adjustPosition(FormBean formbean, JSONArray positions) throws Exception {
    // An empty positions array returns before any query, so nothing is read or written.
    if (positions.length() == 0) {
      return;
    }
    Boolean isEnabled = false;

    SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
    sq.addSelectColumn(new Column(null, "*"));
    sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
    Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formbean.getFormID(),
        0)
        .and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0,
            5));
    sq.setCriteria(crit);
    DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);
    Row row;
    Iterator<Row> rowItr = dob.getRows("Form_Component");
    while (rowItr.hasNext()) {
      row = rowItr.next();
      String labelName = (String) row.get("LABEL_NAME");
      for (int i = 0; i < positions.length(); i++) {
        JSONObject obj = positions.getJSONObject(i);
        FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
        if (obj.get("labelname").toString().equals(labelName)) {
          // A stored column of 0 is saved as DISPLAY_COLUMN 1. Only the first positions entry
          // whose labelname matches a row is applied to that row.
          int colVal = Byte.valueOf(fPosition.getColumn()).intValue();
          row.set("POSITION", fPosition.getHex());
          row.set("DISPLAY_COLUMN", colVal == 0 ? 1 : colVal);
          row.set("SEQUENCE_NUMBER", Short.valueOf(fPosition.getSequence()).intValue());
          dob.updateRow(row);
          break;
        }
      }
      // Type 35 is the same code addSectionField passes with "Section". If any loaded row has it,
      // the new section is created with visibility true.
      if ((Integer) row.get("COMPONENT_TYPE") == 35 &&
          !isEnabled) {
        isEnabled = true;
      }
    }

    // Positions are stored before the section is added, so dob passed on holds the updated rows.
    ZohoCreatorUtil.getPersistenceLite().update(dob);
    for (int i = 0; i < positions.length(); i++) {
      JSONObject obj = positions.getJSONObject(i);
      FieldPosition fPosition = new FieldPosition(String.valueOf(obj.get("position")));
      // At most one section is added: the first dummy-section entry placed in column 0.
      if (obj.get("labelname").toString().contains("ZC_NW_SEC_dummy_") && fPosition.getColumn() == 0) {
        addSectionField(formbean.getFormID(), formbean.getFormLinkName(), formbean.getAppBean().getAppLinkName(), fPosition, dob, isEnabled);
        break;
      }
    }
  }

  public static void addSectionField(Long formId, String formLinkName, String appLinkName, FieldPosition fieldPos, DataObject dObj, Boolean isEnabled) throws Exception {
    StringBuffer sectionFldDef = new StringBuffer();
    ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
    String displayName = getMessage(rb, "zc.formedit.section.displayname", null);
    // Falls back to "Section" when the bundle yields no message.
    displayName = (displayName != "") ? displayName : "Section";

    String labelName = AppScriptUtil.generateDelugeName(dObj, formId, 1L, "Section", 35);
    // Builds the Deluge definition of the field: the label line, then one "key = value" line per
    // attribute inside parentheses, each indented one tab level.
    sectionFldDef.append(labelName + "\n");
    sectionFldDef.append("(" + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "displayname" + " = " + GenerationUtil.addQuotes(displayName) + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "type" + " = " + "section" + " " + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "visibility" + " = " + isEnabled + " " + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "row" + " = " + fieldPos.getRow() + " " + "\n");
    sectionFldDef.append(GenerationUtil.getTabString(1) + "column" + " = " + fieldPos.getColumn() + " " + "\n");
    sectionFldDef.append(")" + "\n");

    WorkflowBean wfBean = new WorkflowBean();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    wfBean.setOwnerZUID(mmb.getAccount().getZohoSpaceId());
    wfBean.setAppLinkName(appLinkName);
    wfBean.setFormLinkName(formLinkName);
    wfBean.setScript(sectionFldDef.toString());
    TreeWalker treeWalker = TreeWalker.getInstance(wfBean);
    // The sequence from the position is passed as the insertion point for the new field.
    treeWalker.addorUpdateField(sectionFldDef.toString(), (int) fieldPos.getSequence(), 1, false, false, null);
  }


  public static void autoCorrectSeqNo(Long formID, int sequenceNumber, ZCApplication app, boolean correctFromGivenSequence)
  {
    try {
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
        // The secondary sort on DISPLAY_COLUMN keeps rows that share a sequence in column order,
        // so the lower column gets the lower number.
        sq.addSortColumn(new SortColumn(new Column("Form_Component", "DISPLAY_COLUMN"), true));
        Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), sequenceNumber, 4).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), 0,
            5)));
        if (MetaManagerBeanImpl.getInstance().getForm(formID).isThirdpartyForm()) {
          crit = crit.and(new Criteria(new Column("Form_Component", "VISIBILITY_TYPE"), 3, 1));
        }
        sq.setCriteria(crit);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);

        Row formCompRow = null;
        int tempSeqNo = -1;
        // Rows are renumbered consecutively. From given sequence 4, rows 4,7,7 become 4,5,6, or
        // 5,6,7 when correctFromGivenSequence is false.
        if(correctFromGivenSequence)
          tempSeqNo = sequenceNumber;
        else
          tempSeqNo = sequenceNumber + 1;
        Iterator itr = dob.getRows("Form_Component");
        while (itr.hasNext()) {
          formCompRow = (Row) itr.next();
          formCompRow.set("SEQUENCE_NUMBER", tempSeqNo);
          if(ZohoCreatorUtil.isCreator5App(app))
          {
            int size = 0;
            if(formCompRow.get("WIDTH") != null)
            {
              size = (Integer) formCompRow.get("WIDTH");
            }
            int column = (Integer) formCompRow.get("DISPLAY_COLUMN");
            int seqNum = (Integer) formCompRow.get("SEQUENCE_NUMBER");
            // A row without POSITION gets one built from WIDTH (0 when null), row 1 and its
            // display column. Only the sequence part is replaced; size, row and column are kept.
            FieldPosition fieldPos = formCompRow.get("POSITION") != null ? new FieldPosition((String) formCompRow.get("POSITION")) : new FieldPosition(size, seqNum, 1, column);
            FieldPosition newFieldPos = new FieldPosition(fieldPos.getSize(), (short) tempSeqNo, fieldPos.getRow(), fieldPos.getColumn());
            formCompRow.set("POSITION", newFieldPos.getHex());
          }
          tempSeqNo++;
          dob.updateRow(formCompRow);
        }
        ZohoCreatorUtil.getPersistenceLite().update(dob);
      }

      catch (Exception e) {
        logger.log(Level.SEVERE, "Exception in autoCorrecting sequence greater than given sequence", e);
      }
  }



  public static void changeFieldLayout(FormComponentBean formComponentBean) throws Exception {
    try {
      SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
      sq.addSelectColumn(new Column(null, "*"));
      sq.addSortColumn(new SortColumn(new Column("Form_Component", "SEQUENCE_NUMBER"), true));
      // Every component in display column 2 is moved to column 1, collapsing the form to one
      // column. Errors are logged, not thrown, despite the throws clause.
      Criteria crit = new Criteria(new Column("Form_Component", "FORM_ID"), formComponentBean.getFormBean().getFormID(), 0).and(new Criteria(new Column("Form_Component", "DISPLAY_COLUMN"), 2, 0));
      sq.setCriteria(crit);
      DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(sq);

      Row formCompRow = null;
      Iterator itr = dob.getRows("Form_Component");
      while (itr.hasNext()) {
        formCompRow = (Row) itr.next();
        formCompRow.set("DISPLAY_COLUMN", 1);
        dob.updateRow(formCompRow);
      }


      ZohoCreatorUtil.getPersistenceLite().update(dob);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, "Exception", e);
    }
  }

  private static void handleBidirectionalRelTableOnFieldDeletion(ZCFormField field,FormDSHolder formDSHolder) throws Exception
    {
      String biRelTableName = field.getMappingTableName();
      ZCFormField otherSideField = field.getOtherSideComponent();
      TableDefinition td = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(biRelTableName);
      RelTableDetailsHolder relTableDetailsHolder = null;
      List<String> pkColumns = null;
      // With no holder, the table is altered at once and td must exist. With a holder, the changes
      // are only recorded in relTableDetailsHolder and applied later.
      if (formDSHolder == null) {
        pkColumns = td.getPrimaryKey().getColumnList();
      }
      else {
        relTableDetailsHolder = FormDSHolderOperations.getRelTableHolderForBidirectionDelete(formDSHolder, field, otherSideField, biRelTableName);
        if (td != null) {
          pkColumns = td.getPrimaryKey().getColumnList();
        }
        else {
          pkColumns = relTableDetailsHolder.getNewPKColumns();
        }
        // Old key columns are recorded only on the first call, so a later revert restores the key
        // the table started with.
        if (relTableDetailsHolder.getOldPKColumns().isEmpty()) {
          relTableDetailsHolder.setOldPKColumns(pkColumns);
        }
      }
      String columnName = field.getTableName() + "_PK";
      String otherSideColumnName = otherSideField.getTableName() + "_PK";

      if(otherSideField.isSingleSelectField())
      {
        if(pkColumns.contains(columnName))
        {
          // A single-select other side means each of its records may appear in only one row, so
          // the key narrows to that side's column alone. This is skipped when that column already
          // holds duplicates, because the narrower key could not be applied to the existing rows.
          if ((td != null) && ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction")).relTableContainsDuplicates(biRelTableName, otherSideColumnName)) {
            logger.log(Level.SEVERE, "Relationship table : {0} duplicates in : {1,e}", new Object[]{biRelTableName, otherSideColumnName});
          }
          else {
              String[] colNames = new String[]{otherSideColumnName};
            if (formDSHolder == null) {
              AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
              CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, biRelTableName, colNames);
              // When the key had a single column, the separate "<table>_UK" unique key is dropped
              // along with it.
              if (pkColumns.size() == 1) {
                UniqueKeyDefinition ud = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(biRelTableName).getUniqueKeyDefinitionByName(biRelTableName + "_UK");
                if (ud != null) {
                  alterRelTable.removeUniqueKey(biRelTableName + "_UK");
                }
              }

              ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
            }
            else {
              relTableDetailsHolder.setNewPKColumns(Arrays.asList(new String[]{otherSideColumnName}));
              relTableDetailsHolder.setParentTableName(otherSideField.getForm().getTableName());
              relTableDetailsHolder.setChildTableName(field.getForm().getTableName());
              if (pkColumns.size() == 1) {
                // The revert status is set only once, to ADD. A revert therefore re-creates the
                // "_UK" unique key that this step marks for deletion.
                if (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null) {
                  relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.ADD);
                  if (td != null) {
                    relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(biRelTableName + "_UK"));
                  }
                }
                relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.DELETE);
                relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(biRelTableName + "_UK");
              }
            }
          }
        }
        else if(pkColumns.size() == 1 && pkColumns.contains(otherSideColumnName))
        {
          if (formDSHolder == null) {
            UniqueKeyDefinition ud = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(biRelTableName).getUniqueKeyDefinitionByName(biRelTableName + "_UK");
            if (ud != null) {
              AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
              alterRelTable.removeUniqueKey(biRelTableName + "_UK");
              ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
            }
          }
          else {
            if (relTableDetailsHolder.getUniqueKeyDefinitionHolder().getRevertStatus() == null) {
              relTableDetailsHolder.getUniqueKeyDefinitionHolder().setRevertStatus(FormDSHolder.STATUS.ADD);
              if (td != null) {
                relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyDefinition(td.getUniqueKeyDefinitionByName(biRelTableName + "_UK"));
              }
            }
            relTableDetailsHolder.getUniqueKeyDefinitionHolder().setCurrentStatus(FormDSHolder.STATUS.DELETE);
            relTableDetailsHolder.getUniqueKeyDefinitionHolder().setUniqueKeyName(biRelTableName + "_UK");
          }
        }
      }
      else
      {
        // A multi-select other side with a one-column key widens the key to both "<table>_PK"
        // columns. A record may then link to many others, but each pair appears only once.
        if(pkColumns.size() == 1)
        {
          String[] colNames = new String[]{columnName,otherSideColumnName};
          if (formDSHolder == null) {
            UtilityManager.getInstance().removeRedundantIndexInRelTable(biRelTableName);
            AlterTableQuery alterRelTable = new AlterTableQueryImpl(biRelTableName);
            CoreUtils.getInstance().modifyPrimaryKey(alterRelTable, biRelTableName, colNames);
            ZohoCreatorUtil.getPersistenceLite().alterTable(alterRelTable);
          }
          else {
            relTableDetailsHolder.setNewPKColumns(Arrays.asList(new String[]{columnName, otherSideColumnName}));
          }
        }
      }
  }

  /**
   * Requires zuid, targetAppID, formLinkName and componentLinkName. subFormLinkName and
   * PostProcessQueue are optional. With a PostProcessQueue, deletion also receives the pivot data
   * and FormDSHolder taken from it.
   */
  public static void deleteField(JSONObject params)throws Exception {
    String subformLinkName = (String)params.opt("subFormLinkName");
    String zuid = params.getString("zuid");
    ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
    FormDSHolder formDSHolder = null;
    PivotAnalyticsData pivotAnalyticsData = null;
    if(params.has("PostProcessQueue")){
      LinkedHashMap<Module, PostProcessData> postProcessData = ((PostProcessQueue)params.get("PostProcessQueue")).getPostProcessData();
      pivotAnalyticsData = PivotAnalyticsData.getPivotAnalyticsData(postProcessData);
      formDSHolder = FormDSHolderOperations.getFormDSHolder(postProcessData);
    }
    ZCForm parentForm = zohoCreatorBean.getApplication(params.getLong("targetAppID")).getForm(params.getString("formLinkName"));
    // For a subform field, the field is removed from the form the subform refers to, not from the
    // parent.
    ZCForm form = (subformLinkName != null)? parentForm.getFormField(subformLinkName).getRefForm(): parentForm;
    PopulationBean populatePageDetails = ((PopulationBean) BeanUtil.lookup("PopulationBean"));
    String componentLinkName =  params.getString("componentLinkName");
    // Third-party forms go through their own deletion path, with no reference check.
    if(form.isThirdpartyForm()){
      populatePageDetails.deleteThirdPartyField(form, form.getFormField(componentLinkName), zuid);
    }
    else {
      String references = populatePageDetails.deleteField(zuid, form, componentLinkName, subformLinkName, parentForm, null, null, false, formDSHolder,pivotAnalyticsData);
      // Any non-blank reference list from deletion is logged and turned into an exception, so the
      // caller sees the failure.
      if(!StringUtils.isBlank(references)){
        logger.log(Level.SEVERE, "References found for targetAppId-{0},formLinkName-{1},subFormLinkName-{2},fieldLinkName-{3}, references are-{4}.",new Object[]{params.getLong("targetAppID"),params.getString("formLinkName"),subformLinkName,componentLinkName,references});
        throw new Exception("FIELD REFERENCES - UNABLE TO DELETE FIELD ");
      }
    }
  }


  public static void deleteField(String sharedBy, ZCFormField field)  throws Exception
  {
    deleteField(sharedBy, field, true,null,null);
  }

}
