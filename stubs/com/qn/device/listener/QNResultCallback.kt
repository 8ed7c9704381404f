// Stand-in for the QN scale SDK's QNResultCallback (not on Maven Central): the callback that
// receives a result value.
package com.qn.device.listener

interface QNResultCallback {
    fun a(value: String?)
}
