/**
 * Marks every method parameter in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.github.belnoto.requestresolver.core;

import javax.annotation.ParametersAreNonnullByDefault;
