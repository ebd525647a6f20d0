package app.transform;

import function.BaseFunction;

/**
 * Common interface for <i>transformation</i> type functions.
 */
public interface Transform extends BaseFunction {

}
