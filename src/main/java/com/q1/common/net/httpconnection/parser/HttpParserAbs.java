/*
 * Gives parsers the declared generic type of a callback, so they can read the T that the body
 * should be parsed into.
 */
package com.q1.common.net.httpconnection.parser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpParserAbs implements IHttpParser {

    /**
     * The callback's generic superclass when it is parameterized, else its first generic
     * interface (an anonymous ResponseCallback<User> gives ResponseCallback<User>).
     */
    protected Type getParameterizedType(Object callback) {
        Type superclass = callback.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return superclass;
        }
        Type[] interfaces = callback.getClass().getGenericInterfaces();
        // With no interfaces the plain superclass is returned, so callers must check for
        // ParameterizedType before reading type arguments.
        return interfaces.length > 0 ? interfaces[0] : superclass;
    }
}
