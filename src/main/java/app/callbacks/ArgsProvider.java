/*
 * Implementers hand back an array of arguments whenever getArgs is called.
 */
package app.callbacks;

/**
 * 用来提供参数
 */

public interface ArgsProvider {

    Object[] getArgs();

}
