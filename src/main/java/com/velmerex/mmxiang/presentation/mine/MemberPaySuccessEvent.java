package com.velmerex.mmxiang.presentation.mine;

/**
 * Posted on the bus after a membership payment succeeds; the member centre reloads on it.
 */
public class MemberPaySuccessEvent {
}
