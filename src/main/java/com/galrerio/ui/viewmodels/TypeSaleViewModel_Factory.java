/*
 * Constructs TypeSaleViewModel with no arguments and then fills its inherited APIServiceRest field
 * through BaseViewModel_MembersInjector.injectApiRest. Each get call builds a new view model from
 * the provider kept since create.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypeSaleViewModel_Factory implements Factory<TypeSaleViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeSaleViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public TypeSaleViewModel get() {
    TypeSaleViewModel instance = newInstance();
    // Injection happens after construction, so the TypeSaleViewModel constructor runs while the
    // api field is still unset.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static TypeSaleViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new TypeSaleViewModel_Factory(apiRestProvider);
  }

  public static TypeSaleViewModel newInstance() {
    return new TypeSaleViewModel();
  }
}
