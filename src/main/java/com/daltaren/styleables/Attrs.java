/*
 * An empty final class with no members.
 */
package com.daltaren.styleables;

public final class Attrs {
}
