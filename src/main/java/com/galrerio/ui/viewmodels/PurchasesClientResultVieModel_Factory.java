/*
 * Makes PurchasesClientResultVieModel instances for Dagger. The view model has a no-argument
 * constructor, so get() builds it first and then injects the APIServiceRest through the base view
 * model's injector before returning it.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PurchasesClientResultVieModel_Factory implements Factory<PurchasesClientResultVieModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PurchasesClientResultVieModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public PurchasesClientResultVieModel get() {
    // Nothing is passed to the constructor, so the API service is the only dependency this factory
    // supplies.
    PurchasesClientResultVieModel instance = newInstance();
    // The API service is set only after construction, so the constructor cannot use it.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static PurchasesClientResultVieModel_Factory create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PurchasesClientResultVieModel_Factory(apiRestProvider);
  }

  // Returns a view model without the API service; only get() performs the injection.
  public static PurchasesClientResultVieModel newInstance() {
    return new PurchasesClientResultVieModel();
  }
}
