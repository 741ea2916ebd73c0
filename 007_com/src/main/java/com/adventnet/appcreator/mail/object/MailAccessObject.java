/*
 * Opens a POP3-over-SSL connection on port 995 to the receive mail server named in ServerSettings,
 * and keeps the resulting Store and its INBOX Folder in instance fields for reuse. openConnection
 * must run first, because openfolder and commitAndOpenFolder read the store field.
 * commitAndOpenFolder closes and reopens the folder, and closeResources releases the folder and
 * then the store.
 */
package com.adventnet.appcreator.mail.object;

import com.adventnet.appcreator.mail.exception.MailConnectionException;
import com.adventnet.appcreator.util.ServerSettings;

import jakarta.mail.Folder;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.URLName;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.angus.mail.pop3.POP3SSLStore;

/**
 * Gateway for the MailAccessLayer
 */
public class MailAccessObject {
	private static Logger logger = Logger.getLogger(MailAccessObject.class.getName());
	public static final String MAILBOX = "INBOX";
	private Folder folder = null;
	private Store store = null;

	public Folder getFolder() {
		return folder;
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	/**
	 * Connection failures are logged and rethrown as MailConnectionException. The outer catch then
	 * logs the same failure again and rethrows it unchanged.
	 */
	public void openConnection() throws Exception {
		try {
			String host = ServerSettings.getProperty("newreceivemailserver");
			String username = ServerSettings.getProperty("newreceivemailUserName");
			String password = ServerSettings.getProperty("newreceivemailPassword");
			String protocol = "pop3";
			Properties props = new Properties();
			String sslFactory = "javax.net.ssl.SSLSocketFactory";
			props.setProperty("mail.pop3.socketFactory.class", sslFactory);
			props.setProperty("mail.pop3.socketFactory.fallback", "false");
			props.setProperty("mail.pop3.port", "995");
			props.setProperty("mail.pop3.socketFactory.port", "995");
			props.setProperty("mail.pop3.ssl.protocols", "TLSv1.2");
			Session session = Session.getInstance(props);
			try {
				URLName url = new URLName(protocol, host, 995, "", username, password);
				store = new POP3SSLStore(session, url);
				// The host and credentials are passed to connect again, although the URLName given
				// to the store already carries them.
				store.connect(host, username, password);
			} catch (MessagingException mexcep) {
				logger.log(Level.SEVERE, "Connection failed :: Connection Status :" + store.isConnected(), mexcep);
				throw new MailConnectionException(mexcep.getMessage());
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new MailConnectionException(e.getMessage());
			}
			openfolder();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error", e);
			throw e;
		}
	}

	public Folder commitAndOpenFolder() throws Exception {
		try {
			// Closing with true expunges messages marked deleted, so deletions take effect before
			// the same folder object is reopened. If the close fails, it is only logged and the
			// reopen still runs.
			folder.close(true);
		}
		catch (Throwable t) {
			logger.log(Level.SEVERE, "Exception when trying to close folder." + t.getMessage(), t);
		}
		openfolder();
		return folder;
	}

	public void openfolder() throws MailConnectionException {
		try {
			// The INBOX is looked up only while the field is null, and that object is reused
			// afterward. READ_WRITE lets callers change message flags.
			folder = (folder == null) ? store.getFolder(MAILBOX) : folder;
			folder.open(Folder.READ_WRITE);
		} catch (MessagingException folderExcep) {
			logger.log(Level.SEVERE, "Exception when trying to open folder.", folderExcep);
			throw new MailConnectionException(folderExcep.getMessage());
		}
	}

	public void closeResources() {
		try {
			// A failure closing the folder jumps to the catch, which skips the store close and
			// only logs the error.
			if (folder != null && folder.isOpen()) {
				folder.close(true);
			}
			if (store != null && store.isConnected()) {
				store.close();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error while closing the connection:" + e.getMessage(), e);
		}
	}
}
