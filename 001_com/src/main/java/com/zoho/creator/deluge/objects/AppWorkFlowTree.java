/*
 * Wraps a parsed tree as a node whose token carries an app workflow's link name, keeping the
 * wrapped tree and an optional workflow bean for later retrieval.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.appworkflow.AppWorkflowBean;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class AppWorkFlowTree extends CommonTree
{
	private CommonTree appWFTree = null;
	private AppWorkflowBean clientObject;

	public AppWorkFlowTree(CommonTree t, String appWorkFlowLinkName)
	{
		super(t);
		// Keeps the passed tree reachable, because the token inherited from it is replaced next.
		this.appWFTree = t;
		// token type for an app workflow link name
		this.token = new CommonToken(272, appWorkFlowLinkName);
	}

	public CommonTree getAppWFTree() {
		return appWFTree;
	}

	public void setAppWFTree(CommonTree appWFTree) {
		this.appWFTree = appWFTree;
	}

public void setClientObject(AppWorkflowBean wfBean) {
		this.clientObject = wfBean;
	}

public AppWorkflowBean getClientObject() {
		return this.clientObject;
	}
}
