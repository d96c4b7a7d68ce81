/*
 * Tracks pending network requests in one static map keyed by random Integer tags, each holding a
 * RequestContext. makeRequestContext registers an entry and returns its tag, which comes back as
 * the context argument of RequestComplete or RequestError. Those methods look the tag up and turn
 * raw bytes into a saved file path or parsed JSON. They then forward the outcome to the stored
 * source with the caller's own context and drop the entry.
 */
package com.android.libs.net;

import android.annotation.SuppressLint;

import com.android.libs.FileManager;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Random;

public class BaseWebApi implements AsyncRequest {
    private static Random _random = new Random();
    @SuppressLint("UseSparseArrays")
    protected final static HashMap<Integer, RequestContext> _contextMap = new HashMap<Integer, RequestContext>();

    public static final int REQUEST_ERROR = 1000;
    public static final int REQUEST_FROMCACHE = 1001;
    public static final int REQUEST_TIMEOPUT = 1002;
    public static final int REQUEST_RETRY = 1003;

    /**
     * Decodes with the platform default charset. Null input, or running out of memory, yields
     * null.
     */
    public static String bytesToString(byte[] data) {
        if (data != null) {
            try {
                return new String(data, 0, data.length);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Also yields null when the encoding name is not supported.
     */
    public static String bytesToString(byte[] data, String encoding) {
        if (data != null) {
            try {
                return new String(data, 0, data.length, encoding);
            } catch (UnsupportedEncodingException e) {
            } catch (OutOfMemoryError e) {
            }
        }

        return null;
    }

    public static void clear() {
        _contextMap.clear();
    }

    public static Integer makeRequestContext(String url, WebDataType type, AsyncRequest source, Object context) {
        Integer tag = 0;
        // Redraws until the tag is not already in the map, so two pending requests never share a
        // key; a tag may be negative or zero.
        do {
            tag = _random.nextInt();
        } while (_contextMap.containsKey(tag));

        RequestContext ctx = new RequestContext(url, type, source, context);
        _contextMap.put(tag, ctx);
        return tag;
    }

    public static void postData(String url, byte[] postData, AsyncRequest source, int timeOutMsec) {
        if (!NetworkUtil.checkRealNetwork()) {
            if (source != null)
                source.RequestError(timeOutMsec, 0, null);
        }
    }

    @Override
    public void RequestComplete(Object context, Object result) {
        if (_contextMap.containsKey(context)) {
            final RequestContext requestContext = _contextMap.get(context);

            if (requestContext != null) {
                final AsyncRequest source = requestContext.getSource();
                final WebDataType type = requestContext.getType();

                try {
                    Object res = null;
                    // For DOWNLOAD the bytes go to the path stored under "filePath" via setValue.
                    // With an empty path nothing is written and the source receives null.
                    if (type == WebDataType.DOWNLOAD) {
                        final String filePath = (String) requestContext.getValue("filePath");
                        if (!StringUtil.stringIsEmpty(filePath)) {
                            FileManager.saveFile(filePath, (byte[]) result);
                            res = filePath;
                        }
                    } else {
                        // Other types are decoded as default-charset text and handed to
                        // JsonParser.parse, so a body without JSON arrives as null.
                        final String html = bytesToString((byte[]) result);
                        res = JsonParser.parse(html);
                    }

                    // Skipping this instance as the source keeps it from calling its own
                    // RequestComplete for the same tag.
                    if (source != null && source != this) {
                        source.RequestComplete(requestContext.getContext(), res);
                    }

                } catch (Exception e) {
                    // Any failure in this step reaches the source as an error with code 0 and an
                    // empty message, for example when result is not a byte[] or the save throws.
                    if (source != null && source != this)
                        source.RequestError(requestContext.getContext(), 0, "");
                }

                // Removed only after the callback, so the tag still resolves while the source
                // handles the result.
                _contextMap.remove(context);
            }
        }
    }

    @Override
    public void RequestError(Object context, int rspCode, String message) {
        if (_contextMap.containsKey(context)) {
            RequestContext requestContext = _contextMap.get(context);

            if (requestContext != null) {
                AsyncRequest source = requestContext.getSource();

                // With no source the entry is simply dropped; otherwise the error is forwarded
                // first.
                if (source == null) {
                    _contextMap.remove(context);
                } else {
                    source.RequestError(requestContext.getContext(), rspCode, message);

                    _contextMap.remove(context);
                }
            }
        }
    }

    public static class RequestContext {
        private Object _context;
        private AsyncRequest _source;
        private String _url;
        private WebDataType _type;
        /**
         * Holds extra per-request values such as "filePath", which RequestComplete reads back for
         * downloads.
         */
        private HashMap<String, Object> _contextStore;

        public RequestContext(String url, WebDataType type, AsyncRequest source, Object context) {
            _url = url;
            _type = type;
            _context = context;
            _source = source;
            _contextStore = new HashMap<>();
        }

        /**
         * Nulls the store as well, so getValue and setValue must not be called afterwards.
         */
        public void destroyRequestContext() {
            _type = null;
            _context = null;
            _source = null;
            _url = null;

            if (_contextStore != null && _contextStore.size() > 0) {
                _contextStore.clear();
            }

            _contextStore = null;
        }

        public Object getContext() {
            return _context;
        }

        public AsyncRequest getSource() {
            return _source;
        }

        public WebDataType getType() {
            return _type;
        }

        public String getUrl() {
            return _url;
        }

        public Object getValue(String key) {
            return _contextStore.get(key);
        }

        public void setValue(String key, Object value) {
            _contextStore.put(key, value);
        }
    }
}
