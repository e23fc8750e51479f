/*
 * Unchecked exception carrying a message and, optionally, the underlying cause.
 */
package com.torsazo.assistant.engine;

public class AssistantException extends RuntimeException {
    public AssistantException(String message) {
        super(message);
    }

    public AssistantException(String message, Throwable cause) {
        super(message, cause);
    }
}
