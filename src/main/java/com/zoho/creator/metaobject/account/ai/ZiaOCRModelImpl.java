/*
 * Wraps one loaded model bean and reads its related rows as child entities. These are the version
 * row linked by model id, the OCR field rows linked by OCR model id, and the info rows under that
 * version.
 */
package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.OCR_Version_Info;
import com.zoho.creator.entitymodel.appcreator.Zia_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;
import com.zoho.creator.entitymodel.appcreator.Zia_OCR_Field;

import java.util.Iterator;

public class ZiaOCRModelImpl implements ZiaOCRModel{

    private Zia_Model ziaModel;

    ZiaOCRModelImpl(Zia_Model ziaModel){
        this.ziaModel = ziaModel;
    }

    @Override
    public Zia_Model_Version getActiveModelVersionEntity(){
        // Takes the first version child; if the model has none, next() on the empty iterator fails
        // rather than returning null.
        return (Zia_Model_Version) ziaModel.getChildEntities("Zia_Model_Version",new String[]{"ZIA_MODEL_ID"}).next();
    }

    @Override
    public Iterator<Zia_OCR_Field> getFieldEntities() {
        return ziaModel.getChildEntities("Zia_OCR_Field",new String[]{"ZIA_OCR_MODEL_ID"});
    }

    @Override
    public Iterator<OCR_Version_Info> getVersionInfoEntities() {
        // Reading through the active version limits the result to that version's info rows.
        Zia_Model_Version ziaModelVersion = getActiveModelVersionEntity();
        return ziaModelVersion.getChildEntities("OCR_Version_Info",new String[]{"ZIA_MODEL_VERSION_ID"});
    }

}
