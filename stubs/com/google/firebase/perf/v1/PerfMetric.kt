// Stand-in for Firebase Performance's PerfMetric (not on Maven Central): a metric's name, written
// as protobuf field 1.
package com.google.firebase.perf.v1

class PerfMetric(val name: String) {
    fun toByteArray(): ByteArray {
        val text = name.toByteArray(Charsets.UTF_8)
        val out = java.io.ByteArrayOutputStream().apply { write(0x0A) }
        var length = text.size
        while (length >= 0x80) { out.write(length and 0x7F or 0x80); length = length ushr 7 }
        out.write(length)
        out.write(text)
        return out.toByteArray()
    }
}
