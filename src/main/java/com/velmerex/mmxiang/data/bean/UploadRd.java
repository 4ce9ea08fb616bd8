/*
 * Wraps a single Response that holds one url string.
 */
package com.velmerex.mmxiang.data.bean;

public class UploadRd {
    public static class Response{
        public String url;
    }

    public Response response;
}
