// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which cannot be had from Maven Central. It
// reads no device identifier: the certificate is taken if it looks like a PEM certificate, and
// InitSdk answers that the device is not supported, without calling the listener.
package com.bun.miitmdid.core

import android.content.Context
import com.bun.miitmdid.interfaces.IIdentifierListener

object MdidSdkHelper {
    const val INIT_ERROR_DEVICE_NOSUPPORT = 1008612
    const val INIT_ERROR_CERT_ERROR = 1008616

    private var timeoutMillis = 0L
    private var cert: String? = null

    @JvmStatic
    fun setGlobalTimeout(timeout: Long) {
        timeoutMillis = timeout
    }

    @JvmStatic
    fun InitCert(context: Context, pem: String?): Boolean {
        cert = pem?.takeIf { it.contains("-----BEGIN CERTIFICATE-----") }
        return cert != null
    }

    @JvmStatic
    fun InitSdk(
        context: Context,
        isLogOn: Boolean,
        isGetOAID: Boolean,
        isGetVAID: Boolean,
        isGetAAID: Boolean,
        listener: IIdentifierListener?,
    ): Int = if (cert == null) INIT_ERROR_CERT_ERROR else INIT_ERROR_DEVICE_NOSUPPORT
}
