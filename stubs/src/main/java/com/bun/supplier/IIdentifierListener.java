/* Stand-in for the MSA OAID SDK: receives the device's identifiers. */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
