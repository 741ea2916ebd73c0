/*
 * Creates form beans and registers them on an application bean. constructAndGetFormBeanAddObj
 * rejects a link name the app already has, attaches the new form and sets its type and category
 * flags. For forms that are not stateless, it can add the default system fields.
 * constructAndGetSUBFormBeanAddObj uses it to create a hidden inline subform form linked both ways
 * with the subform field bean.
 */
package com.zoho.creator.form.edit.bean.helper;

import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FormEnums.FormCategory;
import com.zoho.creator.edit.form.FormEnums.Form_Type;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.form.edit.bean.util.FormBeanUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

public class FormBeanHelper {
	
	/**
	 * Returns a new helper on every call; the helper has no fields, so nothing is shared between
	 * instances.
	 */
	public static FormBeanHelper getInstance() throws Exception {
		return new FormBeanHelper();
	}
	
	/**
	 * The duplicate check runs first, so an existing link name throws RuntimeException before a
	 * bean is created or added. System fields are added only when the form is not stateless and
	 * addSystemFields is true.
	 */
	public DelugeFormBean constructAndGetFormBeanAddObj(DelugeAppBean appBean,String formLinkName,int formType,int formCategory,boolean isSystemComponent, boolean addSystemFields,boolean addButtons) throws Exception
	{
		if(appBean.hasForm(formLinkName)) {
			throw new RuntimeException("FormLinkName already exists in the App");
		}
		DelugeFormBean formBean=new DelugeFormBean(formLinkName);
		formBean.setAppBean(appBean);
		appBean.addNView(formBean);
		formBean.setFormCategory(formCategory);
		formBean.setFormType(formType);
		formBean.setSystemComponent(isSystemComponent);
		formBean.setIsThirdPartyForm(FormCategory.isThirdPartyForm(formCategory));
		formBean.setIsStatelessForm(Form_Type.isStateLessForm(formType));
		if(!formBean.isStatelessForm() && addSystemFields) {
			ValidateTree.addDefaultFields(formBean, addButtons);
		}
		formBean.setUpdate(false);
		// Feature 31 toggles the added-user-id system field
		formBean.setIsAddedUserIdEnabled(FeatureUtil.isFeatureEnabled(31));
		return formBean;
	}
	
	/**
	 * subformCompBean must already have its form bean set. The hidden form takes the parent form's
	 * type, is marked as a system component with system fields but no buttons, and gets page ID 0.
	 */
	public DelugeFormBean constructAndGetSUBFormBeanAddObj(RelatedFormComponentBean subformCompBean) throws Exception {
		DelugeAppBean appBean = (DelugeAppBean) subformCompBean.getFormBean().getAppBean();
		String refSubFormLinkName = FormBeanUtil.generateSubformHiddenFormLinkName(appBean);
		DelugeFormBean refSubFormBean = constructAndGetFormBeanAddObj(appBean, refSubFormLinkName, subformCompBean.getFormBean().getFormType(), FormCategory.INLINE_SUBFORM.getFormCategory(), true, true, false);
		refSubFormBean.setFormLinkID(FormPopulationUtil.getCurrentFormLinkIdFromBean(appBean));
		refSubFormBean.setPageID(0L);
		refSubFormBean.setParentSubformFieldBean(subformCompBean);
		subformCompBean.setReferenceFormBean(refSubFormBean);
		return refSubFormBean;
	}
}
