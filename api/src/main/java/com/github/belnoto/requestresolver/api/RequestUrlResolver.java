/*
 * Declares registering transformers and resolving a servlet request into a character sequence.
 */
package com.github.belnoto.requestresolver.api;

import javax.servlet.http.HttpServletRequest;

public interface RequestUrlResolver {

    void register(RequestTransformer transformer);

    CharSequence resolve(HttpServletRequest request);
}
