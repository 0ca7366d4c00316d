/*
 * Defines a single-method callback that receives a servlet request and a mutable URL builder.
 */
package com.github.belnoto.requestresolver.api;

import java.util.function.BiConsumer;

import javax.servlet.http.HttpServletRequest;

@FunctionalInterface
public interface RequestTransformer extends BiConsumer<HttpServletRequest, StringBuilder> {

    /**
     * Overrides BiConsumer's accept; implementations edit the builder in place instead of
     * returning a value.
     */
    @Override
    void accept(HttpServletRequest request, StringBuilder url);
}
