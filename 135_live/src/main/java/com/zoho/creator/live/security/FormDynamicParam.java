/*
 * Builds the parameter rules for a form submission. The constructor resolves the form from the
 * environment-adjusted app link name and the ZC-ComponentName parameter. getRules then walks the
 * form's fields and adds one rule for each field name the security layer has not already
 * validated. Composite fields get a rule for themselves and one for each subfield, named
 * "composite.subfield". Subform fields on the top-level form are walked once more, and their
 * fields are named "subform.field". Every rule is given its data type by ParamType, which yields
 * "String" for every component type.
 */
package com.zoho.creator.live.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormDynamicParam extends LiveDynamicParam {

	private ZCForm form;

	private static Logger logger = Logger.getLogger(FormDynamicParam.class.getName());
	
    private enum ParamType {
		
		/**
		 * JSONARRAY lists component types 20, 21, 33 and 34, while JSONOBJECT lists none and so
		 * can never match.
		 */
		JSONARRAY(new Integer[] { 20, 21, 33, 34 }, "String"),JSONOBJECT(new Integer[] {}, "String");
		
		Integer[] compType;
		String dataType;

		/**
		 * Scans the constants in declaration order and returns the data type of the first one
		 * whose list holds compType; if no list holds it, it falls back to "String". For example,
		 * 20 matches JSONARRAY and returns "String".
		 */
		public static String getDataType(int compType) {
			for (ParamType param : ParamType.values()) {
				for (Integer type : param.compType) {
					// The Integer is unboxed to int here, so this compares values, not references.
					if (compType == type) {
						return param.dataType;
					}
				}
			}
			return "String";
		}

		ParamType(Integer[] compType, String dataType) {
			this.compType = compType;
			this.dataType = dataType;
		}
	}

	public FormDynamicParam(SecurityRequestWrapper request) throws Exception {
		super(request);		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// Both parameters must be present, or the constructor throws before any metadata lookup.
		// The raw app link name is only checked here; the form itself is loaded through
		// getActualAppLinkName.
		if (getValue("ZC-AppLinkName") == null || getValue("ZC-ComponentName") == null) {
			throw new IllegalArgumentException("Unable to find parameter appLinkName and componentName");
		}
		form = mmb.getApplication(getActualAppLinkName(request)).getForm(getValue("ZC-ComponentName"));
	}

	@Override
	public List<ParameterRule> getRules() throws Exception {
		List<ParameterRule> paramRules = new ArrayList<>();
		addFormRules(paramRules,form, null);
		return paramRules;
	}

	private void addFormRules(List<ParameterRule> paramRules,ZCForm zcForm, String parentLabel) throws DataAccessException, MissingMetaObjectException {
		logger.log(Level.FINEST,"Dynamic param has been configured for the Form id :: {0}",new String[] {zcForm.getFormId() + ""});
		// Selects the fields whose sequence number is greater than 0, plus the fields whose
		// sequence number is -10 and whose component type is 26.
		Iterator<ZCFormField> formComps = zcForm.getFormFields(BeanPredicate.orPredicate(Form_Component.sequenceNumberGreaterThan(0), BeanPredicate.allPredicate(Form_Component.sequenceNumberEqual(-10), Form_Component.componentTypeEqual(26))));
		while (formComps.hasNext()) {
			ZCFormField formComp = formComps.next();
			// A top-level field uses its own label; a field reached through a subform is prefixed
			// with the subform label and a dot.
			String labelName = parentLabel != null ? parentLabel + "."  + formComp.getLabelName() : formComp.getLabelName();
			if(formComp.isCompositeField()){
				addToParamRules(paramRules,labelName, formComp);
		    	for (Iterator<ZCFormField> subFieldItr = formComp.getEntireGroupFields().values().iterator(); subFieldItr.hasNext();) {
		    		ZCFormField subfield = subFieldItr.next();
		    		// Subfield names are built from the composite's own label rather than
		    		// labelName, so parentLabel is not part of them.
		    		labelName = formComp.getLabelName() + "."  + subfield.getLabelName();
		    		addToParamRules(paramRules,labelName, subfield);
		    	}
			}
			else {
				// Recursion happens only at the top level, where parentLabel is null, so a subform
				// nested inside a subform is not descended. The subform field still gets its own
				// rule on the next statement.
				if (parentLabel == null && formComp.isSubForm()) {
					// The field is fetched again by its label to reach the form it refers to.
					ZCFormField field = zcForm.getFormField(labelName);
					addFormRules(paramRules,field.getRefForm(), labelName);
				} 
				
				addToParamRules(paramRules, labelName, formComp);
			}
		}
	}

	public void addToParamRules(List<ParameterRule> paramRules,String labelName, ZCFormField formComp) {
		// Names that are already validated are skipped, so no second rule is added for them.
		boolean isValidated = isValidated(labelName);
		logger.log(Level.FINEST,"Dynamic param has been configured for the Form id :: {0}  LabelName :: {1} isValidated :: {2}",new String[] {formComp.getFormId() + "",labelName,isValidated+""});
		if (!isValidated) {
			ParameterRule paramRule = new ParameterRule();
			paramRule.setDataType(ParamType.getDataType(formComp.getComponentType().getIntValue()));
			paramRule.setParamName(labelName);
			// LiveSecurity.MAX_LENGTH is -1.
			paramRule.setMaxLength(LiveSecurity.MAX_LENGTH);
			paramRules.add(paramRule);
		}
	}

}
