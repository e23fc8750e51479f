package com.torsazo.speech.offline.onebox;

/**
 * This interface for onbox refine fun,
 */
public interface TorsazoOneBoxResultMockerInterface {
    /**
     * Returns the result as a JSON string.
     */
    public String mockOneboxResult();
}
