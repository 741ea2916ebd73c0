package com.zoho.creator.delugecpa.util;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

/**
 * Helps in creating query for {@link FormField} object
 */
public class FormFieldQueryAssist {
  private List<Join> joins = new ArrayList<Join>();
  private Column selectColumn;
  
  public FormFieldQueryAssist(FormField formField) throws Exception {
    ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formField.getFormCompId());
    Column column;
    RelationshipPath relationshipPath = formField.getRelationshipPath();
    if (relationshipPath == null) {
      if (zcFormField.isRelatedField()) {
        String refTableAlias = addRelatedFieldJoins(zcFormField);
        column = new Column(refTableAlias, zcFormField.getRefFieldColumnName());
      } else {
        String tableAlias = zcFormField.getTableName();
        if (zcFormField.isCompositeComponent()) {
          tableAlias = addCompositeFieldJoins(zcFormField, tableAlias);
        }
        column = new Column(tableAlias, zcFormField.getColumnName());
      }
    } else {
      ZCFormField zcRelPathFormField = CPAImplUtil.MMB.getFormField(relationshipPath.getPathCompIds()[0]);
      String refTableAlias = addRelatedFieldJoins(zcRelPathFormField);
      if (zcFormField.isCompositeComponent()) {
        refTableAlias = addCompositeFieldJoins(zcFormField, refTableAlias);
      }
      column = new Column(refTableAlias, zcFormField.getColumnName());
    }
    selectColumn = column;
  }

  public List<Join> getJoins() {
    return joins;
  }

  public Column getSelectColumn() {
    return selectColumn;
  }
  
  /**
   * Adds required joins for ZCFormField object which is Related
   * @param zcFormField The ZCFormField object for which the joins should be added
   * @throws Exception Will be thrown if there is an error while adding joins for the zcFormField
   */
  private String addRelatedFieldJoins(ZCFormField zcFormField) throws Exception {
    ZCForm zcForm = zcFormField.getForm();
    String refTableAlias;
    if (zcFormField.isAliasedField()) {
      refTableAlias = zcFormField.getFormComponentId()+"_"+zcFormField.getRefFormTableName();
    } else {
      refTableAlias = zcFormField.getRefFormTableName();
    }
    Table baseFormTable = new Table(zcForm.getTableName(), zcForm.getTableName());
    String[] baseFormPk = { zcForm.getPKColumnName() };
    Table relTable = new Table(zcFormField.getMappingTableName(), zcFormField.getMappingTableName());
    String[] relTabBasePk = { zcFormField.getRelBasePkColumnName() };
    String[] relTabRefPk = { zcFormField.getRelRefPkColumnName() };
    Table refFormTable = new Table(zcFormField.getRefFormTableName(), refTableAlias);
    String[] refFormPk = { zcFormField.getRefFormPKColumnName() };
    joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk, 1));
    joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk, 1));
    return refTableAlias;
  }
  
  /**
   * Adds required joins for ZCFormField object which is composite
   * @param zcFormField The ZCFormField object for which the joins should be added
   * @param tableAlias The variable which represents the alias to be given to actual tables
   * @throws Exception will be thrown if there is an error while adding joins for the zcFormField
   */
  private String addCompositeFieldJoins(ZCFormField zcFormField, String tableAlias) throws Exception {
    ZCFormField parentField = zcFormField.getParentGroupField();
    String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(parentField.getComponentType().toValue());
    String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
    Join altJoin = new Join(zcFormField.getTableName(), accountLevelTable, new String[] { parentField.getColumnName() }, new String[] { accountLevelTablePK }, tableAlias, accountLevelTable, 1);
    joins.add(altJoin);
    return accountLevelTable;
  }
}
