package com.zoho.creator.edit.workflow.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zoho.llm_interface.bean.WorkflowDSMeta;
import com.zoho.llm_interface.bean.blueprint.BlueprintBean;

public class WorkflowsLLMGenerationUtilTest {

	@Test
	public void blueprintNamesAreKeptUniquePerForm() throws Exception {
		WorkflowDSMeta workflowDSMeta = new WorkflowDSMeta();
		BlueprintBean ordersApproval = blueprint("Orders", "Approval");
		BlueprintBean ticketsReview = blueprint("Tickets", "Review");
		BlueprintBean ordersReview = blueprint("Orders", "Review");
		BlueprintBean ordersApprovalAgain = blueprint("Orders", "Approval");
		workflowDSMeta.addBlueprint(ordersApproval);
		workflowDSMeta.addBlueprint(ticketsReview);
		workflowDSMeta.addBlueprint(ordersReview);
		workflowDSMeta.addBlueprint(ordersApprovalAgain);

		WorkflowsLLMGenerationUtil.generateLinknames(workflowDSMeta);

		assertEquals("Approval", ordersApproval.getBlueprintLinkName());
		assertEquals("Review", ticketsReview.getBlueprintLinkName());
		assertEquals("Review", ordersReview.getBlueprintLinkName());
		assertEquals("Approval1", ordersApprovalAgain.getBlueprintLinkName());
	}

	private static BlueprintBean blueprint(String formLinkName, String blueprintLinkName) {
		BlueprintBean blueprintBean = new BlueprintBean();
		blueprintBean.setFormLinkName(formLinkName);
		blueprintBean.setBlueprintLinkName(blueprintLinkName);
		return blueprintBean;
	}
}
