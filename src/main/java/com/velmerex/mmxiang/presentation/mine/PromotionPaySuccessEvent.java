package com.velmerex.mmxiang.presentation.mine;

/**
 * Posted on the bus after the promotion (next-round) fee is paid; the activity-state screen
 * reloads on it.
 */
public class PromotionPaySuccessEvent {
}
