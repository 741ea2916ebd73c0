/*
 * Creates the server's log directories once when the class loads, and extends an asynchronous JDK
 * file handler so that pending log entries are written out when the JVM shuts down. Each
 * constructor passes its settings to the parent and then registers its own shutdown hook. That
 * hook drives the inherited logger, waits on it, flushes whatever is left in the inherited queue
 * and then closes the handler.
 */
package com.zoho.creator.onpremise.logger;

import com.adventnet.mfw.logging.AsyncExtendedJDKFileHandler;
import com.adventnet.persistence.internal.AppResources;

import java.io.File;
import java.io.IOException;

public class CreatorExtendedAsyncFileHandler extends AsyncExtendedJDKFileHandler {

  static {
    // The logs directory must be created before its subdirectories, because createDirectory uses
    // mkdir, which makes only the last path element; a missing parent would stop the three
    // subdirectories from being created.
    String baseDirectory = AppResources.SERVER_HOME + File.separator + "logs";
    createDirectory(baseDirectory);
    createDirectory(baseDirectory + File.separator + "serverout");
    createDirectory(baseDirectory + File.separator + "sysenvout");
    createDirectory(baseDirectory + File.separator + "pglog");
  }

  /**
   * Makes one directory level when nothing exists at the path; an existing file or directory of
   * that name is left as it is.
   */
  private static void createDirectory(String path) {
    File dir = new File(path);
    if (!dir.exists()) {
      dir.mkdir();
    }
  }

  public CreatorExtendedAsyncFileHandler() throws IOException, SecurityException {
    super();
    // The hook runs the logger's work on the hook thread and joins it. It then drains the queue so
    // that entries still waiting are flushed before the parent closes its output. The close is
    // reached only when no InterruptedException is thrown.
    Runtime.getRuntime().addShutdownHook(new Thread( () -> {
      try {
        logger.run();
        logger.join();
        LogEntry entry = null;
        while ((entry = queue.poll()) != null) {
          entry.flush();
        }
        super.close();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }));
  }
  
  /**
   * Works like the no-argument form but with an explicit file pattern; the second argument is
   * fixed to true, the value the notUseProperties constructor would otherwise take.
   */
  public CreatorExtendedAsyncFileHandler(String pattern) throws IOException, SecurityException {
    super(pattern, true);
    Runtime.getRuntime().addShutdownHook(new Thread( () -> {
      try {
        logger.run();
        logger.join();
        LogEntry entry = null;
        while ((entry = queue.poll()) != null) {
          entry.flush();
        }
        super.close();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }));
  }
  
  public CreatorExtendedAsyncFileHandler(String pattern, boolean notUseProperties) throws IOException, SecurityException {
    super(pattern, notUseProperties);
    Runtime.getRuntime().addShutdownHook(new Thread( () -> {
      try {
        logger.run();
        logger.join();
        LogEntry entry = null;
        while ((entry = queue.poll()) != null) {
          entry.flush();
        }
        super.close();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }));
  }
  
  /**
   * Limit and count go to the parent unchanged, with the flag again fixed to true; the shutdown
   * hook is the same as in the other constructors.
   */
  public CreatorExtendedAsyncFileHandler(String pattern, int limit, int count) throws IOException, SecurityException {
    super(pattern, limit, count, true);
    Runtime.getRuntime().addShutdownHook(new Thread( () -> {
      try {
        logger.run();
        logger.join();
        LogEntry entry = null;
        while ((entry = queue.poll()) != null) {
          entry.flush();
        }
        super.close();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }));
  }

  public CreatorExtendedAsyncFileHandler(String pattern, int limit, int count, boolean notUseProperties) throws IOException, SecurityException {
    super(pattern, limit, count, notUseProperties);
    Runtime.getRuntime().addShutdownHook(new Thread( () -> {
      try {
        logger.run();
        logger.join();
        LogEntry entry = null;
        while ((entry = queue.poll()) != null) {
          entry.flush();
        }
        super.close();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }));
    
  }
  
}
