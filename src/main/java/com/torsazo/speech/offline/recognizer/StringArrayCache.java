/*
 * A Serializable holder for a single public array of strings.
 */
package com.torsazo.speech.offline.recognizer;

import java.io.Serializable;

public class StringArrayCache implements Serializable {
    public String[] names;
}
