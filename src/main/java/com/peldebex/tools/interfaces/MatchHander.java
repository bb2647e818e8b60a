/*
 * Contract for a boolean comparison of a message code and an index.
 */
package com.peldebex.tools.interfaces;

public interface MatchHander {
    boolean compare(int msgWhat,int index);
}
