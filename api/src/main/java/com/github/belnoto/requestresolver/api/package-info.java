/**
 * Treats parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.github.belnoto.requestresolver.api;

import javax.annotation.ParametersAreNonnullByDefault;
