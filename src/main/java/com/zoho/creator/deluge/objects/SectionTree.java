/*
 * Wraps a parsed section node as an ANTLR tree with public fields for the source node and a
 * section bean; getInstance only calls the constructor.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.section.bean.SectionBean;

import org.antlr.runtime.tree.CommonTree;

public class SectionTree extends CommonTree {
	
	public CommonTree originalTree = null;
	public SectionBean sectionBean = null;

	public SectionTree(CommonTree node) {
		super(node);
		this.originalTree = node;
	}

	public static SectionTree getInstance(CommonTree sectionTree) {
		SectionTree obj = new SectionTree(sectionTree);
		return obj;
	}
}
