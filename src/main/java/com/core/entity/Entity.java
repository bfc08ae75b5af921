/*
 * Serializable base class of the entity classes.
 */
package com.core.entity;

import java.io.Serializable;

public class Entity implements Serializable {
}
