// Stand-in for the MSA device-identifier SDK's listener (not served here).
package com.bun.miitmdid.core;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
