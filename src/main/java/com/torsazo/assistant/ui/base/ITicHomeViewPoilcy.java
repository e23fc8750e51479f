/*
 * Contract for looking up either a string resource or a resource id by a string key.
 */
package com.torsazo.assistant.ui.base;

public interface ITicHomeViewPoilcy {
    public String findStringResource(String key) ;

    public int findResourceId(String key);


}
