/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daltaren.prettymagazine.util;

class EmptyHolderV {}
