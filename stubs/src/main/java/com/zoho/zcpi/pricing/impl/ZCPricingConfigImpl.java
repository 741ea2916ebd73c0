package com.zoho.zcpi.pricing.impl;

import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

// Stand-in for the maker's billing library: the pricing configuration with nothing registered.
public class ZCPricingConfigImpl extends ZCPricingConfig {
}
