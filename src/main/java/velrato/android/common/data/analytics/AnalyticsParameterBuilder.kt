package velrato.android.common.data.analytics

/** The parameters of one analytics event, starting from [params] when given. */
class AnalyticsParameterBuilder(params: Map<String, Any?>?) : LinkedHashMap<String, Any?>(params ?: emptyMap()) {

    fun add(parameter: AnalyticsParameterEvent, value: Any?): AnalyticsParameterBuilder {
        put(parameter.technicalName, value)
        return this
    }
}
