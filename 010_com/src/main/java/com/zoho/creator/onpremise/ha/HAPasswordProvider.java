/*
 * Supplies the replication password to file sync, read from the repl.password entry of the HA
 * replConf file and decrypted. The password is cached, and a background thread watches the file's
 * directory for modifications. When the file changes, the thread sets fileChanged and ends. The
 * next getPassword call then re-reads the password and starts a new watcher.
 */
package com.zoho.creator.onpremise.ha;

import com.zoho.framework.utils.FileUtils;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.mickey.ha.HAUtil;
import com.zoho.toolkit.filesync.configurations.FileSyncConfig;
import com.zoho.toolkit.filesync.internal.PasswordProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HAPasswordProvider implements PasswordProvider{


	/**
	 * Set by the watcher thread and cleared by getPassword; the atomic type makes the flag visible
	 * across the two threads.
	 */
	public AtomicBoolean fileChanged = new AtomicBoolean(false);
	private char[] password;
	String replConf;
	File replFile;
	final static Logger LOGGER = Logger.getLogger(HAPasswordProvider.class.getName());

	public HAPasswordProvider()
	{
		try {
			replConf = HAUtil.getHAConfig().replConf();
			// If reading fails here, replFile stays null and watching never starts; the error is
			// only logged.
			password = readPassword(replConf);
			replFile = new File(replConf);
			startFileWatching();
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Problem occurred in reading password from replConf. "+exception);
		}
	}

	private void startFileWatching()
	{
		WatchService watchService;
		Path path = replFile.getParentFile().toPath();
		try {
			watchService = FileSystems.getDefault().newWatchService();
			path.register(watchService,StandardWatchEventKinds.ENTRY_MODIFY);
		}
		catch(IOException exception)
		{
			LOGGER.log(Level.SEVERE , "Problem occurred in FileWatcher "+exception);
			throw new RuntimeException(exception);
		}
		Thread thread = new Thread(() -> {
			try(WatchService service = watchService){
				LOGGER.log(Level.INFO , "Started watching file :: "+replFile.getName());
				// The loop ends after the first matching change, closing the service, so each
				// watcher thread serves one change.
				while(!fileChanged.get())
				{
					WatchKey key = service.take();
					for(WatchEvent<?> event : key.pollEvents())
					{
						// The watch covers the whole directory, so each event path is resolved and
						// compared with the replConf file.
						if(path.resolve((Path)event.context()).equals(replFile.toPath()))
						{
							fileChanged.set(true);
						}
					}
					// Without reset the key stops delivering further events.
					key.reset();
				}
			}
			catch(Exception exception)
			{
				LOGGER.log(Level.SEVERE , "Problem occurred in FileWatcher "+exception);
				throw new RuntimeException(exception);
			}

		});
		thread.start();
	}

	@Override
	public char[] getPassword(FileSyncConfig fileSyncConfig)
	{
		try {
			// Clears the flag before starting the new watcher so that watcher's loop does not exit
			// immediately.
			if(fileChanged.get())
			{
				password = readPassword(replConf);
				fileChanged.set(false);
				startFileWatching();
				password = readPassword(replConf);
			}
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Problem occurred in reading the properties file");
			throw new RuntimeException(exception);
		}
		return password;
	}

	@Override
	public char[] sanitize(char[] password)
	{
		return PasswordProvider.super.sanitize(password);
	}

	private char[] readPassword(String replConf) throws Exception
	{
		Properties props = FileUtils.readPropertyFile(new  File(replConf));
		String pwd = CryptoUtil.decrypt(props.getProperty("repl.password"));
		if(pwd==null)
		{
			// A null decrypt result, such as when repl.password is absent, is rejected rather than
			// returned as an empty password.
			throw new IllegalArgumentException("Password cannot be null when useCredentials is set to true");
		}
		return pwd.toCharArray();
	}
}
