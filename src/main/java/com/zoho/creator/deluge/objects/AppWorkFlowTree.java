/*
 * Wraps an app workflow tree and keeps the source node. It swaps the copied token for one whose
 * text is the given link name, so this node's getText returns that link name. A workflow bean can
 * be attached through setClientObject.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.appworkflow.AppWorkflowBean;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class AppWorkFlowTree extends CommonTree {
	
	private CommonTree appWFTree=null;
	private AppWorkflowBean clientObject;
	

	public AppWorkFlowTree(CommonTree t,String appWorkFlowLinkName) {
		// Only the token and token indices are copied, not children; the token is replaced just
		// below.
		super(t);
		appWFTree = t;
		// token type 239 marks an app workflow node named by its link name
		this.token = new CommonToken(239,appWorkFlowLinkName);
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
