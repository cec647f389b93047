/*
 * Builds one loopback HTTP handler per @ApiPostMapping method at startup. On each request it sets
 * the thread's RequestContext user, with 0 when X-User-Id is absent. It then converts each body
 * field to its parameter's declared generic type, invokes the method and returns the result as
 * JSON. Malformed JSON, a non-numeric user id or a non-POST request answers 400 in plain text, and
 * a failing controller answers 500 with its cause.
 */
package example;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;

/**
 * Example host, a stand-in for the platform's API gateway: serves each @ApiPostMapping method of the controller
 * classes named as arguments at POST /<ApiController><ApiMapping><ApiPostMapping> on localhost, port host.port.
 * The JSON body's fields bind to the method's parameters by name; the header X-User-Id names the calling user.
 */
public final class ExampleHost {
    private static final ObjectMapper JSON = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("host.port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String className : args) {
            Class<?> type = Class.forName(className);
            Object controller = type.getDeclaredConstructor().newInstance();
            String base = "/" + type.getAnnotation(ApiController.class).value() + type.getAnnotation(ApiMapping.class).value();
            for (Method method : type.getMethods()) {
                ApiPostMapping post = method.getAnnotation(ApiPostMapping.class);
                if (post != null) {
                    server.createContext(base + post.value(), exchange -> serve(exchange, controller, method));
                }
            }
        }
        server.start();
        System.out.println("Serving on http://localhost:" + port);
    }

    private static void serve(HttpExchange exchange, Object controller, Method method) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("Only POST is served.");
            }
            String user = exchange.getRequestHeaders().getFirst("X-User-Id");
            RequestContext.get().setCurrUserId(user == null ? 0L : Long.parseLong(user.trim()));
            JsonNode body = JSON.readTree(exchange.getRequestBody());
            Parameter[] parameters = method.getParameters();
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                JsonNode value = body == null ? null : body.get(parameters[i].getName());
                values[i] = JSON.readerFor(JSON.constructType(parameters[i].getParameterizedType()))
                    .readValue(value == null ? NullNode.getInstance() : value);
            }
            answer = JSON.writeValueAsBytes(method.invoke(controller, values));
        } catch (IOException | IllegalArgumentException e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalAccessException | InvocationTargetException e) {
            status = 500;
            answer = String.valueOf(e.getCause()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
