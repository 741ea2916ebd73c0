package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;

/**
 * Push notification action run in a record's chain. The workflow-side task already works on a
 * FormRecordContext (through its workflow context), so this one only places it in the record chain.
 */
public class Notification extends com.zoho.creator.chain.workflow.command.task.Notification {

	public Notification(App_Workflow_Actions action) {
		super(action);
	}
}
