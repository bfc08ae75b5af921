/*
 * Marker presenter interface that adds nothing to Presenter.
 */
package com.obrera.xiaorizi.presenter;

import com.core.presenter.Presenter;

public interface LoginPresenter extends Presenter {
}
