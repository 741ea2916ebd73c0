/*
 * Wraps a parsed report node as an ANTLR tree and carries the source node, a report bean, a lazy
 * flag and the name of the view the report is based on, all with plain accessors.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.view.bean.ReportBean;

import org.antlr.runtime.tree.CommonTree;

public class ReportTree extends CommonTree {
	
	boolean isLazyComp = false;
	CommonTree originalTree = null;
	ReportBean clientObject = null;
	String basedOnView = null;

	public ReportTree(CommonTree t) {
		super(t);
		// Kept because the copy constructor takes only the node's token, not its children.
		originalTree = t;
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
	
	public void setOriginalTree(CommonTree originalTree){
		this.originalTree = originalTree;
	}


	public ReportBean getClientObject() {
		return clientObject;
	}


	public void setClientObject(ReportBean clientObject) {
		this.clientObject = clientObject;
	}

	public String getBasedOnView() {
		return basedOnView;
	}

	public void setBasedOnView(String basedOnView) {
		this.basedOnView = basedOnView;
	}
}
