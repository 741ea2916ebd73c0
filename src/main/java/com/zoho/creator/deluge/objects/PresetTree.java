package com.zoho.creator.deluge.objects;

import com.zoho.creator.page.bean.PresetDSBean;

import org.antlr.runtime.tree.CommonTree;

/**
 * Copy of a parsed preset node (without its children) paired with the bean built from it.
 */
public class PresetTree extends CommonTree {

	private PresetDSBean clientObject = null;

	public PresetTree(CommonTree presetTree) {
		super(presetTree);
	}

	public PresetDSBean getClientObject() {
		return clientObject;
	}

	public void setClientObject(PresetDSBean clientObject) {
		this.clientObject = clientObject;
	}
}
