/*
 * Builds TermsOfUseAcceptViemModel through its no-argument constructor and sets no fields
 * afterwards. create returns one shared factory, while each get call returns a new view model.
 */
package com.galrerio.ui.viewmodels;

import dagger.internal.Factory;

public final class TermsOfUseAcceptViemModel_Factory implements Factory<TermsOfUseAcceptViemModel> {
  @Override
  public TermsOfUseAcceptViemModel get() {
    return newInstance();
  }

  public static TermsOfUseAcceptViemModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TermsOfUseAcceptViemModel newInstance() {
    return new TermsOfUseAcceptViemModel();
  }

  /**
   * JVM class initialization creates INSTANCE lazily, on the first create call.
   */
  private static final class InstanceHolder {
    private static final TermsOfUseAcceptViemModel_Factory INSTANCE = new TermsOfUseAcceptViemModel_Factory();
  }
}
