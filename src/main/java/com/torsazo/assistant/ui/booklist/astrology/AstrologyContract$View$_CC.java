package com.torsazo.assistant.ui.booklist.astrology;

/**
 * Default setPresenter bridge for {@link AstrologyContract.View}.
 */
public final class AstrologyContract$View$_CC {

  /**
   * Casts the given object to a presenter and hands it to the view.
   */
  public static void $default$setPresenter(
      AstrologyContract.View view,
      Object presenter) {
    // Throws ClassCastException if the object is not an AstrologyContract.Presenter.
    AstrologyContract.Presenter presenterCast = (AstrologyContract.Presenter) presenter;
    view.setPresenter(presenterCast);
  }

}
