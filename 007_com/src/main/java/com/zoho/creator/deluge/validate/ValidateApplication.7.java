package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.formfield.framework.expressionhandler.ExpressionFieldHandler;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {
  private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());

  /**
   * Formula validation casts this to DelugeAppBean, so it must be one when that path runs.
   */
  SymbolTable symTable;

  private void validateSubFormSorting(RelatedFormComponentBean subFormCompBean) throws Exception {
    CommonTree sortCompTree = null;
    String columnName = null, orderBy = null, refColumnAlias = null;

    CommonTree sortTree = subFormCompBean.getSortingTree();

    if (sortTree != null) {
      LinkedHashMap<String, Boolean> sortingFieldsMap = new LinkedHashMap<String, Boolean>();

      DelugeFormBean refFormBean = (DelugeFormBean) subFormCompBean.getReferenceFormBean();
      for (int sortInd = 0; sortInd < sortTree.getChildCount(); sortInd++) {
        sortCompTree = (CommonTree) sortTree.getChild(sortInd);
        // Both are reset for every child, so a plain column that follows a dotted one does not
        // inherit the previous alias and get keyed as "column.alias".
        columnName = null;
        refColumnAlias = null;

        // 117: sort part node
        if (sortCompTree.getType() == 117) {
          CommonTree columnTree = (CommonTree) sortCompTree.getChild(0);

          // 28: dotted column reference (field.subfield)
          if (columnTree.getType() == 28) {
            columnTree = (CommonTree) columnTree.getChild(0);
            columnName = columnTree.getText();
            refColumnAlias = columnTree.getChild(0).getText();
          }
          else {
            columnName = columnTree.getText();
          }
          orderBy = sortCompTree.getChild(1).getText();
          orderBy = orderBy.toLowerCase();
          // Only "asc" or "ascending", in any case, sorts ascending. "desc", and any other text,
          // sorts descending.
          boolean isAscending = (orderBy.equals("ascending") || orderBy.equals("asc")) ? true : false;

          // Sort columns are resolved in the subform's referenced form, not in the form that holds
          // the subform.
          DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) refFormBean.getFormComponentBean(columnName);
          if (formCompBean == null) {
            throw new PopulateException("fieldNotExist", columnName, columnTree.getLine());
          }
          // && binds tighter than ||, so the ScriptComponentBean and BarCodeComponentBean casts
          // run only for types 15 and 42.
          if (Fields.subFormSortingExcludedFieldsSet.contains(formCompBean.getComponentType()) || formCompBean.isIntegrationComponent() || formCompBean.getComponentType() == 15 &&  ((ScriptComponentBean) formCompBean).getFormulaFieldType() == Integer.valueOf(3) || formCompBean.getSequenceNumber() <= 0 || formCompBean.getComponentType() == 42 && ((BarCodeComponentBean) formCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()) {
            throw new ApplicationException("sortingNotSupported", columnName, columnTree.getLine());
          }
          if (formCompBean.getIsEncrypted()) {
            throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());

          }
          if (refColumnAlias != null) {
            // Only types 33 and 34 resolve the alias as a subfield of a group component. Any other
            // field with an alias is cast to a related field, and the alias is looked up in the
            // form it references.
            if (formCompBean.getComponentType() == 33 || formCompBean.getComponentType() == 34) {

              FormComponentBean groupCompBean = formCompBean.getGroupComponentBean(refColumnAlias);

              if (groupCompBean == null) {
                throw new ApplicationException("subfieldNotExist", new String[] { columnName, refColumnAlias }, columnTree.getLine());

              }

              final String colName = groupCompBean.getColumnName();
              if (colName.equals("latitude") || colName.equals("longitude")) {
                throw new ApplicationException("unsupportedcoordinatesort", columnTree.getLine());
              }
            }
            else {
              FormBean refFormBean2 = ((RelatedFormComponentBean) formCompBean).getReferenceFormBean();
              DelugeFormComponentBean refFormCompBean = (DelugeFormComponentBean) refFormBean2.getFormComponentBean(refColumnAlias);

              if (refFormCompBean == null) {
                throw new PopulateException("fieldNotExistInForm", new String[] { refColumnAlias, refFormBean2.getFormDisplayName() }, columnTree.getLine());
              }
              // This is stricter than the direct-field check: lookup, group and link fields in the
              // referenced form are also rejected, so sorting reaches only one level deep.
              if (Fields.subFormSortingExcludedFieldsSet.contains(refFormCompBean.getComponentType()) || refFormCompBean.isIntegrationComponent() || refFormCompBean.getComponentType() == 15 && ((ScriptComponentBean) refFormCompBean).getFormulaFieldType() == Integer.valueOf(3) || refFormCompBean.getSequenceNumber() <= 0 || refFormCompBean.isLookup() || refFormCompBean.isGroupField() || FieldEnums.FieldUISpecificComponentType.isLinkField(refFormCompBean.getComponentType()) || refFormCompBean.getComponentType() == 42 && ((BarCodeComponentBean) refFormCompBean).getFieldDataType() == FieldEnums.DB_Data_Types.TEXT.getDBType()) {
                throw new ApplicationException("sortingNotSupported", columnName + "." + refColumnAlias, columnTree.getLine());
              }
              if (refFormCompBean.getIsEncrypted()) {
                throw new ApplicationException("encryptedFieldNotSupported", columnTree.getLine());
              }
              // The lazy flag is only ever set here, never cleared. One added field in the
              // referenced form makes the whole subform lazy.
              if (!subFormCompBean.isLazyComponent() && refFormCompBean.isAdd()) {
                subFormCompBean.setLazyComponent(true);
              }
            }
          }
          // A lookup subform becomes lazy when the sorted field is itself lazy or newly added.
          if (!subFormCompBean.isLazyComponent() && subFormCompBean.isLookup() && (formCompBean.isLazyComponent() || formCompBean.isAdd())) {
            subFormCompBean.setLazyComponent(true);
          }
          // Insertion order keeps the tree's sort priority. A repeated key keeps its first
          // position but takes the later direction. For example, "Address.line1" given asc and
          // then desc sorts descending in first place.
          sortingFieldsMap.put(refColumnAlias != null ? columnName + "." + refColumnAlias : columnName, isAscending);
        }
      }
      // The map is replaced even when no child was a sort part, which leaves an empty map.
      subFormCompBean.setSortingFieldsMap(sortingFieldsMap);
    }
    else if (subFormCompBean.getSortType() == FormConstants.CUSTOM_SORTING) {
      if(DevZoneWorkspaceUtil.isC5DevZoneAccount()) {
        throw new ApplicationException("customSortingNotSupported", subFormCompBean.getFormCompTree().getLine());
      }
      else if (subFormCompBean.getIsUpdate() && !subFormCompBean.getFormBean().getAppBean().isUpdate() && !FieldPopulationUtil.isPositionColumnExistInRelTable(subFormCompBean.getRelTableName(), null) && !FieldPopulationUtil.isCustomSortingAllowed(subFormCompBean.getFormComponentId(), subFormCompBean.getFormID1(), subFormCompBean.getFormBean().getAppBean().getAppID())) {
        throw new ApplicationException("customSortingNotAllowed", subFormCompBean.getLabelName(), subFormCompBean.getFormCompTree().getLine());
      }
    }
  }

  private void validateExternalComponent(ExternalComponentBean externalCompBean) throws Exception {
    int moduleID = externalCompBean.getExternalService();
    // Services 1 and 3 are registered only for external module 18
    if (moduleID != 1 && moduleID != 3 || externalCompBean.getExternalModule() == 18) {
      ValidateTree.addExternalRelCompBean(this.symTable.getOwnerZUID(), externalCompBean);
    }
  }

  private void validateLinkComponent(LinkComponentBean linkCompBean) throws Exception {
    int linkFieldType = linkCompBean.getLinkFieldType();
    // 4: AR link field
    if (linkFieldType == 4) {
      ARDetails arDetails = ARDetails.getInstance();
      // Every listed set must exist, and the first missing one aborts. An empty list passes.
      for (String arModelSet : linkCompBean.getARSetOptions()) {
        if (!arDetails.isARModelSetExist(arModelSet)) {
          throw new ApplicationException("ARSetNotExist", arModelSet, linkCompBean.getFormCompTree().getLine());
        }
      }
    }
  }

  public void validateForumalExpr(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
    validateFormulaExpression(frmCompBean, frmSymbolTable);
  }

  private void validateFormulaExpression(ScriptComponentBean frmCompBean, NView frmSymbolTable) throws Exception {
    CommonTree valueTree = frmCompBean.getFormulaExpressionTree();
    WorkFlowSymbolTable wfSymTable = DelugeValidate.getInstance(symTable, 25).validateFormWorkflow(valueTree, (NView) frmCompBean.getFormBean());

    // Derive the formula field's return type
    frmCompBean.setDataType(wfSymTable.getVariableDataType(frmCompBean.getLabelName()));
    frmCompBean.setExpDataType(FieldEnums.FormulaExpressionType.getExpressionDataType(frmCompBean.getDataType(), frmCompBean.getFormulaFieldType()));
    // A null formula field type skips this check. Otherwise the derived expression type must be
    // VARCHAR or TEXT.
    if (frmCompBean.getFormulaFieldType() != null && !FieldEnums.FormulaExpressionType.VARCHAR.getExpressionDataType().equals(frmCompBean.getExpDataType()) && !FieldEnums.FormulaExpressionType.TEXT.getExpressionDataType().equals(frmCompBean.getExpDataType())) {
      throw new ApplicationException("invalidFormulaExpression", frmCompBean.getFormCompTree().getLine());
    }
    // Only newly added formulas from the app IDE are rejected. Existing old multi-line formulas
    // are left as they are.
    if(frmCompBean.isAdd() && ((DelugeAppBean) symTable).isFromAppIDE() && FieldEnums.FormulaExpressionType.isOldMultiLineFormula(frmCompBean.getExpDataType())) {
      throw new ApplicationException("unsupportedOldMultiLineFormula", frmCompBean.getFormCompTree().getLine());
    }
    // The symbol table from validation is stored under the same action code, 25, that it was
    // validated with.
    frmCompBean.addActionDetails(25, wfSymTable);
  }

  private void validateBarCodeField(BarCodeComponentBean barCodeComponentBean) throws Exception {
    HashMap res = ExpressionFieldHandler.getInstance().convertMessageFromUserToDBFormat(barCodeComponentBean);
    if (res.get("status").equals("success")) {
      barCodeComponentBean.setDBExpression(res.get("db_formatted_message").toString());
      Object placeHolderMapping = res.get("placeholder_mapping");
      barCodeComponentBean.setIdentifierVsFormCompBean(placeHolderMapping == null ? null : (LinkedHashMap) placeHolderMapping);
    } else {
      LOGGER.log(Level.SEVERE, "BarcodeExpression parsed result is - {0,e}", new Object[]{res});
      // The full parse result is logged, while the user sees only a generic message.
      throw new ApplicationException("Unsupported or invalid field entered", barCodeComponentBean.getFormCompTree().getLine());
    }
    // A null or empty placeholder mapping leaves the lazy flag unchanged.
    if (barCodeComponentBean.getIdentifierVsFormCompBean() !=null && !barCodeComponentBean.getIdentifierVsFormCompBean().isEmpty()) {
      barCodeComponentBean.setLazyComponent(true);
    }
  }

  /**
   * CreatorCustomException is translated into ApplicationException carrying the field's tree line.
   * This assumes the bean is a DelugeFormComponentBean. Unrecognised codes pass on their error
   * content as the only argument.
   */
  private void validateUploadFields(FormComponentBean formComponentBean) {
    try {
      FieldValidator.validateUploadFields(formComponentBean);
    } catch (CreatorCustomException ex) {
      if (ex.getMessage().equals("unsupported_upload_field_property")) {
        throw new ApplicationException("propNotSupportedFieldTypes", new String[]{"file count", ex.getErrorContent(), formComponentBean.getLabelName()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
      } else if (ex.getMessage().equals("invalid_file_count")) {
        throw new ApplicationException(ex.getMessage(), new String[]{"10", formComponentBean.getLabelName()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
      } else if (ex.getMessage().equals("file_count_required")) {
        throw new ApplicationException(ex.getMessage(), new String[]{formComponentBean.getLabelName()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
      }
      throw new ApplicationException(ex.getMessage(), new String[]{ex.getErrorContent()}, ((DelugeFormComponentBean) formComponentBean).getFormCompTree().getLine());
    }
  }

}
