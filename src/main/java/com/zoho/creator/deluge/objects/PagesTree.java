/*
 * Wraps a parsed page node as an ANTLR tree and holds the source node, a page data-source bean, a
 * list of lazy component maps and a lazy flag, all with plain accessors.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.page.bean.PageDSBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.tree.CommonTree;

public class PagesTree extends CommonTree{
	
	public PagesTree(CommonTree tree) {
		super(tree);
		// Kept because the copy constructor takes only the node's token, not its children; field
		// initializers run before this line, so the assignment stands.
		this.originalTree = tree;
	}

	public List<Map<String,String>> lazyComponents = new ArrayList<Map<String,String>>();

	CommonTree originalTree = null;
	
	PageDSBean clientObject = null;
	
	/**
	 * Changed only through setLazyComp; it does not track whether lazyComponents is empty.
	 */
	boolean isLazyComp = false;

	public List<Map<String, String>> getLazyComponents() {
		return lazyComponents;
	}


	public void setLazyComponents(List<Map<String, String>> lazyComponents) {
		this.lazyComponents = lazyComponents;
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


	public PageDSBean getClientObject() {
		return clientObject;
	}


	public void setClientObject(PageDSBean clientObject) {
		this.clientObject = clientObject;
	}
	
	
	
	
	
}
