/*
 * Reads an inbox over POP3 with SSL on port 995, using the host and credentials from
 * ServerSettings. connect builds a fresh store and opens INBOX read-write. It keeps both in
 * instance fields, which the other methods read and closeResources releases. getMessageCount
 * connects, reads the count and always closes afterwards. getMessageArray keeps the folder open
 * when it returns messages, so the caller must call closeResources when done; it closes by itself
 * only when it returns null.
 */
package com.adventnet.appcreator.util;

import com.sun.mail.pop3.POP3SSLStore;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

public class MailConnectorUtil
{

	private static final Logger LOGGER = Logger.getLogger(MailConnectorUtil.class.getName());
	private Folder folder=null;
	private Store store = null;

	/**
	 * Returns a new object on each call, so each caller has its own folder and store fields.
	 */
	public static MailConnectorUtil getInstance()
	{
		MailConnectorUtil connectorObj = new MailConnectorUtil();
		return connectorObj;
	}

	public int getMessageCount()
	{
		// Stays -1 when connecting or reading the count fails.
		int count = -1;
		if(connect())
		{
		try
		{
			count = folder.getMessageCount();

		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "exception in connection object ",e);
		}
		}
		closeResources();
		 LOGGER.log(Level.SEVERE,"No of message left unread::"+count);
		return count;
	}
	
	public Message[] getMessageArray(int maxCount)
	{
		Message[] mess = null;
		if(connect())
		{
		try
		{
			// Message numbers are 1-based and inclusive, so a maxCount of 3 asks for messages 1, 2
			// and 3. A maxCount larger than the inbox size makes javax.mail throw, which is caught
			// here and leaves mess null.
			mess = folder.getMessages(1, maxCount);

		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception",e);
		}
		}
		// Returned messages are read through the open folder, so the connection stays open for the
		// caller unless nothing was fetched.
		if(mess == null)
		{
			closeResources();
		}
		return mess;
		}
		
		/*
		 * Creates new connection everytime
		 */
	public Boolean connect()
	{
		try
		{
			String host = ServerSettings.getCreatorProperty( "newreceivemailserver" );
			String username = ServerSettings.getCreatorProperty( "newreceivemailUserName" );
			String password = ServerSettings.getCreatorProperty( "newreceivemailPassword" );
			String mailbox = "INBOX";

			String protocol = "pop3";
			Properties props = new Properties();
			String sslFactory = "javax.net.ssl.SSLSocketFactory";
			props.setProperty("mail.pop3.socketFactory.class", sslFactory);
			props.setProperty("mail.pop3.socketFactory.fallback", "false");
			props.setProperty("mail.pop3.port", "995");
			props.setProperty("mail.pop3.socketFactory.port", "995");
			Session session = Session.getDefaultInstance(props, null);

			//creating a store
			try
			{
				URLName url = new URLName(protocol, host, 995, "", username, password);
				store = new POP3SSLStore(session, url);
			}

			catch (Exception excep)
			{
				LOGGER.log(Level.SEVERE, "Exception",excep);
				return false;
			}

			//connect to the mail server.
			try
			{
				store.connect(host, username, password);
			}

			catch (MessagingException mexcep)
			{
				LOGGER.log(Level.SEVERE, "status of the connection  inside catch ;;;;;;"+store.isConnected(),mexcep);
				return false;
			}

			//opening the inbox folder
			try
			{
				folder = store.getFolder(mailbox);
				// READ_WRITE lets the later close with expunge remove messages marked deleted.
				folder.open(Folder.READ_WRITE);
			}
			catch(MessagingException folderExcep)
			{
				LOGGER.log(Level.SEVERE, "Exception when trying to open folder." , folderExcep);
				return false;
			}
			return true;
			}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return false;

	} // end of method

	/*
	 * this method is used to close all sessions.
	 */

	public void closeResources()
	{
		try{
			// These checks let cleanup run without error when connect failed partway or was never
			// called.
			if((folder != null) && folder.isOpen())
			{
				folder.close(true);
				//closing folder
			}
			if((store != null) && (store.isConnected()))
			{
				store.close();
				//closing connection
			}
		} // try blocck ends
		catch(Exception xcep)
		{
			LOGGER.log(Level.SEVERE, "Exception",xcep);
		}

	}

} // end of class
