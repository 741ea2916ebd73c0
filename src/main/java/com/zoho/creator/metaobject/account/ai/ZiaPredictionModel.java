/*
 * A prediction model adds its own type row, its field rows and its active version's preprocessing
 * rows.
 */
package com.zoho.creator.metaobject.account.ai;

import com.zoho.creator.entitymodel.appcreator.Prediction_Version_Preprocessing;
import com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Model;

import java.util.Iterator;

public interface ZiaPredictionModel extends ZiaModel{

    Zia_Prediction_Model getModelEntity();

    Iterator<Zia_Prediction_Field> getFieldEntities();
    Iterator<Prediction_Version_Preprocessing> getVersionPreprocessingEntities();


}
