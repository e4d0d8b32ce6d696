/*
 * Checks how ApiCall routes each outcome, against a real HTTP server on the loopback interface.
 * setUp maps one path prefix per behaviour; each call points the ServiceFactory singleton's base
 * URL at one prefix, enqueues the config request and waits until a callback has appended to
 * outcomes. Because the factory is a singleton, settings such as the short-timeout client carry
 * into later calls of the same test, so the order of calls matters.
 */
package com.calbedor.common.network;

import static org.junit.Assert.*;

import android.os.Looper;

import com.calbedor.common.network.call.ApiCall;
import com.calbedor.common.network.call.ApiCallback;
import com.calbedor.insurance.ShopHost;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.config.AppConfigResult;
import com.calbedor.insurance.business.network.callback.ResponseHandler;
import com.calbedor.insurance.business.network.service.ConfigService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private HttpServer server;
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // These prefixes answer with a 500 status, with a 200 whose body is a JSON array where an
        // object is expected, and with a well-formed answer whose version code is 7.
        server.createContext("/500/", exchange -> answer(exchange, 500, "{}"));
        server.createContext("/bad/", exchange -> answer(exchange, 200, "[1]"));
        server.createContext("/ok/", exchange -> answer(exchange, 200, "{\"returncode\":0,\"result\":{\"nowversioncode\":7}}"));
        // Under the sign prefix only a path ending in /app/s gets a secret key; every other
        // request gets returncode -70.
        server.createContext("/sign/", exchange -> answer(exchange, 200, exchange.getRequestURI().getPath().endsWith("/app/s")
                ? "{\"returncode\":0,\"result\":{\"secretkey\":\"k\"}}" : "{\"returncode\":-70}"));
        // Sleeps 1.5 s before answering, well past the 300 ms read timeout set in the first test.
        server.createContext("/slow/", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, 200, "{}");
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eachOutcomeReachesItsOwnCallbackOnTheMainThread() throws Exception {
        // Each call waits for its own outcome before the next one starts, so the list order
        // matches the call order.
        call("ok");
        call("500");
        call("bad");
        // The client is swapped only now, so the first three calls ran with the default client and
        // the slow one times out after 300 ms.
        ServiceFactory.getInstance().client(new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build());
        call("slow");
        // With the server stopped the connection is refused, which surfaces as an I/O error rather
        // than a server error.
        server.stop(0);
        call("ok");
        assertEquals("[response 7, server error 500, unknown error, timeout, io error]", outcomes.toString());
    }

    @Test
    public void signFailureAfterTheLastRetryReachesOnFailed() throws Exception {
        // ResponseHandler turns a body with a nonzero returncode into onFailed; exactly one entry
        // is expected, so onSuccess never fires and onFailed fires once.
        ServiceFactory.getInstance().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/sign/")
                .create(ConfigService.class).getAppConfig("d", "g").enqueue(new ResponseHandler<WzResult<AppConfigResult>>() {
                    @Override
                    public void onSuccess(ApiCall<WzResult<AppConfigResult>> call, Response<WzResult<AppConfigResult>> response) {
                        outcomes.add("success");
                    }

                    @Override
                    public void onFailed(ApiCall<WzResult<AppConfigResult>> call, Response<?> response) {
                        outcomes.add("failed " + ((WzResult<?>) response.body()).getReturncode());
                    }
                });
        ShopHost.waitFor(() -> !outcomes.isEmpty());
        assertEquals("[failed -70]", outcomes.toString());
    }

    /**
     * The size is taken first so the wait ends on this call's entry, not on an earlier one.
     */
    private void call(String path) throws InterruptedException {
        int before = outcomes.size();
        ServiceFactory.getInstance().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/" + path + "/")
                .create(ConfigService.class).getAppConfig("d", "g").enqueue(new Recorder());
        ShopHost.waitFor(() -> outcomes.size() > before);
    }

    /**
     * Maps each ApiCallback branch to a fixed text; canceled is never expected here.
     */
    private class Recorder implements ApiCallback<WzResult<AppConfigResult>> {
        @Override
        public void onResponse(ApiCall<WzResult<AppConfigResult>> call, Response<WzResult<AppConfigResult>> response) {
            record("response " + response.body().getResult().getNowversioncode());
        }

        @Override
        public void onServerError(ApiCall<WzResult<AppConfigResult>> call, Response<?> errorResponse) {
            record("server error " + errorResponse.code());
        }

        @Override
        public void onTimeout(ApiCall<WzResult<AppConfigResult>> call, Response<?> errorResponse) {
            record("timeout");
        }

        @Override
        public void onCanceled(ApiCall<WzResult<AppConfigResult>> call, Response<?> errorResponse) {
            record("canceled");
        }

        @Override
        public void onIoError(ApiCall<WzResult<AppConfigResult>> call, IOException e) {
            record("io error");
        }

        @Override
        public void onUnknownError(ApiCall<WzResult<AppConfigResult>> call, Throwable e) {
            record("unknown error");
        }

        private void record(String outcome) {
            // Every callback must arrive on the main looper, or the assertion fails inside the
            // callback.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            outcomes.add(outcome);
        }
    }

    /**
     * Sends the header with the exact byte length before writing the body; closing the stream
     * completes the exchange.
     */
    private static void answer(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
