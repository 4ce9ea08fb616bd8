/*
 * Caches one Retrofit-made ApiEndpoints together with the base URL it was built for, and checks
 * that pair under a class lock on each getInstance call. Every new build installs a token-adding
 * interceptor and a call-adapter wrapper. The wrapper sits in front of RxJava's factory and, for a
 * matching return type, maps the emitted result through CHECK_RESULT, so a failed answer reaches
 * the subscriber's onError.
 */
package com.velmerex.mmxiang.data.net;

import com.velmerex.mmxiang.config.AppConfig;
import com.velmerex.mmxiang.data.bean.HttpResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.exception.APIException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Func1;

/**
 * Holder of the Retrofit implementation of {@link ApiEndpoints}, built once per base URL
 * ({@link AppConfig#getBaseUrl()}). A logged-in user's token goes with every request as the
 * "token" header. A raw HttpResult answer whose error_code is not 0 arrives as an
 * {@link APIException}, as the ResultTransformer does for the unwrapped calls.
 */
public class ApiService {

    private static ApiEndpoints service;
    private static String serviceBaseUrl;

    public static synchronized ApiEndpoints getInstance() {
        String baseUrl = AppConfig.getBaseUrl();
        // The URL is compared on every call; once it changes, the next call builds a fresh OkHttp
        // client and Retrofit, while an ApiEndpoints reference a caller kept from before still
        // targets the old URL.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Read per request rather than when the client is built, so the header
                            // follows the current login; with no user nothing is added. header()
                            // replaces any token header the endpoint set itself.
                            String token = UserManager.getInstance().getToken();
                            if (token != null) {
                                request = request.newBuilder().header("token", token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(new ErrorCheckCallAdapterFactory(RxJavaCallAdapterFactory.create()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiEndpoints.class);
            // Recorded only after the build succeeds; if Retrofit rejects the URL, the old service
            // and URL stay cached.
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /** Turns a raw HttpResult with error_code != 0 into an APIException. */
    private static final Func1<HttpResult, HttpResult> CHECK_RESULT = new Func1<HttpResult, HttpResult>() {
        @Override public HttpResult call(HttpResult result) {
            // The exception thrown inside map() ends the Observable and reaches the subscriber's
            // onError.
            if (result.error_code != 0) {
                throw new APIException(result.error_code, result.message);
            }
            return result;
        }
    };

    private static final class ErrorCheckCallAdapterFactory extends CallAdapter.Factory {

        private final CallAdapter.Factory delegate;

        ErrorCheckCallAdapterFactory(CallAdapter.Factory delegate) {
            this.delegate = delegate;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> adapter =
                    (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
            // Only parameterized Observable return types are wrapped; any other type, or one
            // RxJava's factory does not handle (null), passes through unchanged.
            if (adapter == null || getRawType(returnType) != Observable.class
                    || !(returnType instanceof ParameterizedType)) {
                return adapter;
            }
            // For Observable<HttpResult<Foo>> the element is a ParameterizedType, not the
            // HttpResult class itself, so the identity check below matches only the bare form.
            Type element = getParameterUpperBound(0, (ParameterizedType) returnType);
            // Only the raw Observable<HttpResult>; HttpResult<T> goes through ResultTransformer.
            if (element != HttpResult.class) {
                return adapter;
            }
            return new CallAdapter<Object, Object>() {
                @Override public Type responseType() {
                    // Delegated so Gson still converts the body to HttpResult before the check
                    // runs.
                    return adapter.responseType();
                }

                @SuppressWarnings("unchecked")
                @Override public Object adapt(Call<Object> call) {
                    return ((Observable<HttpResult>) adapter.adapt(call)).map(CHECK_RESULT);
                }
            };
        }
    }
}
