/*
 * Creates EditUserViewModel objects in two stages. First it constructs the object from a
 * saved-state handle, a repository and a context. Then it sets the REST service through the base
 * injector and the role helper through this view model's own members injector. create wraps the
 * five providers in a new factory, and newInstance performs only the constructor stage.
 */
package com.galrerio.ui.viewmodels;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.galrerio.reporitory.ApiRestRepository;
import com.galrerio.role.GetDataRole;
import com.galrerio.util.APIServiceRest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditUserViewModel_Factory implements Factory<EditUserViewModel> {
  private final Provider<SavedStateHandle> savedSateProvider;

  private final Provider<ApiRestRepository> apiRestRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<APIServiceRest> apiRestProvider;

  private final Provider<GetDataRole> getDataRoleProvider;

  public EditUserViewModel_Factory(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    this.savedSateProvider = savedSateProvider;
    this.apiRestRepositoryProvider = apiRestRepositoryProvider;
    this.contextProvider = contextProvider;
    this.apiRestProvider = apiRestProvider;
    this.getDataRoleProvider = getDataRoleProvider;
  }

  @Override
  public EditUserViewModel get() {
    // Constructor arguments come first; each get() call produces a new view model and queries all
    // three providers again.
    EditUserViewModel instance = newInstance(savedSateProvider.get(), apiRestRepositoryProvider.get(), contextProvider.get());
    // Base-class injection runs before the subclass's getDataRole field is set. Both setters run
    // after construction, so neither value is visible inside the constructor.
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
    // Writes the getDataRole field directly, so that field must stay accessible from this package.
    EditUserViewModel_MembersInjector.injectGetDataRole(instance, getDataRoleProvider.get());
    return instance;
  }

  public static EditUserViewModel_Factory create(Provider<SavedStateHandle> savedSateProvider,
      Provider<ApiRestRepository> apiRestRepositoryProvider, Provider<Context> contextProvider,
      Provider<APIServiceRest> apiRestProvider, Provider<GetDataRole> getDataRoleProvider) {
    return new EditUserViewModel_Factory(savedSateProvider, apiRestRepositoryProvider, contextProvider, apiRestProvider, getDataRoleProvider);
  }

  /**
   * Builds the object without any field injection; callers of this method must set the REST
   * service and getDataRole themselves.
   */
  public static EditUserViewModel newInstance(SavedStateHandle savedSate,
      ApiRestRepository apiRestRepository, Context context) {
    return new EditUserViewModel(savedSate, apiRestRepository, context);
  }
}
