/*
 * Wraps a parsed view tree node with what is learned about that view: a criteria subtree, its
 * ViewBean, a validation object and flags. Lazy view components are kept in two parallel lists,
 * one of components and one of their names. addLazyComponent, removeLazyStack and
 * getLazyComponents change the two lists together and keep the ViewBean's has-lazy flag in step.
 * The view getters read through the ViewBean, so setClientObject must be called before them.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class ViewTree extends CommonTree
{
	
	private CommonTree criteria = null;
	private ViewBean clientObject = null;
	private boolean isLazyComp = false;
	private List<ViewComponentBean> lazyStack = new ArrayList<ViewComponentBean> ();
	private List<String> lazyCompName = new ArrayList<String> ();
	private CommonTree originalTree = null;
	private ValidateTree validateTreeObj = null;
	private boolean isThirdPartyReport = false;
	private boolean populateViewInFormSection = false;
	
	public ViewTree (CommonTree t) {
		// The ANTLR copy constructor takes t's token but not its children, so originalTree keeps t
		// itself.
		super (t);
		originalTree = t;
	}
	
	public boolean isThirdPartyReport() {
		return isThirdPartyReport;
	}

	public void setThirdPartyReport(boolean isThirdPartyReport) {
		this.isThirdPartyReport = isThirdPartyReport;
	}

	public boolean populateViewInFormSection() {
		return populateViewInFormSection;
	}

	public void setPopulateViewInFormSection(boolean populateViewInFormSection) {
		this.populateViewInFormSection = populateViewInFormSection;
	}

	/**
	 * Both lazy flags are set even for a component that is already listed; duplicates are found by
	 * contains, so by the bean's equals.
	 */
	public void addLazyComponent (ViewComponentBean lazyComp) {
		if (clientObject != null) {
			clientObject.setHasLazyComp(true);
		}
		lazyComp.setLazyComp(true);
		String compLinkName = lazyComp.getComponentLinkName();
		if (lazyComp.isCustomComponent()) {
			compLinkName = lazyComp.getCustomActName();
		}
		// A reference link name of orders and a link name of total give the stored name
		// orders.total; custom components use their action name in place of the link name.
		if (lazyComp.getReferenceCompLinkName() != null) {
			compLinkName = lazyComp.getReferenceCompLinkName() + "."+compLinkName;
			if (!lazyStack.contains(lazyComp)) {
				lazyStack.add (lazyComp);
				lazyCompName.add (compLinkName);
			}
		} else {
			if (!lazyStack.contains(lazyComp)) {
				lazyStack.add (lazyComp);
				lazyCompName.add (compLinkName);
			}
		}
	}
	
	public void removeLazyStack (ViewComponentBean lazyComp) {
		lazyComp.setLazyComp(false);
		int lazyCompInd = lazyStack.indexOf(lazyComp);
		// Removing at one index from both lists keeps the name list aligned with the component
		// list.
		if (lazyCompInd >= 0) {
			lazyStack.remove(lazyCompInd);
			lazyCompName.remove(lazyCompInd);
		}
		if (lazyStack.size() == 0 && clientObject != null) {
			clientObject.setHasLazyComp(false);
		}
	}
	
	/**
	 * Clears every listed component's lazy flag; components with a merge display order above zero
	 * leave both lists and come first in the result. With A(0), B(2), C(0) it returns B, A, C and
	 * keeps A and C listed. If no component is pulled out, the internal list itself is returned.
	 */
	public List<ViewComponentBean> getLazyComponents () {
		List <ViewComponentBean> tmpList = new ArrayList<ViewComponentBean> ();
		List<ViewComponentBean> tempLazyStack = new ArrayList<ViewComponentBean> (lazyStack);
		List<String> tempLazyCompName = new ArrayList<String> ();
		for (int lazyCompInd = 0; lazyCompInd < lazyStack.size(); lazyCompInd++) {
			ViewComponentBean viewCompBean = lazyStack.get(lazyCompInd);
			viewCompBean.setLazyComp(false);
			if (viewCompBean.getMergeCompDisplayOrder() > 0) {
				tempLazyStack.remove(viewCompBean);
				tmpList.add(viewCompBean);
			} else {
				tempLazyCompName.add(lazyCompName.get(lazyCompInd));
			}
		}
		lazyStack = tempLazyStack;
		lazyCompName = tempLazyCompName;
		if (tmpList.size() > 0) {
			tmpList.addAll(tempLazyStack);
			return tmpList;
		}
		return lazyStack;
	}
	
	/**
	 * Like the getters below, this fails with a NullPointerException until setClientObject has
	 * given it a bean.
	 */
	public int getViewType () {
		return clientObject.getViewType();
	}
	
	public String getDisplayName () {
		return clientObject.getViewDisplayName();
	}
	
	public String getLinkName () {
		return clientObject.getViewLinkName();
	}
	
	public Long getViewLinkID () {
		return clientObject.getViewLinkID();
	}

	public CommonTree getCriteria() {
		return criteria;
	}

	public void setCriteria(CommonTree criteria) {
		this.criteria = criteria;
	}

	public ViewBean getClientObject() {
		return clientObject;
	}

	public void setClientObject(ViewBean clientObject) {
		this.clientObject = clientObject;
	}

	public String getFormLinkName () {
		return clientObject.getFormLinkName();
	}

	public boolean isLazyComp() {
		return isLazyComp;
	}

	public void setLazyComp(boolean isLazyComp) {
		this.isLazyComp = isLazyComp;
	}

	public CommonTree getOriginalTree() {
		return originalTree;
	}

	public void setOriginalTree(CommonTree originalTree) {
		this.originalTree = originalTree;
	}

	public ValidateTree getValidateTreeObj() {
		return validateTreeObj;
	}

	public void setValidateTreeObj(ValidateTree validateTreeObj) {
		this.validateTreeObj = validateTreeObj;
	}
}
