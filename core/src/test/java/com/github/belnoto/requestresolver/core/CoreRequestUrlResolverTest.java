/*
 * Checks CoreRequestUrlResolver and its two transformers by feeding them mocked servlet requests.
 * Each mock stubs only the request URL and the Forwarded header. The helpers build a resolver with
 * one transformer, resolve the mock and compare the resulting URL text. Each assertion therefore
 * states the expected URL for one given URL and header pair.
 */
package com.github.belnoto.requestresolver.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.github.belnoto.requestresolver.api.RequestTransformer;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class CoreRequestUrlResolverTest {

    /**
     * A null forwarded value stands for a request without a Forwarded header. Other unstubbed
     * String lookups on the mock also return null.
     */
    private static HttpServletRequest request(final String url, final String forwarded) {
        final HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getRequestURL()).thenReturn(new StringBuffer(url));
        when(request.getHeader("Forwarded")).thenReturn(forwarded);
        return request;
    }

    private static String resolve(final RequestTransformer transformer, final String url, final String forwarded) {
        final CoreRequestUrlResolver resolver = new CoreRequestUrlResolver();
        resolver.register(transformer);
        return resolver.resolve(request(url, forwarded)).toString();
    }

    @Test
    void resolvesThroughTransformersInRegistrationOrder() {
        final CoreRequestUrlResolver resolver = new CoreRequestUrlResolver();
        // The lambda turns .../page into .../page.html, and the extension transformer, registered
        // second, strips it back. Only this order yields the expected .../page; the reverse order
        // would leave .html on the end.
        resolver.register((request, url) -> url.append(".html"));
        resolver.register(new FileExtensionRequestTransformer().register("html"));
        assertEquals("http://localhost/page", resolver.resolve(request("http://localhost/page", null)).toString());
    }

    @Test
    void refusesNullTransformerAndNullRequest() {
        final CoreRequestUrlResolver resolver = new CoreRequestUrlResolver();
        assertThrows(NullPointerException.class, () -> resolver.register(null));
        assertThrows(NullPointerException.class, () -> resolver.resolve(null));
    }

    @Test
    void stripsRegisteredExtensionFromEndOfUrl() {
        final FileExtensionRequestTransformer transformer = new FileExtensionRequestTransformer().register("html")
                .register("json");
        assertEquals("http://localhost/a/b", resolve(transformer, "http://localhost/a/b.json", null));
        // The extension is removed only from the end of the URL, so a .json inside an earlier path
        // segment stays.
        assertEquals("http://localhost/a.json/b", resolve(transformer, "http://localhost/a.json/b", null));
    }

    @Test
    void refusesNullAndBlankExtension() {
        final FileExtensionRequestTransformer transformer = new FileExtensionRequestTransformer();
        assertThrows(NullPointerException.class, () -> transformer.register(null));
        // Blank text is refused separately from null, with IllegalArgumentException rather than
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> transformer.register(" "));
    }

    @Test
    void rewritesProtocolHostAndPathFromForwardedHeader() {
        assertEquals("https://example.com/docs", resolve(new ForwardedHeaderRequestTransformer(),
                "http://localhost:8080/a", "proto=https;host=example.com;path=/docs"));
        assertEquals("https://example.com:8443/a%20b", resolve(new ForwardedHeaderRequestTransformer(),
                "http://localhost:8080/a%20b", "for=192.0.2.60; proto=https;; host=\"example.com:8443\", proto=http"));
    }

    @Test
    void keepsUrlPartsThatForwardedHeaderLacks() {
        final ForwardedHeaderRequestTransformer transformer = new ForwardedHeaderRequestTransformer();
        assertEquals("http://localhost:8080/a", resolve(transformer, "http://localhost:8080/a", null));
        // for and by leave the URL unchanged. A host given without a port replaces host and port
        // together, so :8080 is dropped.
        assertEquals("http://example.com/a", resolve(transformer, "http://localhost:8080/a",
                "host=example.com;for=192.0.2.60;by=203.0.113.43"));
        // With only proto given, the request's host, port and path are kept.
        assertEquals("https://localhost:8080/a", resolve(transformer, "http://localhost:8080/a", "proto=https"));
    }
}
