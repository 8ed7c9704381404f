// Stand-in for the Brightcove player SDK's Event and EventListener (not on Maven Central): an
// event's type and properties, and the listener that processes it.
package com.brightcove.player.event

class Event(val type: String, val properties: Map<String, Any?> = emptyMap())

interface EventListener {
    fun processEvent(event: Event)
}
