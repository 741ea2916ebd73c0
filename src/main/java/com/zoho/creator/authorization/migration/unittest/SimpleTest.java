/*
 * Checks that Migration.addToPermissionJson copies a MigrationData's permission JSON into a
 * ProfilesMig without changing its name or type. Setup builds a profile of type 7, and migration
 * data with add and import module permissions and a report delete entry for key "123".
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.Migration;
import com.zoho.creator.authorization.migration.MigrationData;
import com.zoho.creator.authorization.migration.ProfilesMig;

import org.json.JSONArray;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SimpleTest {

  private ProfilesMig profile;
  private MigrationData migrationData;
  
  private final String profileName = "Test Profile";
  private final int profileType = 7;
  
  @Before
  public void initialise() {
    profile = new ProfilesMig();
    profile.setName(profileName);
    profile.setType(profileType);
    
    migrationData = new MigrationData();
    migrationData.addModulePermission("123", new JSONArray(new String[]{"add", "import"}));
    migrationData.addReportDelete("123");
  }

  
  @Test
  public void addToPermissionJsonTest() {
    Migration migration = new Migration();
    migration.addToPermissionJson(profile, migrationData);
    
    Assert.assertEquals("Expected profile name mismatch | ", profileName, profile.getName());
    // The cast widens the expected int so it is compared through the long overload of
    // assertEquals.
    Assert.assertEquals("Expected profile type mismatch | ", (long) profileType, profile.getType());
    // Module and field JSON are expected under "ProfilePermission" and "FieldPermission", and
    // report entries under "delete", "edit" and "view". Edit and view were never set, so their
    // getters are compared in their untouched state.
    Assert.assertEquals("Expected Module Permission JSON mismatch | ", migrationData.getModulePermissionJson(), profile.getPermissionJson().get("ProfilePermission"));
    Assert.assertEquals("Expected Field Permission JSON mismatch | ", migrationData.getFieldPermissionJson(), profile.getPermissionJson().get("FieldPermission"));
    Assert.assertEquals("Expected Report Delete mismatch | ", migrationData.getReportDelete(), profile.getReportPermissionJson().get("delete"));
    Assert.assertEquals("Expected Report Delete mismatch | ", migrationData.getReportEdit(), profile.getReportPermissionJson().get("edit"));
    Assert.assertEquals("Expected Report Delete mismatch | ", migrationData.getReportView(), profile.getReportPermissionJson().get("view"));

  }
  
}
