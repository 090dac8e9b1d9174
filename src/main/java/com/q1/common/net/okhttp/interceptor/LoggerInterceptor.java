/*
 * Records each OkHttp exchange as one log entry: request URL, media type, method and body text,
 * then response message, code, text body and elapsed milliseconds. intercept proceeds the chain
 * first, then logBody and logForResponse fill a fresh NetLogParamBuilder, and the built
 * NetLogParam's toString is written between dashed lines prefixed with tag. It logs at debug level
 * on success and at error level on IOException. Bodies of AppStartLog and ActionLog calls go
 * through logForReport, which tries AES decryption so the log shows plain text. Reading a response
 * body consumes it, so logForResponse returns a rebuilt Response that intercept must return in
 * place of the original.
 */
package com.q1.common.net.okhttp.interceptor;

import android.text.TextUtils;

import com.q1.common.evade.encrypt.AesCbc;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import com.q1.common.reporter.ReportRepository;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.NetUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * Prefixed to every log entry; it is empty when the no-argument constructor is used.
     */
    private final String tag;
    /**
     * When false, logForResponse records only elapsed time and the message, never reads the body,
     * and never invokes the callback.
     */
    private final boolean showResponse;
    /**
     * Optional listener set through setCallback; it is only notified for responses whose body has
     * a media type accepted by isText.
     */
    private NetLogCallback callback;

    /**
     * Defaults to an empty tag with response bodies logged.
     */
    public LoggerInterceptor() {
        this("");
    }

    public LoggerInterceptor(String tag) {
        this(tag,true);
    }

    public LoggerInterceptor(String tag,boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }

        if (mediaType.subtype() != null) {
            return mediaType.subtype().equals("json")
                    || mediaType.subtype().equals("xml")
                    || mediaType.subtype().equals("html")
                    || mediaType.subtype().equals("webviewhtml");
        }
        return false;
    }

    /**
     * Serializes the request body into a scratch Buffer and reads it as text, using the content
     * type's charset or UTF-8 when none is given. The URL is recorded first; the method is
     * recorded only if nothing before it throws. I/O and null-pointer failures are printed and
     * swallowed so logging never aborts the call.
     */
    private void logBody(Request request, NetLogParam.NetLogParamBuilder netLogParamBuilder) {
        final Buffer buffer = new Buffer();
        try {
            final RequestBody requestBody = request.body();
            String url = request.url().toString();
            netLogParamBuilder.url(url);
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                Charset charset = UTF8;

                final MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                    netLogParamBuilder.mediaType(contentType.toString());
                }
                String params = buffer.readString(charset);
                // Parameters sent to the report endpoints may be encrypted; this swaps in
                // plaintext when decryption succeeds.
                params = logForReport(request, params);
                netLogParamBuilder.requestParam(params);
            }
            netLogParamBuilder.method(request.method());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 这一步是为了支持 接口参数 重要事件参数加密传输，上报日志解密查看
     */
    private String logForReport(Request request, String params) {
        // Empty input yields an empty string rather than null, so callers can store the result
        // directly.
        if (TextUtils.isEmpty(params)) {
            CommLogUtils.w("logForReport: encryptString is null.");
            return "";
        }

        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Decryption applies only when the URL contains AppStartLog or ActionLog and the report
        // config's API version is 2; every other body passes through unchanged.
        if ((url.contains("AppStartLog") || url.contains("ActionLog"))
                && ReportRepository.getInstance().getConfig().getApiVersion() == 2
        ) {
            String host = NetUtils.getHost(url);
            if (TextUtils.isEmpty(host)) {
                return params;
            }
            // The key is derived from the request host. A host longer than 32 characters is cut to
            // its first 32; a shorter one is passed to AesCbc.addZeroForNum with length 32.
            String aesKey = "";
            if (host.length() > 32) {
                aesKey = host.substring(0, 32);
            } else {
                aesKey = AesCbc.addZeroForNum(host, 32);
            }
            // The IV is the key's first 16 characters when the key is longer than 16; otherwise it
            // comes from addZeroForNum with length 16.
            String aesIv = aesKey.length() > 16 ? aesKey.substring(0, 16) : AesCbc.addZeroForNum(aesKey, 16);
            String decryptParam = AesCbc.decryptAES(params, aesKey, aesIv);
            // If decryption produces nothing, the original text is kept rather than logging an
            // empty value.
            if (!TextUtils.isEmpty(decryptParam)) {
                params = decryptParam;
            }
        }
        return params;
    }

    /**
     * tookMs is wall-clock milliseconds since startNs. It is recorded even for a null response,
     * which the failure path in intercept relies on.
     */
    private Response logForResponse(Response response, long startNs, NetLogParam.NetLogParamBuilder netLogParamBuilder) {
        try {
            final long tookMs = System.currentTimeMillis() - startNs;
            netLogParamBuilder.tookMs(tookMs);
            if (response == null) {
                return null;
            }
            // newBuilder().build() gives a Response that shares the same body object, so reading
            // clone.body() also consumes the original's body.
            final Response.Builder builder = response.newBuilder();
            final Response clone = builder.build();
            if (!TextUtils.isEmpty(clone.message())) {
                netLogParamBuilder.respMsg(clone.message());
            }

            if (showResponse) {
                ResponseBody body = clone.body();
                if (body != null) {
                    final MediaType mediaType = body.contentType();
                    netLogParamBuilder.respCode(response.code());
                    if (mediaType != null) {
                        if (isText(mediaType)) {
                            // string() drains the body. It is recreated from the read text so the
                            // caller still gets the content, which means the returned Response
                            // must carry this new body.
                            String resp = body.string();
                            body = ResponseBody.create(mediaType, resp);
                            // Decryption changes only the logged text; the rebuilt body keeps the
                            // text exactly as the server sent it.
                            resp = logForReport(response.request(), resp);
                            netLogParamBuilder.respResult(resp);

                            if (callback != null) {
                                callback.onLog(clone.request().url().toString(), startNs, System.currentTimeMillis(), clone.code());
                            }
                            return response.newBuilder().body(body).build();
                        }
                    } else {
                        // With no content type the body is left unread and only a placeholder note
                        // is logged.
                        netLogParamBuilder.respResult("result: requestBody's content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading is recorded in the entry and the original response is
            // returned.
            netLogParamBuilder.errorMsg("logForResponse print error msg = " + e.getMessage());
        }
        return response;
    }

    /**
     * Request details are logged after proceed from this interceptor's own request. On success the
     * response from logForResponse is returned. On IOException the request is logged with the
     * error message and the same exception is rethrown.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final NetLogParam.NetLogParamBuilder builder = NetLogParam.NetLogParamBuilder.aNetLogParam();

        // This holds System.currentTimeMillis, so every duration derived from it is in
        // milliseconds.
        final long startNs = System.currentTimeMillis();
        Response response = null;
        IOException exception = null;
        try {
            response = chain.proceed(chain.request());
            logBody(chain.request(), builder);
            response = logForResponse(response, startNs, builder);
            CommLogUtils.d(tag + "------------------------------------------------------------------------\n"
                    + builder.build().toString() +
                    "\n-------------------------------------------------------------------------");
        } catch (IOException e) {
            exception = e;
        }

        if (exception == null) {
            return response;
        }
        // On the failure path there is no response, so logForResponse only records the elapsed
        // time.
        logBody(chain.request(), builder);
        logForResponse(null, startNs, builder);
        builder.errorMsg(exception.getMessage());
        CommLogUtils.e(tag + "------------------------------------------------------------------------\n"
                + builder.build().toString() +
                "\n-------------------------------------------------------------------------");
        exception.printStackTrace();
        throw exception;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LoggerInterceptor setCallback(NetLogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Receives the URL, the start and finish times in milliseconds, and the HTTP code for each
     * logged text response.
     */
    public interface NetLogCallback {
        void onLog(String url,long bodyWriteStartNs,long responseFinishNs,int code);
    }

    /**
     * Snapshot produced by the builder. Its toString is the body of the log entry: any field never
     * set prints as null, and respCode prints 0 when the body was not inspected.
     */
    private static final class NetLogParam {
        private long tookMs;
        private String method;
        private String requestParam;

        private String respMsg;
        private String respResult;
        private int respCode;

        private String mediaType;
        private String url;
        private String errorMsg;

        private NetLogParam() {
        }


        @Override
        public String toString() {
            return "NetLogParam{\n" +
                    "url='" + url + "'\n" +
                    ", mediaType='" + mediaType + "'\n" +
                    ", method='" + method + "'\n" +
                    ", requestParam=" + requestParam + "\n" +
                    ", respResult='" + respResult + "'\n" +
                    ", respMsg='" + respMsg + "'\n" +
                    ", respCode=" + respCode + "\n" +
                    ", tookMs=" + tookMs + "\n" +
                    ", errorMsg='" + errorMsg + "'\n" +
                    '}';
        }

        /**
         * Collects fields as intercept proceeds. A new builder is created for every call, so
         * concurrent calls share no state.
         */
        public static final class NetLogParamBuilder {
            private long tookMs;
            private String mediaType;
            private String method;
            private String requestParam;
            private String respMsg;
            private String respResult;
            private int respCode;
            private String url;
            private String errorMsg;

            private NetLogParamBuilder() {
            }

            public static NetLogParamBuilder aNetLogParam() {
                return new NetLogParamBuilder();
            }

            public NetLogParamBuilder tookMs(long tookMs) {
                this.tookMs = tookMs;
                return this;
            }

            public NetLogParamBuilder mediaType(String mediaType) {
                this.mediaType = mediaType;
                return this;
            }

            public NetLogParamBuilder method(String method) {
                this.method = method;
                return this;
            }

            public NetLogParamBuilder requestParam(String requestParam) {
                this.requestParam = requestParam;
                return this;
            }

            public NetLogParamBuilder respMsg(String respMsg) {
                this.respMsg = respMsg;
                return this;
            }

            public NetLogParamBuilder respResult(String respResult) {
                this.respResult = respResult;
                return this;
            }

            public NetLogParamBuilder respCode(int respCode) {
                this.respCode = respCode;
                return this;
            }

            public NetLogParamBuilder url(String url) {
                this.url = url;
                return this;
            }

            public NetLogParamBuilder errorMsg(String errorMsg) {
                this.errorMsg = errorMsg;
                return this;
            }

            /**
             * Copies every field without resetting the builder, so build can be called more than
             * once.
             */
            public NetLogParam build() {
                NetLogParam netLogParam = new NetLogParam();
                netLogParam.errorMsg = this.errorMsg;
                netLogParam.respMsg = this.respMsg;
                netLogParam.tookMs = this.tookMs;
                netLogParam.requestParam = this.requestParam;
                netLogParam.mediaType = this.mediaType;
                netLogParam.url = this.url;
                netLogParam.method = this.method;
                netLogParam.respResult = this.respResult;
                netLogParam.respCode = this.respCode;
                return netLogParam;
            }
        }
    }
}
