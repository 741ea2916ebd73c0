/*
 * Collects the link names of form components whose handling is deferred, then returns them as
 * beans with the lazy flag cleared. The add methods record a name and mark the form bean, so
 * formBean must be a DelugeFormBean for them. getLazyComponents walks the lazy list. It returns
 * components that are not bidirectional, moves bidirectional ones to a second list and copies ones
 * with a criteria tree to a third. For this reason getBidirectionalComp and getCriteriaComp return
 * entries from the lazy list only after getLazyComponents has run. Inline subform fields are kept
 * separately, in a nested map for each subform bean.
 */
package com.zoho.creator.edit.form.bean.holder;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LazyComponentsHolder {

	private FormBean formBean = null;

	/**
	 * Names of lookup or subform components that have a criteria tree. The list is filled by
	 * getLazyComponents or by addToCriteriaStack.
	 */
	private List<String> criteriaStack = new ArrayList<String>();
	
	private List<String> bidirectionalStack = new ArrayList<String>();
	
	/**
	 * Keyed by subform bean, then by a string key, then by field name to that field's component
	 * bean.
	 */
	private HashMap<DelugeFormBean,HashMap<String,HashMap<String,FormComponentBean>>> inlineSubFormLazyStack = new HashMap<DelugeFormBean, HashMap<String,HashMap<String,FormComponentBean>>>();
	
	private List<String> lazyStack = new ArrayList<String>();
	
	/**
	 * Only its emptiness is checked here, through hasTaskLazyComps.
	 */
	private List<String> taskLazyStack = new ArrayList<String>();
	
	public LazyComponentsHolder(FormBean formBean) {
		this.formBean = formBean;
	}

	public FormBean getFormBean(){
		return this.formBean;
	}
	
	/**
	 * A repeated name is stored again, and getLazyComponents then visits it twice.
	 */
	public void addLazyStack(String formCompLinkName) {
		((DelugeFormBean)formBean).setHasLazyComp(true);
		lazyStack.add(formCompLinkName);
	}

	public boolean hasLazyComp() {
		return lazyStack.size() > 0;
	}

	public List<String> getLazyStack(){
		return lazyStack;
	}
	
	/**
	 * The lazy list is not cleared, so a second call appends the same names to the bidirectional
	 * and criteria lists again. If a name appears twice, the second bean replaces the first under
	 * the same key in the result map.
	 */
	public HashMap<String,FormComponentBean> getLazyComponents(){
		
		HashMap<String,FormComponentBean> lazyComp = new HashMap<String,FormComponentBean>();
		boolean isBidirection = false, hasCriteria = false;
		for(int lazyInd = 0; lazyInd < lazyStack.size(); lazyInd++){
			String lazyCompName = lazyStack.get(lazyInd);
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(lazyCompName);
			
			// Both flags are reset for each component, and only lookup and subform components can
			// set them.
			isBidirection = false;
			hasCriteria = false;
			if(formCompBean.isLookup() || formCompBean.isSubForm()) {
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formCompBean;
				isBidirection = relCompBean.isBidirectional();
				hasCriteria = relCompBean.getCriteriaTree() != null;
			}
			
			((DelugeAppBean)formBean.getAppBean()).addLazyComponent(formBean.getFormLinkName());
			
			// A bidirectional component is left out of the result and put on the bidirectional
			// list instead. A component with criteria that is not bidirectional ends up both in
			// the result and on the criteria list.
			if(isBidirection != true) {
				formCompBean.setLazyComponent(false);
				lazyComp.put(lazyCompName, formCompBean);
			}
			else {
				addToBidirectionalStack(lazyCompName);
			}
			if(hasCriteria == true) {
				addToCriteriaStack(lazyCompName);
			}
				
		}
		return lazyComp;
	}
	
	public void addToCriteriaStack(String formCompName) {
		criteriaStack.add(formCompName);
	}

	public boolean hasCriteriaComps() {
		return !criteriaStack.isEmpty();
	}

	/**
	 * Besides clearing the lazy flag, each criteria component is marked as an update, and its ID
	 * is registered on the form bean.
	 */
	public HashMap<String,FormComponentBean> getCriteriaComp(){
		HashMap<String,FormComponentBean> criteriaComps = new HashMap<String,FormComponentBean>();
		for(int biDirectCompInd = 0; biDirectCompInd < criteriaStack.size(); biDirectCompInd++){
			String bidirectionalField = criteriaStack.get(biDirectCompInd);
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(bidirectionalField);
			formCompBean.setLazyComponent(false);			
			formCompBean.setIsUpdate(true);			
			((DelugeFormBean)formBean).addFormCompIDs(formCompBean.getFormComponentId());
			criteriaComps.put(bidirectionalField, formCompBean);
		}
		return criteriaComps;
	}
	
	public void addToBidirectionalStack(String formCompLinkName) {
		bidirectionalStack.add(formCompLinkName);
	}

	/**
	 * Only clears the lazy flag; unlike getCriteriaComp, it does not mark components as updates.
	 */
	public HashMap<String,FormComponentBean> getBidirectionalComp(){
		HashMap<String,FormComponentBean> bidirectComps = new HashMap<String,FormComponentBean>();
		for(int biDirectCompInd = 0; biDirectCompInd < bidirectionalStack.size(); biDirectCompInd++){
			String bidirectionalField = bidirectionalStack.get(biDirectCompInd);
			DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formBean.getFormComponentBean(bidirectionalField);
			formCompBean.setLazyComponent(false);			
			bidirectComps.put(bidirectionalField, formCompBean);
		}
		return bidirectComps;
	}
	
	public void addInlineSubFormLazyStack(DelugeFormBean delugeFormBean,HashMap<String,HashMap<String,FormComponentBean>> inlineSubFormFieldsLazyStack) {
		((DelugeFormBean)formBean).setHasLazyComp(true);
		inlineSubFormLazyStack.put(delugeFormBean, inlineSubFormFieldsLazyStack);
	}
	
	/**
	 * Not a plain getter: every subform bean is marked as an update and every nested field bean
	 * has its lazy flag cleared. The live map is then returned, not a copy.
	 */
	public HashMap<DelugeFormBean,HashMap<String,HashMap<String,FormComponentBean>>> getInlineSubFormLazyStack() {
		
		Iterator inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
		while (inlineSubFormLazyStackItr.hasNext()) {
			
			DelugeFormBean inlineSubFormBean = (DelugeFormBean)inlineSubFormLazyStackItr.next();
			inlineSubFormBean.setUpdate(true);
			
			HashMap<String,HashMap<String,FormComponentBean>> inlineSubFormFieldsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
			Iterator inlineSubFormFieldsItr = inlineSubFormFieldsMap.keySet().iterator(); 
			while (inlineSubFormFieldsItr.hasNext()) {
				String inlineSubFormFieldsKey = (String)inlineSubFormFieldsItr.next();
				HashMap<String,FormComponentBean> inlineSubFormFieldsCompsMap = inlineSubFormFieldsMap.get(inlineSubFormFieldsKey);
				Iterator inlineSubFormFieldsCompsItr = inlineSubFormFieldsCompsMap.keySet().iterator();
				while (inlineSubFormFieldsCompsItr.hasNext()) {
					String inlineSubFormFieldName =  (String)inlineSubFormFieldsCompsItr.next();
					DelugeFormComponentBean inlineSubFormFieldFormCompBean = (DelugeFormComponentBean)inlineSubFormFieldsCompsMap.get(inlineSubFormFieldName);
					inlineSubFormFieldFormCompBean.setLazyComponent(false);
				} 
			}
		}
		return inlineSubFormLazyStack;
	}
	
	/**
	 * Marks the form bean as having task components before storing the string.
	 */
	public void addTaskLazyStack(String taskCompString){
		((DelugeFormBean)formBean).setHasTaskComp(true);
		taskLazyStack.add(taskCompString);
	}
	
	public boolean hasTaskLazyComps() {
		return !taskLazyStack.isEmpty();
	}
}
