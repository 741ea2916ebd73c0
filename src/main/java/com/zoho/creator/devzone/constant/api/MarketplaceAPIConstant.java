package com.zoho.creator.devzone.constant.api;

/**
 * Declares no constants; the private constructor only prevents instantiation.
 */
@SuppressWarnings("SpellCheckingInspection")
public class MarketplaceAPIConstant {
    private MarketplaceAPIConstant() {
        // Prevents anyone from creating an object of this class
    }
}
