/*
 * Runs HTTP requests on a background thread and hands each response body to native code through
 * requestCB. httpRequest posts to the main-thread handler, and there a new HTTPTask is created and
 * executed with the four request strings. doInBackground builds and sends the request in doRequest
 * and reads the whole response into a byte array. onPostExecute runs on the main thread and passes
 * those bytes, together with the five long values given to httpRequest, to requestCB. A failed
 * request yields null, and then requestCB is not called at all.
 */
package com.js.helpers;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * This class makes it easy to make HTTP requests.
 */
public class HTTPHelper {

    private static String TAG = "HTTPHelper";

    /**
     * Singleton handler for posting to the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Can be called from any thread, because the task is created and started on the main looper.
     * The five long values are never read in Java; they are only carried back unchanged to
     * requestCB. headers uses the "Name:Value~Name:Value" format that doRequest parses, and a null
     * params sends no request body.
     */
    public static void httpRequest(final String uri, final String headers, final String params, final String method, final long buffer, final long bufferLength, final long complete, final long networkCB, final long networkCBData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The argument order (uri, headers, params, method) must match the indexes 0 to 3
                // that doInBackground reads.
                new HTTPTask(buffer, bufferLength, complete, networkCB, networkCBData).execute(uri, headers, params, method);
            }
        });
    }

    /**
     * Implemented in native code. It is called on the main thread, once for each request that
     * produced a body.
     */
    public native static void requestCB(byte[] data, long buffer, long bufferLength, long complete, long networkCB, long networkCBData);

    /**
     * An instance of this class will be registered as a HTTP request task.
     * It'll handle the execution and interfacing with callbacks.
     */
    private static class HTTPTask extends AsyncTask<String, Void, byte[]> {

        /**
         * These are stored only so that onPostExecute can pass them back to requestCB unchanged.
         */
        private long mBuffer;
        private long mBufferLength;
        private long mComplete;
        private long mNetworkCB;
        private long mNetworkCBData;

        public HTTPTask(long buffer, long bufferLength, long complete, long networkCB, long networkCBData) {
            this.mBuffer = buffer;
            this.mBufferLength = bufferLength;
            this.mComplete = complete;
            this.mNetworkCB = networkCB;
            this.mNetworkCBData = networkCBData;
        }

        @Override
        protected byte[] doInBackground(String... args) {
            // doRequest catches every exception itself. An IOException reaches this point only
            // when closing the stream in its finally block fails.
            try {
                return doRequest(args[0], args[1], args[2], args[3]);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] result) {
            // Responses with status 400 or higher also arrive here as bytes, because doRequest
            // reads the error stream. requestCB does not receive the status code.
            if (result != null) {
                requestCB(result, mBuffer, mBufferLength, mComplete, mNetworkCB, mNetworkCBData);
            }
        }

        private byte[] doRequest(String uri, String headers, String params, String method) throws IOException {
            InputStream inputStream = null;
            int len;

            try {
                URL url = new URL(uri);

                HttpURLConnection urlConnection;
                // For an "https" URL, openConnection returns an HttpsURLConnection. Both branches
                // store the result as HttpURLConnection, so the rest of the method is the same for
                // both protocols.
                if (url.getProtocol().toLowerCase().equals("https")) {
                    urlConnection = (HttpsURLConnection) url.openConnection();
                } else {
                    urlConnection = (HttpURLConnection) url.openConnection();
                }

                // A connect or read that takes longer than 3000 ms throws a timeout exception,
                // which is logged, and the request returns null.
                urlConnection.setReadTimeout(3000);
                urlConnection.setConnectTimeout(3000);
                urlConnection.setRequestMethod(method);
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                // Headers arrive as "Name:Value" pairs joined by "~", split at the first ":" only.
                // A pair without ":" throws, and the request then returns null.
                if (headers != null && headers.length() > 0) {
                    String[] headers_pairs = headers.split("~");
                    for (String header : headers_pairs) {
                        String[] header_arr = header.split(":", 2);
                        urlConnection.setRequestProperty(header_arr[0], header_arr[1]);
                    }
                } else {
                    // The JSON Content-Type is set only when no headers are given. A custom header
                    // string replaces this default completely.
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                }

                if (params != null) {
                    // Content-Length counts bytes in the platform charset, not characters. For
                    // example, "é" has length 1 but is 2 bytes in UTF-8, so the header is "2".
                    byte[] body = params.getBytes();
                    urlConnection.setRequestProperty("Content-Length", "" + body.length);
                    urlConnection.setDoOutput(true);
                    // The body must be written before the response code is requested. Opening the
                    // output stream already connects, so the later connect() call has nothing left
                    // to do.
                    DataOutputStream request = new DataOutputStream(urlConnection.getOutputStream());
                    request.write(body);
                    request.flush();
                    request.close();
                }

                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                // 4xx and 5xx responses are read from the error stream. If that stream is null,
                // the read below throws, the catch block logs it, and the method returns null.
                if (responseCode >= 400) {
                    inputStream = urlConnection.getErrorStream();
                } else {
                    inputStream = urlConnection.getInputStream();
                }

                // The whole body is buffered in memory in chunks of 4096 bytes, until read returns
                // -1 at the end of the stream.
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                return byteBuffer.toByteArray();
            } catch (Exception e) {
                Log.e(TAG, "doRequest exception: " + e.toString());
                Log.e(TAG, "for url: " + uri);
                return null;
            } finally {
                // The stream is closed on both success and failure. An exception thrown by close()
                // goes up to doInBackground.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }

        private static List<String> GetResponseHeaders(HttpURLConnection conn) {
            int i = 0;
            String key = null;
            String val = null;
            List<String> ret = new ArrayList<String>();

            for (i = 0; ; i++) {
                key = conn.getHeaderFieldKey(i);
                if (key == null) {
                    break;
                }
                val = conn.getHeaderField(i);
                ret.add(key+":"+val);
            }

            return(ret);
        }

        private static void trustAllHosts() {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            } };

            final class NullHostNameVerifier implements HostnameVerifier {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    Log.i(TAG, "Approving certificate for " + hostname);
                    return true;
                }

            }

            // Install the all-trusting trust manager
            try {
                HttpsURLConnection.setDefaultHostnameVerifier(new NullHostNameVerifier());
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
