/*
 * Drains a POP3 inbox in batches of at most 50 messages. Each message whose UID is not yet
 * recorded in Cassandra is recorded and then handed to MailProcessor. Every fetched message is
 * flagged deleted, whether it was processed, skipped or failed. After each batch the folder is
 * committed and reopened, so the next batch again starts at message 1. When the inbox holds 200 or
 * more messages, an alert mail goes out first. The mail connection is closed in the finally block
 * on every exit path.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.mail.object.MailAccessObject;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.processor.MailProcessor;

import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.angus.mail.pop3.POP3Folder;

public class MailProcessorAsyncTask extends AsyncMethod{
   private static Logger logger = Logger.getLogger(MailProcessorAsyncTask.class.getName());
   /**
    * Upper bound on messages fetched per batch.
    */
   public static final int MAX_PROCESS_COUNT =50;

   private MailProcessorAsyncTask(){
   }

   /**
    * Returns a fresh instance on each call; no instance is shared.
    */
   public static MailProcessorAsyncTask getInstance(){
      return  new MailProcessorAsyncTask();
   }

   public long getTimeout(){
      return 0;
   }
   /**
    * Sends the alert only at 200 or more messages, so 199 sends nothing. It fires on every run
    * while the count stays at or above 200.
    */
   public void notify(int totalMessageCount){
	   if(totalMessageCount >=200){
		   String mailMsg = "\n     ********************************************";
		   mailMsg += "\n Total no of message is ="+totalMessageCount;
		   mailMsg += "\n and it is Increasing in "+DataModelConstants.ZC_SETUPNAME.toUpperCase()+" DC, Please check this as soon as possible.";
		   String mailIds = BusinessUtil.getRebrandValForKey("EmaildataNotificationEmailIDList");
		   SendMailUtil.sendUserNotificationMails(DataModelConstants.CREATORTEAM_MAILID,mailIds,"Emergency:Email data's  Unread Mail count is increasing in "+DataModelConstants.ZC_SETUPNAME.toUpperCase()+" setup",mailMsg,
		  		 "TEXT","Notification", null, "", "", false);
	   }
   }

   public void execute(){
	   MailAccessObject mao = new MailAccessObject();
	   Folder folder;
	   long startTime = System.currentTimeMillis();
	   logger.log(Level.SEVERE,"start of processing unread Mails from the Inbox");
	   try{
		   mao.openConnection();
		   folder = mao.getFolder();
		   int totalMessageCount = folder.getMessageCount();
		   notify(totalMessageCount);
		   // notify has already run at this point, but -1 is below the threshold, so no alert was
		   // sent. Folder.getMessageCount can report -1 for a closed folder.
		   if(totalMessageCount == -1)
			   return;

		   List<String> messageIds = new ArrayList<String>();

		   boolean terminateLoop = false;
		   // Caps the batch size. For example, 120 messages gives 50, 30 gives 30, and 0 skips the
		   // loop.
		   int messageCount = (totalMessageCount<MAX_PROCESS_COUNT) ? totalMessageCount : MAX_PROCESS_COUNT;
		   while(messageCount >0)
		   {
			// Always fetches messages 1 to N, because the previous batch was flagged deleted and
			// the folder was reopened.
			Message[] messages = folder.getMessages(1,messageCount);
			logger.log(Level.SEVERE,"Starting processing mail message count :: "+messageCount+" :: total msg count :: "+totalMessageCount+" :: mail processor async task -- message length :: "+messages.length);
			if(messages.length == 0) {
				break;
			}
			for(Message message : messages){
				//Check for the duplicate messageId and terminate if it already processed
				POP3Folder popfolder = (POP3Folder) folder;

				String messageId  = popfolder.getUID(message);
				// A UID already seen in this run means the same messages came back after the
				// reopen. The loop stops instead of going round again.
				if(messageIds.contains(messageId)){
					terminateLoop = true;
					break;
				}
					messageIds.add(messageId);
					CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
				try{
					// The Cassandra entry is written before processing. A message whose processing
					// throws is therefore still recorded and will not be processed in a later run.
					boolean isCasssandraEntry = cassandraOPObj.isMailListPopulated(messageId);
					logger.log(Level.SEVERE,"Starting processing mail -- message id ::"+messageId+" :: cassandra entry check :: "+isCasssandraEntry);
					if(!isCasssandraEntry){
						cassandraOPObj.makeMailListEntry(messageId);
						MailProcessor mp = new MailProcessor();
						mp.setMessage(message,messageId);
						mp.processEMail();
					}
				}catch(Throwable e){
					logger.log(Level.SEVERE,"Processing Mail has been quit on error:status message::"+ e.getMessage(),e);
				}finally{
					// Flagging in finally removes the message at the next commit, even when it was
					// skipped as already recorded or its processing failed.
					message.setFlag(Flags.Flag.DELETED, true);
					logger.log(Level.SEVERE,"Starting processing mail -- cassandra entry check after :: {0}",messageId);
				}
			}
			logger.log(Level.SEVERE,"Starting processing mail -- terminateLoop :: {0}", terminateLoop);
			if(terminateLoop){
				messageIds.clear();
				break;
			}
			// The reopened folder replaces the old reference, and the batch size is recomputed
			// from its current count.
			folder = mao.commitAndOpenFolder();
			totalMessageCount = folder.getMessageCount();
			messageCount = (totalMessageCount<MAX_PROCESS_COUNT) ? totalMessageCount : MAX_PROCESS_COUNT;
		   }
		   messageIds.clear();
	   }catch(Throwable e){
		   logger.log(Level.SEVERE,"Exit of email process:: errorMessage::"+ e.getMessage(),e);
	   }finally{
		   mao.closeResources();
		   long endTime = (System.currentTimeMillis() - startTime);
		   // Elapsed time is logged only when the run took more than 60 seconds.
		   if(endTime > 60000L)
		   logger.log(Level.SEVERE,"END OF PROCESSING UNREAD MAILS FROM THE INBOX -- TIME TAKEN :: {0}",String.valueOf(endTime));
	   }
   }
}
