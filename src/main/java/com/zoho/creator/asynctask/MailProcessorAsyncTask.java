/*
 * Drains a POP3 inbox into MailProcessor in batches of at most MAX_PROCESS_COUNT messages. execute
 * opens the connection through MailAccessObject and sends a warning mail if the inbox is large. It
 * then repeatedly takes the first messages, processes each one whose UID has no Cassandra entry
 * yet, and flags every handled message as deleted. After each batch, commitAndOpenFolder returns a
 * folder whose count sets the next batch size. The loop ends when the count is zero, a batch comes
 * back empty, or a UID repeats within the run, and the finally block closes the resources.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.mail.object.MailAccessObject;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.sun.mail.pop3.POP3Folder;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.processor.MailProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;

public class MailProcessorAsyncTask extends AsyncMethod
{
private static Logger logger=Logger.getLogger(MailProcessorAsyncTask.class.getName());
public static final int MAX_PROCESS_COUNT=50;

private MailProcessorAsyncTask()
{
}

public static MailProcessorAsyncTask getInstance()
{
return new MailProcessorAsyncTask();
}
public long getTimeout()
{
return 0L;
}

/**
 * Sends an alert mail to the addresses from the rebrand key when 200 or more messages wait; below
 * that it does nothing.
 */
public void notify(int totalMessageCount)
{
if(totalMessageCount >= 200){
String mailMsg ="\n     ********************************************";
mailMsg+="\n Total no of message is ="+totalMessageCount;
mailMsg+="\n and it is Increasing in "+DataModelConstants.ZC_SETUPNAME.toUpperCase()+" DC, Please check this as soon as possible.";
String mailIds=BusinessUtil.getRebrandValForKey("EmaildataNotificationEmailIDList");
SendMailUtil.sendUserNotificationMails(DataModelConstants.CREATORTEAM_MAILID,mailIds,"Emergency:Email data's  Unread Mail count is increasing in "+DataModelConstants.ZC_SETUPNAME.toUpperCase()+" setup",mailMsg,"TEXT","Notification",null,"","",false);			
}//No I18n
}

public void execute()
{
	MailAccessObject mao=new MailAccessObject();
	long startTime=System.currentTimeMillis();
	logger.log(Level.SEVERE,"start of processing unread Mails from the Inbox");
	try
	{
		mao.openConnection();
		Folder folder=mao.getFolder();
		int totalMessageCount=folder.getMessageCount();
		notify(totalMessageCount);
		// A count of -1 ends the run before any message is read; the finally block still closes
		// the resources.
		if(totalMessageCount==-1)
		{
			return;
		}
		List<String> messageIds = new ArrayList<String>();
		boolean terminateLoop = false;
		// The batch is the smaller of the inbox count and 50. With 120 messages the first batch is
		// 50, and the count is read again after each batch.
		int messageCount = (totalMessageCount < MAX_PROCESS_COUNT ? totalMessageCount : MAX_PROCESS_COUNT);
		while( messageCount > 0)
		{
			Message[] messages=folder.getMessages(1,messageCount);
			logger.log(Level.SEVERE,"Starting processing mail message count :: " + messageCount + " :: total msg count :: " + totalMessageCount + " :: mail processor async task -- message length :: " + messages.length);
			if( messages.length == 0 )
			{
				break;
			}
			for(Message message:messages)
			{
				// The folder must be a POP3 folder, because UIDs are read through it.
				POP3Folder popfolder = (POP3Folder) folder;
				String messageId = popfolder.getUID(message);
				// A message seen earlier in this run means the inbox is not draining
				if(messageIds.contains(messageId))
				{
					terminateLoop = true;
					break;
				}
				messageIds.add(messageId);
				CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
				try
				{
					// The Cassandra entry is written before processing, so a message that already
					// has an entry is skipped and only flagged deleted.
					boolean isCasssandraEntry = cassandraOPObj.isMailListPopulated(messageId);
					logger.log(Level.SEVERE,"Starting processing mail -- message id ::"+messageId+" :: cassandra entry check :: " + isCasssandraEntry);
					if(!isCasssandraEntry)
					{
						cassandraOPObj.makeMailListEntry(messageId);
						MailProcessor mp=new MailProcessor();
						mp.setMessage(message, messageId);
						mp.processEMail();
					}
				}
				catch(Throwable e)
				{
					// Throwable is caught per message, so one failing mail does not stop the rest
					// of the batch.
					logger.log(Level.SEVERE,"Processing Mail has been quit on error:status message::"+e.getMessage(),e);
				}
				finally
				{
					// Every message is flagged deleted whether it was processed, skipped or
					// failed.
					message.setFlag(Flags.Flag.DELETED, true);
					logger.log(Level.SEVERE,"Starting processing mail -- cassandra entry check after :: {0}",new Object[]{messageId});
				}
			}
			logger.log(Level.SEVERE,"Starting processing mail -- terminateLoop :: {0}",new Object[]{terminateLoop});
			if(terminateLoop)
			{
				messageIds.clear();
				break;
			}
			// The next count and batch size come from the folder that commitAndOpenFolder returns.
			folder=mao.commitAndOpenFolder();
			totalMessageCount = folder.getMessageCount();
			messageCount = ( totalMessageCount < MAX_PROCESS_COUNT ? totalMessageCount : MAX_PROCESS_COUNT );
		}
		messageIds.clear();
	}
	catch(Throwable e)
	{
		logger.log(Level.SEVERE,"Exit of email process:: errorMessage::"+e.getMessage(),e);
	}
	finally
	{
		mao.closeResources();
		long endTime=System.currentTimeMillis()-startTime;
		// Only runs longer than 60000 ms are logged with their time.
		if(endTime>60000L)	
		{
			logger.log(Level.SEVERE,"END OF PROCESSING UNREAD MAILS FROM THE INBOX -- TIME TAKEN :: {0}",new Object[]{String.valueOf(endTime)});
		}
	}
}
}
