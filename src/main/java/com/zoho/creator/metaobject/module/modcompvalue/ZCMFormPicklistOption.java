/*
 * Identifies a picklist option by its form component and option text, and resolves its database id
 * lazily the first time it is asked for. equals and hashCode use only the component and the text,
 * so whether the id has been fetched never changes equality.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.Objects;

public class ZCMFormPicklistOption implements ModuleCompositeValue {
	private final ZCMFormComponent formComp;
	private final String optionValue;
	private Long optionId;
	
	public ZCMFormPicklistOption(ZCMFormComponent formComp, String optionValue) {
		this.formComp = formComp;
		this.optionValue = optionValue;
	}

	public ZCMFormComponent getFormComp() {
		return formComp;
	}

	public String getOptionValue() {
		return optionValue;
	}
	
	/**
	 * The first call queries Form_Picklist_Option by component id and option value and caches the
	 * id from the first row; later calls return the cached id. If no row matches, a
	 * RuntimeException is thrown and nothing is cached, so the next call queries again.
	 */
	public Long getOptionId() throws Exception {
		if(Objects.isNull(optionId)){
			SelectQuery sq = new SelectQueryImpl(new Table("Form_Picklist_Option"));
			sq.addSelectColumn(new Column("Form_Picklist_Option", "OPTION_ID"));
			sq.setCriteria(ZCCriteria.get(new Column("Form_Picklist_Option", "FORM_COMPONENT_ID"), formComp.getFormCompId(), 0)
					.and(ZCCriteria.get(new Column("Form_Picklist_Option", "OPTION_VALUE"), optionValue, 0)));
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sq)){
				if(zcDataSet.next()){
					optionId = (Long)zcDataSet.getValue(1);
				}else{
					throw new RuntimeException("Form Picklist Option Not Found, FormCompId : "+formComp.getFormCompId()+", OptionValue : "+optionValue);
				}
			}
		}
		return optionId;
	}
	
	@Override
	public String getModuleName() {
		return "_Form_Picklist_Option";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ZCMFormPicklistOption that = (ZCMFormPicklistOption) o;
		return Objects.equals(formComp, that.formComp) && Objects
				.equals(optionValue, that.optionValue);
	}

	@Override
	public int hashCode() {
		return Objects.hash(formComp, optionValue);
	}
	
	@Override
	public String toString() {
		return "ZCMFormPicklistOption [FormComponent : " + formComp + ", OptionValue : '" + optionValue + "']";
	}
}
