package com.zoho.creator.environment;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.SetUtils;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

/**
 * Base class as a cache for WebApplication details like link name, display name and app ID
 */
public abstract class AppsDictionary {
  
  boolean includeDisplayName;
  /**
   * Bidirectional, so a link name maps back to one app ID. Putting a link name already held by
   * another ID drops that older pairing. Its key set also defines which apps count as loaded.
   */
  BidiMap<Long, String> appId_vs_linkName = new DualHashBidiMap<>();
  Map<Long, String> appId_vs_displayName = new HashMap<>();

  /**
   * Instantiates this object
   * @param includeDisplayName Initially include display names or not
   */
  protected AppsDictionary(boolean includeDisplayName) {
    this.includeDisplayName = includeDisplayName;
  }
  
  /**
   * Extend the loaded app details with further rows 
   * @param appIds App IDs
   * @throws DataAccessException Query exception
   */
  public void extend(Set<Long> appIds) throws DataAccessException {
    // Only IDs not yet loaded are queried. IDs the query returns no row for stay unloaded and are
    // queried again on the next call. An empty difference makes the subclass return without
    // querying.
    query(SetUtils.difference(appIds, appId_vs_linkName.keySet()));
  }
  
  /**
   * Query and load app details into memory
   * @param appIds App IDs
   * @throws DataAccessException Query exception
   */
  protected abstract void query(Collection<Long> appIds) throws DataAccessException;
  
  /**
   * Check if an app is loaded
   * @param appId App ID
   * @return Whether the app details have been loaded
   */
  public boolean isAppLoaded(Long appId) {
    return appId_vs_linkName.containsKey(appId);
  }
  
  /**
   * Get an app link name
   * @param appId App ID
   * @return Link name
   */
  public String getAppLinkName(Long appId) {
    return appId_vs_linkName.get(appId);
  }
  
  /**
   * Get an app ID
   * @param appLinkName App's link name. Case sensitive.
   * @return App ID
   */
  public Long getAppId(String appLinkName) {
    return appId_vs_linkName.getKey(appLinkName);
  }
  
  /**
   * Get an app's display name
   * @param appId App ID
   * @return Display name
   */
  public String getAppDisplayName(Long appId) {
    // Names are present only if the flag was set at construction or includeDisplayName() has run.
    if (!includeDisplayName) {
      throw new UnsupportedOperationException("Display names are not loaded for this dictionary");
    }
    return appId_vs_displayName.get(appId);
  }

  /**
   * Load display names of all loaded apps.
   * @throws Exception Query exception
   */
  public void includeDisplayName() throws Exception {
    if (includeDisplayName) return;
    
    // Fetches names only for apps already loaded. Setting the flag afterwards makes later query
    // calls select names too. If the fetch throws, the flag stays false.
    appId_vs_displayName.putAll(AppCreatorUtil.getAppDisplayNames(appId_vs_linkName.keySet()));
    includeDisplayName = true;
  }
}
