package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.packages.v2.util.PackageConstants;

/**
 * Patch for a change in the order of a form's workflows. Like the batch workflow order, it is
 * tracked per form: its componentId is the form id and its parent type is FORM.
 */
public class FormWorkflowOrderPatch extends BatchWorkflowOrderPatch
{
	protected FormWorkflowOrderPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId)
	{
		super(creatorComponentType, componentId);
	}

	public static FormWorkflowOrderPatch getInstance(Long componentId)
	{
		return new FormWorkflowOrderPatch(PackageConstants.CreatorComponentType.FORMWORKFLOW_ORDER, componentId);
	}

	@Override
	public String getDisplayName() throws Exception
	{
		return "Form Workflow Order";
	}

	@Override
	public String[] getBreadCrumb() throws Exception
	{
		String parentDisplayName = getImmediateParentComponentDisplayName();
		breadCrumb = "Forms/" + parentDisplayName + "/Workflows/FormWorkflows";
		return new String[] {"Forms", parentDisplayName, "Workflows", "FormWorkflows"};
	}
}
