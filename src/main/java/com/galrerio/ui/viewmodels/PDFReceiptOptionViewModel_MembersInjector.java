/*
 * Writes the APIServiceRest member onto an existing PDFReceiptOptionViewModel. Each injectMembers
 * call draws a new value from the provider and hands the write to BaseViewModel_MembersInjector.
 */
package com.galrerio.ui.viewmodels;

import com.galrerio.util.APIServiceRest;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PDFReceiptOptionViewModel_MembersInjector implements MembersInjector<PDFReceiptOptionViewModel> {
  private final Provider<APIServiceRest> apiRestProvider;

  public PDFReceiptOptionViewModel_MembersInjector(Provider<APIServiceRest> apiRestProvider) {
    this.apiRestProvider = apiRestProvider;
  }

  public static MembersInjector<PDFReceiptOptionViewModel> create(
      Provider<APIServiceRest> apiRestProvider) {
    return new PDFReceiptOptionViewModel_MembersInjector(apiRestProvider);
  }

  /**
   * Performs the same member step as the factory's get, so instances from either path end up with
   * their base field set the same way.
   */
  @Override
  public void injectMembers(PDFReceiptOptionViewModel instance) {
    BaseViewModel_MembersInjector.injectApiRest(instance, apiRestProvider.get());
  }
}
