/*
 * An SColumn that carries three extra values: a surrogate-key flag, an auto-number-field flag and
 * a uvgContext string. The copy constructor takes the name through super and then copies six
 * column properties from another SColumn. The extra fields start as false, false and null.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.table.SColumn;

@Deprecated
public class IMColumn extends SColumn{
    
    private boolean isSurrogateKey;
    /**
     * Separate from the inherited auto-number value copied in init; only setAutoNumberField sets
     * this flag.
     */
    private boolean isAutoNumberField;
    private String uvgContext;
    
    public IMColumn(String name) {
        super(name);
    }
            
    public IMColumn(SColumn column){
        super(column.getName());
        init(column);
    }
    
    /**
     * The copy covers just these six properties, through the inherited setters.
     */
    private void init(SColumn sColumn) {
        
        setType(sColumn.getType());
        setNullable(sColumn.isNullable());
        setDefaultValue(sColumn.getDefaultValue());
        setMaxLength(sColumn.getMaxLength());
        setAutoNumber(sColumn.getAutoNumber());
        setDecimalPoint(sColumn.getDecimalPoint());
    }

    public boolean isSurrogateKey() {
        return isSurrogateKey;
    }

    public void setSurrogateKey(boolean surrogateKey) {
        isSurrogateKey = surrogateKey;
    }

    public boolean isAutoNumberField() {
        return isAutoNumberField;
    }

    public void setAutoNumberField(boolean autoNumberField) {
        isAutoNumberField = autoNumberField;
    }


    public String getUvgContext() {
        return uvgContext;
    }

    public void setUvgContext(String uvgContext) {
        this.uvgContext = uvgContext;
    }
}
