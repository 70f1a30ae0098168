/*
 * Builds GetDataFromServerLoginViewModel in two stages. newInstance passes the saved state,
 * repository and context to the constructor, and get() then sets the inherited REST service and
 * the GetDataRole field through the two members injectors. Each get() call returns a new object
 * and draws once from each of the five providers.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetDataFromServerLoginViewModel_Factory implements Factory<GetDataFromServerLoginViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public GetDataFromServerLoginViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  @Override
  public GetDataFromServerLoginViewModel get() {
    // Constructor arguments come first and field values are set only after it returns, so the
    // constructor body still sees apiRest and getDataRole unset.
    GetDataFromServerLoginViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // The base class field is filled before the subclass field, in the same order that
    // injectMembers uses.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    GetDataFromServerLoginViewModel_MembersInjector.injectGetDataRole(instance, getDataRoleProvider.get());
    return instance;
  }

  public static GetDataFromServerLoginViewModel_Factory create(
      Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider,
      Provider<Context> contextProvider, Provider<APIServiceRest> apiRestProvider,
      Provider<GetDataRole> getDataRoleProvider) {
    return new GetDataFromServerLoginViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider, getDataRoleProvider);
  }

  /**
   * This static helper does no field injection, so an object made through it alone has neither
   * apiRest nor getDataRole set.
   */
  public static GetDataFromServerLoginViewModel newInstance(SavedStateHandle savedState,
      ApiRestRepository apiRestRepository, Context context) {
    return new GetDataFromServerLoginViewModel(savedState, apiRestRepository, context);
  }
}
