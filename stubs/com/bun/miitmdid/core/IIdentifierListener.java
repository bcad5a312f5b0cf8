/*
 * Stand-in for the MSA OAID SDK's IIdentifierListener: gets the device's ids once they are read.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
