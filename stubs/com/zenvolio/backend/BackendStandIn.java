/*
 * Stand-in for the app's own servers, which can't be had here: it is not the servers, only what lets the
 * app's code run against this machine. It listens at the address of the setting in
 * com.zenvolio.core.config.Url (OkHttp's MockWebServer does the HTTP), answers each request with the JSON
 * kept for its path in its data folder (<folder>/<path>.json, e.g. v1/roles/profile.json), answers a write
 * it holds nothing for with the plain success envelope, and keeps every request it got for a run or a test
 * to read. As the object store (uploads through OSSManager) it keeps what is PUT to a path, as that path's
 * file in the data folder, and answers a GET of the path with it.
 */
package com.zenvolio.backend;

import com.zenvolio.core.config.Url;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendStandIn {

    /** The reply to a write that nothing is kept for. */
    public static final String SUCCESS = "{\"success\":true}";

    /** One request as it reached the stand-in. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final File dataFolder;
    private final MockWebServer server = new MockWebServer();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public BackendStandIn(File dataFolder) {
        this.dataFolder = dataFolder;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    public void start() throws IOException {
        URI uri = URI.create(Url.SERVER);
        server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Keeps the JSON that answers requests to the path (the path without its query). */
    public void put(String path, String json) throws IOException {
        File file = fileFor(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests received so far for the path. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    private File fileFor(String path) {
        return new File(dataFolder, path.replaceAll("^/+", "") + ".json");
    }

    private MockResponse answer(RecordedRequest recorded) {
        URI uri = URI.create(recorded.getPath());
        String path = uri.getRawPath();
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(uri.getRawQuery(), params);
        String contentType = recorded.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(recorded.getBody().readUtf8(), params);
        }
        if ("PUT".equals(recorded.getMethod())) {
            try {
                File file = new File(dataFolder, path.replaceAll("^/+", ""));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), recorded.getBody().readByteArray());
            } catch (IOException e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : recorded.getHeaders().names()) {
            headers.put(name, recorded.getHeader(name));
        }
        requests.add(new Request(recorded.getMethod(), path, params, headers));

        File file = fileFor(path);
        File raw = new File(dataFolder, path.replaceAll("^/+", ""));
        try {
            if ("GET".equals(recorded.getMethod()) && raw.isFile()) {
                return new MockResponse().setBody(new okio.Buffer().write(Files.readAllBytes(raw.toPath())));
            }
            if (file.isFile()) {
                return json(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        if (!"GET".equals(recorded.getMethod())) {
            return json(SUCCESS);
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
