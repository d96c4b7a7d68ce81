/*
 * Queues HTTP downloads on a named thread pool and hands each result or failure to an AsyncRequest
 * callback along with the caller's context object. Each queue overload builds a Request from the
 * URL, callback, context, timeouts and retry count, copies in the current user agent, and sets the
 * method, body or headers it takes before the pool runs it. On a pool thread, run calls download,
 * which sends the request, reads the whole body and decompresses it through inflaterData or
 * unGZIPData according to Content-Encoding. download leaves an error id and message on the
 * Request, and run uses them to choose between RequestComplete and RequestError.
 */
package com.android.libs.net;

import com.android.libs.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class WebRequest{
    private String _queueName;
    /**
     * Error ids passed to RequestError; a Request holds -1 while no error has happened, which is
     * why none of these is negative.
     */
    public static final int MALFORMEDURLEXCEPTIONID = 1;
    public static final int CONNECTIOEXCEPTIONID = 2;
    public static final int SOCKETTIMEOUTEXCEPTIONID = 3;
    public static final int SOCKETTIOEXCEPTIONID = 4;
    public static final int EXCEP0TIONID = 5;
    public static final int OUTOFMEMORYEXCEP0TIONID = 6;

    /**
     * Copied into each Request when it is queued, so calling setUserAgent later does not change
     * requests already queued.
     */
    private String _requestUserAgent = null;

    public WebRequest(String queueName) {
        _queueName = queueName;
    }

    public void setUserAgent(String ua) {
        _requestUserAgent = ua;
    }

    /**
     * Defaults are a 10000 ms connect timeout, a read timeout of 0 that download turns into 30000
     * ms, and MAXRETRYTIMES retries, giving at most two attempts.
     */
    public void queue(String url, AsyncRequest source, Object context) {
        Request request = new Request(this, url, source, context, 10000,0);
        request.userAgent = _requestUserAgent;
        ThreadPool.getInstance(_queueName).execute(request);
    }

    public void queue(String url, AsyncRequest source, Object context, int retryTimes) {
        Request request = new Request(this, url, source, context, 10000,0, retryTimes);
        request.userAgent = _requestUserAgent;
        ThreadPool.getInstance(_queueName).execute(request);
    }

    /**
     * Timeouts are in milliseconds; a connect timeout of 0 or less leaves the connection's own
     * default, and a read timeout of 0 or less becomes 30000 ms.
     */
    public void queue(String url,AsyncRequest source, Object context, int connectTimeout, int readTimeout) {
    	Request request = new Request(this, url, source, context, connectTimeout, readTimeout);
    	request.userAgent = _requestUserAgent;
        ThreadPool.getInstance(_queueName).execute(request);
    }

    /**
     * An empty or null map leaves customHeaders null, so download adds no extra headers.
     */
    public void queue(String url, AsyncRequest source, Object context, HashMap<String, String> customHeaders) {
        Request request = new Request(this, url, source, context, 10000,0);
        request.userAgent = _requestUserAgent;
        if (customHeaders != null && customHeaders.size() > 0) {
            request.customHeaders = customHeaders;
        }
        ThreadPool.getInstance(_queueName).execute(request);
    }

    /**
     * A method string that setRequestMethod rejects is silently ignored and the connection keeps
     * its default method.
     */
    public void queue(String url, AsyncRequest source, String method, Object context, int retryTimes) {
        Request request = new Request(this, url, source, context, 10000,0, retryTimes);
        request.userAgent = _requestUserAgent;
        request.method = method;
        ThreadPool.getInstance(_queueName).execute(request);
    }

	/**
	 * The body is sent only when method equals POST ignoring case and postdata is non-empty; for
	 * any other method it is dropped.
	 */
	public void queue(String url, AsyncRequest source, String method, byte postdata[], Object context, int retryTimes) {
		Request request = new Request(this, url, source, context, 10000,0, retryTimes);
		request.userAgent = _requestUserAgent;
		request.method = method;
		request.postData = postdata;
		ThreadPool.getInstance(_queueName).execute(request);
	}

    /**
     * Reads zlib-wrapped deflate data in 1024-byte chunks; any decoding exception, or output with
     * no bytes, makes it return source unchanged.
     */
    public byte[] inflaterData(byte[] source) {
        byte []outputData = null;
        InflaterInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new InflaterInputStream(new ByteArrayInputStream(source));
            byte[] buffer = new byte[1024];
            int bytes_read = 0 ;
            out = new ByteArrayOutputStream();
            while ( (bytes_read = in.read(buffer)) != -1 ){
                out.write(buffer,0,bytes_read);
            }
            outputData = out.toByteArray();
        } catch(Exception e) {
            e.printStackTrace();
            outputData = null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        // Falls back to the input, so a body labelled deflate but not really compressed still
        // reaches the caller as its raw bytes.
        if(outputData!=null && outputData.length>0){
            return outputData;
        }else{
            return source;
        }
    }

    /**
     * GZIPInputStream reads the gzip header in its constructor, so non-gzip input throws there
     * and, as with an empty result, source is returned as it came in.
     */
    public byte[] unGZIPData(byte[] source) {
        byte []outputData = null;
    	GZIPInputStream in = null;
    	ByteArrayOutputStream out = null;
    	try {
    		in = new GZIPInputStream(new ByteArrayInputStream(source));
    		byte[] buffer = new byte[1024];
    		int bytes_read = 0 ;
    		out = new ByteArrayOutputStream();
    		while ( (bytes_read = in.read(buffer)) != -1 ){
    			out.write(buffer,0,bytes_read);
    		}
    		outputData = out.toByteArray();
    	} catch(Exception e) {
    		e.printStackTrace();
    		outputData = null;
    	} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
    	}
        if(outputData!=null && outputData.length>0){
        	return outputData;
        }else{
        	return source;
        }
    }

    /**
     * Downloads one URL and reports the result to its AsyncRequest.
     */
    public static class Request implements Runnable {
        final WebRequest webRequest;
        /**
         * Retry count used by the six-argument constructor, which every queue overload without a
         * retryTimes argument relies on.
         */
        private static final int MAXRETRYTIMES = 1;
        private String _url;
        private AsyncRequest _source;
        private int _connectTimeout;
        private int _readTimeout;
        /**
         * -1 means no error; download sets one of the WebRequest ids before returning when a
         * request fails.
         */
        private int _errorId;
        private String _errorMsg;
        private Object _context;
        private int _retryTimes = 0;

        /**
         * These public fields are set by queue after construction and must be in place before the
         * pool runs the Request, since download reads them on each attempt.
         */
        public String method = "GET";
        public String userAgent = null;
        public byte[] postData = null;
        public HashMap<String, String> customHeaders = null;

        public Request(WebRequest webRequest, String url, 
        		AsyncRequest source, Object context, int connectTimeout, int readTimeout) {
        	this(webRequest, url, source, context, connectTimeout, readTimeout, MAXRETRYTIMES);
        }

        public Request(WebRequest webRequest, String url, 
        		AsyncRequest source, Object context, int connectTimeout, int readTimeout, int retryTimes) {
            this.webRequest = webRequest;
            _errorId = -1;
            _errorMsg = null;
            _url = url;
            _source = source;
            _context = context;
            _connectTimeout = connectTimeout;
            _readTimeout = readTimeout;
            _retryTimes = retryTimes;
        }

        /**
         * Returns the body bytes, or null on failure or an empty body; it resets the error state
         * first so the same Request can be run again.
         */
        public Object download() {
            _errorId = -1;
            _errorMsg = null;
            byte[] data = null;

            // Socket, IO and other failures are retried up to _retryTimes times
            int retry = 0;
            // retry counts extra attempts, so at most _retryTimes + 1 attempts run; with
            // _retryTimes 1, a first SocketException sets retry to 1, the loop test 1 <= 1 passes,
            // and a second failure records the error and breaks.
            do{
                HttpURLConnection connection = null;
                LogUtil.LogD("web", "d :" + _url+"time"+ System.currentTimeMillis());

                URL url = null;
                try {
                    url = new URL(_url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    _errorId = WebRequest.MALFORMEDURLEXCEPTIONID;
                    _errorMsg = e.getMessage();
                    // A bad URL, like a failed openConnection below, returns at once with no
                    // retry.
                    return data;
                }

                try {
                    connection = (HttpURLConnection) url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                    _errorId = WebRequest.CONNECTIOEXCEPTIONID;
                    _errorMsg = e.getMessage();
                    return data;
                }

                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }

                try {
                    connection.setRequestMethod(method);
                } catch (Exception ex) {
                }


                connection.setRequestProperty("Version", "HTTP/1.1");
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Accept-Encoding", "deflate");
                connection.setRequestProperty("Accept-Charset", "GB2312,utf-8");
                connection.setRequestProperty("Connection", "keep-alive");


                if (_connectTimeout > 0) {
                    connection.setConnectTimeout(_connectTimeout);
                }

                if (_readTimeout > 0) {
                    connection.setReadTimeout(_readTimeout);
                } else {
                    connection.setReadTimeout(30000);
                }

                // Applied after the fixed headers and the user agent, so an entry with the same
                // name replaces them.
                if (customHeaders != null && customHeaders.size() > 0) {
                    for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // A body is written only for POST with non-empty postData, after the timeouts and
                // headers since writing opens the connection. Write failures are swallowed and the
                // response is still read.
                if ("POST".equalsIgnoreCase(method) && postData != null && postData.length > 0) {
                	connection.setDoOutput(true);
                	connection.setDoInput(true);
                	connection.setUseCaches(false);
                	try {
                        connection.setRequestProperty("Content-Length", String.valueOf(postData.length));
                    	OutputStream outStream = connection.getOutputStream();
                    	outStream.write(postData);
                    	outStream.flush();
                    	outStream.close();
                	} catch (Exception e) {
                	}
                }

                try{
                    // A 4xx or 5xx status makes getInputStream throw an IOException, so HTTP error
                    // responses are retried like network failures and end as SOCKETTIOEXCEPTIONID.
                    InputStream inputStream = new BufferedInputStream(connection.getInputStream());

                    String contentEncoding = connection.getContentEncoding();
                    String contentType = connection.getContentType();
                    LogUtil.LogD("Debug","ContentEncoding: "+contentEncoding+"\tContentType: "+contentType);
                    ByteArrayOutputStream outputStream = null;

                    // getContentLength returns -1 when the length is unknown, so the buffer is
                    // presized only for a known positive length.
                    if (connection.getContentLength() > 0) {
                        outputStream = new ByteArrayOutputStream(connection.getContentLength());
                    } else {
                        outputStream = new ByteArrayOutputStream();
                    }
                    int byteRead = 0 ;
                    byte[] bytes = new byte[1024];

                    while ((byteRead = inputStream.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, byteRead);
                    }
                    inputStream.close();

                    // An empty body leaves data null with no error id, which run reports as
                    // RequestComplete with null.
                    if (outputStream.size() > 0) {
                        // Matched by substring ignoring case, with deflate tried before gzip; the
                        // request advertises only deflate, but a gzip response is still decoded.
                        if (contentEncoding != null && contentEncoding.toLowerCase().contains("deflate")) {
                            data = webRequest.inflaterData(outputStream.toByteArray());
                        } else if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                            data = webRequest.unGZIPData(outputStream.toByteArray());
                        } else{
                            data = outputStream.toByteArray();
                        }
                    }
                    outputStream.close();
                    break;
                } catch(SocketTimeoutException e){
                    e.printStackTrace();
                    _errorMsg = e.getMessage();
                    _errorId = WebRequest.SOCKETTIMEOUTEXCEPTIONID;
                    break;
                } catch(SocketException e) {
                    e.printStackTrace();
                    if(retry<_retryTimes){
                        retry++;
                        continue;
                    }else{
                        _errorId = WebRequest.CONNECTIOEXCEPTIONID;
                        _errorMsg = e.getMessage();
                        break;
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                    if(retry<_retryTimes){
                        retry++;
                        continue;
                    }else{
                        _errorId = WebRequest.SOCKETTIOEXCEPTIONID;
                        _errorMsg = e.getMessage();
                        break;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    if(retry<_retryTimes){
                        retry++;
                        continue;
                    }else{
                        _errorId = WebRequest.EXCEP0TIONID;
                        _errorMsg = e.getMessage();
                        break;
                    }
                }catch(OutOfMemoryError e){
                    System.gc();
                    e.printStackTrace();
                    if(retry<_retryTimes){
                        retry++;
                        continue;
                    }else{
                        _errorId = WebRequest.OUTOFMEMORYEXCEP0TIONID;
                        _errorMsg = e.getMessage();
                        break;
                    }
                }finally {
                    // Runs on every attempt, including ones left by continue or break, so each
                    // retry opens a new connection.
                    connection.disconnect();
                }
            }while (retry <= _retryTimes);

            return data;
        }
        public int getErrorId() {
            return _errorId;
        }
        public String getErrorMsg() {
            return _errorMsg;
        }

        /**
         * Runs download on the pool thread and makes a single callback, and only when _source is
         * non-null.
         */
        public void run() {
            Object data = download();
            if (_source != null) {
                if (data != null) {
                    _source.RequestComplete(_context, data);
                } else {
                    // Any error id set by download is at least 1, so this separates real failures
                    // from an empty successful response.
                    if (_errorId >= 0) {
                        _source.RequestError(_context, _errorId, _errorMsg);
                    } else {
                        _source.RequestComplete(_context, null);
                    }
                }
            }
        }
    }
}
