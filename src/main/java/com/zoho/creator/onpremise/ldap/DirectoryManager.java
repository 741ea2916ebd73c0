/*
 * Caches a DirectoryMap of LDAP directory settings keyed by org id, loaded by _new from
 * LDAP_Directory joined to LDAP_Group. updateDirectory and updateGroup first save the changed
 * object, then patch the map returned by get, put it back and invalidate.
 */
package com.zoho.creator.onpremise.ldap;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.onpremise.cache.Cacheable;
import com.zoho.creator.onpremise.cache.object.DirectoryMap;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DirectoryManager extends Cacheable<DirectoryMap> {
  private static final Logger LOGGER = Logger.getLogger(DirectoryManager.class.getName());
  public static final String LDAP_CACHE_KEY = "LDAP_DIRECTORY_MANAGER";
  /**
   * Created once at class load and returned by getInstance, though the public constructor allows
   * other instances.
   */
  private static DirectoryManager directoryManager;

  static {
    directoryManager = new DirectoryManager();
  }

  public DirectoryManager() {
    super("OPSegment", LDAP_CACHE_KEY);
  }

  public static DirectoryManager getInstance() {
    return directoryManager;
  }

  /**
   * Merges every directory's group map into one map sorted by key; if two directories hold the
   * same key, the one iterated last wins.
   */
  public TreeMap<Long, Group> getGroups() {
    TreeMap<Long, Group> groups = new TreeMap<>();
    this.get().values().forEach(
        directory -> {
          groups.putAll(directory.getGroupMap());
        }
    );
    return groups;
  }

  @Override
  public DirectoryMap _new() {
    DirectoryMap directoryMap = new DirectoryMap();
    try{
      SelectQuery query = new SelectQueryImpl(new Table("LDAP_Directory"));
      query.addJoin(new Join("LDAP_Directory", "LDAP_Group", new String[]{"ORG_ID"},new String[]{"ORG_ID"}, 1));
      query.addSelectColumn(new Column(null, "*"));
      // Compares against the ordinal of DELETED, so reordering the Status constants changes which
      // rows load.
      query.setCriteria(ZCCriteria.get(new Column("LDAP_Directory", "STATUS"), Directory.Status.DELETED.ordinal(), 1));
      DataObject resourceDO =  AppCreatorUtil.getPersistence().get(query);
      Iterator<Row> iterator = resourceDO.getRows("LDAP_Directory") ;
      while(iterator.hasNext()) {
        Row row = iterator.next();
        // Each directory's groups are filtered out of the already-fetched DataObject by ORG_ID,
        // with no further query.
        directoryMap.put(row.getLong("ORG_ID"), new Directory(row, resourceDO.getRows("LDAP_Group", ZCCriteria.get(new Column("LDAP_Group", "ORG_ID"), row.get("ORG_ID"), 0))));
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error Fetching LDAP Directories", e);
      // A load failure is rethrown instead of caching an empty map.
      throw new IllegalStateException("Error Fetching LDAP Directories", e);
    }
    return directoryMap;
  }

  public Directory get(Long orgId) {
    return this.get().get(orgId);
  }


  /**
   * Does nothing, because the update methods call Directory.save or Group.save themselves.
   */
  @Override
  public void save(DirectoryMap data) {

  }

  @Override
  public void delete() {
  }

  /**
   * Saving first means a failed save throws before the cached map is touched.
   */
  public void updateDirectory(Directory directory) {
    directory.save();
    DirectoryMap directoryMap = this.get();
    if(directory.getStatus() == Directory.Status.DELETED) {
      directoryMap.remove(directory.getOrgId());
    } else {
      directoryMap.put(directory.getOrgId(), directory);
    }
    this.put(directoryMap);
    this.invalidate();
  }

  public void updateGroup(Group group, boolean toRemove) {
    group.save();
    DirectoryMap directoryMap = this.get();
    Directory directory = directoryMap.get(group.getOrgId());
    if(toRemove) {
      // The group deleted is the instance cached under that ZGID, not the argument; a missing
      // directory or group throws NullPointerException.
      directory.getGroupMap().get(group.getZGID()).delete();
      directory.getGroupMap().remove(group.getZGID());
    }
    else {
      directory.getGroupMap().put(group.getZGID(), group);
    }
    directoryMap.put(group.getOrgId(), directory);
    this.put(directoryMap);
    this.invalidate();
  }
}
