/*
 * Upload request body: a list of File entries whose fields, data and request_at included, are all
 * plain strings.
 */
package com.velmerex.mmxiang.data.bean;

import java.util.List;

public class UploadBody {
    public static class File{
        public String actor_id;
        public String actor_type;
        public String content_type;
        public String data;
        public String original_name;
        public String request_at;
        public String source;
    }

    public List<File> files;
}
