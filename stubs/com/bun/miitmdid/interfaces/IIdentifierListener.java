// Stand-in for the MSA OAID SDK (see com.bun.miitmdid.core.MdidSdkHelper): receives the identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
