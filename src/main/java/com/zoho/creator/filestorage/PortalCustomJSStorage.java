/*
 * Declares how an application's portal custom scripts are stored, read, deleted and appended, with
 * each script keyed by a live page action, plus one call to remove all of them for the portal.
 */
package com.zoho.creator.filestorage;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface PortalCustomJSStorage extends ApplicationStorage {
  OutputStream storePortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION pageAction) throws FileAccessException;

  InputStream getPortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION pageAction) throws FileAccessException;

  void deletePortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION pageAction) throws FileAccessException;

  /**
   * Unlike the stream-based store method, this one takes the script text directly and can also
   * throw IOException.
   */
  void appendPortalCustomJS(ClientPortalUtil.LIVE_PAGE_ACTION pageAction, String jsScript) throws FileAccessException, IOException;

  void deleteAllCustomJSInPortal() throws FileAccessException;
}
