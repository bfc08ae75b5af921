/*
 * Holds one process-wide mutable flag, isShowCustom, which starts as false.
 */
package com.quametor.shj.ui.letter;

public class DemoDataConstance {
    public static boolean isShowCustom=false;
}
