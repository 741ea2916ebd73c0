/*
 * For a FormRecordContext it reads the main context's form ID, logging any exception from that at
 * INFO. It then returns false so the chain goes on.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class MailChimpTask implements Filter
{
	private static Logger logger = Logger.getLogger(MailChimpTask.class.getName());
	Long taskId;

	public MailChimpTask(Long taskId)
	{
		this.taskId = taskId;
	}

	@Override
	public boolean execute(Context context) throws Exception
	{
		// The cast throws for any other context type, outside the try.
		FormRecordContext recordContext= (FormRecordContext) context;
		try {
			recordContext.getMainContext().getFormId();
		} catch (Exception e) {
			logger.log(Level.INFO,e.getMessage(),e);
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception)
	{
		return false;
	}
}
