package com.zoho.creator.devzone.icrest.handlers.orgs;

//This class added because the MarketplaceResource class in Framework is already configured and it's causing 
//2 versions of GET /request in case of admin settings.
public class MarketplaceResource extends com.zoho.creator.devzone.icrest.orgs.MarketplaceResource {

}
