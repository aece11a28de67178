/* Stand-in for the MSA OAID SDK: the device's identifiers. */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
