package com.obrera.xiaorizi.utils;

/**
 * The same helper as com.obrera.xiaorizi.util.Utils, under the package its importers use.
 */
public class Utils extends com.obrera.xiaorizi.util.Utils {
}
