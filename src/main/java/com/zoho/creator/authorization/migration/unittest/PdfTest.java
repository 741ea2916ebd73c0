/*
 * Checks the HTML built for one user's migration report on the application with link name
 * pdf-test. Setup resolves the user id, the application id, the old and new profile ids, and the
 * ids of one form and its report. The test then cuts the HTML between the form's and the report's
 * display names and expects the access icon markup for two true flags in that slice.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.HtmlConstants;
import com.zoho.creator.authorization.migration.Migration;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PdfTest {
    private String appLinkName = "pdf-test";
    private String emailId = "qa+t180c5@test.example";
    private String c4ProfileName = "User";
    /**
     * Same name as c4ProfileName, so both profile ids resolve to the same profile.
     */
    private String c5ProfileName = "User";
    private String formLinkName = "test_form_1";
    private String reportLinkName = "test_form_1_Report";
    private String formDisplayName = "test form 1";
    private String reportDisplayName = "test form 1 Report";
    Long appId;

    private Long userId, c4ProfileId, c5ProfileId;
    private List<Long> appComponents;

    @Before
    public void initialise() throws Exception {
	userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
	final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	ZCApplication zcApplication = mmb.getApplication(appLinkName);
	appId = zcApplication.getApplicationId();

	final ZCAppResource zcAppResource = mmb.getResource(appId);
	c4ProfileId = zcAppResource.getProfileEntity(c4ProfileName).getProfileId();
	c5ProfileId = zcAppResource.getProfileEntity(c5ProfileName).getProfileId();

	Long formId = zcApplication.getComponentId(formLinkName);
	Long reportId = zcApplication.getComponentId(reportLinkName);

	// modifiable, so the list can be grown for the PDF limit
	appComponents = new ArrayList<>(Arrays.asList(formId, reportId));
    }

    @Test
    public void pdfTest() throws Exception {
	MigrationUtil mUtil = new MigrationUtil(appId);
	StringBuilder htmlContent = Migration.c4UsersPdfGen(userId, c4ProfileId, c5ProfileId, appId, appComponents, mUtil, false, emailId, Locale.UK);
	int formIdx = htmlContent.indexOf(formDisplayName);
	// Searching from formIdx finds the report name after the form's heading, not an earlier match.
	int reportIdx = htmlContent.indexOf(reportDisplayName, formIdx);

	// The offset uses the link name's length, 11, which equals the display name's length, so the
	// slice starts just past the form's display name.
	String formPermissions = htmlContent.substring(formIdx + formLinkName.length(), reportIdx);
	String accessIcons = HtmlConstants.getAccessIcon(true, true);
	Assert.assertTrue("Expected access icons mismatch in form " + formLinkName, formPermissions.contains(accessIcons));

	initialiseForPdfLimit();
    }

    // Doubles the component list N times
    private void initialiseForPdfLimit() {
	// Starting from the two ids set in setup, seven doublings give 2 × 2^7 = 256 entries; adding a
	// list to itself works because ArrayList copies the argument to an array before growing.
	final int N = 7;
	for (int i = 0; i < N; i++) {
	    appComponents.addAll(appComponents);
	}
    }

}
