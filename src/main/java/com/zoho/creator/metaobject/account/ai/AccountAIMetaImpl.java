/*
 * Runs five queries when built and fills them into one entity set. They load model rows with their
 * version, preprocessing and type-specific rows, the prediction and OCR field rows, OCR date
 * fields, and OD and OCR version info. It then walks the prediction, OD and OCR type rows and
 * stores one wrapper per model in the matching map, keyed by the type-specific id. Each wrapper
 * holds a model bean from that same set, so its child lookups read rows loaded here. Getters are
 * plain map reads, and a fill failure makes the constructor throw an unchecked exception.
 */
package com.zoho.creator.metaobject.account.ai;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Prediction_Version_Preprocessing;
import com.zoho.creator.entitymodel.appcreator.Zia_Model_Active_Version;
import com.zoho.creator.entitymodel.appcreator.Zia_OCR_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Zia_OCR_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_OD_Model;
import com.zoho.creator.entitymodel.appcreator.Zia_Prediction_Model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountAIMetaImpl implements AccountAIMeta {

    /**
     * Filled only by the constructor; keys are the ids read from each type row, and a repeated id
     * keeps the last wrapper put.
     */
    private final Map<Long, ZiaPredictionModel> predictionModelMap = new HashMap<>();
    private final Map<Long, ZiaODModel> odModelMap = new HashMap<>();
    private final Map<Long, ZiaOCRModel> ocrModelMap = new HashMap<>();

    public AccountAIMetaImpl() {
        fetchAllQueries();
    }

    private void fetchAllQueries() {
        EntityDataSet eds = new EntityDataSet();
        List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

        // Zia_Model is the root; the joins bring in its active version, that version's row and
        // preprocessing rows, and the three type tables.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Zia_Model"));
        selectQuery.addJoin(Zia_Model_Active_Version.getZiaModelIdJoin(2));
        selectQuery.addJoin(Zia_Model_Active_Version.getReversedZiaModelVersionIdJoin(2));
        selectQuery.addJoin(Prediction_Version_Preprocessing.getZiaModelVersionIdJoin(1));
        selectQuery.addJoin(Zia_Prediction_Model.getZiaPredictionModelIdJoin(1));
        selectQuery.addJoin(Zia_OD_Model.getZiaOdModelIdJoin(1));
        selectQuery.addJoin(Zia_OCR_Model.getZiaOcrModelIdJoin(1));
        // Later code reads Zia_Model_Version, Prediction_Version_Preprocessing and the type tables
        // from the set, so their columns are selected here alongside Zia_Model.
        selectQuery.addSelectColumn(new Column("Zia_Model", "*"));
        selectQuery.addSelectColumn(new Column("Zia_Model_Version", "*"));
        selectQuery.addSelectColumn(new Column("Prediction_Version_Preprocessing", "*"));
        selectQuery.addSelectColumn(new Column("Zia_Prediction_Model", "*"));
        selectQuery.addSelectColumn(new Column("Zia_OD_Model", "*"));
        selectQuery.addSelectColumn(new Column("Zia_OCR_Model", "*"));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Zia_Model_Active_Version"));
        // Prediction fields are matched by equating the active-version row's model id with the
        // prediction model id; only the field columns are selected.
        selectQuery.addJoin(new Join("Zia_Model_Active_Version", "Zia_Prediction_Field", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2));
        selectQuery.addSelectColumn(new Column("Zia_Prediction_Field", "*"));
        selectQueryList.add(selectQuery);

        // Same pattern for OCR fields, with each field's date-field row joined on the OCR field
        // id.
        selectQuery = new SelectQueryImpl(new Table("Zia_Model_Active_Version"));
        selectQuery.addJoin(new Join("Zia_Model_Active_Version", "Zia_OCR_Field", new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_OCR_MODEL_ID"}, 2));
        selectQuery.addJoin(Zia_OCR_Date_Field.getZiaOcrFieldIdJoin(1));
        selectQuery.addSelectColumn(new Column("Zia_OCR_Field", "*"));
        selectQuery.addSelectColumn(new Column("Zia_OCR_Date_Field", "*"));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Zia_Model_Active_Version"));
        // Version info is matched on the active version id, so only info for active versions is
        // loaded.
        selectQuery.addJoin(new Join("Zia_Model_Active_Version", "OD_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("OD_Version_Info","*"));
        selectQueryList.add(selectQuery);

        selectQuery = new SelectQueryImpl(new Table("Zia_Model_Active_Version"));
        selectQuery.addJoin(new Join("Zia_Model_Active_Version", "OCR_Version_Info", new String[]{"ZIA_MODEL_VERSION_ID"}, new String[]{"ZIA_MODEL_VERSION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("OCR_Version_Info","*"));
        selectQueryList.add(selectQuery);

        try {
            // One fill call for all five queries puts every row into the same set that the
            // wrappers later navigate.
            eds.fill(selectQueryList);
        } catch (EntityConstructionException e) {
            throw new RuntimeException(e);
        }

        Iterator<Zia_Prediction_Model> predictionModelIterator = eds.getEntities("Zia_Prediction_Model");

        while (predictionModelIterator.hasNext()) {
            Zia_Prediction_Model ziaPredictionModel = predictionModelIterator.next();
            // The wrapper receives the bean reached through the id, which its constructor takes as
            // the parent Zia_Model.
            predictionModelMap.put(ziaPredictionModel.getZiaPredictionModelId(), new ZiaPredictionModelImpl(ziaPredictionModel.getZiaPredictionModelIdBean()));
        }

        Iterator<Zia_OD_Model> odModelIterator = eds.getEntities("Zia_OD_Model");

        while (odModelIterator.hasNext()) {
            Zia_OD_Model ziaODModel = odModelIterator.next();
            odModelMap.put(ziaODModel.getZiaOdModelId(), new ZiaODModelImpl(ziaODModel.getZiaOdModelIdBean()));
        }

        Iterator<Zia_OCR_Model> ocrModelIterator = eds.getEntities("Zia_OCR_Model");
        while (ocrModelIterator.hasNext()) {
            Zia_OCR_Model ziaOcrModel = ocrModelIterator.next();
            ocrModelMap.put(ziaOcrModel.getZiaOcrModelId(), new ZiaOCRModelImpl(ziaOcrModel.getZiaOcrModelIdBean()));
        }

    }

    @Override
    public ZiaPredictionModel getZiaPredictionModel(Long modelId) {
        // Null when no prediction model with this id was loaded.
        return predictionModelMap.get(modelId);
    }

    @Override
    public ZiaODModel getZiaODModel(Long modelId) {
        return odModelMap.get(modelId);
    }

    @Override
    public ZiaOCRModel getZiaOCRModel(Long modelId) {
        return ocrModelMap.get(modelId);
    }
}
