/*
 * Wraps an ANTLR form subtree as a node whose token text is the form link name, and carries the
 * form's metadata alongside it while Deluge script is processed. Form details such as IDs, names
 * and page are read through the attached client object, so setClientObject must run before those
 * getters or before either unique-composite adder. Callers record unique composite fields for the
 * form and for each inline subform, and collect inline subform components. They also set flags for
 * changes, link-name changes, bidirectional fields, third-party origin and section creation.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class FormTree extends CommonTree {

	/**
	 * Unique composite fields of the main form, kept in the order they were added;
	 * getUniqueGroupComponentIDs maps them to component IDs.
	 */
	private List<FormComponentBean> uniqueCompositeFields = new ArrayList<FormComponentBean>();
	/**
	 * For each inline subform, its unique composite fields; putting the same subform key again
	 * replaces its earlier list rather than merging.
	 */
	private HashMap<DelugeFormBean,List<FormComponentBean>> inlineSubFormUniqueCompositeFields = new HashMap<DelugeFormBean,List<FormComponentBean>>();
	private FormBean clientObject = null;
	private boolean hasChanges = false;
	private boolean hasLinkNameChanges = false;
	private boolean isThirdPartyForm = false;
	private boolean createSectionFromForm = false;
	private CommonTree formTree = null;
	private boolean hasBidirectionalFields = false;
	/**
	 * Stays null until the first inline subform component is added, so callers of
	 * getInlineSubFormComponents must handle null.
	 */
	private List<RelatedFormComponentBean> inlineSubForm = null;

	public FormTree(CommonTree formTree, String formLinkName) {
		super(formTree);
		// The original subtree is kept here so it stays reachable after this node's token is
		// replaced below.
		this.formTree = formTree;
		// token type 44 marks the node as an identifier carrying the form link name
		this.token = new CommonToken(44, formLinkName);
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
	 * Requires the client object to be a DelugeFormBean, otherwise the cast throws; the form is
	 * flagged as having a unique composite component before the field is stored.
	 */
	public void addUniqueCompositeField(FormComponentBean formCompBean){
		((DelugeFormBean) clientObject).setHasUniqueCompositeComp(true);
		uniqueCompositeFields.add(formCompBean);
	}
	
	/**
	 * Same cast precondition as addUniqueCompositeField; flags the parent form even though the
	 * fields belong to the given subform.
	 */
	public void addInlineSubFormUniqueCompositeField(DelugeFormBean delugeFormBean,List<FormComponentBean> inlineSubFormUniqueCompositeFields){
		((DelugeFormBean) clientObject).setHasUniqueCompositeComp(true);
		this.inlineSubFormUniqueCompositeFields.put(delugeFormBean, inlineSubFormUniqueCompositeFields);
	}
	
	public HashMap<DelugeFormBean,List<FormComponentBean>> getInlineSubFormUniqueCompositeFields(){
		return inlineSubFormUniqueCompositeFields;
	}
	
	/**
	 * Builds a new list on each call holding component IDs in insertion order; it is empty when no
	 * field was added.
	 */
	public List<Long> getUniqueGroupComponentIDs(){
		List<Long> uniqueGroupComponentIDs = new ArrayList<Long>();
		FormComponentBean formCompBean = null;
		for(int ind=0;ind<uniqueCompositeFields.size();ind++){
			formCompBean = uniqueCompositeFields.get(ind);
			uniqueGroupComponentIDs.add(formCompBean.getFormComponentId());
		}
		return uniqueGroupComponentIDs;
	}
	
	/**
	 * Uses none of this tree's state; it maps the given list, such as one taken from
	 * getInlineSubFormUniqueCompositeFields, to component IDs in the same order.
	 */
	public List<Long> getInlineSuFormUniqueGroupComponentIDs(List<FormComponentBean> inlineGroupComps){
		List<Long> inlineSubFormGroupCompIDs = new ArrayList<Long>();
		FormComponentBean formCompBean = null;
		for(int ind=0;ind<inlineGroupComps.size();ind++){
			formCompBean = inlineGroupComps.get(ind);
			inlineSubFormGroupCompIDs.add(formCompBean.getFormComponentId());
		}
		return inlineSubFormGroupCompIDs;
	}
	
	
	public void addInilineSubFormComp(RelatedFormComponentBean relCompBean){
		inlineSubForm = inlineSubForm == null ? new ArrayList<RelatedFormComponentBean>() : inlineSubForm;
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
	
	/**
	 * Delegates to the client object, so this and the following getters throw NullPointerException
	 * if none has been set.
	 */
	public String getFormLinkName(){
		return this.clientObject.getFormLinkName();
	}
	
	public Long getFormID(){
		return clientObject.getFormID();
	}
	
	public String getFormDisplayName(){
		return clientObject.getFormDisplayName();
	}
	
	public String getPageLinkName(){
		return this.clientObject.getPageName();
	}
	
	public Long getPageID(){
		return this.clientObject.getPageID();
	}
	
	public boolean hasChanges(){
		return this.hasChanges;
	}

	public void setChanges(boolean changes) {
		this.hasChanges = changes;
	}
	
	public CommonTree getFormTree(){
		return formTree;
	}
  
	public void setFormTree(CommonTree formTree){
		this.formTree=formTree;
	}

	public boolean hasBidirectionalFields() {
		return hasBidirectionalFields;
	}

	public void setHasBidirectionalFields(boolean hasBidirectionalFields) {
		this.hasBidirectionalFields = hasBidirectionalFields;
	}

	public boolean hasLinkNameChanges() {
		return hasLinkNameChanges;
	}

	public void setHasLinkNameChanges(boolean hasLinkNameChanges) {
		this.hasLinkNameChanges = hasLinkNameChanges;
	}
}
