/*
 * Pairs a contextual-messages node with a ContextualMessagesBean. The constructor copies only the
 * node's token, so the source tree with its children is kept in contextualMsgTree. The bean is
 * attached later through its setter.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.customMessages.bean.ContextualMessagesBean;

import org.antlr.runtime.tree.CommonTree;

public class ContextualMessagesTree extends CommonTree {
	private CommonTree contextualMsgTree = null;
	private ContextualMessagesBean contextualMsgBean = null;
	
	public ContextualMessagesTree(CommonTree contextualMsgTree) {
		super(contextualMsgTree);
		this.contextualMsgTree = contextualMsgTree;
	}

	public CommonTree getContextualMsgTree() {
		return contextualMsgTree;
	}

	public void setContextualMsgTree(CommonTree contextualMsgTree) {
		this.contextualMsgTree = contextualMsgTree;
	}

	public ContextualMessagesBean getContextualMsgBean() {
		return contextualMsgBean;
	}

	public void setContextualMsgBean(ContextualMessagesBean contextualMsgBean) {
		this.contextualMsgBean = contextualMsgBean;
	}
}
