package com.github.belnoto.requestresolver.core;

import com.github.belnoto.requestresolver.api.RequestTransformer;
import com.github.belnoto.requestresolver.api.RequestUrlResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

/**
 * CoreRequestUrlResolver provides a default implementation of the RequestUrlResolver interface.
 * Users can register their own implementations of the RequestTransformer interface to provide custom
 * transformations for their unique use cases.
 * After registering transformers, any number of requests can be resolved.
 *
 */
public final class CoreRequestUrlResolver implements RequestUrlResolver {

    /**
     * Transformers run in registration order, and each one edits the builder left by the previous
     * one.
     */
    private final List<RequestTransformer> transformers = new ArrayList<>();

    /**
     * Registers a user defined implementation of the RequestTransformer interface that can be
     * used to transform a given request URL to a safe URL.
     *
     * @param transformer
     *          the RequestTransformer to register
     * @throws NullPointerException
     *          if the transformer is null
     */
    public void register(final RequestTransformer transformer) {
        Objects.requireNonNull(transformer, "Transformer cannot be null");
        transformers.add(transformer);
    }

    /**
     * Resolves a given request URL to a safe URL, using the registered RequestTransformers. The input
     * HttpServletRequest is not modified.
     *
     * {@inheritDoc}
     *
     */
    @Override
    public CharSequence resolve(final HttpServletRequest request) {
        Objects.requireNonNull(request, "HttpServletRequest cannot be null");
        // getRequestURL excludes the query string. Copying it into a new builder keeps transformer
        // edits off the request's own buffer.
        final StringBuilder sb = new StringBuilder(request.getRequestURL());
        transformers.forEach(transformer -> transformer.accept(request, sb));
        // The builder the transformers edited is returned itself, not a copy.
        return sb;
    }

}
