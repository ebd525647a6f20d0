package function;

/**
 * Common base interface of all function types, such as Transform and Transformer.
 */
public interface BaseFunction {

}
