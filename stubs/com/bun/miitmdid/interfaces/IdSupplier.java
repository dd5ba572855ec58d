// Stand-in for the MSA OAID SDK (see com.bun.miitmdid.core.MdidSdkHelper): the identifiers read.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isLimited();
}
