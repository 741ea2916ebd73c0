/*
 * Declares favourite-component operations keyed by user id, with the implementation supplied
 * through FnBeanProvider rather than built directly. The three removeFromFavourites overloads
 * narrow from one component, to one application, to every favourite of the user. Every method can
 * fail with the checked FavouriteComponentFnBeanException.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.exception.FavouriteComponentFnBeanException;
import com.zoho.creator.functionbean.favouritecomponents.FavouriteComponent;

import java.util.Set;

public interface FavouriteComponentFnBean extends FunctionBean {

    /**
     * Resolves through the provider singleton on every call, so it works only if FnBeanProvider's
     * static initialisation succeeded.
     */
    public static FavouriteComponentFnBean getInstance() {
        return FnBeanProvider.getInstance().getFavouriteComponentFnBeanInstance();
    }

    void addToFavourites(Long userId, FavouriteComponent favouriteComponent) throws FavouriteComponentFnBeanException;

    void removeFromFavourites(Long userId, FavouriteComponent favouriteComponent) throws FavouriteComponentFnBeanException;

    void removeFromFavourites(Long userId, Long applicationId) throws FavouriteComponentFnBeanException;

    void removeFromFavourites(Long userId) throws FavouriteComponentFnBeanException;

    void updateFavourites(Long userId, Long componentId, Long newApplicationId) throws FavouriteComponentFnBeanException;

    void updateFavourites(Long userId, Long componentId, Set<Long> applicationIds) throws FavouriteComponentFnBeanException;
}
