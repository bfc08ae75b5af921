/*
 * Marker interface: a ClickPresenter with no added methods.
 */
package com.obrera.xiaorizi.presenter;

import com.core.presenter.ClickPresenter;

public interface OrderActivityPresenter extends ClickPresenter {
}
