/*
 * Pairs an add-on key with an add-on type; it has no setters, and its equality and hash use both
 * fields, so equal pairs can act as the same map or set key.
 */
package com.zoho.creator.functionbean.util.usage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.Objects;

public class AddOn {
    private FnBeanEnums.AddOnKey addonKey;
    private FnBeanEnums.AddOnType addonType;

    public AddOn(FnBeanEnums.AddOnKey addonKey, FnBeanEnums.AddOnType addonType) {
        this.addonKey = addonKey;
        this.addonType = addonType;
    }

    public FnBeanEnums.AddOnKey getAddonKey() {
        return addonKey;
    }

    public FnBeanEnums.AddOnType getAddonType() {
        return addonType;
    }

    @Override
    public String toString() {
        return "Addon{" +
                "addonKey=" + addonKey +
                ", addonType=" + addonType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AddOn addOn = (AddOn) o;
        // Enum constants are singletons, so == compares them correctly, and two null fields also
        // compare equal.
        return addonKey == addOn.addonKey && addonType == addOn.addonType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(addonKey, addonType);
    }
}
