// Stand-in for Remote Config's ConfigFetchHandler.FetchResponse (not on Maven Central): a fetch's
// response, which CallbackDispatcher receives and ignores.
package com.google.firebase.remoteconfig.internal

class ConfigFetchHandler {
    class FetchResponse
}
