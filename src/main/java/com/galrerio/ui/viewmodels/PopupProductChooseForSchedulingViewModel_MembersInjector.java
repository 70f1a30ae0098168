/*
 * Injects fields into a PopupProductChooseForSchedulingViewModel that is already constructed. Each
 * injectMembers call takes an APIServiceRest from the held provider and passes it to the base view
 * model's injector to set.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopupProductChooseForSchedulingViewModel_MembersInjector implements MembersInjector<PopupProductChooseForSchedulingViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PopupProductChooseForSchedulingViewModel_MembersInjector(
      Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PopupProductChooseForSchedulingViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PopupProductChooseForSchedulingViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(PopupProductChooseForSchedulingViewModel instance) {
    // get() is called on every injection, so whether view models share one service depends on how
    // the provider is scoped.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
