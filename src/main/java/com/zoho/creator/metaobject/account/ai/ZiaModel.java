/*
 * Common view of a loaded model: its active version row.
 */
package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;

public interface ZiaModel {

    Zia_Model_Version getActiveModelVersionEntity();


}
