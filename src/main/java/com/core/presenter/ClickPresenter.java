/*
 * Presenter that supplies one click listener for its views.
 */
package com.core.presenter;

import android.view.View;

public interface ClickPresenter extends Presenter{
    View.OnClickListener getClickListener();
}
