/*
 * Wraps a parsed profile node as an ANTLR tree and carries the source node, a list of profile
 * update contexts and a workflow symbol table for later stages.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class ProfileTree extends CommonTree{
	
	private CommonTree profileTree = null;
	/**
	 * Starts empty, and the getter returns this same list, so callers can append to it; the setter
	 * replaces it with the caller's list.
	 */
	private List<ProfilesUpdateContext> profileUpdateContextList = new ArrayList<ProfilesUpdateContext>();
	private WorkFlowSymbolTable wfSymTable = null;
	
	public ProfileTree(CommonTree profileTree) {
		super(profileTree);
		this.profileTree = profileTree;
	}

	public CommonTree getProfileTree() {
		return profileTree;
	}

	public void setProfileTree(CommonTree profileTree) {
		this.profileTree = profileTree;
	}
	
	public List<ProfilesUpdateContext> getUpdateContextListObject() {
		return profileUpdateContextList;
	}

	public void setUpdateContextListObject(List<ProfilesUpdateContext> profileUpdateContextList) {
		this.profileUpdateContextList = profileUpdateContextList;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public void setWfSymTable(WorkFlowSymbolTable wfSymTable) {
		this.wfSymTable = wfSymTable;
	}

}
