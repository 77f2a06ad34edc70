/*
 * Holds a status code, a message and a nested config value.
 */
package com.zenbevia;

public class ConfigEntity {

    public int busCode;
    public String busMsg;
    public Config keyValue;

    class Config {
        public String umengAppkey;
    }
}
