/*
 * Declares an empty class with no fields or behavior.
 */
package com.core.receiver;

public class ReloadReceiver {
}
