package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.form.action.FieldOperations;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

/**
 * Deprecated ZCDBFormField accessors that resolve lookup, group, formula and date metadata through
 * MetaManagerBeanImpl and the owning form.
 */
public class ZCDBFormFieldImpl extends ZCDBFormField{
  private static Logger out = Logger.getLogger(ZCDBFormFieldImpl.class.getName());
  @Override
  @Deprecated
  public String getRelRefPkColumnName()
    throws MetaDataException, DataAccessException, MissingMetaObjectException
  {
    String refPkColumnName = getRefFormPKColumnName();
    if (refPkColumnName != null) {
      // A self lookup gets a prefixed column name, e.g. "ID" becomes "ref_ID". A null name is
      // returned unchanged.
      return isSelfLookupField() ? "ref_" + refPkColumnName : refPkColumnName;
    }
    return refPkColumnName;
  }

  @Override
  @Deprecated
  public String getRefFieldColumnName() throws DataAccessException, MissingMetaObjectException {
    ZCFormField refField = getRefFormField();
    if (refField != null) {
      return refField.getColumnName();
    }
    return null;
  }

  @Override
  @Deprecated
  public Integer getRefFieldType() throws DataAccessException, MissingMetaObjectException {
    ZCFormField refField = getRefFormField();
    if (refField != null) {
      return refField.getComponentType().getIntValue();
    }
    return null;
  }

  @Override
  @Deprecated
  public String getSystemLookupEntries()
  {
    return FieldOperations.getSelectedUsers((ZCFormField) this);
  }

  @Override
  @Deprecated
  public ZCForm getRefForm()
    throws DataAccessException, MissingMetaObjectException
  {
    // Returns null when there is no referenced component id or that field is not found.
    Long refFormComponentId = getRefFormComponentId();
    if (refFormComponentId != null) {
      ZCFormField refFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(refFormComponentId);
      if (refFormField != null) {
        return (ZCForm)MetaManagerBeanImpl.getInstance().getForm(refFormField.getFormId());
      }
    }
    return null;
  }

  @Override
  @Deprecated
  public Iterator<ZCFormField> getCombinedLookupFormFields()
    throws DataAccessException
  {
    List<Form_Select_Fields> formSelectFields = getCombinedLookupComponents();

    // The iterator is lazy, so each getFormField lookup runs only when next() is called. A failed
    // lookup is logged and yields a null element instead of an exception.
    return IteratorUtils.transformedIterator(formSelectFields.iterator(), new Transformer()
    {
      @Override
      public Object transform(Object paramObject) {
        Form_Select_Fields formSelectField = (Form_Select_Fields)paramObject;
        try {
          return MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
        }
        catch (DataAccessException e) {
          ZCDBFormFieldImpl.out.log(Level.SEVERE, e.getMessage(), e);
        } catch (MissingMetaObjectException e) {
          ZCDBFormFieldImpl.out.log(Level.SEVERE, e.getMessage(), e);
        }return null;
      }
    });
  }

  @Override
  @Deprecated
  public String getCombinedLookupTemplate() {
    Iterator<Form_Select_Fields> combinedLookupComponents = getCombinedLookupComponents().iterator();
    StringBuilder sb = new StringBuilder();
    while (combinedLookupComponents.hasNext()) {
      Form_Select_Fields formSelectField = (Form_Select_Fields)combinedLookupComponents.next();
      // The separator is right-padded with trailingSpace spaces, so "," with trailingSpace 1
      // becomes ", ". A non-empty result is wrapped in single quotes. An empty separator with no
      // trailing space adds nothing.
      String separatorString = StringUtils.rightPad(formSelectField.getSeparator(), formSelectField.getTrailingSpace().intValue() + formSelectField.getSeparator().length());
      if (!separatorString.equals("")) {
        sb.append("'" + separatorString + "'");
      }
      else {
        sb.append(separatorString);
      }
      // Display order is one-based but placeholders are zero-based. For example, fields with
      // separators "" and ", " give "{0}', '{1}". Placeholder positions follow list order, and the
      // indexes come from display order.
      sb.append("{" + (formSelectField.getDisplayOrder().intValue() - 1) + "}");
    }
    return sb.toString();
  }

  @Override
  @Deprecated
  public String getLookupCriteriaString() throws Exception {
    String criteriaString = null;
    if (isLookupField()) {
      Form_Select_Criteria_Workflow formSelectCriteriaWF = getFormSelectCriteriaWorkflowEntity();
      // Outside new population the criteria always come from the select workflow, even when no
      // criteria workflow entity exists. Under new population the result stays null without one.
      if (!BusinessUtil.isNewPopulation()) {
        GenerateWorkFlow generateWF = new GenerateWorkFlow();
        criteriaString = generateWF.generateCriteriaWorkflow(getRefFormID(), getFormSelectWorkflowEntity().getWorkflowId());
        return criteriaString;
      }if (formSelectCriteriaWF != null) {
        ZCApplication app = getForm().getApplication();
        // A form with no application of its own takes it from its inline subform parent.
        if (app == null) {
          app = BeanCreationUtil.getInlineSubFormApp(getForm());
        }
        Long fileID = formSelectCriteriaWF.getFileId();
        criteriaString = FilePopulationUtil.generateScript(fileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), app.getApplicationId());
      }
    }
    return criteriaString;
  }

 @Override
 @Deprecated
  public String getGroupComponentDisplayName() {
    // Parts are capitalized and joined with spaces, e.g. "first_name" gives "First Name". Empty
    // parts keep their spaces, so "a__b" gives "A  B".
    String[] names = getLabelName().split("_");
    String componentName = "";
    for (String name : names) {
      componentName = componentName + StringUtils.capitalize(name) + " ";
    }
    return componentName.trim();
  }

  @Override
  @Deprecated
  public SortedMap<Integer, ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException
  {
    SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
    Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
    Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
    while (formComponentGroupItr.hasNext()) {
      Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
      ZCFormField field = (ZCFormField)formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
      // Latitude and longitude are left out here but kept by getEntireGroupFields. Keys are
      // sequence numbers, so the TreeMap returns fields in sequence order, and a repeated number
      // keeps the last field.
      if (("latitude".equals(field.getColumnName())) || ("longitude".equals(field.getColumnName()))) {
        continue;
      }
      groupFields.put(formComponentGroup.getSequenceNumber(), field);
    }
    return groupFields;
  }
  @Override
  @Deprecated
  public SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException {
    SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
    Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
    while (formComponentGroupItr.hasNext()) {
      Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
      ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
      groupFields.put(formComponentGroup.getSequenceNumber(), field);
    }
    return groupFields;
  }

    @Override
    @Deprecated
    public List<ZCFormField> getVisibleGroupFields() throws DataAccessException, MissingMetaObjectException {
      List<ZCFormField> groupFields = new ArrayList<ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        // Hidden fields are dropped. Order follows the group entities as returned, not sequence
        // numbers.
        if (!field.getFormComponentEntity().getIsHidden()) {
          groupFields.add(field);
        }
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByColName()
      throws DataAccessException, MissingMetaObjectException
    {
      // A HashMap gives no order. A repeated column name keeps the last field.
      Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(field.getColumnName(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByColNameInOrder() throws DataAccessException, MissingMetaObjectException
    {
      // A LinkedHashMap keeps the group entities' order, unlike getGroupFieldsByColName.
      Map<String, ZCFormField> groupFields = new LinkedHashMap<String, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(field.getColumnName(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public Map<String, ZCFormField> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException {
      Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(field.getLabelName(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getEntireGroupFields() throws DataAccessException, MissingMetaObjectException {
      SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = (ZCFormField)formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
        groupFields.put(formComponentGroup.getSequenceNumber(), field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public SortedMap<Integer, Form_Component> getEntireGroupFieldsEntity() throws DataAccessException, MissingMetaObjectException {
      SortedMap<Integer, Form_Component> groupFieldsEntity = new TreeMap<Integer, Form_Component>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      ZCForm form = getForm();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        Form_Component fieldEntity = form.getFormComponentEntity(formComponentGroup.getGroupedFormComponentId());
        groupFieldsEntity.put(formComponentGroup.getSequenceNumber(), fieldEntity);
      }
      return groupFieldsEntity;
    }

    @Override
    @Deprecated
    public SortedMap<Integer, ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException {
      SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();
      Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
      while (formComponentGroupItr.hasNext()) {
        Form_Component_Group formComponentGroup = (Form_Component_Group)formComponentGroupItr.next();
        ZCFormField field = getForm().getFormField(formComponentGroup.getGroupedFormComponentId());
        // The primary group field is keyed 1 and every other field sequence+1, so the primary
        // field sorts first. A field with sequence number 0 also maps to key 1, and whichever is
        // met later replaces the other.
        int key = formComponentGroup.getSequenceNumber().intValue() + 1;
        if (field.isPrimaryGroupField()) {
          key = 1;
        }
        groupFields.put(key, field);
      }
      return groupFields;
    }

    @Override
    @Deprecated
    public boolean isOldSystemLocationField()
      throws DataAccessException, MissingMetaObjectException
    {
      // A group counts as an old-style location only when one of its fields has column
      // ADDRESS_LINE_1.
      return getGroupFieldsByColName().containsKey("ADDRESS_LINE_1");
    }

    @Override
    @Deprecated
    public boolean hasLocationFields() {
      // Any failure while reading the group is logged at INFO and reported as no location fields.
      try {
        for (ZCFormField field : getEntireGroupFields().values())
          if (("latitude".equals(field.getColumnName())) || ("longitude".equals(field.getColumnName())))
            return true;
      }
      catch (Exception e)
      {
        out.log(Level.INFO, e.getMessage(), e);
      }
      return false;
    }

  @Override
  @Deprecated
  public SelectQuery getLookupQuery()
    throws DataAccessException, MissingMetaObjectException, MetaDataException
  {
    if (isRelatedField()) {
      Table table = new Table(getRefFormTableName());
      String tablePk = getRefFormPKColumnName();
      SelectQuery lookupQuery = new SelectQueryImpl(table);

      List<Column> selColumns = new ArrayList<Column>();
      selColumns.add(new Column(table.getTableAlias(), tablePk));
      selColumns.add(new Column(table.getTableAlias(), getRefFieldColumnName()));
      selColumns.add(new Column(table.getTableAlias(), DataModelConstants.COLUMN_RECORDLINKID));

      if (isCombinedLookupField()) {
        List<String> aliasTableName = new ArrayList<String>();
        Iterator<ZCFormField> iter = getCombinedLookupFormFields();
        while (iter.hasNext()) {
          ZCFormField displayFormField = (ZCFormField)iter.next();
          if (displayFormField.isRelatedField()) {
            Table relTable = new Table(displayFormField.getMappingTableName());
            Table refTable = new Table(displayFormField.getRefFormTableName(), displayFormField.getRefFormTableAlias());
            String refTablePK = displayFormField.getRefFormPKColumnName();

            // A related display field needs two joins: base table to mapping table on the base
            // primary key, then mapping table to referenced table on the referenced primary key.
            // Each related display field adds its own pair.
            lookupQuery.addJoin(new Join(table, relTable, new String[] { tablePk }, new String[] { tablePk }, 1));
            lookupQuery.addJoin(new Join(relTable, refTable, new String[] { refTablePK }, new String[] { refTablePK }, 1));

            selColumns.add(new Column(relTable.getTableAlias(), "*"));
            selColumns.add(new Column(refTable.getTableAlias(), refTablePK));
            selColumns.add(new Column(refTable.getTableAlias(), displayFormField.getRefFieldColumnName()));
          }
          else if (displayFormField.isCompositeComponent()) {
            ZCFormField parentField = displayFormField.getParentGroupField();

            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
            // The alias joins the parent's component id and its AL table name, so two composite
            // parents of the same type get separate joins. For example, id 42 gives "42_" +
            // alTableName. getLookupQueryWithSorting rebuilds the same alias, so both places must
            // keep the same format.
            String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
            // Join each composite parent's table only once
            if (!aliasTableName.contains(alTableAlias)) {
              Join compositeJoin = new Join(table.getTableAlias(), alTableName, new String[] { parentField.getColumnName() }, new String[] { alTableName + "_PK" }, table.getTableAlias(), alTableAlias, 1);
              lookupQuery.addJoin(compositeJoin);

              // This column goes straight onto the query, not into selColumns, so it is never part
              // of the group-by list built below.
              Column alTablePKColumn = new Column(alTableAlias, alTableName + "_PK", alTableAlias + "_" + alTableName + "_PK");
              lookupQuery.addSelectColumn(alTablePKColumn);

              // The parent's column is added once per parent, inside the guard, while each child
              // column below is added for every display field.
              selColumns.add(new Column(table.getTableAlias(), parentField.getColumnName()));
              aliasTableName.add(alTableAlias);
            }
            // The column is aliased as tableAlias_columnName so that equal column names under
            // different composite parents don't collide. The sort column in
            // getLookupQueryWithSorting uses the same alias.
            selColumns.add(new Column(alTableAlias, displayFormField.getColumnName(), alTableAlias + "_" + displayFormField.getColumnName()));
          }
          else {
            selColumns.add(new Column(table.getTableAlias(), displayFormField.getColumnName()));
          }
        }
      }

      // On Postgres every selected column is grouped; otherwise only the primary key
      List<Column> groupByColumnList = new ArrayList<Column>();
      boolean isPostgresDbType = PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES);
      for (Iterator<Column> columnItr = selColumns.iterator(); columnItr.hasNext(); ) { Column column = (Column)columnItr.next();
        lookupQuery.addSelectColumn(column);
        if (isPostgresDbType)
          groupByColumnList.add(column);
      }

      if (!isPostgresDbType) {
        groupByColumnList.add(new Column(table.getTableAlias(), tablePk));
      }
      lookupQuery.setGroupByClause(new GroupByClause(groupByColumnList));
      return lookupQuery;
    }
    return null;
  }

  @Override
  @Deprecated
  public SelectQuery getLookupQueryWithSorting() throws DataAccessException, MissingMetaObjectException, MetaDataException
  {
    SelectQuery lookupQuery = getLookupQuery();
    Form_Select formSelect = getFormSelectEntity();
    // Sort columns are added only when sorting is enabled on the select entity, and all use the
    // same TRUE flag. With a combined lookup they follow the display field order.
    if (formSelect.getSortEnabled())
      if (isCombinedLookupField()) {
        Iterator<ZCFormField> iter = getCombinedLookupFormFields();
        while (iter.hasNext()) {
          ZCFormField displayFormField = (ZCFormField)iter.next();
          if (displayFormField.isRelatedField()) {
            // Uses the same table alias as the referenced-table join in getLookupQuery.
            Table refTable = new Table(displayFormField.getRefFormTableName(), displayFormField.getRefFormTableAlias());
            lookupQuery.addSortColumn(new SortColumn(Column.getColumn(refTable.getTableAlias(), displayFormField.getRefFieldColumnName()), Boolean.TRUE.booleanValue()));
          }
          else if (displayFormField.isCompositeComponent()) {
            ZCFormField parentField = displayFormField.getParentGroupField();
            String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
            String alTableAlias = parentField.getFormComponentId() + "_" + alTableName;
            lookupQuery.addSortColumn(new SortColumn(Column.getColumn(alTableAlias, displayFormField.getColumnName(), alTableAlias + "_" + displayFormField.getColumnName()), Boolean.TRUE.booleanValue()));
          }
          else {
            lookupQuery.addSortColumn(new SortColumn(Column.getColumn(getRefFormTableName(), displayFormField.getColumnName()), Boolean.TRUE.booleanValue()));
          }
        }
      }
      else {
        // A single lookup sorts by the referenced field's column.
        lookupQuery.addSortColumn(new SortColumn(Column.getColumn(getRefFormTableName(), getRefFormField().getColumnName()), Boolean.TRUE.booleanValue()));
      }
    return lookupQuery;
  }
  @Override
  @Deprecated
  public boolean isVisibleFormulaField() {
    return isFormulaVisible();
  }

  @Override
  @Deprecated
  public String getFormulaString() throws Exception {
    String formula;
    Form_Script_Workflow formScriptWorkflow;
    Form_Script_Field formScriptField = getFormScripFieldEntity();
     // The workflow-generated formula is used only when a script field entity exists outside new
     // population. Otherwise the formula is read from the script workflow's file.
     if ((formScriptField != null) && (!BusinessUtil.isNewPopulation()))
      formula = GenerateForm.generateScriptFormCompWorkflowStringWithAppId(getForm().getApplicationId(), getFormComponentId(), formScriptField.getWorkflowId(), getForm().getFormLinkName());
     else {
      formScriptWorkflow = getFormScriptWorkflowEntity();
      formula = FilePopulationUtil.getFormulaString(formScriptWorkflow.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getForm().getApplicationId());
    }

    return formula;
  }

  @Override
  @Deprecated
  public Form_Script_Field getFormScripFieldEntity()
  {
    return getFormScriptFieldEntity();
  }

  @Override
  @Deprecated
  public LinkedHashMap<String, String> getFormulaCharDisplayTypes() {
    return FormFieldPropertiesUtil.FieldProperty.getMapFromProperty(1);
  }
  @Override
  @Deprecated
  public boolean is24HourFormat() {
    try {
      ZCApplication application = getForm().getApplicationMeta();
      if (application != null) {
        return application.is24HourFormat();
      }
    }
    catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    // Falls back to 24-hour format when there is no application or reading it fails.
    return Boolean.TRUE.booleanValue();
  }

  @Deprecated
  private String getDateFormat() {
    // This default is returned when there is no application, and also when reading the format
    // throws before the assignment.
    String dateformat = "dd-MMM-yyyy";
    try {
      ZCApplication application = getForm().getApplicationMeta();
      if (application == null) {
        return dateformat;
      }
      dateformat = application.getDateFormat();
    }
    catch (Exception e)
    {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return dateformat;
  }

  @Override
  @Deprecated
  public Timestamp getTimeStamp(String value) throws ParseException {
    ZCDBFormField.ComponentType componentType = getComponentType();
    String dateformat = getDateFormat();
    // Date-time fields append a time part, e.g. "dd-MMM-yyyy" becomes "dd-MMM-yyyy HH:mm:ss".
    // Other types use the date format alone.
    String tempDateFormat = componentType == ZCDBFormField.ComponentType.DATE_TIME ? dateformat + " HH:mm:ss" : dateformat;
    return DateTimeUtil.getTimestamp(value, tempDateFormat);
  }

  @Override
  @Deprecated
  public String getFormulaFormattedTime(String value) throws Exception {
    // Null or empty values are returned as given, without formatting.
    if (StringUtils.isEmpty(value)) {
      return value;
    }
    // Maps the column data type to a component type code for DateTimeUtil. Any other data type
    // keeps the default code.
    int componentType = 15;
    switch (getColumnDataType()) {
     case "DATETIME":
        componentType = 22;
        break;
      case "TIME":
        componentType = 11;
        break;
      default:
        componentType = 15;
        break;
    }
    // Formula output always asks for seconds, unlike getFormattedTime, which follows the field's
    // show-seconds setting.
    return DateTimeUtil.getFormattedTime(value, componentType, is24HourFormat(), true, getDateFormat());
  }

  @Override
  @Deprecated
  public String getFormattedTime(String value) throws Exception
  {
    if (StringUtils.isEmpty(value)) {
      return value;
    }
    String formattedTime = DateTimeUtil.getFormattedTime(value, getComponentType().getIntValue(), is24HourFormat(), isShowSecondsEnabled(), getDateFormat());
    return formattedTime;
  }
}
