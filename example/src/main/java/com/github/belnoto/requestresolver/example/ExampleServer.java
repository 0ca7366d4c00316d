/*
 * Wires a resolver that first rewrites the URL from the Forwarded header and then strips a
 * trailing .html or .json. It serves the result through an embedded Jetty servlet, so it can be
 * tried from any HTTP client.
 */
package com.github.belnoto.requestresolver.example;

import com.github.belnoto.requestresolver.core.CoreRequestUrlResolver;
import com.github.belnoto.requestresolver.core.FileExtensionRequestTransformer;
import com.github.belnoto.requestresolver.core.ForwardedHeaderRequestTransformer;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * ExampleServer starts an embedded Jetty server whose one servlet answers every GET with the URL
 * that a {@link CoreRequestUrlResolver} resolves for the request. The port is the first argument, 8080 when none.
 *
 */
public final class ExampleServer {

    public static void main(final String[] args) throws Exception {
        final CoreRequestUrlResolver resolver = new CoreRequestUrlResolver();
        // Transformers run in registration order, so the Forwarded rewrite happens before the
        // extension is stripped.
        resolver.register(new ForwardedHeaderRequestTransformer());
        // register returns the transformer itself, which lets both extensions be added in one
        // expression.
        resolver.register(new FileExtensionRequestTransformer().register("html").register("json"));

        final ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(final HttpServletRequest request, final HttpServletResponse response)
                    throws IOException {
                response.setContentType("text/plain");
                response.getWriter().println(resolver.resolve(request));
            }
        }), "/*");

        // A non-numeric first argument makes parseInt throw NumberFormatException before the
        // server is built.
        final Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.setHandler(context);
        server.start();
        // join blocks the main thread until the server stops, which keeps the process running.
        server.join();
    }
}
