/*
 * Opens a POP3-over-SSL connection to a mail server whose host and credentials come from server
 * settings, and keeps the connected store and its INBOX folder as shared instance state.
 * openConnection must run first: it connects the store, then calls openfolder to open INBOX
 * read-write. commitAndOpenFolder closes and reopens that folder, and closeResources releases the
 * folder before the store. Connection and folder errors are logged and rethrown as
 * MailConnectionException.
 */
package com.adventnet.appcreator.mail.object;

import com.adventnet.appcreator.mail.exception.MailConnectionException;
import com.adventnet.appcreator.util.ServerSettings;
import com.sun.mail.pop3.POP3SSLStore;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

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

	public void openConnection() throws Exception {
		try {
			String host = ServerSettings.getCreatorProperty("newreceivemailserver");
			String username = ServerSettings.getCreatorProperty("newreceivemailUserName");
			String password = ServerSettings.getCreatorProperty("newreceivemailPassword");
			String protocol = "pop3";
			Properties props = new Properties();
			String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
			// With fallback disabled, the session will not drop to a plain socket if the SSL
			// handshake fails; 995 is the standard POP3S port.
			props.setProperty("mail.pop3.socketFactory.class", SSL_FACTORY);
			props.setProperty("mail.pop3.socketFactory.fallback", "false");
			props.setProperty("mail.pop3.port", "995");
			props.setProperty("mail.pop3.socketFactory.port", "995");
			props.setProperty("mail.pop3.ssl.protocols", "TLSv1.2");
			Session session = Session.getInstance(props);
			try {
				URLName url = new URLName(protocol, host, 995, "", username,
						password);
				// The credentials go both into the URLName and into connect.
				store = new POP3SSLStore(session, url);
				store.connect(host, username, password);
			} catch (MessagingException mexcep) {
				logger.log(Level.SEVERE,"Connection failed :: Connection Status :"
								+ store.isConnected(), mexcep);
				throw new MailConnectionException(mexcep.getMessage());
			} catch (Exception e) {
				logger.log(Level.SEVERE,e.getMessage(),e);
				throw new MailConnectionException(e.getMessage());
			}
			openfolder();
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error",e);
			throw e;
		}
	}

	/**
	 * Closing with true expunges messages flagged as deleted, so deletions reach the server before
	 * the folder is reopened; a close failure is only logged so the reopen still runs.
	 */
	public Folder commitAndOpenFolder() throws Exception {
		try {
			folder.close(true);
		}
		catch (Throwable t) {
			logger.log(Level.SEVERE,"Exception when trying to close folder." + t.getMessage(),t);
		}
		openfolder();
		return folder;
	}

	public void openfolder() throws MailConnectionException {
		try {
			// After a close, the same Folder object is reused and reopened rather than fetched
			// again from the store.
			folder = folder == null ? store.getFolder(MAILBOX) : folder;
			folder.open(Folder.READ_WRITE);
		} catch (MessagingException folderExcep) {
			logger.log(Level.SEVERE,"Exception when trying to open folder.",folderExcep);
			throw new MailConnectionException(folderExcep.getMessage());
		}
	}

	public void closeResources() {
		try {
			// The folder closes before the store. A failure closing the folder is logged and
			// the store is still closed.
			if ((folder != null) && (folder.isOpen())) {
				folder.close(true);

			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error while closing the folder:" + e.getMessage(), e);
		}
		try {
			if ((store != null) && (store.isConnected())) {
				store.close();

			}

		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error while closing the connection:" + e.getMessage(), e);
		}
	}
}
