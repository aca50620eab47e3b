// Stand-in for the app's API server, written for this project from the app's callers and entities.
// The HTTP plumbing: the request as the handlers see it, replies, errors, the router and the
// multipart reader for the app's uploads.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    private Http() {
    }

    /** Who may call a route: anyone, any signed-in user, or only a signed-in instructor. */
    enum Access { PUBLIC, USER, INSTRUCTOR }

    /** A handler returns a JsonElement (the payload), a Reply (payload + message/status) or a Response. */
    interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An error the server answers with; the body follows the v1/v2 or the v3 error shape. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String id;

        ApiException(int status, String id, String message) {
            super(message);
            this.status = status;
            this.id = id;
        }
    }

    static ApiException badRequest(String message) {
        return new ApiException(400, "bad_request", message);
    }

    static ApiException notFound(String message) {
        return new ApiException(404, "not_found", message);
    }

    static ApiException forbidden(String message) {
        return new ApiException(403, "forbidden", message);
    }

    static ApiException conflict(String message) {
        return new ApiException(409, "conflict", message);
    }

    /** A payload with its own status and message (the v3 envelope carries the message). */
    static final class Reply {
        final int status;
        final String message;
        final JsonElement data;

        Reply(int status, String message, JsonElement data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    static Reply reply(String message, JsonElement data) {
        return new Reply(200, message, data);
    }

    /** A raw reply, sent as it is (files, pages, the error bodies). */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(int status, JsonElement json) {
            return new Response(status, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: the path below /api, its captured path parts, the query, the body and the signed-in user. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        JsonObject user;

        Request(String method, String path, Map<String, String> query, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        boolean isV3() {
            return path.startsWith("/v3/");
        }

        String userId() {
            return user == null ? "" : Store.str(user, "userId");
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        long longParam(String name) {
            return toLong(param(name), name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** A query number; null when absent, 400 when not a number. */
        Long queryLong(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : toLong(value, name);
        }

        Long requiredQueryLong(String name) {
            Long value = queryLong(name);
            if (value == null) throw badRequest("Query parameter '" + name + "' is required.");
            return value;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON; 400 when it is empty or not JSON. */
        JsonElement json() {
            String text = bodyText().trim();
            if (text.isEmpty()) throw badRequest("A JSON body is required.");
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw badRequest("The body is not valid JSON.");
            }
        }

        JsonObject jsonObject() {
            JsonElement json = json();
            if (!json.isJsonObject()) throw badRequest("The body must be a JSON object.");
            return json.getAsJsonObject();
        }

        Multipart multipart() {
            String contentType = headers.getFirst("Content-Type");
            return Multipart.parse(contentType == null ? "" : contentType, body);
        }

        static long toLong(String value, String name) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw badRequest("'" + name + "' must be a number, not '" + value + "'.");
            }
        }
    }

    /** Routes like "GET /v1/instructors/advisees/{id}/info"; a last part "{name*}" takes the rest of the path. */
    static final class Router {
        static final class Route {
            final String method;
            final String[] parts;
            final Access access;
            final Handler handler;

            Route(String method, String pattern, Access access, Handler handler) {
                this.method = method;
                this.parts = split(pattern);
                this.access = access;
                this.handler = handler;
            }
        }

        private final List<Route> routes = new ArrayList<Route>();

        void add(String method, String pattern, Access access, Handler handler) {
            routes.add(new Route(method, pattern, access, handler));
        }

        /** The route for this method and path (its captures go into request.params), or null. */
        Route find(Request request, boolean[] pathKnown) {
            String[] segments = split(request.path);
            for (Route route : routes) {
                Map<String, String> captured = match(route.parts, segments);
                if (captured == null) continue;
                pathKnown[0] = true;
                if (!route.method.equals(request.method)) continue;
                request.params.putAll(captured);
                return route;
            }
            return null;
        }

        private static Map<String, String> match(String[] pattern, String[] segments) {
            Map<String, String> captured = new LinkedHashMap<String, String>();
            for (int i = 0; i < pattern.length; i++) {
                String part = pattern[i];
                if (part.startsWith("{") && part.endsWith("*}")) {
                    if (i >= segments.length) return null;
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < segments.length; j++) {
                        if (rest.length() > 0) rest.append('/');
                        rest.append(segments[j]);
                    }
                    captured.put(part.substring(1, part.length() - 2), rest.toString());
                    return captured;
                }
                if (i >= segments.length) return null;
                if (part.startsWith("{") && part.endsWith("}")) {
                    captured.put(part.substring(1, part.length() - 1), segments[i]);
                } else if (!part.equals(segments[i])) {
                    return null;
                }
            }
            return pattern.length == segments.length ? captured : null;
        }

        private static String[] split(String path) {
            List<String> parts = new ArrayList<String>();
            for (String part : path.split("/")) {
                if (!part.isEmpty()) parts.add(part);
            }
            return parts.toArray(new String[0]);
        }
    }

    /** The fields and files of a multipart/form-data body. */
    static final class Multipart {
        static final class Part {
            final String name;
            final String fileName;
            final String contentType;
            final byte[] data;

            Part(String name, String fileName, String contentType, byte[] data) {
                this.name = name;
                this.fileName = fileName;
                this.contentType = contentType;
                this.data = data;
            }
        }

        final Map<String, String> fields = new LinkedHashMap<String, String>();
        final List<Part> files = new ArrayList<Part>();

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        List<Part> files(String name) {
            List<Part> found = new ArrayList<Part>();
            for (Part part : files) {
                if (part.name.equals(name)) found.add(part);
            }
            return Collections.unmodifiableList(found);
        }

        static Multipart parse(String contentType, byte[] body) {
            String boundary = null;
            for (String piece : contentType.split(";")) {
                String p = piece.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (!contentType.toLowerCase().startsWith("multipart/") || boundary == null) {
                throw badRequest("A multipart/form-data body is required.");
            }
            Multipart multipart = new Multipart();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int position = indexOf(body, delimiter, 0);
            while (position >= 0) {
                int start = position + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start = skipLineBreak(body, start);
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                else if (end >= 1 && body[end - 1] == '\n') end -= 1;
                multipart.addPart(body, start, end);
                position = next;
            }
            return multipart;
        }

        private void addPart(byte[] body, int start, int end) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int separator = 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                separator = 2;
            }
            if (headerEnd < 0 || headerEnd > end) return;
            String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String type = "application/octet-stream";
            for (String line : headerText.split("\r?\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name == null) return;
            int dataStart = headerEnd + separator;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, dataStart, Math.max(0, end - dataStart));
            if (fileName == null) {
                fields.put(name, new String(data.toByteArray(), StandardCharsets.UTF_8));
            } else {
                files.add(new Part(name, fileName, type, data.toByteArray()));
            }
        }

        private static String attribute(String header, String attribute) {
            for (String piece : header.split(";")) {
                String p = piece.trim();
                if (p.toLowerCase().startsWith(attribute + "=")) {
                    String value = p.substring(attribute.length() + 1).trim();
                    if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                        value = value.substring(1, value.length() - 1);
                    }
                    return value;
                }
            }
            return null;
        }

        private static int skipLineBreak(byte[] body, int at) {
            if (at < body.length && body[at] == '\r') at++;
            if (at < body.length && body[at] == '\n') at++;
            return at;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
