/*
 * Creates ReportBestSellerViewModel objects for Dagger. The constructor takes no arguments, so the
 * only dependency is the API client, which get() sets on the new object from the held provider.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ReportBestSellerViewModel_Factory implements Factory<ReportBestSellerViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ReportBestSellerViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public ReportBestSellerViewModel get() {
    // The setter runs after construction, so the API field is still unset while the constructor
    // runs.
    ReportBestSellerViewModel instance = newInstance();
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static ReportBestSellerViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new ReportBestSellerViewModel_Factory(apiRestProvider);
  }

  public static ReportBestSellerViewModel newInstance() {
    return new ReportBestSellerViewModel();
  }
}
