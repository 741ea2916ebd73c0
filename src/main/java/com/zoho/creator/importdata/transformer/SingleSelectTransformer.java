/*
 * Checks a trimmed single-select cell against the field's choices, ignoring case. It stores the
 * choice's own spelling when one matches, stores the raw text when the field accepts new choices,
 * and records an error otherwise.
 */
package com.zoho.creator.importdata.transformer;

import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

class SingleSelectTransformer extends PickListTransformer{
	SingleSelectTransformer(ZCFormField formField , 
			ImportDataTransformer importTransformer)  throws Exception{
		super(formField, importTransformer);
	}
	
	/**
	 * The first choice that matches case-insensitively wins, and its spelling replaces the input;
	 * for example "red" against the choice "Red" stores "Red".
	 */
	@Override
	protected void transformCell() throws Exception{
		String value = getValue();
		boolean isMatched = Boolean.FALSE;						
		final Iterator<String> iterator = getFieldChoices().iterator();
		while(iterator.hasNext()){
			final String choice = iterator.next();
			if(choice.equalsIgnoreCase(value)){
				value = choice;
				isMatched = Boolean.TRUE;
				break;
			}
		}
		
		if(isMatched || allowNewChoice()){
			setValue(value);
		}else{
			setError("Value \""+value+"\" not found in field choices");
		}		
	}
	
	protected String getValue() throws Exception{
		return super.getTrimValue()[0];
	}
	
    /**
     * New values are accepted only when the field's others option equals 1.
     */
    private boolean allowNewChoice() {
    	return getField().getFormSelectEntity().getOthersOption() == 1;
    }

}
