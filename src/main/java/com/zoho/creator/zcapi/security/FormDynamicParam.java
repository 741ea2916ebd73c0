/*
 * Builds String parameter rules for the data of one form. getRules walks the form's selected
 * fields and adds a rule named after each field's label, each composite sub field as label.sub,
 * and each subform field as subform.field. addRule skips any name that isValidated reports as
 * already validated.
 */
package com.zoho.creator.zcapi.security;

import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rules of a form's data: one String rule for each field the live form checks (and each sub field of a
 * composite field, as group.sub, and each field of a subform, as subform.field), unless the parameter is already validated.
 */
public class FormDynamicParam extends APIDynamicParam {
	/**
	 * The form whose fields supply the rule names, fixed at construction.
	 */
	private final ZCForm form;

	public FormDynamicParam(SecurityRequestWrapper request, ZCForm form) {
		super(request);
		this.form = form;
	}

	@Override
	public List<ParameterRule> getRules() throws Exception {
		List<ParameterRule> paramRules = new ArrayList<>();
		// A field is selected if its sequence number is greater than 0, or if its sequence number
		// equals -10 and its component type equals 26.
		Iterator<ZCFormField> fields = form.getFormFields(BeanPredicate.orPredicate(Form_Component.sequenceNumberGreaterThan(0), BeanPredicate.allPredicate(Form_Component.sequenceNumberEqual(-10), Form_Component.componentTypeEqual(26))));
		while (fields.hasNext()) {
			ZCFormField field = fields.next();
			addRule(paramRules, field.getLabelName());
			if (field.isCompositeField()) {
				// A composite field labelled Name with a sub field first yields a rule for Name
				// (added above) and one for Name.first.
				for (ZCFormField subfield : field.getEntireGroupFields().values()) {
					addRule(paramRules, field.getLabelName() + "." + subfield.getLabelName());
				}
			}
			if (field.isSubForm()) {
				// The same filter is applied to the subform's own fields. Those fields are named
				// one level deep, so a composite inside a subform gets no sub field rules.
				Iterator<ZCFormField> inner = field.getRefForm().getFormFields(BeanPredicate.orPredicate(Form_Component.sequenceNumberGreaterThan(0), BeanPredicate.allPredicate(Form_Component.sequenceNumberEqual(-10), Form_Component.componentTypeEqual(26))));
				while (inner.hasNext()) {
					addRule(paramRules, field.getLabelName() + "." + inner.next().getLabelName());
				}
			}
		}
		// Empty when no field matches the filter or every name is already validated.
		return paramRules;
	}

	private void addRule(List<ParameterRule> paramRules, String paramName) {
		// Names are not otherwise checked for duplicates, so the same label reached twice would
		// give two rules.
		if (!isValidated(paramName)) {
			ParameterRule paramRule = new ParameterRule();
			paramRule.setDataType("String");
			paramRule.setParamName(paramName);
			paramRule.setMaxLength(-1);
			paramRules.add(paramRule);
		}
	}
}
