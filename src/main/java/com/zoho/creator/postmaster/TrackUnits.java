/*
 * Maps tracking key names to TrackUnit implementations. UnitsConst lists the recognised names, and
 * getUnit creates a fresh accumulator for a key, falling back to Info for any unlisted name.
 */
package com.zoho.creator.postmaster;

public class TrackUnits
{
    public static enum UnitsConst
    {
        TPATH("tpath"),
        ZM_SRC("ZohoMarkSrc"),
        ZM_REF("ZohoMarkRef"),
        ZMC("zmc"),
        INFO("info"),
        TIMESPENT("timeSpent");
        
        public String name;
        private UnitsConst(String name)
        {
            this.name = name;
        }
        
        /**
         * Case-sensitive linear match on name; an unknown or null name returns INFO.
         */
        public static UnitsConst getUnit(String name)
        {
            for(UnitsConst unit : UnitsConst.values()) {
                if(unit.name.equals(name)) {
                    return unit;
                }
            }
            return UnitsConst.INFO;
        }
    }
    
    /**
     * Returns a new instance on every call, so a caller must keep the instance to accumulate
     * values in it.
     */
    public static TrackUnit getUnit(String name) 
    {
        UnitsConst unit = UnitsConst.getUnit(name);
        switch (unit)
        {
            case TPATH :            return new Tpath();
            case ZM_SRC :           return new ZohoMarkSrc();
            case ZM_REF :           return new ZohoMarkRef();
            case ZMC :              return new ZMC();
            case TIMESPENT :        return new TimeSpent();
            default :               return new Info();
        }
    }
}
