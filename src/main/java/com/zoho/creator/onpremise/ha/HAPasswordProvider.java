/*
 * Supplies the replication password to file sync by decrypting repl.password from the HA
 * replication conf file and keeping it in memory. A daemon thread watches that file's directory
 * and sets fileChanged when the file is modified. The next getPassword call then reads the
 * password again and starts a new watcher, because each watcher thread stops after its first hit.
 * If the constructor fails, the error is only logged, and the fields set after the failing step
 * remain null.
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

public class HAPasswordProvider implements PasswordProvider {
    /**
     * Set by the watcher thread and cleared by getPassword; AtomicBoolean makes the change visible
     * across the two threads.
     */
    public AtomicBoolean fileChanged = new AtomicBoolean(false);
    private char[] password;
    String replConf;
    File replFile;
    static final Logger LOGGER = Logger.getLogger(HAPasswordProvider.class.getName());
    public HAPasswordProvider(){
        try{
            replConf = HAUtil.getHAConfig().replConf();
            password = readPassword(replConf);
            replFile = new File(replConf);
            startFileWatching();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Problem occurred in reading password from replConf. ", exception);
        }
    }

    /**
     * A WatchService watches directories, so the parent directory is registered and events are
     * filtered to replFile. A registration failure is thrown as a RuntimeException, which the
     * constructor catches and logs.
     */
    private void startFileWatching() {
        WatchService watchService;
        Path path  = replFile.getParentFile().toPath();
        try {
            watchService = FileSystems.getDefault().newWatchService();
            path.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);
        } catch (IOException exception) {
            LOGGER.log(Level.SEVERE, "Problem occurred in FileWatcher ", exception);
            throw new RuntimeException(exception);
        }
        Thread thread = new Thread(()->{
            try(WatchService service = watchService){
                LOGGER.log(Level.INFO, "Started watching file :: "+replFile.getName());

                // The loop ends once the flag is set, and try-with-resources then closes the
                // service, so each watcher reports only one change.
                while (!fileChanged.get()){
                    WatchKey key = service.take();

                    for(WatchEvent<?> event : key.pollEvents()){
                        // The event context is a name relative to the watched directory, so it is
                        // resolved against that directory before being compared with replFile.
                        if(path.resolve((Path) event.context()).equals(replFile.toPath())){
                            fileChanged.set(true);
                        }
                    }
                    key.reset();
                }

            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "Problem occurred in FileWatcher ", exception);
                throw new RuntimeException(exception);
            }
        });
        // Daemon status keeps the watcher from holding the JVM open.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public char[] getPassword(FileSyncConfig fileSyncConfig) {
        try {
            if(fileChanged.get()){
                password = readPassword(replConf);
                // The flag is cleared before the new watcher starts, so the new thread's loop
                // actually runs instead of exiting at once.
                fileChanged.set(false);
                startFileWatching();
                password = readPassword(replConf);
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Problem occurred in reading the properties file");
            throw new RuntimeException(exception);
        }
        return password;
    }

    @Override
    public char[] sanitize(char[] password) {
        return PasswordProvider.super.sanitize(password);
    }

    /**
     * Throws IllegalArgumentException when decryption yields null, so a missing repl.password
     * never reaches callers as a null array.
     */
    private char[] readPassword(String replConf) throws Exception {
        Properties props = FileUtils.readPropertyFile(new File(replConf));
        String pwd = CryptoUtil.decrypt(props.getProperty("repl.password"));
        if (pwd == null) {
            throw new IllegalArgumentException("Password cannot be null when useCredentials is set to true");
        }
        return pwd.toCharArray();
    }
}
