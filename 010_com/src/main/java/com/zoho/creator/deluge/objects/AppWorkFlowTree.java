/*
 * Wraps a parsed workflow subtree as a new tree node. It copies the source node through the
 * CommonTree copy constructor, keeps a reference to the source tree, and replaces the token with
 * one carrying the workflow link name. Callers may attach a workflow bean to the node afterwards.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.appworkflow.AppWorkflowBean;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class AppWorkFlowTree extends CommonTree {

	private CommonTree appWFTree=null;
	private AppWorkflowBean clientObject;
	
	public AppWorkFlowTree(CommonTree appWFTree,String appWorkFlowLinkName)
	{
		super(appWFTree);
		this.appWFTree=appWFTree;
		// token type of an application workflow node
		this.token=new CommonToken(283,appWorkFlowLinkName);
	}

	public CommonTree getAppWFTree() {
		return appWFTree;
	}

	public void setAppWFTree(CommonTree appWFTree) {
		this.appWFTree = appWFTree;
	}

	public AppWorkflowBean getClientObject() {
		return clientObject;
	}

	public void setClientObject(AppWorkflowBean clientObject) {
		this.clientObject = clientObject;
	}
}
