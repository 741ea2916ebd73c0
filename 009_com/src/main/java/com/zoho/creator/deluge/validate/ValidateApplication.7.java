package com.zoho.creator.deluge.validate;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import org.antlr.runtime.tree.CommonTree;

public class ValidateApplication {
    /**
     * This must be set before validation, because every lookup goes through it. It is also cast to
     * DelugeAppBean and ApplicationBean, so it must be both.
     */
    SymbolTable symTable = null;

    /**
     * Builds one ViewBean per related group from the parsed group trees and stores them on
     * viewBean, keyed as in relatedGroupTree. Throws PopulateException when a referenced form,
     * field or function cannot be resolved, or when function arguments do not match.
     */
    private void validateRelatedGroups(ViewTree viewObj, ViewBean viewBean, HashMap relatedGroupTree) throws Exception {
        Iterator<String> relatedGroupItr = relatedGroupTree.keySet().iterator();
        HashMap<String, ViewBean> relatedGroupsMap = new HashMap();
        while (relatedGroupItr.hasNext()) {
            String count = relatedGroupItr.next();
            CommonTree relatedGroup = (CommonTree) relatedGroupTree.get(count);
            ViewBean relatedViewBean = new ViewBean();
            HashMap<String, ViewBean> relatedListsMap = new HashMap();
            int listCount = 0;
            for(int ind=0; ind<relatedGroup.getChildCount(); ind++) {
                 CommonTree relatedGroupAttrTree = (CommonTree) relatedGroup.getChild(ind);
                 int relatedGroupAttrType = relatedGroupAttrTree.getType();
                 if(relatedGroupAttrType == 125) {
                     String relatedGroupLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedGroupAttrTree.getChild(0).getText()));
                     relatedViewBean.setRelatedGroupLink(relatedGroupLinkName);
                 } else if(relatedGroupAttrType == 52) {
                     //search for name child
                     for(int attrInd=0; attrInd<relatedGroupAttrTree.getChildCount(); attrInd++) {
                         CommonTree attribute = (CommonTree) relatedGroupAttrTree.getChild(attrInd);
                         if(attribute.getType() == 109) {
                             relatedViewBean.setRelatedGroupName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
                         }
                     }
                 } else if(relatedGroupAttrType == 222) {
                     CommonTree relatedListTree = relatedGroupAttrTree;
                     ViewBean relatedListViewBean = new ViewBean();
                     ViewBean autoViewBean = new ViewBean();
                     String fieldFormLinkName = "";
                     String fieldLinkName = "";
                     // Regular lists are flagged false and custom lists true, because both kinds
                     // share one map per group.
                     relatedListViewBean.setCustomRelatedList(false);
                     for(int ind1=0; ind1<relatedListTree.getChildCount(); ind1++) {
                         CommonTree relatedListAttrTree = (CommonTree) relatedListTree.getChild(ind1);
                         int relatedListAttrType = relatedListAttrTree.getType();
                         String viewLinkName = "";
                         if(relatedListAttrType == 125) {
                             String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
                             relatedListViewBean.setRelatedListLink(relatedListLinkName);
                         } else if(relatedListAttrType == 52) {
                             //search for name child
                             for(int attrInd=0; attrInd<relatedListAttrTree.getChildCount(); attrInd++) {
                                 CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
                                 if(attribute.getType() == 109) {
                                     relatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
                                 }
                             }
                         } else if(relatedListAttrType == 384) {
                             // The third child holds the form link name as its text and the field
                             // link name as its first child.
                             CommonTree fieldTree = (CommonTree) relatedListAttrTree.getChild(2);
                             fieldFormLinkName = fieldTree.getText();
                             //check if formName exist or not
                             fieldLinkName =  fieldTree.getChild(0).getText();
                             // The form must exist in the symbol table before the field can be
                             // looked up in it.
                             if(!symTable.hasForm(fieldFormLinkName)) {
                                 throw new PopulateException("formNotExistInApp", fieldFormLinkName, viewObj.getOriginalTree().getLine());
                             }
                             DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
                             FormComponentBean formCompBean = frmBean.getFormComponentBean(fieldLinkName);
                             if(fieldLinkName != null && !frmBean.hasFormComponent(fieldLinkName)) {
                                 throw new PopulateException("fieldNotExistInForm", new String[]{fieldFormLinkName, fieldLinkName}, viewObj.getOriginalTree().getLine());
                             }
                             relatedListViewBean.setRelatedListFormLinkName(fieldFormLinkName);
                             relatedListViewBean.setRelatedListFieldLinkName(fieldLinkName);
                             relatedListViewBean.setRelatedFormCompBean(formCompBean);
                         } else if(relatedListAttrType == 53){
                             // This takes the first type-53 child of the list, not necessarily the
                             // one at ind1. A list with several such children validates that first
                             // one each time.
                             CommonTree viewcompTree = (CommonTree)relatedListTree.getFirstChildWithType(53);
                             ValidateTree validateObj = viewObj.getValidateTreeObj();
                             ViewTree viewObjTree = validateObj.convertViewTreeIntoObject(viewcompTree, false);
                             autoViewBean = viewObjTree.getClientObject();
                             // fieldFormLinkName is only filled in by a type-384 child, so that
                             // child must come before this one in the list. Otherwise the lookup
                             // uses the empty string.
                             DelugeFormBean frmBean = (DelugeFormBean) symTable.getNView(fieldFormLinkName);
                             autoViewBean.setFormBean(frmBean);
                             List<ViewComponentBean> viewCompsList = autoViewBean.getViewCompsList();
                             for(int compInd=0; compInd<viewCompsList.size(); compInd++) {
                                 ViewComponentBean viewComp = viewCompsList.get(compInd);
                                 FormComponentBean formCompBean = null;
                                 String formCompLinkName = viewComp.getComponentLinkName();
                                 String refFormCompLinkName = viewComp.getReferenceCompLinkName();
                                 // A non-custom component with no reference must be a field of the
                                 // form. Any component carrying a reference link name must have
                                 // that reference in the form. Custom components without a
                                 // reference skip this check.
                                 if(!viewComp.isCustomComponent() && refFormCompLinkName == null && !frmBean.hasFormComponent(formCompLinkName) || (refFormCompLinkName != null && !frmBean.hasFormComponent(refFormCompLinkName))) {
                                     throw new PopulateException("fieldNotExistInForm", new String[]{formCompLinkName, fieldFormLinkName}, viewComp.getComponentTree().getLine());
                                 } else
                                     if(!viewComp.isCustomComponent()) {
                                         formCompBean = frmBean.getFormComponentBean(formCompLinkName);
                                         // A lazy form field marks the whole auto view lazy in the
                                         // app symbol table and records the component on the outer
                                         // view.
                                         if(((DelugeFormComponentBean) formCompBean).isLazyComponent()) {
                                             ((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
                                             viewObj.addLazyComponent(viewComp);
                                         }
                                         viewComp.setFormComponentBean(formCompBean);
                                         // Laziness follows references. An external component or
                                         // lookup is taken off the lazy stack. A reference to a
                                         // view already marked lazy makes this auto view lazy too.
                                         if(viewComp.getRefViewLinkName() != null) {
                                             if(((DelugeFormComponentBean) formCompBean).isExternalComponent() || ((RelatedFormComponentBean) formCompBean).isExternalLookup()) {
                                                 viewObj.removeLazyStack(viewComp);
                                             } else if(((DelugeAppBean) symTable).isLazyComp(viewComp.getRefViewLinkName())) {
                                                 ((DelugeAppBean)symTable).addLazyComponent(autoViewBean.getViewLinkName());
                                                 viewObj.addLazyComponent(viewComp);
                                             }
                                         }
                                     } else if(viewComp.isCustomComponent()) {
                                         validateCustomAction(viewComp, frmBean, autoViewBean);
                                     }
                             }
                             relatedListViewBean.setAutoViewBean(autoViewBean);
                         }
                     }
                     // listCount runs across both regular and custom lists of one group and
                     // restarts for each group, so keys follow child order. Two type-222 children
                     // followed by a type-224 child give "0", "1", "2".
                     relatedListsMap.put((listCount+""), relatedListViewBean);
                     listCount++;
                 } else if (relatedGroupAttrType == 224) {
                         CommonTree customRelatedListTree = relatedGroupAttrTree;
                         ViewBean customRelatedListViewBean = new ViewBean();
                         customRelatedListViewBean.setCustomRelatedList(true);
                         for(int ind1=0; ind1<customRelatedListTree.getChildCount(); ind1++) {
                         CommonTree relatedListAttrTree = (CommonTree) customRelatedListTree.getChild(ind1);
                         int relatedListAttrType = relatedListAttrTree.getType();
                         if(relatedListAttrType == 125) {
                             String relatedListLinkName = ValidateTree.validateLinkName(ValidateTree.removeQuotes(relatedListAttrTree.getChild(0).getText()));
                             customRelatedListViewBean.setRelatedListLink(relatedListLinkName);
                         } else if(relatedListAttrType == 52) {
                             //search for name child
                             for(int attrInd=0; attrInd<relatedListAttrTree.getChildCount(); attrInd++) {
                                 CommonTree attribute = (CommonTree) relatedListAttrTree.getChild(attrInd);
                                 if(attribute.getType() == 109) {
                                     customRelatedListViewBean.setRelatedListName(ValidateTree.removeQuotesAndEscapeChars(attribute.getChild(0).getText()));
                                 }
                             }
                         } else if(relatedListAttrType == 615) {
                             // The function node, its optional app/namespace child and its
                             // arguments node are all located by type, not by position.
                             CommonTree functionNode = (CommonTree) relatedListAttrTree.getFirstChildWithType(132);
                             String functionName = functionNode.getChild(0).getText();
                             String nameSpace = null, appLinkName = null;
                             CommonTree appNameVar = (CommonTree) functionNode.getFirstChildWithType(29);
                             CommonTree nameSpaceTree = appNameVar != null ? (CommonTree) appNameVar.getFirstChildWithType(35) : null;
                             if(appNameVar != null && appNameVar.getChildCount() > 0 && nameSpaceTree == null) {
                                 nameSpace = appNameVar.getChild(0).getText();
                             } else if (nameSpaceTree != null && appNameVar == null) {
                                 nameSpace = nameSpaceTree.getChild(0).getText();
                             } else if (appNameVar != null && nameSpaceTree != null) {
                                 nameSpace = nameSpaceTree.getChild(0).getText();
                                 appLinkName = appNameVar.getChild(0).getText();
                             }
                             Hashtable<String, Object> functionDetail = null;
                             SymbolTable customActBean = symTable;
                             // The named app's participating table is used when that app exists.
                             // If that gives null, the app name is folded into the namespace and
                             // the current table is used: app "crm" with namespace "util" becomes
                             // "crm.util".
                             if(appLinkName != null) {
                                 if(((ApplicationBean) symTable).hasApplication(appLinkName)) {
                                     customActBean = symTable.getParticipatingSymbolTable(appLinkName);
                                 }
                                 if(customActBean == null) {
                                     nameSpace = appLinkName + "." + nameSpace;
                                     customActBean = symTable;
                                 }
                             }
                             functionDetail = customActBean.getFunction(functionName, nameSpace);
                             // If the function is not found, the namespace is tried as an app
                             // name. When such an app exists, its table is searched with no
                             // namespace; otherwise the same table is searched with no namespace.
                             if(functionDetail == null) {
                                 if(((ApplicationBean) symTable).hasApplication(nameSpace)) {
                                     customActBean = symTable.getParticipatingSymbolTable(nameSpace);
                                     nameSpace = null;
                                 }
                                 functionDetail = customActBean.getFunction(functionName, null);
                             }
                             // The last attempt prefixes the app link name onto whatever namespace
                             // is left.
                             if(functionDetail == null) {
                                 nameSpace = appLinkName + "." + nameSpace;
                                 functionDetail = customActBean.getFunction(functionName, nameSpace);
                             }
                             if(functionDetail == null) {
                                 throw new PopulateException("functionNotExistInCurrentApp", relatedListAttrTree.getLine());
                             }
                             // The stored namespace is the one the successful lookup used, so it
                             // may be null or carry a prefix added above.
                             customRelatedListViewBean.setCustomRlFuncName(functionName);
                             customRelatedListViewBean.setCustomRlFuncNamespace(nameSpace);
                             customRelatedListViewBean.setCustomRlFuncAppName(customActBean.getAppLinkName());
                             Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
                             CommonTree argumentsTree = (CommonTree)functionNode.getFirstChildWithType(31);
                             // A function with parameters needs an arguments node. When that node
                             // is present, its child count must equal the parameter count exactly.
                             if(argumentsTree == null && paramDetails != null && paramDetails.size() > 0) {
                                 throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
                             }
                             if(argumentsTree != null) {
                                 List<FormComponentBean> argFormCompBeanList = new ArrayList();
                                 DelugeFormBean frmSymTable = (DelugeFormBean) viewBean.getFormBean();
                                 DelugeFormComponentBean formCompBean = null;
                                 if(argumentsTree.getChildCount() != paramDetails.size()) {
                                     throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, relatedListAttrTree.getLine());
                                 }
                                 for(int argInd=0; argInd<argumentsTree.getChildCount(); argInd++) {
                                     CommonTree argTree = (CommonTree) argumentsTree.getChild(argInd);
                                     String compName = argTree.getText();
                                     // Parameter types are keyed by zero-based position, matching
                                     // argInd.
                                     String argType = paramDetails.get(argInd);
                                     // Each argument is one of three kinds. The form's own link
                                     // name maps to its "ID" component with argument type 3. A
                                     // known field name gets type 1 and must match the declared
                                     // type. Any other text is carried as the argument value on
                                     // the "Modified_User_IP_Address" component with type 2.
                                     if(compName.equals(frmSymTable.getFormLinkName())) {
                                         formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
                                         formCompBean.setArgumentType(3);
                                     } else if(frmSymTable.getFormLinkName() != null && !compName.equals(frmSymTable.getFormLinkName())) {
                                         formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
                                         if(formCompBean != null) {
                                             String foundDataType = formCompBean.getDataType();
                                             formCompBean.setArgumentType(1);
                                             // Non-Deluge data types that are not subforms are
                                             // compared using the data type of the component they
                                             // refer to.
                                             if(!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
                                                 foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
                                             }
                                             if(!argType.equals(foundDataType)) {
                                                 throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, argTree.getLine());
                                             }
                                         } else {
                                             formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("Modified_User_IP_Address");
                                             formCompBean.setArgumentType(2);
                                             formCompBean.setArgumentValue(compName);
                                         }
                                     }
                                     argFormCompBeanList.add(formCompBean);
                                 }
                                 customRelatedListViewBean.setCustomRlFuncArgList(argFormCompBeanList);
                             }
                         }
                     }
                     relatedListsMap.put((listCount+""), customRelatedListViewBean);
                     listCount++;
                 }
                // This runs after every child, so the bean holds the same growing map. A group
                // with no children never gets setRelatedLists called.
                relatedViewBean.setRelatedLists(relatedListsMap);
            }
            // Each group keeps the key it had in relatedGroupTree.
            relatedGroupsMap.put(count, relatedViewBean);
        }
        viewBean.setRelatedGroupsMap(relatedGroupsMap);
    }
    
    /**
     * Returns true for null. Otherwise the value must contain ";" and every option must be
     * "key:value"; split drops trailing empty options. A single option still needs a trailing ";",
     * so "font-weight:bold;" passes but "font-weight:bold" fails. Keys and values compare
     * case-insensitively.
     */
    private Boolean validateFormatValue(String value) throws Exception {
        Boolean isvalueCorrrected = true;
        if (value != null) {
            if (value.indexOf(";") != -1) {
                String formatOptions[] = value.split(";");
                for (int i = 0; i < formatOptions.length; i++) {
                    String formatOption = formatOptions[i];
                    if (formatOption.indexOf(":") == -1) {
                        isvalueCorrrected = false;
                        break;
                    }
                    String formatOptionkeyvalue[] = formatOption.split(":");
                    String key = formatOptionkeyvalue[0].trim();
                    String val = formatOptionkeyvalue[1].trim();
                    // font-weight accepts only bold, and font-style only italic. text-decoration
                    // accepts underline, line-through or "underline line-through". color,
                    // background-color, map-icon and map-icon-color take any value.
                    if (key.equalsIgnoreCase("font-weight")) {
                        if (!val.equalsIgnoreCase("bold")) {
                            isvalueCorrrected = false;
                            break;
                        }
                    } else if (key.equalsIgnoreCase("font-style")) {
                        if (!val.equalsIgnoreCase("italic")) {
                            isvalueCorrrected = false;
                            break;
                        }
                    } else if (key.equalsIgnoreCase("text-decoration")) {
                        if (val.equalsIgnoreCase("underline")) {
                            isvalueCorrrected = true;
                        } else if (val.equalsIgnoreCase("line-through")) {
                            isvalueCorrrected = true;
                        } else if (val.equalsIgnoreCase("underline line-through")) {
                            isvalueCorrrected = true;
                        } else {
                            isvalueCorrrected = false;
                            break;
                        }

                    } else if (key.equalsIgnoreCase("color")) {
                        isvalueCorrrected = true;
                    } else if (key.equalsIgnoreCase("background-color")) {
                        isvalueCorrrected = true;
                    } else if (key.equalsIgnoreCase("map-icon")) {
                        isvalueCorrrected = true;
                    } else if (key.equalsIgnoreCase("map-icon-color")) {
                        isvalueCorrrected = true;
                    } else {
                        isvalueCorrrected = false;
                    }

                }
            }
            else {
                isvalueCorrrected = false;
            }
        }
        return isvalueCorrrected;
    }

    /**
     * Checks nothing beyond calling getClientObject, whose DataAccessException passes through.
     */
    private void validateChartView(ViewTree viewObj) throws DataAccessException {
        viewObj.getClientObject();
    }

    private void validateMapView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        if (!(formBean.hasFormComponent(viewBean.getMappingFieldLinkName()) || formBean.getFormComponentBean(viewBean.getMappingFieldLinkName()).getComponentType() == 34)) {
            throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(), formLinkName}, viewObj.getOriginalTree().getLine());
        }
    }
    
    private void validateKanbanView(ViewTree viewObj) throws Exception {
        ViewBean viewBean = viewObj.getClientObject();
        String formLinkName = viewBean.getFormLinkName();
        DelugeFormBean formBean = (DelugeFormBean) symTable.getNView(formLinkName);
        // The group-by field must be a component of the view's form.
        if (!(formBean.hasFormComponent(viewBean.getKanbanGroupFieldLinkName()))) {
            throw new PopulateException("startFieldNotExist", new String[]{viewBean.getStartDateField(), formLinkName}, viewObj.getOriginalTree().getLine());
        }
    }
}
