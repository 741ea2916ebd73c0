/*
 * An OCR model adds access to its field rows and its active version's info rows.
 */
package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.OCR_Version_Info;
import com.zoho.creator.entitymodel.appcreator.Zia_OCR_Field;

import java.util.Iterator;

public interface ZiaOCRModel extends ZiaModel {

    Iterator<Zia_OCR_Field> getFieldEntities();
    Iterator<OCR_Version_Info> getVersionInfoEntities();

}
