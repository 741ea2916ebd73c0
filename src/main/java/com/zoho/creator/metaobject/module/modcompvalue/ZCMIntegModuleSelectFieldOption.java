/*
 * Identifies one option of an integration module select field by its owning field and option text,
 * and resolves the option's database id the first time it is asked for. getOptionId first asks the
 * ZCMIntegModuleField for its field id, which may run a lookup of its own, then queries the option
 * table by that id and the value.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.MetaException;

import java.util.Objects;

public class ZCMIntegModuleSelectFieldOption implements ModuleCompositeValue {

	private ZCMIntegModuleField integModuleField;
	private String optionValue;
	private Long optionId;

	public ZCMIntegModuleSelectFieldOption(ZCMIntegModuleField integModuleField, String optionValue) {
		this.integModuleField = integModuleField;
		this.optionValue = optionValue;
	}

	@Override
	public String getModuleName() throws Exception {
		return "_Integration_Module_Select_Field_Option";
	}

	/**
	 * The id is cached after the first successful query. A missing row throws a RuntimeException
	 * and leaves optionId null, so the next call queries again.
	 */
	public Long getOptionId() throws MetaException, ZCLSQLException {
		if(Objects.isNull(optionId)){
			Long moduleFieldId = integModuleField.getModuleFieldId();

			SelectQuery sq = new SelectQueryImpl(new Table("Integration_Module_Select_Field_Option"));
			sq.addSelectColumn(new Column("Integration_Module_Select_Field_Option", "OPTION_ID"));
			sq.setCriteria(ZCCriteria.get(new Column("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID"), moduleFieldId, 0).
					and(ZCCriteria.get(new Column("Integration_Module_Select_Field_Option", "VALUE"), optionValue, 0)));
			try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(sq)){
				if (ds.next()) {
					optionId = (Long) ds.getValue(1);
				} else {
					throw new RuntimeException("Integ Field Select Option Not Found, moduleFieldId : " + moduleFieldId + ", optionValue : " + optionValue);
				}
			}
		}
		return optionId;
	}

	public String getValue() {
		return optionValue;
	}

	public ZCMIntegModuleField getZCMIntegModule(){
		return integModuleField;
	}

	@Override
	public String toString() {
		// optionId shows as null until getOptionId has succeeded.
		return "ZCMIntegModuleSelectFieldOption [integModuleField : "+integModuleField+", optionValue : '"+optionValue+"', optionId : "+optionId+"]";
	}
}
