/*
 * Inserts throwaway profile rows into a fixture application, runs updateProfiles, checks the
 * resulting profile types, and then deletes the rows. The four name stubs are paired by index with
 * types 1, 2, 7 and 8. The test walks every profile entity of the app, and cleanup removes the
 * rows by shared name text.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ProfilesUpdateTest 
{
  String appLinkNameStr = "unit-test-delete-1";
  Long appId;
  
  String [] profileNameStubs = {"userProfileToDel", "portalProfileToDel", "userMigProfileToUpdate", "portalMigProfileToUpdate"};
  int [] profileTypes = {1, 2, 7, 8};

  @Before
  public void initialise() throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApplication = mmb.getApplication(appLinkNameStr);
    appId = zcApplication.getApplicationId();
    populateProfileRows();

  }

  private void populateProfileRows() throws DataAccessException
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    DataObject dataObject = new WritableDataObject();
    // i % 4 picks the stub and the type, so i = 6 gives "userMigProfileToUpdate6" with type 7.
    // Over ten rows, stubs 0 and 1 get three rows each and stubs 2 and 3 get two each; all rows
    // are added in one persistence call.
    for (int i = 0;i < 10;i++){
      int mod = i%4;
      Row row = new Row("Profiles");
      row.set("APPLICATION_ID", appId);
      row.set("NAME", profileNameStubs[mod]+i);
      row.set("LINK_NAME", profileNameStubs[mod]+i);
      row.set("TYPE", profileTypes[mod]);
      row.set("PERMISSIONS", 1);
      dataObject.addRow(row);
    }
    pers.add(dataObject);
  }

  @Test
  public void updateProfilesTest() throws Exception
  {
    MigrationUtil.updateProfiles(appId);
    
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAppResource zcAppResource = mmb.getResource(appId);
    Iterator<Profiles> profilesIterator = zcAppResource.getProfileEntities();
    while (profilesIterator.hasNext()) {
      Profiles profile = profilesIterator.next();
      String profileName = profile.getName();
      // Dropping the last character strips the single-digit suffix 0 to 9 added in setup, which
      // leaves the bare stub to match; profiles matching no stub are ignored.
      profileName = profileName.substring(0, profileName.length()-1);
      int type = profile.getType();
      for (int i = 0;i<profileNameStubs.length;i++) {
        String nameStub = profileNameStubs[i];
        if(profileName.equals(nameStub)) {
          // Rows from the first two stubs must be gone after the update. A surviving row at stub
          // index i must now carry profileTypes[i - 2], so type 7 rows are expected as 1 and type
          // 8 rows as 2.
          Assert.assertFalse("Expected no (prev) type 1 and 2 profiles ", (i==0 || i==1));
          Assert.assertEquals("Expected profile type mismatch... ", profileTypes[i-2], type);
        }
      }
    }
  }

  @After
  public void cleanUp() throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    // The text "ProfileTo" occurs in all four stubs, and the second condition limits the delete to
    // this application.
    Criteria criteria = ZCCriteria.get(new Column("Profiles", "NAME"), "%ProfileTo%", 2);
    criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0));
    pers.delete(criteria);
  }

}
