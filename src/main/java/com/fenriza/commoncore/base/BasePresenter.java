/*
 * Holds the view a presenter reports to; the empty constructor leaves it null.
 */
package com.fenriza.commoncore.base;

/** Presenter 基类 */
public abstract class BasePresenter<V extends BaseView> {

  /** BaseView */
  protected V mView;

  public BasePresenter() {}

  public BasePresenter(V view) {
    this.mView = view;
  }
}
