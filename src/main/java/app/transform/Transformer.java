package app.transform;

import function.BaseFunction;

/**
 * Common interface for <i>transformer</i> type functions.
 */
public interface Transformer extends BaseFunction {

    /**
     * @param object the object to transform
     */
    Object transform(Object object);
}
