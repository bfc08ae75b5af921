package com.obrera.xiaorizi.utils;

/**
 * The app's settings store; the one implementation lives in com.core.utils.
 */
public class PerfHelper extends com.core.utils.PerfHelper {
}
