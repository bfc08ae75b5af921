/*
 * Empty marker interface bounding the presenter type of BaseUI.
 */
package com.core.presenter;

public interface Presenter {
}
