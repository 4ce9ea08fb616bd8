package com.velmerex.mmxiang.presentation.active;

// 视频上传成功,报名提交成功
public class ApplySubmittedEvent {
}
