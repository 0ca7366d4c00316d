package com.github.belnoto.requestresolver.core;

import com.github.belnoto.requestresolver.api.RequestTransformer;

import java.net.URI;
import java.util.Optional;

import javax.annotation.concurrent.Immutable;
import javax.servlet.http.HttpServletRequest;

/**
 * ForwardedHeaderRequestTransformer is a {@link RequestTransformer} implementation that replaces
 * the request URL host, protocol and path with values from the Forwarded header, as defined
 * in RFC 7239.
 *
 * This transformer ignores the "by" and "for" parameters, and reads only the first of several comma-separated elements.
 *
 * This transformer ignores any internationalized domain names, as it relies on Java's URI class for constructing the result.
 * For such domains, provide an ASCII compatible encoding (ACE) or write a custom transformer handling these cases.
 *
 */
@Immutable
public final class ForwardedHeaderRequestTransformer implements RequestTransformer {

    private static final String HEADER = "Forwarded";
    private static final String PARAM_HOST = "host";
    private static final String PARAM_PROTO = "proto";
    private static final String PARAM_PATH = "path";
    private static final String SEPARATOR = ";";

    @Override
    public void accept(final HttpServletRequest request, final StringBuilder sb) {
        // Without a Forwarded header the URL in sb is left unchanged.
        Optional.ofNullable(request.getHeader(HEADER)).ifPresent(header -> {
            final URI uri = URI.create(sb.toString());

            String host = null;
            String proto = null;
            String path = null;

            // Only the first comma-separated element is read, so later proxy hops are ignored.
            // Empty pieces from ";;" become empty keys and hit the default case.
            final String[] params = header.split(",", 2)[0].split(SEPARATOR);
            for (final String param : params) {
                final String[] tokens = param.trim().split("=", 2);
                final String key = tokens[0];
                // A parameter without "=" gets a null value and so falls back to the request's own
                // part. One pair of surrounding quotes is removed: "example.com:8443" gives
                // example.com:8443.
                final String value = tokens.length > 1 ? tokens[1].replaceAll("^\"(.*)\"$", "$1") : null;

                // Keys match case-insensitively. A repeated key keeps its last value.
                switch (key.toLowerCase()) {
                case PARAM_HOST:
                    host = value;
                    break;
                case PARAM_PROTO:
                    proto = value;
                    break;
                case PARAM_PATH:
                    path = value;
                    break;
                default:
                    break;
                }
            }

            // The authority includes the port, so host=example.com turns localhost:8080 into
            // example.com with no port.
            final String canonHost = Optional.ofNullable(host).orElseGet(uri::getAuthority);
            final String canonProto = Optional.ofNullable(proto).orElseGet(uri::getScheme);
            // The raw path keeps percent-encoding such as %20. Query and fragment in sb are not
            // carried into the result.
            final String canonPath = Optional.ofNullable(path).orElseGet(uri::getRawPath);

            final String url = canonProto + "://" + canonHost + canonPath;
            sb.replace(0, sb.length(), url);
        });
    }

}
