package com.adventnet.db.persistence.metadata;

// Stand-in for the maker's generated-key setting of a column (the database generates the value).
public class UniqueValueGeneration implements java.io.Serializable {
    private String generatorName;
    private String generatorClass;

    public String getGeneratorName() {
        return generatorName;
    }

    public void setGeneratorName(String generatorName) {
        this.generatorName = generatorName;
    }

    /** Class name of a project generator for the column (kept with the setting). */
    public String getGeneratorClass() {
        return generatorClass;
    }

    public void setGeneratorClass(String generatorClass) {
        this.generatorClass = generatorClass;
    }
}
