package com.torsazo.assistant.jsbridge;

/**
 * for jsbridge uri routers
 */
public interface IUriProcesser {
    /**
     * process jsbridge uri
     * @param source jsbridge uri
     * @return return uri is effective
     */
    boolean process(String source);
}
