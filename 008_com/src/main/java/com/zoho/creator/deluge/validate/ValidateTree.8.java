package com.zoho.creator.deluge.validate;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.antlr.runtime.tree.CommonTree;

public class ValidateTree {
	public enum TreeType {
		FIELD, 
		REPORT_BASEFORM,
		VIEW;
	}
	
	SymbolTable symTable = null;

	/**
	 * Applies the field renames in the tree and checks every resulting link name. Returns true if
	 * at least one field was renamed. A rename onto a name already in use parks the holder in
	 * newLinkNameMap, so swaps work. For example, with a→b then b→a, b is parked, a becomes b, and
	 * the parked b then becomes a.
	 */
	public boolean validateFieldLinkNames(List<CommonTree> fieldsTree, DelugeFormBean delugeFormBean, Set<String> fieldList) throws Exception {
		boolean hasLinkNameChanges = false;
		String formLinkName = delugeFormBean.getFormLinkName();
		// Components displaced by a rename whose target name was already in use
		Map<String, FormComponentBean> newLinkNameMap = new HashMap<>();
		fieldList = fieldList == null ? new HashSet<>() : fieldList;
		for(CommonTree fieldTree : fieldsTree) {
			// Child holding the new link name of a renamed field
			CommonTree newLinkNameTree = (CommonTree) fieldTree.getFirstChildWithType(156);
			String labelName = removeQuotes(fieldTree.getText());
			if(newLinkNameTree != null) {
				String newLabelName = removeQuotes(newLinkNameTree.getChild(0).getText());
				if(delugeFormBean.hasFormComponent(newLabelName)) {
					FormComponentBean frmCompBean = delugeFormBean.getFormComponentBean(newLabelName);
					delugeFormBean.removeFormComponentBean(newLabelName);
					newLinkNameMap.put(newLabelName, frmCompBean);
				}
				FormComponentBean frmCompBean;
				// The old name may be one that an earlier rename in this same list took over, so
				// the parked map counts as well.
				if(!delugeFormBean.hasFormComponent(labelName) && !newLinkNameMap.containsKey(labelName)) {
					throw new PopulateException("fieldNotExist", new String[] {labelName}, fieldTree.getLine());
				}
				if(newLinkNameMap.containsKey(labelName)) {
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
				// Later checks and fieldList use the new name, not the old one.
				labelName = newLabelName;
				hasLinkNameChanges = true;
			}
			validateFieldLinkName(formLinkName, fieldList, labelName, fieldTree.getLine());
			// Every name is added after it is checked, so later fields are checked against earlier
			// ones. A set passed in by the caller is changed in place.
			fieldList.add(labelName);
		}
		// A parked component that no later rename claimed has lost its name, so the whole list
		// fails.
		if(!newLinkNameMap.isEmpty()) {
			throw new PopulateException("formCompNotExist");
		}
		return hasLinkNameChanges;
	}
	
	public void ValidateOnpremise(CommonTree tree, TreeType treeType) throws Exception {
		if(treeType == TreeType.FIELD) {
			int fieldType = getFieldTypeAsInt(tree);
			// AI (Zia) settings are not available on-premise
			CommonTree AIFieldCheck = (CommonTree) tree.getFirstChildWithType(453);
			if (AIFieldCheck != null) {
					throw new ApplicationException("onpremiseZiaError", tree.getLine());
			}
			if(fieldType == 37) {
				throw new ApplicationException("onpremiseFieldError", "Integration", tree.getLine());
			} else if(fieldType == 39) {
					String linkFieldType = tree.getFirstChildWithType(51).getChild(0).getText();
				if(linkFieldType.toLowerCase().equals("ar")) {
					throw new ApplicationException("hybridUnsupportedComponents", tree.getLine());
				}
			}
		} else if(treeType == TreeType.REPORT_BASEFORM) {
			CommonTree attrTree = (CommonTree) tree.getFirstChildWithType(54);
			CommonTree typeAttr = (CommonTree) attrTree.getFirstChildWithType(600);
			String value = removeQuotesAndEscapeChars(typeAttr.getChild(0).getText());
			int reportBaseformType = ViewConstants.getReportType(value);
			// 1 is a pivot chart, 2 a pivot table
			if(((DelugeAppBean)symTable).isHybridApp() && (reportBaseformType == 1 || reportBaseformType == 2)) {
				throw new ApplicationException("hybridUnsupportedComponents", tree.getLine());
			} else if(reportBaseformType == 1) {
				throw new ApplicationException("onpremiseReportError", "Pivot Chart", tree.getLine());
			} else if(reportBaseformType == 2) {
				throw new ApplicationException("onpremiseReportError", "Pivot Table", tree.getLine());
			}
		}
	}
	
	public void ValidateReport(CommonTree tree,SymbolTable applicationBean, boolean isFromDS) throws Exception {
		// This test uses the symTable field, not applicationBean, so the field must be set first.
		if(ZohoCreatorUtil.IS_ONPREMISE || ((DelugeAppBean)symTable).isHybridApp( )) {
			ValidateOnpremise(tree, TreeType.REPORT_BASEFORM);
		}
		if(PlatformUtil.isDevZoneOrExtensionAccount() && isFromDS) {
			ValidatePlatform(tree, TreeType.REPORT_BASEFORM);
		}
	}
}
