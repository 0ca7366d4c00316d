package com.github.belnoto.requestresolver.core;

import com.github.belnoto.requestresolver.api.RequestTransformer;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * FileExtensionRequestTransformer is a simple implementation of the {@link RequestTransformer} interface.
 * It takes as input a set of extensions that are to be removed from the request URL (if any). Order of
 * removal is not guaranteed. When no extensions are registered, this transformer does nothing.
 *
 */
public final class FileExtensionRequestTransformer implements RequestTransformer {

    /**
     * Iteration follows insertion order, and removals chain. For "a.tar.gz", registering "gz" then
     * "tar" yields "a", while "tar" then "gz" yields "a.tar".
     */
    private final Set<String> extensions = new LinkedHashSet<>();

    /**
     * The provided extension will be removed from the request URL.
     * Adding the same extension again has no effect.
     *
     * @param extension
     *          the extension to remove from the URL
     * @return this object for chaining
     * @throws NullPointerException
     *          if the provided extension is null
     * @throws IllegalArgumentException
     *          if the provided extension is empty or only contains whitespace
     */
    public FileExtensionRequestTransformer register(final String extension) {
        Objects.requireNonNull(extension, "Extension cannot be null");
        if (extension.isBlank()) {
            throw new IllegalArgumentException("Extension cannot be empty or blank");
        }
        extensions.add(extension);
        return this;
    }

    @Override
    public void accept(final HttpServletRequest request, final StringBuilder sb) {
        for (final String ext : extensions) {
            final int index = sb.lastIndexOf("." + ext);
            if (index + 1 + ext.length() == sb.length()) {
                sb.delete(index, sb.length());
            }
        }
    }

}
