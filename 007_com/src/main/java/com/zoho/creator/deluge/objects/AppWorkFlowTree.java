/*
 * Wraps a parsed ANTLR tree as a new CommonTree node whose token text is a workflow link name,
 * keeping the source tree and an attached AppWorkflowBean for later retrieval.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.appworkflow.AppWorkflowBean;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class AppWorkFlowTree extends CommonTree{

	public AppWorkFlowTree(CommonTree t, String appWorkFlowLinkName) {
		super(t);
		appWFTree=t;
		// Replaces the token that super(t) copied from t, so the node's text becomes the link name
		// and its type is fixed here instead of taken from t.
		this.token=new CommonToken(284, appWorkFlowLinkName);
	}

	private CommonTree appWFTree =null;
	private AppWorkflowBean clientObject;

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
