/*
 * Wraps a parsed form node and collects the form's pending work while it is processed: names of
 * lazy components and tasks, unique composite fields and inline subform data go onto lists and
 * maps. The add methods for lazy, task and unique composite data also set the matching flag on the
 * DelugeFormBean client object. Several get methods later resolve the queued names against the
 * client object, clear each component's lazy flag and return maps keyed by link name.
 * getLazyComponents must run before getBidirectionalComp and getCriteriaComp, because it alone
 * fills their stacks, and setClientObject must come before any method that reads the client
 * object.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.taskbuilder.TaskBuilderForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class FormTree extends CommonTree {
	
	/**
	 * Link names of lazy form components in the order added; duplicates are kept, and hasLazyComp
	 * is true whenever this list is non-empty.
	 */
	private List<String> lazyStack = new ArrayList<String>();
	private List<String> taskLazyStack = new ArrayList<String>();
	private List<FormComponentBean> uniqueCompositeFields = new ArrayList<FormComponentBean>();
	/**
	 * Per inline subform bean, an outer string key maps to field names and their component beans;
	 * getInlineSubFormLazyStack walks all three levels.
	 */
	private HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>>inlineSubFormLazyStack = new HashMap<DelugeFormBean, HashMap<String,HashMap<String,FormComponentBean>>>();
	private HashMap<DelugeFormBean, List<FormComponentBean>>inlineSubFormUniqueCompositeFields = new HashMap<DelugeFormBean, List<FormComponentBean>>();
	private FormBean clientObject = null;
	private boolean hasChanges = false;
	private boolean hasLinkNameChanges = false;
	private boolean hasCriteriaComps = false;
	private boolean isThirdPartyForm = false;
	private boolean createSectionFromForm = false;
	private CommonTree formTree = null;
	private boolean hasBidirectionalFields = false;
	/**
	 * Filled only by getLazyComponents, with lazy names whose lookup or subform is bidirectional;
	 * read by getBidirectionalComp.
	 */
	private List<String> bidirectionalStack = new ArrayList<String>();
	/**
	 * Filled only by getLazyComponents, with lazy names whose related component has a criteria
	 * tree; read by getCriteriaComp.
	 */
	private List<String> criteriaStack = new ArrayList<String>();
	/**
	 * Stays null until the first addInilineSubFormComp call, so getInlineSubFormComponents can
	 * return null.
	 */
	private List<RelatedFormComponentBean> inlineSubForm = null;
	
	/**
	 * super(t) copies t's token, but it is then replaced by a new token whose text is
	 * formLinkName, so this node's text is the form's link name. formTree keeps the parsed
	 * subtree, because the copy constructor does not take children.
	 */
	public FormTree(CommonTree t,String formLinkName) {
		super(t);
		formTree = t;
		token = new CommonToken(42,formLinkName);
	}
	
	public boolean isThirdPartyForm() {
		return isThirdPartyForm;
	}

	public void setThirdPartyForm(boolean isThirdPartyForm) {
		this.isThirdPartyForm = isThirdPartyForm;
	}

	public boolean createSectionFromForm() {
		return createSectionFromForm;
	}

	public void setCreateSectionFromForm(boolean createSectionFromForm) {
		this.createSectionFromForm = createSectionFromForm;
	}

	/**
	 * Requires a DelugeFormBean client object to be set already. The name is queued as given, so
	 * adding it twice makes getLazyComponents resolve it twice.
	 */
	public void addLazyStack(String formCompLinkName){
		((DelugeFormBean) clientObject).setHasLazyComp(true);
		lazyStack.add(formCompLinkName);
	}
	
	public void addUniqueCompositeField(FormComponentBean formCompBean){
		((DelugeFormBean) clientObject).setHasUniqueCompositeComp(true);
		uniqueCompositeFields.add(formCompBean);
	}
	
	public void addTaskLazyStack(String taskCompString){
		((DelugeFormBean) clientObject).setHasTaskComp(true);
		taskLazyStack.add(taskCompString);
	}
	/**
	 * Also sets the form-level lazy flag, yet hasLazyComp still reads only lazyStack; a second put
	 * for the same subform bean replaces its earlier map.
	 */
	public void addInlineSubFormLazyStack(DelugeFormBean delugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>inlineSubFormFieldsLazyStack) {
		((DelugeFormBean) clientObject).setHasLazyComp(true);
		
		inlineSubFormLazyStack.put(delugeFormBean, inlineSubFormFieldsLazyStack);
	}
	/**
	 * Not a plain getter: before returning the live map, it marks every subform bean for update
	 * and clears the lazy flag on every component nested under it, and each call repeats those
	 * writes. For example, one subform with one key holding fields x and y ends with the subform
	 * set to update and with x and y no longer lazy. Every nested component must be a
	 * DelugeFormComponentBean.
	 */
	public HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> getInlineSubFormLazyStack() {
		Iterator inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
		while(inlineSubFormLazyStackItr.hasNext()) {
			DelugeFormBean inlineSubFormBean = (DelugeFormBean) inlineSubFormLazyStackItr.next();
			inlineSubFormBean.setUpdate(true);
			HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
			Iterator inlineSubFormFieldsItr = inlineSubFormFieldsMap.keySet().iterator();
			while(inlineSubFormFieldsItr.hasNext()) {
				String inlineSubFormFieldsKey = (String) inlineSubFormFieldsItr.next();
				HashMap<String, FormComponentBean> inlineSubFormFieldsCompsMap = inlineSubFormFieldsMap.get(inlineSubFormFieldsKey);
				Iterator inlineSubFormFieldsCompsItr = inlineSubFormFieldsCompsMap.keySet().iterator();
				while (inlineSubFormFieldsCompsItr.hasNext()) {
					String inlineSubFormFieldName = (String) inlineSubFormFieldsCompsItr.next();
					DelugeFormComponentBean inlineSubFormFieldFormCompBean = (DelugeFormComponentBean) inlineSubFormFieldsCompsMap.get(inlineSubFormFieldName);
					inlineSubFormFieldFormCompBean.setLazyComponent(false);
				}
			}
		}
		return this.inlineSubFormLazyStack;
	}
	public void addInlineSubFormUniqueCompositeField(DelugeFormBean delugeFormBean, List<FormComponentBean> inlineSubFormUniqueCompositeFields) {
		((DelugeFormBean) clientObject).setHasUniqueCompositeComp(true);
		this.inlineSubFormUniqueCompositeFields.put(delugeFormBean, inlineSubFormUniqueCompositeFields);
	}
	public HashMap<DelugeFormBean, List<FormComponentBean>> getInlineSubFormUniqueCompositeFields() {
		return inlineSubFormUniqueCompositeFields;
	}
	public List<String> getLazyStack(){
		return lazyStack;
	}
	
	/**
	 * Sorts each queued name. A bidirectional lookup or subform goes to bidirectionalStack and is
	 * left out of the result. Any other component has its lazy flag cleared and is returned under
	 * its name. A component with a criteria tree is also queued on criteriaStack and sets
	 * hasCriteriaComps. For example, lazyStack [a, b], where b is a bidirectional lookup with
	 * criteria, returns {a} and puts b on both stacks. Each call appends to those stacks again,
	 * and every name must resolve to a component.
	 */
	public HashMap<String, FormComponentBean> getLazyComponents(){
		HashMap<String, FormComponentBean> lazyComp = new HashMap<String, FormComponentBean>();
		boolean isBidirection = false;
		boolean hasCriteria = false;
		for (int lazyInd = 0; lazyInd < lazyStack.size(); lazyInd++) {
			String lazyCompName = lazyStack.get(lazyInd);
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) clientObject.getFormComponentBean(lazyCompName);
			// Reset for each name, so a bidirectional or criteria result from the previous
			// component does not carry over.
			isBidirection = false;
			hasCriteria = false;
			if (formCompBean.isLookup() || formCompBean.isSubForm()) {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
				isBidirection = relCompBean.isBidirectional();
				hasCriteria = relCompBean.getCriteriaTree() != null;
			}
			((DelugeAppBean)clientObject.getAppBean()).addLazyComponent( clientObject.getFormLinkName());
			if(!isBidirection){
				formCompBean.setLazyComponent(false);
				lazyComp.put(lazyCompName, formCompBean);
			}else{
				bidirectionalStack.add(lazyCompName);
			}
			if(hasCriteria){
				criteriaStack.add(lazyCompName);
				setHasCriteriaComps(true);
			}
		}
		return lazyComp;
	}
	
	/**
	 * Returns ids in the order the fields were added, or an empty list when none were added.
	 */
	public List<Long> getUniqueGroupComponentIDs(){
		List<Long> uniqueGroupComponentIDs = new ArrayList<Long>();
		for (int ind = 0; ind < uniqueCompositeFields.size(); ind++) {
			uniqueGroupComponentIDs.add(uniqueCompositeFields.get(ind).getFormComponentId());
		}
		return uniqueGroupComponentIDs;
	}
	/**
	 * Reads no state of this tree; it maps any given list, such as a value from
	 * getInlineSubFormUniqueCompositeFields, to component ids in order.
	 */
	public List<Long> getInlineSuFormUniqueGroupComponentIDs(List<FormComponentBean> inlineGroupComps) {
		List<Long> inlineSubFormGroupCompIDs = new ArrayList<Long>();
		for (int ind = 0; ind < inlineGroupComps.size(); ind++) {
			inlineSubFormGroupCompIDs.add(inlineGroupComps.get(ind).getFormComponentId());
		}
		return inlineSubFormGroupCompIDs;
	}
	
	/**
	 * Sees only names that getLazyComponents has already moved here; it clears their lazy flag and
	 * returns them keyed by link name.
	 */
	public HashMap<String, FormComponentBean> getBidirectionalComp(){
		HashMap<String, FormComponentBean> bidirectComps = new HashMap<String, FormComponentBean>();
		for (int biDirectCompInd = 0; biDirectCompInd < bidirectionalStack.size(); biDirectCompInd++) {
			String bidirectionalField = bidirectionalStack.get(biDirectCompInd);
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) clientObject.getFormComponentBean(bidirectionalField);
			formCompBean.setLazyComponent(false);
			bidirectComps.put(bidirectionalField, formCompBean);
		}
		return bidirectComps;
	}
	/**
	 * Besides clearing the lazy flag, it marks each criteria component for update and registers
	 * the component's id with the DelugeFormBean client object.
	 */
	public HashMap<String, FormComponentBean> getCriteriaComp(){
		HashMap<String, FormComponentBean> criteriaComps = new HashMap<String, FormComponentBean>();
		for (int biDirectCompInd = 0; biDirectCompInd < criteriaStack.size(); biDirectCompInd++) {
			String bidirectionalField = criteriaStack.get(biDirectCompInd);
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean) clientObject.getFormComponentBean(bidirectionalField);
			formCompBean.setLazyComponent(false);
			formCompBean.setIsUpdate(true);
			((DelugeFormBean)clientObject).addFormCompIDs(formCompBean.getFormComponentId());
			criteriaComps.put(bidirectionalField, formCompBean);
		}
		return criteriaComps;
	}
	
	
	public List<String> getTaskLazyComps(){
		return taskLazyStack;
	}
	
	/**
	 * Looks up each queued task name in the client object's form tasks and returns the results
	 * keyed by name.
	 */
	public HashMap<String, TaskBuilderForm> getTaskLazyComponents(){
		HashMap<String, TaskBuilderForm> taskLazyComp = new HashMap<String, TaskBuilderForm>();
		for (int taskCompInt = 0; taskCompInt < taskLazyStack.size(); taskCompInt++) {
			String taskName = taskLazyStack.get(taskCompInt);
			TaskBuilderForm taskBuilder = (TaskBuilderForm) clientObject.getFormTasks().get(taskName);
			if(hasTaskLazyComps() ) {
				taskLazyComp.put(taskName, taskBuilder);
			}
		}
		return taskLazyComp;
	} 
	
	/**
	 * Does nothing when lazyStack is empty. Otherwise it runs getLazyComponents with all of that
	 * method's side effects, including the stack appends and the app-bean registration, and then
	 * clears the lazy flag on each returned component.
	 */
	public void unMarkLazyComps(){
		if(hasLazyComp()){
			HashMap<String, FormComponentBean> lazyComp =  getLazyComponents();
			Iterator keys = lazyComp.keySet().iterator();
			while(keys.hasNext()){
				DelugeFormComponentBean frmCompBean = (DelugeFormComponentBean) lazyComp.get(keys.next());
				frmCompBean.setLazyComponent(false);	
			}
		}		
		
	}
	
	public void addInilineSubFormComp(RelatedFormComponentBean relCompBean){
		inlineSubForm = (inlineSubForm == null) ? new ArrayList<RelatedFormComponentBean>() : inlineSubForm;
		inlineSubForm.add(relCompBean);
	}
	
	public List<RelatedFormComponentBean> getInlineSubFormComponents(){
		return inlineSubForm;
	}
	
	public FormBean getClientObject() {
		return clientObject;
	}

	public void setClientObject(FormBean clientObject) {
		this.clientObject = clientObject;
	}

	public String getFormLinkName(){
		return clientObject.getFormLinkName();
	}
	
	public Long getFormID(){
		return clientObject.getFormID();
	}
	
	public String getFormDisplayName(){
		return clientObject.getFormDisplayName();
	}
	
	public String getPageLinkName(){
		return clientObject.getPageName();
	}
	
	public Long getPageID(){
		return clientObject.getPageID();
	}
	
	/**
	 * Reflects only names added through addLazyStack, not inline subform entries.
	 */
	public boolean hasLazyComp() {
		return (lazyStack.size() > 0);
	}

	public boolean hasChanges() {
		return hasChanges;
	}

	public void setChanges(boolean hasChanges) {
		this.hasChanges = hasChanges;
	}

	public CommonTree getFormTree() {
		return formTree;
	}

	public void setFormTree(CommonTree formTree) {
		this.formTree = formTree;
	}

	/**
	 * Changed only through its setter; it does not follow the contents of bidirectionalStack.
	 */
	public boolean hasBidirectionalFields() {
		return hasBidirectionalFields;
	}

	public void setHasBidirectionalFields(boolean hasBidirectionalFields) {
		this.hasBidirectionalFields = hasBidirectionalFields;
	}
	
	public boolean hasCriteriaComps() {
		return hasCriteriaComps;
	}

	public void setHasCriteriaComps(boolean hasCriteriaComps) {
		this.hasCriteriaComps = hasCriteriaComps;
	}
	
	public boolean hasTaskLazyComps() {
		return (taskLazyStack.size() > 0);
	}

	public boolean hasLinkNameChanges() {
		return hasLinkNameChanges;
	}

	public void setHasLinkNameChanges(boolean hasLinkNameChanges) {
		this.hasLinkNameChanges = hasLinkNameChanges;
	}


	
}
