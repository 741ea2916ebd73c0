package com.zoho.creator.edit.workflow.aiservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zoho.llm_interface.bean.blueprint.TransitionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;

import org.junit.jupiter.api.Test;

/** Post-transition action groups are written as they are held on the bean. */
class TransitionJSONResponseTest
{
	@Test
	void postActionGroupWithAnActionIsWrittenOnce()
	{
		AppWorkflowGroupBean group = new AppWorkflowGroupBean();
		group.addAction(new AppWorkflowActionBean());
		TransitionBean transition = new TransitionBean();
		transition.setTransitionLinkName("approve");
		transition.setHasPostTransitionAction(true);
		transition.addGroup(group);

		new TransitionJSONResponse(transition).getAllProperties();

		assertEquals(1, transition.getWorkflowGroupList().size());
		assertEquals(1, group.getActionList().size());
	}
}
