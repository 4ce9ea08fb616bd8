package com.velmerex.mmxiang.data.net;

import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.exception.APIException;

import rx.functions.Func1;

/**
 * Unwraps the envelope: the payload when error_code is 0, else an {@link APIException}.
 */
public class ResultTransformer<T> implements Func1<HttpResult<T>, T> {

    @Override public T call(HttpResult<T> result) {
        // Success is error_code 0 alone. The payload is returned as is, null included.
        if (result.error_code != 0) {
            throw new APIException(result.error_code, result.message);
        }
        return result.response;
    }
}
