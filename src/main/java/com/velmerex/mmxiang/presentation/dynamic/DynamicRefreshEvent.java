package com.velmerex.mmxiang.presentation.dynamic;

/**
 * event object definition
 */
public class DynamicRefreshEvent {
}
