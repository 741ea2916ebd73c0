package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.OD_Version_Info;

import java.util.Iterator;

/**
 * OD model: adds the version info of its active version.
 */
public interface ZiaODModel extends ZiaModel {

    Iterator<OD_Version_Info> getVersionInfoEntities();

}
