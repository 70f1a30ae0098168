/*
 * Sets the REST service field on a ProductBudgetViewModel that has already been constructed. Each
 * injectMembers call asks the held provider for a value and hands the field write to
 * BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProductBudgetViewModel_MembersInjector implements MembersInjector<ProductBudgetViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public ProductBudgetViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<ProductBudgetViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new ProductBudgetViewModel_MembersInjector(apiRestProvider);
  }

  @Override
  public void injectMembers(ProductBudgetViewModel instance) {
    // The provider is queried only here, at injection time, so nothing is resolved when the
    // injector is created.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
