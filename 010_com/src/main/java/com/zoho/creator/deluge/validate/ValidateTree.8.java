package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
    
    SymbolTable symTable = null;

    public static enum TreeType {
        FIELD, //Represents a field 
        REPORT_BASEFORM, // Represents a report
        VIEW
    }

    /**
     * Applies any rename nodes to the form's components and checks every resulting link name;
     * returns true if at least one field was renamed.
     */
    public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) throws Exception {
        boolean hasLinkNameChanges = false;
        String formLinkName = delugeFormBean.getFormLinkName();
        Map<String, FormComponentBean> newLinkNameMap = new HashMap<>();
        // A non-null set is added to in place, so the caller sees every validated name.
        fieldList = fieldList == null ? new HashSet<>() : fieldList;
        for (CommonTree fieldTree : fieldsTree) {
            // 156: parser token type of the new link name node
            CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
            String labelName = removeQuotes(fieldTree.getText());
            if (newLinkNameTree != null) {
                String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
                // If the new name already belongs to another component, that component is set
                // aside in newLinkNameMap so a later field in the same list can rename it, which
                // allows two fields to swap names.
                if (delugeFormBean.hasFormComponent(newLabelName)) {
                    FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
                    delugeFormBean.removeFormComponentBean(newLabelName);
                    newLinkNameMap.put(newLabelName, frmCompBean);
                }
                if (delugeFormBean.hasFormComponent(labelName) || newLinkNameMap.containsKey(labelName)) {
                    FormComponentBean frmCompBean;
                    // The old name may have been set aside by an earlier rename, so look there
                    // before looking in the form.
                    if (newLinkNameMap.containsKey(labelName)) {
                        frmCompBean = newLinkNameMap.get(labelName);
                        newLinkNameMap.remove(labelName);

                    } else {
                        frmCompBean = delugeFormBean.getFormComponentBean(labelName);
                        delugeFormBean.removeFormComponentBean(labelName);
                    }

                    frmCompBean.setLabelName(newLabelName);
                    frmCompBean.setExLabelName(labelName);
                    frmCompBean.setIsUpdate(true);
                    frmCompBean.setLinkNameChanged(true);
                    delugeFormBean.addFormComponentBean(frmCompBean);
                    delugeFormBean.getRenamedComponents().put(labelName, newLabelName);
                    // From here on, the duplicate check and fieldList use the new name.
                    labelName = newLabelName;
                    hasLinkNameChanges = true;
                } else {
                    throw new PopulateException("fieldNotExist", new String[]{labelName}, fieldTree.getLine());
                }
            }

            validateFieldLinkName(formLinkName, fieldList, labelName, fieldTree.getLine());
            fieldList.add(labelName);
        }
        // A component set aside that no later field renamed is no longer in the form, so the whole
        // call fails.
        if (!newLinkNameMap.isEmpty()) {
            throw new PopulateException("formCompNotExist");
        }

        return hasLinkNameChanges;
    }

    public void ValidateOnpremise(CommonTree tree, TreeType treeType) throws Exception {
        if (treeType == TreeType.FIELD) {
            int fieldType = getFieldTypeAsInt(tree);
            CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(480);
            // Any child of this type rejects the field, before the type checks below.
            if(AIFieldCheck != null){
				throw new ApplicationException("onpremiseZiaError",tree.getLine());
			}
            
            if (fieldType == 37) {
                throw new ApplicationException("onpremiseFieldError", "Integration",tree.getLine());
            }
            if (FieldEnums.FieldUISpecificComponentType.isLinkField(fieldType)) {
                String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
                // Lower-cased so the match ignores case.
                if (linkFieldType.toLowerCase().equals("ar")) {
					throw new ApplicationException("hybridUnsupportedComponents",tree.getLine());
                }
               
            }
        } else if (treeType == TreeType.REPORT_BASEFORM) {
            CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(54);
            CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(634);
            String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
            // 1: pivot chart, 2: pivot table
            int reportBaseformType = ViewConstants.getReportType(value);
            // Checked before the pivot checks below, so hybrid apps get the hybrid error rather
            // than the on-premise one.
            if(((DelugeAppBean)symTable).isHybridApp() && (reportBaseformType == 1 || reportBaseformType == 2)) {
            		throw new ApplicationException("hybridUnsupportedComponents",tree.getLine());
            }
            if (reportBaseformType == 1) {
                throw new ApplicationException("onpremiseReportError", "Pivot Chart",tree.getLine());
            }
            if (reportBaseformType == 2) {
            		throw new ApplicationException("onpremiseReportError", "Pivot Table",tree.getLine());
            }
        }
    }
  public void ValidateReport(CommonTree tree,SymbolTable applicationBean, boolean isFromDS ) throws Exception{
	  if(ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp()) {
		  ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
	  }
	  if(PlatformUtil.isDevZoneOrExtensionAccount() && isFromDS) {
		ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
	  }
  }

}
