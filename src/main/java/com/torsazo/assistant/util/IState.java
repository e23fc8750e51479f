/*
 * Contract for objects that expose a name through getName.
 */
package com.torsazo.assistant.util;

public interface IState {
    String getName();
}
