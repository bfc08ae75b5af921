package com.obrera.xiaorizi.utils;

/**
 * The same helper as com.obrera.xiaorizi.util.DensityUtil, under the package its importers use.
 */
public class DensityUtil extends com.obrera.xiaorizi.util.DensityUtil {
}
