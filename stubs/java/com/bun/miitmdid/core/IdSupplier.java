// Stand-in for the MSA device-identifier SDK's supplier (not served here).
package com.bun.miitmdid.core;

public interface IdSupplier {

    String getOAID();
}
