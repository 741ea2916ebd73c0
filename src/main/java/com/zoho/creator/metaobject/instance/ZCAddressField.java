/*
 * Address variant of a compound field, holding the address row next to the component it belongs
 * to. It finds the map views that reference this component by querying Maps_View_Conf once and
 * caching the ids for all later calls. It reports location support by scanning the group's fields
 * for latitude or longitude columns. Instances are made through getInstance, which
 * ZCCompoundField.getInstance calls for components of the address type.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Form_Address_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCAddressField extends ZCCompoundField {
    private final Form_Address_Field formAddressField;

    private ZCAddressField(FormMeta formMeta, Form_Component formComponent, Form_Address_Field formAddressField) {
        super(formMeta, formComponent);
        this.formAddressField = formAddressField;
    }

    public static ZCAddressField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Address_Field formAddressField) {
        return new ZCAddressField(formMeta, formComponent, formAddressField);
    }

    @Override
    public Form_Address_Field getFormAddressFieldEntity() {
        return formAddressField;
    }

    private static final Logger LOGGER = Logger.getLogger(ZCAddressField.class.getName());
    @Override
    public boolean isNewSystemField(){
        // Whether it counts as a new system field follows isSystemField directly.
        return this.isSystemField();
    }
    /**
     * Stays null until the first successful load. It is volatile so the double-checked lock in
     * getReferingMapViewIds publishes the finished set to other threads.
     */
    private volatile Set<Long> referringMapViewIds;
    // Lazily loads the ids of map views that use this address field
    @Override
    public Set<Long> getReferingMapViewIds() throws Exception {
        if(this.referringMapViewIds == null) {
            synchronized (this) {
                if(this.referringMapViewIds == null) {
                    final Set<Long> tempSet = new HashSet<>();
                    final SelectQuery selectQuery = new SelectQueryImpl(new Table("Maps_View_Conf"));
                    selectQuery.addSelectColumn(new Column("Maps_View_Conf","VIEW_ID"));
                    // Selects the VIEW_ID of every map view configuration whose
                    // MAPPING_COMPONENT_ID equals this field's component id.
                    selectQuery.setCriteria(ZCCriteria.get(new Column("Maps_View_Conf","MAPPING_COMPONENT_ID"), getFormComponentId(), 0));
                    // The data set is closed by try-with-resources. If the query throws, the
                    // exception propagates, the cache stays null, and the next call runs the query
                    // again.
                    try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        while (ds.next()) {
                            tempSet.add((Long) ds.getValue("VIEW_ID"));
                        }
                    }
                    // The cache is assigned only after the set is fully filled and wrapped as
                    // unmodifiable. Readers that skip the lock therefore never see a partial set
                    // and cannot change the shared one.
                    this.referringMapViewIds = Collections.unmodifiableSet(tempSet);
                }
            }
        }
        return this.referringMapViewIds;
    }

    @Override
    public boolean hasPrefixField(){
        // Address fields never report a prefix, unlike name fields in ZCCompoundField.
        return false;
    }

    @Override
    public boolean hasLocationFields() {
        // Any failure while loading the group fields is logged at INFO level, and the method then
        // answers false.
        try {
            Iterator<ZCFormField> iterator = this.getEntireGroupFields().values().iterator();
            while (iterator.hasNext()){
                ZCFormField field = iterator.next();
                if ("latitude".equals(field.getColumnName()) || "longitude".equals(field.getColumnName())){
                    return true;
                }
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.INFO, e.getMessage(), e);
        }
        return false;
    }
}
