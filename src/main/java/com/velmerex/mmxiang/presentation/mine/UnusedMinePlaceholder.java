/*
 * Declares an empty public class with no fields or methods.
 */
package com.velmerex.mmxiang.presentation.mine;

public class UnusedMinePlaceholder {
}
