package com.torsazo.assistant.ui.booklist.category;

/**
 * Default setPresenter bridge for {@link CategoryContract.View}.
 */
public final class CategoryContract$View$_CC {

  /**
   * Casts the given object to a presenter and hands it to the view.
   */
  public static void $default$setPresenter(
      CategoryContract.View view,
      Object presenter) {
    // Throws ClassCastException if the object is not a CategoryContract.Presenter.
    CategoryContract.Presenter presenterCast = (CategoryContract.Presenter) presenter;
    view.setPresenter(presenterCast);
  }

}
