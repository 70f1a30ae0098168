/*
 * Creates TypeListViewModel with its no-argument constructor and then sets its inherited
 * APIServiceRest field through BaseViewModel_MembersInjector.injectApiRest. The provider passed to
 * create is kept for every later get call.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TypeListViewModel_Factory implements Factory<TypeListViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public TypeListViewModel_Factory(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  @Override
  public TypeListViewModel get() {
    TypeListViewModel instance = newInstance();
    // The instance already exists at this point, so code in the TypeListViewModel constructor
    // cannot yet see the api field.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    return instance;
  }

  public static TypeListViewModel_Factory create(Provider<APIServiceRest> apiRestProvider) {
    return new TypeListViewModel_Factory(apiRestProvider);
  }

  public static TypeListViewModel newInstance() {
    return new TypeListViewModel();
  }
}
