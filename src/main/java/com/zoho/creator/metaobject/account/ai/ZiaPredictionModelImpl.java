/*
 * Wraps one loaded model bean and reads related rows as its children. The version row is linked by
 * model id, and the type row and field rows by the prediction model id. Preprocessing rows hang
 * under the version, so getVersionPreprocessingEntities depends on getActiveModelVersionEntity
 * finding a version.
 */
package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.Prediction_Version_Preprocessing;
import com.zoho.creator.entitymodel.appcreator.Zia_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Version;
import com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Model;

import java.util.Iterator;

public class ZiaPredictionModelImpl implements ZiaPredictionModel {

    private Zia_Model ziaModel;

    ZiaPredictionModelImpl(Zia_Model ziaModel){
        this.ziaModel = ziaModel;
    }

    @Override
    public Zia_Model_Version getActiveModelVersionEntity(){
        // Returns the first version child; with none, next() on the empty iterator fails instead
        // of returning null.
        return (Zia_Model_Version) ziaModel.getChildEntities("Zia_Model_Version",new String[]{"ZIA_MODEL_ID"}).next();
    }

    @Override
    public Zia_Prediction_Model getModelEntity() {
        // Only the first matching type row is used, and a model without one makes next() fail.
        return (Zia_Prediction_Model) ziaModel.getChildEntities("Zia_Prediction_Model",new String[]{"ZIA_PREDICTION_MODEL_ID"}).next();
    }

    @Override
    public Iterator<Zia_Prediction_Field> getFieldEntities() {
        // Returns every field row linked through the prediction model id, with no version filter.
        return ziaModel.getChildEntities("Zia_Prediction_Field",new String[]{"ZIA_PREDICTION_MODEL_ID"});
    }

    @Override
    public Iterator<Prediction_Version_Preprocessing> getVersionPreprocessingEntities(){
        // Preprocessing is per version, so it is read under the active version found above.
        Zia_Model_Version ziaModelVersion = getActiveModelVersionEntity();
        return ziaModelVersion.getChildEntities("Prediction_Version_Preprocessing",new String[]{"ZIA_MODEL_VERSION_ID"});
    }


}
