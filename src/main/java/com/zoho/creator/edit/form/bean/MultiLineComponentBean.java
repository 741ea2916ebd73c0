/*
 * Holds the editable settings of a multi-line text field of a form on top of
 * DelugeFormComponentBean: row and column counts, a rich-text flag and an optional ANTLR tree for
 * its value, each a plain getter and setter pair.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.antlr.runtime.tree.CommonTree;

public class MultiLineComponentBean extends DelugeFormComponentBean {

	public MultiLineComponentBean(String displayName, String labelName) {
		super(displayName, labelName);
	}

	private int textRows = 5;
	private int textColumns = 47;
	private boolean isRichText = false;
	/**
	 * Null until set; this bean only stores the tree and never builds or walks it.
	 */
	private CommonTree valueTree = null;

	public int getTextRows() {
		return textRows;
	}

	public void setTextRows(int textRows) {
		this.textRows = textRows;
	}

	public int getTextColumns() {
		return textColumns;
	}

	public void setTextColumns(int textColumns) {
		this.textColumns = textColumns;
	}

	public boolean isRichText() {
		return isRichText;
	}

	public void setIsRichText(boolean isRichText) {
		this.isRichText = isRichText;
	}

	public CommonTree getValueTree() {
		return this.valueTree;
	}

	public void setValueTree(CommonTree valueTree) {
		this.valueTree = valueTree;
	}
}
