/*
 * Sets the APIServiceRest member on an existing PopupProductChooseViewModel. injectMembers pulls a
 * service from apiRestProvider and delegates the assignment to
 * BaseViewModel_MembersInjector.injectApiRest.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupProductChooseViewModel_MembersInjector implements MembersInjector<PopupProductChooseViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductChooseViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PopupProductChooseViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductChooseViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PopupProductChooseViewModel instance) {
    // The field lives on the base view model, so its injector does the write; this method injects
    // nothing else.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
